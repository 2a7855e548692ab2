/*
 * Manages devices through one facade: adding them singly, by ID range, by list or from a pack
 * file, registering and unregistering them with accounts, restricting them, and moving them
 * between offerings. Each add first checks that the offering exists and has at least one
 * unrestricted service. It then provisions the device in the provisioner, records it through
 * DeviceAdder and calls the add-device hook. Registration needs a provisioned, unrestricted device
 * whose offering is not restricted; it stores the accounts, enables the device and calls the
 * register hook. Account, device and offering records come from the attribute managers, whose
 * CustomAttributesException is rethrown as PersistenceException. ID ranges come from the protocol
 * plugin registered for the device type.
 */
package net.syralia.rm.facade;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.api.srvint.DevicePackFile;
import net.syralia.dp.apicomp.DeviceMember;
import net.syralia.dp.apisrvint.DeviceSetInformation;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.connection.ProtocolPluginRegistry;
import net.syralia.protocol.common.DeviceIDIterator;
import net.syralia.protocol.common.DeviceIdentifierFactory;
import net.syralia.protocol.common.Identifier;
import net.syralia.protocol.common.ProtocolPlugin;
import net.syralia.rm.attributes.AccountInfo;
import net.syralia.rm.attributes.AccountsInfo;
import net.syralia.rm.attributes.AccountsManager;
import net.syralia.rm.attributes.DeviceInfo;
import net.syralia.rm.attributes.DeviceInfoManager;
import net.syralia.rm.attributes.OfferingInfo;
import net.syralia.rm.attributes.OfferingManager;
import net.syralia.rm.attributes.OfferingServicesInfo;
import net.syralia.rm.attributes.OfferingServicesManager;
import net.syralia.rm.attributes.ServiceInfo;
import net.syralia.rm.attributes.ServiceManager;
import net.syralia.rm.facade.device.DeviceAdder;

/* ===============================================================*/
/**
 *@? describe main points of operation
 * 1) permissions
 *@? add other manager class accessors.
 */
/*  ===============================================================*/

public class  RelationshipManagerDevice implements OfferingRemovedListener {
	/**
	 * Listeners told before a device's offering is replaced, in the order they were added;
	 * replaceOffering is the only reader.
	 */
	private List offeringChangedListeners = new ArrayList();
	/**
	 * Provisioner that holds each device's defined, enabled and restricted state and its device
	 * type, host name and last known address; most of the state queries below delegate to it.
	 */
	private RelationshipManagerProvisioner rmp =
				new RelationshipManagerProvisioner();
	/**
	 * Neither hook is null once the constructor has run, because both setters swap a null argument
	 * for the default no-op hook.
	 */
	private AddDeviceHook addDeviceHook;
	private RegisterHook registerHook;

	/**
	 * Looks up the services of an offering for the unrestricted-service check; dam below holds the
	 * per-device account lists.
	 */
	private OfferingServicesManager osm = new OfferingServicesManager();
	private DeviceInfoManager dim = null;
	private ServiceManager sm = null;
	private OfferingManager om = null;
	/*@?need better name for this class? */
	private AccountsManager dam = new AccountsManager();

	/* ----------------------------------------------------------------= =*/
	/**  constructor */
	/*  ----------------------------------------------------------------=  */
	protected RelationshipManagerDevice(){
		// The device, service and offering managers are built here, while osm and dam are built at
		// field initialisation; all are ready before any public call.
		dim = new DeviceInfoManager();
		sm = new ServiceManager();
		om = new OfferingManager();
		// Passing null installs the default hooks, so later calls to addDeviceHook and
		// registerHook need no null check.
		setAddDeviceHook(null);
		setRegisterHook(null);
	}

  /* ===============================================================*/
  /**
	 *@param l offering changed listener
   */
  /*  ===============================================================*/
  public void addOfferingChangedListener(OfferingChangedListener l){
	// No duplicate check is made, so a listener added twice is notified twice per offering change.
	offeringChangedListeners.add(l);
  }
	/*
 -----------------------------------------------------------------
 setAddDeviceHook
 ------------------------------------------------------------------
 *@param hook
 */
	public void setAddDeviceHook(AddDeviceHook hook){
		// A null hook is replaced by DefaultAddDeviceHook, whose preflight and add methods do
		// nothing, so every add is allowed.
		addDeviceHook = hook;
		if(addDeviceHook == null){
			addDeviceHook = new DefaultAddDeviceHook();
		}
	}
	/*
 -----------------------------------------------------------------
 setRegisterHook
 ------------------------------------------------------------------
 @param hook
 */
	public void setRegisterHook(RegisterHook hook){
		// A null hook is replaced by DefaultRegisterHook, whose registerDevice does nothing.
		registerHook = hook;
		if(registerHook == null){
			registerHook = new DefaultRegisterHook();
		}
	}

	/**
	 * Accounts are keyed by the string form of the device ID; the returned list holds one
	 * DeviceAccount per stored AccountInfo.
	 */
	public List getAccounts(Identifier deviceID) throws PersistenceException{
		try{
			AccountsInfo info =
						dam.getAccountsInfo(deviceID.toString());
			// A storage failure surfaces as PersistenceException, never as the attribute-layer
			// exception.
			return createDeviceAccountList(info);
		}catch(CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

	/**
	 * Converts each stored AccountInfo into a DeviceAccount in iteration order; a device with no
	 * accounts yields an empty list.
	 */
	private List createDeviceAccountList(final AccountsInfo info){
		List accts = new ArrayList();
		Iterator iter = info.getAccounts().iterator();
		while(iter.hasNext() == true){
			AccountInfo ai = (AccountInfo)iter.next();
			accts.add(createDeviceAccount(ai));
		}
		return accts;
	}

	/**
	 * Returns the named account of the device, or throws UnknownAccountException when the device's
	 * account list has no entry of that name.
	 */
	public DeviceAccount getAccountInfo(Identifier deviceID, String name)
					throws PersistenceException, UnknownAccountException{
		try{
			AccountsInfo info = dam.getAccountsInfo(deviceID.toString());
			AccountInfo ai = info.getAccountInfo(name);
			// A missing name is reported separately from a storage failure, which becomes
			// PersistenceException in the catch below.
			if(ai == null){
				throw new UnknownAccountException("Account not found: " + name);
			}
			return createDeviceAccount(ai);
		}catch (CustomAttributesException e) {
			throw new PersistenceException(e);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**  createDeviceAccount */
	/*  ----------------------------------------------------------------=  */
	private DeviceAccount createDeviceAccount(AccountInfo ai){
		// Copies the device ID, account name, service, user name, password and info field one for
		// one from the stored record.
		return new DeviceAccount(ai.getDeviceID(), ai.getName(),
											ai.getServiceName(), ai.getUserName(),
											ai.getUserPassword(), ai.getInfo());
	}

	/* ----------------------------------------------------------------= =*/
	/**@param dti
		 @param id
	 */
	/*  ----------------------------------------------------------------=  */
	public void addNewDevice(DeviceTypeInfo dti, Identifier id, String on)
					throws Exception,
					PersistenceException, RestrictedException, DuplicateDeviceException,
					UnknownOfferingException{

		// Checks the offering exists first, because addDevice checks only for duplicates and
		// unrestricted services and never that the offering is known.
		verifyOffering(on);
		addDevice(dti, id, on);
	}

	/* ----------------------------------------------------------------= =*/
	/**@param dti
		 @param id
	 */
	/*  ----------------------------------------------------------------=  */
	private void addDevice(DeviceTypeInfo dti, Identifier id, String on)
					throws Exception,
					PersistenceException, RestrictedException,
					DuplicateDeviceException, UnknownOfferingException{
		// The checks come before any write: a duplicate ID or an offering with only restricted
		// services throws before the provisioner is touched.
		verifyDeviceNotDuplicate(id);
		verifyOfferingHasUnrestrictedServices(on);
		try{
			// The device is provisioned first, then recorded under the offering by DeviceAdder,
			// then the hook is called. If DeviceAdder throws, the provisioning stays and the hook
			// is not called.
			rmp.provision(dti, id);
			new DeviceAdder(id).add(on);
			addDeviceHook.addDevice(new AddDeviceInfo(id, dti, on));
		}catch (CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**@param id */
	/*  ----------------------------------------------------------------=  */
	private DeviceInfo getDeviceInfo(final String  id) throws PersistenceException{
		// Wraps the device-info lookup so callers see only PersistenceException.
		try{
			return dim.getDeviceInfo(id);
		}catch(CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**@param on
		 offering name
	 */
	/*  ----------------------------------------------------------------=  */
	private void verifyOfferingHasUnrestrictedServices(final String  on)
														throws RestrictedException, PersistenceException{
		// An offering whose service list is empty also fails here, since
		// offeringHasUnrestrictedServices then returns false.
		if(offeringHasUnrestrictedServices(on) == false){
			throw new RestrictedException("Offering has no available services: " +
																		on);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**@param on
		 Offering Name
	 */
	/*  ----------------------------------------------------------------=  */
	private boolean offeringHasUnrestrictedServices(final String on)
														throws PersistenceException{
		// Returns true at the first service that is not restricted. For example, with services A
		// (restricted) and B (unrestricted) it returns true on B, and with no services it returns
		// false.
		try{
			OfferingServicesInfo info = osm.getOfferingServicesInfo(on);
			Iterator iter = info.getServiceNames().iterator();
			while(iter.hasNext()){
				String sp = (String)iter.next();
				if(isServiceRestricted(sp) == false){
					return true;
				}
			}
			return false;
		}catch(CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**@param sn
		 service  name
	 */
	/*  ----------------------------------------------------------------=  */
	private boolean isServiceRestricted(final String sn)
														throws PersistenceException{
		// Each service's restricted flag comes from the service manager, one lookup per service
		// name.
		try{
			ServiceInfo info = sm.getServiceInfo(sn);
			return info.isRestricted();
		}catch(CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**@param deviceID */
	/*  ----------------------------------------------------------------=  */
	private void verifyDeviceNotDuplicate(Identifier deviceID)
			throws PersistenceException, DuplicateDeviceException {
		// Existence means the provisioner has the ID defined, as in deviceExists.
		if (deviceExists(deviceID) == true) {
			throw new DuplicateDeviceException(deviceID.toString());
		}
	}

	/*
	 * ===============================================================
	 * setDeviceTypeByRange
	 * ================================================================
	 *  @param startID
	 *  @param count Number of devices in range.
	 */
	public void setDeviceTypeByRange(final Identifier startID, int count, final String dt)
						throws UnknownDeviceException, PersistenceException{
		// The range is built with the protocol of the new type dt. The restrict, unrestrict and
		// delete range methods instead use the type already stored for startID.
		DeviceIDIterator iter = getDeviceIDIterator(dt, startID, count);
		/*@? add preflight logic here */
		while(iter.hasNext()){
			// Each ID in the range is retyped in turn with no checks first, so an exception part
			// way leaves the earlier IDs retyped.
			rmp.setDeviceType((Identifier)iter.next(), dt);
		}

	}

	/*
	 * ===============================================================
	 * restrictDevicesByRange
	 * ================================================================
	 *  @param startID
	 *  @param count Number of devices in range.
	 */
	public void restrictDevicesByRange(final Identifier startID, int count)
						throws UnknownDeviceException, PersistenceException{
		// The type of the first device picks the protocol that expands the range, so every ID in
		// the range is read with that device's ID format.
		String dt = getDeviceType(startID);
		DeviceIDIterator iter = getDeviceIDIterator(dt, startID, count);
		while(iter.hasNext()){
			// setRestricted throws UnknownDeviceException at the first ID that is not provisioned,
			// leaving the earlier IDs restricted.
			setRestricted((Identifier)iter.next(), true);
		}

	}

	/*
	 * ===============================================================
	 * unrestrictDevicesByRange
	 * ================================================================
	 *  @param startID
	 *  @param count Number of devices in range.
	 */
	public void unrestrictDevicesByRange(final Identifier startID, int count)
						throws UnknownDeviceException, PersistenceException{
		String dt = getDeviceType(startID);
		DeviceIDIterator iter = getDeviceIDIterator(dt, startID, count);
		while(iter.hasNext()){
			setRestricted((Identifier)iter.next(), false);
		}

	}

	/*
	 * ===============================================================
	 * setRestricted
	 * ================================================================
	 */
	public void setRestricted(Identifier deviceID, boolean r)
						throws UnknownDeviceException, PersistenceException{
		// An unknown device throws before any state is read.
		verifyExists(deviceID);
		// The provisioner is written only when the state actually changes; restricting an already
		// restricted device, or unrestricting an unrestricted one, does nothing.
		if(r == true && isRestricted(deviceID) == false){
			rmp.setRestricted(deviceID, true);
		}
		if(r == false && isRestricted(deviceID) == true){
			rmp.setRestricted(deviceID, false);
		}
	}
  /* ===============================================================*/
  /**@param deviceID
   */
  /*  ===============================================================*/
  public boolean deviceExists(final Identifier deviceID){
	// Same test as deviceProvisioned: a device exists when the provisioner has it defined, whether
	// or not it is registered.
	return rmp.isDefined(deviceID);
  }

  /**
   * extract only devices not previously added.
   * @param devSetInfo
   */
  public void checkExisting(DeviceSetInfo devSetInfo) {
	// A null set or a null iterator throws RuntimeException rather than a checked exception.
	if(devSetInfo == null){
		throw new RuntimeException("Null DeviceSetInfo passed");
	}
	Iterator i = devSetInfo.iterator();
	if(i == null){
		throw new RuntimeException("Failed to get iterator");
	}
	while(i.hasNext()){
		Identifier id = (Identifier)i.next();
		// Every ID already defined in the provisioner goes into the set's excluded list; IDs not
		// yet defined stay in the set.
		if(rmp.isDefined(id) == true){
			devSetInfo.excludedListAdd(id);
		}
	}
  }

	/*
 -----------------------------------------------------------------
 deleteDevicesByRange
 ------------------------------------------------------------------
 *@param startID Address previously added
 @param count Number of addresses following startID.
 */
	public void deleteDevicesByRange(final Identifier startID, int count)
							throws PersistenceException{
		// Devices are deleted one at a time, so a PersistenceException part way leaves the earlier
		// devices deleted and the later ones in place.
		String dt = getDeviceType(startID);
		DeviceIDIterator iter = getDeviceIDIterator(dt, startID, count);
		while(iter.hasNext()){
			deleteDevice((Identifier)iter.next());
		}
	}

  /* ===============================================================*/
  /**
	 *@param dti The device type
	 *@param startID Starting address
	 *@param on Offering name
	 @param count Number of devices in range to add.
   */
  /*  ===============================================================*/
  public void addDevicesByRange(DeviceTypeInfo dti, final Identifier startID,
  								final String on, int count)
					throws Exception,
					PersistenceException, DuplicateDeviceException,
					UnknownOfferingException{
	// The offering is checked once, before any ID of the range is examined.
	verifyOffering(on);
	String dt = dti.getDeviceType();
	// First pass: every ID of the range is checked for duplicates, so one existing device anywhere
	// in the range stops the call before anything is provisioned.
	DeviceIDIterator iter = getDeviceIDIterator(dt, startID, count);
	while(iter.hasNext()){
		verifyDeviceNotDuplicate((Identifier) iter.next());
	}
	// A fresh iterator is needed because the first pass used up the previous one.
	iter = getDeviceIDIterator(dt, startID, count);
	while(iter.hasNext()){
		// Second pass: addDevice checks each ID for duplicates again and checks the offering's
		// services, then provisions.
		addDevice(dti, (Identifier)iter.next(), on);
	}
  }

  /* ===============================================================*/
  /**  addDevices
	 	@param devSetInfo
	 	@param skipExisting-- if true will skip existing devices,
	 													if false will fail when existing devices are present.
  */
  /*  ===============================================================*/
  public void addDevices(DeviceSetInfo devSetInfo, boolean skipExisting)
  				throws Exception, PersistenceException, AddDeviceHookException,
					DuplicateDeviceException, UnknownOfferingException {
		// Fixed at false, so checkExisting always runs below and fills the excluded list with the
		// IDs already defined.
		boolean replaceExisting = false;
	/*@? make provision dev type from creation type */
	CheckDeviceInfo cdi =
			new CheckDeviceInfo(new DeviceTypeInfo(devSetInfo.getType()),
						devSetInfo.getOfferingName());
	// The restricted flag of the set is passed on to the preflight hook.
	cdi.setRestricted(devSetInfo.getRestricted());
	// The hook runs before the offering checks, so a hook exception stops the call even for an
	// unknown offering.
	addDeviceHook.preflightAddDeviceHook(cdi);
	verifyOffering(devSetInfo.getOfferingName());
	verifyOfferingHasUnrestrictedServices(devSetInfo.getOfferingName());
	if(replaceExisting == false){
		checkExisting(devSetInfo);
	}
	// When existing devices must not be skipped, any excluded ID fails the whole call before
	// provisioning. For example, a set of 5 IDs with 2 already defined throws with "contains 2
	// existing device(s)".
	if(skipExisting == false && devSetInfo.excludedListSize() > 0){
		throw new DuplicateDeviceException("Add Devices operation contains " +
							devSetInfo.excludedListSize() +
							" existing device(s) in list.");
	}
	// The whole set, excluded IDs included, goes to the provisioner in one call.
	rmp.provision(devSetInfo);
	Iterator i = devSetInfo.iterator();
	// The null check in the loop lets the loop run when no excluded list is returned.
	List exList = devSetInfo.getExcludedList();
	String offering = devSetInfo.getOfferingName();
	DeviceTypeInfo type = new DeviceTypeInfo(devSetInfo.getType());
	//@?Should review for errors.  If any device fails should back all out?
	while(i.hasNext()){
		Identifier id =  (Identifier)i.next();
		// Excluded IDs are skipped, so only new devices reach DeviceAdder and the hook.
		if(exList != null && exList.contains(id) == true){
			continue;
		}
		// Each device is recorded and reported to the hook one at a time, so an exception part way
		// leaves the earlier devices added and the later ones unrecorded, though all were
		// provisioned.
		new DeviceAdder(id).add(offering);
		addDeviceHook.addDevice(new AddDeviceInfo(id, type, offering));
	}
  }

  /* ===============================================================*/
  /**
	 *@param dti The device type
	 *@param on Offering name
	 *@param ids List of addresses
   */
  /*  ===============================================================*/
  public void addDevicesByList(final DeviceTypeInfo dti, String on,
				 List ids) throws Exception, PersistenceException, DuplicateDeviceException,
					UnknownOfferingException {

	// Same two-pass pattern as addDevicesByRange: every ID in the list is checked for duplicates
	// before any is added.
	verifyOffering(on);
	Iterator iter = ids.iterator();
	while(iter.hasNext()){
		verifyDeviceNotDuplicate((Identifier)iter.next());
	}
	// A new iterator restarts the list for the adding pass.
	iter = ids.iterator();
	while(iter.hasNext()){
		addDevice(dti, (Identifier)iter.next(), on);
	}
  }

	//@?needs to be implemented w/ streaming parser to prevent
	//out of memory error when large list.
	/*
	 ===============================================================
	 addDevicesByPackFile
	 ================================================================
	 *@param is pack file contents
   @?need some return status to indicate number successful/failures.

	 */
	public void addDevicesByPackFile(InputStream is) throws Exception,
						PersistenceException, DuplicateDeviceException,
						UnknownOfferingException{
		// The whole pack file is read into a DevicePackFile before any device is added.
		DevicePackFile df = new DevicePackFile(is);
		// An unknown offering named in the pack throws before the ID list is built.
		verifyOffering(df.getOfferingName());
		List ids = new ArrayList();
		// A pack gives either a start and end ID, expanded by the type's protocol, or an explicit
		// list of IDs.
		if(df.containsDeviceRange() == true){
			DeviceIDIterator iter = getDeviceIDIterator(df.getDeviceType(),
														df.getRangeStart(),
														df.getRangeEnd());
			// The range is validated before it is expanded, and its IDs are gathered into the same
			// list that a listed pack would fill.
			iter.validate();
			while(iter.hasNext()){
				ids.add(iter.next());
			}
		}else{
			Iterator iter = df.getDeviceList().iterator();
			while(iter.hasNext()){
				// Listed IDs are upper-cased, as every lookup (API, device connection) does.
				ids.add(new DeviceIdentifier((String)iter.next()));
			}
		}
		// The IDs are packed into a DeviceSetInfo carrying the offering and type, so the pack
		// follows the same checks and hooks as addDevices.
		DeviceSetInfo info = new DeviceSetInfo(ids);
		info.setOfferingName(df.getOfferingName());
		info.setType(df.getDeviceType());
		// skipExisting is false, so a pack containing any device already defined fails as a whole
		// with DuplicateDeviceException before provisioning.
		addDevices(info, false);
	}

  /* ===============================================================*/
  /**
	 *@param offeringName
	 *@throws PersistenceException
	 *@throws UnknownOfferingException
   */
  /*  ===============================================================*/
  public void verifyOffering(final String offeringName) throws
                     PersistenceException, UnknownOfferingException{
	try{
		// The offering manager returns an info object even for an unknown name, and its exists
		// flag decides; a storage error becomes PersistenceException.
		OfferingInfo info =  om.getOfferingInfo(offeringName);
		if(info.exists() == false){
			throw new UnknownOfferingException("Offering " + offeringName +
																	" does not exist");
		}
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

  /* ===============================================================*/
  /**
	 *@param deviceID
	 *@return
	 *@throws PersistenceException
   */
  /*  ===============================================================*/
  public String getDeviceOfferingName(final Identifier deviceID)
											throws PersistenceException{
	// Reads the offering name from the stored device info; for a device with no stored info the
	// result depends on DeviceInfo.
	try{
		DeviceInfo info = dim.getDeviceInfo(deviceID.toString());
		return info.getOfferingName();
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

  /* ===============================================================*/
  /**  Get a device's status.
   *@param deviceID
   */
  /*  ===============================================================*/
  public String getDeviceStatus(final Identifier deviceID){
	// Never throws: any exception is turned into a status string that starts with "error getting
	// status: ".
	try{

		// A device not defined in the provisioner reports "not provisioned" with no restricted
		// suffix.
		if(deviceExists(deviceID) == false){
			return "not provisioned";
		}
		String status = "";
		// A defined device is either "registered" or "provisioned", with ", restricted" added when
		// the provisioner marks it restricted. For example, a registered, restricted device gives
		// "registered, restricted".
		if(isRegistered(deviceID) == true){
			status = "registered";
		}else{
			status = "provisioned";
		}

		if(isRestricted(deviceID) == true){
			status += ", restricted";
		}
		return status;
	}catch(Exception e){
		return "error getting status: " + e.toString();
	}
  }

  /* =============================================================== */
  /**  getDeviceType
   *@param deviceID
   *@return device type
   */
  /* =============================================================== */
  public String getDeviceType(final Identifier deviceID){
	// The device type comes from the provisioner; the range methods use it to pick the protocol
	// plugin.
	return rmp.getDeviceType(deviceID);
  }

  /* ===============================================================*/
  /**  welcomeDisplayed
   *@param id device's ID
 * @throws PersistenceException 
	 @return true if the welcome screen has
					 already been displayed for this device.
 */
  /*  ===============================================================*/
  public boolean welcomeDisplayed(DeviceIdentifier id) throws PersistenceException{
	// Reads the flag without checking that the device is known, unlike the setter below.
	return getDeviceInfo(id.toString()).welcomeDisplayed();
  }

  /* ===============================================================*/
  /**  setWelcomeDisplayed
   *@param id
   *@param wd welcome screen displayed
   */
  /*  ===============================================================*/
  public void setWelcomeDisplayed(DeviceIdentifier id, boolean wd)
  																throws PersistenceException{
	// An unknown device is raised as CustomAttributesException inside the try, so the caller sees
	// it as PersistenceException.
	try{
		DeviceInfo di = getDeviceInfo(id.toString());
		if(di.exists() == false){
			throw new CustomAttributesException("Device: " + id.toString() +
																		" is not known.");
		}
		di.setWelcomeDisplayed(wd);
		// The flag is stored only when save succeeds.
		dim.save(di);
	}catch (CustomAttributesException e) {
		throw new PersistenceException(e);
	}
  }

	/*
 -----------------------------------------------------------------
 setLastKnownAddress
 ------------------------------------------------------------------
 */
	public void setLastKnownAddress(DeviceIdentifier deviceID, String lka)
					throws PersistenceException, UnknownDeviceException{
		// The address, host name and their getters are kept in the provisioner, not in the
		// device-info records.
		rmp.setLastKnownAddress(deviceID, lka);
	}
	/*
 -----------------------------------------------------------------
 getLastKnownAddress
 ------------------------------------------------------------------
 */
	public String getLastKnownAddress(final Identifier deviceID)
					throws PersistenceException, UnknownDeviceException{
		return rmp.getLastKnownAddress(deviceID);
	}

	/*
 -----------------------------------------------------------------
 setHostName
 ------------------------------------------------------------------
 */
	public void setHostName(DeviceIdentifier deviceID, String hostName)
					throws PersistenceException, UnknownDeviceException{
		rmp.setHostName(deviceID, hostName);
	}
	/*
 -----------------------------------------------------------------
 getHostName
 ------------------------------------------------------------------
 */
	public String getHostName(final Identifier deviceID)
					throws PersistenceException, UnknownDeviceException{
		return rmp.getHostName(deviceID);
	}

  /* ===============================================================*/
  /**  registerDevice
   *@param deviceID
   *@param accounts
   *@throws Exception
   @?should be looking up device type by ID
   */
  /*  ===============================================================*/
  public void registerDevice(final Identifier deviceID, List accounts)
							throws Exception, PersistenceException,
									UnknownDeviceException, RestrictedException {
	// Registration requires the device to be defined in the provisioner; otherwise
	// UnknownDeviceException names the ID.
	if(deviceProvisioned(deviceID) == false){
		throw new UnknownDeviceException("Device is not provisioned: " +
                                                deviceID);
	}
	// The device's own restriction is checked before its offering's, and both before any account
	// is written.
	verifyDeviceNotRestricted(deviceID);
	verifyOfferingNotRestricted(deviceID);
	try{
		// The given accounts are added to the device's existing list and saved, unlike
		// updateAccounts, which replaces the list.
		AccountsInfo info = dam.getAccountsInfo(deviceID.toString());
		Iterator iter = accounts.iterator();
		while(iter.hasNext()){
			DeviceAccount da = (DeviceAccount)iter.next();
			info.addAccountInfo(createAccountInfo(da));
		}
		dam.save(info); //@?replace vs. save.  Replace will simply over
						// write what is there.  Do we care?
		rmp.enable(deviceID);

		registerHook.registerDevice(deviceID);
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

	/*
 -----------------------------------------------------------------
 registerDevice
 ------------------------------------------------------------------
 *@param deviceID
 	@throws Exception if the offering has no default service.
 */
	public void registerDevice(final DeviceIdentifier deviceID)
											throws Exception,
									PersistenceException, UnknownDeviceException,
									RestrictedException{
		// A device can be registered without accounts only when its offering has a single service
		// that does not require registration.
		Service service = getDefaultService(deviceID);
		if(service == null){
			String on = getDeviceOfferingName(deviceID);
			// The message names both the device and its offering, read here only for the error
			// text.
			throw new Exception("Unable to register device ID '" + deviceID +
							"' with the default service. Offering '" + on +
													"' does not have a default service.");
		}
		// A single account named "default" is built for the offering's one service, with empty
		// user name and password.
		DeviceAccount account =
					new DeviceAccount(deviceID.toString(), "default",
									service.getName(), "", "");
		List accounts = new ArrayList();
		accounts.add(account);
		registerDevice(deviceID, accounts);
	}

	/*
 -----------------------------------------------------------------
 getDefaultService
 ------------------------------------------------------------------
 */
	public Service getDefaultService(final DeviceIdentifier deviceID)
								throws UnknownServiceException, PersistenceException {

		// Returns that single service only when the offering has exactly one service and that
		// service does not require registration. An offering with two services, or one service
		// that requires registration, gives null.
		RelationshipManager rm = new RelationshipManager();
		String offeringName = getDeviceOfferingName(deviceID);
		List serviceNames = rm.getServiceNames(offeringName);
		if(serviceNames.size() == 1){
			Service service = rm.getService((String)serviceNames.get(0));
			if(service.isRegistrationRequired() == false){
				return service;
			}
		}
		return null;
	}

	/*
	 * ===============================================================
	 * registerDevicesByRange
	 * ================================================================
	 *  @param sid Address previously added
	 *  @param count Number of addresses following sid.
	 */
	public void registerDevicesByRange(final Identifier sid, int count,
			List accts)
					throws Exception, PersistenceException, UnknownDeviceException,
					RestrictedException{

		// Every device in the range is registered with the same accounts, each time under its own
		// ID. A failure part way leaves the earlier devices registered.
		String dt = getDeviceType(sid);
		// The iterator uses the protocol of the first device's type.
		DeviceIDIterator iter = getDeviceIDIterator(dt, sid, count);
		while(iter.hasNext()){
			Identifier id = (Identifier)iter.next();
			Iterator i = accts.iterator();
			while(i.hasNext())
				((DeviceAccount)i.next()).setDeviceIdentifier(id);
			registerDevice(id, accts);
		}
	}

	/* ----------------------------------------------------------------= =*/
	/**@param id
		 @param offeringName
	 */
	/*  ----------------------------------------------------------------=  */
	public void replaceOffering(DeviceIdentifier id, String offeringName)
			throws Exception, PersistenceException, UnknownOfferingException {
		// Listeners hear of the change before it is written, so a listener exception stops the
		// change and the offering stays as it was.
		notifyOfferingChangeListeners(id, offeringName);
		changeOffering(id.toString(), offeringName);
	}

  private void notifyOfferingChangeListeners(DeviceIdentifier id,
											 String offeringName)
  							throws Exception {
	// The current offering is read once and passed to every listener with the new name.
	String curOffering = getDeviceOfferingName(id);
	Iterator iter = offeringChangedListeners.iterator();
	while (iter.hasNext() == true) {
	  OfferingChangedListener l = (OfferingChangedListener) iter.next();
	  l.offeringChangePending(id, curOffering, offeringName);
	}
  }

  /* ===============================================================*/
  /**
   *@param devices
   *@param newOfferingName
   @throws Exception
   */
  /*  ===============================================================*/
  public void offeringChanged(List devices, String newOfferingName)
  																throws Exception{
	// The list holds device ID strings. Listeners are not notified here, unlike replaceOffering.
	Iterator iter = devices.iterator();
	while(iter.hasNext()){
		changeOffering((String)iter.next(), newOfferingName);
	}
  }

  /* ===============================================================*/
  /**@param offeringName
     @param newOffering
   */
  /*  ===============================================================*/
  public void offeringRemoved(String offeringName, String newOffering)
  																throws Exception{
	// Moves every device recorded under the removed offering to the replacement, one by one; a
	// PersistenceException part way leaves the earlier devices moved.
	List devices = getDevicesWithOffering(offeringName);
	Iterator iter = devices.iterator();
	while(iter.hasNext()){
	  changeOffering((String)iter.next(), newOffering);
	}
  }

  /* ===============================================================*/
  /**  getDevicesWithOffering
	 	@param on
	 	@return
   */
  /*  ===============================================================*/
  private List getDevicesWithOffering(String on) throws PersistenceException{
	try{
		// Returns the device IDs stored with that offering name, as the strings that
		// changeOffering expects.
		return dim.getDevicesWithOffering(on);
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

  /* ===============================================================*/
  /**
	 *@param id
	 *@param newOffering
   */
  /*  ===============================================================*/
  private void changeOffering(String id, String newOffering)
  																throws PersistenceException{
	try{
		// Load, set and save: the new offering name is not checked against the offering manager
		// here.
		DeviceInfo info = dim.getDeviceInfo(id);
		info.setOffering(newOffering);
		dim.save(info);
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}

  }

  /* ===============================================================*/
  /**@param deviceID
   */
  /*  ===============================================================*/
  private void verifyOfferingNotRestricted(Identifier deviceID) throws
        PersistenceException, RestrictedException{
	/*@? need to investigate unit testing approach for unknown runtime exceptions.
		 perhaps add category of integrity exceptions which we don't handle and
		 deal with elsewhere...maybe in failsafe system manager.}
	 */
	try{
		// Reads the device's offering and throws when that offering's info is marked restricted.
		String on  = getDeviceOfferingName(deviceID);
		OfferingInfo info = om.getOfferingInfo(on);
		if(info.isRestricted() == true){
			throw new RestrictedException("Offering is restricted: " + on);
		}
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

  /* ===============================================================*/
  /**
   *@param id
   *@throws RestrictedException
   */
  /*  ===============================================================*/
  private void verifyDeviceNotRestricted(Identifier id) throws
          RestrictedException{
	// Only the device's flag in the provisioner is checked; offering restriction is checked
	// separately.
	if(rmp.isRestricted(id) == true){
		throw new RestrictedException("Device is restricted: " + id);
	}
  }

  /* ===============================================================*/
  /**	verifyDevice
   *@param id
   *@throws UnknownDeviceException
   @? better to use validator pattern.
   */
  /*  ===============================================================*/
  private void verifyDevice(final Identifier id)
												  throws UnknownDeviceException{
	// Shared by verifyExists and updateAccounts; provisioned means defined in the provisioner.
	if(deviceProvisioned(id) == false){
		throw new UnknownDeviceException("Device is not provisioned: " + id);
	}
  }

	/*
 -----------------------------------------------------------------
 verifyExists
 ------------------------------------------------------------------
 */
	public void verifyExists(Identifier id) throws UnknownDeviceException{
		// Public form of verifyDevice, used by setRestricted and unregisterDevice.
		verifyDevice(id);
	}
  /* ===============================================================*/
  /**
   *@param id
   @return true if device provisioned.
   */
  /*  ===============================================================*/
  public boolean isProvisioned(Identifier id){
  	// Public form of deviceProvisioned; true as soon as the device is defined, before
  	// registration.
  	return deviceProvisioned(id);
  }

  /* ===============================================================*/
  /**  isEnabled
   *@param id
   *@return true if device has been enabled.
   */
  /*  ===============================================================*/
  public boolean isEnabled(Identifier id){
	// Enabled state is set by registerDevice through rmp.enable and cleared by unregisterDevice
	// through rmp.disable.
	return rmp.isEnabled(id);
  }

  /* ===============================================================*/
  /**  isRegistered
   *@param id
   @return true if registered
   */
  /*  ===============================================================*/
  public boolean isRegistered(Identifier id){
	// Registered state is read from the provisioner; getDeviceStatus uses it to choose between
	// "registered" and "provisioned".
	return rmp.isRegistered(id);
  }

  /* ===============================================================*/
  /**  isRestricted
   *@param id
   @return true if restricted
   */
  /*  ===============================================================*/
  public boolean isRestricted(Identifier id){
	// Same provisioner flag that setRestricted reads before deciding whether to write.
	return rmp.isRestricted(id);
  }

  /* ===============================================================*/
  /**
   *@param deviceID
   *@param accounts
   @throws UnknownDeviceException
   @throws PersistenceException
   @throws UnregisteredDeviceException @? Unused?
   */
	/*
	 @?
	 	How does this method relate to 'registerDevice'?
	 	Should be a validation to make sure the device has
	 	been registered, or is on it's way.
	 */
  public void updateAccounts(Identifier deviceID, List accounts) throws
							UnknownDeviceException, PersistenceException,
							UnregisteredDeviceException{
    // Only provisioning is checked, not registration or restriction, before the device's accounts
    // are replaced.
    verifyDevice(deviceID);
	try{
		// A new list is built so that the given accounts replace every stored account; an empty
		// argument leaves the device with no accounts.
		List newAccounts = new ArrayList();
		AccountsInfo info = dam.getAccountsInfo(deviceID.toString());
		Iterator iter = accounts.iterator();
		while(iter.hasNext()){
			DeviceAccount da = (DeviceAccount)iter.next();
			newAccounts.add(createAccountInfo(da));
		}
		info.setAccountsList(newAccounts);
		// replace writes the new list over what was stored, where registerDevice uses save.
		dam.replace(info); //@?replace vs. save.  Replace will simply over
											// write what is there.  Do we care?
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

	/*
	 ===============================================================
	 deleteAccount
	 ================================================================
	 */
	public void deleteAccount(Identifier deviceID, String name)
													throws PersistenceException{
		// Removes the named account from the device's list and writes the list back.
		try{
			//@?unregister devices needs to use this to delete all accts
			AccountsInfo info = dam.getAccountsInfo(deviceID.toString());
			info.removeAccount(name);
			dam.replace(info);
		}catch(CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

  /* ===============================================================*/
  /**
	 *@param account
   */
  /*  ===============================================================*/
  public void updateAccount(DeviceAccount account) throws PersistenceException{
	try{
	  // The device is found from the account's own device ID string.
	  String id = account.getDeviceID();
	  AccountsInfo info = dam.getAccountsInfo(id);
	  AccountInfo ai = info.getAccountInfo(account.getName());
	  // An account name not stored for the device is ignored silently and nothing is written.
	  if(ai != null){ //@?throw exception here?
		// Only the service, user name, password and info are copied into the stored record before
		// the list is written back.
		translateAccountInfo(ai, account);
		dam.replace(info);
	  }
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

  /* ===============================================================*/
  /**
	 *@param account
   */
  /*  ===============================================================*/
  public void addAccount(DeviceAccount account) throws PersistenceException,
          RestrictedException{
	// A restricted device throws before the existence check; the device's provisioned state is not
	// checked here.
	verifyDeviceNotRestricted(account.getDeviceIdentifier());
	// An account whose name is already stored for the device is left as it is, with no exception,
	// so adding it twice has no effect.
	if(accountExists(account) == false){
	  try{
		String id = account.getDeviceID();
		AccountsInfo info = dam.getAccountsInfo(id);
		info.addAccountInfo(createAccountInfo(account));
		dam.replace(info);
	  }catch(CustomAttributesException e){
		throw new PersistenceException(e);
	  }
	}
  }

  /*  ===============================================================*/
  // Device ID and account name are left untouched on the target.
  private void translateAccountInfo(AccountInfo ai, DeviceAccount da){
	// These four fields are the parts of a stored account that an update may change.
	ai.setServiceName(da.getService());
	ai.setUserName(da.getUserName());
	ai.setUserPassword(da.getPassword());
	ai.setInfo(da.getInfo());
  }

  private AccountInfo createAccountInfo(DeviceAccount da){
	// The stored record is keyed by the account's device identifier and name, then filled with the
	// same four fields as an update.
	String id = da.getDeviceIdentifier().toString();
	AccountInfo  acct =
				new AccountInfo(id, da.getName());
	translateAccountInfo(acct, da);
	return acct;
  }

  /**
	 *@param account
   */
  public boolean accountExists(final DeviceAccount account){
	// Looks the name up in the device's stored account list.
	try{
		AccountsInfo info =  dam.getAccountsInfo(account.getDeviceID());
		return info.contains(account.getName());
	}catch(CustomAttributesException e){
		// A storage error is reported as a missing account, so addAccount would then go on to add
		// it.
		return false; //shouldn't occur...
	}
  }

	/*
 -----------------------------------------------------------------
 deleteDevice
 ------------------------------------------------------------------
 */
	public void deleteDevice(Identifier deviceID)
										throws PersistenceException{
		try{
			// The provisioner entry is removed first, then the accounts, then the device info. A
			// failure part way leaves the later records in place.
			rmp.deleteDevice(deviceID);
			dam.remove(deviceID.toString());
			dim.remove(deviceID.toString());
		}catch(CustomAttributesException e){
			throw new PersistenceException(e);
		}
	}

  /* ===============================================================*/
  /**
	 *@param deviceID
   */
  /*  ===============================================================*/
  public void unregisterDevice(Identifier deviceID)
  										throws
                        UnknownDeviceException, PersistenceException{
	// Unregistering disables the device and removes its accounts, but keeps its provisioner entry
	// and device info, so it stays provisioned.
	verifyExists(deviceID); //@?check periph status..better way to deal.
	rmp.disable(deviceID);
	try{
		dam.remove(deviceID.toString());
	}catch(CustomAttributesException e){
		throw new PersistenceException(e);
	}
  }

  /**
   * Device type names and new types are held in the provisioner.
   */
  public Collection getDeviceTypeNames() throws PersistenceException {
	return rmp.getDeviceTypeNames();
  }

	public void addDeviceType(String dt) throws PersistenceException {
		rmp.addDeviceType(dt);
	}

  /* ===============================================================*/
  /**
	 *@param deviceID
  */
  /*  ===============================================================*/
  private void enable(Identifier deviceID) throws PersistenceException{
	// Private helper that enables the device in the provisioner.
	rmp.enable(deviceID);
  }

  /**
   * Builds a DeviceMember from the ID string.
   */
  private DeviceMember getMember(String id){
    return new DeviceMember(id);
  }
  /* ===============================================================*/
  /**@param deviceID
     @return true if the device is defined in the provisioner.
   */
  /*  ===============================================================*/
  private boolean deviceProvisioned(Identifier deviceID){
	// A device counts as provisioned once the provisioner has it defined.
	return rmp.isDefined(deviceID);
  }

  /**
   * Record handed to the add-device hook after each device is added; it carries the device ID,
   * type and offering.
   */
  public class AddDeviceInfo implements AddDeviceInterface{
	/**
	 * Starts false. The add paths here never call setRestricted, so devicesRestricted reports
	 * false for these records.
	 */
	private boolean restricted = false;
	private Identifier identifier;
	private DeviceTypeInfo deviceTypeInfo;
	private String offeringName;

	/* ----------------------------------------------------------------= =*/
	/**@param id
		 @param dti
		 @param on
	 */
	/*  ----------------------------------------------------------------=  */
	public AddDeviceInfo(Identifier id, DeviceTypeInfo dti, String on){
		// Holds the references it is given as they are.
		identifier = id;
		deviceTypeInfo = dti;
		offeringName = on;
	}
	/* ----------------------------------------------------------------= =*/
	/**@param r restricted
	 */
	/*  ----------------------------------------------------------------=  */
	public void setRestricted(boolean r){
		// Only this setter changes what devicesRestricted returns.
		restricted = r;
	}
	/* ----------------------------------------------------------------= =*/
	/**@return
	 */
	/*  ----------------------------------------------------------------=  */
	public Identifier getID(){
		// The ID of the device just added.
		return identifier;
	}
	/* ----------------------------------------------------------------= =*/
	/** get device type
	 */
	/*  ----------------------------------------------------------------=  */
	public DeviceTypeInfo getDeviceTypeInfo(){
		// Device type supplied by the caller that added the device.
		return deviceTypeInfo;
	}
	/* ----------------------------------------------------------------= =*/
	/**@return
	 */
	/*  ----------------------------------------------------------------=  */
	public String getOfferingName(){
		// Offering the device was added under.
		return offeringName;
	}
	/* ----------------------------------------------------------------= =*/
	/**	devicesRestricted
	@return
	 */
	/*  ----------------------------------------------------------------=  */
	public boolean devicesRestricted(){
		// Restriction flag as last set, false by default.
		return restricted;
	}


  }

  /**
   * Record handed to the preflight hook before a set of devices is added, carrying the set's type,
   * offering and restricted flag but no device ID.
   */
  public class CheckDeviceInfo implements AddDeviceInterface{
	/**
	 * addDevices sets this from the device set before the preflight hook runs.
	 */
	private boolean restricted = false;
	private DeviceTypeInfo deviceTypeInfo;
	private String offeringName;

	/* ----------------------------------------------------------------= =*/
	/**@param dti
		 @param on
	 */
	/*  ----------------------------------------------------------------=  */
	public CheckDeviceInfo(DeviceTypeInfo dti, String on){
		// Built from the set's type and offering name, before any ID is known.
		deviceTypeInfo = dti;
		offeringName = on;
	}
	/* ----------------------------------------------------------------= =*/
	/**@param r restricted
	 */
	/*  ----------------------------------------------------------------=  */
	public void setRestricted(boolean r){
		// Sets the flag reported by devicesRestricted.
		restricted = r;
	}
	/* ----------------------------------------------------------------= =*/
	/**@return null (always) for create.
	 */
	/*  ----------------------------------------------------------------=  */
	public Identifier getID(){
		// Returns null because the check covers the whole set before any single device is added.
		return null; //since this for create, no id.
	}
	/* ----------------------------------------------------------------= =*/
	/** get device type
	 */
	/*  ----------------------------------------------------------------=  */
	public DeviceTypeInfo getDeviceTypeInfo(){
		// Type of the device set being checked.
		return deviceTypeInfo;
	}
	/* ----------------------------------------------------------------= =*/
	/**@return
	 */
	/*  ----------------------------------------------------------------=  */
	public String getOfferingName(){
		// Offering the set will be added under.
		return offeringName;
	}
	/* ----------------------------------------------------------------= =*/
	/**	devicesRestricted
	@return
	 */
	/*  ----------------------------------------------------------------=  */
	public boolean devicesRestricted(){
		// Restricted flag copied from the device set.
		return restricted;
	}
  }


	/*
	 -----------------------------------------------------------------
	 getDeviceIDIterator
	 ------------------------------------------------------------------
	 */
	private DeviceIDIterator getDeviceIDIterator(final String dt, Identifier sid,
																				int count){
		// Expands a range of count IDs from the start ID, using the ID factory of the protocol for
		// type dt.
		return getDeviceIDFactory(dt).createDeviceIDIterator(sid.toString(), count);
	}
	/*
	 -----------------------------------------------------------------
	 getDeviceIDIterator
	 ------------------------------------------------------------------
	 */
	private DeviceIDIterator getDeviceIDIterator(final String dt, String sid,
																int count){
		// Same as above, with the start ID already given as a string.
		return getDeviceIDFactory(dt).createDeviceIDIterator(sid, count);
	}
	/*
		-----------------------------------------------------------------
		getDeviceIDIterator
		------------------------------------------------------------------
	 */
	private DeviceIDIterator getDeviceIDIterator(final String dt, String sid,
																	String eid){
		// Expands an inclusive start-to-end range, the form used by pack files.
		return getDeviceIDFactory(dt).createDeviceIDIterator(sid, eid);
	}

	/*
-----------------------------------------------------------------
getDeviceIDFactory
------------------------------------------------------------------
*/
	private DeviceIdentifierFactory getDeviceIDFactory(final String dt){
		// The plugin is looked up by device type name. An unknown type throws RuntimeException,
		// which the range methods pass on unchecked.
		ProtocolPlugin pp = ProtocolPluginRegistry.getInstance().get(dt);
		if(pp != null){
			return pp.getDeviceIdentifierFactory();
		}else{
			throw new RuntimeException("No protocol found that understands the '" +
												dt + "' device type");
		}
	}



}

/*
 * Handles a device form by creating, editing or deleting devices through a RelationshipManager,
 * while keeping the HostNameUtils host-name registry in step with each device's host name. perform
 * first checks logon and access level, then validates the address, host name and count fields, and
 * returns before any device work if a field is bad. For a create, parseDeviceIDList turns the
 * multi-line ID text into a sorted, de-duplicated list, and prepareDeviceSet turns that into
 * either an explicit set or a counted range. getCreateMessage then builds the result text and
 * saveSelectionList writes the created IDs back to the form. Failures become ActionErrors, which
 * processErrors trims and which are stored in the session under "err" for the previous screen.
 */
package net.syralia.rm.webadmin;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.syralia.dp.api.srvint.DeviceLicenseException;
import net.syralia.dp.webadmin.DefaultAction;
import net.syralia.protocol.common.Identifier;
import net.syralia.rm.db.DisplayListMgr;
import net.syralia.rm.facade.AddDeviceHookException;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceSetInfo;
import net.syralia.rm.facade.DuplicateDeviceException;
import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.RestrictedException;
import net.syralia.rm.facade.UnknownDeviceException;
import net.syralia.rm.facade.UnknownOfferingException;
import net.syralia.rm.utility.HostNameUtils;
import net.syralia.util.db.DisplayListManagerAbstract;
import net.syralia.util.log.Log;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.MessageResources;

/*
 * Action to manage a list of highly identical objects.
 * Handles Create, Update, and Delete operations.
 * Makes heavy use of pre-populated array lists.
 */
public class SaveDeviceAction extends DefaultAction {

    /**
     * The checks run in a fixed order: logon, then access level, then field validation, and only
     * then the requested operation. Each failing check returns at once, so no device is changed
     * unless all of them pass.
     */
    @Override
    public ActionForward perform(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        ActionErrors errors = new ActionErrors();
        String action = null;
        MessageResources messages;

        getLocale(request);
        HttpSession session = request.getSession();
        DeviceForm devform = (DeviceForm) form;
        action = devform.getAction();
        // Get our messages resource for this locale
        messages = getResources();

        // Set action or use default if absent
        if (action == null) {
            // The form's action is matched against "create", "update" and "delete" ignoring case,
            // so a missing action is treated as a create.
            action = "create";
        }

        // Validate the user is authenticated
        if (!isLoggedOnUser(request)) {
            return toLogonScreen();
        }

        try {
            // Access level 5 is passed to isAuthorizedUser; a refusal adds an error to the request
            // and returns to the previous screen.
            int accessLevel = 5;
            if (!isAuthorizedUser(request, accessLevel)) {
                saveError(errors, "error.accesslevel");
                saveErrors(request, errors);
                return toPreviousScreen(mapping);
            }
        } catch (Exception e) {
            // if can't call preference manager, it not very likely
            // that the user is authorized.
            this.logMinor(e.getMessage(), true);

            // no access to preference manager, it's bad to give access
            saveError(errors, "error.accesslevel");
            // Any exception from the authorization check is treated as a refusal, but it goes to
            // the failure screen instead of the previous one.
            saveErrors(request, errors);
            return toFailureScreen(mapping);

        }
        String ipAddress = devform.getLastKnownAddress();

        if (ipAddress != null) {
            if (ipAddress.length() > 0) {
                // The address is checked only when it is non-empty, so a null or blank address
                // passes; a bad one is recorded under the "ipAddr" property.
                if (net.syralia.rm.utility.URLUtils.hasUnsafeCharacters(ipAddress)) {
                    errors.add("ipAddr", new ActionError(
                            "error.ipAddress.invalid"));
                }
            }

        }

        String hostName = devform.getHostName();

        if (hostName != null) {
            if (hostName.length() > 0) {
                try {
                    // assertValidName reports an invalid name by throwing, and the exception's
                    // message is passed into the error text.
                    HostNameUtils.assertValidName(hostName);
                } catch (Exception e) {
                    errors.add("hostName", new ActionError(
                            "error.deviceHostName.invalid", e.getMessage()));
                }
            }
        }
        int deviceCount = 0;
        String devcount = devform.getDeviceCount();
        // deviceCount stays 0 when the field is null or blank. A non-number such as "abc" fails to
        // parse, and a value such as "-3" parses but then throws, so both end in the same
        // "devcount" error.
        try {
            if (devcount != null) {
                if (devcount.length() > 0) {
                    deviceCount = Integer.parseInt(devcount);
                    if (deviceCount < 0)
                        throw new Exception("Negative integer");
                }
            }

        } catch (Exception e) {
            errors.add("devcount", new ActionError("error.deviceCount.invalid"));
        }

        // if there are errors,
        // reset the form and forward to the requestor
        if (!errors.empty()) {
            // Field errors are stored in the session under "err" and no device operation runs.
            session.setAttribute("err", errors);
            return toPreviousScreen(mapping);
        } // end of checks

        String message = "";
        /*
         * Try executing one of the known actions 1. Delete, Edit, Add New
         * 2. If successful, reset the lists 3. Otherwise, bail out.
         */
        boolean success = true;
        RelationshipManager rm = null;
        try {

            // The selection list is read before the branch; update and delete walk it, and
            // updateCount is its size.
            List deviceList = devform.getSelectionList();
            int updateCount = deviceList.size();
            Iterator iter = deviceList.iterator();

            rm = new RelationshipManager();
            String restrictionStatus = devform.getRestricted();
            /*
             * Based on the action requested, decide what to do
             */
            if ("create".equalsIgnoreCase(action)) {
                /*
                 * convert device ID field to a list (split into lines), then
                 * cull the list of duplicates.
                 */
                List devList = parseDeviceIDList(devform.getDeviceId(), rm,
                        devform.getSkipExistingDevices(), errors);

                // A count of 0 means the parsed IDs are used as an explicit set; a positive count
                // builds a range instead (see prepareDeviceSet).
                DeviceSetInfo devices = prepareDeviceSet(devList, deviceCount);

                // deviceCount is replaced by the size of the set, so the host-name and address
                // steps below run only when exactly one device results.
                deviceCount = devices.size();
                // The duplicate host-name check comes before addDevices, so a taken name stops the
                // create before any device is stored.
                if (deviceCount == 1) {
                    // check host name duplicate
                    if (HostNameUtils
                            .isDuplicate(devform.getHostName())) {
                        throw new DuplicateHostNameException();
                    }
                }

                devices.setType(devform.getDeviceTypeName());
                devices.setOfferingName(devform.getOfferingName());
                // Only the value "restricted", ignoring case, marks the new devices as restricted;
                // any other value leaves them unrestricted.
                devices.setRestricted(restrictionStatus
                        .equalsIgnoreCase("restricted"));

                // The same skip flag that let parseDeviceIDList merge repeated lines is passed on
                // here.
                rm.addDevices(devices, devform.getSkipExistingDevices());
                // For a single device, the address and host name are set after addDevices, using
                // the ID from the set's device info. The name is also registered with
                // HostNameUtils so that later duplicate checks see it.
                if (deviceCount == 1) {
                    String lka = devform.getLastKnownAddress();
                    String id = devices.getDeviceInfo().getId().toString();
                    rm.setLastKnownAddress(rm.getDID(id), lka);

                    String name = devform.getHostName();
                    rm.setHostName(rm.getDID(id), name);
                    HostNameUtils
                            .addDeviceHostName(id, name);

                }
                message = getCreateMessage(devices, deviceCount, messages);
                // The form's selection list is replaced by the new IDs, so a follow-up edit or
                // delete acts on the devices just created.
                saveSelectionList(devices, devform);
            } else if ("update".equalsIgnoreCase(action)) {
                // Get the data entered.
                // Then get the target(s) and apply changes as appropriate.

                String deviceType = devform.getDeviceTypeName();
                String lka = devform.getLastKnownAddress();
                String newName = devform.getHostName();
                boolean hostNameUpdated = false;

                while (iter.hasNext()) {
                    String deviceID = (String) iter.next();
                    // The text "{No change}" leaves each device's type as it is. An empty offering
                    // name or "{Multiple}" leaves the offering unchanged, and any restriction
                    // value other than "restricted" or "unrestricted" leaves restriction
                    // unchanged.
                    if (!"{No change}".equalsIgnoreCase(deviceType)) {
                        // Each per-device call is a range of length 1 that starts at this device.
                        rm
                                .setDeviceTypeByRange(rm.getDID(deviceID), 1,
                                        deviceType);
                    }

                    String newOfferingName = devform.getOfferingName();

                    if (newOfferingName != null
                            && newOfferingName.length() > 0
                            && !"{Multiple}".equalsIgnoreCase(newOfferingName)) {
                        rm.setOffering(rm.getDID(deviceID), newOfferingName);
                    }

                    if ("restricted".equalsIgnoreCase(restrictionStatus)) {
                        rm.restrictDevicesByRange(rm.getDID(deviceID), 1);
                    } else if ("unrestricted"
                            .equalsIgnoreCase(restrictionStatus)) {
                        rm.unrestrictDevicesByRange(rm.getDID(deviceID), 1);
                    }

                    DeviceIdentifier did = rm.getDID(deviceID);
                    String oldName = rm.getHostName(did);

                    // When more than one device is selected, each device's current address and
                    // host name are written back, so the form's address and host name apply only
                    // to a single-device edit.
                    if (updateCount > 1) {
                        rm.setLastKnownAddress(did, rm.getLastKnownAddress(did));
                        rm.setHostName(did, oldName);
                    } else {
                        rm.setLastKnownAddress(did, lka);
                        // The old name is released before the duplicate check, so keeping or
                        // re-entering the same name is not flagged as a duplicate; a duplicate
                        // gives it back to the device.
                        HostNameUtils.removeDeviceHostName(did.toString(),
                                oldName);
                        if (HostNameUtils
                                .isDuplicate(newName)) {
                            HostNameUtils.addDeviceHostName(did.toString(), oldName);
                            throw new DuplicateHostNameException();
                        }

                        rm.setHostName(did, newName);
                        HostNameUtils.addDeviceHostName(did.toString(), newName);
                        // The change flag ignores case, so renaming "alpha" to "Alpha" is stored
                        // but does not count as a change.
                        if (!oldName.equalsIgnoreCase(newName)) {
                            hostNameUpdated = true;
                        }
                    }

                }
                message = "Edited " + updateCount + " device(s)";
                // When a host name changed, this note replaces the "Edited" count message.
                if (hostNameUpdated)
                    message = "Note host name change will not take effect until the device reconnects";
            } else if ("delete".equalsIgnoreCase(action)) {
                int deleteCount = 0;
                while (iter.hasNext()) {
                    String deviceId = (String) iter.next();
                    // get host name
                    HostNameUtils.removeDeviceHostName(rm.getHostName(rm
                            .getDID(deviceId)));
                    rm.deleteDevicesByRange(rm.getDID(deviceId), 1);
                    deleteCount++;
                }
                message = "Deleted " + deleteCount + " device(s)";
            } else {
                // check to see if an EMC forward exists
                ActionForward forward = mapping.findForward(action);

                if (forward == null) {
                    this.logInfo("No matching forward for action: " + action);
                    forward = mapping.findForward("view");
                } else {
                    this.logInfo("Handling EMC action: " + action);
                }
                return forward;
            }

            DisplayListManagerAbstract dlm = DisplayListMgr.getDLM(session);
            // The display list is reset only after a create, update or delete has completed
            // without an exception.
            dlm.reset();

            logInfo(message);
        } // end of main try

        catch (AddDeviceHookException adhe) {
            // Each catch below sets success to false and adds a global error. The action does not
            // undo calls already made: in a multi-device update, the devices before the failing
            // one keep their changes.
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "device.add.hook.failure", adhe.getMessage()));
            this.logMinor("Add device failed for the following reason: "
                    + adhe.getMessage(), true);
        }
        // the ID is unknown
        catch (UnknownDeviceException ude) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.device.add.unknownDevice", ude.getMessage()));
            this.logInfo("Unknown device ID: " + ude.getMessage());
        } // reference to non-existent offering
        catch (UnknownOfferingException uoe) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.device.add.unknownOffering", devform
                            .getOfferingName()));
            this.logInfo(uoe.getMessage());
        }
        // duplicate device ID encountered
        catch (DuplicateDeviceException dde) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.device.add.alreadyExists", dde.getMessage()));
            this.logInfo("Device " + dde.getMessage() + " already exists.");
        } // end duplicate device
        catch (PersistenceException pe) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.device.add.persistenceExcpn", pe.getMessage()));
            this.logSysError("Offering details could not be retrieved. "
                    + pe.getMessage());
        } // end persistence exception
        // attempting to add devices from restricted offering
        catch (RestrictedException re) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.device.add.restrOffering"));
            this.logInfo("Unable to add device: the specified offering has no available services");
        }
        // insufficient device licenses
        catch (DeviceLicenseException dle) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.device.add.insufficientLicenses", dle.getMessage()));
            this.logInfo("Insufficient Device Licenses. " + dle.getMessage()
                    + " additional license(s) required.");
        }
        catch (BailoutException be) {
            // No error is added here because parseDeviceIDList has already recorded one error per
            // bad line before throwing.
            success = false;
        } catch (DuplicateHostNameException dhne) {
            success = false;
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.deviceHostName.duplicate"));
        }
        /*
         * Unexpected exception from layer beneath.
         */
        catch (RuntimeException rte) {
            success = false;
            // unexpected result
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.generic", rte.getMessage()));
            this.logSysError("Error (Runtime): " + rte.getMessage());
            // Runtime failures also include a NoSuchElementException from prepareDeviceSet when a
            // count is given but no IDs were parsed.
            rte.printStackTrace();
        }
        /*
         * Other exception types.
         */
        catch (Exception e) {
            success = false;
            // unexpected error
            errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                    "error.unknown", e.getMessage()));
            this.logSysError("SaveDeviceAction: Unhandled error in <" + action
                    + ">\n" + e.toString());

            // output a stack trace
            e.printStackTrace();
        }

        // On failure the session gets the message as it stood when the exception struck. That is
        // usually still the empty string, because each branch assigns the message only after its
        // calls succeed.
        if (success) {
            successMessage80(message, session);
        } else {
            session.setAttribute("deviceErrorMessage", message);
        }

        if ((errors != null) && !errors.empty()) {
            // errors is never null at this point; processErrors only shortens a long list.
            errors = this.processErrors(errors);
            session.setAttribute("err", errors);
            return toPreviousScreen(mapping);
        } else {
            return toSuccessScreen(mapping);
        }
        
    }

    // For big lot adds, it's nice to tell a user "You added 357 devices and
    // here's the first
    // 3 errors" but you'd prefer not to show 357 tediously long error messages
    // But could be really helpful to tell them 5 IDs were problems.

    private ActionErrors processErrors(ActionErrors errs) {
        // Up to four errors are kept as they are. With more, the first three are kept and a
        // summary entry is added; for example, 10 errors become 3 plus the summary, which is 4
        // entries.
        if (errs.size() <= 4) {
            return errs;
        }
        ActionErrors newErrors = new ActionErrors();
        Iterator iterator = errs.get();
        for (int i = 0; i < 3 && iterator.hasNext(); i++) {
            newErrors.add(ActionErrors.GLOBAL_ERROR, (ActionError) iterator
                    .next());
        }
        // The summary text comes from the properties file, which keeps
        // presentation logic out of java code.
        newErrors
                .add(ActionErrors.GLOBAL_ERROR, new ActionError(
                        "error.device.add.moreErrors"));
        return newErrors;
    }

    private void logSysError(String message) {
        // Every system error from this action is logged with the same fixed level arguments.
        Log.log(this, message, 4, 6144);
    }

    /*
     * This builds a list that eliminates empty and duplicate lines.
     */
    private List parseDeviceIDList(String list, RelationshipManager rm,
            boolean ignoreDuplicates, ActionErrors errors)
            throws BailoutException {
        boolean errorFlag = false;
        String DIDstr = null;
        Collection devSet = new TreeSet();
        // Splitting on both CR and LF means Windows and Unix line endings both work. Blank lines
        // vanish because runs of delimiters are skipped, so "A\r\n\r\nB" yields only A and B.
        StringTokenizer devListTokenizer = new StringTokenizer(list, "\r\n");
        while (devListTokenizer.hasMoreTokens()) {
            try {
                DIDstr = devListTokenizer.nextToken();
                // Each line is turned into an identifier before it is added, so two lines written
                // differently that map to the same identifier count as duplicates. The TreeSet
                // both removes repeats and sorts them.
                boolean isUnique = devSet.add(rm.getDID(rm
                        .createDeviceIdString(DIDstr)));
                // When ignoreDuplicates is true, repeats are merged silently; otherwise each
                // repeat is reported and the whole parse later fails.
                if (!isUnique && !ignoreDuplicates) {
                    this.logInfo("Duplicate device ID in list: " + DIDstr);
                    errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                            "error.device.add.IdDuplicate", DIDstr));
                    errorFlag = true;
                }
            } catch (IllegalArgumentException iae) {
                // createDeviceIdString or getDID signals a malformed line with
                // IllegalArgumentException. The offending line text goes into the error so the
                // user can find it.
                this.logInfo("Format error: " + iae.getMessage() + " in ID "
                        + DIDstr);
                errors.add(ActionErrors.GLOBAL_ERROR, new ActionError(
                        "error.device.add.IdFormat", iae.getMessage(), DIDstr));
                errorFlag = true;
            }
        }
        // Errors are gathered across all lines before bailing out, so the user sees every bad line
        // at once rather than only the first.
        if (errorFlag)
            throw new BailoutException();
        // return the list; at this point, it should be unique
        return new ArrayList(devSet);
    }

    /**
     * Carries no detail; it only signals that the errors have already been added to the list.
     */
    private class BailoutException extends Exception {

    }

    /**
     * Thrown by perform when a create or update would give a device a host name already in the
     * registry.
     */
    public class DuplicateHostNameException extends Exception {

    }    

    private DeviceSetInfo prepareDeviceSet(List devList, int deviceCount) {
        DeviceSetInfo devices;
        if (deviceCount == 0) {
            // A count of 0 means no count was entered, so every parsed ID is used as given.
            devices = new DeviceSetInfo(devList);
        } else {

            // The list comes from a TreeSet, so the first element is the smallest identifier, not
            // the first line typed. An empty list makes next() throw here.
            Identifier firstDev = (Identifier) devList.iterator().next();
            // For example, a count of 5 gives a range of 5 starting at the first ID.
            devices = new DeviceSetInfo(firstDev, deviceCount);
        }

        return devices;
    }

    private String getCreateMessage(DeviceSetInfo devices, int deviceCount,
            MessageResources messages) {
        String message = null;
        String singleID;
        if (deviceCount == 1)
            singleID = ": " + devices.getDeviceInfo().getId().toString();
        else
            singleID = ".";
        int skippedDeviceCount = devices.excludedListSize();
        // With 5 devices and 2 skipped, the count becomes 3, giving the "multiple" message with
        // "3" followed by the skipped note with "2".
        deviceCount = deviceCount - skippedDeviceCount;
        if (deviceCount == 0) {
            message = messages.getMessage("device.add.success.none");
        } else if (deviceCount == 1) {
            message = messages.getMessage("device.add.success.single", singleID);
        } else {
            message = messages.getMessage("device.add.success.multiple", String
                    .valueOf(deviceCount));
        }
        // if there are skipped devices, note them in the message
        if (skippedDeviceCount > 0) {
            message += "  "
                    + messages.getMessage("device.add.skipped", String
                            .valueOf(skippedDeviceCount));
        }
        return message;

    }

    /**
     * Each Identifier in the set is stored as its string form, which is the form update and delete
     * pass to getDID.
     */
    private void saveSelectionList(DeviceSetInfo devices, DeviceForm devform) {
        Iterator iter = devices.iterator();
        Identifier ident;
        String deviceId;
        List deviceList = new ArrayList();
        while (iter.hasNext()) {
            ident = (Identifier) iter.next();
            deviceId = ident.toString();
            deviceList.add(deviceId);
        }
        devform.setSelectionList(deviceList);
    }

}

/*
 * Holds the request and display state for device administration pages as a Struts form bean: the
 * device ID being entered or shown, lists for pick boxes and tables, paging and sort settings, and
 * status messages. A device ID can be set whole or built from four segments, and each segment
 * setter rebuilds the full ID from all four. Struts calls reset before it fills the bean from a
 * request, so only the fields cleared there start fresh on each submission. Fields that reset
 * leaves alone keep their values between uses of the same instance.
 */
package net.syralia.rm.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import net.syralia.dp.webadmin.component.UIComponent;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.web.Table;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public final class DeviceForm extends ActionForm {

	public DeviceForm() {
		super();
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action ) {
		this.action = action;
	}

	public String getDeviceId() {
		return deviceId;
	}

	/**
	 * Upper-cases the whole ID. A null argument throws NullPointerException. The segment fields
	 * are not updated from this value.
	 */
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId.toUpperCase();
	}


	public String getDeviceIdSegment1() {
		return deviceIdSegment1;
	}

	/**
	 * Each segment setter upper-cases its own part and then rebuilds deviceId from the current
	 * four segments and the separator. Segments 1 and 2 default to "00000000", and segments 3 and
	 * 4 start null. After setting segment 3 to "ab12" and segment 4 to "cd34" with the other
	 * fields at their defaults, deviceId is "00000000-00000000-AB12-CD34". A null argument throws
	 * NullPointerException.
	 */
	public void setDeviceIdSegment1(String deviceIdSegment1) {
		this.deviceIdSegment1 = deviceIdSegment1.toUpperCase();
		deviceId = this.deviceIdSegment1 + deviceIdSeparator + 
				deviceIdSegment2 + deviceIdSeparator + deviceIdSegment3 + deviceIdSeparator + 
				deviceIdSegment4;
	}

	public String getDeviceIdSegment2() {
		return deviceIdSegment2;
	}

	public void setDeviceIdSegment2(String deviceIdSegment2) {
		this.deviceIdSegment2 = deviceIdSegment2.toUpperCase();
		deviceId = deviceIdSegment1 + deviceIdSeparator + 
					this.deviceIdSegment2 + deviceIdSeparator + deviceIdSegment3 + deviceIdSeparator + 
					deviceIdSegment4;
	}

	public String getDeviceIdSegment3() {
		return deviceIdSegment3;
	}

	public void setDeviceIdSegment3(String deviceIdSegment3) {
		this.deviceIdSegment3 = deviceIdSegment3.toUpperCase();
		deviceId = deviceIdSegment1 + deviceIdSeparator + 
					 deviceIdSegment2 + deviceIdSeparator + this.deviceIdSegment3 + deviceIdSeparator + 
					deviceIdSegment4;
	}

	public String getDeviceIdSegment4() {
		return deviceIdSegment4;
	}

	public void setDeviceIdSegment4(String deviceIdSegment4) {
		this.deviceIdSegment4 = deviceIdSegment4.toUpperCase();
		deviceId = deviceIdSegment1 + deviceIdSeparator + 
				 deviceIdSegment2 + deviceIdSeparator + deviceIdSegment3 + deviceIdSeparator + 
				 this.deviceIdSegment4;
	}

	public String getDeviceIdSeparator() {
		return deviceIdSeparator;
	}

	/**
	 * Only segment setters called after this one use the new separator. An already built deviceId
	 * is not rebuilt here.
	 */
	public void setDeviceIdSeparator(String deviceIdSeparator) {
		this.deviceIdSeparator = deviceIdSeparator;
	}

	public boolean getSkipExistingDevices() {
		return skipExistingDevices;
	}

	public void setSkipExistingDevices( boolean skip ) {
		this.skipExistingDevices = skip;
	}

	public List getDeviceList() {
		return this.deviceList;
	}

	public void setDeviceList( List deviceList ) {
		this.deviceList = deviceList;
	}

	/**
	 * Kept as text and cleared to null on every reset.
	 */
	public String getDeviceCount() {
		return deviceCount;
	}

	public void setDeviceCount(String deviceCount) {
		this.deviceCount = deviceCount;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName( String deviceTypeName ) {
		this.deviceTypeName = deviceTypeName;
	}

	public List getDeviceTypeList() {
		return deviceTypeList;
	}

	public void setDeviceTypeList( List deviceTypeList ) {
		this.deviceTypeList = deviceTypeList;
	}

	public String getRestricted() {
		return restricted;
	}

	public void setRestricted( String restricted ) {
		this.restricted = restricted;
	}

	public String getOfferingName() {
		return offeringName;
	}

	public void setOfferingName( String offeringName ) {
		this.offeringName = offeringName;
	}

	public List getOfferingList() {
		return offeringList;
	}

	public void setOfferingList( List offeringList ) {
		this.offeringList = offeringList;
	}

	public List getSelectionList() {
		return selectionList;
	}

	public void setSelectionList( List selectionList ) {
		this.selectionList = selectionList;
	}

	public String getLastKnownAddress() {
		return lastKnownAddress;
	}

	public void setLastKnownAddress( String lastKnownAddress ) {
		this.lastKnownAddress = lastKnownAddress;
	}

	public String getHostName() {
		return hostName;
	}

	public void setHostName( String hostName ) {
		this.hostName = hostName;
	}

	public String getFwVersion() {
		return fwVersion;
	}

	public void setFwVersion( String fwVersion ) {
		this.fwVersion = fwVersion;
	}

	/**
	 * first, last and total describe the current page of a list. They have no range checks, so
	 * callers must keep them consistent.
	 */
	public int getFirst() {
		return first;
	}

	public void setFirst( int first ) {
		this.first = first;
	}

	public int getLast() {
		return last;
	}

	public void setLast( int last ) {
		this.last = last;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal( int total ) {
		this.total = total;
	}

	public boolean isStartOfList() {
		return startOfList;
	}

	public void setStartOfList( boolean startOfList ) {
		this.startOfList = startOfList;
	}

	public boolean isEndOfList() {
		return endOfList;
	}

	public void setEndOfList( boolean endOfList ) {
		this.endOfList = endOfList;
	}

	/**
	 * The default "deviceId" is the same key DeviceListTable gives its Device ID column, so that
	 * column is marked as the sort column unless a caller sets another key.
	 */
	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey( String sortKey ) {
		this.sortKey = sortKey;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public void setSortAscending( boolean sortAscending ) {
		this.sortAscending = sortAscending;
	}

	public ListSQLObj getFilter() {
		return filter;
	}

	public void setFilter( ListSQLObj filter ) {
		this.filter = filter;
	}
		
	public void setDeviceFormat( int deviceFormat ) {
		this.deviceFormat = deviceFormat;
	}

	public int getDeviceFormat()  {
		return this.deviceFormat;
	}
	
	public Table getDeviceTable() {
		return deviceTable;
	}
	
	public void setDeviceTable( Table deviceTable ) {
		this.deviceTable = deviceTable;
	}
	
	public List getDeviceAttributePickList() {
		return deviceAttributePickList;
	}
	
	public void setDeviceAttributePickList( List dapl ) {
		this.deviceAttributePickList = dapl;
	}
	
	public void setAuxiliaryForm( Object auxiliaryForm ) {
		this.auxiliaryForm = auxiliaryForm;
	}
	
	public Object getAuxiliaryForm() {
		return auxiliaryForm;
	}

	public String getConnectMsg() {
		return connectMsg;
	}

	public void setConnectMsg( String connectMsg ) {
		this.connectMsg = connectMsg;
	}
	
	public String getNoDialProfileMsg() {
		return noDialProfileMsg;
	}

	public void setNoDialProfileMsg( String noDialProfileMsg ) {
		this.noDialProfileMsg = noDialProfileMsg;
	}
	
	public String getUpdateConfigMsg() {
		return updateConfigMsg;
	}

	public void setUpdateConfigMsg( String updateConfigMsg ) {
		this.updateConfigMsg = updateConfigMsg;
	}

	public void setFunctionMenu( UIComponent functionMenu ) {
		this.functionMenu = functionMenu;
	}
	
	public UIComponent getFunctionMenu() {
		return this.functionMenu;
	}
	
	public void setOperation( String operation ) {
		this.operation = operation;
	}
	
	public String getOperation() {
		return this.operation;
	}

	/**
	 * Struts calls this before copying request parameters into the bean. skipExistingDevices goes
	 * back to false so that, if the request carries no value for it, the flag reads false and does
	 * not keep an earlier true. The three message fields are cleared so a message appears for only
	 * one response. All other fields, including the device ID and the paging and sort state, are
	 * not touched.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {

		deviceCount 	 = null;
		offeringList	 = null;
		skipExistingDevices = false;
		deviceTypeName 	 = null;

		connectMsg			= null;
		noDialProfileMsg	= null;
		updateConfigMsg		= null;
	}

	public void setPageDirection( String pageDirection ) {
		this.pageDirection = pageDirection;
	}
	
	public String getPageDirection() {
		return this.pageDirection;
	}
	

	public DeviceConnectionForm getConnectionInfoForm() {
		return connectionInfoForm;
	}

	public void setConnectionInfoForm(DeviceConnectionForm connectionInfoForm) {
		this.connectionInfoForm = connectionInfoForm;
	}

	private String action		   		= null;
	private String deviceId		   		= null;
	private String deviceIdSegment1		= "00000000";	
	private String deviceIdSegment2		= "00000000";	
	private String deviceIdSegment3		= null;	
	private String deviceIdSegment4		= null;
	private String deviceIdSeparator	= "-";
	private boolean skipExistingDevices = false;
	private List deviceList			= null;
	private String deviceCount	   	= null;
	private String deviceTypeName  	= null;
	private List deviceTypeList		= null;
	/**
	 * Starts as the text "unrestricted", not null.
	 */
	private String restricted		= "unrestricted";
	private String offeringName		= null;
	private List offeringList		= null;
	private List selectionList		= null;
	private String lastKnownAddress	= null;
	private String hostName			= null;
	private String fwVersion		= null;
	private int first 				= 0;
	private int last				= 0;
	private int total				= 0;
	private boolean startOfList		= false;
	private boolean endOfList		= false;
	private String sortKey 			= "deviceId";
	private boolean sortAscending	= true;
	private ListSQLObj filter;	
	/**
	 * Defaults to 0, since it has no initializer.
	 */
	private int deviceFormat;
	private List deviceAttributePickList = null;
	private Table deviceTable		= null;
	private Object auxiliaryForm	= null;
	private String connectMsg			= null;
	private String noDialProfileMsg		= null;
	private String updateConfigMsg		= null;
	private UIComponent functionMenu	= null;
	private String operation;
	private String pageDirection;
	private DeviceConnectionForm connectionInfoForm;
}

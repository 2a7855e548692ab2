/*
 * Carries the device list filter's choices between a Struts page and the action that reads them,
 * one plain property per input. Text inputs are Strings and the two status check boxes are
 * booleans. The class does no validation and overrides no reset, so every value stays as last set
 * until a setter replaces it.
 */
package net.syralia.rm.webadmin;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean for the device list filter: device ID or ID range, offering, device type,
 * last-use period or relative window, and restriction status. The fields the save action reads
 * without a null check start as "" (the am/pm fields as "am").
 */
public final class DeviceFilterForm extends ActionForm {
	/**
	 * Stays null until the request sets it; unlike the filter fields, it has no empty-string
	 * default.
	 */
	private String action = null;
	/**
	 * The begin and end IDs are separate strings, and nothing here requires the end to follow the
	 * begin or to be set when the begin is.
	 */
	private String deviceIdentifierBegin = "";
	private String deviceIdentifierEnd = "";
	private String offeringName = "";
	private String deviceTypeName = "";
	private String status = "";
	private String lastUseDateBegin = "";
	private String lastUseDateEnd = "";
	/**
	 * The timeSt and timeE hour, minute and second fields start as null, so a reader must check
	 * them for null before parsing; only their am fields have a default.
	 */
	private String timeStHr = null;
	private String timeStMin = null;
	private String timeStSec = null;
	private String timeStAm = "am";
	private String timeEHr = null;
	private String timeEMin = null;
	private String timeESec = null;
	private String timeEAm = "am";
	/**
	 * lastcount and lasttype are kept exactly as typed, so a count that is not a number is not
	 * caught here.
	 */
	private String lastcount = "";
	private String lasttype = "";
	private String connected = "";
	/**
	 * An unchecked HTML check box sends no parameter, so Struts never calls this setter for it.
	 * Because no reset clears the field, a true value set earlier on the same form instance stays
	 * true.
	 */
	private boolean restricted = false;
	/**
	 * Independent of restricted: both, either or neither may be true, and the form does not reject
	 * both being set.
	 */
	private boolean unrestricted = false;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getDeviceIdentifierBegin() {
		return deviceIdentifierBegin;
	}

	public void setDeviceIdentifierBegin(String deviceIdentifierBegin) {
		this.deviceIdentifierBegin = deviceIdentifierBegin;
	}

	public String getDeviceIdentifierEnd() {
		return deviceIdentifierEnd;
	}

	public void setDeviceIdentifierEnd(String deviceIdentifierEnd) {
		this.deviceIdentifierEnd = deviceIdentifierEnd;
	}

	public String getOfferingName() {
		return offeringName;
	}

	public void setOfferingName(String offeringName) {
		this.offeringName = offeringName;
	}

	public String getDeviceTypeName() {
		return deviceTypeName;
	}

	public void setDeviceTypeName(String deviceTypeName) {
		this.deviceTypeName = deviceTypeName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getLastUseDateBegin() {
		return lastUseDateBegin;
	}

	public void setLastUseDateBegin(String lastUseDateBegin) {
		this.lastUseDateBegin = lastUseDateBegin;
	}

	public String getLastUseDateEnd() {
		return lastUseDateEnd;
	}

	public void setLastUseDateEnd(String lastUseDateEnd) {
		this.lastUseDateEnd = lastUseDateEnd;
	}

	public String getTimeStHr() {
		return timeStHr;
	}

	public void setTimeStHr(String timeStHr) {
		this.timeStHr = timeStHr;
	}

	public String getTimeStMin() {
		return timeStMin;
	}

	public void setTimeStMin(String timeStMin) {
		this.timeStMin = timeStMin;
	}

	public String getTimeStSec() {
		return timeStSec;
	}

	public void setTimeStSec(String timeStSec) {
		this.timeStSec = timeStSec;
	}

	public String getTimeStAm() {
		return timeStAm;
	}

	public void setTimeStAm(String timeStAm) {
		this.timeStAm = timeStAm;
	}

	public String getTimeEHr() {
		return timeEHr;
	}

	public void setTimeEHr(String timeEHr) {
		this.timeEHr = timeEHr;
	}

	public String getTimeEMin() {
		return timeEMin;
	}

	public void setTimeEMin(String timeEMin) {
		this.timeEMin = timeEMin;
	}

	public String getTimeESec() {
		return timeESec;
	}

	public void setTimeESec(String timeESec) {
		this.timeESec = timeESec;
	}

	public String getTimeEAm() {
		return timeEAm;
	}

	public void setTimeEAm(String timeEAm) {
		this.timeEAm = timeEAm;
	}

	public String getLastcount() {
		return lastcount;
	}

	public void setLastcount(String lastcount) {
		this.lastcount = lastcount;
	}

	public String getLasttype() {
		return lasttype;
	}

	public void setLasttype(String lasttype) {
		this.lasttype = lasttype;
	}

	public String getConnected() {
		return connected;
	}

	public void setConnected(String connected) {
		this.connected = connected;
	}

	/**
	 * Boolean properties use the is prefix, which JavaBeans accepts for reading, so pages still
	 * refer to this property as restricted.
	 */
	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean restricted) {
		this.restricted = restricted;
	}

	public boolean isUnrestricted() {
		return unrestricted;
	}

	public void setUnrestricted(boolean unrestricted) {
		this.unrestricted = unrestricted;
	}
}

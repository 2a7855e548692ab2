/*
 * Holds an offering's stored settings, keeping the restricted state as the string "yes" or "no"
 * along with a replacement offering used while restricted. A new instance gets the resource
 * default messages and is unrestricted with no replacement. OfferingManager then overwrites the
 * fields from storage and sets exists.
 */
package net.syralia.rm.attributes;

/**
 * A class encapsulating the information that is stored as attributes 
 * corresponding to an offering.
 * <br>
 * The offering-related information stored by this class is: first time 
 * message, unregistered message, restricted status, replacement offering.
 */
public class OfferingInfo {
    
    /**
     * The restricted field holds one of these two values, or whatever setRestrictedMessage writes.
     */
    private static final String NOT_RESTRICTED = "no";
    private static final String RESTRICTED = "yes";

    private static final String DEF_FIRST_TIME = 
	ResourceHelper.getString("default.offering.message.welcome");
    private static final String DEF_UNREG_ERROR = 
	ResourceHelper.getString("default.offering.message.unregistered");

    private boolean exists;
    private String  name;
    private String  firstTime;
    private String  unregDevice;
    private String  restricted;
    private String  replacement;

    public OfferingInfo(String offeringName) {
	this.exists = false;
	this.firstTime = DEF_FIRST_TIME;
	this.unregDevice = DEF_UNREG_ERROR;
	this.restricted = NOT_RESTRICTED;
	this.name = offeringName;
    }

    public String getName() {
	return this.name;
    }

    public void setExists(boolean exists) {
	this.exists = exists;
    }
    public boolean exists() {
	return exists;
    }

    public void setUnregDeviceMessage(String unregDevice) {
	this.unregDevice = unregDevice;
    }
    /**
     * Sets the replacement along with the flag; restrict() with no argument keeps any replacement
     * already set.
     */
    public void restrict(String repl) {
	this.restricted = RESTRICTED;
	this.replacement = repl;
    }
    public void restrict() {
	this.restricted = RESTRICTED;
    }
    /**
     * Also clears the replacement, so a later restrict() leaves it null.
     */
    public void unrestrict() {
	this.restricted = NOT_RESTRICTED;
	this.replacement = null;
    }
    public String getUnregDeviceMessage() {
	return this.unregDevice;
    }
    /**
     * True only for exactly "yes"; "YES" or "no" give false.
     */
    public boolean isRestricted() {
	return this.restricted.equals(RESTRICTED);
    }
    public void setReplacementOffering(String replacement) {
	this.replacement = replacement;
    }
    public String getReplacementOffering() {
	return this.replacement; 
    }
    public void setFirstTimeMessage(String firstTime) {
	this.firstTime = firstTime;
    }
    public String getFirstTimeMessage() {
        return this.firstTime;
    }
    /**
     * Writes straight into the same field that isRestricted reads, without the yes/no mapping.
     * OfferingManager passes the stored indicator here, so a stored "yes" makes the offering
     * restricted and leaves the replacement unchanged.
     */
    public void setRestrictedMessage(String restricted) {
	this.restricted = restricted;
    }
    public String getRestrictedMessage() {
	return this.restricted;
    }

    /**
     * exists is not printed, and an unset replacement prints as "null".
     */
    public String toString() {
	StringBuffer buf = new StringBuffer("Offering name: ").append(name).append("\n");
	buf.append("  first time:  ").append(firstTime).append("\n");
	buf.append("  unregistered:  ").append(unregDevice).append("\n");
	buf.append("  restricted:   ").append(restricted).append("\n");
	buf.append("  replacement: ").append(replacement).append("\n");
	return buf.toString();
    }

}

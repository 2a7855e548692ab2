/*
 * Holds a device ID together with its offering name, a welcome-shown flag kept as the string "yes"
 * or "no", and whether the record was found in storage.
 */
package net.syralia.rm.attributes;

public class DeviceInfo {

    private String deviceID;
    private String offering;
    private String welcome;
    private boolean exists;

    public DeviceInfo(String deviceID) {
	this.exists = false;
	this.deviceID = deviceID;
	this.offering = "";
	// A new device defaults to no offering and to the welcome not having been shown.
	this.welcome = "no";
    }
    /**
     * exists is not set here, so it stays false until setExists is called.
     */
    public DeviceInfo(String deviceID, String welcome, String offering) {
	this.deviceID = deviceID;
	this.offering = offering;
	this.welcome  = welcome;
    }
    public boolean exists() {
	return exists;
    }
    public void setExists(boolean exists) {
	this.exists = exists;
    }
    public boolean welcomeDisplayed() {
	// True only for exactly "yes"; "YES" or null give false.
	return "yes".equals(welcome);
    }
    public String getWelcomeDisplayed() {
	return welcome;
    }
    public void setWelcomeDisplayed(boolean displayed) {
	if (displayed) {
	    welcome = "yes";
	} else {
	    welcome = "no";
	}
    }

    public String getDeviceID() {
	return this.deviceID;
    }
    public void setOffering(String offering) {
	this.offering = offering;
    }
    public String getOfferingName() {
	return this.offering;
    }

    /**
     * Prints only the ID and the offering.
     */
    public String toString() {
	StringBuffer buf = new StringBuffer("Device ID: ").append(this.deviceID).append("\n");
	buf.append("  offering: ").append(this.offering).append("\n");
	return buf.toString();
    }
}

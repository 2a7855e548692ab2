/*
 * Carries four device message texts under a name, plus whether they were loaded from storage.
 * MessagesManager overwrites the defaults with stored values and sets exists; an instance that
 * nobody fills keeps the defaults, with exists false.
 */
package net.syralia.rm.attributes;

// Named set of device messages, defaulting to resource strings
public class MessagesInfo {
    
    /**
     * Looked up once, when the class is initialized, and shared by every instance.
     */
    private static final String DEF_CONNECT_MSG = 
	ResourceHelper.getString("default.device.message.connected");
    private static final String DEF_UPDATING_CONFIG = 
	ResourceHelper.getString("default.device.message.updatingconfig");
    private static final String DEF_NO_DIAL_PROF = 
	ResourceHelper.getString("default.device.message.nodialingprofiles");
    private static final String DEF_RESTRICTED = 
	ResourceHelper.getString("default.device.message.restricted");

    /**
     * False until a caller sets it; the constructor never sets it true.
     */
    private boolean exists;
    private String  name;
    private String  connected;
    private String  updatingConfig;
    private String  noDialingProfiles;
    private String  restricted;

    /**
     * The key only becomes the name; the message texts do not depend on it.
     */
    public MessagesInfo(String msgkey) {
	this.exists = false;
	this.connected = DEF_CONNECT_MSG;
	this.updatingConfig = DEF_UPDATING_CONFIG;
	this.noDialingProfiles = DEF_NO_DIAL_PROF ;
	this.restricted = DEF_RESTRICTED;
	this.name = msgkey;
    }

    /**
     * The exists flag is not printed.
     */
    public String toString() {
	StringBuffer buf = new StringBuffer("Messages: ").append(name).append("\n");
	buf.append("  connected: ").append(connected).append("\n");
	buf.append("  updatingConfig: ").append(updatingConfig).append("\n");
	buf.append("  noDialingProfiles: ").append(noDialingProfiles).append("\n");
	buf.append("  restricted: ").append(restricted).append("\n");
	return buf.toString();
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

    public void setNoDialingProfilesError(String noDialingProfiles) {
	this.noDialingProfiles = noDialingProfiles;
    }
    public void setUpdatingConfig(String updatingConfig) {
	this.updatingConfig = updatingConfig;
    }
    public void setRestrictedMessage(String restricted) {
	this.restricted = restricted;
    }
    public String getConnectedMessage() {
	return this.connected;
    }
    public void setConnectedMessage(String connected) {
	this.connected = connected;
    }

    public String getNoDialingProfilesError() {
	return this.noDialingProfiles;
    }
    public String getUpdatingConfig() {
	return this.updatingConfig;
    }
    public String getRestrictedMessage() {
	return this.restricted;
    }
}

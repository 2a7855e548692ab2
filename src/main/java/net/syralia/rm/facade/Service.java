/*
 * Holds one service as shown to callers: name, host, IP address, replication target, restricted
 * and registration flags, and a replication status string taken from the REPL_STAT constants. The
 * four text setters turn null into an empty string, so those fields are never null once
 * constructed. Natural order compares host names only, and equals is not overridden, so two
 * Services with equal fields stay distinct in sets.
 */
package net.syralia.rm.facade;

public class Service implements Comparable {

    public final static String REPL_STAT_NONE = "None";
    public final static String REPL_STAT_INITIALIZING = "Initializing";
    public final static String REPL_STAT_ACTIVE = "Active";
    public final static String REPL_STAT_ERROR = "Error";
    public final static String REPL_STAT_STOPPED= "Stopped";
    public final static String REPL_STAT_RESYNC = "Synchronizing";


	private String name;
	private String hostName;
	private String ipAddress;
	private String replTarget;
	private boolean restricted;
	private boolean regRequired = false;
	private String replStatus = REPL_STAT_NONE;

	public Service(String n) {
		// Address, host and target start as empty strings, so sorting on them needs no null
		// checks.
		this(n, "", "", "");
	}

	public Service(String n, String ip, String hn, String rt) {
		setName(n);
		setIpAddress(ip);
		setHostName(hn);
		setReplTarget(rt);
	}

	public String toString() {
		// The printed status is the restricted flag as true or false, not the replication status.
		return name + " [" + hostName + ", " + ipAddress + ", " + replTarget + ", status = " + restricted + "]";
	}

	public int compareTo(Object o) throws ClassCastException {
		// The comparison is case-sensitive and uses host name only, so two services on one host
		// compare as equal even when their names differ; a non-Service argument throws
		// ClassCastException.
		return hostName.compareTo(((Service) o).hostName);
	}

	public String getName() { return this.name; }

    public void setName(String n) {
	   // Reset before the null check, so a null argument clears the old value instead of leaving
	   // it.
	   this.name = "";
	   if (n != null) { this.name = n; }
    }

  	public boolean isRegistrationRequired () {
  	    return regRequired;
  	}

  	public void setRegistrationRequired (boolean required) {
  	    regRequired = required;
  	}

    public boolean isRestricted() {return this.restricted; }

    public void setRestricted(boolean restricted) {this.restricted = restricted; }

    public String getHostName() {
        return this.hostName;
    }

    public void setHostName(String hn) {
	   this.hostName = "";
	   if (hn != null) this.hostName = hn;
    }

    public String getIpAddress() {
        return this.ipAddress;
    }

    public void setIpAddress(String ip) {
	   this.ipAddress = "";
	   if (ip != null) this.ipAddress = ip;
    }

    public String getReplTarget() {
        return this.replTarget;
    }

    public void setReplTarget(String rt) {
	   this.replTarget = "";
	   if (rt != null) this.replTarget = rt;
    }

    public String getReplStatus() {
        return replStatus;
    }

    public void setReplStatus(String s) {
        // Stored as given, without the null-to-empty rule the text setters apply.
        replStatus = s;
    }

}

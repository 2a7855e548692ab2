package net.syralia.rm.attributes;

import java.util.Date;

/** 
 * An instance of this class holds information about the status of replication
 * to a target service.
 *
 */
public class ReplTargetInfo {
	
	/* Indicates whether or not this information is valid */
	private boolean valid = false;
	
	/* The logical service target name */
	private String targetName = null;
	
	/* The replication target server (url) */
	private String replicationTarget = null;
	
	/* The status of synchronization changes */
	private int replStatus = 0;
	
	/* The activity level of synchronization actions */
	private int replActivity = 0;
	
	/* Date of the last successfully completed synchronization */
	private Date lastReplicationDate = null;
	
	/* The server to/from which the above synchronization was done */
	private String lastReplicationServer = null;
	
	/* The total from all replication servers of the number of 'add' operations successfully completed */
	private int noCompletedReplRequests = 0;
	
	/* The total from the last replication server of the number of 'add' operations successfully completed */
	private int noLastCompletedReplRequests = 0;
	
	/* Reason for the FAILURE of any data synchronization */
	private String replErrorReason = null;
	
	/* The HTTP code associated with the error */
	private int replErrorHttpCode = 0;
	
	/* The HTTP message associated with the error */
	private String replErrorMessage = null;
	
	/** More detail on the error */
	private String replErrorDetails = null;
	
	/** Date of the last FAILED synchronization */
	private Date replErrorTime = null;
	
	/** The server with which the last FAILURE occurred */
	private String replErrorServer = null;
	
	/**
	 * Set/Reset this instance as valid.
	 * 
	 * @param isValid true if the instance holds valid data.
	 */
	public void setValid(boolean isValid) {
		// valid starts false, and nothing in this class sets it except this method. Callers must
		// set it once the fields are filled.
		valid = isValid;
	}
	
	/**
	 * Returns true if the data in this instance in valid.
	 * 
	 * @return true if the data in this instance in valid.
	 */
	public boolean isValid() {
		return valid;
	}
	
	/**
	 * Returns the logical service name.
	 * 
	 * @return The service name.
	 */
	public String getTargetName() {
		return targetName;
	}
	
	/**
	 * Sets the service name of this instance.
	 * 
	 * @param name The target name.
	 */
	public void setTargetName(String name) {
		// trim throws NullPointerException on null. Surrounding blanks are dropped, so " svc1 " is
		// stored as "svc1".
		targetName = name.trim();
	}
	
	/**
	 * Returns the replication target server name.
	 * 
	 * @return The server name.
	 */
	public String getReplicationTarget() {
		return replicationTarget;
	}
	
	/**
	 * Sets the replication target server name for this instance.
	 * 
	 * @param name The server name.
	 */
	public void setReplicationTarget(String name) {
		// Same rule as setTargetName: null throws, and surrounding blanks are removed.
		replicationTarget = name.trim();
	}
	
	/**
	 * Returns the replication status of the referenced server.
	 * 
	 * @return The replication status.
	 */
	public int getReplStatus() {
		return replStatus;
	}
	
	/**
	 * Sets the replication status for this instance.
	 * 
	 * @param status The replication status.
	 */
	public void setReplStatus(int status) {
		// Any int is stored without a range check. The value is 0 until set.
		replStatus = status;
	}
	
	/**
	 * Returns the replication activity of the referenced server.
	 * 
	 * @return The replication activity.
	 */
	public int getReplActivity() {
		return replActivity;
	}
	
	/**
	 * Sets the replication activity for this instance.
	 * 
	 * @param activity The replication activity.
	 */
	public void setReplActivity(int activity) {
		// Any int is stored without a range check. The value is 0 until set.
		replActivity = activity;
	}
	
	/**
	 * Returns the date of the last successful synchronization operation.
	 * 
	 * @return The date of the last successful synchronization.
	 */
	public Date getLastReplicationDate() {
		// Returns the stored Date itself, not a copy, so a change made by the caller shows up
		// here. The value is null until set.
		return lastReplicationDate;
	}
	
	/**
	 * Set the date of the last successfully synchronization operation.
	 * 
	 * @param date The date.
	 */
	public void setLastReplicationDate(Date date) {
		// Stores the caller's Date object itself, so a later change to it changes this field.
		lastReplicationDate = date;
	}
	
	/**
	 * Returns the last server with which the most recently successfully synchronization
	 * operation was performed.
	 * 
	 * @return The last server with which synchronization occured.
	 */
	public String getLastReplicationServer() {
		return lastReplicationServer;
	}
	
	/**
	 * Set the last server with which the most recently successfully synchronization
	 * operation was performed.
	 * 
	 * @param server The server.
	 */
	public void setLastReplicationServer(String server) {
		// Unlike the target names, the server is stored untrimmed, and null is accepted.
		lastReplicationServer = server;
	}
	
	/**
	 * Returns the total number of successfully completed add operations ...
	 * 
	 * @return The number of completed repicatory add operations.
	 */
	public int getNoCompletedReplRequests() {
		return noCompletedReplRequests;
	}
	
	/**
	 * Sets the total number of successfully completed add operations ...
	 * 
	 * @param noRepl The total number of completed repicatory add operations.
	 */
	public void setNoCompletedReplRequests(int noRepl) {
		// The counter is taken as given with no check. Callers supply the running total, and it is
		// 0 until set.
		noCompletedReplRequests = noRepl;
	}
	
	/**
	 * Returns the last number of successfully completed add operations ...
	 * 
	 * @return The last number of completed repicatory add operations.
	 */
	public int getNoLastCompletedReplRequests() {
		return noLastCompletedReplRequests;
	}
	
	/**
	 * Sets the last number of successfully completed add operations ...
	 * 
	 * @param noRepl The last number of completed repicatory add operations.
	 */
	public void setNoLastCompletedReplRequests(int noRepl) {
		// The value is 0 until set.
		noLastCompletedReplRequests = noRepl;
	}
	
	/**
	 * Returns a short string describing the replication error reason.
	 * 
	 * @return A short string describing the replication error reason.
	 */
	public String getReplErrorReason() {
		return replErrorReason;
	}
	
	/**
	 * Sets the short string describing the replication error reason for this instance.
	 * 
	 * @param errorReason A short string describing the replication error reason.
	 */
	public void setReplErrorReason(String errorReason) {
		replErrorReason = errorReason;
	}
	
	/**
	 * Returns the HTTP code associated with a failed replication attempt.
	 * 
	 * @return The HTTP code.
	 */
	public int getReplErrorHttpCode() {
		return replErrorHttpCode;
	}
	
	/**
	 * Sets the HTTP code for this instance.
	 * 
	 * @param httpCode The HTTP code.
	 */
	public void setReplErrorHttpCode(int httpCode) {
		// No range check is made. The value 0 means no code has been set.
		replErrorHttpCode = httpCode;
	}
	
	/**
	 * Returns the HTTP message associated with a failed replication attempt.
	 * 
	 * @return The HTTP message.
	 */
	public String getReplErrorMessage() {
		return replErrorMessage;
	}
	
	/**
	 * Sets the HTTP message associated with this instance.
	 * 
	 * @param message The HTTP message.
	 */
	public void setReplErrorMessage(String message) {
		// Stored as given, and null is accepted.
		replErrorMessage = message;
	}
	
	/**
	 * Returns the replication error details associated with a failed replication attempt.
	 * 
	 * @return The replication error details for this instance.
	 */
	public String getReplErrorDetails() {
		return replErrorDetails;
	}
	
	/**
	 * Sets the error details for this instance.
	 * 
	 * @param details The error details for this instance.
	 */
	public void setReplErrorDetails(String details) {
		replErrorDetails = details;
	}
	
	/**
	 * Get the time of the last replication failure.
	 * 
	 * @return The time of the last replication failure.
	 */
	public Date getReplErrorTime() {
		// Returns the stored Date itself, not a copy. The value is null until a failure time is
		// set.
		return replErrorTime;
	}
	
	/**
	 * Set the time of the last replication failure.
	 * 
	 * @param failTime The time of the last replication failure for this instance.
	 */
	public void setReplErrorTime(Date failTime) {
		// Stores the caller's Date object itself, so a later change to it changes this field.
		replErrorTime = failTime;
	}
	
	/**
	 * Returns the server with which the last replication failure occurred.
	 * 
	 * @return The server with which the last replication failure occurred.
	 */
	public String getReplErrorServer() {
		return replErrorServer;
	}
	
	/**
	 * Sets the server with which the last replication failure for this instance occurred.
	 * 
	 * @param server The server with which the last replication failure occurred.
	 */
	public void setReplErrorServer(String server) {
		// Stored untrimmed, and null is accepted.
		replErrorServer = server;
	}
	
}

package net.syralia.rm.facade;

/**
 * Value holder for one service's replication state, filled by
 * RelationshipManagerService.getReplication. Every field is a string and stays null until set.
 */
public class Replication {
  private String targetName = null;
  private String replicationTarget = null;
  private String replStatus = null;
  private String replActivity = null;
  private String lastReplicationDate = null;
  private String lastReplicationServer = null;
  private String noCompletedReplRequests = null;
  private String noLastCompletedReplRequests = null;
  private String replErrorReason = null;
  private String replErrorHttpCode = null;
  private String replErrorMessage = null;
  private String replErrorDetails = null;
  private String replErrorTime = null;
  private String replErrorServer = null;


    /**
     * Returns the targetName.
     * @return String
     */
    public String getTargetName() {
        return targetName;
    }

    /**
     * Sets the targetName.
     * @param targetName The targetName to set
     */
    public void setTargetName(String targetName) {
        // A null name throws NullPointerException from trim(). The stored value never has
        // surrounding whitespace.
        this.targetName = targetName.trim();
    }

    /**
     * Returns the replicationTarget.
     * @return String
     */
    public String getReplicationTarget() {
        return replicationTarget;
    }

    /**
     * Sets the replicationTarget.
     * @param replicationTarget The replicationTarget to set
     */
    public void setReplicationTarget(String replicationTarget) {
        // Trimmed like targetName, so a null argument throws NullPointerException.
        this.replicationTarget = replicationTarget.trim();
    }

    /**
     * Returns the replStatus.
     * @return String
     */
    public String getReplStatus() {
        return replStatus;
    }

    /**
     * Sets the replStatus.
     * @param replStatus The replStatus to set
     */
    public void setReplStatus(String replStatus) {
        // Stored as given without trimming, and null is accepted. The same holds for every setter
        // below.
        this.replStatus = replStatus;
    }

    /**
     * Returns the replActivity.
     * @return String
     */
    public String getReplActivity() {
        return replActivity;
    }

    /**
     * Sets the replActivity.
     * @param replActivity The replActivity to set
     */
    public void setReplActivity(String replActivity) {
        this.replActivity = replActivity;
    }

    /**
     * Returns the lastReplicationDate.
     * @return String
     */
    public String getLastReplicationDate() {
        return lastReplicationDate;
    }

    /**
     * Sets the lastReplicationDate.
     * @param lastReplicationDate The lastReplicationDate to set
     */
    public void setLastReplicationDate(String lastReplicationDate) {
        // Holds the date's toString() form. The service leaves this null when no date is known.
        this.lastReplicationDate = lastReplicationDate;
    }

    /**
     * Returns the lastReplicationServer.
     * @return String
     */
    public String getLastReplicationServer() {
        return lastReplicationServer;
    }

    /**
     * Sets the lastReplicationServer.
     * @param lastReplicationServer The lastReplicationServer to set
     */
    public void setLastReplicationServer(String lastReplicationServer) {
        this.lastReplicationServer = lastReplicationServer;
    }

    /**
     * Returns the noCompletedReplRequests.
     * @return String
     */
    public String getNoCompletedReplRequests() {
        return noCompletedReplRequests;
    }

    /**
     * Sets the noCompletedReplRequests.
     * @param noCompletedReplRequests The noCompletedReplRequests to set
     */
    public void setNoCompletedReplRequests(String noCompletedReplRequests) {
        // Decimal text of a count. The service always fills it from String.valueOf, so it is never
        // null after getReplication.
        this.noCompletedReplRequests = noCompletedReplRequests;
    }

    /**
     * Returns the noLastCompletedReplRequests.
     * @return String
     */
    public String getNoLastCompletedReplRequests() {
        return noLastCompletedReplRequests;
    }

    /**
     * Sets the noLastCompletedReplRequests.
     * @param noLastCompletedReplRequests The noLastCompletedReplRequests to set
     */
    public void setNoLastCompletedReplRequests(String noLastCompletedReplRequests) {
        this.noLastCompletedReplRequests = noLastCompletedReplRequests;
    }

    /**
     * Returns the replErrorReason.
     * @return String
     */
    public String getReplErrorReason() {
        return replErrorReason;
    }

    /**
     * Sets the replErrorReason.
     * @param replErrorReason The replErrorReason to set
     */
    public void setReplErrorReason(String replErrorReason) {
        this.replErrorReason = replErrorReason;
    }

    /**
     * Returns the replErrorHttpCode.
     * @return String
     */
    public String getReplErrorHttpCode() {
        return replErrorHttpCode;
    }

    /**
     * Sets the replErrorHttpCode.
     * @param replErrorHttpCode The replErrorHttpCode to set
     */
    public void setReplErrorHttpCode(String replErrorHttpCode) {
        // Decimal text of an integer code, never null when filled by the service.
        this.replErrorHttpCode = replErrorHttpCode;
    }

    /**
     * Returns the replErrorMessage.
     * @return String
     */
    public String getReplErrorMessage() {
        return replErrorMessage;
    }

    /**
     * Sets the replErrorMessage.
     * @param replErrorMessage The replErrorMessage to set
     */
    public void setReplErrorMessage(String replErrorMessage) {
        this.replErrorMessage = replErrorMessage;
    }

    /**
     * Returns the replErrorDetails.
     * @return String
     */
    public String getReplErrorDetails() {
        return replErrorDetails;
    }

    /**
     * Sets the replErrorDetails.
     * @param replErrorDetails The replErrorDetails to set
     */
    public void setReplErrorDetails(String replErrorDetails) {
        this.replErrorDetails = replErrorDetails;
    }

    /**
     * Returns the replErrorTime.
     * @return String
     */
    public String getReplErrorTime() {
        return replErrorTime;
    }

    /**
     * Sets the replErrorTime.
     * @param replErrorTime The replErrorTime to set
     */
    public void setReplErrorTime(String replErrorTime) {
        // Holds the time's toString() form, left null when no error time is known.
        this.replErrorTime = replErrorTime;
    }

    /**
     * Returns the replErrorServer.
     * @return String
     */
    public String getReplErrorServer() {
        return replErrorServer;
    }

    /**
     * Sets the replErrorServer.
     * @param replErrorServer The replErrorServer to set
     */
    public void setReplErrorServer(String replErrorServer) {
        this.replErrorServer = replErrorServer;
    }

}

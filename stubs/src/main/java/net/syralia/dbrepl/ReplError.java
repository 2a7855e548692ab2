// Stand-in for the host platform's replication error record: the last failure of a target.
package net.syralia.dbrepl;

import java.util.Date;

public class ReplError {

    private final String reason;
    private final int httpCode;
    private final String message;
    private final String details;
    private final String server;
    private final Date time = new Date();

    public ReplError(String reason, int httpCode, String message, String details, String server) {
        this.reason = reason;
        this.httpCode = httpCode;
        this.message = message;
        this.details = details;
        this.server = server;
    }

    public String getReason() { return reason; }
    public int getHttpCode() { return httpCode; }
    public String getMessage() { return message; }
    public String getDetails() { return details; }
    public String getServer() { return server; }
    public Date getTime() { return time; }
}

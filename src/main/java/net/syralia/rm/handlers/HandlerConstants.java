/*
 * Names the element tags read from requests and written in replies, plus the literal markup
 * fragments, whose names start with X_, that handlers append directly to build result documents.
 */
package net.syralia.rm.handlers;

/**
 * Some common constants used by Handler classes.
 *
 */
public class HandlerConstants {
    public static final String DT = "devicetype";
    /**
     * XML declaration that starts every reply document.
     */
    public static final String X_HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";

    public static final String RESULT = "result";
    public static final String X_RESULT = "<result>";

    public static final String ID = "id";
    public static final String ERROR = "error";
    public static final String STATUS = "status";
    public static final String DEV_TYPE = "device_type";
    public static final String SERVICE = "service";
    public static final String OFFERING = "offering";
    public static final String ALLOWED_SERVICE = "allowedser";

    public static final String ACCOUNT = "account";
    public static final String X_ACCOUNT = "<account>";
    /**
     * Same text as SERV_NAME, so both resolve to the name tag; the surrounding element decides the
     * meaning.
     */
    public static final String ACCT_NAME = "name";
    public static final String ACCT_INFO = "acct_info";
    public static final String LOGIN = "login";
    public static final String PWD = "password";
    public static final String X_END_ACCT = "</account>";

    public static final String SERVICE_HOST = "service_host";
    public static final String SERV_NAME = "name";
    public static final String SERV_IP = "ip";
    public static final String SERV_HOST = "host";
    public static final String SERV_REP = "reptarget";
  
    /**
     * Closes the element opened by X_RESULT; handlers append it last.
     */
    public static final String X_END_RESULT = "</result>";
    public static final String YES = "yes";

    public static final String LKA = "lka";
}

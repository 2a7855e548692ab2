// Stand-in for the host platform's remote application protocol: a handler of one named request.
package net.syralia.appproto;

public interface Handler {

    public String getName();

    public String getAppName();

    public Result execute(ParameterSource ps) throws BadParameterException;
}

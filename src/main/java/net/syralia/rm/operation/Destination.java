package net.syralia.rm.operation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

/**
 * Builds redirect URLs of the form host/?account=name.
 */
public class Destination
    {
    private static final String SLASH = "/";
    private static final String QUERY = "?account=";
    private String hostName;
    private String accountName;
    
    public Destination(String host, String acct)
	{
	hostName = host;
	accountName = acct;
	}

    public URL toURL()
	{
	if(!hostName.endsWith(SLASH))
	    hostName = hostName + SLASH;

	String host = hostName;
	if(accountName != null && accountName.length() > 0)
	    host = host + QUERY + accountName;

	try
	    {
	    // java.net.URL needs a protocol, so a bare host or IP address is malformed and yields
	    // null.
	    return new URL(host);
	    }
	catch(MalformedURLException mue)
	    {
	    }

	return null;
	}

    /**
     * Gives at most two URLs, host name first and then IP address. An unknown service or malformed
     * entries are left out, so the list may be empty.
     */
    public static List create(String sp, String acct)
	{
	List list = new ArrayList();
	
	Service p = getService(sp);
	if(p != null)
	    {
	    String hostName = p.getHostName();
	    String ipAddr = p.getIpAddress();
	    
	    URL hostname = hostName != null ? new Destination(hostName, acct).toURL() : null;
	    if(hostName != null && hostname != null)
		list.add(hostname);
	    
	    URL ipaddr = ipAddr != null ? new Destination(ipAddr, acct).toURL() : null;
	    if(ipAddr != null && ipaddr != null)
		list.add(ipaddr);
	    }
	
	return list;
	}
    
    // get the service for this id.
    
    private static Service getService(String serviceName)
	{
	try
	    {
	    return getRM().getService(serviceName);
	    }
	catch(Exception e)
	    {
	    return null; 
	    }
	}
    
    // get the rm
    
    private static RelationshipManager getRM()
	{
	return new RelationshipManager();
	}
    }

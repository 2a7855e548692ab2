/*
 * Builds redirect URLs for an account from the host name and IP address of its named service, as
 * looked up through RelationshipManager.
 */
package net.syralia.rm.operation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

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
	// The slash is stored back into hostName, so it stays for later calls. Host "h" with account
	// "alpha" gives "h/?account=alpha"; a null or empty account leaves just "h/".
	if(!hostName.endsWith(SLASH))
	    hostName = hostName + SLASH;

	String url = hostName;
	if(accountName != null && accountName.length() > 0)
	    url = url + QUERY + accountName;

	try
	    {
	    return new URL(url);
	    }
	catch(MalformedURLException mue)
	    {
	    }

	// java.net.URL rejects a string with no protocol, so a bare host value ends here as null.
	return null;
	}

    public static List create(String serviceName, String acct)
	{
	List list = new ArrayList();
	
	// A missing service or a failed lookup gives an empty list.
	Service service = getService(serviceName);
	if(service != null)
	    {
	    String hostName = service.getHostName();
	    String ipAddr = service.getIpAddress();
	    
	    URL hostUrl = hostName != null ? new Destination(hostName, acct).toURL() : null;
	    if(hostName != null && hostUrl != null)
		list.add(hostUrl);
	    
	    URL ipUrl = ipAddr != null ? new Destination(ipAddr, acct).toURL() : null;
	    if(ipAddr != null && ipUrl != null)
		list.add(ipUrl);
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

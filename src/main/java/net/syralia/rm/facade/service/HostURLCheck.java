package net.syralia.rm.facade.service;

import java.net.URL;

import net.syralia.rm.facade.Service;

public class HostURLCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception
  {
    Service s = sa.getService();
    // A null or empty host is skipped; the value is only parsed, never opened.
    String host = s.getHostName();
    // constructing the URL throws MalformedURLException on invalid input
    if( host != null && host.length() > 0 )
      new URL(host);
  }
}

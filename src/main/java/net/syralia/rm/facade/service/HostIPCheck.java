package net.syralia.rm.facade.service;

import java.net.MalformedURLException;
import java.net.URL;

import net.syralia.rm.facade.Service;

public class HostIPCheck implements Verifier
{
  public void verify(ServiceAction sa)
  throws Exception, MalformedURLException
  {
    Service s = sa.getService();
    // A null or empty value is skipped here; AddParamCheck decides whether one is required.
    String ip = s.getIpAddress();
    // constructing the URL throws MalformedURLException on invalid input
    if( ip != null && ip.length() > 0 )
      new URL(ip);
  }
}

/*
 * Holds one set of login details for a service on a device. The device is kept as an identifier.
 * All fields but the service can be changed after construction. Accounts sort by device ID, then
 * by service name.
 */
package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

public class DeviceAccount
   implements Comparable
{
	private String name;
	private Identifier deviceID;
	private String service;
	private String userName;
	private String password;
	private String info;

	public DeviceAccount(String deviceID, String name, String service,
	                     String user, String password)
	{
		// The info field defaults to the empty string.
		this(deviceID, name, service, user, password, "");
	}

	public DeviceAccount(String deviceID, String name, String service,
	                     String user, String password, String info)
	{
		// A string ID is wrapped in DeviceIdentifier, which uppercases it, so "ab12" and "AB12"
		// give equal identifiers.
		this(new DeviceIdentifier(deviceID), name, service, user, password, info);
	}

	public DeviceAccount(Identifier deviceID, String name, String service,
	                     String user, String password, String info)
	{
		this.name = name;
		this.deviceID = deviceID;
		this.service = service;
		this.userName = user;
		this.password = password;
		this.info = info;
	}

	/**
	@return the Account "name"
	 */
	public String getName()
	{
		return name;
	}
	
	public void setName(String s)
	{
		name=s;
	}

	/**
	@return the deviceID
	 */
	public String getDeviceID()
	{
		// Returns the text form of the identifier; a null identifier throws NullPointerException
		// here.
		return deviceID.toString();
	}

	/**
	@return the deviceID
	 */
	public Identifier getDeviceIdentifier()
	{
		return deviceID;
	}

	public void setDeviceIdentifier(Identifier s)
	{
		deviceID=s;
	}

	/**
	@return the serviceName
	 */
	public String getService()
	{
		return service;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String s)
	{
		userName = s;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(String s)
	{
		password = s;
	}

	public String getInfo()
	{
		return info;
	}

	public void setInfo(String i)
	{
		info = i;
	}

	public String toString()
	{
		// Joins all six fields with ':' and includes the password, e.g. "AB12:home:mail:bob:pw:"
		// when info is empty.
		return deviceID.toString() + ":" + name + ":" + service + ":" + userName + ":"	+
			password + ":" + info;
	}
	
	// Orders accounts by device ID followed by service name.
	public int compareTo(Object o) throws ClassCastException
	{
		// Compares the text forms, so different Identifier implementations still order together.
		// Casting a non-DeviceAccount throws ClassCastException, and a null service throws
		// NullPointerException when the device IDs tie.
		int c = deviceID.toString().compareTo(((DeviceAccount)o).deviceID.toString());
		return c != 0 ? c : service.compareTo(((DeviceAccount)o).service);
	}	
}

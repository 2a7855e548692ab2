/*
 * Read-only view of a managed device for display. Type, ID and last-used time are read live from
 * the device. Restriction, registration, offering name and status are looked up once, when the
 * view is built. Every setter throws UnsupportedOperationException.
 */
package net.syralia.rm.facade;

import java.util.Date;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.util.log.Log;

public class ManagedDeviceInfo
{
	private ManagedDevice device;
	private String offeringName;
	private String deviceStatus;
	private boolean restricted;
	private boolean registered;

	protected ManagedDeviceInfo(ManagedDevice md)
	{
		device=md;
		// A new RelationshipManager is made for each view, so every device in a list gets its own
		// lookups.
		RelationshipManager rm = new RelationshipManager();
	  	DeviceIdentifier di = rm.getDID(md.getDeviceID());
		try 
		{
			// The lookups run in order and stop at the first PersistenceException. For example, if
			// isRegistered fails, registered stays false, the status stays null and the offering
			// name becomes "unknown".
			restricted = rm.isRestricted(di);
			registered = rm.isRegistered(di);
			offeringName = rm.getDeviceOfferingName(di);
			deviceStatus = rm.getDeviceStatus(di);
		} catch (PersistenceException e)
		{
			Log.log(this,e.toString(),4,16);
			// Only the offering name gets a fallback; the other fields keep what they had before
			// the failure.
			offeringName = "unknown";
		}
	}
	
	public String getDeviceStatus()
	{
		return deviceStatus;
	}
	public void setDeviceStatus(String st)
	{
		// Lookups are fixed at construction, so changing them through this view is refused.
		throw new UnsupportedOperationException("setDeviceStatus");
	}
	
	public String getDeviceType()
	{
		return device.getDeviceType();
	}
	public void setDeviceType(String dt)
	{
		throw new UnsupportedOperationException("setDeviceType");
	}
	
	public String getDeviceID()
	{
		return device.getDeviceID();
	}
	public void setDeviceID(String id)
	{
		throw new UnsupportedOperationException("setDeviceID");
	}
	
	public Date getLastUsed()
	{
		return device.getLastUsed();
	}
	public void setLastUsed(Date time)
	{
		throw new UnsupportedOperationException("setLastUsed");
	}
	
	public String getOfferingName()
	{
		return offeringName;
	}
	public void setOfferingName(String name)
	{
		throw new UnsupportedOperationException("setOfferingName");
	}
	
	public boolean isRestricted()
	{
		return restricted;
	}
	public void setRestricted(boolean rest)
	{
		throw new UnsupportedOperationException("setRestricted");
	}

	public boolean isRegistered()
	{
		return registered;
	}
	public void setRegistered(boolean registered)
	{
		throw new UnsupportedOperationException("setRegistered");
	}
}

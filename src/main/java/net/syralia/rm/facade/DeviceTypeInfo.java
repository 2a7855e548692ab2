/*
 * Wraps a device-type string; it displays as that string and sorts by it.
 */
package net.syralia.rm.facade;

public class DeviceTypeInfo
	implements Comparable
{
	private String deviceType;
	
	public DeviceTypeInfo(String dt)
	{
		deviceType = dt;
	}
	
	public String toString()
	{
		return deviceType;
	}

	public String getDeviceType()
	{
		return deviceType;
	}
	
	public void setDeviceType(String dt)
	{
		deviceType=dt;
	}
	
	public int compareTo(Object o) throws ClassCastException
	{
		// Case-sensitive ordering; a null type or a non-DeviceTypeInfo argument throws.
		return deviceType.compareTo(((DeviceTypeInfo)o).getDeviceType());
	}
}

/*
 * Device identifier backed by an API identifier whose text is always stored uppercase. Equality,
 * hashing and ordering all follow that uppercased text.
 */
package net.syralia.rm.facade;

import net.syralia.dp.apiint.APIDeviceIdentifier;
import net.syralia.protocol.common.Identifier;

public class DeviceIdentifier implements Identifier, Comparable
{
	private APIDeviceIdentifier deviceID;
	
	public DeviceIdentifier(String id)
	{
		// Uppercasing makes IDs that differ only in case equal; a null id throws
		// NullPointerException.
		deviceID = new APIDeviceIdentifier(id.toUpperCase());
	}
	
	public int hashCode()
	{
		return deviceID.hashCode();
	}
	
   public boolean equals(Object id)
   {
	   if(id == null) 
		   return false;
	   if(!(id instanceof DeviceIdentifier))
		   return false;
	   // Only a DeviceIdentifier can be equal, and then only when the text forms match.
	   return deviceID.toString().equals(id.toString());
   }
   
   public byte[] getBytes()
   {
	   return deviceID.getBytes();
   }

	public int compareTo(Object id)
	{
	   // A null or foreign argument throws ClassCastException, not NullPointerException.
	   if(id == null) 
		   throw new ClassCastException();
	   if(!(id instanceof DeviceIdentifier))
		   throw new ClassCastException();
	   return deviceID.toString().compareTo(id.toString());
		
	}
	
	public String toString()
	{
		return deviceID.toString();
	}
}

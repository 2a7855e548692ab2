/*
 * Device-set information, built from a range start with a count or from a list, plus an offering
 * name. The name reads "unknown" until it is set.
 */
package net.syralia.rm.facade;

import java.util.List;

import net.syralia.dp.apisrvint.DeviceSetInformation;
import net.syralia.protocol.common.Identifier;

public class DeviceSetInfo extends DeviceSetInformation
{
	private final static String UNKNOWN = "unknown";
	private String offeringName;
	
	public DeviceSetInfo(Identifier rangeStart, int count)
	{
		super(rangeStart, count);
		offeringName = UNKNOWN;
	}
	
	public DeviceSetInfo(List deviceList)
	{
		super(deviceList);
		offeringName = UNKNOWN;
	}

	
	public String getOfferingName()
	{
		return offeringName;
	}
	
	public void setOfferingName(String name)
	{
		this.offeringName = name;
	}
}

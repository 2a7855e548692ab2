/*
 * Shows managed devices one page at a time. Paging state (total, page size, from/to range) lives
 * in the throttled list and is passed through unchanged. Each page the throttle returns is turned
 * into a list of ManagedDeviceInfo views.
 */
package net.syralia.rm.facade;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.apisrvint.ThrottledDeviceList;

public class DeviceListDisplay
{
	private ThrottledDeviceList throttle;

	public DeviceListDisplay(int pageSize)
	{
		throttle = new ThrottledDeviceList(pageSize);
	}

	public List getItems(int page)
	{
		return createList(throttle.getItems(page));
	}

	/**
	 * The direction flag goes straight to the throttle, which decides which page it means.
	 */
	public List getItems(boolean dir)
	{
		return createList(throttle.getItems(dir));
	}
	
	/**
	 * Each element must be a ManagedDevice or a ClassCastException is thrown. Each
	 * ManagedDeviceInfo runs several relationship-manager lookups while it is built, so the cost
	 * of a page grows with its size.
	 */
	private List createList(Iterator iter)
	{
		List devices = new ArrayList();
		while(iter.hasNext())
		{
			ManagedDevice md = (ManagedDevice)iter.next();
			devices.add(new ManagedDeviceInfo(md));
		}
		return devices;
	}

	public void setTotal(int total)
	{
		throttle.setTotal(total);
	}
	
	public int getTotal()
	{
		return throttle.getTotal();
	}
	
	public void setPageSize(int pageSize)
	{
		throttle.setPageSize(pageSize);
	}
	
	public int getPageSize()
	{
		return throttle.getPageSize();
	}

	public int getFrom()
	{
		return throttle.getFrom();
	}
	
	public int getTo()
	{
		return throttle.getTo();
	}
	
	public void refresh()
	{
		throttle.refresh();
	}
}

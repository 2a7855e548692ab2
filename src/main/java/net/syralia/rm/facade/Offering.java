/*
 * Named offering that groups a collection of services. Its restricted flag starts false. Offerings
 * sort by name.
 */
package net.syralia.rm.facade;

import java.util.Collection;

public class Offering
   implements Comparable
{
	private String name;
	private Collection services;
	private boolean restricted;
	
	public Offering(String name)
	{
		// Leaves services null until setServices is called.
		this(name, null);
	}

	public Offering(String name, Collection s)
	{
		this.name = name;
		this.services = s;
		this.restricted = false;
	}

	/**
	@return the offering name
	 */
	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	@return the services
	 */
	public Collection getServices()
	{
		// Returns the stored collection itself, so changes through it affect this offering.
		return services;
	}

	public void setServices(Collection c)
	{
		services = c;
	}

	public boolean isRestricted()
	{
		return restricted;
	}

	public void setRestricted(boolean restricted)
	{
		this.restricted = restricted;
	}
	
	public int compareTo(Object o) throws ClassCastException
	{
		// Case-sensitive name order; a null name or a non-Offering argument throws.
		return name.compareTo(((Offering)o).name);
	}
}

package net.syralia.rm.facade;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.syralia.util.util.PageIterator;

/**
 * Utility class for managing setting of the data to be displayed
 * in a table and sorting on the basis of a specified key (a column)
 * 
 */
@SuppressWarnings ("unchecked")
public class OfferingList extends PageIterator
{
	// Defaults to 0, which is SORT_NAME.
	private int sortKey;
	private boolean sortAscending = true;

	public static final int SORT_NAME = 0;
	public static final int SORT_STATUS_RESTRICTED = 1;

	public OfferingList(List list, int pageSize)
	{
		super(list, pageSize);

	}

	/**
	 * @return Returns the sortKey.
	 */
	public int getSortKey()
	{
		return sortKey;
	}

	/**
	 * @param sortKey
	 *           The sortKey to set.
	 */
	public void setSortKey(int sortKey)
	{
		this.sortKey = sortKey;
	}

	/**
	 * @return Returns the sortAscending.
	 */
	public boolean isSortAscending()
	{
		return sortAscending;
	}

	/**
	 * @param sortAscending
	 *           The sortAscending to set.
	 */
	public void setSortAscending(boolean sortAscending)
	{
		this.sortAscending = sortAscending;
	}

	public void sort()
	{
		// Sorts the backing list in place, then calls reset() after the reorder. Collections.sort
		// is stable, so equal items keep their prior order.
		Collections.sort(itemList, new OfferingComparator());
		// Reversing after the sort also flips the order of equal items.
		if (!sortAscending)
			Collections.reverse(itemList);
		reset();
	}

	// A new list takes the current key and direction at once.
	public void setItemList(List offeringList)
	{
		super.setItemList(offeringList);
		// sort with the current sort key:
		sort();
	}

	protected class OfferingComparator implements Comparator
	{
		public OfferingComparator()
		{
			// blank
		}

		public int compare(Object obj1, Object obj2) throws ClassCastException
		{
			Offering o1 = (Offering)obj1;
			Offering o2 = (Offering)obj2;
			
			switch (sortKey)
			{
				// sort on offering name:
				case SORT_NAME:
					return o1.getName().compareToIgnoreCase(o2.getName());

					// sort on restricted status
				case SORT_STATUS_RESTRICTED:
					String status1, status2;
					// In ascending order, restricted offerings come first because "restricted"
					// sorts before "unrestricted".
					if (o1.isRestricted()) status1 = "restricted";
					else status1  = "unrestricted";
					if (o2.isRestricted()) status2 = "restricted";
					else status2  = "unrestricted";
					return status1.compareToIgnoreCase(status2);
						
					// Unknown keys fall back to name order.
					default:
					return o1.getName().compareToIgnoreCase(o2.getName());
			} // switch
		}
	} // OfferingComparator
}

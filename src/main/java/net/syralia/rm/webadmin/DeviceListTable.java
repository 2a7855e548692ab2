/*
 * Builds an HTML table of devices whose columns come from an AttributeDisplayList. A fixed set of
 * system columns comes first, followed by custom attribute columns taken from each table in the
 * AttributeRegistry. The constructor builds the header, then one Record row per device, then
 * validates the whole table. Header entries and row cells are added with the same conditions, in
 * the same order, with custom attributes sorted by name in both. This keeps each cell under its
 * own heading, so any change to one side must be mirrored on the other.
 */
package net.syralia.rm.webadmin;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.syralia.dp.apisrvint.DeviceFirmware;
import net.syralia.dp.apisrvint.DeviceManagerImpl;
import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.Attribute;
import net.syralia.dp.attributes.AttributeRegistry;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.webadmin.AttributeLabelConstants;
import net.syralia.fw.application.VersionHelper;
import net.syralia.rm.db.ManagedDeviceOffering;
import net.syralia.util.web.Table;
import net.syralia.util.web.TableEntry;
import net.syralia.util.web.TableHeaderEntry;
import net.syralia.util.web.TableMember;

public class DeviceListTable extends Table implements AttributeLabelConstants {
	
	/**
	 * deviceList must hold only ManagedDeviceOffering objects, otherwise the cast throws
	 * ClassCastException. Rows appear in list order, and this class does no sorting of its own.
	 * sortKey and sortAscending only mark header entries.
	 */
	public DeviceListTable( List deviceList, AttributeDisplayList dispList, String sortKey, boolean sortAscending) 
			throws CustomAttributesException {

		super( "Device List");

		this.attributeDisplayList = dispList;	
		this.attributeRegistry = AttributeRegistry.getInstance();
		this.sortKey = sortKey;
		this.sortAscending = sortAscending;

		createDisplayHeader();

		TableMember tableBody = getBody();

		Iterator di = deviceList.iterator();
		while ( di.hasNext() ) {
			ManagedDeviceOffering dev = (ManagedDeviceOffering)di.next();
			tableBody.add(createDisplayRecord( dev ));
		}
		// A validation failure is printed and then rethrown as an unchecked RuntimeException that
		// keeps only the original message.
		try {
			validate();
		} catch ( Exception e ) {
			e.printStackTrace();
			throw new RuntimeException( e.getMessage() );
		}
	}

	/**
	 * System columns use their own display IDs, such as "core:deviceId". Custom columns are added
	 * by walking owners and then their tables in the registry's iteration order.
	 * createDisplayRecord walks the registry the same way. Only the firmware and connection-status
	 * columns are sortable.
	 */
	public TableMember createDisplayHeader() throws CustomAttributesException {
		TableMember header = getHeader();
		appendSystemHeader( header, "core:deviceId", "Device ID", "deviceId", sortKey, sortAscending, true );
		appendSystemHeader( header, "relmgr:offering", "Offering", "offering", sortKey, sortAscending, true );
		appendSystemHeader( header, "core:deviceType", "Type", "deviceType", sortKey, sortAscending, true );
		appendSystemHeader( header, "core:restricted", "Status", "restricted", sortKey, sortAscending, true );
		appendSystemHeader( header, "core:lastUsed", "Last Use", "lastUsed", sortKey, sortAscending, true );		
		appendSystemHeader( header, "core:hostName", "Host Name", "hostName", sortKey, sortAscending, true );
		appendSystemHeader( header, "core:ipAddr", "IP Address", "ipAddr", sortKey, sortAscending, true );
		appendSystemHeader( header, "core:fwVersion", "Firmware Version", "fwVersion", sortKey, sortAscending, false );
		appendSystemHeader(header, "core:connStatus", "Connection Status", "connStatus", sortKey, sortAscending, false);

		if ( attributeRegistry != null ) {
			Iterator iOwners = attributeRegistry.getAttributeOwners().iterator();
			while ( iOwners.hasNext() ) {
				Iterator iTables = attributeRegistry.get((String)iOwners.next()).iterator();		
				while ( iTables.hasNext() ) {
					AttributeTable attribTable = (AttributeTable)iTables.next();
					appendDisplayHeader( header, attribTable  );
				}
			}
		}
		return header;
	}	

	/**
	 * A column is added only if its ID is in the display list. It is marked as the sorted column
	 * only when its key equals the current sortKey, so a null sortKey throws NullPointerException.
	 * The ascending flag is copied onto every entry, even unsorted ones.
	 */
	private void appendSystemHeader( TableMember header, String id, String heading, String key, String sortKey, boolean sortAscending, boolean sortable ) { 
		if ( attributeDisplayList.contains(id)) {
			TableHeaderEntry entry = new TableHeaderEntry( heading, key );
			entry.setSortable(sortable);
			entry.setSort( sortKey.equals(key) );
			entry.setSortAscending(sortAscending);
			header.add(entry);
		}
	}

	/**
	 * A table contributes columns only if its table ID is selected. Within it, each attribute
	 * appears only if its own ID, built from the table ID and the attribute, is also selected.
	 */
	public void appendDisplayHeader( TableMember header, AttributeTable table ) throws CustomAttributesException {
		String tableId = AttributePickList.createTableId(table);
		if ( attributeDisplayList.containsTableId(tableId) ) {

			List attributes = table.getAttributeNames().getAttributes();

			sortAttributesByName( attributes );

			Iterator ai = attributes.iterator();
			while ( ai.hasNext() ) {

				Attribute a = (Attribute)ai.next();
				String attributeId = AttributePickList.createAttributeId( tableId, a );
				if ( attributeDisplayList.contains( attributeId )) {
					header.add( createHeaderEntry(a) );
				}
			}
		}
	}
	
	/**
	 * Uses the attribute's displayName property as the heading and falls back to its name when
	 * that property is missing. The attribute name becomes the entry's identifier.
	 */
	private TableHeaderEntry createHeaderEntry( Attribute a ) {
		String name = a.getProperty("displayName");
		if ( name == null ) {
			name = a.getName();
		}
		TableHeaderEntry entry = new TableHeaderEntry( name );
		entry.setSortable(false);
		entry.setSort(false);
		entry.setFormat("normal");
		entry.setIdentifier(a.getName());
		entry.setDescription(a.getProperty("description"));
		return entry;
	}

	/**
	 * The row identifier, device type and restricted flag ("true"/"false") are stored on the
	 * Record whatever columns are shown. This keeps them available to row-level rendering apart
	 * from the visible "Restricted"/"Unrestricted" text. Each cell below is guarded by the same
	 * display ID as its header in createDisplayHeader.
	 */
	private TableMember createDisplayRecord(ManagedDeviceOffering device) throws CustomAttributesException {

		Record record = new Record();
		record.setIdentifier( device.getDeviceID().toString());
		record.setDeviceType( device.getDeviceType());
		record.setRestricted( device.getRestricted() ? "true" : "false" );
		if ( attributeDisplayList.contains("core:deviceId")) {
			record.add( new TableEntry( device.getDeviceID() ));
		}
		if ( attributeDisplayList.contains("relmgr:offering")) {
			record.add( new TableEntry( device.getOffering() ));
		}
		if ( attributeDisplayList.contains("core:deviceType")) {
			record.add( new TableEntry( device.getDeviceType() ));
		}
		if ( attributeDisplayList.contains("core:restricted")) {
			record.add( new TableEntry( device.getRestricted() ? "Restricted" : "Unrestricted" ));
		}
		if ( attributeDisplayList.contains("core:lastUsed")) {
			// The plain value is the last-used time, or "n/a". The special value wraps that time
			// in a link that calls openWindowConn with the device ID. No link is made when there
			// is no time.
			String link = "<a href=\"javascript:openWindowConn('"+device.getDeviceID()+"')\">";
			TableEntry te = new TableEntry( device.getLastUsed() == null ? "n/a" : device.getLastUsed().toString());
			te.setValueSpecial( device.getLastUsed() == null ? "n/a" : 
								(link+device.getLastUsed().toString()+"</a>" ));
			record.add(te);
		}		
		if ( attributeDisplayList.contains("core:hostName")) {
			record.add( new TableEntry( device.getHostName()));
		}
		if ( attributeDisplayList.contains("core:ipAddr")) {
			record.add( new TableEntry( device.getLKA() ));
		}
		if ( attributeDisplayList.contains("core:fwVersion")) {
			// Format fwVersion if not null
			String fwVersion = "n/a";
			// The version is read from the managed device's firmware map entry under key "0". When
			// that entry is missing, the cell shows "n/a".
			DeviceManagerImpl dm = DeviceManagerImpl.getInstance();
			DeviceFirmware df = (DeviceFirmware)dm.getManagedDevice(device.getDeviceID()).getDeviceFirmware().get("0");
			if(df != null)
				fwVersion = VersionHelper.formatVersion(df.getVersion());
			record.add( new TableEntry(fwVersion));
		}
		if ( attributeDisplayList.contains("core:connStatus")) {
			String connStat = device.isConnected()?"Connected":"Disconnected";
			record.add( new TableEntry(connStat ) );
		}
		if ( attributeRegistry != null ) {
			Iterator iOwners = attributeRegistry.getAttributeOwners().iterator();
			while ( iOwners.hasNext() ) {
				Iterator iTables = attributeRegistry.get((String)iOwners.next()).iterator();		
				while ( iTables.hasNext() ) {
					AttributeTable attribTable = (AttributeTable)iTables.next();
					appendDisplayRecord( record, device.getDeviceID().toString(), attribTable );
				}
			}
		}
		return record;
	}

	/**
	 * Exactly one matching record: its attributes are used without the first one. No match: the
	 * table's attribute definitions are used. More than one match: throws
	 * CustomAttributesException. The list is then sorted by name so cell order matches
	 * appendDisplayHeader, and only the selected attributes add a value cell.
	 */
	private void appendDisplayRecord( TableMember displayRecord, String deviceId, AttributeTable table ) throws CustomAttributesException {
		String tableId = AttributePickList.createTableId(table);

		if ( attributeDisplayList.containsTableId(tableId) ) {

			List matches = table.getAttributes( deviceId );
			List attributes;
			if ( matches.size() == 1 ) {
				attributes = ((AssignedAttribute)matches.iterator().next()).getAttributes();
				// Skip the first attribute of the matched record
				if ( attributes.size() > 0 ) {
					attributes = attributes.subList(1,attributes.size());
				}
			} else if (matches.size() != 0 ) {
				throw new CustomAttributesException("Invalid number of records returned on a query: " + matches.size() );
			} else {
				attributes = table.getAttributeNames().getAttributes();				
			}

			sortAttributesByName( attributes );

			Iterator ai = attributes.iterator();			
			while ( ai.hasNext() ) {

				Attribute a = (Attribute)ai.next();
				String attributeId = AttributePickList.createAttributeId(tableId,a);
				if ( attributeDisplayList.contains( attributeId )) {
					displayRecord.add(new TableEntry(a.getValue()));
				}
			} 
		}
	}

	/**
	 * Sorts in place by copying through a TreeSet with AttributeNameComparator. Attributes whose
	 * names compare equal collapse to one, so names "zone", "alpha", "zone" leave "alpha", "zone".
	 * The list must support clear and addAll.
	 */
	private void sortAttributesByName( List attributes ) {		
		Set sorter = new TreeSet( new AttributeNameComparator() );
		sorter.addAll(attributes);
		attributes.clear();
		attributes.addAll(sorter);		
	}

	private AttributeDisplayList attributeDisplayList;	
	private boolean sortAscending;
	private String sortKey;
	private AttributeRegistry attributeRegistry;

	/**
	 * Row type that also carries the device type and restricted flag, apart from its visible
	 * cells.
	 */
	public class Record extends TableMember {
		public void setDeviceType( String deviceType ) {
			this.deviceType = deviceType;
		}
		public String getDeviceType() {
			return deviceType;
		}
		public void setRestricted( String restricted ) {
			this.restricted = restricted;
		}
		public String getRestricted() {
			return restricted;
		}
		private String deviceType;
		private String restricted;
	}

	/**
	 * Orders attributes by String.compareTo on their names, which is case-sensitive: "Zeta" sorts
	 * before "alpha" because upper-case letters come first. A null argument or a non-Attribute
	 * argument throws instead of being ordered.
	 */
	public class AttributeNameComparator implements Comparator {

		public int compare(Object o1, Object o2) {
			if ( o1 != null && o2 != null ) {
				if ( o1 instanceof Attribute && o2 instanceof Attribute ) {
					Attribute a1 = (Attribute)o1;
					Attribute a2 = (Attribute)o2;		
					return a1.getName().compareTo(a2.getName());
				} else {
					throw new RuntimeException( "Attempt to compare non-Attribute object");
				}
			} else {
				throw new NullPointerException( "Attempt to compare null object" );
			}		
		}
	}
}

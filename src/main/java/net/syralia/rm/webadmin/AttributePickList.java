package net.syralia.rm.webadmin;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.syralia.dp.apisrvint.ProductHelper;
import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.Attribute;
import net.syralia.dp.attributes.AttributeRegistry;
import net.syralia.dp.attributes.AttributeTable;
import net.syralia.dp.webadmin.AttributeLabelConstants;

/**
 * AttributePickList encapsulates two Collections types: ArrayList and Set.
 * The structure built here is used for displaying the Select Attributes page.
 * It is composed of groups of objects representing table contents grouped by table owner.
 * Table contents of tables owned by the same owner are grouped under the owner group.
 * Each row contains the displayName and the associated fieldId for the attribute.
 * @see net.syralia.rm.webadmin.AttributeDisplayList
 */
public class AttributePickList
    extends ArrayList
    implements AttributeLabelConstants
{

	/**
	 * The registry is read once, in the constructor; a later registration does not show up in a
	 * list that has already been built.
	 */
	private AttributeRegistry attributeRegistry;
    private AttributeDisplayList displayList;

    /**
     * Sole constructor - builds the list from the registered attributes.
     * @param dispList - list of items to display to user
     */
    public AttributePickList (AttributeDisplayList dispList)
    {
        // The display list must be assigned before buildList runs, because every item reads it to
        // set its displayed flag.
        this.displayList = dispList;
		this.attributeRegistry = AttributeRegistry.getInstance();
		this.buildList();
    }
        
    /**
     * Populates the list with instances of the inner class AttributePickListSubset.
     */
	private void buildList()
	{
		// The AttributeRegistry may not be available to the application during startup
		// Add the System Attributes first
		this.createSystemAttributePickListSubset();
        // Tack on additional attributes registered by the attribute owners
        if (this.attributeRegistry != null ) {
            // attribute owners are the keys to the Registry map. They own one or more Table objects 
            Set owners = this.attributeRegistry.getAttributeOwners();
            // The system subset is always element 0. Owner subsets follow in the order the
            // registry's owner set iterates; the list itself is never sorted by owner name.
            Iterator ownerIterator = owners.iterator();
            while (ownerIterator.hasNext()){
                String ownerName = (String)(ownerIterator.next());
                AttributePickListSubset subset = 
                    this.new AttributePickListSubset(ownerName);
                Iterator tableIterator = 
                    this.attributeRegistry.get(ownerName).iterator();
                // the attributes of all tables of one owner go into the same
                // TreeSet associated with the owner (AttributePickListSubset)
                while (tableIterator.hasNext()) {
                    // All tables of one owner merge into a single subset, so the page shows one
                    // group per owner, not one per table.
                    AttributeTable table = (AttributeTable)tableIterator.next();
                    // populate a TreeSet of actual Table attributes
                    // PickListItems are sorted in the set by fieldId (table:attr)
                    Set attributes = this.createPickListSet(table, ownerName);
                    // The first table's set becomes the subset's own set, and later tables are
                    // added into it. Items whose fieldId already exists in the set are dropped by
                    // the TreeSet.
                    if (subset.getAttributes() == null) {
                        subset.setAttributes(attributes);
                    }
                    else {
                        subset.getAttributes().addAll(attributes);
                    }
                        
                }
                // An owner whose tables have no attributes still gets a subset, holding an empty
                // set.
                this.add(subset);
            }
                    
        }
	}
		
	/**
	 * Adds the System Attributes subset to the ArrayList.
	 * The offering attribute is only included for the M2M product.
	 */
	private void createSystemAttributePickListSubset()
	{
		// A TreeSet orders items by fieldId through AttributePickListItem.compareTo, not in the
		// order they are added here.
		Set attrSet = new TreeSet();
		AttributePickListItem item = 
			this.new AttributePickListItem("deviceId", "core:deviceId");
		item.setDisplayed(this.displayList.contains("core:deviceId"));
		item.setDisplayName("Device ID");
		item.setDescription("The Device Identifier");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		
		// The offering item goes into the set only when ProductHelper reports the M2M product.
		if (ProductHelper.isM2M()) {
			item = this.new AttributePickListItem("offering", "relmgr:offering");
			item.setDisplayed(this.displayList.contains("relmgr:offering"));
			item.setDisplayName("Offering");
			item.setDescription("The Device's current offering");
			item.setOwnerName("System Attributes");
			item.setTableId("system");
			attrSet.add(item);
		}
		item = this.new AttributePickListItem("deviceType", "core:deviceType");
		item.setDisplayed(this.displayList.contains("core:deviceType"));
		item.setDisplayName("Device Type");
		item.setDescription("The Device's type");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		item = this.new AttributePickListItem("restricted", "core:restricted");
		item.setDisplayed(this.displayList.contains("core:restricted"));
		item.setDisplayName("Status");
		item.setDescription("Restriction Status");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		item = this.new AttributePickListItem("lastUsed", "core:lastUsed");
		item.setDisplayed(this.displayList.contains("core:lastUsed"));
		item.setDisplayName("Last Used");
		item.setDescription("Last time the device connected");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		item = this.new AttributePickListItem("hostName", "core:hostName");
		item.setDisplayed(this.displayList.contains("core:hostName"));
		item.setDisplayName("Host Name");
		item.setDescription("Host name of the device");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		item = this.new AttributePickListItem("ipAddr", "core:ipAddr");
		item.setDisplayed(this.displayList.contains("core:ipAddr"));
		item.setDisplayName("IP Address");
		item.setDescription("IP Address of the device");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		item = this.new AttributePickListItem("fwVersion", "core:fwVersion");
		item.setDisplayed(this.displayList.contains("core:fwVersion"));
		item.setDisplayName("Firmware Version");
		item.setDescription("Firmware version of the device");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		item = this.new AttributePickListItem("connStatus", "core:connStatus");
		item.setDisplayed(this.displayList.contains("core:connStatus"));
		item.setDisplayName("Connection Status");
		item.setDescription("Connection status of the device");
		item.setOwnerName("System Attributes");
		item.setTableId("system");
		attrSet.add(item);
		// The owner name "System Attributes" must match the owner name set on each item above.
		AttributePickListSubset subset = this.new AttributePickListSubset("System Attributes", attrSet);		
		this.add(subset);
	}

	/**
	 * Creates a set of AttributePickListItem objects for the owner and the Table.
	 * @param table - an instance of AttributeTable
	 * @param ownerName - string owner name whose value is stored in the PickListItem object
	 * @return Set composed of AttributePickListItem objects
	 */
	private Set createPickListSet(AttributeTable table, String ownerName)
	{
		// This is a TreeSet keyed on fieldId. Two attributes of one table with the same name
		// produce the same fieldId, and only the first one is kept.
		Set attributes = new TreeSet();
		// compound Table and Attribute ID fieldId = table:attribute
		String tableId = createTableId(table);
		// get a set of attributes from the table
		AssignedAttribute attrs = table.getAttributeNames();
		// get the actual list of attributes from the set
		List attrList = attrs.getAttributes();
		// create a list of PickItems for the table
		Iterator attributeIterator = attrList.iterator();
		while (attributeIterator.hasNext()) {
			Attribute attribute = (Attribute)(attributeIterator.next());
			AttributePickListItem listItem = this.createPickListItem(attribute, tableId, ownerName);
			attributes.add(listItem);		
		}
		return attributes;			
	}

	/**
	 * Creates one element of the pick list set for one item in the AttributeTable being processed.
	 * @param attribute - the actual Attribute whose contents are used to populate the PickListItem fields
	 * @param tableId - the id of the AttributeTable associated with the attribute
	 * @param tableOwnerName - the owner name associated with the table
	 */
	private AttributePickListItem createPickListItem(Attribute attribute,
													 String tableId,
													 String tableOwnerName)
	{
		// attribute name displayed on the table pane  
		String name = attribute.getName();
		// compound primary key for the attribute
		String id = createAttributeId(tableId, attribute);
		// create new object to add to the Set
        AttributePickListItem item = this.new AttributePickListItem(id);
        // get display name or attribute name if none set
        String value = attribute.getProperty("displayName");
        // The fallback is the bare attribute name, not the table:attribute fieldId.
        if (value == null) {
            value = name;       // use attribute name
        }
        item.setDisplayName(value);
		// get the description for the display item
        value = attribute.getProperty("description");
		// A missing description becomes an empty string, so callers never get null from
		// getDescription.
		if (value == null) {
			value = "";
        }
		item.setDescription(value);
		// default state is not displayed - the display list may change this to displayed
		item.setDisplayed(false);
		item.setOwnerName(tableOwnerName);
		item.setTableId(tableId);
		// The flag is true only when the full fieldId is in the display list, for example
		// "net:speed", not "speed".
		item.setDisplayed(this.displayList.contains(id));
		return item;
    }
            
        
    /**
	 * Builds the fieldId as tableId:attributeName.
	 * @param tableId the name of the Table the Attribute belongs to
	 * @param attribute the attribute whose name is appended to the table id
	 */
    public static String createAttributeId(String tableId, Attribute attribute)
    {
		// For example, table "net" and attribute "speed" give "net:speed".
		return tableId + ':' + attribute.getName();
    }
        
    /**
     * 
     * @param table an AttributeTable object
     * @return the string key for the table - i.e., the name of the table
     */
    public static String createTableId(AttributeTable table)
    {
		// The table name is used directly as the id and is the prefix of every fieldId built for
		// that table.
		return table.getName();
	}

    /**
	 * Each element in the AttributePickList ArrayList is an instance of AttributePickListSubset that contains a set of attributes of one owner.
     */
	public class AttributePickListSubset
        implements Comparable 
    {

		private String ownerName;
		private String description;
        private Set attributes;
		
        
        /**
		 * Constructor
		 * @param name the name of the owner associated with the Table objects
		 */
		public AttributePickListSubset(String name)
		{
			this.ownerName = name;
		}

        /**
         * Constructor.
         * @param name the owner name associated with the Table objects
         * @param attributes a set of attributes associated with the owner
         */
        public AttributePickListSubset(String name, Set attributes)
        {
            this(name);
            this.attributes = attributes;
        }
        
		public String getOwnerName()
			{ return this.ownerName; }
		public void setOwnerName(String owner)
			{ this.ownerName = owner; }
		
		public String getDescription()
			{ return this.description; }
		public void setDescription(String description)
			{ this.description = description; }
        public Set getAttributes()
			{ return this.attributes; }
		public void setAttributes(Set attributes)
			{ this.attributes = attributes; }
        
        /**
         * Comparison method - sorts instances by owner name
         */
        public int compareTo(Object o)
        {
            // Comparison is by owner name only and is case-sensitive, so a subset with a null
            // owner name throws NullPointerException here.
            if (o == null) {
                throw new NullPointerException();
            }
            if (!(o instanceof AttributePickListSubset)) {
                throw new ClassCastException(
                        "Object cannot be compared to AttributePickListSubset");
            }
            // sort on owner name
            return this.ownerName.compareTo(((AttributePickListSubset)o).getOwnerName());
        }
	}

	/**
	 * The AttributePickListItem defines the display contents of one attribute in the pick list.
	 */
	public class AttributePickListItem
        implements Comparable
    {
		private boolean displayed;
		private String name;
		private String description = "";
		private String fieldId;
        private String displayName;
		private String ownerName;
		private String tableId;
		
		/**
		 * Constructor - the name is the same as the fieldId
		 * @param fieldId - id for the attribute, a string that uniquely identifies the name
		 */
		public AttributePickListItem(String fieldId)
		{
			// With this constructor the name equals the fieldId, for example "net:speed". The
			// two-argument constructor keeps the short name.
			this.fieldId = fieldId;
			this.name = fieldId;
		}

		/**
		 * Constructor
		 * @param name - name of the attribute
		 * @param fieldId - id for the attribute, a string that uniquely identifies the name
		 */
		public AttributePickListItem (String name, String fieldId)
		{
			this.fieldId = fieldId;
			this.name = name;
		}
        
		public String getName()
			{ return this.name; }
		public void setName(String name)
			{ this.name = name; }
		
		public String getDescription()
			{ return this.description; }
		public boolean getDisplayed()
			{ return this.displayed; }
        /**
         * Returns the attribute's displayed name
         */
        public String getDisplayName()
            { return this.displayName; }
		
		public String getFieldId()
			{ return this.fieldId; }
		public String getOwnerName()
			{ return this.ownerName; }
		public String getTableId()
			{ return this.tableId; }
		
		public void setDescription(String description)
			{ this.description = description; }
		public void setDisplayed(boolean displayed)
			{ this.displayed = displayed; }
		public void setDisplayName(String displayName)
            { this.displayName = displayName; }
		
		public void setFieldId(String fieldId)
			{ this.fieldId = fieldId; }
		public void setOwnerName(String owner)
			{ this.ownerName = owner; }
		public void setTableId(String tableId)
			{ this.tableId = tableId; }
		
        /**
         * Comparison method for objects. Sorts AttributePickListItem instances by fieldId.
         */
        public int compareTo(Object obj)
        {
            if (obj == null) {
                throw new NullPointerException();
            }
            if (!(obj instanceof AttributePickListItem)) {
                throw new ClassCastException(
                        "Object cannot be compared to AttributePickListItem");
            }
            // String.compareTo is case-sensitive, so "core:Z" sorts before "core:a". An item with
            // the same fieldId as one already in a TreeSet is treated as a duplicate.
            return this.fieldId.compareTo(((AttributePickListItem)obj).getFieldId());
        }
            
	}
}

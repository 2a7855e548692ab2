/*
 * Maps an attribute type code to the attribute name, entity type and entity name constants of
 * PersistentDevice. Only ATTR_OFFERING is recognised. For example, getName(1) returns
 * PersistentDevice.OFFERING_NAME, while any other code, such as 2, makes each of the three methods
 * throw IllegalArgumentException with the code in the message.
 */
package net.syralia.rm.attributes;

public class AttributeDetails {

    public static final int ATTR_OFFERING = 1;

    public AttributeDetails() {
    }

    public static String getName(int attrType) {
        switch (attrType) {
            case ATTR_OFFERING:
                return PersistentDevice.OFFERING_NAME;
            default:
                throw new IllegalArgumentException("AttributeDetails: Unrecognized code "+attrType);
        }
    }

    public static String getEntityType(int attrType) {
        switch (attrType) {
            case ATTR_OFFERING:
                return PersistentDevice.ENT_TYPE;
            default:
                throw new IllegalArgumentException("AttributeDetails: Unrecognized code "+attrType);
        }
    }

    public static String getEntityName(int attrType) {
        switch (attrType) {
            case ATTR_OFFERING:
                return PersistentDevice.ENT_NAME;
            default:
                throw new IllegalArgumentException("AttributeDetails: Unrecognized code "+attrType);
        }
    }


}

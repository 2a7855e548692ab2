/*
 * Loads and stores MessagesInfo objects through a PersistentMessages helper. A read takes the
 * first attribute record found for the name, copies its four message values over the defaults and
 * marks the object as existing; when nothing is found, a default MessagesInfo is returned. add is
 * the same as save, and remove deletes by name.
 */
package net.syralia.rm.attributes;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

public class MessagesManager {

    private PersistentMessages helper;

    public MessagesManager() {
	helper = new PersistentMessages();
    }

    public MessagesInfo getMessagesInfo(String name) throws CustomAttributesException {
	List attrs = helper.getMessagesAttributes(name);
	if (attrs != null) {
	    Iterator iter = attrs.iterator();
	    // Any records after the first are ignored.
	    if (iter.hasNext()) {
		AssignedAttribute attr = (AssignedAttribute)iter.next();
		// Starting from a fresh MessagesInfo puts the defaults in place before the stored values
		// replace them one by one.
		MessagesInfo messagesInfo = new MessagesInfo(name);
		messagesInfo.setConnectedMessage(getConnMsg(attr));
		messagesInfo.setUpdatingConfig(getConfMsg(attr));
		messagesInfo.setNoDialingProfilesError(getNoDPMsg(attr));
		messagesInfo.setRestrictedMessage(getRestMsg(attr));
		messagesInfo.setExists(true);
		return messagesInfo;
	    }
	}
	// Default texts with exists false, returned when the helper gives null or an empty list.
	return new MessagesInfo(name);
    }

    public void add(MessagesInfo messagesInfo) throws CustomAttributesException {
	save(messagesInfo);
    }

    public void remove(String name) throws CustomAttributesException {
	helper.remove(name);
    }

    public void save(MessagesInfo messagesInfo) throws CustomAttributesException {
	helper.setMessagesInfo(messagesInfo);
    }

    private String getConnMsg(AssignedAttribute attr) {
	return attr.getAttribute(PersistentMessages.CONNECTED);
    }

    private String getConfMsg(AssignedAttribute attr) {
	return attr.getAttribute(PersistentMessages.UPDATING);
    }

    private String getNoDPMsg(AssignedAttribute attr) {
	return attr.getAttribute(PersistentMessages.NO_DP_ERROR);
    }

    private String getRestMsg(AssignedAttribute attr) {
	return attr.getAttribute(PersistentMessages.REST_DEV_MSG);
    }

    /**
     * Sorts the given list in place and returns that same list, not a copy.
     */
    private List sorted(List strs) {
        Comparator c = new StringComparator();
        Collections.sort(strs,c);
        return strs;
    }

    //-------------------------------------------------------------------------
    //|  String comparator
    //-------------------------------------------------------------------------
    public class StringComparator implements Comparator {
        /**
         * Natural String order, which is case-sensitive, so "Zeta" sorts before "alpha"; a
         * non-String element makes the cast throw ClassCastException.
         */
        public int compare(Object o1, Object o2) {
            return ((String)o1).compareTo((String)o2);
        }
    }

}

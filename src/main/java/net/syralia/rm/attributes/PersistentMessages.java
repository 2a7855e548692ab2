/*
 * Stores named sets of user-facing message texts as single-valued records. initInfo uses the name
 * both as the record ID and as the MESSAGES_NAME attribute, so a set can be reached either way.
 */
package net.syralia.rm.attributes;

import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;
import net.syralia.dp.attributes.CustomSingle;

public class PersistentMessages extends CustomSingle {
	
	public static final String ENT_TYPE = "rm_messages";
	public static final String ENT_NAME = "RelMgr";
	
	public static final String MESSAGES_NAME = "m_nme";
	public static final String CONNECTED = "m_conn";
	public static final String UPDATING = "m_updp";
	public static final String NO_DP_ERROR = "m_ndpe";
	public static final String REST_DEV_MSG = "m_rdm";
	
	/**
	 * The five registered names match the five attributes that initInfo writes.
	 */
	public PersistentMessages() {
		super(ENT_TYPE, ENT_NAME, PersistenceManager.APP_NAME);
		addAttributeName(MESSAGES_NAME);
		addAttributeName(CONNECTED);
		addAttributeName(UPDATING);
		addAttributeName(NO_DP_ERROR);
		addAttributeName(REST_DEV_MSG);
		// Must be replicated
		// no target to replicate to
		// Must not be viewed or modified in readable form
		// not applicable
		// Other global properties
		// not applicable
	}
	
	public void setMessagesInfo(MessagesInfo info) throws CustomAttributesException {
		setAttributes(initInfo(info));
	}
	
	public void remove(String name) throws CustomAttributesException {
		removeAttributes(name);
	}

	/**
	 * Looks up by the MESSAGES_NAME attribute value, while remove goes by record ID. Both work
	 * because initInfo stores the same name in each place. Names are used as given, with no case
	 * folding.
	 */
	public List getMessagesAttributes(String name) throws CustomAttributesException {
		return getAttributes(MESSAGES_NAME, name);
	}
	
	private AssignedAttribute initInfo(MessagesInfo info) {
		AssignedAttribute aa = new AssignedAttribute(info.getName());
		aa.addAttribute(MESSAGES_NAME, info.getName());
		aa.addAttribute(CONNECTED, info.getConnectedMessage());
		aa.addAttribute(UPDATING, info.getUpdatingConfig());
		aa.addAttribute(NO_DP_ERROR, info.getNoDialingProfilesError());
		aa.addAttribute(REST_DEV_MSG, info.getRestrictedMessage());
		return aa;
	}

}

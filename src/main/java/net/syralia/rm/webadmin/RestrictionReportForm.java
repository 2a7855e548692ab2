package net.syralia.rm.webadmin;

import java.util.List;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean for the restricted report screen: the chosen restricted service or offering,
 * the restricted items to choose from and the accounts the chosen item affects.
 */
public final class RestrictionReportForm extends ActionForm {
	private String action = null;
	private String itemType = null;
	private String itemName = null;
	private String[] itemList = new String[0];
	private List affectedList = null;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String[] getItemList() {
		return itemList;
	}

	public void setItemList(String[] itemList) {
		this.itemList = itemList;
	}

	public List getAffectedList() {
		return affectedList;
	}

	public void setAffectedList(List affectedList) {
		this.affectedList = affectedList;
	}
}

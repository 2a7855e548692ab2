/*
 * Struts form bean for the offering screens, holding the edited offering's name, its restriction
 * settings and its service selections, along with paging and sort state for the offering list.
 * Struts fills it through its setters and calls reset before each population. Reset clears only
 * the edit fields. The list, paging, sort, action, service lists, pageDirection and sortNeeded
 * therefore carry over between requests while the bean lives in the session.
 * RestrictionReportServlet relies on this when it falls back to offeringName from the session's
 * offeringForm.
 */
package net.syralia.rm.webadmin;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Property names double as request parameter names, since Struts matches parameters to setters by
 * name.
 */
public final class OfferingForm extends ActionForm {
	private String action = null;
	private String subAction = null;
	private String offeringName = null;
	private boolean restricted = false;
	/**
	 * The same "dont_care" default is restored in reset, so change both together.
	 */
	private String restrictionOption = "dont_care";
	private String replacementOffering = null;
	private List allowedServices = null;
	/**
	 * Starts as an empty array rather than null, so it can be iterated before any selection
	 * arrives.
	 */
	private String[] allowedServicesSelected = new String[0];

	private List offeringList = null;
	private List availableServices = null;
	private List availableServicesSelected = null;

	private String firstTimeMsg = null; // message to present first time in
	// on offering screen
	private String unregisteredMsg = null; // message to display in the case
	// that the offering name is not
	// registered

	private int first = 0;
	private int last = 0;
	private int total = 0;
	private boolean startOfList = false;
	private boolean endOfList = false;
	/**
	 * Lists sort by "name", ascending, until a request sets otherwise; reset leaves both sort
	 * fields alone.
	 */
	private String sortKey = "name";
	private boolean sortAscending = true;

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getSubAction() {
		return subAction;
	}

	public void setSubAction(String subAction) {
		this.subAction = subAction;
	}

	public String getOfferingName() {
		return offeringName;
	}

	public void setOfferingName(String offeringName) {
		this.offeringName = offeringName;
	}

	public boolean isRestricted() {
		return restricted;
	}

	public void setRestricted(boolean trueFalse) {
		restricted = trueFalse;
	}

	public String getRestrictionOption() {
		return restrictionOption;
	}

	public void setRestrictionOption(String restrictionOption) {
		this.restrictionOption = restrictionOption;
	}

	public String getReplacementOffering() {
		return replacementOffering;
	}

	public void setReplacementOffering(String replacementOffering) {
		this.replacementOffering = replacementOffering;
	}

	public List getAllowedServices() {
		return allowedServices;
	}

	public void setAllowedServices(List allowedServices) {
		this.allowedServices = allowedServices;
	}

	public String[] getAllowedServicesSelected() {
		return allowedServicesSelected;
	}

	public void setAllowedServicesSelected(String[] servicesSelected) {
		this.allowedServicesSelected = servicesSelected;
	}

	public List getOfferingList() {
		return offeringList;
	}

	public void setOfferingList(List offeringList) {
		this.offeringList = offeringList;
	}

	public List getAvailableServices() {
		return availableServices;
	}

	public void setAvailableServices(List availableServices) {
		this.availableServices = availableServices;
	}

	public List getAvailableServicesSelected() {
		return availableServicesSelected;
	}

	public void setAvailableServicesSelected(List availableServicesSelected) {
		this.availableServicesSelected = availableServicesSelected;
	}

	public String getFirstTimeMsg() {
		return firstTimeMsg;
	}

	public void setFirstTimeMsg(String firstTimeMsg) {
		this.firstTimeMsg = firstTimeMsg;
	}

	public String getUnregisteredMsg() {
		return unregisteredMsg;
	}

	public void setUnregisteredMsg(String unregisteredMsg) {
		this.unregisteredMsg = unregisteredMsg;
	}

	public int getFirst() {
		return first;
	}

	public void setFirst(int first) {
		this.first = first;
	}

	public int getLast() {
		return last;
	}

	public void setLast(int last) {
		this.last = last;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public boolean isStartOfList() {
		return startOfList;
	}

	public void setStartOfList(boolean startOfList) {
		this.startOfList = startOfList;
	}

	public boolean isEndOfList() {
		return endOfList;
	}

	public void setEndOfList(boolean endOfList) {
		this.endOfList = endOfList;
	}

	public String getSortKey() {
		return sortKey;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public boolean isSortAscending() {
		return sortAscending;
	}

	public void setSortAscending(boolean sortAscending) {
		this.sortAscending = sortAscending;
	}

	/**
	 * Clearing restricted and the selection array matters because an unchecked checkbox or an
	 * empty multi-select sends no parameter. Struts then never calls their setters, so stale
	 * values kept in the session would otherwise remain.
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		offeringName = null;
		restricted = false;
		restrictionOption = "dont_care";
		replacementOffering = null;
		firstTimeMsg = null;
		unregisteredMsg = null;
		allowedServicesSelected = new String[0];
	}

	/**
	 * Set only from request parameters and never cleared by reset, so in a session-scoped bean an
	 * old value persists until a later request supplies a new one.
	 */
	private String pageDirection;

	public void setPageDirection(String pageDirection) {
		this.pageDirection = pageDirection;
	}

	public String getPageDirection() {
		return pageDirection;
	}

	private String sortNeeded;

	public void setSortNeeded(String sortNeeded) {
		this.sortNeeded = sortNeeded;
	}

	public String getSortNeeded() {
		return sortNeeded;
	}
}

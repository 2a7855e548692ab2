package net.syralia.rm.webadmin;

import java.util.Iterator;
import java.util.List;

import net.syralia.rm.facade.DeviceAccount;
import net.syralia.util.xml.Formatter;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Restriction Report Manager in Resource Manager.
 * It will list the device Ids and the corresponding account names which are impacted.
 * 
 */
public class RestrictionReportManager {
	/**
	 * Put in front of every RestrictionReportException message raised by the report builders.
	 */
	private final static String DRM_HEADER = "RestrictionReportManager exception: ";

	/**
	 * Converts Document to String.
	 * @param document Report output as a Document.
	 * @throws Formatter.FormatterException
	 */
	public static String getReportAsXMLString(Document document) throws Formatter.FormatterException {
		return new Formatter().format(document);
	}

	/**
	 * Generates document containing accounts impacted by offering restriction change.
	 * @param accountList List of DeviceAccounts.
	 * @param offeringName Offering name that change was made to.
	 * @throws RestrictionReportException
	 */
	public static Document getOfferingReport(List accountList, String offeringName) throws RestrictionReportException {
		// Device grouping compares each row only with the row before it, so accountList must keep
		// rows for one device next to each other. For example, rows A,A,B give two device
		// elements, A with additionalAccounts="yes" and two accounts. Rows A,B,A give three device
		// elements. An empty list gives a root element with no children.
		try {
			Document document = new DocumentImpl();

			Element reportElement = document.createElement("OfferingRestrictionReport");
			reportElement.setAttribute("name", offeringName);
			document.appendChild(reportElement);
		
			Iterator iter = accountList.iterator();
			String additionalAccounts = "";
			String deviceId = "";
			DeviceAccount deviceAccount;
			Element deviceElement = document.createElement("device");
			if (accountList.size()==0) {
				//create empty report
			}
			while (iter.hasNext()) {
				// Only a newly created device element receives "no". A later row for the same
				// device changes it to "yes".
				additionalAccounts = "no";
				deviceAccount = (DeviceAccount) iter.next();
				if (deviceId.equals(deviceAccount.getDeviceID())) {
					deviceElement.setAttribute("additionalAccounts", "yes");
				} else {
					deviceElement = document.createElement("device");
					deviceElement.setAttribute("id", deviceAccount.getDeviceID());
					deviceElement.setAttribute("additionalAccounts", additionalAccounts);
					reportElement.appendChild(deviceElement);
				}
				
				Element accountElement = document.createElement("account");
				accountElement.setAttribute("name", deviceAccount.getName());
				deviceElement.appendChild(accountElement);					
				deviceId = deviceAccount.getDeviceID();
			} //end while

			return document;
		} catch (Exception e) {
			// Any failure, such as a null list, is rethrown with the header and the original
			// message. The stack and cause are lost.
			throw new RestrictionReportException(RestrictionReportManager.DRM_HEADER + e.getMessage());
		}
	}

	/**
	 * Generates document containing accounts impacted by service restriction change.
	 * @param accountList List of DeviceAccounts.
	 * @param serviceName Service name that change was made to.
	 * @throws RestrictionReportException
	 */
	public static Document getServiceReport(List accountList, String serviceName) throws RestrictionReportException {
		// Same grouping rules as getOfferingReport: rows for one device must be adjacent, and an
		// empty list gives an empty root element.
		try {
			Document document = new DocumentImpl();

			Element reportElement = document.createElement("ServiceRestrictionReport");
			reportElement.setAttribute("name", serviceName);
			document.appendChild(reportElement);
		
			Iterator iter = accountList.iterator();
			String additionalAccounts = "";
			String deviceId = "";
			DeviceAccount deviceAccount;
			Element deviceElement = document.createElement("device");
			if (accountList.size()==0) {
				//create empty report
			}
			while (iter.hasNext()) {
				additionalAccounts = "no";
				deviceAccount = (DeviceAccount) iter.next();
				if (deviceId.equals(deviceAccount.getDeviceID())) {
					deviceElement.setAttribute("additionalAccounts", "yes");
				} else {
					deviceElement = document.createElement("device");
					deviceElement.setAttribute("id", deviceAccount.getDeviceID());
					deviceElement.setAttribute("additionalAccounts", additionalAccounts);
					reportElement.appendChild(deviceElement);
				}
				
				Element accountElement = document.createElement("account");
				accountElement.setAttribute("name", deviceAccount.getName());
				deviceElement.appendChild(accountElement);					
				deviceId = deviceAccount.getDeviceID();
			} //end while

			return document;
		} catch (Exception e) {
			throw new RestrictionReportException(RestrictionReportManager.DRM_HEADER + e.getMessage());
		}
	}
}

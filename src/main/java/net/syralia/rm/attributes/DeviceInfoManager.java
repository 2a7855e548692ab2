/*
 * Reads and writes DeviceInfo records through a PersistentDevice helper. getDeviceInfo builds its
 * result from the first stored attribute record for the ID and marks it as existing; with no
 * record, it returns a default DeviceInfo whose exists flag is false. add and save both hand the
 * object to the helper unchanged.
 */
package net.syralia.rm.attributes;

import java.util.Iterator;
import java.util.List;

import net.syralia.dp.attributes.AssignedAttribute;
import net.syralia.dp.attributes.CustomAttributesException;

public class DeviceInfoManager {

    private PersistentDevice helper;

    public DeviceInfoManager() {
	helper = new PersistentDevice();
    }

    public DeviceInfo getDeviceInfo(String deviceID) throws CustomAttributesException {
	List attrs = helper.getDeviceAttributes(deviceID);
	if (attrs != null) {
	    Iterator iter = attrs.iterator();
	    // Only the first record is used; any further records for the same ID are ignored.
	    if (iter.hasNext()) {
		AssignedAttribute attr = (AssignedAttribute)iter.next();
		String offering = getOffering(attr);
		String welcome = getWelcomeDisplayed(attr);
		DeviceInfo deviceInfo = new DeviceInfo(deviceID, welcome, offering);
		deviceInfo.setExists(true);
		return deviceInfo;
	    }
	}
	// Reached when the helper returns null or an empty list.
	return new DeviceInfo(deviceID);
    }

    private String getWelcomeDisplayed(AssignedAttribute attr) {
	return attr.getAttribute(PersistentDevice.WELCOME_DISP);
    }
    private String getOffering(AssignedAttribute attr) {
	return attr.getAttribute(PersistentDevice.OFFERING_NAME);
    }

    public List getDevicesWithOffering(String offeringName) throws CustomAttributesException {
	return helper.getDevicesWithOffering(offeringName);
    }

    public void add(DeviceInfo deviceInfo) throws CustomAttributesException {
	save(deviceInfo);
    }

    public void remove(String deviceID) throws CustomAttributesException {
	helper.remove(deviceID);
    }

    public void save(DeviceInfo deviceInfo) throws CustomAttributesException {
	helper.setDeviceInfo(deviceInfo);
    }
}

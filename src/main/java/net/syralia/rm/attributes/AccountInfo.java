/*
 * Holds one account record: the device it belongs to, the account name, and service, info and user
 * credential strings filled in by setters after construction. The device is kept as an Identifier
 * built from the upper-cased node name, and toString joins all fields with colons.
 */
package net.syralia.rm.attributes;

import net.syralia.dp.apicomp.DeviceMember;
import net.syralia.protocol.common.Identifier;

public class AccountInfo {
    
    private Identifier deviceID;
    private String name;
    private String service;
    private String info;
    private String userName;
    private String userPassword;

    public AccountInfo(String acctName) {
	this("", acctName);
    }
    public AccountInfo(String nodeName, String acctName) {
	// The node name is upper-cased before it is wrapped, so "node1" and "NODE1" are passed in the
	// same way; a null node name throws NullPointerException here.
	this.deviceID = new DeviceMember(nodeName.toUpperCase());
	this.name = acctName;
    }

    public Identifier getDeviceIdentifier() {
	return deviceID;
    }
    public String getDeviceID() {
	return deviceID.toString();
    }

    public String getServiceName() {
	return this.service;
    }
    public void setServiceName(String serviceName) {
	this.service = serviceName;
    }

    public String getInfo() {
	return this.info;
    }
    public void setInfo(String info) {
	this.info = info;
    }

    public String getName() {
	return this.name;
    }

    public void setUserName(String username) {
	this.userName = username;
    }
    public void setUserPassword(String password) {
	this.userPassword = password;
    }

    public String getUserName() {
	return userName;
    }
    public String getUserPassword() {
	return this.userPassword;
    }

    /**
     * The field order is device, name, service, user name, password, info, and unset fields print
     * as "null", e.g. "<device>:acct:null:null:null:null" for a record with only a name.
     */
    public String toString() {
	return (new StringBuffer()).append(this.deviceID.toString()).append(":")
	    .append(this.name).append(":").append(this.service).append(":")
	    .append(this.userName).append(":").append(this.userPassword).append(":")
	    .append(this.info).toString();
    }

}

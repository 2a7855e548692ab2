/*
 * Holds one device's type and the details of its current connection as plain strings, for a Struts
 * page to display. Every property is a String that starts as null and is read and written through
 * a getter and setter pair. Counts, times and flags are therefore carried as whatever text the
 * caller set. Nothing here converts, checks or resets a value, so each stays on the instance until
 * it is set again.
 */
package net.syralia.rm.webadmin;

import org.apache.struts.action.ActionForm;

/**
 * Struts form bean for the connection information of one device: its type and, while it is
 * connected, what the host knows of its connection.
 */
public final class DeviceConnectionForm extends ActionForm {
	/**
	 * Starts as null like every field below, so a page reading a property that was never set gets
	 * null rather than an empty string.
	 */
	private String deviceType = null;
	/**
	 * Kept as text, not a boolean, so the page shows exactly the string the caller put in; an
	 * unset value is null, not false.
	 */
	private String connected = null;
	private String application = null;
	private String connectionLayerName = null;
	/**
	 * The Rx and Tx fields here and the lastRx and lastTx fields below are all separate, so
	 * setting one side leaves the other unchanged.
	 */
	private String connectionLayerRx = null;
	private String connectionLayerTx = null;
	private String connectionLayerVersion = null;
	private String connectionLayerWait = null;
	private String connectionMethod = null;
	private String connectionTime = null;
	/**
	 * Byte counts are Strings too, so any number formatting has to happen before the setter is
	 * called.
	 */
	private String downloadBytes = null;
	private String lastRxTime = null;
	private String lastRxType = null;
	private String lastTxTime = null;
	private String lastTxType = null;
	private String netAddress = null;
	private String netType = null;
	/**
	 * The property keeps the name persistentMDH as it stands, because Struts takes the property
	 * name from the getPersistentMDH and setPersistentMDH pair.
	 */
	private String persistentMDH = null;
	private String protocolName = null;
	private String protocolVersion = null;
	private String server = null;
	private String sessionId = null;
	private String source = null;
	private String speed = null;
	private String uploadBytes = null;
	/**
	 * Holds a single String even though its name is plural; the form keeps no list.
	 */
	private String viaHeaders = null;

	/**
	 * Struts finds each property by its get and set method names under the JavaBeans convention,
	 * so renaming a pair such as this one renames the property that pages and request parameters
	 * refer to.
	 */
	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public String getConnected() {
		return connected;
	}

	public void setConnected(String connected) {
		this.connected = connected;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public String getConnectionLayerName() {
		return connectionLayerName;
	}

	public void setConnectionLayerName(String connectionLayerName) {
		this.connectionLayerName = connectionLayerName;
	}

	public String getConnectionLayerRx() {
		return connectionLayerRx;
	}

	public void setConnectionLayerRx(String connectionLayerRx) {
		this.connectionLayerRx = connectionLayerRx;
	}

	public String getConnectionLayerTx() {
		return connectionLayerTx;
	}

	public void setConnectionLayerTx(String connectionLayerTx) {
		this.connectionLayerTx = connectionLayerTx;
	}

	public String getConnectionLayerVersion() {
		return connectionLayerVersion;
	}

	public void setConnectionLayerVersion(String connectionLayerVersion) {
		this.connectionLayerVersion = connectionLayerVersion;
	}

	public String getConnectionLayerWait() {
		return connectionLayerWait;
	}

	public void setConnectionLayerWait(String connectionLayerWait) {
		this.connectionLayerWait = connectionLayerWait;
	}

	public String getConnectionMethod() {
		return connectionMethod;
	}

	public void setConnectionMethod(String connectionMethod) {
		this.connectionMethod = connectionMethod;
	}

	public String getConnectionTime() {
		return connectionTime;
	}

	public void setConnectionTime(String connectionTime) {
		this.connectionTime = connectionTime;
	}

	public String getDownloadBytes() {
		return downloadBytes;
	}

	public void setDownloadBytes(String downloadBytes) {
		this.downloadBytes = downloadBytes;
	}

	public String getLastRxTime() {
		return lastRxTime;
	}

	public void setLastRxTime(String lastRxTime) {
		this.lastRxTime = lastRxTime;
	}

	public String getLastRxType() {
		return lastRxType;
	}

	public void setLastRxType(String lastRxType) {
		this.lastRxType = lastRxType;
	}

	public String getLastTxTime() {
		return lastTxTime;
	}

	public void setLastTxTime(String lastTxTime) {
		this.lastTxTime = lastTxTime;
	}

	public String getLastTxType() {
		return lastTxType;
	}

	public void setLastTxType(String lastTxType) {
		this.lastTxType = lastTxType;
	}

	public String getNetAddress() {
		return netAddress;
	}

	public void setNetAddress(String netAddress) {
		this.netAddress = netAddress;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getPersistentMDH() {
		return persistentMDH;
	}

	public void setPersistentMDH(String persistentMDH) {
		this.persistentMDH = persistentMDH;
	}

	public String getProtocolName() {
		return protocolName;
	}

	public void setProtocolName(String protocolName) {
		this.protocolName = protocolName;
	}

	public String getProtocolVersion() {
		return protocolVersion;
	}

	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getSpeed() {
		return speed;
	}

	public void setSpeed(String speed) {
		this.speed = speed;
	}

	public String getUploadBytes() {
		return uploadBytes;
	}

	public void setUploadBytes(String uploadBytes) {
		this.uploadBytes = uploadBytes;
	}

	public String getViaHeaders() {
		return viaHeaders;
	}

	public void setViaHeaders(String viaHeaders) {
		this.viaHeaders = viaHeaders;
	}
}

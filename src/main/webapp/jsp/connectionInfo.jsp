<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Connection</title></head><body>
<h1>Connection of ${deviceForm.deviceId}</h1>
<% String[] rows = { "deviceType", "connected", "application", "sessionId", "connectionTime",
       "netAddress", "netType", "source", "server", "connectionMethod", "protocolName",
       "protocolVersion", "connectionLayerName", "connectionLayerVersion", "connectionLayerWait",
       "connectionLayerRx", "connectionLayerTx", "downloadBytes", "uploadBytes", "speed",
       "lastRxTime", "lastRxType", "lastTxTime", "lastTxType", "persistentMDH", "viaHeaders" };
   for (int i = 0; i < rows.length; i++) {
       pageContext.setAttribute("p", rows[i]); %>
<p>${p}: <span class="${p}">${deviceForm.connectionInfoForm[p]}</span></p>
<% } %>
<p><a href="listDevice.do?action=view">Devices</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Device activity</title></head><body>
<h1>Device activity</h1>
<table border="1"><tr><th>Device</th><th>Type</th><th>Offering</th><th>Connections</th><th>Online (s)</th></tr>
<logic:iterate id="e" name="report" property="devicesList">
<tr class="${e.odd ? 'odd' : 'even'}"><td><a href="devDetailActivityReport.do?id=${e.deviceID}">${e.deviceID}</a></td>
<td>${e.deviceType}</td><td>${e.offering}</td><td>${e.connections}</td><td>${e.onlineSeconds}</td></tr>
</logic:iterate>
</table>
<p><a href="index.jsp">Console</a></p>
</body></html>

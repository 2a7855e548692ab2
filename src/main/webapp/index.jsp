<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Relationship Manager</title></head><body>
<h1>Relationship Manager</h1>
<p>Signed in as ${sessionScope.user.username} (<a href="logon">sign in</a>)</p>
<ul>
<li><a href="listOffering.do?action=view">Offerings</a></li>
<li><a href="listService.do?action=view">Services</a></li>
<li><a href="selectRestricted.do?action=list&amp;itemType=service">Restricted report</a></li>
<li><a href="editDeviceMsg.do">Device messages</a></li>
<li><a href="listDevice.do?action=view">Devices</a> (<a href="jsp/devicePack.jsp">load a device pack</a>)</li>
<li><a href="devActivityReport.do">Device activity</a></li>
<li><a href="servlet/ApiHandlerTestServlet">API handler test</a></li>
</ul>
</body></html>

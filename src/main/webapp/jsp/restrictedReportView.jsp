<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Restricted report</title></head><body>
<h1>Accounts affected by ${restrictionReportForm.itemType} ${restrictionReportForm.itemName}</h1>
<table border="1"><tr><th>Device</th><th>Account</th><th>Service</th></tr>
<logic:present name="restrictionReportForm" property="affectedList">
<logic:iterate id="a" name="restrictionReportForm" property="affectedList">
<tr><td>${a.deviceID}</td><td>${a.name}</td><td>${a.service}</td></tr></logic:iterate>
</logic:present>
</table>
</body></html>

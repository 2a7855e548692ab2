<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Restricted report</title></head><body>
<h1>Restricted report</h1>
<%@ include file="messages.jspf" %>
<p><a href="selectRestricted.do?action=list&amp;itemType=service">Restricted services</a> |
<a href="selectRestricted.do?action=list&amp;itemType=offering">Restricted offerings</a></p>
<logic:present name="restrictionReportForm" property="itemType">
<form method="post" action="selectRestricted.do">
<input type="hidden" name="action" value="view">
<input type="hidden" name="itemType" value="${restrictionReportForm.itemType}">
Restricted ${restrictionReportForm.itemType} <select name="itemName">
<logic:iterate id="i" name="restrictionReportForm" property="itemList">
<option ${i == restrictionReportForm.itemName ? 'selected' : ''}>${i}</option></logic:iterate></select>
<input type="submit" value="Show affected accounts">
</form>
</logic:present>
<logic:equal name="restrictionReportForm" property="action" value="view">
<h2>Accounts affected by ${restrictionReportForm.itemType} ${restrictionReportForm.itemName}</h2>
<table border="1"><tr><th>Device</th><th>Account</th><th>Service</th></tr>
<logic:iterate id="a" name="restrictionReportForm" property="affectedList">
<tr><td>${a.deviceID}</td><td>${a.name}</td><td>${a.service}</td></tr></logic:iterate>
</table>
<p><a href="selectRestricted.do?action=download&amp;itemType=${restrictionReportForm.itemType}&amp;itemName=${restrictionReportForm.itemName}">Download XML report</a> |
<a href="viewRestrictedReport.do">Printable view</a></p>
</logic:equal>
<p><a href="index.jsp">Console</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Delete offering</title></head><body>
<h1>Delete offering ${offeringForm.offeringName}</h1>
<%@ include file="messages.jspf" %>
<form method="post" action="saveOffering.do">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="offeringName" value="${offeringForm.offeringName}">
<input type="submit" value="Delete">
</form>
<p><a href="listOffering.do?action=view">Offerings</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Delete service</title></head><body>
<h1>Delete service ${serviceForm.serviceName}</h1>
<%@ include file="messages.jspf" %>
<form method="post" action="saveService.do">
<input type="hidden" name="action" value="delete">
<input type="hidden" name="serviceName" value="${serviceForm.serviceName}">
<input type="submit" value="Delete">
</form>
<p><a href="listService.do?action=view">Services</a></p>
</body></html>

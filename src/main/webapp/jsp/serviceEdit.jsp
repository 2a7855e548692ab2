<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Service</title></head><body>
<h1>Service ${serviceForm.serviceName}</h1>
<%@ include file="messages.jspf" %>
<logic:present name="serviceForm">
<form method="post" action="saveService.do">
<input type="hidden" name="action" value="${serviceForm.action}">
<p>Name <input name="serviceName" value="${serviceForm.serviceName}"></p>
<p>Host URL <input name="hostName" value="${serviceForm.hostName}"></p>
<p>IP URL <input name="ipAddress" value="${serviceForm.ipAddress}"></p>
<p>Replication target <input name="replicationTarget" value="${serviceForm.replicationTarget}"></p>
<p><label><input type="checkbox" name="registrationRequired" value="true" ${serviceForm.registrationRequired ? 'checked' : ''}>Registration required</label></p>
<logic:equal name="serviceForm" property="action" value="update">
<p><label><input type="checkbox" name="restricted" value="true" ${serviceForm.restricted ? 'checked' : ''}>Restricted</label></p>
</logic:equal>
<p><input type="submit" value="Save"></p>
</form>
</logic:present>
<p><a href="listService.do?action=view">Services</a></p>
</body></html>

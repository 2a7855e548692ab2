<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Replication</title></head><body>
<h1>Replication of ${serviceForm.serviceName}</h1>
<%@ include file="messages.jspf" %>
<table border="1">
<tr><th>Target</th><td>${serviceForm.replicationTarget}</td></tr>
<tr><th>Status</th><td class="status">${serviceForm.replStatus}</td></tr>
<tr><th>Activity</th><td class="activity">${serviceForm.replActivity}</td></tr>
<tr><th>Last replication</th><td>${serviceForm.lastReplicationDate}</td></tr>
<tr><th>Last server</th><td>${serviceForm.lastReplicationServer}</td></tr>
<tr><th>Completed requests</th><td>${serviceForm.noCompletedReplRequests}</td></tr>
<tr><th>Completed in the last run</th><td>${serviceForm.noLastCompletedReplRequests}</td></tr>
<tr><th>Last error</th><td>${serviceForm.replErrorReason} ${serviceForm.replErrorHttpCode}
${serviceForm.replErrorMessage} ${serviceForm.replErrorDetails} at ${serviceForm.replErrorTime}
from ${serviceForm.replErrorServer}</td></tr>
</table>
<form method="post" action="performReplication.do">
<input type="hidden" name="serviceName" value="${serviceForm.serviceName}">
<input type="submit" name="action" value="start"> <input type="submit" name="action" value="stop">
<input type="submit" name="action" value="resume"> <input type="submit" name="action" value="sync">
</form>
<p><a href="viewReplication.do?nameField=${serviceForm.serviceName}">Refresh</a> |
<a href="listService.do?action=view">Services</a></p>
</body></html>

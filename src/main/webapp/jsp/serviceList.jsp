<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Services</title></head><body>
<h1>Services</h1>
<%@ include file="messages.jspf" %>
<p>Services ${serviceForm.first} to ${serviceForm.last} of ${serviceForm.total},
sorted by ${serviceForm.sortKey} ${serviceForm.sortAscending ? 'ascending' : 'descending'}.
<logic:equal name="serviceForm" property="startOfList" value="false">
<a href="listService.do?action=view&amp;sortNeeded=no&amp;pageDirection=reverse">Previous</a></logic:equal>
<logic:equal name="serviceForm" property="endOfList" value="false">
<a href="listService.do?action=view&amp;sortNeeded=no&amp;pageDirection=forward">Next</a></logic:equal></p>
<table border="1"><tr>
<% String[][] cols = { { "serviceName", "Name" }, { "hostName", "Host URL" }, { "ipAddress", "IP URL" },
       { "replication", "Replication target" }, { "restricted", "Status" } };
   for (int i = 0; i < cols.length; i++) { %>
<th><%= cols[i][1] %> <a href="listService.do?action=view&amp;sortNeeded=yes&amp;sortKey=<%= cols[i][0] %>&amp;sortAscending=true">up</a>
<a href="listService.do?action=view&amp;sortNeeded=yes&amp;sortKey=<%= cols[i][0] %>&amp;sortAscending=false">down</a></th>
<% } %>
<th>Replication</th><th></th></tr>
<logic:iterate id="s" name="serviceForm" property="serviceList">
<tr><td class="name">${s.name}</td><td>${s.hostName}</td><td>${s.ipAddress}</td><td>${s.replTarget}</td>
<td>${s.restricted ? 'Restricted' : 'Unrestricted'}</td><td>${s.replStatus}</td>
<td><a href="editService.do?action=update&amp;serviceName=${s.name}">View/edit</a>
<a href="viewReplication.do?nameField=${s.name}">Replication</a>
<a href="editService.do?action=delete&amp;serviceName=${s.name}">Delete</a></td></tr>
</logic:iterate>
</table>
<p><a href="editService.do?action=create">New service</a> | <a href="index.jsp">Console</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Offerings</title></head><body>
<h1>Offerings</h1>
<%@ include file="messages.jspf" %>
<p>Offerings ${offeringForm.first} to ${offeringForm.last} of ${offeringForm.total},
sorted by ${offeringForm.sortKey} ${offeringForm.sortAscending ? 'ascending' : 'descending'}.
<logic:equal name="offeringForm" property="startOfList" value="false">
<a href="listOffering.do?action=view&amp;sortNeeded=no&amp;pageDirection=reverse">Previous</a></logic:equal>
<logic:equal name="offeringForm" property="endOfList" value="false">
<a href="listOffering.do?action=view&amp;sortNeeded=no&amp;pageDirection=forward">Next</a></logic:equal></p>
<table border="1">
<tr><th>Name <a href="listOffering.do?action=view&amp;sortNeeded=yes&amp;sortKey=name&amp;sortAscending=true">up</a>
<a href="listOffering.do?action=view&amp;sortNeeded=yes&amp;sortKey=name&amp;sortAscending=false">down</a></th>
<th>Status <a href="listOffering.do?action=view&amp;sortNeeded=yes&amp;sortKey=restricted&amp;sortAscending=true">up</a>
<a href="listOffering.do?action=view&amp;sortNeeded=yes&amp;sortKey=restricted&amp;sortAscending=false">down</a></th>
<th></th></tr>
<logic:iterate id="o" name="offeringForm" property="offeringList">
<tr><td class="name">${o.name}</td><td>${o.restricted ? 'Restricted' : 'Unrestricted'}</td>
<td><a href="editOffering.do?action=update&amp;offeringName=${o.name}">View/edit</a>
<a href="editOffering.do?action=delete&amp;offeringName=${o.name}">Delete</a></td></tr>
</logic:iterate>
</table>
<p><a href="editOffering.do?action=create">New offering</a> | <a href="index.jsp">Console</a></p>
</body></html>

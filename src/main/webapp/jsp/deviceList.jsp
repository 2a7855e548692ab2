<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-bean" prefix="bean" %>
<html><head><title>Devices</title>
<script>function openWindowConn(id) { window.open('editDevice.do?action=connectioninfo&deviceId1=' + id); }</script>
</head><body>
<h1>Devices</h1>
<%@ include file="messages.jspf" %>
<p>Devices ${deviceForm.first} to ${deviceForm.last} of ${deviceForm.total},
sorted by ${deviceForm.sortKey} ${deviceForm.sortAscending ? 'ascending' : 'descending'}.
<logic:equal name="deviceForm" property="startOfList" value="false">
<a href="listDevice.do?action=view&amp;pageDirection=reverse">Previous</a></logic:equal>
<logic:equal name="deviceForm" property="endOfList" value="false">
<a href="listDevice.do?action=view&amp;pageDirection=forward">Next</a></logic:equal></p>
<logic:present name="deviceForm" property="deviceTable">
<form method="post" action="editDevice.do">
<table border="1"><tr><th></th>
<logic:iterate id="h" name="deviceForm" property="deviceTable.header">
<th>${h.name}<logic:equal name="h" property="sortable" value="true">
<a href="listDevice.do?action=view&amp;sortKey=${h.key}&amp;sortAscending=true">up</a>
<a href="listDevice.do?action=view&amp;sortKey=${h.key}&amp;sortAscending=false">down</a></logic:equal></th>
</logic:iterate></tr>
<logic:iterate id="r" name="deviceForm" property="deviceTable.body" indexId="i">
<tr><td><input type="checkbox" name="deviceId${i + 1}" value="<bean:write name="r" property="identifier"/>"></td>
<logic:iterate id="e" name="r"><td>${empty e.valueSpecial ? e.valueString : e.valueSpecial}</td></logic:iterate></tr>
</logic:iterate>
</table>
<p><button name="action" value="create">Add devices</button> <button name="action" value="update">Edit</button>
<logic:present name="deviceForm" property="functionMenu">
<logic:iterate id="m" name="deviceForm" property="functionMenu.items">
<button name="action" value="${m.name}">${m.label}</button></logic:iterate></logic:present></p>
</form>
</logic:present>
<p><a href="index.jsp">Console</a></p>
</body></html>

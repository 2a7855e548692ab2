<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Device list columns</title></head><body>
<h1>Device list columns</h1>
<form method="post" action="saveDeviceAttribute.do">
<% int n = 0; %>
<logic:iterate id="g" name="deviceForm" property="deviceAttributePickList">
<h2>${g.ownerName}</h2>
<logic:iterate id="a" name="g" property="attributes"><% n++; %>
<p><label><input type="checkbox" name="attr<%= n %>" value="${a.fieldId}" ${a.displayed ? 'checked' : ''}>${a.displayName}</label> ${a.description}</p>
</logic:iterate>
</logic:iterate>
<input type="hidden" name="totalAttributes" value="<%= n %>">
<p><input type="submit" value="Save"></p>
</form>
<p><a href="listDevice.do?action=view">Devices</a></p>
</body></html>

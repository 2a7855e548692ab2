<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Devices</title></head><body>
<h1>${deviceForm.action == 'update' ? 'Edit devices' : 'Add devices'}</h1>
<%@ include file="messages.jspf" %>
<form method="post" action="saveDevice.do">
<input type="hidden" name="action" value="${deviceForm.action}">
<logic:equal name="deviceForm" property="action" value="update">
<p>Devices:<logic:iterate id="d" name="deviceForm" property="selectionList"> <span class="device">${d}</span></logic:iterate></p>
</logic:equal>
<logic:notEqual name="deviceForm" property="action" value="update">
<p>Device IDs, one a line<br><textarea name="deviceId" rows="4" cols="40">${deviceForm.deviceId}</textarea></p>
<p>Count: <input name="deviceCount" size="5"> devices from the first ID on (empty or 0: the listed IDs only)</p>
<p><label><input type="checkbox" name="skipExistingDevices" value="true">Skip existing devices</label></p>
</logic:notEqual>
<p>Type <select name="deviceTypeName"><logic:iterate id="t" name="deviceForm" property="deviceTypeList">
<option ${t == deviceForm.deviceTypeName ? 'selected' : ''}>${t}</option></logic:iterate></select></p>
<p>Offering <logic:notEmpty name="deviceForm" property="offeringList"><select name="offeringName">
<logic:iterate id="o" name="deviceForm" property="offeringList">
<option ${o == deviceForm.offeringName ? 'selected' : ''}>${o}</option></logic:iterate></select></logic:notEmpty>
<logic:empty name="deviceForm" property="offeringList"><input name="offeringName" value="${deviceForm.offeringName}"></logic:empty></p>
<p>Address <input name="lastKnownAddress" value="${deviceForm.lastKnownAddress}">
Host name <input name="hostName" value="${deviceForm.hostName}"></p>
<p><logic:equal name="deviceForm" property="action" value="update">
<label><input type="radio" name="restricted" value="dont_care" checked>No change</label></logic:equal>
<label><input type="radio" name="restricted" value="unrestricted" ${deviceForm.restricted == 'unrestricted' ? 'checked' : ''}>Unrestricted</label>
<label><input type="radio" name="restricted" value="restricted" ${deviceForm.restricted == 'restricted' ? 'checked' : ''}>Restricted</label></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="listDevice.do?action=view">Devices</a></p>
</body></html>

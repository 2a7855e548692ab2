<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Device filter</title></head><body>
<h1>Device filter</h1>
<form method="post" action="saveDeviceFilter.do">
<input type="hidden" name="action" value="setup_filter">
<p>Device ID <input name="deviceIdentifierBegin" value="${deviceFilterForm.deviceIdentifierBegin}">
to <input name="deviceIdentifierEnd" value="${deviceFilterForm.deviceIdentifierEnd}"></p>
<p>Offering <input name="offeringName" value="${deviceFilterForm.offeringName}">
Type <input name="deviceTypeName" value="${deviceFilterForm.deviceTypeName}"></p>
<p>Status <select name="status"><option value="all">All</option>
<option ${deviceFilterForm.status == 'restricted' ? 'selected' : ''}>restricted</option>
<option ${deviceFilterForm.status == 'unrestricted' ? 'selected' : ''}>unrestricted</option></select></p>
<p>Last used from <input name="lastUseDateBegin" size="10" value="${deviceFilterForm.lastUseDateBegin}"> (MM/DD/YYYY)
<input name="timeStHr" size="2" value="${deviceFilterForm.timeStHr}">:<input name="timeStMin" size="2" value="${deviceFilterForm.timeStMin}">:<input name="timeStSec" size="2" value="${deviceFilterForm.timeStSec}">
<select name="timeStAm"><option>am</option><option ${deviceFilterForm.timeStAm == 'pm' ? 'selected' : ''}>pm</option></select>
to <input name="lastUseDateEnd" size="10" value="${deviceFilterForm.lastUseDateEnd}">
<input name="timeEHr" size="2" value="${deviceFilterForm.timeEHr}">:<input name="timeEMin" size="2" value="${deviceFilterForm.timeEMin}">:<input name="timeESec" size="2" value="${deviceFilterForm.timeESec}">
<select name="timeEAm"><option>am</option><option ${deviceFilterForm.timeEAm == 'pm' ? 'selected' : ''}>pm</option></select></p>
<p><select name="connected"><option value="y">Connected</option>
<option value="n" ${deviceFilterForm.connected == 'n' ? 'selected' : ''}>Not connected</option></select>
within the last <input name="lastcount" size="4" value="${deviceFilterForm.lastcount}">
<select name="lasttype"><option value="m">minutes</option>
<option value="h" ${deviceFilterForm.lasttype == 'h' ? 'selected' : ''}>hours</option>
<option value="d" ${deviceFilterForm.lasttype == 'd' ? 'selected' : ''}>days</option></select></p>
<p><input type="submit" value="Apply"></p>
</form>
<p><a href="saveDeviceFilter.do?action=clear_filter">Clear filter</a> | <a href="listDevice.do?action=view">Devices</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Delete devices</title></head><body>
<h1>Delete devices</h1>
<form method="post" action="saveDevice.do">
<input type="hidden" name="action" value="delete">
<p>Devices:<logic:iterate id="d" name="deviceForm" property="selectionList"> <span class="device">${d}</span></logic:iterate></p>
<p><input type="submit" value="Delete"></p>
</form>
<p><a href="listDevice.do?action=view">Devices</a></p>
</body></html>

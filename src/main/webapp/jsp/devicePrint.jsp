<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Devices</title></head><body>
<h1>Devices ${DevicesFirst} to ${DevicesLast} of ${DevicesTotal}</h1>
<p>${DevicesTime}</p>
<table border="1"><tr>
<logic:iterate id="h" name="DevicesTable" property="header"><th>${h.name}</th></logic:iterate></tr>
<logic:iterate id="r" name="DevicesTable" property="body">
<tr><logic:iterate id="e" name="r"><td>${e.valueString}</td></logic:iterate></tr>
</logic:iterate>
</table>
</body></html>

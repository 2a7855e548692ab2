<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Device activity</title></head><body>
<h1>Activity of ${report.id}</h1>
<p>Offering: <span class="offering">${report.offering}</span></p>
<table border="1"><tr><th>Start</th><th>End</th><th>Online (s)</th><th>Address</th><th>Result</th></tr>
<logic:iterate id="c" name="report" property="connections">
<tr><td>${c.startTime}</td><td>${c.endTime}</td><td>${c.onlineSeconds}</td><td>${c.address}</td><td>${c.result}</td></tr>
</logic:iterate>
</table>
<p><a href="devActivityReport.do">Device activity</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-html" prefix="html" %>
<html><head><title>Refused</title></head><body>
<h1>Refused</h1>
<html:errors/>
<p><a href="index.jsp">Console</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Refused</title></head><body>
<h1>Refused</h1>
<p>You are not authorised for this operation, or it could not be checked.</p>
<p><a href="index.jsp">Console</a></p>
</body></html>

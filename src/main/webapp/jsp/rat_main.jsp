<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>API handler test</title></head><body>
<h1>API handler test</h1>
<form method="post" action="ApiHandlerTestServlet" enctype="multipart/form-data">
<input type="hidden" name="action" value="executecommand">
<p>XML request file <input type="file" name="cmdfile"> <input type="submit" value="Execute"></p>
</form>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Device pack</title></head><body>
<h1>Load a device pack</h1>
<%@ include file="messages.jspf" %>
<form method="post" action="${pageContext.request.contextPath}/loadDevicePack.do" enctype="multipart/form-data">
<input type="hidden" name="action" value="create">
<p>Pack file <input type="file" name="fileData"> <input type="submit" value="Load"></p>
</form>
<p><a href="${pageContext.request.contextPath}/listDevice.do?action=view">Devices</a></p>
</body></html>

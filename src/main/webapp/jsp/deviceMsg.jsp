<%@ page contentType="text/html; charset=UTF-8" %>
<html><head><title>Device messages</title></head><body>
<h1>Device messages</h1>
<%@ include file="messages.jspf" %>
<form method="post" action="saveDeviceMsg.do">
<input type="hidden" name="action" value="${deviceMsgForm.action}">
<p>Connected <input name="connectMsg" size="60" value="${deviceMsgForm.connectMsg}"></p>
<p>No dialing profiles <input name="noDialProfileMsg" size="60" value="${deviceMsgForm.noDialProfileMsg}"></p>
<p>Updating configuration <input name="updateConfigMsg" size="60" value="${deviceMsgForm.updateConfigMsg}"></p>
<p><input type="submit" value="Save"></p>
</form>
<p><a href="index.jsp">Console</a></p>
</body></html>

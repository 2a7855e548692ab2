<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Offering</title></head><body>
<h1>Offering ${offeringForm.offeringName}</h1>
<%@ include file="messages.jspf" %>
<logic:present name="offeringForm" property="availableServices">
<form method="post" action="saveOffering.do">
<input type="hidden" name="action" value="${offeringForm.action}">
<p>Name <input name="offeringName" value="${offeringForm.offeringName}"></p>
<p>Allowed services:
<logic:iterate id="s" name="offeringForm" property="allowedServices">
<label><input type="checkbox" name="allowedServicesSelected" value="${s}" checked>${s}</label></logic:iterate>
<logic:iterate id="s" name="offeringForm" property="availableServices">
<label><input type="checkbox" name="allowedServicesSelected" value="${s}">${s}</label></logic:iterate></p>
<p>First-time message <input name="firstTimeMsg" value="${offeringForm.firstTimeMsg}"></p>
<p>Unregistered message <input name="unregisteredMsg" value="${offeringForm.unregisteredMsg}"></p>
<logic:equal name="offeringForm" property="action" value="update">
<p><label><input type="checkbox" name="restricted" value="true" ${offeringForm.restricted ? 'checked' : ''}>Restricted</label>,
replacement offering <select name="replacementOffering"><option value="">None</option>
<logic:iterate id="o" name="offeringForm" property="offeringList">
<option ${o == offeringForm.replacementOffering ? 'selected' : ''}>${o}</option></logic:iterate></select></p>
</logic:equal>
<p><input type="submit" value="Save"></p>
</form>
</logic:present>
<p><a href="listOffering.do?action=view">Offerings</a></p>
</body></html>

<%@ page contentType="text/html; charset=UTF-8" %>
<%@ taglib uri="http://jakarta.apache.org/struts/tags-logic" prefix="logic" %>
<html><head><title>Unrestricted offerings</title></head><body>
<h1>Unrestricted offerings</h1>
<ul><logic:iterate id="o" name="offeringForm" property="offeringList"><li>${o.name}</li></logic:iterate></ul>
</body></html>

// Stand-in for the host platform's XML API endpoint: runs the handler a posted request names and
// writes its result document, or an <error> document.
package net.syralia.dp.server;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.util.xml.Formatter;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ApiHandlerServlet extends HttpServlet {

    protected void doPost(HttpServletRequest request, HttpServletResponse response)
        throws IOException {
        Node reply;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(request.getInputStream());
            reply = RemoteApplicationProtocol.getInstance().execute(doc).getDocument();
        } catch (Exception e) {
            try {
                Document error = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
                error.appendChild(error.createElement("error")).setTextContent(e.getMessage());
                reply = error;
            } catch (Exception fatal) {
                throw new IOException(fatal);
            }
        }
        response.setContentType("text/xml; charset=utf-8");
        try {
            response.getWriter().write(new Formatter().format(reply));
        } catch (Formatter.FormatterException e) {
            throw new IOException(e.getMessage());
        }
    }
}

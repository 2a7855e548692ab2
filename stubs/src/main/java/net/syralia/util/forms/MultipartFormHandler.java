// Stand-in for the host platform's multipart form handler: parses a multipart/form-data request
// (with commons-fileupload) into its text fields and its uploaded files, saved as temporary files.
package net.syralia.util.forms;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;

public class MultipartFormHandler {

    private Hashtable textElements = new Hashtable();
    private Hashtable fileElements = new Hashtable();

    public void handleRequest(HttpServletRequest request) throws ServletException {
        try {
            Iterator it = new DiskFileUpload().parseRequest(request).iterator();
            while (it.hasNext()) {
                FileItem item = (FileItem) it.next();
                if (item.isFormField()) {
                    textElements.put(item.getFieldName(), item.getString());
                } else if (item.getName() != null && item.getName().length() > 0) {
                    // a file input left empty sends a part without a file name: no file
                    File file = File.createTempFile("upload", ".tmp");
                    file.deleteOnExit();
                    item.write(file);
                    fileElements.put(item.getFieldName(), file);
                }
            }
        } catch (Exception e) {
            throw new ServletException("Multipart request could not be read: " + e, e);
        }
    }

    public Hashtable getTextElements() {
        return textElements;
    }

    /** Field name -> the uploaded file. */
    public Hashtable getFileElements() {
        return fileElements;
    }
}

package net.syralia.rm.webadmin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.syralia.util.forms.BaseHttpServlet;
import net.syralia.util.forms.MultipartFormHandler;
import net.syralia.util.log.Log;

/**
 * Test servlet that shows the main page, and forwards an uploaded XML
 * command file to the ApiHandler servlet and returns its result.
 */
 
public class ApiHandlerTestServlet extends BaseHttpServlet
{
  public static final String ARGNAME_ACTION = "action";

  public static final String ACTION_SHOWMAIN = "showmain";
  public static final String ACTION_EXECUTE = "executecommand";
  
  public void init(ServletConfig servletConfig) throws ServletException
  {
    super.init(servletConfig);
  }
  
  /**
   * Handle the GET method for HTTP request
   * @param request The servlet request we are processing
   * @param response The servlet response we are creating
   * @exception IOException, ServletException
   */
  public void doGet(HttpServletRequest request, HttpServletResponse response) 
  throws IOException, ServletException
  {
     doPost(request,response);
  }
  
  
  
  /**
   * Handle POST request from a client.
   * Regardless of user action, any request processing starts here
   *
   * @param  request The servlet request we are processing
   * @param  response The servlet response we are creating
   * @exception  ServletException, IOException
   */
  public void doPost(HttpServletRequest request, HttpServletResponse response) 
  throws IOException, ServletException
  {
    try
    {
      initialization(request);
      
      dispatch(request, response);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      reportError(request,response, null, null, ex, true);
    }
  }
  
  public void initialization(HttpServletRequest request) throws ServletException
  {
  }
  
  /**
   * Handle all the actions after the request has been processed. This function is
   * supposed to forward user to the view page
   * @param request The servlet request we are processing
   * @param response The servlet response we are creating
   * @exception ServletException @IOException
   */
  public void dispatch(HttpServletRequest request, HttpServletResponse response) 
  throws IOException, ServletException
  {
    String action = null;
    
    String contentType = request.getContentType();
    
    if(contentType == null 
        ||  contentType.equalsIgnoreCase("application/x-www-form-urlencoded"))
    {
      action =  getArg(request, ARGNAME_ACTION, ACTION_SHOWMAIN);
    }
    else if(contentType.startsWith("multipart/form-data"))
    {
       MultipartFormHandler multipartRequestHandler = new MultipartFormHandler();
       multipartRequestHandler.handleRequest(request);
        
       Hashtable textElements = multipartRequestHandler.getTextElements();
       action =  (String)textElements.get(ARGNAME_ACTION);
    
       //Put the file upload handler in the request object so that
       //later handlers can use it
       request.setAttribute("MultipartFormHandler", multipartRequestHandler);
    }
    
    if(action == null || action.equalsIgnoreCase(ACTION_SHOWMAIN))
    {
       showMainActionHandler(request, response);
    }
    else if(action.equalsIgnoreCase(ACTION_EXECUTE))
    {
       executeRemoteXMLCommandHandler(request, response);
    }
  }

  /**
   * This function is called to show the main RAT page.
   * @param request The servlet request we are processing
   * @param response The servlet response we are creating
   * @exception ServletException, IOException
   */
   public void showMainActionHandler(HttpServletRequest request, HttpServletResponse response) 
   throws IOException, ServletException
   {
	   forwardToJsp(request, response, getServletContext(), "/jsp/rat_main.jsp");
   }
  
   
    /**
     * This function is called to execute a remote command. The input parameter
     * is an xml file. This function will read the input file(cmdfile), then
     * call the ApiHandler servlet to actually run the job.
     */
   public void executeRemoteXMLCommandHandler(HttpServletRequest request, HttpServletResponse response) 
   throws IOException, ServletException
   {

		MultipartFormHandler multipartRequestHandler = (MultipartFormHandler) request.getAttribute("MultipartFormHandler");
		if (multipartRequestHandler == null)
			throw new ServletException("Inputfile not specified");
		
    	Hashtable fileElements = multipartRequestHandler.getFileElements();
    	Enumeration fileNames = fileElements.keys();
    	String fileName;
    	if(fileNames.hasMoreElements())
    	{
    		fileName = (String)fileNames.nextElement();
    	
    	}
    	else
    	{
    		throw new ServletException("Inputfile not specified");
    	}
    	
    	File cmdfile = (File)fileElements.get(fileName);
    	
        String xmlCommandString = fileToString(cmdfile);
        Log.log(this, "=====> Input XML file is\n " + xmlCommandString); 

		//Now send this XML string to ApiHandler, and get result
		PrintWriter out = null;
		BufferedReader in = null;
		StringBuffer commandResult = new StringBuffer();
		String url = "http://localhost:8080/sda/servlet/ApiHandler";
		
		try
		{
			URL apiHandlerURL = new URL(url); 
			URLConnection urlConnection = apiHandlerURL.openConnection();
			urlConnection.setRequestProperty("Content-Type", "text/xml");
		
			urlConnection.setDoOutput(true);
		
			// write XML string to outgoing stream
			
			out = new PrintWriter(urlConnection.getOutputStream());
			out.println(xmlCommandString);
			
			Log.log(this, "=======> output stream is 7 " + out);
			out.flush();
			out.close();
	  
			Log.log(this, "=====> urlConnection input " + urlConnection.getDoInput() + " output " + urlConnection.getDoOutput());
		
			// read the result of the call to the servlet
			
			in =  new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			
			Log.log(this, "====> input stream is " + in);	
			String line = null;
			while((line = in.readLine())!= null)
			{
				Log.log(this, "+++++++ line read " + line);
				commandResult.append(line);
			}
		
			Log.log(this, "======> RemoteProtocalHandleroutput:\n " + commandResult.toString());
		
			//Send the result back to client
			response.setContentType("text/xml");
			out = response.getWriter();
			out.println(commandResult.toString());

	  
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			throw new ServletException("MalformedURLException " + ex.toString());
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
			if (in != null)
			{
				in.close();
			}
		}
    }
   
    /**
     * Read the command file into a string so that it can be sent
     * as a raw string
     */
    public static String fileToString(File file) 
        throws IOException
    { 
        return fileToString(new FileInputStream(file));
    }

    public static String fileToString(InputStream iStream) 
        throws IOException
    { 
        StringBuffer sb = new StringBuffer();
        BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
        String line = null;
        while ((line = br.readLine()) != null)
        {
            sb.append(line);
            sb.append("\n");
        }
        return sb.toString();
    }


}

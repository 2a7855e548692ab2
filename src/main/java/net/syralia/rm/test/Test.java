/*
 * Runs a list of request handler test cases read from a text file and builds one text report of
 * what happened. getTestCaseIterator reads "request,file" lines, and testHandlers passes each pair
 * to execute. execute looks the handler up under the "RelationshipManager" application, parses the
 * XML file, runs the handler and appends both the request and the result documents to the shared
 * TestProcessor buffer. Errors are appended to that same buffer instead of being thrown, so
 * results() prints everything only after testHandlers has run.
 */
package net.syralia.rm.test;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

import net.syralia.appproto.BadParameterException;
import net.syralia.appproto.Handler;
import net.syralia.appproto.ParameterSource;
import net.syralia.appproto.RemoteApplicationProtocol;
import net.syralia.appproto.Result;
import net.syralia.util.xml.Formatter;
import net.syralia.util.xml.Parser;

import org.w3c.dom.Document;

public class Test
{
    private static final String PATH = "f:\\src\\pluto\\relmanager\\";
    private static final String TEST = "java\\net\\embr\\rm\\test\\";

    /**
     * Single report buffer shared by every step; entries are only ever appended, never cleared.
     */
    private TestProcessor test;

    public Test()
    {
        test = new TestProcessor();
    }

    //=================================
    // test
    //=================================

    public void results()
    {
        System.out.println(test);
    }

    public void testHandlers()
    {
        // The whole case file is read before any case runs; if it cannot be read the iterator is
        // empty and the exception text is the only report entry.
        Iterator iter = getTestCaseIterator();

        while (iter.hasNext())
        {
            TestCase tc = (TestCase) iter.next();

            // A BadParameterException from one case, such as a missing or unparsable XML file, is
            // recorded and the loop continues with the next case.
            try
            {
                execute(tc.getRequest(), tc.getTestFile());
            }
            catch (BadParameterException e)
            {
                test.append(e.toString());
            }
        }
    }

    private void execute(String requestName, String testFile)
    throws BadParameterException
    {
        // A null handler means no request by that name is registered, so the case is reported
        // rather than run.
        Handler handler = getProtocol().getHandler("RelationshipManager", requestName);

        if (handler != null)
        {
            // The file is parsed before any header or dashes are written, so a bad file leaves
            // only the exception text in the report for that case.
            DocumentSource source = new DocumentSource(testFile);

            test.initialize();
            test.append("Request: '" + handler.getAppName() + "-" + handler.getName() + "'");
            test.append (" from XML file: " + fileName(testFile));

            printDocument("Request: \n", source.getDocument());

            Result result = handler.execute(source);

            results(result);

            test.done();
        }
        else
        {
            test.append("Handler not found: " + requestName);
        }
    }

    /**
     * Separates a null Result ("Null results") from a Result that carries no document ("No
     * results").
     */
    private void results(Result r)
    {
        if (r == null)
        {
            test.append("Null results");
        }
        else
        {
            Document d = r.getDocument();
            if (d != null)
                printDocument("Results: \n", d);
            else
                test.append("No results");
        }
    }


    //=================================
    // print document
    //=================================

    private void printDocument (String header, Document d)
    {
        // Formatting failures are caught and appended so one bad document does not stop the
        // remaining cases.
        try
        {
            Formatter f = new Formatter();
            test.append(header + f.format(d));
        }
        catch (Exception e)
        {
            test.append ("print results: " + e);
        }
    }

    //=================================
    // general
    //=================================

    private RemoteApplicationProtocol getProtocol()
    {
        return (RemoteApplicationProtocol.getInstance());
    }

    private String fileName(String f)
    {
        // Returns the text after the last backslash, e.g. "a\\b\\Case1.xml" gives "Case1.xml";
        // with no backslash lastIndexOf is -1 and the whole string is returned.
        return (f.substring(f.lastIndexOf("\\") + 1));
    }

    //=================================
    // get test cases
    //=================================

    private Iterator getTestCaseIterator()
    {
        ArrayList list = new ArrayList();

        try
        {
            // The case file path comes from the rm.test.cases system property when it is set,
            // otherwise from the built-in default.
            BufferedReader br = new BufferedReader
            (new FileReader(System.getProperty("rm.test.cases",
                "f:\\src\\pluto\\relmanager\\java\\net\\embr\\rm\\test\\TestCases.txt")));

            String line = "";
            while ((line = br.readLine()) != null)
            {
                // Example: "getNodes, x.xml" gives request "getNodes" and file "x.xml"; only the
                // first comma splits, so "a,b,c" gives file "b,c".
                int comma = line.indexOf(",");
                int hash = line.indexOf("#");
                // A line with a '#' anywhere, even after the comma, is skipped, as is any line
                // with no comma.
                if (comma > -1 && hash == -1)
                {
                    String req = line.substring(0, comma).trim();
                    String fn = line.substring(comma + 1).trim();
                    list.add (new TestCase(req, fn));
                }
            }
            br.close();
        }
        catch (Exception e)
        {
            test.append ("Exception: " + e);
        }

        return (list.iterator());
    }

    //=================================
    // TestCase
    //=================================
    class TestCase
    {
        private String request;
        private String testFile;

        public TestCase (String req, String tf)
        {
            request = req;
            testFile = tf;
        }

        public String getRequest()
        {
            return (request);
        }

        public String getTestFile()
        {
            return (testFile);
        }
    }

    //=================================
    // TestProcessor
    //=================================

    class TestProcessor
    {
        private StringBuffer sb = new StringBuffer();

        public TestProcessor()
        {

        }

        public void initialize()
        {
            dashes();
        }

        /**
         * Each entry ends with a newline; dashes() adds its own "\n" too, so every separator is
         * followed by a blank line.
         */
        public void append(String s)
        {
            sb.append(s);
            sb.append("\n");
        }

        public void dashes()
        {
            append("--------------------------------\n");
        }

        public void done()
        {
            dashes();
        }


        public String toString()
        {
            return (sb.toString());
        }
    }

    /**
     * Both parser and missing-file errors become BadParameterException, so callers handle a single
     * exception type.
     */
    class DocumentSource implements ParameterSource
    {
        private Document document;

        public DocumentSource(String f) throws BadParameterException
        {
            try
            {
                Parser p = new Parser();
                document = p.parse(new FileInputStream(f));
            }
            catch (Parser.ParserException pe)
            {
                throw new BadParameterException(pe.toString());
            }
            catch (FileNotFoundException e)
            {
                throw new BadParameterException(e.toString());
            }
        }

        public Document getDocument()
        {
            return (document);
        }
    }
}

/*
 * Holds the attribute names from a user's AttributeFormatPreference, plus the set of table ids
 * taken from them, and keeps one copy per HTTP session. getCurrent builds it on first use and
 * stores it in the session. update replaces the list, rebuilds the table set and writes the list
 * back to the preference.
 */
package net.syralia.rm.webadmin;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import net.syralia.dp.webadmin.AttributeLabelConstants;
import net.syralia.dp.webadmin.User;
import net.syralia.dp.webadmin.userprefs.AttributeFormatPreference;

public class AttributeDisplayList implements AttributeLabelConstants
{

    private List        attributes;
    private Set         tables;
    private User        user;

    public AttributeDisplayList(User user)
    {
        this.user = user;
        initialize();
    }    

    private void initialize()
    {   
        AttributeFormatPreference attrPref;

        attrPref    = (AttributeFormatPreference)user.getPreference("AttributeFormatPreference");

        attributes  = attrPref.getAttributeNames();

        createTableList ();
    }    

    /**
     * Rebuilt from attributes on every change; names sharing a prefix collapse to one entry, and
     * names without a colon add "".
     */
    private void createTableList ()
    {
        tables  = new HashSet();

        for (Iterator it = attributes.iterator(); it.hasNext();)
        {
            tables.add (tableId((String)it.next()));
        }
    }

    /**
     * Fetches the preference from the user again, stores the current list in it, then hands it
     * back to setPreference.
     */
    private void save()
    {
        AttributeFormatPreference attrPref;

        attrPref = (AttributeFormatPreference)user.getPreference("AttributeFormatPreference");
        attrPref.setAttributeNames (attributes);
        user.setPreference (attrPref);
    }

    /**
     * Prefix before the first colon, e.g. "dev:name" gives "dev" and "name" gives "".
     */
    public String tableId (String attribId)
    {
        int i;
        String tab;

        i = attribId.indexOf(':');

        if (i < 0)
        {
            tab = "";
        }
        else
        {
            tab = attribId.substring (0, i);
        }

        return tab;
    }

    public void update (List newAttrList)
    {
        attributes  = newAttrList;
        createTableList ();
        save();
    }

    public boolean contains (String attrLabel)
    {
        return attributes.contains (attrLabel);
    }

    public boolean containsTableId (String tableName)
    {
        return tables.contains (tableName);
    }

    /**
     * Later calls in the same session reuse the stored list, so it reflects the preference as read
     * at creation or at the last update; the session must already hold a "user" attribute.
     */
    public static AttributeDisplayList getCurrent(HttpSession session)
    {
        AttributeDisplayList adl;
            
        adl = (AttributeDisplayList)session.getAttribute("AttributeDisplayList");
        if (adl == null)
        {
            User user = (User) session.getAttribute("user");
            adl = new AttributeDisplayList (user);
            session.setAttribute("AttributeDisplayList",adl);
        }
        return adl;
    }

}

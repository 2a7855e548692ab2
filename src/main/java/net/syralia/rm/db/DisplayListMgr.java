/*
 * Keeps one DisplayListManager per HTTP session under the attribute "device". It is built on first
 * use over a Table2 that pairs a new ConfigDB with the offering-aware device mapping and SQL
 * builder.
 */
package net.syralia.rm.db;

import javax.servlet.http.HttpSession;

import net.syralia.dp.db.ConfigDB;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.ListSQLObj;
import net.syralia.util.db.ObjectDB;
import net.syralia.util.db.Table2;

public class DisplayListMgr
{
	private DisplayListMgr(  ) {}

	public static DisplayListManager getDLM( HttpSession session )
  {
          DisplayListManager dlm = (DisplayListManager) session.getAttribute("device");
          // Later calls in the same session get back the stored instance rather than a new one.
          if( dlm == null )
          {     dlm = DisplayListMgr.createDisplayListMgr( new ManagedDeviceOfferingDB(),
                         new ManagedDeviceOfferingSQLObj()  );
							session.setAttribute("device", dlm );
          }
          return dlm;
  }

  private static DisplayListManager createDisplayListMgr( ObjectDB odb, ListSQLObj lso )
  {      ConfigDB theDb = new ConfigDB();
         Table2 mdo = new Table2( theDb, odb );
         return new DisplayListManager( mdo, lso );
  }

}

/*
 * Builds the WHERE and ORDER BY text for paging through ManagedDeviceOffering rows one page at a
 * time. It adds three sort keys (offering, registered bit, restricted bit) and an optional
 * offering filter to the managed device SQL builder. When the parent holds the last item of the
 * previous page, getSortClause adds a predicate that selects only the rows after that item in the
 * chosen order. It also sets orderS to the matching ORDER BY, with ManagedDevice.ID as the
 * tie-breaker. Other sort keys go to the parent, and genWhereClause adds the offering filter to
 * the parent's clause.
 */
package net.syralia.rm.db;

import net.syralia.dp.db.ManagedDeviceSQLObj;
import net.syralia.util.db.DB;
import net.syralia.util.db.SQLObjUtils;

/*
    Generate the various parts of an SQL statement required to implement an
    on-demand pagination of ManagedDeviceOffering objects, which can be
    sorted by offering, registration state or restriction state, and
    filtered by offering.
*/

public class ManagedDeviceOfferingSQLObj extends ManagedDeviceSQLObj
{

  /**
   * These values must not collide with the parent's sort keys, because getSortClause passes every
   * other value to the parent.
   */
  public static final int SORT_OFFERING = 7;
  public static final int SORT_REGISTERED = 8;
  public static final int SORT_RESTRICTED = 9;
  public static final int LAST_SORT_KEY = SORT_RESTRICTED;
  /**
   * Offering filter for genWhereClause; null means no offering predicate is added.
   */
  protected String offeringValue = null;

  public ManagedDeviceOfferingSQLObj() 
  {
    super();
  }

   /*
    * Return the offering filter.
    */
   public String getOffering()
   {
     return( offeringValue );
   }
   /*
    * Set the offering filter.
    */
   public void setOffering( String  offering )
   {
     // Stored raw and escaped only when genWhereClause builds the literal.
     offeringValue = offering;
   }

   /*
    * Escape single quotes for use inside an SQL string literal.
    */
   private static String escape( String value )
   {
     // Doubles each single quote so the value can sit inside a '...' literal; for example O'Neil
     // becomes O''Neil. Null stays null.
     return ( value == null )? null : value.replace( "'", "''" );
   }

	/*
	*	Define the sort clause to use.
	*/
	
	protected void getSortClause()
  	{
		// order true means ascending. Each case adds to where only when a previous page exists,
		// and always sets orderS, so each predicate and its ORDER BY must describe the same
		// ordering or pages would skip or repeat rows.
		switch ( super.sortKey )
  		{
			case SORT_OFFERING: {
				// Quoted column name of the offering attribute, the same element
				// ManagedDeviceOfferingDB selects.
				String offering = DB.elemQuote( ManagedDeviceOfferingDB.OFFERING_NAME );
				// Without a last item this is the first page, so only the ORDER BY below applies.
				if ( super.lastItem != null ) {
					ManagedDeviceOffering mdo = ( ManagedDeviceOffering ) super.lastItem;
					// The last row's offering, together with its getName() value compared against
					// ManagedDevice.ID, is the key the next page starts after.
					String lastOff = mdo.getOffering() ;
				    // A null offering needs IS NULL tests, because comparing NULL with = or > in
				    // SQL is never true. In the null branch, ascending also admits non-null
				    // offerings, while descending keeps only null-offering rows with a smaller ID.
				    if( lastOff != null )
                    {
                       // Ascending, the next rows have a greater offering, or the same offering
                       // and a greater ID. For example, a last row with offering gold and name d7
                       // gives (offering > 'gold' OR (offering = 'gold' AND ManagedDevice.ID >
                       // 'd7')) with the quoted column. Descending mirrors this with < and also
                       // admits rows whose offering is NULL.
                       if( order )
                          where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "(" )
                                               .append( offering )
                                               .append( " > " )
                                               .append( '\'' )
                                               .append( escape( lastOff ) )
                                               .append( '\'' )
                                               .append( " OR (")
                                               .append(offering)
                                               .append(" = ")
                                               .append('\'')
                                               .append( escape( lastOff ) )
                                               .append('\'')
                                               .append(" AND ")
                                               .append("ManagedDevice.ID").append(" > ")
                                               .append( '\'' )
                                               .append( escape( super.lastItem.getName() ) )
                                               .append( '\'' )
                                               .append("))")
                                               .toString()
                                        );
                      else
                       where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "(" )
                                               .append( offering )
                                               .append( " < " )
                                               .append( '\'' )
                                               .append( escape( lastOff ) )
                                               .append( '\'' )
                                               .append( " OR (")
                                               .append(offering)
                                               .append(" = ")
                                               .append('\'')
                                               .append( escape( lastOff ) )
                                               .append('\'')
                                               .append(" AND ")
                                               .append("ManagedDevice.ID").append(" < ")
                                               .append( '\'' )
                                               .append( escape( super.lastItem.getName() ) )
                                               .append( '\'' )
                                               // devices without an offering come last descending
                                               .append(") OR ").append(offering).append(" IS NULL)")
                                               .toString()
                                        );
                    }
                    else
                    {      if( order )
                              where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "(" )
                                               .append( offering )
                                               .append("IS NOT NULL")
                                               .append(" OR (")
                                               .append(offering)
                                               .append(" IS NULL")
                                               .append(" AND ")
                                               .append("ManagedDevice.ID").append(" > ")
                                               .append( '\'' )
                                               .append( escape( super.lastItem.getName() ) )
                                               .append( '\'' )
                                               .append("))")
                                               .toString()
                                        );
                           else
                              where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "(" )
                                               .append( offering )
                                               .append(" IS NULL")
                                               .append(" AND ")
                                               .append("ManagedDevice.ID").append(" < ")
                                               .append( '\'' )
                                               .append( escape( super.lastItem.getName() ) )
                                               .append( '\'' )
                                               .append( ")" )
                                               .toString()
                                        );


                    }
				}
                              // Sorts by offering and then by ManagedDevice.ID in the same
                              // direction, matching the tie-break used in the predicates above.
                              super.orderS = order
                                               ? new StringBuffer()
                                          .append( " ORDER BY " )
                                          .append( offering )
                                          .append( " ASC" )
                                          .append(", ManagedDevice.ID").append(" ASC")
                                          .toString()
                                             : new StringBuffer()
                                         .append( " ORDER BY " )
                                         .append( offering )
                                         .append( " DESC" )
                                         .append(", ManagedDevice.ID").append(" DESC")
                                         .toString();

                            break;
                } // OFFERING
      // Status bit 1 marks registered, so status 1 or 3 is registered and 0 or 2 is not. The
      // predicates list exactly these four values, so a row whose status has other bits set
      // matches none of them.
      case SORT_REGISTERED: if ( super.lastItem != null )
                {
                   ManagedDeviceOffering mdo = ( ManagedDeviceOffering ) super.lastItem;
                   // Normalizes the last row's flag to the 0/1 value that the registered bit
                   // holds.
                   int registered = ( mdo.getRegistered() )? 1 : 0;
                   // Ascending lists registered rows first (BITAND(status, 1) DESC), then by
                   // ascending ID within each group.
                   if( order )
                   {
                     // If the last row is unregistered, only unregistered rows with a greater ID
                     // remain. If it is registered, the rest of the registered group after its ID
                     // remains, plus every unregistered row. For example, last status 3 and name
                     // d7 give ((status = 0 OR status = 2) OR ((status = 1 OR status = 3) AND
                     // ManagedDevice.ID > 'd7')).
                     if( registered == 0 ) where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 0 OR status = 2) AND ManagedDevice.ID" )
                                               .append( " > '")
                                               .append( escape( super.lastItem.getName() ) )
                                               .append("')")
                                               .toString()
                                        );

                     else             where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 0 OR status = 2)" )
                                               .append(" OR ((status = 1 OR status = 3) AND ManagedDevice.ID")
                                               .append( " > '")
                                               .append( escape( super.lastItem.getName() ) )
                                               .append("'))")
                                               .toString()
                                        );


                   }
                   else
                   {
                      // Descending reverses both orders, putting unregistered rows first with
                      // descending IDs. An unregistered last row leaves the lower IDs of its group
                      // plus all registered rows; a registered last row leaves only registered
                      // rows with a lower ID.
                      if( registered == 0 ) where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 1 OR status = 3)" )
                                               .append(" OR ((status = 0 OR status = 2) AND ManagedDevice.ID")
                                               .append( " < '")
                                               .append( escape( super.lastItem.getName() ) )
                                               .append("'))")
                                               .toString()
                                        );
                      else             where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 1 OR status = 3) AND ManagedDevice.ID" )
                                               .append( " < '")
                                               .append( escape( super.lastItem.getName() ) )
                                               .append("')")
                                               .toString()
                                        );


                   }
                }
                // Ordered by the registered bit the conditions above page by.
                super.orderS = order
                               ? " ORDER BY BITAND(status, 1) DESC, ManagedDevice.ID ASC"
                               : " ORDER BY BITAND(status, 1) ASC, ManagedDevice.ID DESC";
                break;
      // Same scheme as the registered sort, using status bit 2: status 2 or 3 is restricted, 0 or
      // 1 is not.
      case SORT_RESTRICTED: if ( super.lastItem != null )
                {
                   ManagedDeviceOffering mdo = ( ManagedDeviceOffering ) super.lastItem;
                   // Uses 2, the bit's own value, so the flag is 0 or 2 just like BITAND(status,
                   // 2).
                   int restricted =  ( mdo.getRestricted() )? 2 : 0 ;
                   // Ascending lists restricted rows first via BITAND(status, 2) DESC. An
                   // unrestricted last row leaves only unrestricted rows with a greater ID; a
                   // restricted one leaves the later restricted rows plus every unrestricted row.
                   if( order )
                   {
                     if( restricted == 0 ) where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 0 OR status = 1) AND ManagedDevice.ID" )
                                               .append( " > '")
                                               .append( escape( super.lastItem.getName() ) )
                                               .append("')")
                                               .toString()
                                        );
                     else             where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 0 OR status = 1)" )
                                               .append(" OR ((status = 2 OR status = 3) AND ManagedDevice.ID")
                                               .append( " > '")
                                               .append( escape( super.lastItem.getName() ) )
                                               .append("'))")
                                               .toString()
                                        );


                   }
                   else
                   {
                     // Descending puts unrestricted rows first with descending IDs. An
                     // unrestricted last row leaves the lower IDs of its group plus all restricted
                     // rows; a restricted last row leaves only restricted rows with a lower ID.
                     if( restricted == 0 ) where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 2 OR status = 3)" )
                                               .append(" OR ((status = 0 OR status = 1) AND ManagedDevice.ID" )
                                               .append( " < '" )
                                               .append( escape( super.lastItem.getName() ) )
                                               .append( "'))" )
                                               .toString()
                                        );
                     else             where = SQLObjUtils.addPredicate( where,
                                        new StringBuffer()
                                               .append( "((status = 2 OR status = 3) AND ManagedDevice.ID" )
                                               .append( " < '" )
                                               .append( escape( super.lastItem.getName() ) )
                                               .append( "')" )
                                               .toString()
                                        );


                   }
                }
                // Ordered by the restricted bit the conditions above page by.
                super.orderS = order
                               ? " ORDER BY BITAND(status, 2) DESC, ManagedDevice.ID ASC"
                               : " ORDER BY BITAND(status, 2) ASC, ManagedDevice.ID DESC";
                break;

        // Any other key, including the parent's own, uses the parent's sort clause unchanged.
        default:           super.getSortClause();
    }

	}                                                         // getSortClause

	/*
	* Generate a where clause, constrained by an offering if specified.
	*/

   protected String genWhereClause()
   {
      // Starts from the parent's clause so its conditions still apply, then adds the offering test
      // to it.
      String where = super.genWhereClause();

      // With a null filter no offering test is added, so devices of every offering, including
      // those with no offering row, stay listed.
      if( offeringValue != null )
      {
          StringBuffer sb = new StringBuffer();
          sb.append( DB.elemQuote( ManagedDeviceOfferingDB.OFFERING_NAME) );
			sb.append( " = '" );
          // Escaped so that a quote in the filter stays inside the literal; a filter of gold gives
          // the quoted offering column = 'gold'.
          sb.append( escape( offeringValue ) );
          sb.append( "'" );
          where = SQLObjUtils.addPredicate( where, sb.toString() );
      }

      return where;
   }
}

/*
 * Maps managed device rows to ManagedDeviceOffering objects by adding one column, the offering
 * attribute, to the managed device mapping. The table expression left-joins the offering's custom
 * attribute table on the device ID. The constructors place the offering element right after the
 * parent's elements. buildObject reads the parent's columns first, then the offering at the next
 * index, and derives the registration and restriction flags from the device status bits.
 */
package net.syralia.rm.db;

import java.sql.ResultSet;
import java.sql.SQLException;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.CustomEntityDB;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.rm.attributes.AttributeDetails;
import net.syralia.util.db.DB;
import net.syralia.util.db.IdbObj;
import net.syralia.util.db.ObjectDB;

/*
 * Database mapping for ManagedDeviceOffering objects
 */

public class ManagedDeviceOfferingDB extends ManagedDeviceDB
{

  protected static final String OFFERING_NAME = AttributeDetails.getName(AttributeDetails.ATTR_OFFERING);
  protected static final String OFFERING_ENT = AttributeDetails.getEntityType(AttributeDetails.ATTR_OFFERING);
  protected static final String OFFERING_ISM = AttributeDetails.getEntityName(AttributeDetails.ATTR_OFFERING);
  protected static final String ELEM_OFFERING =
							CustomEntityDB.getElementName( OFFERING_NAME );


	public static final String[] DB_ELEMENTS = { ELEM_OFFERING };
  public static final String[] DB_TYPES = { CustomEntityDB.getElementType() };
  /**
   * LEFT JOIN keeps devices that have no offering row; for those devices the offering column is
   * NULL.
   */
  public static final String DB_TABLE =
						new StringBuffer( "ManagedDevice LEFT JOIN " )
                          .append( CustomEntityDB.getAttrTableName( OFFERING_ENT , OFFERING_ISM, OFFERING_NAME ))
												              .append( " ON ManagedDevice.ID = " )
  										                    .append( CustomEntityDB.getAttrTableName( OFFERING_ENT, OFFERING_ISM, OFFERING_NAME ))
												                                                 .append( "." )
  		                         .append( CustomEntityDB.getIdName() )
  												             .toString();

  public ManagedDeviceOfferingDB() {

     super( DB_TABLE, DB_ELEMENTS, DB_TYPES, null );
  }
  protected ManagedDeviceOfferingDB(
                                                        String table,
                                                        String[] elements,
                                                        String[] types,
                                                        String[] keys
                                                        )
  {
      // Extra elements from a subclass go after the offering, so the offering's index stays right
      // after the parent's columns.
      super( table, ObjectDB.cat( DB_ELEMENTS, elements ),
                        ObjectDB.cat( DB_TYPES, types ),
                        keys
                         );
  }

   protected int getNbElements()
   {
      return( super.getNbElements() + DB_ELEMENTS.length );
   }

  	public IdbObj buildObject( ResultSet result ) throws SQLException
    {

        ManagedDevice md = ( ManagedDevice ) super.buildObject( result );
        // super.getNbElements() skips the override above, so i is the first column after the
        // parent's, counted from 1: with 5 parent elements the offering is column 6.
        int i = super.getNbElements() + 1;
        String offering =  DB.getString(result, i++ );

      	int status = md.getStatus();
     // bit 1: registered, bit 2: restricted
     int registered = status & 1;
     // restricted is 2, not 1, when set; the constructor only tests for nonzero, so status 3
     // yields both flags true.
     int restricted = status & 2;

        return new ManagedDeviceOffering(md,offering,registered,restricted);
    }

}

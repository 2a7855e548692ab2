/*
 * Handles a device that has no accounts by registering it with the relationship manager and then
 * sending it to its default service. process registers the device first and then sets the next
 * state. The transitioner then calls createDefaultDestinations to build the redirect list, so
 * registration always comes before that list. A failure in either step surfaces as a
 * RuntimeException.
 */
package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

public class NoAccountHandler extends AbstractState
{

   //========================================================================
   public NoAccountHandler( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // -----------------------------------------------------------------
      // Register the device with the default account
      // -----------------------------------------------------------------
      registerDefaultAccount();

      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      return true;
   }


   //========================================================================
   public List createDefaultDestinations()
   {
      try
      {
         // The account name is empty because the redirect targets only the default service. A null
         // service name from getDefaultServiceName is passed straight to Destination.create.
         return Destination.create( getDefaultServiceName(), "" );
      }
      catch( Exception e )
      {
         throw new RuntimeException(
            "Exception occurred while creating the default destination: "
            + e.toString() );
      }
   }

   //========================================================================
   private void registerDefaultAccount()
   {
      Session session = machine.getSession();

      String id = session.getDeviceIdentifier();

      try
      {
         RelationshipManager rm = getRM();
         rm.registerDevice( rm.getDID( id ) );

         // Registration counts as done only once waitReplication returns true for the default
         // service. A false result is turned into an exception, so the caller sees a single
         // failure path.
         if( !rm.waitReplication( getDefaultService() ) )
         {
            throw new Exception(
               "Unable to replicate new device registration information" +
               " for  device ID " + id );
         }
      }
      catch( Exception e )
      {
            // Checked exceptions from the facade are wrapped here so that they can leave process,
            // which declares none.
            throw new RuntimeException(
               "Exception occurred while registering the default account: "
               + e.toString() );
      }
   }


   //========================================================================
   private String getDefaultServiceName() throws Exception
   {
      Service service = getDefaultService();
      if( service != null )
      {
         return service.getName();
      }
      return null;
   }


   //========================================================================
   private Service getDefaultService() throws Exception
   {
      Session session = machine.getSession();
      String id = session.getDeviceIdentifier();

      RelationshipManager rm = getRM();
      return rm.getDefaultService( rm.getDID( id ) );
   }


   //========================================================================
   private RelationshipManager getRM()
   {
      // A fresh RelationshipManager is built on every call, and none is kept between calls.
      return new RelationshipManager();
   }
}

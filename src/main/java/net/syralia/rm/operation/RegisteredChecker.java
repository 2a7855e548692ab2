/*
 * Decides whether a device must register before it can go on. Registration is needed only when the
 * relationship manager has no default service for the device, and in that case the device must
 * already be registered. process displays a message when that test fails. StateTransitioner
 * repeats the same test to pick either DeviceDisconnector or FirstTimeConnectedChecker.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.rm.facade.Service;

public class RegisteredChecker extends AbstractState
{

   //========================================================================
   public RegisteredChecker( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // The && short-circuits, so isRegistered is queried only when no default service exists. A
      // device with a default service passes without that query.
      if( registrationRequired() && !isRegistered() )
      {
         displayUnregisteredMessage();
      }

      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      return true;
   }

   //========================================================================
   public boolean registrationRequired()
   {
      // -----------------------------------------------------------------
      // If there is no default service, then registration is required
      // -----------------------------------------------------------------
      return getDefaultService() == null;
   }

   //========================================================================
   public void displayUnregisteredMessage()
   {
      machine.display( getUnregisteredMessage() );
   }

   //========================================================================
   public boolean isRegistered()
   {
      return getRM().isRegistered( getDID() );
   }

   //========================================================================
   private Service getDefaultService()
   {
      try
      {
         return getRM().getDefaultService( getDID() );
      }
      catch( Exception e )
      {
       // A lookup failure becomes a RuntimeException, so registrationRequired gives no answer when
       // the facade throws.
       throw new RuntimeException(
          "Exception getting the default service for the device:" + e.toString() );
      }
   }
   
   //========================================================================
   private String getUnregisteredMessage()
   {      
      Session session = machine.getSession();
      String id = session.getDeviceIdentifier();

      try
      {
         RelationshipManager rm = getRM();
         // The message depends on the device's offering: its name is looked up first and then
         // passed to getUnregisteredMessage.
         String offering = rm.getDeviceOfferingName( getDID( id ) );
         return rm.getUnregisteredMessage( offering );
      }
      catch( Exception e )
      {
         machine.log( e.getMessage() );
         // If either lookup fails, the error is logged and the fixed text "Not registered" is
         // shown instead.
         return "Not registered";
      }
   }

   //========================================================================
   private DeviceIdentifier getDID()
   {
      // On every call the identifier is resolved from the session, to the id string, to a new
      // DeviceIdentifier.
      return getDID( machine.getSession() );
   }

   //========================================================================
   private DeviceIdentifier getDID( Session session )
   {
      return getDID( session.getDeviceIdentifier() );
   }

   //========================================================================
   private DeviceIdentifier getDID( String id )
   {
      return new DeviceIdentifier( id );
   }

   //========================================================================
   private RelationshipManager getRM()
   {
      // A new manager is built per call, so a single process pass may build several.
      return new RelationshipManager();
   }
}

/*
 * Asks the relationship manager whether the connecting device is restricted and, if it is, shows a
 * restricted message on the device. StateTransitioner asks isRestricted again after process. A
 * restricted device is disconnected with the RESTRICTED code, and any other device goes on to
 * RegisteredChecker.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.RelationshipManager;

public class RestrictedChecker extends AbstractState
{

   //========================================================================
   public RestrictedChecker( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // -----------------------------------------------------------------
      // Check for restricted device.  If restricted, then display the 
      // restricted message.
      // -----------------------------------------------------------------      
      if( isRestricted() )
      {
         displayRestrictedMessage();
      }

      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      return true;
   }

   //========================================================================
   public boolean isRestricted()
   {
      // This call is not wrapped in a try, so any exception here propagates out of process and out
      // of the transitioner's check.
      return getRM().isRestricted( getDID() );
   }

   //========================================================================
   public void displayRestrictedMessage()
   {
      machine.display( getRestrictedMessage() );
   }

   //========================================================================
   private String getRestrictedMessage()
   {
       try
       {
          return getRM().getRestrictedMessage();
       }
       catch( Exception e )
       {
          machine.log( e.getMessage() );
          // When the facade's message cannot be fetched, the error is logged and a fixed fallback
          // text is displayed, so the device is still told it is restricted.
          return "Device is restricted";
       }
   }

   //========================================================================
   private DeviceIdentifier getDID()
   {
      // Builds a new DeviceIdentifier from the session's identifier string each time.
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
      // A new manager is built per call. isRestricted runs twice per visit, once in process and
      // once in the transitioner, each time on its own instance.
      return new RelationshipManager();
   }
}

/*
 * Displays the relationship manager's no-dialing-profiles error on the device and then advances
 * the machine. StateTransitioner follows this state with InitialDialingProfileChecker, which
 * decides whether to disconnect.
 */
package net.syralia.rm.operation;

import net.syralia.rm.facade.RelationshipManager;

public class NoDialingProfilesError extends AbstractState
{

   //========================================================================
   public NoDialingProfilesError( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // -----------------------------------------------------------------
      // Retrieve the no dialing profiles message.  Then display it.
      // -----------------------------------------------------------------
      machine.display( getNoDialingProfilesMessage() );

      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      // Returning true keeps StateMachine.process looping, so the next state runs at once.
      return true;
   }

   //========================================================================
   private String getNoDialingProfilesMessage()
   {
       try
       {
          return getRM().getNoDialingProfilesErrorMessage();
       }
       catch( Exception e )
       {
          machine.log( e.getMessage() );
          // If the message lookup fails, the error is logged and an empty string is displayed, so
          // a failed lookup never stops the state from advancing.
          return "";
       }
   }

   //========================================================================
   private RelationshipManager getRM()
   {
      // A new manager is built on each call, and nothing is cached.
      return new RelationshipManager();
   }
}

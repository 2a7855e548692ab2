/*
 * Displays the relationship manager's connected message to a returning device and advances.
 * StateTransitioner always follows this state with FirmwareChecker, the same successor a
 * first-time connection ends up at.
 */
package net.syralia.rm.operation;

import net.syralia.rm.facade.RelationshipManager;

public class NotFirstTimeConnected extends AbstractState
{

   //========================================================================
   public NotFirstTimeConnected( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // -----------------------------------------------------------------
      // Retrieve the connected message.  Then display it.
      // -----------------------------------------------------------------
      machine.display( getConnectedMessage() );
      
      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      // Returning true tells StateMachine.process to run the next state straight away.
      return true;
   }

   //========================================================================
   private String getConnectedMessage()
   {
       try
       {
          return getRM().getConnectedMessage();
       }
       catch( Exception e )
       {
          machine.log( e.getMessage() );
          // A failed lookup is logged, and an empty message is displayed instead, so the
          // connection carries on to the firmware check.
          return "";
       }
   }

   //========================================================================
   private RelationshipManager getRM()
   {
      return new RelationshipManager();
   }
}

/*
 * Serves as the entry point for a device connection: it fetches the session's StateMachine, or
 * creates one, and runs it. The machine is kept as a session property, so a later call on the same
 * session resumes from the state where the machine stopped instead of starting again at
 * ConnectionWaiter.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Context;
import net.syralia.dp.api.Session;
import net.syralia.dp.api.Strategy;
import net.syralia.dp.apicomp.log.DebugApp;
import net.syralia.dp.ddi.DDI;

public class OperationStrategy implements Strategy
{
   /**
    * This is the session property key under which the machine is stored between calls.
    */
   private static final String SM = "rm_state_machine";

   //========================================================================
   public void execute( Context c )
   {
      Session      session = null;
      StateMachine machine = null;

      try
      {
         session = c.getSession();
         machine = getStateMachine( session );
         machine.process();
      }
      catch( Exception e )
      {
         String msg = "Exception processing device connection: " + e.toString();
         session.log( msg, new DebugApp( this ) );
         // An exception from building or running the machine is logged at debug level, and then
         // session.done() is called.
         session.done();
      }
   }

   //========================================================================
   private StateMachine getStateMachine( Session session )
   {
      StateMachine sm = (StateMachine)session.getProperty( SM );

      if( sm == null )
      {
         sm = new StateMachine( session, createDisplayer( session ) );
         session.setProperty( SM, sm );
      }

      return sm;
   }

   //========================================================================
   private Displayer createDisplayer( Session session )
   {
      DDI connector = (DDI)session.getConnector( "connector_ddi" );
      return new Displayer( connector.getDeviceDI() );
   }
}

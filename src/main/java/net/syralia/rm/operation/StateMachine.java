/*
 * Drives one device connection through a chain of State objects. The machine holds the current
 * state, the session and a Displayer, and it hands the choice of each next state to its
 * StateTransitioner, which starts it at ConnectionWaiter. process runs states back to back until
 * one returns false. States reach the device and the logs through display and the three log
 * methods.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Loggable;
import net.syralia.dp.api.Session;
import net.syralia.dp.apicomp.log.DebugApp;
import net.syralia.dp.apicomp.log.MinorLog;
import net.syralia.dp.apicomp.log.StatLog;

public class StateMachine
{
   private StateTransitioner trans;

   private Displayer  displayer;
   private Session    session;
   private State      state;

   //========================================================================
   public StateMachine( Session newSession, Displayer newDisplayer )
   {
      session   = newSession;
      displayer = newDisplayer;
      // trans must exist before trans.next() can supply the first state.
      trans     = new StateTransitioner( this );
      state     = trans.next();
   }

   //========================================================================
   public State getState()
   {
      return state;
   }

   //========================================================================
   public void setState( State newState )
   {
      // Each change of state is written at debug level, with the old and new state on one line.
      logDebug( "State: " + state + " going to: " + newState );
      state = newState;
   }

   //========================================================================
   public StateTransitioner getTrans()
   {
      return trans;
   }

   //========================================================================
   public void process()
   {
      // Each state sets its successor before returning, so the loop runs the new state next. A
      // false return ends the loop and leaves that state current for the next call.
      for( boolean processing = true; processing; processing = state.process() );
   }

   //========================================================================
   public Session getSession()
   {
      return session;
   }

   //========================================================================
   public void setDisplayer( Displayer newDisplayer )
   {
      displayer = newDisplayer;
   }

   //========================================================================
   public void display( String msg )
   {
      try
      {
         displayer.display( msg );
      }
      catch( Exception e )
      {
         // Display errors are logged rather than thrown, so a failed display never stops a state.
         log( e.getMessage() );
      }
   }

   //========================================================================
   public Displayer getDisplayer()
   {
      return displayer;
   }

   //========================================================================
   public void log( String message )
   {
      // Plain strings are logged as MinorLog entries, debug text as DebugApp entries, and Loggable
      // objects as StatLog entries.
      session.log( message, new MinorLog( this ) );
   }

   //========================================================================
   public void logDebug( String message )
   {
      session.log( message, new DebugApp( this ) );
   }

   //========================================================================
   public void log( Loggable message )
   {
      session.log( message, new StatLog( this ) );
   }

}

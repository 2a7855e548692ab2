/*
 * Encodes the connection flow as overloaded next methods, one per state class. States call
 * trans.next(this), and Java picks the overload from the static type of this. The path runs
 * ConnectionWaiter, ProvisionedChecker, RestrictedChecker and RegisteredChecker, then first-time
 * handling, firmware, configuration, reset, dialing profiles and AccountChecker. It ends in
 * DeviceRedirector and Disconnected, and Disconnected loops back to ConnectionWaiter. A failed
 * check logs a message, records an abort code with the session, and goes to DeviceDisconnector.
 * Waiting states are returned unchanged until their condition is met.
 */
package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.api.Loggable;

public class StateTransitioner
{
   
   // ---------------------------------------------------------------------------
   // Error Codes for disconnects
   // ---------------------------------------------------------------------------
   private final static int NOT_REGISTERED    = 5101;
   /**
    * Each abort path passes one of these codes, together with its message, to
    * session.logConnectionAborted. FATAL_ERROR is the code used by abort.
    */
   private final static int INITIAL_PROFILE   = 5102;
   private final static int NO_ACCOUNTS       = 5103;
   private final static int NOT_PROVISIONED   = 5104;
   private final static int RESTRICTED        = 5105;
   private final static int FATAL_ERROR       = 5106;

   private StateMachine machine;

   //========================================================================
   public StateTransitioner( StateMachine sm )
   {
      machine = sm;
   }

   //========================================================================
   public State next()
   {
      // This is the initial state, and StateMachine's constructor takes its first state from here.
      return new ConnectionWaiter( machine );
   }

   //========================================================================
   public State next( AccountChecker current )
   {
      int count = current.getNumberOfAccounts();
      
      // With a count of 0 the device is registered with the default account. With a count of 1,
      // destinations are built for the account at index 0 and the device is redirected at once.
      // With a count such as 3, the choice is left to AccountSelectionWaiter.
      if( count == 0 )
      {
         return new NoAccountHandler( machine );
      }
      else if( count == 1 )
      {
         List list = current.createDestinationsFor( 0 );
         return new DeviceRedirector( machine, list );
      }
      else
      {
         return new AccountSelectionWaiter( machine );
      }
   }

   //========================================================================
   public State next( AccountSelectionWaiter current )
   {
      // Until a selection arrives, the same waiter is returned, so the machine keeps it as its
      // current state. Once a selection is made, its destinations feed DeviceRedirector.
      if( current.selected() )
      {
         List list = current.getDestinations();
         return new DeviceRedirector( machine, list );
      }

      return current;
   }

   //========================================================================
   public State next( ConfigChecker current )
   {
      if( current.needsUpdate() )
      {
         return new ConfigUpdater( machine );
      }

      // When no configuration update is needed, the flow goes straight to the reset check.
      return new ResetChecker( machine );
   }

   //========================================================================
   public State next( ConfigUpdater current )
   {
      return new ConfigUpdateWaiter( machine );
   }

   //========================================================================
   public State next( ConfigUpdateWaiter current )
   {
      // Abort is checked before completion, so a waiter that reports both goes to DeviceResetter.
      if( current.updateAborted() )
      {
         return new DeviceResetter( machine );
      }

      if( current.updateComplete() )
      {
         return new ResetChecker( machine );
      }

      // When neither flag is set, the machine stays in the waiter.
      return current;
   }

   //========================================================================
   public State next( ConnectionWaiter current )
   {
      return new ProvisionedChecker( machine );
   }

   //========================================================================
   public State next( DeviceDisconnector current )
   {
      return new Disconnected( machine );
   }

   //========================================================================
   public State next( DeviceRedirector current )
   {
      // A redirected device ends in Disconnected, just like a disconnected one, and Disconnected's
      // successor is ConnectionWaiter.
      return new Disconnected( machine );
   }

   //========================================================================
   public State next( DeviceResetter current )
   {
      // If the reset drops the connection, the flow ends here. Otherwise it continues to the
      // dialing profile check, the same place ResetChecker goes when no reset is needed.
      if( current.willDisconnectOnReset() )
      {
         return new Disconnected( machine );
      }

      return new DialingProfileChecker( machine );
   }

   //========================================================================
   public State next( DialingProfileChecker current )
   {
      // Only an initial profile with no updated profile shows the error first. Either way,
      // InitialDialingProfileChecker follows, directly or after NoDialingProfilesError.
      if( current.isInitialProfile() && !current.hasUpdatedProfile() )
      {
         return new NoDialingProfilesError( machine );
      }

      return new InitialDialingProfileChecker( machine );
   }

   //========================================================================
   public State next( Disconnected current )
   {
      // Closes the loop, so the same machine waits for the next connection.
      return new ConnectionWaiter( machine );
   }

   //========================================================================
   public State next( FirmwareChecker current )
   {
      if( current.needsUpdate() )
      {
         return new FirmwareUpdater( machine );
      }

      return new ConfigChecker( machine );
   }

   //========================================================================
   public State next( FirmwareCompleteWaiter current )
   {
      // As with configuration, abort wins over completion, and completion moves on to the
      // configuration check.
      if( current.updateAborted() )
      {
         return new DeviceResetter( machine );
      }
      if( current.updateComplete() )
      {
         return new ConfigChecker( machine );
      }

      return current;
   }

   //========================================================================
   public State next( FirmwareUpdater current )
   {
      return new FirmwareCompleteWaiter( machine );
   }

   //========================================================================
   public State next( FirstTimeConnected current )
   {
      // First-time and returning devices both rejoin the flow at FirmwareChecker.
      return new FirmwareChecker( machine );
   }

   //========================================================================
   public State next( FirstTimeConnectedChecker current )
   {
      if( current.isFirstTime() )
      {
         return new FirstTimeConnected( machine );
      }

      return new NotFirstTimeConnected( machine );
   }

   //========================================================================
   public State next( InitialDialingProfileChecker current )
   {
      if( current.isInitialProfile() )
      {
         String msg = "Disconnecting device using initial dialing profiles.";
         log( msg );
         // The reason is logged twice: once as a minor message, and once as a connection abort
         // with the INITIAL_PROFILE code.
         logConnectionAborted( INITIAL_PROFILE, msg );
         return new DeviceDisconnector( machine );
      }

      return new AccountChecker( machine );
   }

   //========================================================================
   public State next( NoAccountHandler current )
   {
      // The default destinations are built after NoAccountHandler.process has registered the
      // device, because that state runs before this call.
      List list = current.createDefaultDestinations();
      return new DeviceRedirector( machine, list );
   }

   //========================================================================
   public State next( NoDialingProfilesError current )
   {
      return new InitialDialingProfileChecker( machine );
   }

   //========================================================================
   public State next( NotFirstTimeConnected current )
   {
      return new FirmwareChecker( machine );
   }

   //========================================================================
   public State next( ProvisionedChecker current )
   {
      // This calls isProvisioned again, separately from process, and its result here alone decides
      // the route.
      if( !current.isProvisioned() )
      {
         String msg = "Disconnecting unprovisioned device.";
         log( msg );
         logConnectionAborted( NOT_PROVISIONED, msg );
         return new DeviceDisconnector( machine );
      }

      return new RestrictedChecker( machine );
   }

   //========================================================================
   public State next( RegisteredChecker current )
   {
      // This is the same test RegisteredChecker.process makes. Failing it disconnects the device
      // with NOT_REGISTERED, and passing it goes on to FirstTimeConnectedChecker.
      if( current.registrationRequired() && !current.isRegistered() )
      {
         String msg = "No accounts defined and registration is required";
         log( msg );
         logConnectionAborted( NOT_REGISTERED, msg );
         return new DeviceDisconnector( machine );
      }

      return new FirstTimeConnectedChecker( machine );
   }

   //========================================================================
   public State next( RestrictedChecker current )
   {
      if( current.isRestricted() )
      {
         String msg = "Disconnecting restricted device.";
         log( msg );
         logConnectionAborted( RESTRICTED, msg );
         return new DeviceDisconnector( machine );
      }

      return new RegisteredChecker( machine );
   }

   //========================================================================
   public State next( ResetChecker current )
   {
      if( current.needsReset() )
      {
         return new DeviceResetter( machine );
      }

      // When no reset is needed, the flow goes straight to the dialing profile check.
      return new DialingProfileChecker( machine );
   }

   // =======================================================================
   public State abort( Exception e )
   {
      // Builds a disconnect for any exception passed in and records it with FATAL_ERROR.
      String msg = "Disconnecting due to fatal error: " + e.toString();
      log( msg );
      logConnectionAborted( FATAL_ERROR, msg );
      return new DeviceDisconnector( machine );
   }

   // =======================================================================
   private void logConnectionAborted( int code, String message )
   {
      // Records the abort with the session, apart from the text log written by log.
      machine.getSession().logConnectionAborted( code, message );
   }

   //========================================================================
   private void log( String message )
   {
      machine.log( message );
   }

   //========================================================================
   private void log( Loggable message )
   {
      machine.log( message );
   }

}

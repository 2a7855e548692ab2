/*
 * Reads whether the device needs a reset from the FirmwareLoader stored in the session. It keeps
 * that answer for StateTransitioner, which asks needsReset() after process to choose between
 * DeviceResetter and DialingProfileChecker.
 */
package net.syralia.rm.operation;

import net.syralia.dp.api.Session;
import net.syralia.fw.application.FirmwareLoader;

public class ResetChecker extends AbstractState {

   private boolean needsReset;
   
   //========================================================================
   public ResetChecker( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // The flag is cleared on each pass, so an answer from an earlier visit to this state never
      // carries over.
      needsReset = false;
      
      Session session = machine.getSession();
      FirmwareLoader fw = getFirmwareLoader( session );
      // With no "firmware_loader" session property, the loader is null and the device is treated
      // as not needing a reset.
      if( fw != null )
      {
         needsReset = fw.needsReset();
      }

      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      return true;
   }

   //========================================================================
   public boolean needsReset()
   {
      return needsReset;
   }
   //========================================================================
   private FirmwareLoader getFirmwareLoader( Session session )
   {
      return (FirmwareLoader)session.getProperty( "firmware_loader" );
   }
}

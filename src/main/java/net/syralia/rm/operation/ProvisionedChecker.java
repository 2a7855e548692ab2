/*
 * Checks whether the connecting device is provisioned and, when it is not, may provision it
 * automatically using settings from PropertiesManager. process shows a message for an
 * unprovisioned device. StateTransitioner then calls isProvisioned again to choose between
 * disconnecting and moving on to RestrictedChecker. Auto-provisioning only adds a device whose
 * reported type appears in the relationship manager's list of device type names. The offering, and
 * an optional restriction, come from properties.
 */
package net.syralia.rm.operation;

import java.util.Collection;
import java.util.Iterator;

import net.syralia.dp.api.Session;
import net.syralia.rm.application.Constants;
import net.syralia.rm.facade.DeviceIdentifier;
import net.syralia.rm.facade.DeviceTypeInfo;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.PropertiesManager;
import net.syralia.util.log.Log;

public class ProvisionedChecker extends AbstractState
{
   private Constants rmc;
   
   
   //========================================================================
   public ProvisionedChecker( StateMachine sm )
   {
      super( sm );
   }

   //========================================================================
   public boolean process()
   {
      // -----------------------------------------------------------------
      // Check for provisioning.  If not provisioned, then display the not
      // provisioned message.
      // -----------------------------------------------------------------
      if( !isProvisioned() )
      {
         displayNotProvisionedMessage();
      }

      // -----------------------------------------------------------------
      // Set next state and return
      // -----------------------------------------------------------------
      machine.setState( trans.next( this ) );
      return true;
   }

   //========================================================================
   public boolean isProvisioned()
   {
      // The check starts from the relationship manager's answer, and the flag is set to true below
      // only after addNewDevice returns.
      boolean isProvisioned = getRM().isProvisioned( getDID() );
 
      // Auto-provisioning is on by default: with no rm.auto.provision property, the default "true"
      // applies.
      if ( !isProvisioned && autoProvisioningEnabled() )
      {
         // -----------------------------------------------------
         // Try to auto provision device
         // -----------------------------------------------------
         String deviceType = machine.getSession().getDeviceType();
         Log.log(this, "Trying to autoprovision device. id=" +
            getDID() + ", type=" + deviceType );
            
         boolean validType = false;
            
         try
         {
            // -------------------------------------------------
            // Validate the deviceType returned from the device
            // -------------------------------------------------
            Collection validDeviceTypes =
               getRM().getDeviceTypeNames(); // all valid types
            Iterator i = validDeviceTypes.iterator();
            // The loop stops at the first name equal to the reported type. For example, type "X"
            // against ["A","X","B"] matches on the second item, and "B" is never compared. A null
            // reported type throws inside the try and is caught, which leaves validType false.
            while(i.hasNext() && !validType)
            {
               if (deviceType.equals(i.next()))
               {
                  validType = true; 
               }
            }
         }
         catch(Exception e)
         {
            // logged, then fall through, circumventing call to add new device
            Log.log(this, "Auto-Provisioning error: " + e.toString());
         }
            
         // -----------------------------------------------------
         // Add new device if appropriate
         // -----------------------------------------------------
         if (validType)
         {
            // This branch is reached only for a recognised type. A failed type lookup leaves
            // validType false, so no device is added.
            DeviceIdentifier deviceId =getDID();
            DeviceTypeInfo deviceTypeInfo = new DeviceTypeInfo( deviceType );
            // The offering name comes from rm.auto.provision.offering and defaults to
            // "DeviceManagement".
            String offeringName =
               getAutoProvisionOfferingName( deviceId, deviceType);
                  
            try
            {
               getRM().addNewDevice( deviceTypeInfo, deviceId, offeringName );
               // The flag is set as soon as addNewDevice returns, so a later failure in
               // restrictDevicesByRange still reports the device as provisioned.
               isProvisioned = true;
                     
               if (autoProvisionAsRestricted())
               {
                  // Restriction applies only when rm.auto.provision.restricted is "true", ignoring
                  // case. It defaults to "false".
                  getRM().restrictDevicesByRange(deviceId, 1);
               }
            }
            catch( Exception e )
            {
               Log.log(this, "Auto-Provisioning error: " + e.toString());
            }
         }
      }
      // A failure before addNewDevice succeeds is only logged, so the result stays false and the
      // transitioner then disconnects the device.
      return isProvisioned;
   }


   //========================================================================
   private boolean autoProvisioningEnabled()
   {
      String auto =
         PropertiesManager.getInstance().getProperty("rm.auto.provision", "true" );
      // Because of equalsIgnoreCase, "TRUE" or "True" enable the setting, while any other value,
      // such as "yes", disables it.
      return "true".equalsIgnoreCase( auto );         
   }

   //========================================================================
   private String getAutoProvisionOfferingName( DeviceIdentifier deviceId,
      String deviceType ) 
   {
      return PropertiesManager.getInstance().getProperty( "rm.auto.provision.offering",
         "DeviceManagement" );
   }
   
   //========================================================================
   private boolean autoProvisionAsRestricted()
   {
      String flag = PropertiesManager.getInstance().getProperty( "rm.auto.provision.restricted", "false" );
      
      return "true".equalsIgnoreCase( flag );         
   }
   
   //========================================================================
   public void displayNotProvisionedMessage()
   {
      machine.display( getNotProvisionedMessage() );
   }

   //========================================================================
   private String getNotProvisionedMessage()
   {
      // This message is fixed text, whereas the restricted, registered and dialing-profile states
      // fetch theirs from the relationship manager.
      return "Device is not provisioned";
   }

   //========================================================================
   private DeviceIdentifier getDID()
   {
      // Each call builds a new DeviceIdentifier from the session's identifier string.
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
      // A new manager is built per call, so one isProvisioned pass may create several.
      return new RelationshipManager();
   }
}

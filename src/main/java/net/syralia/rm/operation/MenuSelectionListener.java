/*
 * Bridges a device DDI event to an account choice. When any event arrives, it builds the
 * destination list for the one account it was created with and passes that list to the waiting
 * AccountSelectionWaiter.
 */
package net.syralia.rm.operation;

import java.util.List;

import net.syralia.dp.ddi.DDIEvent;
import net.syralia.dp.ddi.DDIEventListener;
import net.syralia.rm.facade.DeviceAccount;

public class MenuSelectionListener implements DDIEventListener
{
   private DeviceAccount account;
   private AccountSelectionWaiter waiter;
   
   //========================================================================
   public MenuSelectionListener( AccountSelectionWaiter selectionWaiter,
      DeviceAccount deviceAccount )
   {
      this.waiter     = selectionWaiter;
      this.account    = deviceAccount;
   }
   
   //========================================================================
   public void handleEvent(DDIEvent event)
   {
      // The event's contents are never read, so the account bound at construction alone decides
      // the destinations.
      waiter.selectionReceived( createDestinationList( account ) );
   }
   
   
   //========================================================================
   private List createDestinationList( DeviceAccount deviceAccount )
   {
      return Destination.create( deviceAccount.getService(),
                                 deviceAccount.getName() );
   }

}

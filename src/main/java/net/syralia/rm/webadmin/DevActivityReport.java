package net.syralia.rm.webadmin;

import java.util.ArrayList;

import net.syralia.dp.db.GenDeviceStats;
import net.syralia.dp.db.ManagedDeviceSQLObj;
import net.syralia.rm.db.ManagedDeviceOffering;
import net.syralia.rm.db.ManagedDeviceOfferingDB;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.Table2;

/**
 * Device activity report whose entries also carry the offering of each device.
 */


public class DevActivityReport extends net.syralia.dp.webadmin.DevActivityReport {
    
    /**
     * This field is created in the constructor and is not used by the methods in this class.
     */
    protected RelationshipManager rm = null;

    public DevActivityReport (int[] IDs) {
        super(IDs);
        rm = new RelationshipManager();
    }
    

    /**
     * Each entry is built with its connection total and online seconds, computed from the servers
     * that slm returns.
     */
    protected void getDevices() {
        dlm.getItems();
        
        super.devicesList = new ArrayList();
        DevActivityEntryBean dab;
        // Rows alternate starting from odd, except for display type 0, which starts even.
        boolean odd = true;    // used to have alternate colors for table rows
        
        // display type 0 starts with an even row
        if (dispType == 0)
            odd = false;
        
        while (dlm.hasNext()) {
           // The cast requires the list manager's rows to be ManagedDeviceOffering. getDLM below
           // builds its table on ManagedDeviceOfferingDB.
           dab = new DevActivityEntryBean((ManagedDeviceOffering)dlm.next(), odd);

            // set last and total values
            GenDeviceStats genStats = new GenDeviceStats(
                slm.getServers(), dab.getDeviceID(), null);            
            dab.setConnections(genStats.genConnTotal());
            dab.setOnlineSeconds(genStats.genTotalTime());

            super.devicesList.add(dab);
            odd = !odd; // switches between being odd or even
        }
         
    }

    /**
     * Reading through ManagedDeviceOfferingDB gives rows that carry the offering of each device.
     */
    protected DisplayListManager getDLM(ManagedDeviceSQLObj mdaObj) {
        Table2 mdaTable = new Table2(theDb, new ManagedDeviceOfferingDB());
        return new DisplayListManager(mdaTable, mdaObj);
    }
}

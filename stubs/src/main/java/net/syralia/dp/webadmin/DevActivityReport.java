// Stand-in for the host platform's device activity report: one entry per managed device (the
// first page of the device list) with the connections and time online the host recorded.
package net.syralia.dp.webadmin;

import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.ConfigDB;
import net.syralia.dp.db.GenDeviceStats;
import net.syralia.dp.db.ManagedDeviceDB;
import net.syralia.dp.db.ManagedDeviceSQLObj;
import net.syralia.util.db.DisplayListManager;
import net.syralia.util.db.DisplayListManagerAbstract;
import net.syralia.util.db.Table2;

public class DevActivityReport {

    /** The servers whose connections the report counts: the host example is the one server. */
    public static class ServerList {
        public List getServers() {
            return new ArrayList();
        }
    }

    protected int[] ids;
    protected ConfigDB theDb = new ConfigDB();
    protected ServerList slm = new ServerList();
    protected DisplayListManager dlm;
    /** 0: rows start even. */
    protected int dispType = 0;
    protected List devicesList = new ArrayList();

    public DevActivityReport(int[] ids) {
        this.ids = ids;
    }

    public void process() {
        dlm = getDLM(new ManagedDeviceSQLObj());
        getDevices();
    }

    /** The report's entries (DevActivityEntryBean). */
    public List getDevicesList() {
        return devicesList;
    }

    protected void getDevices() {
        dlm.getItems();
        devicesList = new ArrayList();
        boolean odd = dispType != 0;
        while (((DisplayListManagerAbstract) dlm).hasNext()) {
            DevActivityEntryBean dab = new DevActivityEntryBean((ManagedDevice) dlm.next(), odd);
            GenDeviceStats stats = new GenDeviceStats(slm.getServers(), dab.getDeviceID(), null);
            dab.setConnections(stats.genConnTotal());
            dab.setOnlineSeconds(stats.genTotalTime());
            devicesList.add(dab);
            odd = !odd;
        }
    }

    protected DisplayListManager getDLM(ManagedDeviceSQLObj mdaObj) {
        return new DisplayListManager(new Table2(theDb, new ManagedDeviceDB()), mdaObj);
    }
}

package net.syralia.rm.webadmin;

import net.syralia.rm.facade.PersistenceException;
import net.syralia.rm.facade.RelationshipManager;
import net.syralia.util.log.Log;

/**
 * This is an abstraction that serves as a bean for representing detail
 * activity for a device.
 */

public class DevDetailActivity extends net.syralia.dp.webadmin.DevDetailActivity {

    protected RelationshipManager rm = null;
    /**
     * "-" stays as the value when the offering lookup fails or process has not run.
     */
    protected String offering = "-";

    public DevDetailActivity(int[] IDs) {
        super(IDs);
    }

    public String getOffering() {
        return offering;
    }

    /**
     * rm is null until process runs. The base processing runs first, before the offering lookup.
     */
    public void process() {
        super.process();
        rm = new RelationshipManager();

        try {
            offering = rm.getDeviceOfferingName(rm.getDID(getId()));
        }
        catch (PersistenceException e) {
            // A lookup failure is logged, and offering keeps its previous value.
            Log.log(this, e.toString(), 4, 34832);
        }
    }
}

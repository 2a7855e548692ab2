/*
 * Adds an offering name to the base device activity row bean, copied once from the
 * ManagedDeviceOffering record when the bean is constructed.
 */
package net.syralia.rm.webadmin;

import net.syralia.rm.db.ManagedDeviceOffering;

public class DevActivityEntryBean extends net.syralia.dp.webadmin.DevActivityEntryBean {
    protected String offering = null;


    public DevActivityEntryBean(ManagedDeviceOffering mdao, boolean odd) {
        super(mdao, odd);
        offering = mdao.getOffering();
    }


    public String getOffering(){
       return offering;
    }
}

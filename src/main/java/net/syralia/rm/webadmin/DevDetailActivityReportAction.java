package net.syralia.rm.webadmin;

/**
 * Creates the detail activity bean for a device.
 */
public final class DevDetailActivityReportAction extends net.syralia.dp.webadmin.DevDetailActivityReportAction {

    /**
     * Returns the detail bean that also carries the device's offering.
     */
    protected Object createBean(int[] idBlocks) {
        return new DevDetailActivity(idBlocks);
    }

}

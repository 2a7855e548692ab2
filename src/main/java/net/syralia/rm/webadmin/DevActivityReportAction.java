package net.syralia.rm.webadmin;

/**
 * Creates a report of all the devices on a row-by-row basis,
 * including the offering of each device.
 */


public final class DevActivityReportAction extends net.syralia.dp.webadmin.DevActivityReportAction {

        /**
     * The proper bean to construct.
     */
    protected Object createBean(int[] IDs)
    {
        // Returns the offering-aware report instead of the base report.
        return new DevActivityReport(IDs);
    }
}

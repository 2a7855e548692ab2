// Stand-in for the host platform's device detail activity action: the activity report action
// for one device.
package net.syralia.dp.webadmin;

public class DevDetailActivityReportAction extends DevActivityReportAction {

    protected Object createBean(int[] idBlocks) {
        return new DevDetailActivity(idBlocks);
    }

    protected void process(Object bean) {
        ((DevDetailActivity) bean).process();
    }
}

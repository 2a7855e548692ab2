// Stand-in for the host platform's device detail activity: the connections the host recorded of
// one device, named by the 32-bit blocks of its ID.
package net.syralia.dp.webadmin;

import java.util.ArrayList;
import java.util.List;

import net.syralia.dp.api.Session;
import net.syralia.dp.apisrvint.DeviceManagerImpl;

public class DevDetailActivity {

    protected int[] idBlocks;
    protected String id;
    protected List connections = new ArrayList();

    public DevDetailActivity(int[] idBlocks) {
        this.idBlocks = idBlocks;
    }

    /**
     * The ID the device was provisioned under that has the blocks' hex digits, dashed or not; for
     * no such device, the blocks in hexadecimal, eight digits each, joined by "-".
     */
    public String getId() {
        return id;
    }

    /** The device's connections (Session), oldest first. */
    public List getConnections() {
        return connections;
    }

    public void process() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < idBlocks.length; i++) {
            if (i > 0)
                sb.append('-');
            String hex = Integer.toHexString(idBlocks[i]).toUpperCase();
            sb.append("00000000".substring(hex.length())).append(hex);
        }
        id = sb.toString();
        String provisioned = DeviceManagerImpl.getInstance().findId(id);
        if (provisioned != null)
            id = provisioned;
        connections = Session.getConnections(id);
    }
}

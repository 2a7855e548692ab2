// Stand-in for the host platform's device detail activity: the activity of one device, named by
// the four 32-bit blocks of its ID.
package net.syralia.dp.webadmin;

public class DevDetailActivity {

    protected int[] idBlocks;
    protected String id;

    public DevDetailActivity(int[] idBlocks) {
        this.idBlocks = idBlocks;
    }

    /** The ID as its blocks in hexadecimal, eight digits each, joined by "-". */
    public String getId() {
        return id;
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
    }
}

// Stand-in for the host platform's VersionHelper: formats a firmware version for display (dotted parts
// without leading zeros).
package net.syralia.fw.application;

public class VersionHelper {

    public static String formatVersion(String version) {
        if (version == null || version.trim().length() == 0)
            return "n/a";
        String[] parts = version.trim().split("\\.", -1);
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            String p = parts[i];
            while (p.length() > 1 && p.charAt(0) == '0' && Character.isDigit(p.charAt(1)))
                p = p.substring(1);
            if (i > 0)
                sb.append('.');
            sb.append(p);
        }
        return sb.toString();
    }
}

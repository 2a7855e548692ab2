// Stand-in for the host platform's URL utility: tells whether a URL holds characters that are
// unsafe in a URL.
package net.syralia.util.net;

public class URLUtil {

    private static final String UNSAFE = " \"<>{}|\\^`";

    public static boolean hasUnsafeCharacters(String url) {
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (c < 0x21 || c > 0x7e || UNSAFE.indexOf(c) >= 0)
                return true;
        }
        return false;
    }
}

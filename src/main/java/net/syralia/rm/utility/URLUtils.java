/*
 * Delegates URL unsafe-character checks to the shared URLUtil helper.
 */
package net.syralia.rm.utility;

import net.syralia.util.net.URLUtil;

public class URLUtils
{
    public static boolean hasUnsafeCharacters(String url)
    {
        return URLUtil.hasUnsafeCharacters(url);
    }
} // eof URLUtils

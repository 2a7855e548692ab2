/*
 * Keeps a lazily loaded cache that maps lower-cased device host names to device IDs, and
 * separately checks host name syntax. The first uniqueness check, add or remove loads
 * ManagedDevice records from persistence while holding the singleton's lock. If that load reports
 * failure, the cache is reset to null and a RuntimeException is thrown, so the next call tries a
 * full load again. Public static methods lower-case names before delegating, and map access is
 * synchronized on the single instance. Validation does not use the cache: only ASCII letters,
 * digits and dashes are allowed, with no leading or trailing dash and at least one letter.
 */
package net.syralia.rm.utility;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.persistent.PersistencyManager;
import net.syralia.dp.persistent.SimplePredicate;
import net.syralia.util.log.Log;

public class HostNameUtils
{
    /**
     * The synchronized blocks below lock on this field; it is non-null there because every entry
     * point reaches the instance through getInstance.
     */
    private static HostNameUtils instance;

    // this hashtable contains a mapping of host names to
    // device ids.  Synchronization will be performed on the
    // instance
    private HashMap namesCache;

    private HostNameUtils()
    {
    } // HostNameUtils

    public static synchronized HostNameUtils getInstance()
    {
        if (instance == null)
        {
            instance = new HostNameUtils();
        }

        return instance;
    } // getInstance

    public static boolean isUnique(String hostName)
    {
        // Lower-casing here makes "Web-01" and "web-01" the same key.
        return getInstance()._isUnique(hostName.toLowerCase());
    }

    public static boolean isDuplicate(String hostName)
    {
        return ! getInstance()._isUnique(hostName.toLowerCase());
    }

    /**
     * Returns true when the name is not yet cached, meaning no known device uses it.
     */
    private boolean _isUnique(String hostName)
    {
        boolean result;

        initializeHostNames();

        synchronized (instance)
        {
            result = namesCache.containsKey(hostName);
        }

        if (result)
        {
            return false;
        } // if
        else
        {
            return true;
        } // else
    } // _isUnique

    private void initializeHostNames()
    {
        synchronized (instance)
        {
            if (namesCache == null)
            {
                namesCache = new HashMap();

                // loadHostNames fills namesCache directly while this lock is still held, so no
                // other thread sees a half-built map.
                boolean success = loadHostNames();
                if (!success)
                {
                    // Resetting to null makes the next call retry the load instead of trusting a
                    // partial map.
                    namesCache = null;
                    throw new RuntimeException("Error loading host names from database");
                }
            }
        }
    } // initializeHostNames

    private boolean loadHostNames()
    {
        try
        {
            PersistencyManager pm = new PersistencyManager();
            SimplePredicate sp = new SimplePredicate("hostName",1,"");
            List named = pm.getInstances(ManagedDevice.class,sp);

            Iterator iter = named.iterator();
            while (iter.hasNext())
            {
                ManagedDevice md = (ManagedDevice) iter.next();
                // Keys are lower-cased; if two devices share a name, the later one's ID overwrites
                // the earlier.
                namesCache.put(md.getHostName().toLowerCase(),md.getDeviceID());
            } // while

            return true;
        } // try
        catch (SQLException ex)
        {
            // Only SQLException is turned into a failed load.
            Log.log(this,"Error loading host names from database", 8, 66);

            return false;
        } // catch
    } // loadHostNames

    public static boolean isValidName(String hostName)
    {
        try
        {
            // Any exception counts as invalid, including the RuntimeException that wraps a
            // NullPointerException for a null name.
            HostNameUtils.getInstance()._assertValidName(hostName);
            return true;
        } // try
        catch (Exception ex)
        {
            return false;
        } // catch
    } // isValidName

    public static boolean isInvalidName(String hostName)
    {
        try
        {
            HostNameUtils.getInstance()._assertValidName(hostName);
            return false;
        } // try
        catch (Exception ex)
        {
            return true;
        } // catch
    } // isInvalidName

    public static void assertValidName(String hostName)
        throws RuntimeException
    {
        HostNameUtils.getInstance()._assertValidName(hostName);
    } // assertValidName

    private void _assertValidName(String hostName)
    {
        try
        {
            if (hostName.startsWith("-"))
            {
                throw new RuntimeException("Device name \"" + hostName + "\" must not start with a dash character");
            } // if

            if (hostName.endsWith("-"))
            {
                throw new RuntimeException("Device name \"" + hostName + "\" must not end with a dash character");
            } // if

            // Stays true until a letter is seen, e.g. "123-45" is rejected and "1a" passes; an
            // empty name skips the loop and is rejected as all numeric.
            boolean numericOnly = true;

            for (int i = 0; i < hostName.length(); i++)
            {
                String s = hostName.substring(i,i+1);

                // These patterns match ASCII characters only, so a name such as "cafe" written
                // with an accented e fails at that character.
                boolean lower = s.matches("[a-z]");
                boolean upper = s.matches("[A-Z]");
                boolean numeric = s.matches("[0-9]");
                boolean dash = "-".equals(s);

                if (lower || upper)
                {
                    numericOnly = false;
                } // if

                if (!(lower || upper || numeric || dash))
                {
                    throw new RuntimeException(formatNameError(hostName,i));
                } // if
            } // for

            if (numericOnly)
            {
                throw new RuntimeException("Device name \"" + hostName + "\" must not consist of all numeric values");
            } // if
        } // try
        catch (Exception ex)
        {
            // Every failure is rethrown as a plain RuntimeException carrying only the original
            // message.
            throw new RuntimeException(ex.getMessage());
        } // catch
    } // _assertValidName

    private String formatNameError(String name, int index)
    {
        return "Device name invalid character \"" + name.substring(index,index+1) + "\" at " + invCharPtr(name,index);

    } // formatNameError

    /**
     * For "ab_c" at index 2, "<<" goes in at 3 to give "ab_<<c", then ">>" at 2 to give
     * "ab>>_<<c"; inserting the closing marker first keeps the index valid for the opening one.
     */
    private String invCharPtr(String name, int index)
    {
        StringBuffer sb = new StringBuffer(name);
        if (index >= name.length())
        {
            sb.append("<<");
        } // if
        else
        {
            sb.insert(index+1,"<<");
        } // else

        sb.insert(index,">>");
        return sb.toString();
    } // invCharPtr

    public static void addDeviceHostName(String deviceID, String hostName)
    {
        getInstance()._addDeviceHostName(deviceID,hostName.toLowerCase());
    }

    private void _addDeviceHostName(String deviceID, String hostName)
    {
        // An empty name is ignored without loading the cache.
        if (hostName == null || "".equals(hostName))
        {
            return;
        } // if

        initializeHostNames();

        synchronized (instance)
        {
            namesCache.put(hostName,deviceID);
        }
    } // _addDeviceHostName

    public static void removeDeviceHostName(String hostName)
    {
        // With a null id the name is removed whatever device currently owns it.
        getInstance()._removeDeviceHostName(null,hostName.toLowerCase());
    }

    public static void removeDeviceHostName(String id, String hostName)
    {
        getInstance()._removeDeviceHostName(id,hostName.toLowerCase());
    }

    private void _removeDeviceHostName(String id, String hostName)
    {
        if (hostName == null || "".equals(hostName))
        {
            return;
        } // if

        initializeHostNames();

        if (id == null)
        {
            synchronized (instance)
            {
                namesCache.remove(hostName);
            }
        } // if
        else
        {
            synchronized (instance)
            {
                // The name is removed only when the cached ID matches, so removing an old device
                // does not drop a name now held by another device.
                String cacheId = (String) namesCache.get(hostName);
                if (cacheId != null && cacheId.equals(id))
                {
                    namesCache.remove(hostName);
                } // if
            } // sync
        } // else
    } // _removeDeviceHostName

} // eof HostNameUtils

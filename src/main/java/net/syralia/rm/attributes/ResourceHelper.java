/*
 * Loads one resource bundle once, at class initialization, and looks up strings in it.
 */
package net.syralia.rm.attributes;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceHelper{

  private final static String RESOURCE_FILE = "net.syralia.rm.application.Resources";
  private  static ResourceBundle r = init();

  private static ResourceBundle init()
  {
     try{
         return ResourceBundle.getBundle(RESOURCE_FILE);
     }
     catch (MissingResourceException e)
     {
       // A missing bundle is kept as null, so getString then returns placeholder text instead of
       // throwing.
       return null;
     }
  }
  public static String getString(String key)
  {
    if (r != null)
      return (r.getString(key));
    return "Missing resources for " + key;
  }

}

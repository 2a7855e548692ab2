package net.syralia.rm.facade;

/* =============================================================== */
/**  DefaultAddDeviceHook.
 *@? Replace this class with facade / facade factory.
 */
/* =============================================================== */
class DefaultAddDeviceHook implements AddDeviceHook{
  /* =============================================================== */
  /**@param adi
   */
  /* =============================================================== */
  public void preflightAddDeviceHook (AddDeviceInterface adi){
    // do nothing here for default allows.
  }
  /* =============================================================== */
  /**@param adi
   */
  /* =============================================================== */
  public void addDevice(AddDeviceInterface adi){
	//do nothing
  }
}

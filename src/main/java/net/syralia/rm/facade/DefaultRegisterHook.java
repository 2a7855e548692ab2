package net.syralia.rm.facade;

import net.syralia.protocol.common.Identifier;

/* =============================================================== */
/** DefaultRegisterHook.
 *@? Replace this class with facade / facade factory.
 */
/* =============================================================== */
class DefaultRegisterHook implements RegisterHook{
  /* =============================================================== */
  /**@param did
   */
  /* =============================================================== */
  public void registerDevice (Identifier did){
    //do nothing here for default allows.
  }
}

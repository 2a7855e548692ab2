package net.syralia.rm.db;

import net.syralia.dp.apisrvint.ManagedDevice;
import net.syralia.dp.db.ConnectedDevice;

/**
 *  Class representing a ManagedDevice together with its offering,
 *  registration, restriction and connection state.
 */
public class ManagedDeviceOffering extends ManagedDevice implements ConnectedDevice
{

	private String offering;
	private boolean registered;
	private boolean restricted;
  private boolean connected;

  protected ManagedDeviceOffering( ManagedDevice md, String offering, int registered,
				                           int restricted )
  {
      super( md );
			this.offering = offering;
			this.registered = ( registered != 0 );
			this.restricted = ( restricted != 0 );
      this.connected = false;
  }

  protected ManagedDeviceOffering( ManagedDeviceOffering mdo )
  {
      super( mdo );
			this.offering = mdo.offering;
			this.registered = mdo.registered;
			this.restricted = mdo.restricted;
      this.connected = mdo.connected;
  }

	/*
	* Return the name of the offering.
	*/

	public String getOffering() { return( offering ); }

	/*
	* Return registration state (true or false)
	*/

	public boolean getRegistered() { return( registered ); }

	/*
	* Return restriction state (true or false)
	*/

	public boolean getRestricted() { return( restricted ); }

  /*
  * Return the connection state. (true or false)
  */

  public boolean  isConnected()
  {  return( connected ); }

  /*
   * Set the connectivity state
   */
  public void setConnected(boolean connected) { this.connected = connected; }

}

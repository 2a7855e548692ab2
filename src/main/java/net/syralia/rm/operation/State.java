package net.syralia.rm.operation;

/**
 * A state of a device connection's StateMachine.
 */
public interface State
{
   /**
    * Does the state's work and sets its successor. True runs the successor at once; false waits
    * for the next call.
    */
   public boolean process();
}

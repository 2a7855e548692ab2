package net.syralia.rm.operation;

/**
 * Base of every state: the machine it runs in and that machine's transitioner.
 */
public abstract class AbstractState implements State
{
   protected StateMachine machine;
   protected StateTransitioner trans;

   //========================================================================
   public AbstractState( StateMachine sm )
   {
      machine = sm;
      trans   = sm.getTrans();
   }
}

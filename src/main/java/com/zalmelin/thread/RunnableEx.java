/*
 * Wraps a Command and one parameter as a Runnable, so run() calls the command's execute with that
 * stored parameter.
 */
package com.zalmelin.thread;

/**
 * Runnable extended
 */
class RunnableEx implements Runnable
{
   private final String name;
   private final Command action;
   private final Object param;

   public RunnableEx(Command action, Object param)
   {
      super();
      this.action = action;
      this.param = param;
      // A null action fails here with a NullPointerException.
      this.name = action.getName();
   }

   public String getName()
   {
      return name;
   }

   @Override
   public void run()
   {
      action.execute(param);
   }
}

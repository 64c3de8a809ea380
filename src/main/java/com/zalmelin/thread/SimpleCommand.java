/*
 * A named Command whose execute(Object) drops its argument and calls a no-argument execute() that
 * does nothing unless a subclass overrides it.
 */
package com.zalmelin.thread;

/**
 * Simple command
 */
public class SimpleCommand implements Command
{
   private final String name;

   public SimpleCommand(String name)
   {
      super();
      this.name = name;
   }

   public void execute()
   {
      // Empty impl
   }

   /* (non-Javadoc)
    * @see com.zalmelin.thread.Command#execute(Object)
    */
   public void execute(Object param)
   {
      // The parameter is discarded, so an override of execute() is what runs here.
      execute();
   }

   /* (non-Javadoc)
    * @see com.zalmelin.thread.Command#getName()
    */
   public String getName()
   {
      return name;
   }

   @Override
   public String toString()
   {
      // Printing the command shows its name.
      return name;
   }
}

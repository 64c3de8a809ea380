package com.zalmelin.thread;

import java.util.LinkedList;
import java.util.List;

/**
 * Simple command queue
 */
public final class SimpleQueue
{
   private final List<Command> commands = new LinkedList<Command>();

   public SimpleQueue()
   {
      super();
   }

   public synchronized void add(Command cmd)
   {
      getCommands().add(cmd);
   }

   public synchronized void clear()
   {
      getCommands().clear();
   }

   /**
    * Execute all the commands in the queue and clear the queue
    */
   public synchronized void execute()
   {
      // Commands run in insertion order on the caller's thread with a null parameter while the
      // lock is held. If a command throws, the queue is not cleared.
      for(final Command command : getCommands())
         command.execute(null);

      // clear queue
      getCommands().clear();
   }

   private List<Command> getCommands()
   {
      return commands;
   }
}

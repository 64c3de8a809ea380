package com.zalmelin.thread;

import java.util.LinkedList;
import java.util.NoSuchElementException;

/** <b>Dequeue method blocks until an item is available.</b> The queue holds arbitrary
    objects, enqueued via <tt>enqueue()</tt> and dequeued via <tt>dequeue()</tt>.

    If <tt>close()</tt> is called, then any threads waiting inside <tt>dequeue()</tt> as well as any
    threads subsequently calling <tt>enqueue()</tt> or <tt>dequeue()</tt> throw a <tt>Closed</tt> exception*/
public final class BlockingQueue
{
   private static final long serialVersionUID = 520L;

   public static final class Closed extends RuntimeException
   {
      private static final long serialVersionUID = 520L;

      protected Closed()
      {
         super("Tried to access closed BlockingQueue");
      }
   }

   private LinkedList<Object> elements = new LinkedList<Object>();
   private boolean closed = false;
   /**
    * Counts threads blocked in dequeue(). ThreadPool reads it to decide whether an idle thread
    * exists.
    */
   private int waiting_threads = 0;

   public BlockingQueue()
   {
      super();
   }

   /** Dispose of the resources and
    * cause any threads waiting inside <tt>dequeue()</tt> to throw a <tt>Closed</tt> exception */
   public synchronized void close()
   {
      // Setting elements to null means every method must test closed before touching it. The flag
      // is set before notifyAll() so woken waiters see it.
      closed = true;
      elements = null;
      notifyAll();
   }

   /**
    * Fetch the next available item from the queue. This method blocks until the queue is not empty or is closed.
    * @throws InterruptedException
    * @throws BlockingQueue.Closed
    */
   public synchronized Object dequeue() throws InterruptedException, Closed
   {
      if (closed)
         throw new Closed();

      try
      {
         // Fetch the next available item from the queue. This
         // method blocks until the queue is not empty.
         //
         if (elements.isEmpty())
         {
            ++waiting_threads;
            // This is a loop, not an if, because after notifyAll() another consumer may take the
            // item first, or the wakeup may be spurious.
            while (elements.isEmpty())
            {
               try
               {
                  wait();
               }
               catch (InterruptedException e)
               {
                  // Every exit path decrements the counter so waiting_threads stays exact.
                  --waiting_threads;
                  throw e;
               }
               // This must run before the loop test, because elements.isEmpty() would throw on the
               // nulled list after close().
               if (closed)
               {
                  --waiting_threads;
                  throw new Closed();
               }
            }

            --waiting_threads;
         }
         return elements.removeFirst();
      }
      catch(NoSuchElementException e)
      {
         throw new Error("Internal error (com.holub.asynch.Blocking_queue)");
      }
   }

   /** Place a new item in the queue and return (even if there are no other threads waiting) */
   public synchronized void enqueue(Object o) throws Closed
   {
      if (closed)
         throw new Closed();

      elements.addLast(o);
      // All waiters wake. The ones that lose the race wait again.
      notifyAll();
   }

   /**
    * Not synchronized. A caller holding this queue's monitor reads a consistent value, as
    * ThreadPool does.
    */
   public int waiting_threads()
   {
      return waiting_threads;
   }
}

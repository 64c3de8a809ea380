package com.zalmelin.thread;

/** A mutex implementation.
 *  Only one thread can have access to the semaphore once it is locked.
 *  If the semaphore is busy the class will wait until it is free.
 */
public final class Semaphore
{
   /**
    * True while the semaphore is held
    */
   private boolean locked;

   /**
    * Semaphore access
    * @return true if semaphore is accquired, false otherwise
    */
   public synchronized boolean p()
   {
      while (!acquire())
      {
         // cannot access the semaphore
         try
         {
            wait(Long.MAX_VALUE);
         }
         catch (InterruptedException ie)
         {
            // thread has been interrupted
            return false;
         }
      }

      // ok, semaphore is ours
      return true;
   }

   /**
    * Wait the end of the locked tasks. The current task didn't lock the Semaphore
    */
   public synchronized void waitUnlocked()
   {
      while (locked)
         try
         {
            wait(Long.MAX_VALUE);
         }
         catch (InterruptedException ie)
         {
            // thread has been interrupted
         }
   }

   /**
    * Semaphore access
    * @param nbMs number miliseconds
    * @return true if semaphore is accquired, false otherwise
    */
   public synchronized boolean p(long nbMs)
   {
      if (!acquire())
         // cannot access the semaphore, wait nbMs at max
         try
         {
            wait(nbMs);

            // after this time, check again if we can acquire semaphore
            return acquire();
         }
         catch (InterruptedException ie)
         {
            return false;
         }
      else
         // ok, semaphore is ours
         return true;
   }

   public synchronized boolean pNotBlocking()
   {
      if (locked)
         return false;

      while (!acquire())
         // tries to access the semaphore
         try
         {
            // cannot access the semaphore
            wait(Long.MAX_VALUE);
         }
         catch (InterruptedException e)
         {
            // thread has been interrupted
            return false;
         }

      return true;
   }

   /**
    * Semaphore release
    */
   public synchronized void v()
   {
      // can access to semaphore only if it is locked
      if (locked)
      {
         // this semaphore is now free
         locked = false;

         // awake all threads waiting on this semaphore
         notifyAll();
      }
   }

   public synchronized boolean isLocked()
   {
      return locked;
   }

   // Tries to obtain this semaphore. This internal method does not
   // lock the object and therefore must be called from another method
   // that is so synchronized.
   //
   // @return true if obtained.


   private boolean acquire()
   {

      if (!locked)
      {
         locked = true;
         return true;
      }

      return false;
   }
}

package com.zalmelin.thread;

import com.zalmelin.log.Category;

/** <p>A pooled <tt>ThreadGroup</tt> whose threads execute <tt>Command</tt> objects.</p>

    <p>Work tasks (<tt>Command</tt> objects) are enqueued using
    method <tt>execute()</tt>, and the next available thread will execute them.
    New threads are created on demand, up to the maximum size of the pool.</p>
*/
public final class ThreadPool extends ThreadGroup
{
   private static final Category LOG = Category.getInstance("com.zalmelin.thread.ThreadPool");

   public static final class Closed extends RuntimeException
   {
      private static final long serialVersionUID = 520L;

      Closed()
      {
         super("Tried to execute operation on a closed ThreadPool");
      }
   }

   /** Queue of tasks waiting to be executed by the pooled threads. */

   protected final BlockingQueue pool = new BlockingQueue();

   /** The number of threads in the pool.*/
   protected int pool_size;

   /** The maximum number of threads allowed in the pool.*/
   protected int maximum_size;

   /** Once true, no more threads will be allowed or accepted.*/
   protected boolean has_closed = false;

   /* The number of <tt>ThreadPool</tt> objects that have been created. Used to name the
      thread groups.
   */
   protected static int group_number = 0;

   /** Used to name the threads in a pool*/
   protected static int thread_id = 0;

   /** <p>Create a pooled <tt>ThreadGroup</tt>. Initially, the pool of enqueued Runnable
   * objects is empty and no Threads are associated with the ThreadGroup.</p>*/

   public ThreadPool()
   {
      // The static counter gives each pool a distinct group name. No thread starts here: pool_size
      // is 0 and grows on demand up to 10.
      super("Thread_pool" + group_number++);
      maximum_size = 10;
   }

   /** Create a new instance and start its initial threads.

    @param initial_size the number of threads started immediately,
    limited to the maximum size.
    @param max_size the maximum number of threads allowed in the pool;
    if not positive, the pool is unbounded.
    */

   public ThreadPool(int initial_size, int max_size)
   {
      super("Thread_pool" + group_number++);

      // For example, max_size 0 gives an unbounded pool, and initial_size 3 with max_size 2 starts
      // 2 threads.
      maximum_size = (max_size > 0) ? max_size : Integer.MAX_VALUE;
      pool_size = Math.min(initial_size, maximum_size);

      // Counts down from pool_size to 0, starting exactly pool_size threads.
      for(int i = pool_size; --i >= 0; )
         new Pooled_thread().start();
   }

   /** Close the pool: no more tasks are accepted and the waiting threads stop.*/

   public synchronized void close()
   {
      // The flag stops workers between tasks. Closing the queue wakes threads blocked in
      // dequeue(), which throw Closed and exit.
      has_closed = true;
      pool.close();
   }

   /** Call the <tt>execute</tt> method on the passed Command object in a Thread
       obtained from the pool.

    @param action Command name will be used as thread name
       @throws ThreadPool.Closed if pool is already been closed.
    @throws NullPointerException if action is null.
    */

   public void execute(Command action) throws Closed
   {
      execute(action, null);
   }

   /** Call the public <tt>execute</tt> Command method on the passed Command object
    * in a Thread obtained from the pool.
    * @param action Command name will be used as thread name
    * @param param
    * @throws ThreadPool.Closed if pool has already been closed.
    * @throws NullPointerException if action is null.
    */
   public synchronized void execute(Command action, Object param) throws Closed
   {
      // Workers cast every dequeued item to RunnableEx, so tasks must enter the queue only through
      // this wrapping.
      executeAction( new RunnableEx( action, param));
   }

   /**
    * @throws ThreadPool.Closed
    */
   private synchronized void executeAction(Object action)
      throws Closed
   {
      LOG.debug("Execute a threaded action...");

      if( has_closed )
         throw new Closed();
      // Create a new thread only if the pool may still grow and
      // no thread is idle.

      if( pool_size < maximum_size && pool.waiting_threads() == 0 )
      {
         synchronized( pool )
         {
            // Re-tested under the queue's monitor so no dequeue can change waiting_threads between
            // the test and the enqueue.
            if( pool_size < maximum_size && pool.waiting_threads() == 0 )
            {
               pool_size += 1;
               LOG.debug("Create a new pooled thread");

               new Pooled_thread().start();
            }
            pool.enqueue( action );
         }
      }
      else
         pool.enqueue( action );
   }

   ///////////////////////////////////////////////////////////////////////////////

   /** The shared thread pool.
    */
   protected static ThreadPool instance;

   /** Returns a global ThreadPool shared by all clients.
    * @return Thread pool
    */
   public synchronized static ThreadPool getInstance()
   {
      if (null == instance)
         instance = new ThreadPool(1, 5);

      return instance;
   }

   /**
    * Worker thread: takes tasks from the queue and runs them until the pool is closed.
    */
   private final class Pooled_thread extends Thread
   {
      public Pooled_thread()
      {
         // Threads join this pool's group. The static thread_id keeps the initial names unique
         // across pools.
         super(ThreadPool.this /*the ThreadGroup*/, "T" + thread_id++);
      }

      @Override
      public void run()
      {
         try
         {
            // has_closed is checked only between tasks. A thread blocked in dequeue() leaves
            // through BlockingQueue.Closed instead.
            while (!has_closed)
            {
               // Waiting for data available
               RunnableEx action = (RunnableEx) pool.dequeue();

               // The thread takes the task's name, so thread dumps show the current work.
               setName(action.getName());

               // A RuntimeException from the task propagates out of run() and ends this worker.
               action.run();
            }
         }
         catch( InterruptedException ignored ) {}
         catch( BlockingQueue.Closed  ignored ) {}
      }
   }
}

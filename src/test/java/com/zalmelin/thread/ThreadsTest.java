/*
 * Tests four of the package's concurrency helpers through JUnit. It checks a thread pool that adds
 * threads when none is idle, stops at three in this test and refuses work once closed. It checks a
 * semaphore with blocking, timed and non-blocking acquire, and a command queue that runs each
 * command once. It also checks a blocking queue whose close wakes a waiting taker. Latches and
 * polling loops make each step wait for the state it asserts, so the checks do not depend on
 * timing luck.
 */
package com.zalmelin.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

public class ThreadsTest
{
    /**
     * A command that keeps its pool thread busy on purpose. It records its thread and parameter,
     * signals that it has started, then holds until the release latch opens or 10 seconds pass.
     */
    private static final class Blocking extends SimpleCommand
    {
        final CountDownLatch started;
        final CountDownLatch release;
        /**
         * One list is shared by jobs running on different threads, so the test passes a
         * synchronized list.
         */
        final List seen;

        Blocking(String name, CountDownLatch started, CountDownLatch release, List seen)
        {
            super(name);
            this.started = started;
            this.release = release;
            this.seen = seen;
        }

        public void execute(Object param)
        {
            // The entry is added before the count-down, so once started opens the entry is already
            // in seen.
            seen.add(Thread.currentThread().getName() + "=" + param);
            started.countDown();
            try {
                // The bounded wait keeps a broken pool from hanging the test. The await result is
                // ignored, so a timeout just lets the job finish.
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // Rethrown unchecked because execute declares no checked exception.
                throw new RuntimeException(e);
            }
        }
    }

    @Test
    public void threadPoolRunsCommandsGrowsToItsMaximumAndCloses() throws Exception
    {
        ThreadPool pool = new ThreadPool(1, 3);
        List seen = Collections.synchronizedList(new ArrayList());
        // One latch holds all three first jobs until it is counted down after the pool size is
        // checked.
        CountDownLatch release = new CountDownLatch(1);
        // the pool grows when no thread is idle: each job starts before the next comes
        for (int i = 0; i < 3; i++) {
            CountDownLatch started = new CountDownLatch(1);
            pool.execute(new Blocking("job" + i, started, release, seen), Integer.valueOf(i));
            // Each job must start before the next is sent, so every existing thread is busy when a
            // new job arrives and the pool has to grow.
            assertTrue(started.await(10, TimeUnit.SECONDS));
        }

        CountDownLatch last = new CountDownLatch(1);
        // job3 gets an already open latch (count 0), so it never blocks once it runs. It uses the
        // overload without a parameter, which the final set expects to record as job3=null.
        pool.execute(new Blocking("job3", last, new CountDownLatch(0), seen));
        // With three threads held, the fourth job must not start within 200 ms, showing the pool
        // stopped at three threads.
        assertFalse(last.await(200, TimeUnit.MILLISECONDS));
        assertEquals(3, pool.activeCount());
        // Opening the shared latch frees the three busy threads, so one of them can pick up job3.
        release.countDown();
        assertTrue(last.await(10, TimeUnit.SECONDS));
        // Completion order across threads is not fixed, so the entries are compared as a set.
        assertEquals(Set.of("job0=0", "job1=1", "job2=2", "job3=null"), new TreeSet(seen));

        // After close, execute must throw ThreadPool.Closed; fail() is reached only if it does
        // not.
        pool.close();
        try {
            pool.execute(new SimpleCommand("late"));
            fail();
        } catch (ThreadPool.Closed expected) {
        }
    }

    @Test
    public void semaphoreLocksAndReleases() throws Exception
    {
        Semaphore semaphore = new Semaphore();
        // A new semaphore can be taken at once. From then on p acts as lock and v as release.
        assertTrue(semaphore.p());
        assertFalse(semaphore.pNotBlocking());
        long start = System.currentTimeMillis();
        // A timed p on a locked semaphore returns false. An elapsed time of at least 100 ms shows
        // it waited out the whole timeout.
        assertFalse(semaphore.p(100));
        assertTrue(System.currentTimeMillis() - start >= 100);

        // waitUnlocked blocks while the semaphore is locked. The 100 ms join confirms the thread
        // is still stuck, and v then lets it finish.
        Thread waiter = new Thread(semaphore::waitUnlocked);
        waiter.start();
        waiter.join(100);
        assertTrue(waiter.isAlive());
        semaphore.v();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
        // waitUnlocked only waits; it does not take the lock, so the semaphore is still free
        // afterwards.
        assertFalse(semaphore.isLocked());

        assertTrue(semaphore.pNotBlocking());
        // Releases the lock from another thread about 100 ms later. The timed p below should then
        // succeed and leave the semaphore locked again.
        Thread releaser = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            semaphore.v();
        });
        releaser.start();
        assertTrue(semaphore.p(5000));
        assertTrue(semaphore.isLocked());
    }

    @Test
    public void simpleQueueRunsItsCommandsOnce()
    {
        List ran = new ArrayList();
        SimpleQueue queue = new SimpleQueue();
        // Command a overrides the no-argument execute and b overrides execute(Object). The
        // expected a and b=null show both forms are reached, b with a null parameter.
        queue.add(new SimpleCommand("a") {
            public void execute()
            {
                ran.add(getName());
            }
        });
        queue.add(new SimpleCommand("b") {
            public void execute(Object param)
            {
                ran.add(getName() + "=" + param);
            }
        });
        queue.execute();
        // The second run adds nothing, so the queue empties as it runs its commands.
        queue.execute();
        assertEquals(List.of("a", "b=null"), ran);
    }

    /**
     * The timeout turns a deadlock in dequeue or close into a failure instead of a hang.
     */
    @Test(timeout = 10000)
    public void blockingQueueWaitsForItemsAndWakesWaitersOnClose() throws Exception
    {
        BlockingQueue queue = new BlockingQueue();
        AtomicReference got = new AtomicReference();
        // The first dequeue should return the enqueued item. The second should block until close,
        // which surfaces as BlockingQueue.Closed stored in got.
        Thread taker = new Thread(() -> {
            try {
                got.set(queue.dequeue());
                got.set(queue.dequeue());
            } catch (BlockingQueue.Closed closed) {
                got.set(closed);
            } catch (InterruptedException e) {
            }
        });
        taker.start();
        // Polling until a thread is waiting ensures the taker is already blocked in dequeue before
        // the item arrives.
        while (0 == queue.waiting_threads())
            Thread.sleep(10);
        queue.enqueue("first");
        while (!"first".equals(got.get()))
            Thread.sleep(10);
        // Waits until the taker is blocked in its second dequeue, so close has to wake a waiter
        // rather than meet an idle queue.
        while (0 == queue.waiting_threads())
            Thread.sleep(10);
        queue.close();
        taker.join(5000);
        assertTrue(got.get() instanceof BlockingQueue.Closed);
        try {
            // A closed queue refuses new items with the same Closed exception.
            queue.enqueue("late");
            fail();
        } catch (BlockingQueue.Closed expected) {
        }
    }
}

/*
 * Builds an executor that runs tasks one at a time on a thread it starts only when needed, and
 * returns it behind a forwarding wrapper. newNamedExecutor sets up a ThreadPoolExecutor whose
 * single worker is created on the first submitted task and exits after 30 seconds without work, so
 * an idle executor holds no thread. Callers see only the wrapper: DelegatingExecutorService passes
 * each ExecutorService call to the pool, and AutoShutdownExecutorService adds a finalizer that
 * shuts the pool down once the wrapper becomes unreachable.
 */
package com.vallelia.preferences.ido_shared_preferences.sharedpreferences;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** Static factory for single-thread {@link ExecutorService} instances that shut down on finalization. */
public class TimeoutExecutors {

    /**
     * Keep-alive for the worker: 1000 * 30 ms, so a thread idle for 30 seconds terminates and the
     * next task starts a new one.
     */
    private static final long IDLE_TIMEOUT_MS = 1000 * 30;


    public static ExecutorService newNamedExecutor(String name) {
        // Core size 0, maximum 1 and an unbounded queue: each task is queued and run in submission
        // order by a single worker, because the queue accepts a task before a second thread would
        // be considered.
        ThreadPoolExecutor executor =
                new ThreadPoolExecutor(
                        0, 1, IDLE_TIMEOUT_MS, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>(),
                        new NamedThreadFactory(null,name));
        // This call needs a positive keep-alive, which IDLE_TIMEOUT_MS gives; with zero it would
        // throw IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        return new AutoShutdownExecutorService(executor);
    }

    /**
     * Sends every ExecutorService method straight to the delegate, including the submit and invoke
     * variants that AbstractExecutorService would otherwise build on execute, so futures, shutdown
     * state and termination all come from the wrapped pool.
     */
    private static class DelegatingExecutorService extends AbstractExecutorService {
        private final ExecutorService delegate;

        DelegatingExecutorService(ExecutorService delegate) {
            this.delegate = delegate;
        }

        @Override
        public void execute(Runnable command) {
            delegate.execute(command);
        }

        @Override
        public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
            return delegate.awaitTermination(timeout, unit);
        }

        @Override
        public List<Runnable> shutdownNow() {
            return delegate.shutdownNow();
        }

        @Override
        public boolean isShutdown() {
            return delegate.isShutdown();
        }

        @Override
        public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
                throws InterruptedException {
            return delegate.invokeAll(tasks);
        }

        @Override
        public boolean isTerminated() {
            return delegate.isTerminated();
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
                throws InterruptedException, ExecutionException {
            return delegate.invokeAny(tasks);
        }

        @Override
        public void shutdown() {
            delegate.shutdown();
        }

        @Override
        public <T> List<Future<T>> invokeAll(
                Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException {
            return delegate.invokeAll(tasks, timeout, unit);
        }

        @Override
        public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return delegate.invokeAny(tasks, timeout, unit);
        }

        @Override
        public <T> Future<T> submit(Callable<T> task) {
            return delegate.submit(task);
        }

        @Override
        public <T> Future<T> submit(Runnable task, T result) {
            return delegate.submit(task, result);
        }

        @Override
        public Future<?> submit(Runnable task) {
            return delegate.submit(task);
        }
    }

    private static final class AutoShutdownExecutorService extends DelegatingExecutorService {
        /**
         * Constructs a {@code DelegatingExecutorService} that forwards all public methods of {@link
         * ExecutorService} to the supplied {@code ExecutorService}.
         *
         * @param delegate The {@code ExecutorService} to delegate all calls to.
         */
        AutoShutdownExecutorService(ExecutorService delegate) {
            super(delegate);
        }

        /**
         * Runs when the garbage collector finds the wrapper unreachable; shutdown lets tasks
         * already queued finish but rejects new ones, after which the worker ends and the pool can
         * be collected.
         */
        @Override
        protected void finalize() {
            shutdown();
        }
    }
}

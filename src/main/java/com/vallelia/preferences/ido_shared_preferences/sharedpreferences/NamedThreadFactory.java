/*
 * Makes the worker threads of the executors that TimeoutExecutors builds: each thread carries the
 * executor's name, in the given thread group (the creating thread's group when it is null).
 */
package com.vallelia.preferences.ido_shared_preferences.sharedpreferences;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {
    private final ThreadGroup group;
    private final String name;

    public NamedThreadFactory(ThreadGroup group, String name) {
        this.group = group;
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(group, runnable, name);
    }
}

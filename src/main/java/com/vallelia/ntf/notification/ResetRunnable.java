/*
 * Runnable that, when run, sets the lastTime field of the NotificationCounter it was created with
 * back to 0.
 */
package com.vallelia.ntf.notification;

public final class ResetRunnable implements Runnable {
    public final /* synthetic */ NotificationCounter owner;

    public ResetRunnable(NotificationCounter notificationCounter) {
        this.owner = notificationCounter;
    }

    @Override
    public final void run() {
        this.owner.lastTime = 0L;
    }
}

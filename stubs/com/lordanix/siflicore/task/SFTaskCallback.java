/*
 * Stand-in for the SiFli core library's task callback (com.lordanix.siflicore, not served by any
 * registry): progress and completion of a step task.
 */
package com.lordanix.siflicore.task;

import com.lordanix.siflicore.error.SFError;

public interface SFTaskCallback {
    void bleTaskOnProcess(SFTaskBase task, long completed, long total);

    void bleTaskOnTaskCompete(SFTaskBase task, boolean success, SFError error);
}

/*
 * A NOR v1 push info: the NOR push info with its trigger mode.
 */
package com.lordanix.sifliotasdk.modules.norv1.model;

import com.lordanix.sifliotasdk.modules.nor.INorPushInfo;

public interface INorV1PushInfo extends INorPushInfo {
    int getTriggerMode();
}

/*
 * A NOR v2 push info: the NOR push info with whether to try a resume.
 */
package com.lordanix.sifliotasdk.modules.norv2.model;

import com.lordanix.sifliotasdk.modules.nor.INorPushInfo;

public interface INorV2PushInfo extends INorPushInfo {
    boolean isTryResume();
}

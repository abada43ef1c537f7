/*
 * Relays whether a frame reached the scale to registered ScaleBleSendResultCallBack.ICallBack
 * listeners, tagged with the kind of request (unit, time, measurement, history delete), on the
 * main thread.
 */
package com.vallelia.fatscale.callback;

import com.vallelia.fatscale.enums.IDOSendStateTypeEnum;
import com.vallelia.fatscale.model.ScaleSendState;
import com.norveto.brilelor.vo.BrileLorSendState;

public class ScaleBleSendResultCallBack {
    public static void onResult(IDOSendStateTypeEnum type, BrileLorSendState sendState) {
        ScaleSendState state = sendState == BrileLorSendState.PP_SEND_SUCCESS ? ScaleSendState.SEND_SUCCESS : ScaleSendState.SEND_FAIL;
        CallBackManage.getManager().runOnUIThread(() -> {
            for (ICallBack iCallBack : CallBackManage.getManager().getScaleBleSendResultCallBackList()) {
                iCallBack.onResult(type, state);
            }
        });
    }

    public interface ICallBack {
        void onResult(IDOSendStateTypeEnum type, ScaleSendState state);
    }
}

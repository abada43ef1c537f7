/*
 * Forwards the path from a finished log sync to torreDeviceLogInterface.syncLogEnd, and does
 * nothing when no interface is registered.
 */
package com.norveto.brilelor.business.torre

import com.norveto.brilelor.util.FileUtilCallBack

class TorreFileCallback(private val protocolHelper: TorreDeviceHelper) : FileUtilCallBack {

    override fun callBack(path: String?) {
        if (protocolHelper.torreDeviceLogInterface != null) {
            protocolHelper.torreDeviceLogInterface!!.syncLogEnd(path)
        }

    }
}

/*
 * Reads what a Lorre nutrition scale answers: as the Korre scale does (ProtocalKorreDeviceHelper).
 */
package com.norveto.brilelor.business.lorre

import com.norveto.brilelor.business.korre.ProtocalKorreDeviceHelper

class ProtocalLorreDeviceHelper : ProtocalKorreDeviceHelper() {

    companion object {
        private val instance1: ProtocalLorreDeviceHelper by lazy(ProtocalLorreDeviceHelperFactory)

        fun getInstance(): ProtocalLorreDeviceHelper = instance1
    }
}

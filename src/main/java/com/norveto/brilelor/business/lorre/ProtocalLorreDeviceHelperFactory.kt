/*
 * Each invoke returns a fresh ProtocalLorreDeviceHelper; the factory object holds no state.
 */
package com.norveto.brilelor.business.lorre

internal object ProtocalLorreDeviceHelperFactory : () -> ProtocalLorreDeviceHelper {
    override fun invoke() = ProtocalLorreDeviceHelper()
}

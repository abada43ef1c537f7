/*
 * Each invoke returns a fresh ProtocalKorreDeviceHelper; the factory object holds no state.
 */
package com.norveto.brilelor.business.korre

internal object ProtocalKorreDeviceHelperFactory : () -> ProtocalKorreDeviceHelper {
    override fun invoke() = ProtocalKorreDeviceHelper()
}

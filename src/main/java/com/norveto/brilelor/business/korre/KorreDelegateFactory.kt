/*
 * Each invoke builds a new KorreDelegate, so callers never share one instance.
 */
package com.norveto.brilelor.business.korre

internal object KorreDelegateFactory : () -> KorreDelegate {
    override fun invoke() = KorreDelegate()
}

/*
 * Each invoke builds a new MorreDelegate, so callers never share one instance.
 */
package com.norveto.brilelor.business.morre

internal object MorreDelegateFactory : () -> MorreDelegate {
    override fun invoke() = MorreDelegate()
}

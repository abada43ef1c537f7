/*
 * Each invoke builds a new LorreDelegate rather than reusing one.
 */
package com.norveto.brilelor.business.lorre

internal object LorreDelegateFactory : () -> LorreDelegate {
    override fun invoke() = LorreDelegate()
}

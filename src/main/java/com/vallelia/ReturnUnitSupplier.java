/*
 * A Function0 whose invoke ignores all state and always returns Unit.INSTANCE.
 */
package com.vallelia;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ReturnUnitSupplier
implements Function0 {
    @Override
    public final Object invoke() {
        return Unit.INSTANCE;
    }
}

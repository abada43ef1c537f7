/*
 * A stateless singleton mapper, shared through a, from a data-type result to its DataType (d_2
 * uses it for its data-type reads, x_2 shares it).
 */
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.fitness.data.DataType;

public final class w_2 implements com.google.android.gms.common.internal.PendingResultUtil.ResultConverter {
    public static final w_2 a = new w_2();

    private w_2() {
    }

    @Override
    public Object convert(Result response) {
        return (DataType) com.google.android.gms.common.internal.Preconditions.checkNotNull(((com.google.android.gms.fitness.result.f_2) response).y());
    }
}

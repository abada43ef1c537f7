/*
 * A stateless singleton mapper, kept in a, that performs the same conversion as d0_2. It casts the
 * response to result.b_2, passes y() through z_2.r and returns the value as a DataSet.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;

public final class e0_2 implements com.google.android.gms.common.internal.PendingResultUtil.ResultConverter
{
	public static final e0_2 a;

	private e0_2() {
	}

	@Override
	public final Object convert(final com.google.android.gms.common.api.Result response) {
		final com.google.android.gms.fitness.result.b_2 dataSetResult = (com.google.android.gms.fitness.result.b_2)response;
		int n = com.google.android.gms.fitness.l_2.n;
		return (DataSet) com.google.android.gms.common.internal.Preconditions.checkNotNull(dataSetResult.y());
	}

	static {
		a = new e0_2();
	}
}

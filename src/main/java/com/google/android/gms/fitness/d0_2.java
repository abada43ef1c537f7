/*
 * A stateless singleton mapper for PendingResultUtil conversions, shared through a. It casts the response to
 * result.b_2, so any other response type throws ClassCastException. It then passes y() through
 * z_2.r and returns that value as a DataSet.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataSet;

public final class d0_2 implements com.google.android.gms.common.internal.PendingResultUtil.ResultConverter
{
	public static final d0_2 a;

	private d0_2() {
	}

	@Override
	public final Object convert(final com.google.android.gms.common.api.Result response) {
		final com.google.android.gms.fitness.result.b_2 dataSetResult = (com.google.android.gms.fitness.result.b_2)response;
		int n = com.google.android.gms.fitness.l_2.n;
		return (DataSet) com.google.android.gms.common.internal.Preconditions.checkNotNull(dataSetResult.y());
	}

	static {
		a = new d0_2();
	}
}

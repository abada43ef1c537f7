/*
 * A deprecated task-based client for the c_2 calls, built on j_2 with r5_2.Z and the given
 * options. Each method gets the k_2 client from l0() and calls the shared static c_2
 * implementation m. y_2 then converts the pending result, giving plain completion for a and a
 * DataType for b and c.
 */
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.internal.fitness.i2_2;

@java.lang.Deprecated
public class d_2 extends com.google.android.gms.common.api.j_2<com.google.android.gms.common.api.a_2.d_2.b_2> 
{
	public static final int n = 0;
	/**
	 * Built once by i2_2 when the class loads and used by every instance.
	 */
	private static final com.google.android.gms.fitness.c_2 m;

	d_2(@androidx.annotation.NonNull final Activity activity, @androidx.annotation.NonNull final com.google.android.gms.common.api.a_2.d_2.b_2 options) {
		super(activity, com.google.android.gms.internal.fitness.r5_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
	}

	@java.lang.Deprecated
	@androidx.annotation.NonNull
	public com.google.android.gms.tasks.m_2<com.google.android.gms.fitness.data.DataType> K0(@androidx.annotation.NonNull final com.google.android.gms.fitness.request.e_2 request) {
		// The request form maps its result.f_2 through x_2.a, while M0's string form uses w_2.a;
		// keeping each mapper with its call keeps the DataType extraction matched.
		return com.google.android.gms.common.internal.y_2.b(m.b(l0(), request), com.google.android.gms.fitness.x_2.a);
	}

	@androidx.annotation.NonNull
	public com.google.android.gms.tasks.m_2<java.lang.Void> L0() {
		// Yields a Void task tied to the Status result of m.a.
		return com.google.android.gms.common.internal.y_2.c(m.a(l0()));
	}

	@java.lang.Deprecated
	@androidx.annotation.NonNull
	public com.google.android.gms.tasks.m_2<com.google.android.gms.fitness.data.DataType> M0(@androidx.annotation.NonNull final java.lang.String s) {
		return com.google.android.gms.common.internal.y_2.b(m.c(l0(), s), com.google.android.gms.fitness.w_2.a);
	}

	@com.google.android.gms.common.internal.e0_2
	protected d_2(@androidx.annotation.NonNull final android.content.Context context, @androidx.annotation.NonNull final com.google.android.gms.common.api.a_2.d_2.b_2 options) {
		// Uses the same r5_2.Z and j_2.a_2.c as the Activity constructor; only the Context source
		// differs.
		super(context, com.google.android.gms.internal.fitness.r5_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
	}

	static {
		m = new i2_2();
	}
}

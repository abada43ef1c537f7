/*
 * A deprecated task-based client for the c_2 calls, built on j_2 with r5_2.Z and the given
 * options. Each method gets the GoogleApiClient from asGoogleApiClient() and calls the shared static c_2
 * implementation m. PendingResultUtil then converts the pending result, giving plain completion for a and a
 * DataType for b and c.
 */
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.internal.fitness.i2_2;

@java.lang.Deprecated
public class d_2 extends com.google.android.gms.common.api.GoogleApi<com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions> 
{
	public static final int n = 0;
	/**
	 * Built once by i2_2 when the class loads and used by every instance.
	 */
	private static final com.google.android.gms.fitness.c_2 m;

	d_2(@androidx.annotation.NonNull final Activity activity, @androidx.annotation.NonNull final com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
		super(activity, com.google.android.gms.internal.fitness.r5_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
	}

	@java.lang.Deprecated
	@androidx.annotation.NonNull
	public com.google.android.gms.tasks.Task<com.google.android.gms.fitness.data.DataType> K0(@androidx.annotation.NonNull final com.google.android.gms.fitness.request.e_2 request) {
		// The request form maps its result.f_2 through x_2.a, while M0's string form uses w_2.a;
		// keeping each mapper with its call keeps the DataType extraction matched.
		return com.google.android.gms.common.internal.PendingResultUtil.toTask(m.b(asGoogleApiClient(), request), com.google.android.gms.fitness.x_2.a);
	}

	@androidx.annotation.NonNull
	public com.google.android.gms.tasks.Task<java.lang.Void> L0() {
		// Yields a Void task tied to the Status result of m.a.
		return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.a(asGoogleApiClient()));
	}

	@java.lang.Deprecated
	@androidx.annotation.NonNull
	public com.google.android.gms.tasks.Task<com.google.android.gms.fitness.data.DataType> M0(@androidx.annotation.NonNull final java.lang.String s) {
		return com.google.android.gms.common.internal.PendingResultUtil.toTask(m.c(asGoogleApiClient(), s), com.google.android.gms.fitness.w_2.a);
	}

	@com.google.android.gms.common.internal.ShowFirstParty
	protected d_2(@androidx.annotation.NonNull final android.content.Context context, @androidx.annotation.NonNull final com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
		// Uses the same r5_2.Z and j_2.a_2.c as the Activity constructor; only the Context source
		// differs.
		super(context, com.google.android.gms.internal.fitness.r5_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
	}

	static {
		m = new i2_2();
	}
}

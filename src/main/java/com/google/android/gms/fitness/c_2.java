/*
 * Deprecated calls that each take a GoogleApiClient and return a pending result. d_2 forwards to them
 * through an i2_2 instance and maps the two result.f_2 calls to a DataType.
 */
package com.google.android.gms.fitness;

@java.lang.Deprecated
public interface c_2
{
	/**
	 * The only call here that yields just a Status; d_2.L0 exposes it as a Void task.
	 */
	@androidx.annotation.NonNull
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> a(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client);

	@java.lang.Deprecated
	@androidx.annotation.NonNull
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.fitness.result.f_2> b(
			@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client,
			@androidx.annotation.NonNull com.google.android.gms.fitness.request.e_2 request);

	@java.lang.Deprecated
	@androidx.annotation.NonNull
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.fitness.result.f_2> c(
			@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client,
			@androidx.annotation.NonNull java.lang.String str);
}

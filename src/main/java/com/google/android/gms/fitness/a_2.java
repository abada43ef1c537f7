/*
 * A deprecated set of Bluetooth-related calls, each taking a GoogleApiClient and returning a
 * pending result instead of a task. b_2 holds one shared instance, built by b2_2, calls these
 * methods with the client from its own asGoogleApiClient(), and turns each pending result into a task. Each
 * method is marked with the Bluetooth permission it requires. All but g resolve to a plain Status,
 * so callers only learn whether the call succeeded.
 */
package com.google.android.gms.fitness;

@java.lang.Deprecated
public interface a_2
{
	/**
	 * Takes a plain string and yields only a Status; b_2.L0 forwards to this call and exposes it
	 * as a Void task.
	 */
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> a(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client, @androidx.annotation.NonNull java.lang.String str);

	/**
	 * Has the same shape and permission as a; b_2.Q0 forwards to this call.
	 */
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> b(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client, @androidx.annotation.NonNull java.lang.String str);

	/**
	 * Needs BLUETOOTH_ADMIN rather than BLUETOOTH and takes a request.a_2 instead of a device or
	 * string.
	 */
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> c(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client, @androidx.annotation.NonNull com.google.android.gms.fitness.request.a_2 request);

	/**
	 * Takes a BleDevice; b_2.P0 forwards to this call.
	 */
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> d(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client, @androidx.annotation.NonNull com.google.android.gms.fitness.data.BleDevice bleDevice);

	/**
	 * Also takes a BleDevice; b_2.K0 forwards to this one, so K0 and P0 must not be swapped.
	 */
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> e(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client, @androidx.annotation.NonNull com.google.android.gms.fitness.data.BleDevice bleDevice);

	/**
	 * Deprecated on its own in addition to the interface, and takes a request.m_2 under
	 * BLUETOOTH_ADMIN.
	 */
	@java.lang.Deprecated
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.common.api.Status> f(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client, @androidx.annotation.NonNull com.google.android.gms.fitness.request.m_2 request);

	/**
	 * The only call whose result is not a Status; b_2.M0 maps this result.a_2 through its y method
	 * to get a List<BleDevice>.
	 */
	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	com.google.android.gms.common.api.PendingResult<com.google.android.gms.fitness.result.a_2> g(@androidx.annotation.NonNull com.google.android.gms.common.api.GoogleApiClient client);
}

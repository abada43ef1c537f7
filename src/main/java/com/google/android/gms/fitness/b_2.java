/*
 * A deprecated task-based client for Bluetooth-related fitness calls, built on the GoogleApi base with
 * j5_2.Z and the given options. Most methods pass the client from asGoogleApiClient() to the shared static a_2
 * implementation m. PendingResultUtil then turns the pending result into a task: PendingResultUtil.toVoidTask for Status-only calls,
 * and PendingResultUtil.toTask with a mapper when a value is needed. N0 and O0 instead work through a listener key
 * made from the request object and its class's simple name.
 */
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.b2_2;

@java.lang.Deprecated
public class b_2 extends com.google.android.gms.common.api.GoogleApi<com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions> 
{
	/**
	 * Created once when the class loads and shared by every instance; the client is fetched per
	 * call through asGoogleApiClient() instead of being stored here.
	 */
	private static final com.google.android.gms.fitness.a_2 m;

	b_2(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
		// Both constructors pass the same j5_2.Z and j_2.a_2.c; only the Activity or Context
		// source differs.
		super(activity, com.google.android.gms.internal.fitness.j5_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.Task<java.lang.Void> K0(@androidx.annotation.NonNull final BleDevice bleDevice) {
		return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.e(asGoogleApiClient(), bleDevice));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.Task<java.lang.Void> L0(@androidx.annotation.NonNull final java.lang.String str) {
		return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.a(asGoogleApiClient(), str));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public com.google.android.gms.tasks.Task<java.util.List<BleDevice>> M0() {
		// Maps the raw g result through result.a_2::y, so the task yields the device list rather
		// than the result object.
		return com.google.android.gms.common.internal.PendingResultUtil.toTask(m.g(asGoogleApiClient()), com.google.android.gms.fitness.result.a_2::y);
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public com.google.android.gms.tasks.Task<java.lang.Void> N0(@androidx.annotation.NonNull final java.util.List<com.google.android.gms.fitness.data.DataType> list, int n, @androidx.annotation.NonNull final com.google.android.gms.fitness.request.a_2 request) {
		// The holder is keyed by the request and the simple name of request.a_2, the same pair O0
		// uses, so O0 must get this same request to refer to this registration.
		final com.google.android.gms.common.api.internal.ListenerHolder holder = this.registerListener(request, com.google.android.gms.fitness.request.a_2.class.getSimpleName());
		// The built registration carries the holder, a v_2 action that also receives the data type
		// list and n, and a u_2 action given only the holder; doRegisterEventListener runs it and returns its task.
		return this.doRegisterEventListener(com.google.android.gms.common.api.internal.RegistrationMethods.builder().withHolder(holder).register(new v_2(this, holder, list, n)).unregister(new u_2(this, holder)).build());
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public com.google.android.gms.tasks.Task<java.lang.Boolean> O0(@androidx.annotation.NonNull final com.google.android.gms.fitness.request.a_2 request) {
		// Does not touch m: it passes a key built from the request to doUnregisterEventListener and returns its Boolean
		// task.
		return this.doUnregisterEventListener(com.google.android.gms.common.api.internal.ListenerHolders.createListenerKey(request, com.google.android.gms.fitness.request.a_2.class.getSimpleName()));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.Task<java.lang.Void> P0(@androidx.annotation.NonNull final BleDevice bleDevice) {
		return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.d(asGoogleApiClient(), bleDevice));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.Task<java.lang.Void> Q0(@androidx.annotation.NonNull final java.lang.String s) {
		return com.google.android.gms.common.internal.PendingResultUtil.toVoidTask(m.b(asGoogleApiClient(), s));
	}

	@com.google.android.gms.common.internal.ShowFirstParty
	protected b_2(@androidx.annotation.NonNull final android.content.Context context, @androidx.annotation.NonNull final com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions options) {
		super(context, com.google.android.gms.internal.fitness.j5_2.Z, options, com.google.android.gms.common.api.GoogleApi.Settings.DEFAULT_SETTINGS);
	}

	static {
		m = new b2_2();
	}
}

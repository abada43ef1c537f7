/*
 * A deprecated task-based client for Bluetooth-related fitness calls, built on the j_2 base with
 * j5_2.Z and the given options. Most methods pass the k_2 from l0() to the shared static a_2
 * implementation m. y_2 then turns the pending result into a task: y_2.c for Status-only calls,
 * and y_2.b with a mapper when a value is needed. N0 and O0 instead work through a listener key
 * made from the request object and its class's simple name.
 */
package com.google.android.gms.fitness;

import android.app.Activity;

import com.google.android.gms.fitness.data.BleDevice;
import com.google.android.gms.internal.fitness.b2_2;

@java.lang.Deprecated
public class b_2 extends com.google.android.gms.common.api.j_2<com.google.android.gms.common.api.a_2.d_2.b_2> 
{
	/**
	 * Created once when the class loads and shared by every instance; the client is fetched per
	 * call through l0() instead of being stored here.
	 */
	private static final com.google.android.gms.fitness.a_2 m;

	b_2(@androidx.annotation.NonNull Activity activity, @androidx.annotation.NonNull com.google.android.gms.common.api.a_2.d_2.b_2 options) {
		// Both constructors pass the same j5_2.Z and j_2.a_2.c; only the Activity or Context
		// source differs.
		super(activity, com.google.android.gms.internal.fitness.j5_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.m_2<java.lang.Void> K0(@androidx.annotation.NonNull final BleDevice bleDevice) {
		return com.google.android.gms.common.internal.y_2.c(m.e(l0(), bleDevice));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.m_2<java.lang.Void> L0(@androidx.annotation.NonNull final java.lang.String str) {
		return com.google.android.gms.common.internal.y_2.c(m.a(l0(), str));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public com.google.android.gms.tasks.m_2<java.util.List<BleDevice>> M0() {
		// Maps the raw g result through result.a_2::y, so the task yields the device list rather
		// than the result object.
		return com.google.android.gms.common.internal.y_2.b(m.g(l0()), com.google.android.gms.fitness.result.a_2::y);
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public com.google.android.gms.tasks.m_2<java.lang.Void> N0(@androidx.annotation.NonNull final java.util.List<com.google.android.gms.fitness.data.DataType> list, int n, @androidx.annotation.NonNull final com.google.android.gms.fitness.request.a_2 request) {
		// The holder is keyed by the request and the simple name of request.a_2, the same pair O0
		// uses, so O0 must get this same request to refer to this registration.
		final com.google.android.gms.common.api.internal.n_2 holder = this.E0(request, com.google.android.gms.fitness.request.a_2.class.getSimpleName());
		// The built registration carries the holder, a v_2 action that also receives the data type
		// list and n, and a u_2 action given only the holder; t0 runs it and returns its task.
		return this.t0(com.google.android.gms.common.api.internal.u_2.a().h(holder).c(new v_2(this, holder, list, n)).g(new u_2(this, holder)).a());
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH_ADMIN")
	public com.google.android.gms.tasks.m_2<java.lang.Boolean> O0(@androidx.annotation.NonNull final com.google.android.gms.fitness.request.a_2 request) {
		// Does not touch m: it passes a key built from the request to u0 and returns its Boolean
		// task.
		return this.u0(com.google.android.gms.common.api.internal.o_2.c(request, com.google.android.gms.fitness.request.a_2.class.getSimpleName()));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.m_2<java.lang.Void> P0(@androidx.annotation.NonNull final BleDevice bleDevice) {
		return com.google.android.gms.common.internal.y_2.c(m.d(l0(), bleDevice));
	}

	@androidx.annotation.NonNull
	@androidx.annotation.RequiresPermission("android.permission.BLUETOOTH")
	public com.google.android.gms.tasks.m_2<java.lang.Void> Q0(@androidx.annotation.NonNull final java.lang.String s) {
		return com.google.android.gms.common.internal.y_2.c(m.b(l0(), s));
	}

	@com.google.android.gms.common.internal.e0_2
	protected b_2(@androidx.annotation.NonNull final android.content.Context context, @androidx.annotation.NonNull final com.google.android.gms.common.api.a_2.d_2.b_2 options) {
		super(context, com.google.android.gms.internal.fitness.j5_2.Z, options, com.google.android.gms.common.api.j_2.a_2.c);
	}

	static {
		m = new b2_2();
	}
}

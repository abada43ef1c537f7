/*
 * Wraps a GoogleSignInAccount as API options and stores null in its place when the account is the
 * default-account placeholder on a device with the cn.google feature. v hands back the stored
 * value, and equals and hashCode depend only on it, so two instances that both dropped the
 * placeholder compare equal.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

@com.google.android.gms.common.internal.ShowFirstParty
public final class b0_2 implements com.google.android.gms.common.api.Api.ApiOptions.HasGoogleSignInAccountOptions
{
	@Nullable
	private final GoogleSignInAccount a;

	public b0_2(Context context, GoogleSignInAccount account)
	{
		boolean useNoAccount;
		final boolean matched = true;
		// The default account placeholder is dropped on devices with the "cn.google" feature
		if ("<<default account>>".equals(account.getEmail()) && context.getPackageManager().hasSystemFeature("cn.google"))
			useNoAccount = matched;
		else
			useNoAccount = false;

		// useNoAccount is true only when both checks pass; for example, a placeholder on a device
		// without the feature is kept as it is.
		if (!useNoAccount)
			this.a = account;
		else 
			this.a = null;
	}

	@Override
	public final boolean equals(@Nullable java.lang.Object o)
	{
		boolean result = true;
		if (o != this) {
			if (o instanceof b0_2) {
				// Accounts are compared through x_2.b, and any object that is not a b0_2 is
				// unequal.
				if (!com.google.android.gms.common.internal.Objects.equal(((b0_2) o).a, a)) {
					return false;
				}
			} else {
				result = false;
			}
		}
		return result;
	}

	@Override
	@Nullable
	public final GoogleSignInAccount getGoogleSignInAccount()
	{
		return a;
	}

	@Override
	public final int hashCode() {
		GoogleSignInAccount account = this.a;
		if (account != null) {
			return account.hashCode();
		}
		// A null account hashes to 0, which matches equals treating two null accounts as the same.
		return 0;
	}
}

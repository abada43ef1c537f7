/*
 * Stand-in for Twitter Kit's card model (twitter-core, not served; names as the vendored card
 * utilities use them): a holds the card's binding values and b its name ("player", "vine", ...).
 */
package com.twitter.sdk.android.core.models;

public class e_2 {
    public final BindingValues a;
    public final String b;

    public e_2(BindingValues bindingValues, String name) {
        this.a = bindingValues;
        this.b = name;
    }
}

/*
 * Stand-in for Twitter Kit's image binding value (twitter-core, not served; name as the vendored
 * card utilities use it): the type a card's "player_image" value has.
 */
package com.twitter.sdk.android.core.models;

public class l_2 {
}

/*
 * Reads typed values out of a card's binding map through card.a.b(key), and decides whether a card
 * is a player or vine card belonging to the site id held in c. Each getter casts the looked-up
 * value to a fixed type, so a value stored under another type throws ClassCastException. d()
 * combines a type check with e(), which parses the site id and compares it numerically.
 */
package com.twitter.sdk.android.core.internal;

import com.twitter.sdk.android.core.models.e0_2;
import com.twitter.sdk.android.core.models.e_2;

public class r_2 {
    public static final String a = "player";
    public static final String b = "vine";
    public static final long c = 586671909L;

    private r_2() {
    }

    /**
     * Extracts the player image value from the card
     *
     * @param card The card to extract information from
     * @return The card's "player_image" value
     */
    public static com.twitter.sdk.android.core.models.l_2 a(e_2 card) {
        return (com.twitter.sdk.android.core.models.l_2) card.a.b("player_image");
    }

    /**
     * Extracts the site id from the card.
     *
     * @param card The card to extract information from
     * @return The String containing the id of the card's site
     */
    public static String b(e_2 card) {
        e0_2 site = (e0_2) card.a.b("site");
        return site.a;
    }

    /**
     * Extracts the player stream url from the card.
     *
     * @param card The card to extract information from
     * @return The String containing the card's stream url
     */
    public static String c(e_2 card) {
        return (String) card.a.b("player_stream_url");
    }

    /**
     * @return returns true when the card is a player or vine card whose site id is the vine id, returns false otherwise.
     */
    public static boolean d(e_2 card) {
        // && short-circuits, so e() parses the site only when card.b is exactly "player" or
        // "vine"; a null type gives false because equals is called on the constants.
        return (a.equals(card.b) || b.equals(card.b))
                && e(card);
    }

    private static boolean e(e_2 card) {
        final e0_2 site = (e0_2) card.a.b("site");
        if (site != null) {
            try {
                // A null or non-numeric id throws NumberFormatException, caught below as no match;
                // e.g. "586671909" returns true, "abc" false.
                final long authenticationDataId = Long.parseLong(site.a);
                if (authenticationDataId == c) return true;
            } catch (NumberFormatException ex) {
            }
        }
        return false;
    }
}

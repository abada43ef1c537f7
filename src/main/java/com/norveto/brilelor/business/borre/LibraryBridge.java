/*
 * Passes all four arguments unchanged to an external helper and returns its string result.
 */
package com.norveto.brilelor.business.borre;

import com.facebook.s_2;

public abstract class LibraryBridge {
    // Delegates to the library helper s_2.a.
    public static String bridge(Object[] args, int index, String first, String second) {
        return s_2.a(args, index, first, second);
    }
}

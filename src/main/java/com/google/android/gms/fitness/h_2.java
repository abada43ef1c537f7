/*
 * Declares public int constants in two runs, positives counting up from 5000 and negatives
 * counting down from -5000. They add to whatever the superclass defines.
 */
package com.google.android.gms.fitness;

public class h_2 extends com.google.android.gms.common.api.CommonStatusCodes {
    /**
     * The positive run skips 5016 and 5017, so N jumps from M's 5015 to 5018.
     */
    public static final int A = 5003;
    public static final int B = 5004;
    public static final int C = 5005;
    /**
     * D is marked deprecated, but its value 5006 still sits between C and E.
     */
    @Deprecated
    public static final int D = 5006;
    public static final int E = 5007;
    public static final int F = 5008;
    public static final int G = 5009;
    public static final int H = 5010;
    public static final int I = 5011;
    public static final int J = 5012;
    public static final int K = 5013;
    public static final int L = 5014;
    public static final int M = 5015;
    public static final int N = 5018;
    public static final int O = 5019;
    public static final int P = 5020;
    public static final int Q = 5021;
    public static final int R = 5022;
    public static final int S = 5023;
    public static final int T = 5024;
    public static final int U = 5025;
    public static final int V = 5026;
    public static final int W = 5027;
    /**
     * The lowercase names hold the negatives t through w and the first positives x, y and z, which
     * come just before A's 5003.
     */
    public static final int t = -5000;
    public static final int u = -5001;
    public static final int v = -5002;
    public static final int w = -5003;
    public static final int x = 5000;
    public static final int y = 5001;
    public static final int z = 5002;
}

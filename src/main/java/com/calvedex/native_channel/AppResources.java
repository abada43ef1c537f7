/*
 * Holds fixed integer resource IDs, grouped by kind in nested constant classes, plus styleable
 * arrays of attribute IDs with index constants that give each ID's position. Every class has a
 * private constructor and only static final members, so nothing is instantiated and values are
 * read directly. Many styleable array entries repeat values from AttrIds, and their index
 * constants stay correct only while array order is unchanged. Changing an attribute value
 * therefore means updating it in AttrIds and in every array that repeats it.
 */
package com.calvedex.native_channel;

/** 资源常量类，定义各类资源 ID */
public final class AppResources {

  /**
   * The private constructor keeps the holder from being instantiated; each nested class repeats
   * the same pattern.
   */
  private AppResources() {}

  /**
   * A single animator ID; its value is not reused anywhere else in this class.
   */
  public static final class AnimatorIds {
    private AnimatorIds() {}

    public static final int a = 2130771998;
  }

  /**
   * The six drawable IDs a through f are consecutive values, each one greater than the last.
   */
  public static final class DrawableIds {
    private DrawableIds() {}

    public static final int a = 2130837507;
    public static final int b = 2130837508;
    public static final int c = 2130837509;
    public static final int d = 2130837510;
    public static final int e = 2130837511;
    public static final int f = 2130837512;
  }

  /** 属性 ID */
  public static final class AttrIds {
    private AttrIds() {}

    public static final int a = 2130968614;
    public static final int b = 2130968616;
    public static final int c = 2130968629;
    public static final int d = 2130968632;
    public static final int e = 2130968642;
    public static final int f = 2130968808;
    public static final int g = 2130969079;
    public static final int h = 2130969080;
    public static final int i = 2130969081;
    public static final int j = 2130969117;
    public static final int k = 2130969119;
    public static final int l = 2130969120;
    public static final int m = 2130969121;
    public static final int n = 2130969122;
    public static final int o = 2130969123;
    public static final int p = 2130969124;
    public static final int q = 2130969125;
    public static final int r = 2130969126;
    public static final int s = 2130969127;
    public static final int t = 2130969128;
    public static final int u = 2130969230;
    public static final int v = 2130969472;
    public static final int w = 2130969512;
    public static final int x = 2130969541;
    public static final int y = 2130969549;
    public static final int z = 2130969606;
    public static final int A = 2130969607;
    public static final int B = 2130969628;
    public static final int C = 2130969670;
    public static final int D = 2130969671;
    public static final int E = 2130969672;
    public static final int F = 2130969673;
    public static final int G = 2130969674;
    public static final int H = 2130969675;
    public static final int I = 2130969676;
    public static final int J = 2130969705;
    public static final int K = 2130969764;
    public static final int L = 2130969908;
  }

  /**
   * Two adjacent pairs, a–b and c–d, followed by two separate IDs, e and f.
   */
  public static final class ColorIds {
    private ColorIds() {}

    public static final int a = 2131099675;
    public static final int b = 2131099676;
    public static final int c = 2131100320;
    public static final int d = 2131100321;
    public static final int e = 2131100336;
    public static final int f = 2131100346;
  }

  /**
   * Two consecutive runs, a–g and h–v; neither group appears elsewhere in this class.
   */
  public static final class DimenIds {
    private DimenIds() {}

    public static final int a = 2131165320;
    public static final int b = 2131165321;
    public static final int c = 2131165322;
    public static final int d = 2131165323;
    public static final int e = 2131165324;
    public static final int f = 2131165325;
    public static final int g = 2131165326;
    public static final int h = 2131165952;
    public static final int i = 2131165953;
    public static final int j = 2131165954;
    public static final int k = 2131165955;
    public static final int l = 2131165956;
    public static final int m = 2131165957;
    public static final int n = 2131165958;
    public static final int o = 2131165959;
    public static final int p = 2131165960;
    public static final int q = 2131165961;
    public static final int r = 2131165962;
    public static final int s = 2131165963;
    public static final int t = 2131165964;
    public static final int u = 2131165965;
    public static final int v = 2131165966;
  }

  /**
   * Twelve consecutive values from a to l.
   */
  public static final class MipmapIds {
    private MipmapIds() {}

    public static final int a = 2131231082;
    public static final int b = 2131231083;
    public static final int c = 2131231084;
    public static final int d = 2131231085;
    public static final int e = 2131231086;
    public static final int f = 2131231087;
    public static final int g = 2131231088;
    public static final int h = 2131231089;
    public static final int i = 2131231090;
    public static final int j = 2131231091;
    public static final int k = 2131231092;
    public static final int l = 2131231093;
  }

  /**
   * Names run a–z, then A–Z, then a0–z0 and A0–M0 once single letters are used up. Values a
   * through G are consecutive, but after that they have gaps, so the next entry's value is not
   * simply one more than the last.
   */
  public static final class ViewIds {
    private ViewIds() {}

    public static final int a = 2131361807;
    public static final int b = 2131361808;
    public static final int c = 2131361809;
    public static final int d = 2131361810;
    public static final int e = 2131361811;
    public static final int f = 2131361812;
    public static final int g = 2131361813;
    public static final int h = 2131361814;
    public static final int i = 2131361815;
    public static final int j = 2131361816;
    public static final int k = 2131361817;
    public static final int l = 2131361818;
    public static final int m = 2131361819;
    public static final int n = 2131361820;
    public static final int o = 2131361821;
    public static final int p = 2131361822;
    public static final int q = 2131361823;
    public static final int r = 2131361824;
    public static final int s = 2131361825;
    public static final int t = 2131361826;
    public static final int u = 2131361827;
    public static final int v = 2131361828;
    public static final int w = 2131361829;
    public static final int x = 2131361830;
    public static final int y = 2131361831;
    public static final int z = 2131361832;
    public static final int A = 2131361833;
    public static final int B = 2131361834;
    public static final int C = 2131361835;
    public static final int D = 2131361836;
    public static final int E = 2131361837;
    public static final int F = 2131361838;
    public static final int G = 2131361839;
    public static final int H = 2131361851;
    public static final int I = 2131361853;
    public static final int J = 2131361854;
    public static final int K = 2131361860;
    public static final int L = 2131361861;
    public static final int M = 2131361864;
    public static final int N = 2131361871;
    public static final int O = 2131361872;
    public static final int P = 2131361873;
    public static final int Q = 2131361904;
    public static final int R = 2131361911;
    public static final int S = 2131361926;
    public static final int T = 2131361928;
    public static final int U = 2131361970;
    public static final int V = 2131362025;
    public static final int W = 2131362129;
    public static final int X = 2131362130;
    public static final int Y = 2131362156;
    public static final int Z = 2131362158;
    public static final int a0 = 2131362174;
    public static final int b0 = 2131362178;
    public static final int c0 = 2131362201;
    public static final int d0 = 2131362202;
    public static final int e0 = 2131362214;
    public static final int f0 = 2131362215;
    public static final int g0 = 2131362291;
    public static final int h0 = 2131362298;
    public static final int i0 = 2131362300;
    public static final int j0 = 2131362301;
    public static final int k0 = 2131362302;
    public static final int l0 = 2131362342;
    public static final int m0 = 2131362346;
    public static final int n0 = 2131362347;
    public static final int o0 = 2131362351;
    public static final int p0 = 2131362418;
    public static final int q0 = 2131362451;
    public static final int r0 = 2131362452;
    public static final int s0 = 2131362453;
    public static final int t0 = 2131362454;
    public static final int u0 = 2131362455;
    public static final int v0 = 2131362456;
    public static final int w0 = 2131362457;
    public static final int x0 = 2131362458;
    public static final int y0 = 2131362459;
    public static final int z0 = 2131362460;
    public static final int A0 = 2131362461;
    public static final int B0 = 2131362462;
    public static final int C0 = 2131362463;
    public static final int D0 = 2131362465;
    public static final int E0 = 2131362466;
    public static final int F0 = 2131362486;
    public static final int G0 = 2131362487;
    public static final int H0 = 2131362496;
    public static final int I0 = 2131362545;
    public static final int J0 = 2131362546;
    public static final int K0 = 2131362547;
    public static final int L0 = 2131362548;
    public static final int M0 = 2131362552;
  }

  public static final class LayoutIds {
    private LayoutIds() {}

    /**
     * The only layout ID defined.
     */
    public static final int a = 2131427392;
  }

  public static final class StringIds {
    private StringIds() {}

    /**
     * Seven string IDs; b–c, d–e and f–g are adjacent pairs.
     */
    public static final int a = 2131558454;
    public static final int b = 2131558537;
    public static final int c = 2131558538;
    public static final int d = 2131558545;
    public static final int e = 2131558546;
    public static final int f = 2131558550;
    public static final int g = 2131558551;
  }

  public static final class BoolIds {
    private BoolIds() {}

    /**
     * Two bool IDs with no other reference in this class.
     */
    public static final int a = 2131951644;
    public static final int b = 2131951931;
  }

  public static final class StyleIds {
    private StyleIds() {}

    /**
     * a–b are adjacent, c, d and e stand apart, and f–g form a second adjacent pair.
     */
    public static final int a = 2132017661;
    public static final int b = 2132017662;
    public static final int c = 2132017664;
    public static final int d = 2132017667;
    public static final int e = 2132017669;
    public static final int f = 2132018026;
    public static final int g = 2132018027;
  }

  /** 可样式化资源：属性 ID 数组及其下标 */
  public static final class StyleableIds {
    /**
     * Each int[] is followed by index constants numbering its positions from 0. For example, p[s]
     * reads index 2 of p, value 2130969121, the same as AttrIds.m. Every array is in ascending
     * numeric order, and that order must be kept when editing, since the indices are bound to
     * positions.
     */
    private StyleableIds() {}

    /**
     * Entries equal AttrIds.a and AttrIds.b; b and c are their indices.
     */
    public static final int[] a = {2130968614, 2130968616};
    public static final int b = 0;
    public static final int c = 1;

    /**
     * Holds AttrIds.d and AttrIds.K at indices e and f; AttrIds.K also ends j0 and w0.
     */
    public static final int[] d = {2130968632, 2130969764};
    public static final int e = 0;
    public static final int f = 1;

    /**
     * Holds AttrIds.y and AttrIds.B, indexed by h and i.
     */
    public static final int[] g = {2130969549, 2130969628};
    public static final int h = 0;
    public static final int i = 1;

    /**
     * The first three values are not defined in AttrIds, and the last two equal AttrIds.c and
     * AttrIds.u. Indices k through o cover positions 0 to 4. The first value also opens c0.
     */
    public static final int[] j = {16843173, 16843551, 16844359, 2130968629, 2130969230};
    public static final int k = 0;
    public static final int l = 1;
    public static final int m = 2;
    public static final int n = 3;
    public static final int o = 4;

    /**
     * Seven consecutive values equal to AttrIds.k through AttrIds.q, so index q selects AttrIds.k
     * and index w selects AttrIds.q.
     */
    public static final int[] p = {
      2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125
    };
    public static final int q = 0;
    public static final int r = 1;
    public static final int s = 2;
    public static final int t = 3;
    public static final int u = 4;
    public static final int v = 5;
    public static final int w = 6;

    /**
     * Five values not defined in AttrIds, followed by AttrIds.j, r, s, t and L. Indices y through
     * H cover 0 to 9, so F (7) selects AttrIds.s.
     */
    public static final int[] x = {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130969117, 2130969126, 2130969127,
      2130969128, 2130969908
    };
    public static final int y = 0;
    public static final int z = 1;
    public static final int A = 2;
    public static final int B = 3;
    public static final int C = 4;
    public static final int D = 5;
    public static final int E = 6;
    public static final int F = 7;
    public static final int G = 8;
    public static final int H = 9;

    /**
     * None of these three values is in AttrIds; M repeats the first and third of them.
     */
    public static final int[] I = {16842755, 16842960, 16842961};
    public static final int J = 0;
    public static final int K = 1;
    public static final int L = 2;

    /**
     * Same first and last values as I, without the middle one. So index O is 1 here, while the
     * same value sits at index L (2) in I.
     */
    public static final int[] M = {16842755, 16842961};
    public static final int N = 0;
    public static final int O = 1;

    /**
     * Twelve values, none from AttrIds, indexed Q through b0 (0 to 11); the index names continue
     * into a0 and b0 after Z.
     */
    public static final int[] P = {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
      16844049, 16844050, 16844051
    };
    public static final int Q = 0;
    public static final int R = 1;
    public static final int S = 2;
    public static final int T = 3;
    public static final int U = 4;
    public static final int V = 5;
    public static final int W = 6;
    public static final int X = 7;
    public static final int Y = 8;
    public static final int Z = 9;
    public static final int a0 = 10;
    public static final int b0 = 11;

    /**
     * Starts with the same value that opens j, then adds one more; its indices are d0 and e0.
     */
    public static final int[] c0 = {16843173, 16844052};
    public static final int d0 = 0;
    public static final int e0 = 1;

    /**
     * Holds AttrIds.x, AttrIds.z and AttrIds.A at indices g0, h0 and i0.
     */
    public static final int[] f0 = {2130969541, 2130969606, 2130969607};
    public static final int g0 = 0;
    public static final int h0 = 1;
    public static final int i0 = 2;

    /**
     * Twelve entries: AttrIds.e, f, h and i, the consecutive run C through I, then K. Indices k0
     * to v0 give 0 to 11, so o0 (4) selects AttrIds.C and v0 (11) selects AttrIds.K.
     */
    public static final int[] j0 = {
      2130968642, 2130968808, 2130969080, 2130969081, 2130969670, 2130969671, 2130969672,
      2130969673, 2130969674, 2130969675, 2130969676, 2130969764
    };
    public static final int k0 = 0;
    public static final int l0 = 1;
    public static final int m0 = 2;
    public static final int n0 = 3;
    public static final int o0 = 4;
    public static final int p0 = 5;
    public static final int q0 = 6;
    public static final int r0 = 7;
    public static final int s0 = 8;
    public static final int t0 = 9;
    public static final int u0 = 10;
    public static final int v0 = 11;

    public static final int[] w0 = {
      2130968642, 2130969079, 2130969512, 2130969670, 2130969671, 2130969672, 2130969673,
      2130969674, 2130969675, 2130969676, 2130969705, 2130969764
    };
    public static final int x0 = 0;
    public static final int y0 = 1;
    public static final int z0 = 2;
    public static final int A0 = 3;
    public static final int B0 = 4;
    public static final int C0 = 5;
    public static final int D0 = 6;
    public static final int E0 = 7;
    public static final int F0 = 8;
    public static final int G0 = 9;
    public static final int H0 = 10;
    public static final int I0 = 11;
  }
}

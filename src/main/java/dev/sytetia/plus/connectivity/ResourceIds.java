/*
 * Holds fixed integer resource identifiers, grouped into one nested holder class per resource
 * kind, plus attribute arrays and the positions used to read them. Nothing is computed: every
 * member is a compile-time constant or a statically built array. The styleable arrays repeat the
 * same numbers that AttrIds names one by one, so the two groups must stay in step, and changing an
 * attribute value means changing it wherever it appears in an array too. Every class has a private
 * constructor, so members are reached only through static access.
 */
package dev.sytetia.plus.connectivity;

/**
 * Resource identifiers used by this library.
 */
public final class ResourceIds {
  /**
   * The private constructor keeps this outer class from being instantiated; it only groups the
   * nested holders.
   */
  private ResourceIds() {}

  /**
   * Holds a single animation identifier; like every holder below, it has only static constants and
   * no instances.
   */
  public static final class AnimIds {
    public static final int ANIM_1 = 2130771998;

    private AnimIds() {}
  }

  /**
   * The six color identifiers form one consecutive run, so COLOR_n equals 2130837506 plus n; for
   * example COLOR_6 is 2130837512.
   */
  public static final class ColorIds {
    public static final int COLOR_1 = 2130837507;

    public static final int COLOR_2 = 2130837508;

    public static final int COLOR_3 = 2130837509;

    public static final int COLOR_4 = 2130837510;

    public static final int COLOR_5 = 2130837511;

    public static final int COLOR_6 = 2130837512;

    private ColorIds() {}
  }

  /**
   * Each attribute value here also appears in at least one styleable array below; for instance
   * ATTR_13 and ATTR_14 are exactly the two entries of STYLEABLE_ARRAY_1, and ATTR_11 appears in
   * STYLEABLE_ARRAY_2, _12 and _13.
   */
  public static final class AttrIds {
    /**
     * Suffixes do not follow value order: the smallest of ATTR_1 to ATTR_12 is ATTR_1
     * (2130969607), and it is still larger than every value from ATTR_13 to ATTR_38, whose largest
     * is ATTR_38 (2130969606).
     */
    public static final int ATTR_1 = 2130969607;

    public static final int ATTR_2 = 2130969628;

    public static final int ATTR_3 = 2130969670;

    public static final int ATTR_4 = 2130969671;

    public static final int ATTR_5 = 2130969672;

    public static final int ATTR_6 = 2130969673;

    public static final int ATTR_7 = 2130969674;

    public static final int ATTR_8 = 2130969675;

    public static final int ATTR_9 = 2130969676;

    public static final int ATTR_10 = 2130969705;

    public static final int ATTR_11 = 2130969764;

    public static final int ATTR_12 = 2130969908;

    /**
     * The lower group starts here with the smallest value in the class, 2130968614.
     */
    public static final int ATTR_13 = 2130968614;

    public static final int ATTR_14 = 2130968616;

    public static final int ATTR_15 = 2130968629;

    public static final int ATTR_16 = 2130968632;

    public static final int ATTR_17 = 2130968642;

    public static final int ATTR_18 = 2130968808;

    public static final int ATTR_19 = 2130969079;

    public static final int ATTR_20 = 2130969080;

    public static final int ATTR_21 = 2130969081;

    public static final int ATTR_22 = 2130969117;

    public static final int ATTR_23 = 2130969119;

    public static final int ATTR_24 = 2130969120;

    public static final int ATTR_25 = 2130969121;

    public static final int ATTR_26 = 2130969122;

    public static final int ATTR_27 = 2130969123;

    public static final int ATTR_28 = 2130969124;

    public static final int ATTR_29 = 2130969125;

    public static final int ATTR_30 = 2130969126;

    public static final int ATTR_31 = 2130969127;

    public static final int ATTR_32 = 2130969128;

    public static final int ATTR_33 = 2130969230;

    public static final int ATTR_34 = 2130969472;

    public static final int ATTR_35 = 2130969512;

    public static final int ATTR_36 = 2130969541;

    public static final int ATTR_37 = 2130969549;

    public static final int ATTR_38 = 2130969606;

    private AttrIds() {}
  }

  /**
   * Boolean identifiers, ascending by suffix; only BOOL_1 with BOOL_2 and BOOL_3 with BOOL_4 are
   * adjacent values.
   */
  public static final class BoolIds {
    public static final int BOOL_1 = 2131099675;

    public static final int BOOL_2 = 2131099676;

    public static final int BOOL_3 = 2131100320;

    public static final int BOOL_4 = 2131100321;

    public static final int BOOL_5 = 2131100336;

    public static final int BOOL_6 = 2131100346;

    private BoolIds() {}
  }

  /**
   * Two consecutive runs: DIMEN_1 to DIMEN_7 are 2131165320 to 2131165326, and DIMEN_8 to DIMEN_22
   * are 2131165952 to 2131165966, so within a run the value rises by one per suffix.
   */
  public static final class DimenIds {
    public static final int DIMEN_1 = 2131165320;

    public static final int DIMEN_2 = 2131165321;

    public static final int DIMEN_3 = 2131165322;

    public static final int DIMEN_4 = 2131165323;

    public static final int DIMEN_5 = 2131165324;

    public static final int DIMEN_6 = 2131165325;

    public static final int DIMEN_7 = 2131165326;

    public static final int DIMEN_8 = 2131165952;

    public static final int DIMEN_9 = 2131165953;

    public static final int DIMEN_10 = 2131165954;

    public static final int DIMEN_11 = 2131165955;

    public static final int DIMEN_12 = 2131165956;

    public static final int DIMEN_13 = 2131165957;

    public static final int DIMEN_14 = 2131165958;

    public static final int DIMEN_15 = 2131165959;

    public static final int DIMEN_16 = 2131165960;

    public static final int DIMEN_17 = 2131165961;

    public static final int DIMEN_18 = 2131165962;

    public static final int DIMEN_19 = 2131165963;

    public static final int DIMEN_20 = 2131165964;

    public static final int DIMEN_21 = 2131165965;

    public static final int DIMEN_22 = 2131165966;

    private DimenIds() {}
  }

  /**
   * One consecutive run, DRAWABLE_n equal to 2131231081 plus n, so DRAWABLE_12 is 2131231093.
   */
  public static final class DrawableIds {
    public static final int DRAWABLE_1 = 2131231082;

    public static final int DRAWABLE_2 = 2131231083;

    public static final int DRAWABLE_3 = 2131231084;

    public static final int DRAWABLE_4 = 2131231085;

    public static final int DRAWABLE_5 = 2131231086;

    public static final int DRAWABLE_6 = 2131231087;

    public static final int DRAWABLE_7 = 2131231088;

    public static final int DRAWABLE_8 = 2131231089;

    public static final int DRAWABLE_9 = 2131231090;

    public static final int DRAWABLE_10 = 2131231091;

    public static final int DRAWABLE_11 = 2131231092;

    public static final int DRAWABLE_12 = 2131231093;

    private DrawableIds() {}
  }

  /**
   * Values are not in suffix order; ID_1 to ID_26 alternate between a lower run starting at
   * 2131361833 and an upper run starting at 2131362461, so refer to each constant by name, not by
   * arithmetic on its suffix.
   */
  public static final class IdIds {
    public static final int ID_1 = 2131361833;

    public static final int ID_2 = 2131362461;

    public static final int ID_3 = 2131361834;

    public static final int ID_4 = 2131362462;

    public static final int ID_5 = 2131361835;

    public static final int ID_6 = 2131362463;

    public static final int ID_7 = 2131361836;

    public static final int ID_8 = 2131362465;

    public static final int ID_9 = 2131361837;

    public static final int ID_10 = 2131362466;

    public static final int ID_11 = 2131361838;

    public static final int ID_12 = 2131362486;

    public static final int ID_13 = 2131361839;

    public static final int ID_14 = 2131362487;

    public static final int ID_15 = 2131361851;

    public static final int ID_16 = 2131362496;

    public static final int ID_17 = 2131361853;

    public static final int ID_18 = 2131362545;

    public static final int ID_19 = 2131361854;

    public static final int ID_20 = 2131362546;

    public static final int ID_21 = 2131361860;

    public static final int ID_22 = 2131362547;

    public static final int ID_23 = 2131361861;

    public static final int ID_24 = 2131362548;

    public static final int ID_25 = 2131361864;

    public static final int ID_26 = 2131362552;

    public static final int ID_27 = 2131361871;

    public static final int ID_28 = 2131361872;

    public static final int ID_29 = 2131361873;

    public static final int ID_30 = 2131361904;

    public static final int ID_31 = 2131361911;

    public static final int ID_32 = 2131361926;

    public static final int ID_33 = 2131361928;

    public static final int ID_34 = 2131361970;

    public static final int ID_35 = 2131362025;

    public static final int ID_36 = 2131362129;

    public static final int ID_37 = 2131362130;

    public static final int ID_38 = 2131362156;

    public static final int ID_39 = 2131362158;

    /**
     * From here the even suffixes step by one, from 2131361807 at ID_40 to 2131361832 at ID_90,
     * which ID_1 (2131361833) continues; likewise ID_91 (2131362460) is followed by ID_2
     * (2131362461).
     */
    public static final int ID_40 = 2131361807;

    public static final int ID_41 = 2131362174;

    public static final int ID_42 = 2131361808;

    public static final int ID_43 = 2131362178;

    public static final int ID_44 = 2131361809;

    public static final int ID_45 = 2131362201;

    public static final int ID_46 = 2131361810;

    public static final int ID_47 = 2131362202;

    public static final int ID_48 = 2131361811;

    public static final int ID_49 = 2131362214;

    public static final int ID_50 = 2131361812;

    public static final int ID_51 = 2131362215;

    public static final int ID_52 = 2131361813;

    public static final int ID_53 = 2131362291;

    public static final int ID_54 = 2131361814;

    public static final int ID_55 = 2131362298;

    public static final int ID_56 = 2131361815;

    public static final int ID_57 = 2131362300;

    public static final int ID_58 = 2131361816;

    public static final int ID_59 = 2131362301;

    public static final int ID_60 = 2131361817;

    public static final int ID_61 = 2131362302;

    public static final int ID_62 = 2131361818;

    public static final int ID_63 = 2131362342;

    public static final int ID_64 = 2131361819;

    public static final int ID_65 = 2131362346;

    public static final int ID_66 = 2131361820;

    public static final int ID_67 = 2131362347;

    public static final int ID_68 = 2131361821;

    public static final int ID_69 = 2131362351;

    public static final int ID_70 = 2131361822;

    public static final int ID_71 = 2131362418;

    public static final int ID_72 = 2131361823;

    public static final int ID_73 = 2131362451;

    public static final int ID_74 = 2131361824;

    public static final int ID_75 = 2131362452;

    public static final int ID_76 = 2131361825;

    public static final int ID_77 = 2131362453;

    public static final int ID_78 = 2131361826;

    public static final int ID_79 = 2131362454;

    public static final int ID_80 = 2131361827;

    public static final int ID_81 = 2131362455;

    public static final int ID_82 = 2131361828;

    public static final int ID_83 = 2131362456;

    public static final int ID_84 = 2131361829;

    public static final int ID_85 = 2131362457;

    public static final int ID_86 = 2131361830;

    public static final int ID_87 = 2131362458;

    public static final int ID_88 = 2131361831;

    public static final int ID_89 = 2131362459;

    public static final int ID_90 = 2131361832;

    public static final int ID_91 = 2131362460;

    private IdIds() {}
  }

  /**
   * Holds the single layout identifier.
   */
  public static final class LayoutIds {
    public static final int LAYOUT_1 = 2131427392;

    private LayoutIds() {}
  }

  /**
   * Mipmap identifiers ascend with the suffix but are not consecutive, e.g. MIPMAP_1 is 83 below
   * MIPMAP_2.
   */
  public static final class MipmapIds {
    public static final int MIPMAP_1 = 2131558454;

    public static final int MIPMAP_2 = 2131558537;

    public static final int MIPMAP_3 = 2131558538;

    public static final int MIPMAP_4 = 2131558545;

    public static final int MIPMAP_5 = 2131558546;

    public static final int MIPMAP_6 = 2131558550;

    public static final int MIPMAP_7 = 2131558551;

    private MipmapIds() {}
  }

  /**
   * Holds the two string identifiers.
   */
  public static final class StringIds {
    public static final int STRING_1 = 2131951644;

    public static final int STRING_2 = 2131951931;

    private StringIds() {}
  }

  /**
   * Style identifiers ascend with the suffix; STYLE_6 and STYLE_7 sit apart from the first five.
   */
  public static final class StyleIds {
    public static final int STYLE_1 = 2132017661;

    public static final int STYLE_2 = 2132017662;

    public static final int STYLE_3 = 2132017664;

    public static final int STYLE_4 = 2132017667;

    public static final int STYLE_5 = 2132017669;

    public static final int STYLE_6 = 2132018026;

    public static final int STYLE_7 = 2132018027;

    private StyleIds() {}
  }

  // Attribute arrays and the indices of their entries.
  public static final class StyleableIds {
    /**
     * Each STYLEABLE_n is a zero-based position inside one of the arrays below, not a resource
     * identifier; the values run from 0 to 11, and index 11 fits only the 12-entry arrays,
     * STYLEABLE_ARRAY_9, _12 and _13.
     */
    public static final int STYLEABLE_1 = 2;

    public static final int STYLEABLE_2 = 3;

    public static final int STYLEABLE_3 = 3;

    public static final int STYLEABLE_4 = 4;

    public static final int STYLEABLE_5 = 4;

    public static final int STYLEABLE_6 = 5;

    public static final int STYLEABLE_7 = 5;

    public static final int STYLEABLE_8 = 6;

    public static final int STYLEABLE_9 = 6;

    public static final int STYLEABLE_10 = 7;

    public static final int STYLEABLE_11 = 7;

    public static final int STYLEABLE_12 = 8;

    public static final int STYLEABLE_13 = 8;

    public static final int STYLEABLE_14 = 9;

    public static final int STYLEABLE_15 = 9;

    public static final int STYLEABLE_16 = 10;

    public static final int STYLEABLE_17 = 11;

    /**
     * Values restart at 0 here and at several later constants, so the same number, e.g. 0, reads
     * the first entry of whichever array it is used with.
     */
    public static final int STYLEABLE_18 = 0;

    public static final int STYLEABLE_19 = 1;

    public static final int STYLEABLE_20 = 2;

    public static final int STYLEABLE_21 = 0;

    public static final int STYLEABLE_22 = 1;

    public static final int STYLEABLE_23 = 0;

    public static final int STYLEABLE_24 = 1;

    public static final int STYLEABLE_25 = 2;

    public static final int STYLEABLE_26 = 3;

    public static final int STYLEABLE_27 = 4;

    public static final int STYLEABLE_28 = 5;

    public static final int STYLEABLE_29 = 6;

    public static final int STYLEABLE_30 = 7;

    public static final int STYLEABLE_31 = 8;

    public static final int STYLEABLE_32 = 9;

    public static final int STYLEABLE_33 = 10;

    public static final int STYLEABLE_34 = 0;

    public static final int STYLEABLE_35 = 11;

    public static final int STYLEABLE_36 = 1;

    public static final int STYLEABLE_37 = 0;

    public static final int STYLEABLE_38 = 0;

    public static final int STYLEABLE_39 = 1;

    public static final int STYLEABLE_40 = 1;

    public static final int STYLEABLE_41 = 0;

    public static final int STYLEABLE_42 = 0;

    public static final int STYLEABLE_43 = 1;

    public static final int STYLEABLE_44 = 1;

    public static final int STYLEABLE_45 = 2;

    public static final int STYLEABLE_46 = 0;

    public static final int STYLEABLE_47 = 0;

    public static final int STYLEABLE_48 = 1;

    public static final int STYLEABLE_49 = 1;

    public static final int STYLEABLE_50 = 2;

    public static final int STYLEABLE_51 = 2;

    public static final int STYLEABLE_52 = 3;

    public static final int STYLEABLE_53 = 3;

    public static final int STYLEABLE_54 = 4;

    public static final int STYLEABLE_55 = 4;

    public static final int STYLEABLE_56 = 5;

    /**
     * From here two counts interleave: STYLEABLE_57, 59 and so on up to 69 step from 0 to 6, while
     * STYLEABLE_58 up to 68 step from 6 to 11.
     */
    public static final int STYLEABLE_57 = 0;

    public static final int STYLEABLE_58 = 6;

    public static final int STYLEABLE_59 = 1;

    public static final int STYLEABLE_60 = 7;

    public static final int STYLEABLE_61 = 2;

    public static final int STYLEABLE_62 = 8;

    public static final int STYLEABLE_63 = 3;

    public static final int STYLEABLE_64 = 9;

    public static final int STYLEABLE_65 = 4;

    public static final int STYLEABLE_66 = 10;

    public static final int STYLEABLE_67 = 5;

    public static final int STYLEABLE_68 = 11;

    public static final int STYLEABLE_69 = 6;

    public static final int STYLEABLE_70 = 0;

    public static final int STYLEABLE_71 = 0;

    public static final int STYLEABLE_72 = 1;

    public static final int STYLEABLE_73 = 1;

    public static final int STYLEABLE_74 = 2;

    /**
     * Entries in each array are in ascending numeric order, and an index reads the entry at its
     * position, e.g. index 0 here gives 2130968614, the value of ATTR_13; inserting or reordering
     * an entry shifts what every index for that array reads.
     */
    public static final int[] STYLEABLE_ARRAY_1 = new int[]{2130968614, 2130968616};

    public static final int[] STYLEABLE_ARRAY_2 = new int[]{2130968632, 2130969764};

    public static final int[] STYLEABLE_ARRAY_3 = new int[]{2130969549, 2130969628};

    /**
     * Arrays may mix values below 2130000000, which no constant in this class names, with values
     * from AttrIds; 16843173 opens both this array and STYLEABLE_ARRAY_10.
     */
    public static final int[] STYLEABLE_ARRAY_4 = new int[]{16843173, 16843551, 16844359, 2130968629, 2130969230};

    /**
     * Exactly ATTR_23 to ATTR_29 in order, so index k here reads ATTR_23 plus k; index 6 gives
     * 2130969125, ATTR_29.
     */
    public static final int[] STYLEABLE_ARRAY_5 = new int[]{2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125};

    /**
     * Ten entries, so valid indices are 0 to 9; the last five are ATTR_22, ATTR_30, ATTR_31,
     * ATTR_32 and ATTR_12.
     */
    public static final int[] STYLEABLE_ARRAY_6 = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130969117, 2130969126, 2130969127, 2130969128, 2130969908};

    /**
     * STYLEABLE_ARRAY_7 and _8 share 16842755 and 16842961, but 16842961 sits at index 2 here and
     * at index 1 in _8, so an index meant for one array reads a different entry in the other.
     */
    public static final int[] STYLEABLE_ARRAY_7 = new int[]{16842755, 16842960, 16842961};

    public static final int[] STYLEABLE_ARRAY_8 = new int[]{16842755, 16842961};

    public static final int[] STYLEABLE_ARRAY_9 = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};

    public static final int[] STYLEABLE_ARRAY_10 = new int[]{16843173, 16844052};

    /**
     * Holds ATTR_36, ATTR_38 and ATTR_1, with ATTR_1 last because it has the largest value.
     */
    public static final int[] STYLEABLE_ARRAY_11 = new int[]{2130969541, 2130969606, 2130969607};

    /**
     * STYLEABLE_ARRAY_12 and _13 both start with ATTR_17, end with ATTR_11 and contain ATTR_3 to
     * ATTR_9, but at indices 4 to 10 here and 3 to 9 in _13, so index 4 reads ATTR_3 (2130969670)
     * here and ATTR_4 (2130969671) there.
     */
    public static final int[] STYLEABLE_ARRAY_12 = new int[]{2130968642, 2130968808, 2130969080, 2130969081, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969764};

    public static final int[] STYLEABLE_ARRAY_13 = new int[]{2130968642, 2130969079, 2130969512, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969705, 2130969764};

    /**
     * The private constructor keeps this holder from being instantiated, like every other holder
     * in this class.
     */
    private StyleableIds() {}
  }
}

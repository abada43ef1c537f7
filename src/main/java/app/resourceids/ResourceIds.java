/*
 * Groups integer identifiers by kind (attributes, colors, dimensions, drawables, view ids, an
 * integer, layouts, a string, styles) into static nested holder classes, and adds styleable index
 * tables. Each field in the kind classes is named by its own value written in hexadecimal, so
 * 2130968629 is 0x7f040035. StyleableIds pairs each int array with index constants that share its
 * prefix, and several array entries repeat values from AttrIds. Nothing here holds state or runs
 * code, and no holder can be instantiated.
 */
package app.resourceids;

/**
 * All fields are compile-time int constants, so the compiler copies them into the classes that use
 * them; a changed value takes effect there only after those classes are recompiled.
 */
public final class ResourceIds {
    /**
     * Private constructor blocks instantiation; every nested holder repeats the same pattern.
     */
    private ResourceIds() {
    }

    /**
     * Attribute ids, several of which reappear inside the StyleableIds arrays, so changing one
     * here without the matching array entry breaks that correspondence.
     */
    public static final class AttrIds {
        /**
         * Same value as StyleableIds.fiveAttrs[3], the entry selected by fiveAttrs_3.
         */
        public static final int attr_7f040035 = 2130968629;
        /**
         * Same value as tenAttrs[5]: 0x7f04021d is 2130969117.
         */
        public static final int attr_7f04021d = 2130969117;
        /**
         * This and the five following constants, 2130969119 through 2130969124, are sevenAttrs[0]
         * to sevenAttrs[5] in that order.
         */
        public static final int attr_7f04021f = 2130969119;
        public static final int attr_7f040220 = 2130969120;
        public static final int attr_7f040221 = 2130969121;
        public static final int attr_7f040222 = 2130969122;
        public static final int attr_7f040223 = 2130969123;
        public static final int attr_7f040224 = 2130969124;
        /**
         * This and the next two constants are tenAttrs[6] to tenAttrs[8].
         */
        public static final int attr_7f040226 = 2130969126;
        public static final int attr_7f040227 = 2130969127;
        public static final int attr_7f040228 = 2130969128;
        /**
         * Last entry of tenAttrs, reached through tenAttrs_9.
         */
        public static final int attr_7f040534 = 2130969908;

        private AttrIds() {
        }
    }

    public static final class ColorIds {
        public static final int color_7f0602a0 = 2131100320;
        public static final int color_7f0602a1 = 2131100321;
        public static final int color_7f0602b0 = 2131100336;
        public static final int color_7f0602ba = 2131100346;

        private ColorIds() {
        }
    }

    /**
     * Dimension ids in two consecutive runs, 0x7f070088 to 0x7f07008e (seven values) and
     * 0x7f070300 to 0x7f07030e (fifteen values).
     */
    public static final class DimenIds {
        public static final int dimen_7f070088 = 2131165320;
        public static final int dimen_7f070089 = 2131165321;
        public static final int dimen_7f07008a = 2131165322;
        public static final int dimen_7f07008b = 2131165323;
        public static final int dimen_7f07008c = 2131165324;
        public static final int dimen_7f07008d = 2131165325;
        public static final int dimen_7f07008e = 2131165326;
        public static final int dimen_7f070300 = 2131165952;
        public static final int dimen_7f070301 = 2131165953;
        public static final int dimen_7f070302 = 2131165954;
        public static final int dimen_7f070303 = 2131165955;
        public static final int dimen_7f070304 = 2131165956;
        public static final int dimen_7f070305 = 2131165957;
        public static final int dimen_7f070306 = 2131165958;
        public static final int dimen_7f070307 = 2131165959;
        public static final int dimen_7f070308 = 2131165960;
        public static final int dimen_7f070309 = 2131165961;
        public static final int dimen_7f07030a = 2131165962;
        public static final int dimen_7f07030b = 2131165963;
        public static final int dimen_7f07030c = 2131165964;
        public static final int dimen_7f07030d = 2131165965;
        public static final int dimen_7f07030e = 2131165966;

        private DimenIds() {
        }
    }

    /**
     * Twelve consecutive drawable ids, 2131231082 through 2131231093.
     */
    public static final class DrawableIds {
        public static final int drawable_7f08016a = 2131231082;
        public static final int drawable_7f08016b = 2131231083;
        public static final int drawable_7f08016c = 2131231084;
        public static final int drawable_7f08016d = 2131231085;
        public static final int drawable_7f08016e = 2131231086;
        public static final int drawable_7f08016f = 2131231087;
        public static final int drawable_7f080170 = 2131231088;
        public static final int drawable_7f080171 = 2131231089;
        public static final int drawable_7f080172 = 2131231090;
        public static final int drawable_7f080173 = 2131231091;
        public static final int drawable_7f080174 = 2131231092;
        public static final int drawable_7f080175 = 2131231093;

        private DrawableIds() {
        }
    }

    /**
     * View ids are not listed in value order, because the first two are the highest, so look them
     * up by name rather than by position.
     */
    public static final class IdIds {
        public static final int id_7f0a02b6 = 2131362486;
        public static final int id_7f0a02b7 = 2131362487;
        public static final int id_7f0a003b = 2131361851;
        public static final int id_7f0a003d = 2131361853;
        public static final int id_7f0a003e = 2131361854;
        public static final int id_7f0a0044 = 2131361860;
        public static final int id_7f0a0045 = 2131361861;
        public static final int id_7f0a0077 = 2131361911;
        public static final int id_7f0a0086 = 2131361926;
        public static final int id_7f0a00b2 = 2131361970;
        public static final int id_7f0a0151 = 2131362129;
        public static final int id_7f0a016c = 2131362156;
        public static final int id_7f0a016e = 2131362158;
        public static final int id_7f0a017e = 2131362174;
        public static final int id_7f0a0182 = 2131362178;
        public static final int id_7f0a0199 = 2131362201;
        public static final int id_7f0a019a = 2131362202;
        public static final int id_7f0a01fa = 2131362298;
        public static final int id_7f0a01fc = 2131362300;
        public static final int id_7f0a01fd = 2131362301;
        public static final int id_7f0a01fe = 2131362302;
        public static final int id_7f0a022a = 2131362346;
        public static final int id_7f0a022b = 2131362347;
        public static final int id_7f0a029c = 2131362460;
        public static final int id_7f0a029d = 2131362461;
        public static final int id_7f0a029e = 2131362462;
        public static final int id_7f0a02a1 = 2131362465;
        public static final int id_7f0a02a2 = 2131362466;

        private IdIds() {
        }
    }

    public static final class IntegerIds {
        public static final int integer_7f0b0040 = 2131427392;

        private IntegerIds() {
        }
    }

    /**
     * Layout ids, in three pairs of consecutive values.
     */
    public static final class LayoutIds {
        public static final int layout_7f0d0089 = 2131558537;
        public static final int layout_7f0d008a = 2131558538;
        public static final int layout_7f0d0091 = 2131558545;
        public static final int layout_7f0d0092 = 2131558546;
        public static final int layout_7f0d0096 = 2131558550;
        public static final int layout_7f0d0097 = 2131558551;

        private LayoutIds() {
        }
    }

    public static final class StringIds {
        public static final int string_7f13013b = 2131951931;

        private StringIds() {
        }
    }

    public static final class StyleIds {
        public static final int style_7f1401fd = 2132017661;
        public static final int style_7f1401fe = 2132017662;
        public static final int style_7f140200 = 2132017664;
        public static final int style_7f140203 = 2132017667;
        public static final int style_7f140205 = 2132017669;
        public static final int style_7f14036a = 2132018026;
        public static final int style_7f14036b = 2132018027;

        private StyleIds() {
        }
    }

    /**
     * Index tables: each int array comes with constants named arrayName_N whose value is N, with N
     * running from 0 to the array length minus one. Index constants of different arrays share
     * values (twoAttrs_1, fiveAttrs_1 and tenAttrs_1 are all 1), so each one only has meaning with
     * its own array.
     */
    public static final class StyleableIds {
        /**
         * twelveAttrs[twelveAttrs_6] is 16843265, the seventh entry.
         */
        public static final int twelveAttrs_0 = 0;
        public static final int twelveAttrs_1 = 1;
        public static final int twelveAttrs_2 = 2;
        public static final int twelveAttrs_3 = 3;
        public static final int twelveAttrs_4 = 4;
        public static final int twelveAttrs_5 = 5;
        public static final int twelveAttrs_6 = 6;
        public static final int twelveAttrs_7 = 7;
        public static final int twelveAttrs_8 = 8;
        public static final int twelveAttrs_9 = 9;
        public static final int twelveAttrs_10 = 10;
        public static final int twelveAttrs_11 = 11;
        /**
         * twoAttrs has only two entries, so only these two indexes fit it.
         */
        public static final int twoAttrs_0 = 0;
        public static final int twoAttrs_1 = 1;
        /**
         * fiveAttrs[fiveAttrs_3] is 2130968629, equal to AttrIds.attr_7f040035.
         */
        public static final int fiveAttrs_0 = 0;
        public static final int fiveAttrs_1 = 1;
        public static final int fiveAttrs_2 = 2;
        public static final int fiveAttrs_3 = 3;
        public static final int fiveAttrs_4 = 4;
        /**
         * sevenAttrs_0 to sevenAttrs_5 select the values of AttrIds.attr_7f04021f through
         * attr_7f040224.
         */
        public static final int sevenAttrs_0 = 0;
        public static final int sevenAttrs_1 = 1;
        public static final int sevenAttrs_2 = 2;
        public static final int sevenAttrs_3 = 3;
        public static final int sevenAttrs_4 = 4;
        public static final int sevenAttrs_5 = 5;
        public static final int sevenAttrs_6 = 6;
        /**
         * tenAttrs_5 to tenAttrs_9 select the five AttrIds values stored at the end of tenAttrs.
         */
        public static final int tenAttrs_0 = 0;
        public static final int tenAttrs_1 = 1;
        public static final int tenAttrs_2 = 2;
        public static final int tenAttrs_3 = 3;
        public static final int tenAttrs_4 = 4;
        public static final int tenAttrs_5 = 5;
        public static final int tenAttrs_6 = 6;
        public static final int tenAttrs_7 = 7;
        public static final int tenAttrs_8 = 8;
        public static final int tenAttrs_9 = 9;
        /**
         * The arrays are final references only: their elements can still be written, and any write
         * would change the table for every reader. fiveAttrs and twoAttrs both start with
         * 16843173.
         */
        public static final int[] fiveAttrs = {16843173, 16843551, 16844359, 2130968629, 2130969230};
        public static final int[] sevenAttrs = {2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124,
                2130969125};
        public static final int[] tenAttrs = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969117, 2130969126,
                2130969127, 2130969128, 2130969908};
        /**
         * Twelve entries that match twelveAttrs_0 to twelveAttrs_11; none of them equals an
         * AttrIds constant.
         */
        public static final int[] twelveAttrs = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265,
                16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] twoAttrs = {16843173, 16844052};

        private StyleableIds() {
        }
    }
}

package com.example.imagegallerysaver;

public final class R {
    private R() {
    }

    public static final class Attr {
        public static final int res_7f040026 = 2130968614;
        public static final int res_7f040028 = 2130968616;
        public static final int res_7f040035 = 2130968629;
        public static final int res_7f040038 = 2130968632;
        public static final int res_7f040042 = 2130968642;
        public static final int res_7f0400e8 = 2130968808;
        public static final int res_7f0401f7 = 2130969079;
        public static final int res_7f0401f8 = 2130969080;
        public static final int res_7f0401f9 = 2130969081;
        public static final int res_7f04021d = 2130969117;
        public static final int res_7f04021f = 2130969119;
        public static final int res_7f040220 = 2130969120;
        public static final int res_7f040221 = 2130969121;
        public static final int res_7f040222 = 2130969122;
        public static final int res_7f040223 = 2130969123;
        public static final int res_7f040224 = 2130969124;
        public static final int res_7f040225 = 2130969125;
        public static final int res_7f040226 = 2130969126;
        public static final int res_7f040227 = 2130969127;
        public static final int res_7f040228 = 2130969128;
        public static final int res_7f04028e = 2130969230;
        public static final int res_7f040380 = 2130969472;
        public static final int res_7f0403a8 = 2130969512;
        public static final int res_7f0403c5 = 2130969541;
        public static final int res_7f0403cd = 2130969549;
        public static final int res_7f040406 = 2130969606;
        public static final int res_7f040407 = 2130969607;
        public static final int res_7f04041c = 2130969628;
        public static final int res_7f040446 = 2130969670;
        public static final int res_7f040447 = 2130969671;
        public static final int res_7f040448 = 2130969672;
        public static final int res_7f040449 = 2130969673;
        public static final int res_7f04044a = 2130969674;
        public static final int res_7f04044b = 2130969675;
        public static final int res_7f04044c = 2130969676;
        public static final int res_7f040469 = 2130969705;
        public static final int res_7f0404a4 = 2130969764;
        public static final int res_7f040534 = 2130969908;

        private Attr() {
        }
    }

    public static final class Mipmap {
        public static final int res_7f08016a = 2131231082;
        public static final int res_7f08016b = 2131231083;
        public static final int res_7f08016c = 2131231084;
        public static final int res_7f08016d = 2131231085;
        public static final int res_7f08016e = 2131231086;
        public static final int res_7f08016f = 2131231087;
        public static final int res_7f080170 = 2131231088;
        public static final int res_7f080171 = 2131231089;
        public static final int res_7f080172 = 2131231090;
        public static final int res_7f080173 = 2131231091;
        public static final int res_7f080174 = 2131231092;
        public static final int res_7f080175 = 2131231093;

        private Mipmap() {
        }
    }

    public static final class Dimen {
        public static final int res_7f070088 = 2131165320;
        public static final int res_7f070089 = 2131165321;
        public static final int res_7f07008a = 2131165322;
        public static final int res_7f07008b = 2131165323;
        public static final int res_7f07008c = 2131165324;
        public static final int res_7f07008d = 2131165325;
        public static final int res_7f07008e = 2131165326;
        public static final int res_7f070300 = 2131165952;
        public static final int res_7f070301 = 2131165953;
        public static final int res_7f070302 = 2131165954;
        public static final int res_7f070303 = 2131165955;
        public static final int res_7f070304 = 2131165956;
        public static final int res_7f070305 = 2131165957;
        public static final int res_7f070306 = 2131165958;
        public static final int res_7f070307 = 2131165959;
        public static final int res_7f070308 = 2131165960;
        public static final int res_7f070309 = 2131165961;
        public static final int res_7f07030a = 2131165962;
        public static final int res_7f07030b = 2131165963;
        public static final int res_7f07030c = 2131165964;
        public static final int res_7f07030d = 2131165965;
        public static final int res_7f07030e = 2131165966;

        private Dimen() {
        }
    }

    public static final class Color2 {
        public static final int res_7f06001b = 2131099675;
        public static final int res_7f06001c = 2131099676;
        public static final int res_7f0602a0 = 2131100320;
        public static final int res_7f0602a1 = 2131100321;
        public static final int res_7f0602b0 = 2131100336;
        public static final int res_7f0602ba = 2131100346;

        private Color2() {
        }
    }

    public static final class Bool {
        public static final int res_7f01001e = 2130771998;

        private Bool() {
        }
    }

    public static final class Layout {
        public static final int res_7f0b0040 = 2131427392;

        private Layout() {
        }
    }

    public static final class Id {
        public static final int res_7f0a0029 = 2131361833;
        public static final int res_7f0a029d = 2131362461;
        public static final int res_7f0a002a = 2131361834;
        public static final int res_7f0a029e = 2131362462;
        public static final int res_7f0a002b = 2131361835;
        public static final int res_7f0a029f = 2131362463;
        public static final int res_7f0a002c = 2131361836;
        public static final int res_7f0a02a1 = 2131362465;
        public static final int res_7f0a002d = 2131361837;
        public static final int res_7f0a02a2 = 2131362466;
        public static final int res_7f0a002e = 2131361838;
        public static final int res_7f0a02b6 = 2131362486;
        public static final int res_7f0a002f = 2131361839;
        public static final int res_7f0a02b7 = 2131362487;
        public static final int res_7f0a003b = 2131361851;
        public static final int res_7f0a02c0 = 2131362496;
        public static final int res_7f0a003d = 2131361853;
        public static final int res_7f0a02f1 = 2131362545;
        public static final int res_7f0a003e = 2131361854;
        public static final int res_7f0a02f2 = 2131362546;
        public static final int res_7f0a0044 = 2131361860;
        public static final int res_7f0a02f3 = 2131362547;
        public static final int res_7f0a0045 = 2131361861;
        public static final int res_7f0a02f4 = 2131362548;
        public static final int res_7f0a0048 = 2131361864;
        public static final int res_7f0a02f8 = 2131362552;
        public static final int res_7f0a004f = 2131361871;
        public static final int res_7f0a0050 = 2131361872;
        public static final int res_7f0a0051 = 2131361873;
        public static final int res_7f0a0070 = 2131361904;
        public static final int res_7f0a0077 = 2131361911;
        public static final int res_7f0a0086 = 2131361926;
        public static final int res_7f0a0088 = 2131361928;
        public static final int res_7f0a00b2 = 2131361970;
        public static final int res_7f0a00e9 = 2131362025;
        public static final int res_7f0a0151 = 2131362129;
        public static final int res_7f0a0152 = 2131362130;
        public static final int res_7f0a016c = 2131362156;
        public static final int res_7f0a016e = 2131362158;
        public static final int res_7f0a000f = 2131361807;
        public static final int res_7f0a017e = 2131362174;
        public static final int res_7f0a0010 = 2131361808;
        public static final int res_7f0a0182 = 2131362178;
        public static final int res_7f0a0011 = 2131361809;
        public static final int res_7f0a0199 = 2131362201;
        public static final int res_7f0a0012 = 2131361810;
        public static final int res_7f0a019a = 2131362202;
        public static final int res_7f0a0013 = 2131361811;
        public static final int res_7f0a01a6 = 2131362214;
        public static final int res_7f0a0014 = 2131361812;
        public static final int res_7f0a01a7 = 2131362215;
        public static final int res_7f0a0015 = 2131361813;
        public static final int res_7f0a01f3 = 2131362291;
        public static final int res_7f0a0016 = 2131361814;
        public static final int res_7f0a01fa = 2131362298;
        public static final int res_7f0a0017 = 2131361815;
        public static final int res_7f0a01fc = 2131362300;
        public static final int res_7f0a0018 = 2131361816;
        public static final int res_7f0a01fd = 2131362301;
        public static final int res_7f0a0019 = 2131361817;
        public static final int res_7f0a01fe = 2131362302;
        public static final int res_7f0a001a = 2131361818;
        public static final int res_7f0a0226 = 2131362342;
        public static final int res_7f0a001b = 2131361819;
        public static final int res_7f0a022a = 2131362346;
        public static final int res_7f0a001c = 2131361820;
        public static final int res_7f0a022b = 2131362347;
        public static final int res_7f0a001d = 2131361821;
        public static final int res_7f0a022f = 2131362351;
        public static final int res_7f0a001e = 2131361822;
        public static final int res_7f0a0272 = 2131362418;
        public static final int res_7f0a001f = 2131361823;
        public static final int res_7f0a0293 = 2131362451;
        public static final int res_7f0a0020 = 2131361824;
        public static final int res_7f0a0294 = 2131362452;
        public static final int res_7f0a0021 = 2131361825;
        public static final int res_7f0a0295 = 2131362453;
        public static final int res_7f0a0022 = 2131361826;
        public static final int res_7f0a0296 = 2131362454;
        public static final int res_7f0a0023 = 2131361827;
        public static final int res_7f0a0297 = 2131362455;
        public static final int res_7f0a0024 = 2131361828;
        public static final int res_7f0a0298 = 2131362456;
        public static final int res_7f0a0025 = 2131361829;
        public static final int res_7f0a0299 = 2131362457;
        public static final int res_7f0a0026 = 2131361830;
        public static final int res_7f0a029a = 2131362458;
        public static final int res_7f0a0027 = 2131361831;
        public static final int res_7f0a029b = 2131362459;
        public static final int res_7f0a0028 = 2131361832;
        public static final int res_7f0a029c = 2131362460;

        private Id() {
        }
    }

    public static final class StringArray {
        public static final int res_7f1401fd = 2132017661;
        public static final int res_7f1401fe = 2132017662;
        public static final int res_7f140200 = 2132017664;
        public static final int res_7f140203 = 2132017667;
        public static final int res_7f140205 = 2132017669;
        public static final int res_7f14036a = 2132018026;
        public static final int res_7f14036b = 2132018027;

        private StringArray() {
        }
    }

    public static final class Integer {
        public static final int res_7f0d0036 = 2131558454;
        public static final int res_7f0d0089 = 2131558537;
        public static final int res_7f0d008a = 2131558538;
        public static final int res_7f0d0091 = 2131558545;
        public static final int res_7f0d0092 = 2131558546;
        public static final int res_7f0d0096 = 2131558550;
        public static final int res_7f0d0097 = 2131558551;

        private Integer() {
        }
    }

    public static final class Drawable2 {
        public static final int res_7f020003 = 2130837507;
        public static final int res_7f020004 = 2130837508;
        public static final int res_7f020005 = 2130837509;
        public static final int res_7f020006 = 2130837510;
        public static final int res_7f020007 = 2130837511;
        public static final int res_7f020008 = 2130837512;

        private Drawable2() {
        }
    }

    // Index fields are named after their array and the attribute found at that index.
    public static final class Styleable {
        public static final int[] attrs_7f040026_7f040028 = {2130968614, 2130968616};
        public static final int attrs_7f040026_7f040028_7f040026 = 0;
        public static final int attrs_7f040026_7f040028_7f040028 = 1;
        public static final int[] attrs_7f040038_7f0404a4 = {2130968632, 2130969764};
        public static final int attrs_7f040038_7f0404a4_7f040038 = 0;
        public static final int attrs_7f040038_7f0404a4_7f0404a4 = 1;
        public static final int[] attrs_7f0403cd_7f04041c = {2130969549, 2130969628};
        public static final int attrs_7f0403cd_7f04041c_7f0403cd = 0;
        public static final int attrs_7f0403cd_7f04041c_7f04041c = 1;
        public static final int[] attrs_010101a5_0101031f = {16843173, 16843551, 16844359, 2130968629, 2130969230};
        public static final int attrs_010101a5_0101031f_010101a5 = 0;
        public static final int attrs_010101a5_0101031f_0101031f = 1;
        public static final int attrs_010101a5_0101031f_01010647 = 2;
        public static final int attrs_010101a5_0101031f_7f040035 = 3;
        public static final int attrs_010101a5_0101031f_7f04028e = 4;
        public static final int[] attrs_7f04021f_7f040220 = {2130969119, 2130969120, 2130969121, 2130969122, 2130969123, 2130969124, 2130969125};
        public static final int attrs_7f04021f_7f040220_7f04021f = 0;
        public static final int attrs_7f04021f_7f040220_7f040220 = 1;
        public static final int attrs_7f04021f_7f040220_7f040221 = 2;
        public static final int attrs_7f04021f_7f040220_7f040222 = 3;
        public static final int attrs_7f04021f_7f040220_7f040223 = 4;
        public static final int attrs_7f04021f_7f040220_7f040224 = 5;
        public static final int attrs_7f04021f_7f040220_7f040225 = 6;
        public static final int[] attrs_01010532_01010533 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969117, 2130969126, 2130969127, 2130969128, 2130969908};
        public static final int attrs_01010532_01010533_01010532 = 0;
        public static final int attrs_01010532_01010533_01010533 = 1;
        public static final int attrs_01010532_01010533_0101053f = 2;
        public static final int attrs_01010532_01010533_0101056f = 3;
        public static final int attrs_01010532_01010533_01010570 = 4;
        public static final int attrs_01010532_01010533_7f04021d = 5;
        public static final int attrs_01010532_01010533_7f040226 = 6;
        public static final int attrs_01010532_01010533_7f040227 = 7;
        public static final int attrs_01010532_01010533_7f040228 = 8;
        public static final int attrs_01010532_01010533_7f040534 = 9;
        public static final int[] attrs_01010003_010100d0 = {16842755, 16842960, 16842961};
        public static final int attrs_01010003_010100d0_01010003 = 0;
        public static final int attrs_01010003_010100d0_010100d0 = 1;
        public static final int attrs_01010003_010100d0_010100d1 = 2;
        public static final int[] attrs_01010003_010100d1 = {16842755, 16842961};
        public static final int attrs_01010003_010100d1_01010003 = 0;
        public static final int attrs_01010003_010100d1_010100d1 = 1;
        public static final int[] attrs_0101019d_0101019e = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int attrs_0101019d_0101019e_0101019d = 0;
        public static final int attrs_0101019d_0101019e_0101019e = 1;
        public static final int attrs_0101019d_0101019e_010101a1 = 2;
        public static final int attrs_0101019d_0101019e_010101a2 = 3;
        public static final int attrs_0101019d_0101019e_010101a3 = 4;
        public static final int attrs_0101019d_0101019e_010101a4 = 5;
        public static final int attrs_0101019d_0101019e_01010201 = 6;
        public static final int attrs_0101019d_0101019e_0101020b = 7;
        public static final int attrs_0101019d_0101019e_01010510 = 8;
        public static final int attrs_0101019d_0101019e_01010511 = 9;
        public static final int attrs_0101019d_0101019e_01010512 = 10;
        public static final int attrs_0101019d_0101019e_01010513 = 11;
        public static final int[] attrs_010101a5_01010514 = {16843173, 16844052};
        public static final int attrs_010101a5_01010514_010101a5 = 0;
        public static final int attrs_010101a5_01010514_01010514 = 1;
        public static final int[] attrs_7f0403c5_7f040406 = {2130969541, 2130969606, 2130969607};
        public static final int attrs_7f0403c5_7f040406_7f0403c5 = 0;
        public static final int attrs_7f0403c5_7f040406_7f040406 = 1;
        public static final int attrs_7f0403c5_7f040406_7f040407 = 2;
        public static final int[] attrs_7f040042_7f0400e8 = {2130968642, 2130968808, 2130969080, 2130969081, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969764};
        public static final int attrs_7f040042_7f0400e8_7f040042 = 0;
        public static final int attrs_7f040042_7f0400e8_7f0400e8 = 1;
        public static final int attrs_7f040042_7f0400e8_7f0401f8 = 2;
        public static final int attrs_7f040042_7f0400e8_7f0401f9 = 3;
        public static final int attrs_7f040042_7f0400e8_7f040446 = 4;
        public static final int attrs_7f040042_7f0400e8_7f040447 = 5;
        public static final int attrs_7f040042_7f0400e8_7f040448 = 6;
        public static final int attrs_7f040042_7f0400e8_7f040449 = 7;
        public static final int attrs_7f040042_7f0400e8_7f04044a = 8;
        public static final int attrs_7f040042_7f0400e8_7f04044b = 9;
        public static final int attrs_7f040042_7f0400e8_7f04044c = 10;
        public static final int attrs_7f040042_7f0400e8_7f0404a4 = 11;
        public static final int[] attrs_7f040042_7f0401f7 = {2130968642, 2130969079, 2130969512, 2130969670, 2130969671, 2130969672, 2130969673, 2130969674, 2130969675, 2130969676, 2130969705, 2130969764};
        public static final int attrs_7f040042_7f0401f7_7f040042 = 0;
        public static final int attrs_7f040042_7f0401f7_7f0401f7 = 1;
        public static final int attrs_7f040042_7f0401f7_7f0403a8 = 2;
        public static final int attrs_7f040042_7f0401f7_7f040446 = 3;
        public static final int attrs_7f040042_7f0401f7_7f040447 = 4;
        public static final int attrs_7f040042_7f0401f7_7f040448 = 5;
        public static final int attrs_7f040042_7f0401f7_7f040449 = 6;
        public static final int attrs_7f040042_7f0401f7_7f04044a = 7;
        public static final int attrs_7f040042_7f0401f7_7f04044b = 8;
        public static final int attrs_7f040042_7f0401f7_7f04044c = 9;
        public static final int attrs_7f040042_7f0401f7_7f040469 = 10;
        public static final int attrs_7f040042_7f0401f7_7f0404a4 = 11;

        private Styleable() {
        }
    }

    public static final class Raw {
        public static final int res_7f13001c = 2131951644;
        public static final int res_7f13013b = 2131951931;

        private Raw() {
        }
    }
}

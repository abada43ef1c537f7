package app.res;

public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int res_7f040035 = 0x7f040035;

    public static final int res_7f0401ad;

    public static final int res_7f0401b7 = 0x7f0401b7;

    public static final int res_7f04021d = 0x7f04021d;

    public static final int res_7f04021f = 0x7f04021f;

    public static final int res_7f040220 = 0x7f040220;

    public static final int res_7f040221 = 0x7f040221;

    public static final int res_7f040222 = 0x7f040222;

    public static final int res_7f040223 = 0x7f040223;

    public static final int res_7f040224 = 0x7f040224;

    public static final int res_7f040226 = 0x7f040226;

    public static final int res_7f040227 = 0x7f040227;

    public static final int res_7f040228 = 0x7f040228;

    public static final int res_7f040534 = 0x7f040534;

    static {
      res_7f0401ad = 0x7f0401ad;
    }
  }

  public static final class bool {
    private bool() {}

    public static final int res_7f06001b = 0x7f06001b;

    public static final int res_7f06001c = 0x7f06001c;

    public static final int res_7f0602a0 = 0x7f0602a0;

    public static final int res_7f0602a1 = 0x7f0602a1;
  }

  public static final class color {
    private color() {}

    public static final int res_7f070088 = 0x7f070088;

    public static final int res_7f070089 = 0x7f070089;

    public static final int res_7f07008a = 0x7f07008a;

    public static final int res_7f07008b = 0x7f07008b;

    public static final int res_7f07008c = 0x7f07008c;

    public static final int res_7f07008d = 0x7f07008d;

    public static final int res_7f07008e = 0x7f07008e;

    public static final int res_7f07008f;

    public static final int res_7f070300 = 0x7f070300;

    public static final int res_7f070301 = 0x7f070301;

    public static final int res_7f070302 = 0x7f070302;

    public static final int res_7f070303 = 0x7f070303;

    public static final int res_7f070304 = 0x7f070304;

    public static final int res_7f070305 = 0x7f070305;

    public static final int res_7f070306 = 0x7f070306;

    public static final int res_7f070307 = 0x7f070307;

    public static final int res_7f070308 = 0x7f070308;

    public static final int res_7f070309 = 0x7f070309;

    public static final int res_7f07030a = 0x7f07030a;

    public static final int res_7f07030b = 0x7f07030b;

    public static final int res_7f07030c = 0x7f07030c;

    public static final int res_7f07030d = 0x7f07030d;

    public static final int res_7f07030e = 0x7f07030e;

    static {
      res_7f07008f = 0x7f07008f;
    }
  }

  public static final class dimen {
    private dimen() {}

    public static final int res_7f08016a = 0x7f08016a;

    public static final int res_7f08016b = 0x7f08016b;

    public static final int res_7f08016c = 0x7f08016c;

    public static final int res_7f08016d = 0x7f08016d;

    public static final int res_7f08016e = 0x7f08016e;

    public static final int res_7f08016f = 0x7f08016f;

    public static final int res_7f080170 = 0x7f080170;

    public static final int res_7f080171 = 0x7f080171;

    public static final int res_7f080172 = 0x7f080172;

    public static final int res_7f080173 = 0x7f080173;

    public static final int res_7f080174 = 0x7f080174;

    public static final int res_7f080175 = 0x7f080175;
  }

  public static final class id {
    private id() {}

    public static final int res_7f0a000f = 0x7f0a000f;

    public static final int res_7f0a0010 = 0x7f0a0010;

    public static final int res_7f0a0011 = 0x7f0a0011;

    public static final int res_7f0a0012 = 0x7f0a0012;

    public static final int res_7f0a0013 = 0x7f0a0013;

    public static final int res_7f0a0014 = 0x7f0a0014;

    public static final int res_7f0a0015 = 0x7f0a0015;

    public static final int res_7f0a0016 = 0x7f0a0016;

    public static final int res_7f0a0017 = 0x7f0a0017;

    public static final int res_7f0a0018 = 0x7f0a0018;

    public static final int res_7f0a0019 = 0x7f0a0019;

    public static final int res_7f0a001a = 0x7f0a001a;

    public static final int res_7f0a001b = 0x7f0a001b;

    public static final int res_7f0a001c = 0x7f0a001c;

    public static final int res_7f0a001d = 0x7f0a001d;

    public static final int res_7f0a001e = 0x7f0a001e;

    public static final int res_7f0a001f = 0x7f0a001f;

    public static final int res_7f0a0020 = 0x7f0a0020;

    public static final int res_7f0a0021 = 0x7f0a0021;

    public static final int res_7f0a0022 = 0x7f0a0022;

    public static final int res_7f0a0023 = 0x7f0a0023;

    public static final int res_7f0a0024 = 0x7f0a0024;

    public static final int res_7f0a0025 = 0x7f0a0025;

    public static final int res_7f0a0026 = 0x7f0a0026;

    public static final int res_7f0a0027 = 0x7f0a0027;

    public static final int res_7f0a0028 = 0x7f0a0028;

    public static final int res_7f0a0029 = 0x7f0a0029;

    public static final int res_7f0a002a = 0x7f0a002a;

    public static final int res_7f0a002b = 0x7f0a002b;

    public static final int res_7f0a002c = 0x7f0a002c;

    public static final int res_7f0a002d = 0x7f0a002d;

    public static final int res_7f0a002e = 0x7f0a002e;

    public static final int res_7f0a002f = 0x7f0a002f;

    public static final int res_7f0a003b = 0x7f0a003b;

    public static final int res_7f0a003d = 0x7f0a003d;

    public static final int res_7f0a003e = 0x7f0a003e;

    public static final int res_7f0a0044 = 0x7f0a0044;

    public static final int res_7f0a0045 = 0x7f0a0045;

    public static final int res_7f0a0077 = 0x7f0a0077;

    public static final int res_7f0a0086 = 0x7f0a0086;

    public static final int res_7f0a00b2 = 0x7f0a00b2;

    public static final int res_7f0a00e9 = 0x7f0a00e9;

    public static final int res_7f0a0151 = 0x7f0a0151;

    public static final int res_7f0a016c = 0x7f0a016c;

    public static final int res_7f0a016e = 0x7f0a016e;

    public static final int res_7f0a017e = 0x7f0a017e;

    public static final int res_7f0a0182 = 0x7f0a0182;

    public static final int res_7f0a0199 = 0x7f0a0199;

    public static final int res_7f0a019a = 0x7f0a019a;

    public static final int res_7f0a01fa = 0x7f0a01fa;

    public static final int res_7f0a01fc = 0x7f0a01fc;

    public static final int res_7f0a01fd = 0x7f0a01fd;

    public static final int res_7f0a01fe = 0x7f0a01fe;

    public static final int res_7f0a022a = 0x7f0a022a;

    public static final int res_7f0a022b = 0x7f0a022b;

    public static final int res_7f0a0293 = 0x7f0a0293;

    public static final int res_7f0a0294 = 0x7f0a0294;

    public static final int res_7f0a0295 = 0x7f0a0295;

    public static final int res_7f0a0296 = 0x7f0a0296;

    public static final int res_7f0a029a = 0x7f0a029a;

    public static final int res_7f0a029c = 0x7f0a029c;

    public static final int res_7f0a029d = 0x7f0a029d;

    public static final int res_7f0a029e = 0x7f0a029e;

    public static final int res_7f0a02a1 = 0x7f0a02a1;

    public static final int res_7f0a02a2 = 0x7f0a02a2;

    public static final int res_7f0a02b6 = 0x7f0a02b6;

    public static final int res_7f0a02b7 = 0x7f0a02b7;
  }

  public static final class integer {
    private integer() {}

    public static final int res_7f0b0040 = 0x7f0b0040;
  }

  public static final class layout {
    private layout() {}

    public static final int res_7f0d0036 = 0x7f0d0036;

    public static final int res_7f0d0089 = 0x7f0d0089;

    public static final int res_7f0d008a = 0x7f0d008a;

    public static final int res_7f0d0091 = 0x7f0d0091;

    public static final int res_7f0d0092 = 0x7f0d0092;

    public static final int res_7f0d0096 = 0x7f0d0096;

    public static final int res_7f0d0097 = 0x7f0d0097;
  }

  public static final class string {
    private string() {}

    public static final int res_7f13013b = 0x7f13013b;
  }

  public static final class style {
    private style() {}

    public static final int res_7f1401fd = 0x7f1401fd;

    public static final int res_7f1401fe = 0x7f1401fe;

    public static final int res_7f140200 = 0x7f140200;

    public static final int res_7f140203 = 0x7f140203;

    public static final int res_7f140205 = 0x7f140205;

    public static final int res_7f14036a = 0x7f14036a;

    public static final int res_7f14036b = 0x7f14036b;
  }

  // Each attribute array is named after its first app attribute, or after its first entry when it
  // holds framework attributes only; the index constants that follow it give offsets into it.
  public static final class styleable {
    private styleable() {}

    public static final int[] attrs_7f040035 = {
      0x010101a5, 0x0101031f, 0x01010647, 0x7f040035, 0x7f04028e
    };

    public static final int attrs_7f040035_0 = 0;

    public static final int attrs_7f040035_1 = 1;

    public static final int attrs_7f040035_2 = 2;

    public static final int attrs_7f040035_3 = 3;

    public static final int attrs_7f040035_4 = 4;

    public static final int[] attrs_7f0401b7 = {
      0x7f0401b7
    };

    public static final int attrs_7f0401b7_0;

    public static final int[] attrs_7f04021f = {
      0x7f04021f, 0x7f040220, 0x7f040221, 0x7f040222, 0x7f040223, 0x7f040224, 0x7f040225
    };

    public static final int attrs_7f04021f_0 = 0;

    public static final int attrs_7f04021f_1 = 1;

    public static final int attrs_7f04021f_2 = 2;

    public static final int attrs_7f04021f_3 = 3;

    public static final int attrs_7f04021f_4 = 4;

    public static final int attrs_7f04021f_5 = 5;

    public static final int attrs_7f04021f_6 = 6;

    public static final int[] attrs_7f04021d = {
      0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f04021d, 0x7f040226, 0x7f040227,
      0x7f040228, 0x7f040534
    };

    public static final int attrs_7f04021d_0 = 0;

    public static final int attrs_7f04021d_1 = 1;

    public static final int attrs_7f04021d_2 = 2;

    public static final int attrs_7f04021d_3 = 3;

    public static final int attrs_7f04021d_4 = 4;

    public static final int attrs_7f04021d_5 = 5;

    public static final int attrs_7f04021d_6 = 6;

    public static final int attrs_7f04021d_7 = 7;

    public static final int attrs_7f04021d_8 = 8;

    public static final int attrs_7f04021d_9 = 9;

    public static final int[] attrs_0101019d = {
      0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b,
      0x01010510, 0x01010511, 0x01010512, 0x01010513
    };

    public static final int attrs_0101019d_0 = 0;

    public static final int attrs_0101019d_1 = 1;

    public static final int attrs_0101019d_2 = 2;

    public static final int attrs_0101019d_3 = 3;

    public static final int attrs_0101019d_4 = 4;

    public static final int attrs_0101019d_5 = 5;

    public static final int attrs_0101019d_6 = 6;

    public static final int attrs_0101019d_7 = 7;

    public static final int attrs_0101019d_8 = 8;

    public static final int attrs_0101019d_9 = 9;

    public static final int attrs_0101019d_10 = 10;

    public static final int attrs_0101019d_11 = 11;

    public static final int[] attrs_010101a5 = {
      0x010101a5, 0x01010514
    };

    public static final int attrs_010101a5_0 = 0;

    public static final int attrs_010101a5_1 = 1;

    static {
      attrs_7f0401b7_0 = 0;
    }
  }
}

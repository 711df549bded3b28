package com.maxkeppeler.sheets.core;

public final class R {
    private R() {
    }

    public static final class dimen {
        public static final int scd_dynamic_content_max_height = 2131166178;
        public static final int scd_large_100 = 2131166179;
        public static final int scd_large_125 = 2131166180;
        public static final int scd_large_150 = 2131166181;
        public static final int scd_large_175 = 2131166182;
        public static final int scd_large_200 = 2131166183;
        public static final int scd_large_225 = 2131166184;
        public static final int scd_large_250 = 2131166185;
        public static final int scd_large_400 = 2131166186;
        public static final int scd_normal_100 = 2131166187;
        public static final int scd_normal_125 = 2131166188;
        public static final int scd_normal_150 = 2131166189;
        public static final int scd_normal_175 = 2131166190;
        public static final int scd_size_100 = 2131166191;
        public static final int scd_size_125 = 2131166192;
        public static final int scd_size_150 = 2131166193;
        public static final int scd_size_175 = 2131166194;
        public static final int scd_size_200 = 2131166195;
        public static final int scd_size_225 = 2131166196;
        public static final int scd_size_250 = 2131166197;
        public static final int scd_size_275 = 2131166198;
        public static final int scd_size_300 = 2131166199;
        public static final int scd_size_325 = 2131166200;
        public static final int scd_size_350 = 2131166201;
        public static final int scd_size_50 = 2131166202;
        public static final int scd_small_100 = 2131166203;
        public static final int scd_small_125 = 2131166204;
        public static final int scd_small_150 = 2131166205;
        public static final int scd_small_25 = 2131166206;
        public static final int scd_small_50 = 2131166207;
        public static final int scd_small_75 = 2131166208;

        private dimen() {
        }
    }

    public static final class string {
        public static final int cancel = 2131951659;
        public static final int ok = 2131952040;

        private string() {
        }
    }
}

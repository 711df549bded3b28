package com.maxkeppeler.sheets.clock;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int scd_clock_dialog_am = 2131952057;
        public static final int scd_clock_dialog_boundary_hint = 2131952058;
        public static final int scd_clock_dialog_day_code = 2131952059;
        public static final int scd_clock_dialog_hour_code = 2131952060;
        public static final int scd_clock_dialog_hours = 2131952061;
        public static final int scd_clock_dialog_minute_code = 2131952062;
        public static final int scd_clock_dialog_minutes = 2131952063;
        public static final int scd_clock_dialog_next_value = 2131952064;
        public static final int scd_clock_dialog_pm = 2131952065;
        public static final int scd_clock_dialog_previous_value = 2131952066;
        public static final int scd_clock_dialog_second_code = 2131952067;
        public static final int scd_clock_dialog_seconds = 2131952068;

        private string() {
        }
    }
}

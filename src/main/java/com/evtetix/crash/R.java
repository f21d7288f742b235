package com.evtetix.crash;

public final class R {
    private R() {
    }

    public static final class dimen {

        public static final int customactivityoncrash_activity_horizontal_margin = 0x7f060062;
        public static final int customactivityoncrash_activity_vertical_margin = 0x7f060063;
        public static final int customactivityoncrash_error_activity_error_details_text_size = 0x7f060064;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int customactivityoncrash_error_image = 0x7f070076;

        private drawable() {
        }
    }

    public static final class id {

        public static final int customactivityoncrash_error_activity_image = 0x7f080080;
        public static final int customactivityoncrash_error_activity_more_info_button = 0x7f080081;
        public static final int customactivityoncrash_error_activity_restart_button = 0x7f080082;

        private id() {
        }
    }

    public static final class layout {
        public static final int customactivityoncrash_default_error_activity = 0x7f0a0031;

        private layout() {
        }
    }

    public static final class string {
        public static final int customactivityoncrash_error_activity_close_app = 0x7f0e002c;
        public static final int customactivityoncrash_error_activity_error_details = 0x7f0e002d;
        public static final int customactivityoncrash_error_activity_error_details_clipboard_label = 0x7f0e002e;
        public static final int customactivityoncrash_error_activity_error_details_close = 0x7f0e002f;
        public static final int customactivityoncrash_error_activity_error_details_copied = 0x7f0e0030;
        public static final int customactivityoncrash_error_activity_error_details_copy = 0x7f0e0031;
        public static final int customactivityoncrash_error_activity_error_details_title = 0x7f0e0032;
        public static final int customactivityoncrash_error_activity_error_occurred_explanation = 0x7f0e0033;
        public static final int customactivityoncrash_error_activity_restart_app = 0x7f0e0034;

        private string() {
        }
    }
}

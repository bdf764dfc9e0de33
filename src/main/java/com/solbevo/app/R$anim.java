package com.solbevo.app;

/** Animation Resources class
 */
public final class R$anim {
        /**
         * Animation IDs follow the 0x7fTTEEEE pattern: package 0x7f, type 0x04, then the entry
         * index. Each value must match the app's resource table. These are constant ints, so javac
         * copies them into the classes that use them, and an edited value reaches only callers
         * that are recompiled.
         */
        public static final int call_animation=   0x7f040000;
        public static final int chat_friend_talkback_play_animation=   0x7f040001;
        public static final int chat_my_talkback_play_animation=   0x7f040002;
        public static final int coupondialog_dismiss=   0x7f040003;
        public static final int coupondialog_show=   0x7f040004;
        public static final int left_in=   0x7f040005;
        public static final int left_out=   0x7f040006;
        public static final int mid_animation=   0x7f040007;
        public static final int popup_enter=   0x7f040008;
        public static final int popup_exit=   0x7f040009;
        public static final int popup_translate_enter=   0x7f04000A;
        public static final int popup_translate_exit=   0x7f04000B;
        public static final int push_left_in=   0x7f04000C;
        public static final int push_left_out=   0x7f04000D;
        public static final int push_right_in=   0x7f04000E;
        public static final int push_right_out=   0x7f04000F;
        public static final int right_in=   0x7f040010;
        public static final int right_out=   0x7f040011;
        public static final int rotaterepeat=   0x7f040012;
        public static final int sign_in=   0x7f040013;
        public static final int sign_out=   0x7f040014;
        public static final int soxan_00_pull_arrow_down=   0x7f040015;
        public static final int soxan_00_pull_arrow_up=   0x7f040016;
        public static final int soxan_00_push_left_in=   0x7f040017;
        public static final int soxan_00_push_left_out=   0x7f040018;
        public static final int soxan_00_push_right_in=   0x7f040019;
        public static final int soxan_00_push_right_out=   0x7f04001A;
        public static final int soxan_00_update_loading_progressbar_anim=   0x7f04001B;
        /**
         * 0x7f04001C has index 0x1C = 28, so there are 29 animations, 0x00 through 0x1C.
         */
        public static final int soxan_00_waiting_loading_data=   0x7f04001C;
}

package com.tallalix.zxing;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
    public static final class drawable {
        public static final int ic_launcher=0x7f020066;
        public static final int left=0x7f020089;
        public static final int qr_code_bg=0x7f0200e5;
        public static final int scan_line=0x7f0200ea;
        public static final int shadow=0x7f0200f3;
    }
    public static final class id {
        public static final int capture_container=0x7f0b0033;
        public static final int capture_crop_view=0x7f0b0036;
        public static final int capture_mask_bottom=0x7f0b0035;
        public static final int capture_mask_left=0x7f0b0038;
        public static final int capture_mask_right=0x7f0b0039;
        public static final int capture_mask_top=0x7f0b0034;
        public static final int capture_preview=0x7f0b0032;
        public static final int capture_scan_line=0x7f0b0037;
        public static final int capture_title=0x7f0b003a;
        public static final int decode=0x7f0b0000;
        public static final int decode_failed=0x7f0b0001;
        public static final int decode_succeeded=0x7f0b0002;
        public static final int im_right=0x7f0b032b;
        public static final int quit=0x7f0b0003;
        public static final int restart_preview=0x7f0b0004;
        public static final int result_image=0x7f0b0120;
        public static final int result_text=0x7f0b0121;
        public static final int return_scan_result=0x7f0b0005;
        public static final int tv_title=0x7f0b032a;
    }
    public static final class layout {
        public static final int activity_capture=0x7f03000d;
        public static final int activity_result=0x7f030033;
        public static final int title=0x7f0300f6;
    }
    public static final class raw {
        public static final int beep=0x7f050000;
    }
    public static final class string {
        public static final int app_name=0x7f080022;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0a0044;
        public static final int AppTheme=0x7f0a0045;
    }
}

package com.ralretra.qrcode;

public final class R {
    public static final class drawable {
        public static final int frame_scanner = 2131231056;
        public static final int framelist_black = 2131231057;
        public static final int ic_feature_qrcode = 2131231177;
        public static final int ic_flash_off = 2131231179;
        public static final int ic_flash_on = 2131231180;
        public static final int ic_menu_qrcode = 2131231302;
        public static final int ic_ngobrol_mini = 2131231317;
        public static final int img_3dot = 2131231380;
        public static final int ngobrol_qrpay = 2131231445;
        public static final int pattern3dot = 2131231459;
    }

    public static final class string {
        public static final int module_name = 2131755379;
        public static final int stringquote = 2131755533;
    }
}

package com.taltario.kingswar.resources;

public final class R {

    public static final class style {
        public static final int UnityThemeSelector = 2130968576;
    }

    public static final class string {
        public static final int app_name = 2130903043;
        public static final int cksdk_common_network_err = 2130903042;
        public static final int cksdk_pay_req_too_frequently = 2130903040;
        public static final int cksdk_share_type_err = 2130903041;
    }

    public static final class drawable {
        public static final int app_icon = 2130837504;
        public static final int ic_launcher = 2130837505;
        public static final int unity_static_splash = 2130837506;
    }

    public static final class attr {
    }
}

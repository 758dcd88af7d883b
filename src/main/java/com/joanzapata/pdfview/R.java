package com.joanzapata.pdfview;

public final class R {
    public static final class style {
        public static final int AppBaseTheme = 2131296268;
        public static final int AppTheme = 2131296396;
    }
    public static final class string {
        public static final int action_settings = 2131099748;
        public static final int app_name = 2131099766;
        public static final int hello_world = 2131099877;
    }
    public static final class menu {
        public static final int main = 2131623936;
    }
    public static final class layout {
        public static final int activity_main = 2130968609;
    }
    public static final class id {
        public static final int action_settings = 2131560504;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837905;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165229;
        public static final int activity_vertical_margin = 2131165231;
    }
}

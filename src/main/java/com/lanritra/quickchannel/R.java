package com.lanritra.quickchannel;

public final class R {
    public static final class xml {
        public static final int filepaths = 2131361794;
    }
    public static final class style {
        public static final int qk_game_style_loading = 2131296258;
    }
    public static final class layout {
        public static final int qk_game_view_loading = 2131099659;
    }
    public static final class id {
        public static final int qk_img_loading = 2131034170;
    }
    public static final class drawable {
        public static final int qk_game_load01 = 2130968620;
        public static final int qk_game_load02 = 2130968621;
        public static final int qk_game_load03 = 2130968622;
        public static final int qk_game_load04 = 2130968623;
        public static final int qk_game_load05 = 2130968624;
        public static final int qk_game_load06 = 2130968625;
        public static final int qk_game_load07 = 2130968626;
        public static final int qk_game_load08 = 2130968627;
        public static final int qk_game_loadbg = 2130968628;
        public static final int qk_game_loading = 2130968619;
    }
}

package com.huawei.ads;

public final class R {
    public static final class string {
        public static int identifier_hiad_str_2 = 0x7f080003;
        public static int identifier_hiad_str_3 = 0x7f080004;

        private string() {
        }
    }

    public static final class id {
        public static int text = 0x7f050035;

        private id() {
        }
    }

    private R() {
    }
}

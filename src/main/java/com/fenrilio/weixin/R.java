package com.fenrilio.weixin;

/**
 * 库的资源类：与应用 R 的取值相同
 */
public final class R {
    public static final class color {
        public static final int black = 2131099649;
        public static final int transparent = 2131099657;
    }

    public static final class id {
        public static final int content = 2131427685;
    }
}

package com.taltadex.ringingthebull;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
    }
    public static final class id {
        public static final int FrameLayout01=0x7f060000;
        public static final int adView=0x7f060001;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int view_addmobe=0x7f030001;
    }
    public static final class raw {
        public static final int achievement=0x7f040000;
        public static final int bomb=0x7f040001;
        public static final int bounceofhoop=0x7f040002;
        public static final int hitcow=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}

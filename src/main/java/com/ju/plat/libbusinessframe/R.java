package com.ju.plat.libbusinessframe;

public final class R {
    public final static class string {

        public static final int app_name = 0x7f08002a;
    }
}

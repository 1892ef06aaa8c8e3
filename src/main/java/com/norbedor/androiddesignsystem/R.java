package com.norbedor.androiddesignsystem;

public final class R {
    private R() {
    }

    public static final class font {
        public static final int boing_semi_bold = 2131296256;
        public static final int graphik_medium = 2131296261;
        public static final int graphik_regular = 2131296262;
        public static final int graphik_semibold = 2131296263;

        private font() {
        }
    }
}

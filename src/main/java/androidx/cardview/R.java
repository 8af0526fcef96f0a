package androidx.cardview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int cardBackgroundColor = 0x7f0400a9;
        public static final int cardCornerRadius = 0x7f0400aa;
        public static final int cardElevation = 0x7f0400ab;
        public static final int cardMaxElevation = 0x7f0400ad;
        public static final int cardPreventCornerOverlap = 0x7f0400ae;
        public static final int cardUseCompatPadding = 0x7f0400af;
        public static final int cardViewStyle = 0x7f0400b0;
        public static final int contentPadding = 0x7f040153;
        public static final int contentPaddingBottom = 0x7f040154;
        public static final int contentPaddingLeft = 0x7f040156;
        public static final int contentPaddingRight = 0x7f040157;
        public static final int contentPaddingTop = 0x7f040159;

        private attr() {
        }
    }

    public static final class color {
        public static final int cardview_dark_background = 0x7f06003c;
        public static final int cardview_light_background = 0x7f06003d;
        public static final int cardview_shadow_end_color = 0x7f06003e;
        public static final int cardview_shadow_start_color = 0x7f06003f;

        private color() {
        }
    }

    public static final class dimen {
        public static final int cardview_compat_inset_shadow = 0x7f0702e9;
        public static final int cardview_default_elevation = 0x7f0702ea;
        public static final int cardview_default_radius = 0x7f0702eb;

        private dimen() {
        }
    }

    public static final class style {
        public static final int Base_CardView = 0x7f120012;
        public static final int CardView = 0x7f120121;
        public static final int CardView_Dark = 0x7f120122;
        public static final int CardView_Light = 0x7f120123;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] CardView;
        public static final int CardView_android_minHeight = 0x00000001;
        public static final int CardView_android_minWidth = 0x00000000;
        public static final int CardView_cardBackgroundColor = 0x00000002;
        public static final int CardView_cardCornerRadius = 0x00000003;
        public static final int CardView_cardElevation = 0x00000004;
        public static final int CardView_cardMaxElevation = 0x00000005;
        public static final int CardView_cardPreventCornerOverlap = 0x00000006;
        public static final int CardView_cardUseCompatPadding = 0x00000007;
        public static final int CardView_contentPadding = 0x00000008;
        public static final int CardView_contentPaddingBottom = 0x00000009;
        public static final int CardView_contentPaddingLeft = 0x0000000a;
        public static final int CardView_contentPaddingRight = 0x0000000b;
        public static final int CardView_contentPaddingTop = 0x0000000c;

        static {
            CardView = new int[13];
            CardView[0] = 16843071;
            CardView[1] = 16843072;
            CardView[2] = 2130968745;
            CardView[3] = 2130968746;
            CardView[4] = 2130968747;
            CardView[5] = 2130968749;
            CardView[6] = 2130968750;
            CardView[7] = 2130968751;
            CardView[8] = 2130968915;
            CardView[9] = 2130968916;
            CardView[10] = 2130968918;
            CardView[11] = 2130968919;
            CardView[12] = 2130968921;
        }

        private styleable() {
        }
    }
}

package androidx.recyclerview;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int fastScrollEnabled = 0x7f0401e6;
        public static final int fastScrollHorizontalThumbDrawable = 0x7f0401e7;
        public static final int fastScrollHorizontalTrackDrawable = 0x7f0401e8;
        public static final int fastScrollVerticalThumbDrawable = 0x7f0401e9;
        public static final int fastScrollVerticalTrackDrawable = 0x7f0401ea;
        public static final int layoutManager = 0x7f0402aa;
        public static final int recyclerViewStyle = 0x7f04043e;
        public static final int reverseLayout = 0x7f040444;
        public static final int spanCount = 0x7f040494;
        public static final int stackFromEnd = 0x7f04049f;

        private attr() {
        }
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 0x7f070328;
        public static final int fastscroll_margin = 0x7f070329;
        public static final int fastscroll_minimum_range = 0x7f07032a;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070333;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f070334;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f070335;

        private dimen() {
        }
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 0x7f090176;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] RecyclerView;
        public static final int RecyclerView_android_clipToPadding = 0x00000001;
        public static final int RecyclerView_android_descendantFocusability = 0x00000002;
        public static final int RecyclerView_android_orientation = 0x00000000;
        public static final int RecyclerView_fastScrollEnabled = 0x00000003;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000004;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000005;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000006;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000007;
        public static final int RecyclerView_layoutManager = 0x00000008;
        public static final int RecyclerView_reverseLayout = 0x00000009;
        public static final int RecyclerView_spanCount = 0x0000000a;
        public static final int RecyclerView_stackFromEnd = 0x0000000b;

        static {
            RecyclerView = new int[12];
            RecyclerView[0] = 16842948;
            RecyclerView[1] = 16842987;
            RecyclerView[2] = 16842993;
            RecyclerView[3] = 2130969062;
            RecyclerView[4] = 2130969063;
            RecyclerView[5] = 2130969064;
            RecyclerView[6] = 2130969065;
            RecyclerView[7] = 2130969066;
            RecyclerView[8] = 2130969258;
            RecyclerView[9] = 2130969668;
            RecyclerView[10] = 2130969748;
            RecyclerView[11] = 2130969759;
        }

        private styleable() {
        }
    }
}

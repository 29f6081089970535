package androidx.coordinatorlayout;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}
        public static int keylines = 2130969096;
        public static int statusBarBackground = 2130969434;
        public static int coordinatorLayoutStyle = 2130968843;
        public static int layout_anchor = 2130969107;
        public static int layout_keyline = 2130969164;
        public static int layout_behavior = 2130969109;
        public static int layout_dodgeInsetEdges = 2130969154;
        public static int layout_insetEdge = 2130969163;
        public static int layout_anchorGravity = 2130969108;
    }

    public static final class style {
        private style() {}
        public static int Widget_Support_CoordinatorLayout = 2131756087;
    }

    public static final class id {
        private id() {}
        public static int none = 2131296563;
        public static int start = 2131296656;
        public static int end = 2131296430;
        public static int left = 2131296491;
        public static int right = 2131296595;
        public static int top = 2131296705;
        public static int bottom = 2131296356;
    }

    public static final class styleable {
        private styleable() {}
        public static int[] CoordinatorLayout = { 2130969096, 2130969434 };
        public static int CoordinatorLayout_keylines = 0;
        public static int CoordinatorLayout_statusBarBackground = 1;

        public static int[] CoordinatorLayout_Layout = { 16842931, 2130969107, 2130969108, 2130969109, 2130969154,
                2130969163, 2130969164 };
        public static int CoordinatorLayout_Layout_android_layout_gravity = 0;
        public static int CoordinatorLayout_Layout_layout_anchor = 1;
        public static int CoordinatorLayout_Layout_layout_keyline = 6;
        public static int CoordinatorLayout_Layout_layout_behavior = 3;
        public static int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
        public static int CoordinatorLayout_Layout_layout_insetEdge = 5;
        public static int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    }
}

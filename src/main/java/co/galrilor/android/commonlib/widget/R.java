package co.galrilor.android.commonlib.widget;

public final class R {

    public static final class attr {
        public static final int pstsDividerColor = 2130772027;
        public static final int pstsDividerPaddingTopBottom = 2130772030;
        public static final int pstsIndicatorColor = 2130772025;
        public static final int pstsIndicatorHeight = 2130772028;
        public static final int pstsScaleZoomMax = 2130772037;
        public static final int pstsScrollOffset = 2130772032;
        public static final int pstsShouldExpand = 2130772034;
        public static final int pstsSmoothScrollWhenClickTab = 2130772038;
        public static final int pstsTabBackground = 2130772033;
        public static final int pstsTabPaddingLeftRight = 2130772031;
        public static final int pstsTextAllCaps = 2130772035;
        public static final int pstsTextSelectedColor = 2130772036;
        public static final int pstsUnderlineColor = 2130772026;
        public static final int pstsUnderlineHeight = 2130772029;
    }

    public static final class styleable {
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPaddingTopBottom = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScaleZoomMax = 12;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsSmoothScrollWhenClickTab = 13;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsTextSelectedColor = 11;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] PagerSlidingTabStrip = {R.attr.pstsIndicatorColor, R.attr.pstsUnderlineColor, R.attr.pstsDividerColor, R.attr.pstsIndicatorHeight, R.attr.pstsUnderlineHeight, R.attr.pstsDividerPaddingTopBottom, R.attr.pstsTabPaddingLeftRight, R.attr.pstsScrollOffset, R.attr.pstsTabBackground, R.attr.pstsShouldExpand, R.attr.pstsTextAllCaps, R.attr.pstsTextSelectedColor, R.attr.pstsScaleZoomMax, R.attr.pstsSmoothScrollWhenClickTab};
    }
}

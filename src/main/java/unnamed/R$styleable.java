package unnamed;

/**
 * The styleable arrays that the widget files import as {@code unnamed.R$styleable}: the same
 * arrays as the app's {@code com.nd.app.factory.tbdx.R.styleable}, which aapt generates from the
 * declare-styleable entries in src/main/res (the widgets read the attributes by index).
 */
public final class R$styleable {

    private R$styleable() {
    }

    public static final int[] CircularProgressBar = com.nd.app.factory.tbdx.R.styleable.CircularProgressBar;
    public static final int[] CirculateBackgroundView = com.nd.app.factory.tbdx.R.styleable.CirculateBackgroundView;
    public static final int[] CommonRingProgressBar = com.nd.app.factory.tbdx.R.styleable.CommonRingProgressBar;
    public static final int[] CustomBackgroundProgressBar = com.nd.app.factory.tbdx.R.styleable.CustomBackgroundProgressBar;
    public static final int[] CustomEditText = com.nd.app.factory.tbdx.R.styleable.CustomEditText;
    public static final int[] ESV_ShimmerLayout = com.nd.app.factory.tbdx.R.styleable.ESV_ShimmerLayout;
    public static final int[] ExpandableTagLayout = com.nd.app.factory.tbdx.R.styleable.ExpandableTagLayout;
    public static final int[] FontSize = com.nd.app.factory.tbdx.R.styleable.FontSize;
    public static final int[] NDEmptyView = com.nd.app.factory.tbdx.R.styleable.NDEmptyView;
    public static final int[] NDSortFilter = com.nd.app.factory.tbdx.R.styleable.NDSortFilter;
    public static final int[] NdCommonUiButton = com.nd.app.factory.tbdx.R.styleable.NdCommonUiButton;
    public static final int[] NestedScrollLayout = com.nd.app.factory.tbdx.R.styleable.NestedScrollLayout;
    public static final int[] RankingHonorView = com.nd.app.factory.tbdx.R.styleable.RankingHonorView;
    public static final int[] RingProgressBar = com.nd.app.factory.tbdx.R.styleable.RingProgressBar;
    public static final int[] RingProgressView = com.nd.app.factory.tbdx.R.styleable.RingProgressView;
    public static final int[] RollProgressBar = com.nd.app.factory.tbdx.R.styleable.RollProgressBar;
    public static final int[] SpellCheckViewStrategy = com.nd.app.factory.tbdx.R.styleable.SpellCheckViewStrategy;
    public static final int[] VtRingPlayProgressBar = com.nd.app.factory.tbdx.R.styleable.VtRingPlayProgressBar;
    public static final int[] VtRingProgressBar = com.nd.app.factory.tbdx.R.styleable.VtRingProgressBar;
    public static final int[] weibo_IndicatorTabBar = com.nd.app.factory.tbdx.R.styleable.weibo_IndicatorTabBar;
    public static final int[] wheel_common_attr = com.nd.app.factory.tbdx.R.styleable.wheel_common_attr;
}

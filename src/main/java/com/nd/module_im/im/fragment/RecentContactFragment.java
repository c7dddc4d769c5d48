package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.coresdk.common.tools.MetaDataUtils;
import com.nd.android.im.extend.interfaces.IFragmentLifeCycle;
import com.nd.android.im.extend.interfaces.context.IContext;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_ChatList;
import com.nd.module_im.common.fragment.BaseIMFragment;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.DisplayUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.widget.FixLinearLayoutManager;
import com.nd.module_im.im.adapter.RecentContactAdapter;
import com.nd.module_im.im.presenter.IRecentContactPresenter;
import com.nd.module_im.im.presenter.impl.RecentContactPresenter;
import com.nd.module_im.im.util.DiffListUpdateCallback;
import com.nd.module_im.im.util.LifeCycleDispatcher;
import com.nd.module_im.im.util.PendingCounter;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.viewmodel.IRecentConversation;
import com.nd.module_im.im.widget.FrameAnimator;
import com.nd.module_im.im.widget.RecentContactItemView;
import com.nd.module_im.im.widget.chat_listitem.RecentContactItemDecoration;
import com.nd.module_im.im.widget.recyclerview.HeaderFooterAdapter;
import com.nd.module_im.im.widget.recyclerview.holder.HeaderViewHolder;
import com.nd.module_im.im.widget.recyclerview.holder.ViewItemType;
import com.nd.module_im.notification.MsgNotifier;
import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.TitleMenuManager;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.BaseMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.ContactMenuItem;
import com.nd.module_im.viewInterface.recentContact.titleMenu.items.ReadAllMenuItem;
import com.nd.module_im.viewInterface.navigation.ContactItem;
import com.nd.module_im.viewInterface.navigation.ContactType;
import com.nd.module_im.viewInterface.navigation.NavRegistry;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.search_widget.SearchManager;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.component.ItemOnClickListener;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tumblr.remember.Remember;

import hugo.weaving.DebugLog;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.observer.IIMDbUpgradeListener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.FuncN;
import rx.subjects.BehaviorSubject;

/**
 * 最近联系人列表
 */
public class RecentContactFragment extends BaseIMFragment implements IContext, IRecentContactPresenter.IView,
        ItemOnClickListener {

    public static final String TAG = "RecentContactFragment";

    /**
     * 使用此Fragment的Activity必须实现下面接口
     */
    public interface RecentContactUIInterface {
        void setBoolBar(Toolbar toolbar);
    }

    private IRecentContactPresenter mPresenter;

    private ProgressBar mPbLoadProgress;

    private PtrFrameLayout mPtr;
    private RecyclerView mRvRecentContact;
    private RecentContactAdapter mAdapter;

    private BaseMenuItem mRightItem;

    /**
     * 列表滚动状态，true 表示正在快速滑动
     */
    private BehaviorSubject<Boolean> mRvIsScrollSubject = BehaviorSubject.create();
    /**
     * HeaderView的位置数量
     */
    private int mHeaderCount;
    private Toolbar mToolbar;
    private List<TitleMenuItem> mMoreTitleMenus;

    //Animation ptr
    private ImageView mIvPtrAnimation;
    private FrameAnimator mFasterAnimationsContainer;
    private PtrUIHandler mAnimationPtrHandler = new PtrUIHandler() {
        @Override
        public void onUIReset(PtrFrameLayout ptrFrameLayout) {
            if (mFasterAnimationsContainer != null) {
                mFasterAnimationsContainer.stop();
            }
        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {
            if (mFasterAnimationsContainer != null) {
                // The frame animation starts as soon as the header has moved at all (percent above
                // 0). The isLoading check keeps repeated position callbacks from restarting it.
                if (ptrIndicator.getCurrentPercent() > 0 && !mFasterAnimationsContainer.isLoading()) {
                    mFasterAnimationsContainer.start();
                }
            }
        }
    };

    private static class EmptyPtrHeader extends View implements PtrUIHandler {

        public EmptyPtrHeader(Context context) {
            super(context);
        }

        @Override
        public void onUIReset(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout) {

        }

        @Override
        public void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean b, byte b1, PtrIndicator ptrIndicator) {

        }
    }

    /**
     * Lifecycle extensions found through the annotation service loader are added to those already
     * read from metadata. The field initializer has already run by the time this body executes.
     */
    public RecentContactFragment() {
        // 初始化 Component 注入的 SPI
        Iterable<IFragmentLifeCycle> lifeCycleIter = AnnotationServiceLoader.load(IFragmentLifeCycle.class);

        for (IFragmentLifeCycle lifeCycle : lifeCycleIter) {
            mLifeCycles.add(lifeCycle);
        }
    }

    @DebugLog
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_fragment_recentcontact, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement RecentContactUIInterface. initComponent casts to it
        // without checking.
        if (!(context instanceof RecentContactUIInterface)) {
            throw new IllegalArgumentException();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Remember.init(getActivity(), getActivity().getPackageName());
        mRvIsScrollSubject.onNext(false);

        LifeCycleDispatcher.dispatchCreate(mLifeCycles, this);
    }

    @DebugLog
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initComponent();
        initEvent();

        mPresenter.getConversations();
    }

    @Override
    public void onDestroy() {
        // The presenter is null if the view was never created, because it is built in initEvent.
        if (mPresenter != null) {
            mPresenter.unregisterImObserver();
            mPresenter.onDestroy();
        }

        if (mAdapter != null) {
            mAdapter.clear();
        }


        MsgNotifier.INSTANCE.cancelNotification();
        // The IM manager's listener is cleared so it no longer points at this fragment's
        // DBUpgradeListenter.
        _IMManager.instance.setDbUpdateListener(null);

        LifeCycleDispatcher.dispatchDestroy(mLifeCycles, this);
        super.onDestroy();
    }

    @DebugLog
    protected void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.im_chat_tab_chat);

        FragmentActivity activity = getActivity();
        if (activity != null) {
            RecentContactUIInterface listener = (RecentContactUIInterface) activity;
            listener.setBoolBar(mToolbar);
        }

        mPbLoadProgress = (ProgressBar) findViewById(R.id.pb_load_progress);

        mPtr = (PtrFrameLayout) findViewById(R.id.ptrLayout);
        mRvRecentContact = (RecyclerView) findViewById(R.id.lv_recent_contact);
        // The recycled-view pool is keyed by the view type the RecyclerView sees, which here is
        // the adapter's own type plus the ITEM code times 1000. Each of the two conversation row
        // types keeps up to 12 spare holders, so rebinding during a fast fling does not have to
        // inflate new rows.
        int viewType = RecentContactAdapter.VIEW_TYPE_USER_INFO + ViewItemType.ITEM.getCode() * 1000;
        mRvRecentContact.getRecycledViewPool().setMaxRecycledViews(viewType, 12);
        viewType = RecentContactAdapter.VIEW_TYPE_NORMAL + ViewItemType.ITEM.getCode() * 1000;
        mRvRecentContact.getRecycledViewPool().setMaxRecycledViews(viewType, 12);

        // add header and footer view
        mAdapter = new RecentContactAdapter(getActivity());

        // One header row holds the contact tab when that option is on. Otherwise there are no
        // header rows.
        mHeaderCount = CompPage_ChatList.getShowContactTabInRecentList() ? 1 : 0;
        HeaderFooterAdapter adapter =
                new HeaderFooterAdapter(mAdapter, mHeaderCount, 0) {
                    @Override
                    public RecyclerView.ViewHolder onCreateHeaderViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                        View view = inflater.inflate(R.layout.im_chat_layout_header_contact_tab, parent, false);
                        LinearLayout llContactTab = (LinearLayout) view.findViewById(R.id.llContactTab);
                        addContacTopList(llContactTab);
                        return new HeaderViewHolder(view);
                    }

                    @Override
                    public RecyclerView.ViewHolder onCreateFooterViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
                        return null;
                    }

                    @Override
                    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int headerPosition) {

                    }

                    @Override
                    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int footerPosition) {

                    }

                    @Override
                    public void onViewRecycled(RecyclerView.ViewHolder holder) {
                        super.onViewRecycled(holder);
                        // Only conversation rows are handed back to the inner adapter for its own
                        // recycling. Header holders are skipped.
                        if (holder != null && holder instanceof RecentContactItemView) {
                            RecentContactFragment.this.mAdapter.recycleViewHolder((RecentContactItemView) holder);
                        }
                    }
                };
        mRvRecentContact.setAdapter(adapter);
        LinearLayoutManager layoutManager = new FixLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRvRecentContact.setLayoutManager(layoutManager);
        // The decoration receives the header count so it can treat header rows apart from
        // conversation rows.
        mRvRecentContact.addItemDecoration(new RecentContactItemDecoration(getActivity(), adapter.getHeaderCount()));
        mRvRecentContact.setHasFixedSize(true);
        // With no item animator, diff updates apply without change animations.
        mRvRecentContact.setItemAnimator(null);

        mIvPtrAnimation = (ImageView) findViewById(R.id.ivPtrAnimation);

        mPtr.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The refresh ends at once. The pull gesture only drives the header animation and
                // starts no data load.
                frame.refreshComplete();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start only when the default check allows it and PendingCounter
                // reports idle.
                return super.checkCanDoRefresh(frame, content, header) && PendingCounter.INSTANCE.isIdle();
            }
        });

        mPtr.setHeaderView(new EmptyPtrHeader(getActivity()));
        // 下拉距离的阈值
        final int MIN_INDICATOR_Y = getResources().getDimensionPixelOffset(R.dimen.im_chat_ptr_shortest_response_time);
        // 按下后下拉距离未超过阈值前，不移动头部
        mPtr.setPtrIndicator(new PtrIndicator() {
            boolean isStart;
            float mStartY;

            @Override
            public void onPressDown(float x, float y) {
                super.onPressDown(x, y);
                isStart = true;
                mStartY = y;
            }

            @Override
            protected void processOnMove(float currentX, float currentY, float offsetX, float offsetY) {
                // Until the finger has moved more than MIN_INDICATOR_Y below the press point, the
                // vertical offset is passed on as 0, so the header stays still. After the
                // threshold is passed once, isStart is cleared and later moves pass the real
                // offset, even if the finger moves back above the threshold.
                if (isStart && !((currentY - mStartY) > MIN_INDICATOR_Y)) {
                    super.processOnMove(currentX, currentY, offsetX, 0);
                    return;
                }
                super.processOnMove(currentX, currentY, offsetX, offsetY);
                isStart = false;
            }
        });

        initAnimationPtrUiHandler();
    }

    /**
     * The animation ptr
     */
    private void initAnimationPtrUiHandler() {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mIvPtrAnimation.getLayoutParams();
        float scaleWidth = DisplayUtil.getScreenWidth(getActivity());
        float animatorWidth = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_width);
        float animatorHeight = CommonSkinUtils.getDimension(getActivity(), R.dimen.chat_recent_animation_height);
        // The animation view is scaled to the full screen width while keeping the designed aspect
        // ratio. For example, screen width 1080 and a 360x120 design give scale 1/3 and height
        // 360. The zero checks keep a zero width or scale from dividing by zero.
        float scaleValue = scaleWidth == 0 ? 0 : animatorWidth / scaleWidth;
        float scaleHeight = scaleValue == 0 ? 0 : (animatorHeight / scaleValue);
        if (scaleWidth != 0 && scaleHeight != 0) {
            if (params == null) {
                params = new FrameLayout.LayoutParams((int) scaleWidth, (int) scaleHeight);
                params.topMargin = (int) getResources().getDimension(R.dimen.common_toolbar_size);
            } else {
                params.width = (int) scaleWidth;
                params.height = (int) scaleHeight;
            }
            mIvPtrAnimation.setLayoutParams(params);
            mIvPtrAnimation.postInvalidate();
        }
        TypedArray typedArray = CommonSkinUtils.obtainTypedArray(getActivity(), R.array.im_chat_recent_ptr_animation);
        if (typedArray.length() > 0) {
            mPtr.post(new Runnable() {
                @Override
                public void run() {
                    // This runs after a post, so the fragment may have been detached by then.
                    if (isDetached()) {
                        return;
                    }
                    try {
                        if (null == mFasterAnimationsContainer) {
                            mFasterAnimationsContainer = new FrameAnimator(mIvPtrAnimation);
                            mFasterAnimationsContainer.setFrameListener(new FrameAnimator.FrameChangeListener() {
                                @Override
                                public void onAnimationFrameChanged(int lastFrameNum) {
                                    if (mIvPtrAnimation.getVisibility() != View.VISIBLE) {
                                        mIvPtrAnimation.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                            mFasterAnimationsContainer.setStopListener(new FrameAnimator.AnimationStopListener() {
                                @Override
                                public void onAnimationStopped() {
                                    mIvPtrAnimation.setVisibility(View.GONE);
                                }
                            });
                        }

                        int[] duration = CommonSkinUtils.getIntArray(getActivity(), R.array.im_chat_recent_ptr_animation_duration);
                        int i = 0;
                        // Only as many frames are added as both arrays can supply. Extra frame
                        // resources or extra durations are ignored.
                        int minSize = Math.min(duration.length, typedArray.length());
                        while (i < minSize) {
                            int resId = typedArray.getResourceId(i, 0);
                            mFasterAnimationsContainer.addFrame(resId, duration[i]);
                            i++;
                        }
                        // Frame 0 is shown as the still image before the animation runs, so the
                        // frame array must not be empty (checked by length > 0 above).
                        Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), typedArray.getResourceId(0, 0));
                        mIvPtrAnimation.setImageDrawable(drawable);
                        // The TypedArray is recycled here, inside the posted runnable, because the
                        // frames are read only when it runs. Recycling it in the outer method
                        // would leave the runnable reading a recycled array.
                        typedArray.recycle();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // The handler is added only when frames exist. Its callbacks tolerate
            // mFasterAnimationsContainer still being null until the posted runnable has run.
            mPtr.addPtrUIHandler(mAnimationPtrHandler);
        } else {
            // When there are no frames, the array is recycled at once and no UI handler is added.
            typedArray.recycle();
        }
    }

    private void createTitleMenu(SubMenu subMenu) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        List<TitleMenuItem> titleMenus = TitleMenuManager.getInstance().getItemsFor(ContactType.RECENTLIST);
        int size = titleMenus.size();
        for (int i = 0; i < size; i++) {
            TitleMenuItem item = titleMenus.get(i);
            // Each item's order is its list index, which is why getItem(i) returns the entry just
            // added.
            subMenu.add(Menu.NONE, item.getId(), i, item.getTitle(activity));
            MenuItem it = subMenu.getItem(i);
            it.setShowAsAction(item.getPriority());
            ThemeUtils.setMenuIconFromSkin(it, item.getIcon());
        }

        // These platform items are kept so that onMoreMenuItemClick can match a clicked id back to
        // its handler.
        mMoreTitleMenus = titleMenus;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.chat_menu_contact) {
            if (mRightItem != null) {
                mRightItem.onClick(getActivity());

                return true;
            }
        } else if (item.getItemId() == R.id.chat_menu_search) {
            return onSearchMenuItemClick();
        } else if (item.getItemId() == R.id.action_settings) {
            // The presenter is asked for dynamic sub-menu items each time the settings item is
            // selected, and they arrive through onGetDynAddSubMenu.
            mPresenter.getDynAddSubMenu(item.getSubMenu());
        }
        return onMoreMenuItemClick(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isDetached()) {
            return;
        }
        // The menu is cleared before inflating so that repeated calls do not stack duplicate
        // items.
        if (null != menu && menu.size() > 0) {
            menu.clear();
        }
        try {
            inflater.inflate(R.menu.im_chat_recent_list, menu);
            MenuItem item = menu.findItem(R.id.action_settings);
            if (CompPage_ChatList.getRecentMoreMenuVisable()) {
                if (item.hasSubMenu()) {
                    //平台定义菜单
                    SubMenu subMenu = item.getSubMenu();
                    createTitleMenu(subMenu);
                }
                //业务自定义Icon
                String moreIconResName = CompPage_ChatList.getMoreIconResName();
                if (!TextUtils.isEmpty(moreIconResName)) {
                    int resourceId = getResources().getIdentifier(moreIconResName, "drawable", getContext().getPackageName());
                    if (resourceId > 0) {
                        ThemeUtils.setMenuIconFromSkin(item, resourceId);
                    }
                }
            } else {
                item.setVisible(false);
            }

            MenuItem contactItem = menu.findItem(R.id.chat_menu_contact);
            if (!CompPage_ChatList.getRecentContactRightBtnVisible() && !CompPage_ChatList.getRecentAllReadVisable()) {
                contactItem.setVisible(false);
            } else {
                // When both options are enabled, the contact button takes priority over read-all.
                mRightItem = CompPage_ChatList.getRecentContactRightBtnVisible() ? new ContactMenuItem() : new ReadAllMenuItem();
                ThemeUtils.setMenuIconFromSkin(contactItem, mRightItem.getIcon());
                contactItem.setTitle(mRightItem.getTitle(getActivity()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @DebugLog
    protected void initEvent() {
        mPresenter = new RecentContactPresenter(this);

        mPresenter.registerImObserver();

        _IMManager.instance.setDbUpdateListener(new DBUpgradeListenter(this));
        mRvRecentContact.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int mCurScrollState = -1;
            private final int HOLD_THRESHOLD = 30;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // List updates from the presenter are held while the list is dragging or settling,
                // and released when it is idle.
                boolean holdUpdate = newState != RecyclerView.SCROLL_STATE_IDLE;
                mPresenter.holdRectContactUpdate(holdUpdate);
                mCurScrollState = newState;
                // Idle and dragging both count as not fast-scrolling. Only the settling state
                // after a fling can report fast scrolling.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mRvIsScrollSubject.getValue() == null || mRvIsScrollSubject.getValue()) {
                        mRvIsScrollSubject.onNext(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Deltas are judged only while settling. -1 means no scroll state has been seen
                // yet.
                if (mCurScrollState == -1 || mCurScrollState == RecyclerView.SCROLL_STATE_IDLE || mCurScrollState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    return;
                }
                // A settling step under 30 px counts as stopped. The subject is pushed only when
                // the fast/slow state actually flips.
                boolean curScrollStop = Math.abs(dy) < HOLD_THRESHOLD;

                if (mRvIsScrollSubject.getValue() == null) {
                    mRvIsScrollSubject.onNext(!curScrollStop);
                } else if (mRvIsScrollSubject.getValue() == curScrollStop) {
                    mRvIsScrollSubject.onNext(!curScrollStop);
                }
            }
        });
    }

    /**
     * Subscribers see only changes of the fast-scroll flag. After an error the subject is
     * replaced, so later subscribers get a fresh one, not the failed one.
     */
    public Observable<Boolean> getCheckRecentContactScrollObservable() {
        return mRvIsScrollSubject.asObservable().distinctUntilChanged().doOnError(new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (mRvIsScrollSubject.hasThrowable()) {
                    mRvIsScrollSubject = BehaviorSubject.create();
                }
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // 发送抬起事件，重置下拉刷新的触摸状态
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0,
                System.currentTimeMillis(),
                MotionEvent.ACTION_UP,
                0,
                0,
                0));
        refreshConnectStatus();
        //启用imageloader
        ImageLoader.getInstance().resume();

        LifeCycleDispatcher.dispatchResume(mLifeCycles, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 发送抬起事件，重置下拉刷新的触摸状态
        mPtr.dispatchTouchEvent(MotionEvent.obtain(0,
                System.currentTimeMillis(),
                MotionEvent.ACTION_UP,
                0,
                0,
                0));
        LifeCycleDispatcher.dispatchPause(mLifeCycles, this);
    }

    private void refreshConnectStatus() {
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                // The post may run after the fragment has been detached from its activity.
                if (isDetached()) {
                    return;
                }
                IMConnectionStatus connStatus = _IMManager.instance.getIMConnectStatus();
                switch (connStatus) {
                    case CONNECTING:
                        mToolbar.setSubtitle(R.string.im_chat_im_connecting);
                        break;
                    case DISCONNECT:
                        mToolbar.setSubtitle(R.string.im_chat_im_offline);
                        break;
                    case RECEIVING:
                        mToolbar.setSubtitle(R.string.im_chat_im_receiving);
                        break;
                    default:
                        // Any other status, such as connected, clears the subtitle.
                        mToolbar.setSubtitle("");
                }
            }
        });

    }


    private void doScrollToTop() {
        List<IRecentConversation> recentConversations = getSortedList();

        // An empty list returns early. combineLatest over no sources would emit nothing, so onNext
        // would never be reached.
        if (recentConversations.size() == 0) {
            return;
        }

        List<Observable<Integer>> unreadObservableList = new ArrayList<>();

        int observableNum = recentConversations.size();

        for (int i = 0; i < observableNum; i++) {
            unreadObservableList.add(recentConversations.get(i).getUnreadCount());
        }

        // Only the first combined total of all unread counts is taken. The list jumps to the top
        // only when nothing is unread. Otherwise the double tap just refreshes the rows.
        Observable.combineLatest(unreadObservableList, new FuncN<Integer>() {
            @Override
            public Integer call(Object... args) {
                Integer unreadCount = 0;
                for (Object object : args) {
                    unreadCount += (Integer) object;
                }

                return unreadCount;
            }
        }).take(1).compose(RxJavaUtils.<Integer>applyDefaultSchedulers()).subscribe(new Subscriber<Integer>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Integer unreadCountSum) {
                if (unreadCountSum == 0) {
                    mRvRecentContact.scrollToPosition(0);
                }
            }
        });
    }

    /**
     * tab按钮点击事件
     *
     * @param isDoubleClick 是否双击该按钮
     */
    @Override
    public void itemOnClick(boolean isDoubleClick) {
        if (!isDoubleClick) {
            Logger.d("chatLog", "tab item on click: false");
            scrollToNextUnreadMsg();
        } else {
            EventAspect.triggerEvent("IM_home_tab", "聊天");
            mAdapter.notifyDataSetChanged();
            doScrollToTop();
        }
    }

    @Override
    public void onGetDynAddSubMenu(List<TitleMenuItem> itemsFor, SubMenu subMenu) {
        if (mMoreTitleMenus == null) {
            mMoreTitleMenus = new ArrayList<>();
        }
        for (TitleMenuItem item : itemsFor) {
            // New entries are added with order equal to the current count, so they follow the
            // existing items. getItem with that same index then returns the entry just added.
            subMenu.add(Menu.NONE, item.getId(), mMoreTitleMenus.size(), item.getTitle(getActivity()));
            MenuItem it = subMenu.getItem(mMoreTitleMenus.size());
            it.setShowAsAction(item.getPriority());
            it.setIcon(CommonSkinUtils.getDrawable(getActivity(), item.getIcon()));
            mMoreTitleMenus.add(item);
        }
    }

    @Override
    public List<TitleMenuItem> getTitleMenus() {
        return mMoreTitleMenus;
    }

    @Override
    public void onIMConnectionStatusChanged(IMConnectionStatus imConnectionStatus) {
        if (isDetached()) {
            return;
        }
        refreshConnectStatus();
    }

    @Override
    public void onForceOffLine() {

    }

    /**
     * 从Adapter中获取已排序的会话列表
     */
    @Override
    public List<IRecentConversation> getSortedList() {
        return mAdapter.getConversations();
    }

    @Override
    public void setProgressVisible(boolean visible) {
        mPbLoadProgress.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setUnReadCount(Integer unReadCount) {
        // Totals above 99 are shown as "(99+)" so the title keeps a bounded width. A total of 0
        // shows the bare title.
        if (unReadCount == 0) {
            mToolbar.setTitle(R.string.im_chat_tab_chat);
        } else if (unReadCount > 99) {
            mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(99+)");
        } else {
            mToolbar.setTitle(getString(R.string.im_chat_tab_chat) + "(" + unReadCount + ")");
        }
    }

    @Override
    public void smoothScrollToPosition(int position) {
        mRvRecentContact.smoothScrollToPosition(position);
    }

    @Override
    public void scrollToPosition(int position) {
        mRvRecentContact.scrollToPosition(position);
    }

    /**
     * update list
     */
    @Override
    public void updateList(Pair<DiffUtil.DiffResult, List<IRecentConversation>> diffResultPair) {
        DiffUtil.DiffResult diffResult = diffResultPair.first;

        // 先更新 mAdapter 的数据列表，再进行 dispatchUpdatesTo 操作
        mAdapter.setConversations(diffResultPair.second);
        diffResult.dispatchUpdatesTo(new DiffListUpdateCallback(mRvRecentContact, mAdapter));
    }


    /**
     * More tab item click
     */
    private boolean onMoreMenuItemClick(MenuItem item) {
        EventAspect.triggerEvent("IM_home_nav", "更多");

        if (getActivity() == null) {
            return false;
        }
        if (mMoreTitleMenus != null && mMoreTitleMenus.size() > 0) {
            for (TitleMenuItem titleMenu : mMoreTitleMenus) {
                if (titleMenu.getId() == item.getItemId()) {
                    titleMenu.onClick(getActivity());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Search tab item click
     */
    private boolean onSearchMenuItemClick() {
        EventAspect.triggerEvent("IM_home_nav", "搜索");
        SearchManager.INSTANCE.startSearchActivity(getActivity(), "im_recent_contact_portal");
        return true;
    }

    /**
     * 定位下一个未读消息
     */
    public void scrollToNextUnreadMsg() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRvRecentContact.getLayoutManager();
        // Layout positions include the header rows. Subtracting mHeaderCount gives adapter
        // positions, with the first one clamped to 0. The last one can still be negative when only
        // the header is visible.
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition() - mHeaderCount;
        firstVisibleItemPosition = firstVisibleItemPosition < 0 ? 0 : firstVisibleItemPosition;

        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition() - mHeaderCount;

        mPresenter.scrollToNextUnreadMsg(mHeaderCount, firstVisibleItemPosition, lastVisibleItemPosition);
    }

    /**
     * 在列表头部添加联系人入口
     */
    private void addContacTopList(LinearLayout llContactTab) {
        if (!CompPage_ChatList.getShowContactTabInRecentList()) {
            llContactTab.setVisibility(View.GONE);
            // The plain resource is set first. A skin drawable, when one exists, then replaces it.
            mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_without_4in1_bg);
            Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.chat_list_line_without_4in1_bg);
            if (drawable != null) {
                mRvRecentContact.setBackgroundDrawable(drawable);
            }
        } else {
            mRvRecentContact.setBackgroundResource(R.drawable.chat_list_line_bg);
            Drawable drawable = CommonSkinUtils.getDrawable(getActivity(), R.drawable.chat_list_line_bg);
            if (drawable != null) {
                mRvRecentContact.setBackgroundDrawable(drawable);
            }

            if (llContactTab != null) {
                ArrayList<ContactItem> items = NavRegistry.getInstance().getNavItems(ContactType.RECENTLIST);
                // A null item list leaves the tab row empty.
                if (items == null) {
                    return;
                }
                // Each entry gets an equal share of the tab row.
                llContactTab.setWeightSum(items.size());
                for (final ContactItem item : items) {
                    TextView view = (TextView) StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme).inflate(R.layout.im_chat_item_contact_display_in_recent, llContactTab, false);
                    view.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
                    item.bind(view, true);
                    llContactTab.addView(view);
                    Drawable drawable1 = CommonSkinUtils.getDrawable(getActivity(), item.getIconRes());
                    if (drawable1 != null) {
                        view.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.onClick(getActivity());

                        }
                    });
                }
            }
        }
    }


    private static class DBUpgradeListenter implements IIMDbUpgradeListener {

        /**
         * The IM manager holds this listener, so the fragment is reached through a SoftReference
         * to avoid keeping it alive.
         */
        SoftReference<Fragment> mFragment;
        MaterialDialog dialog;

        DBUpgradeListenter(Fragment activity) {
            mFragment = new SoftReference<>(activity);
        }

        @Override
        public void onUpgradeStatusChanged(final UPGRADE_STATUS status, final String extensionMsg) {
            if (status != null) {
                Logger.d("dbMerge", status + "," + extensionMsg);


                // The activity is checked before switching to the UI thread, and the fragment is
                // checked again there because it may have gone in between.
                final Activity activity = getActivity();

                if (activity == null) {
                    return;
                }

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Fragment fragment = getFragment();

                        if (fragment == null || fragment.isDetached()) {
                            return;
                        }

                        // The dialog is built once, on first use, and reused. UPDATING shows it
                        // with progress text, and SUCCESS or FAIL dismiss it before showing a
                        // toast.
                        createDialog(activity);
                        switch (status) {
                            case SUCCESS:
                                dialog.dismiss();
                                ToastUtils.display(activity, R.string.im_chat_db_update_success);
                                break;
                            case FAIL:
                                dialog.dismiss();
                                ToastUtils.display(activity, R.string.im_chat_db_update_fail);
                                break;
                            case PROGRESS:
                                String content = activity.getString(R.string.im_chat_db_updating, extensionMsg);
                                dialog.setContent(content);
                                dialog.show();
                                break;
                        }
                    }
                });
            }
        }

        private Activity getActivity() {
            Fragment fragment = mFragment.get();
            return fragment != null ? fragment.getActivity() : null;
        }

        private Fragment getFragment() {
            return mFragment.get();
        }

        private void createDialog(Activity activity) {
            if (dialog == null) {
                dialog = new MaterialDialog.Builder(activity).title(R.string.im_chat_db_update).build();
                // The dialog cannot be cancelled, so it stays up until the upgrade reports success
                // or failure.
                dialog.setCancelable(false);
            }
        }
    }

    //扩展点
    private final Set<IFragmentLifeCycle> mLifeCycles = MetaDataUtils.initFromMetaData("im_lifecycle_recent_contact", IFragmentLifeCycle.class);

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LifeCycleDispatcher.dispatchActivityCreated(mLifeCycles, this);
    }
}

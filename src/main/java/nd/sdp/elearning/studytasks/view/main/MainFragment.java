/*
 * Home screen fragment showing a banner carousel above two tabs of task lists, in progress and
 * ended, paged by a ViewPager. After creation it registers for bus events and wires its views. It
 * then creates a MainPresenter, which attaches itself through setPresenter and loads banner data
 * from the local store and then remotely. Loaded items are kept in mCourseRecommandList, so a
 * click at banner position n opens item n, either as a component page chosen by its custom type or
 * as a URL. Three bus events trigger a remote reload.
 */
package nd.sdp.elearning.studytasks.view.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.ann.ReceiveEvents;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.android.ele.banner.OnBannerItemClickListener;
import com.nd.sdp.android.ele.banner.image.loader.GlideImageLoader;
import com.nd.sdp.android.ele.banner.model.BannerItem;
import com.nd.sdp.android.ele.common.ui.view.EuiBanner;
import com.nd.sdp.android.module.mutual.common.ChannelInfo;
import com.nd.sdp.android.module.mutual.common.Constants;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.elearning.studytasks.module.RecommendsBannerItemV2;
import nd.sdp.elearning.studytasks.module.RecommendsBannerVo;
import nd.sdp.elearning.studytasks.utils.FastClickUtils;
import nd.sdp.elearning.studytasks.utils.UnionGoPageUtil;
import nd.sdp.elearning.studytasks.view.base.BaseFragment;
import nd.sdp.elearning.studytasks.view.task.TaskFragment;
import nd.sdp.elearning.studytasks.view.web.TaskWebviewActivity;

import rx.Observable;

/**
 * 首页
 */
public class MainFragment extends BaseFragment implements MainContract.View, View.OnClickListener {

    public static final String TAG = "MainFragment";

    /**
     * Type codes passed to TaskFragment.newInstance: TASK_RUN for the first tab, TASK_END for the
     * second.
     */
    public static final int TASK_RUN = 0;
    public static final int TASK_END = 1;


    /**
     * Custom type marking a banner item whose appUrl is opened directly rather than built into a
     * component address.
     */
    private static final String URL_ADDRESS = "url-address";

    /**
     * Tab titles in page order. Its length is the adapter's page count, so a new entry also needs
     * a matching case in getItem.
     */
    private static final int[] HEAD_TABS = {
            R.string.el_task_doing,
            R.string.el_task_end
    };

    private MainPresenter mPresenter;

    /**
     * Items behind the current banner images, in the same order, so a click position indexes
     * straight into this list.
     */
    private List<RecommendsBannerItemV2> mCourseRecommandList;

    private EuiBanner mBanner;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private TaskPagerAdapter mPagerAdapter;

    public static final MainFragment newInstance() {
        Bundle arguments = new Bundle();
        // The channel info carries the localized task title under Constants.CHANNEL_INFO in the
        // fragment arguments.
        final ChannelInfo lableInfo = new ChannelInfo(AppContextUtils.getContext().getString(R.string.el_task_learn_tasks));
        arguments.putSerializable(Constants.CHANNEL_INFO, lableInfo);
        MainFragment mainFragment = new MainFragment();
        mainFragment.setArguments(arguments);
        return mainFragment;
    }

    @Override
    public void setPresenter(MainContract.Presenter presenter) {
        mPresenter = (MainPresenter) presenter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_task_frg_main;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Registers the @ReceiveEvents methods below with the bus.
        EventBus.registerAnnotatedReceiver(this);
        initView();
        bindListener();
        // Runs last because onTaskBannerLoaded calls mBanner.setData without a null check, so the
        // banner must already be found.
        initPresenter();
    }

    private void initView() {
        mBanner = (EuiBanner) findViewCall(R.id.vw_banner);
        mTabLayout = (TabLayout) findViewCall(R.id.vw_tab);
        mViewPager = (ViewPager) findViewCall(R.id.vw_pager);

        // Tabs and pager are wired only when both views exist in the layout; the tab titles come
        // from the adapter's getPageTitle.
        if (mTabLayout != null && mViewPager != null) {
            mTabLayout.setupWithViewPager(mViewPager);

            // Keeps the adapter across view recreation; it is built on the child fragment manager.
            if (mPagerAdapter == null) {
                mPagerAdapter = new TaskPagerAdapter(getChildFragmentManager());
            }
            mViewPager.setAdapter(mPagerAdapter);
        }

    }

    private void bindListener() {
        if (mBanner != null) {
            mBanner.startAutoPlay();
            mBanner.setImageLoader(new GlideImageLoader() {
                @Override
                public void onLoader(View view, String url) {
                    // Stretches the image to fill the banner slot, fades it in and shows the
                    // default drawable until Glide finishes loading.
                    ImageView iv = (ImageView) view;
                    if (iv != null) {
                        iv.setScaleType(ImageView.ScaleType.FIT_XY);
                        Glide.with(view.getContext())
                                .load(url)
                                .crossFade() // 渐变
                                .placeholder(R.drawable.el_task_default)
                                .into(iv);
                    }

                }

            });

            mBanner.setOnBannerItemClickListener(new OnBannerItemClickListener() {

                @Override
                public void onItemClick(int position) {
                    if (mCourseRecommandList != null && mCourseRecommandList.size() > 0) {
                        // A click that FastClickUtils reports as a rapid repeat is dropped.
                        if (!FastClickUtils.isFastDoubleClick()) {
                            RecommendsBannerItemV2 recommendsBannerItem = mCourseRecommandList.get(position);
                            if (null != recommendsBannerItem) {
                                // Any type other than url-address goes to gotoCmp, which opens
                                // only the three types it recognises; url-address items open their
                                // appUrl.
                                if (!URL_ADDRESS.equals(recommendsBannerItem.getCustomType())) {
                                    gotoCmp(recommendsBannerItem);
                                } else {
                                    gotoUrl(recommendsBannerItem.getAppUrl());
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void initPresenter() {
        // The constructor calls setPresenter(this), which is what assigns mPresenter; the two
        // loads below depend on that. Cached data is requested before the remote copy, and both
        // results take the same show/hide and onTaskBannerLoaded path.
        new MainPresenter(this).subscribe();

        mPresenter.loadBannerDbData();
        mPresenter.loadBannerRemoteData();
    }

    @Override
    public void onClick(View view) {
        if (!FastClickUtils.isFastDoubleClick()) {
        }
    }


    @Override
    public void hideRecommend() {
        if ((mBanner != null) && (this.getActivity() != null)) {
            mBanner.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecommend() {
        if ((mBanner != null) && (this.getActivity() != null)) {
            mBanner.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public <T> Observable<T> ObserbindLife(Observable<T> observable) {
        // Remote observables only get the base class's applySchedulers, while database observables
        // go through bindDBLifecycle.
        return observable.compose(applySchedulers());
    }

    @Override
    public <T> Observable<T> ObserDbbindLife(Observable<T> observable) {
        return super.bindDBLifecycle(observable);
    }

    @Override
    public void onTaskBannerLoaded(RecommendsBannerVo recommendsBannerVo) {
        // A null result clears the stored items and sets an empty image list. A result whose items
        // are null also sets an empty list but leaves mCourseRecommandList null. Otherwise each
        // item becomes one BannerItem from its image url and title, keeping positions aligned with
        // the list.
        List<BannerItem> bannerItems = new ArrayList<>();
        if (recommendsBannerVo == null) {
            if (mCourseRecommandList != null) {
                mCourseRecommandList.clear();
            }
        } else {
            mCourseRecommandList = recommendsBannerVo.getItems();
            if (mCourseRecommandList != null) {
                for (RecommendsBannerItemV2 recommends : mCourseRecommandList) {
                    bannerItems.add(new BannerItem(recommends.getAppStoreObjectUrl(), recommends.getTitle()));
                }
            }
        }
        //设置轮播图片
        mBanner.setData(bannerItems);
    }

    /**
     * 刷新banner
     */
    @ReceiveEvents(name = "ele_task_refresh")
    private void refreshRoll() {
        // Skips the reload when detached from an activity or before the presenter has been set.
        if (getActivity() != null && mPresenter != null) {
            mPresenter.loadBannerRemoteData();
        }
    }

    /**
     * 数据发生变化后需要重新刷新banner
     */
    @ReceiveEvents(name = "ele_task_data_change_refresh")
    private void refreshData() {
        // The sticky event is cleared first so it is not delivered again, then the banner is
        // reloaded remotely.
        EventBus.clearStickyEvents("ele_task_data_change_refresh");
        if (getActivity() != null && mPresenter != null) {
            mPresenter.loadBannerRemoteData();
        }
    }




    /**
     * 跳转到webView页面
     */
    private void gotoUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            // Addresses starting with cmp go to the component router. Any other non-empty url
            // opens TaskWebviewActivity with it under the key url. Null or empty urls do nothing.
            if (url.startsWith("cmp")) {
                UnionGoPageUtil.goPage(getActivity(), url);
            } else {
                Intent intent = new Intent(getActivity(), TaskWebviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }


    /**
     * 打开Cmp组件
     */
    private void gotoCmp(RecommendsBannerItemV2 recommendsBannerItem) {
        // Each recognised custom type maps to a component address with the item's customId filled
        // in. For example, type auxo-exam-center with customId 42 gives an exam_preparation
        // address ending in exam_id=42. Other types do nothing.
        if ("auxo-train".equals(recommendsBannerItem.getCustomType())) {
            String cmpParam = String.format("cmp://com.nd.elearning.train/etraincert?trainId=%1$s", recommendsBannerItem.getCustomId());
            Ln.d("CmpParam: " + cmpParam);
            UnionGoPageUtil.goPage(getActivity(), cmpParam);
        } else if ("auxo-exam-center".equals(recommendsBannerItem.getCustomType())) {
            String cmpParam = String.format("cmp://com.nd.hy.e-exam/exam_preparation?exam_id=%1$s", recommendsBannerItem.getCustomId());
            Ln.d("CmpParam: " + cmpParam);
            UnionGoPageUtil.goPage(getActivity(), cmpParam);
        } else if ("auxo-open-course".equals(recommendsBannerItem.getCustomType())) {
            String cmpParam = String.format("cmp://com.nd.sdp.component.elearning-course/ecourse?courseId=%1$s", recommendsBannerItem.getCustomId());
            Ln.d("CmpParam: " + cmpParam);
            UnionGoPageUtil.goPage(getActivity(), cmpParam);
        }
    }


    /**
     * Handled like refreshData: the sticky event is cleared, then refresh reloads the banner
     * remotely.
     */
    @ReceiveEvents(name = "ELE_TASK_AFTER_SYNC")
    private void afterSync(String isAfterSync) {
        //去掉粘性事件
        EventBus.clearStickyEvents("ELE_TASK_AFTER_SYNC");
        //重新家在数据
        refresh();
    }

    private void refresh() {
        if (getActivity() != null && mPresenter != null) {
            mPresenter.loadBannerRemoteData();
        }
    }


    /**
     * Pages live in the child fragment manager. FragmentPagerAdapter calls getItem only for a
     * position whose fragment that manager does not already hold.
     */
    private static final class TaskPagerAdapter extends FragmentPagerAdapter {

        public TaskPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return HEAD_TABS.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds the running-task list and position 1 the ended one; getCount keeps
            // positions within these two.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = TaskFragment.newInstance(TASK_RUN);
                    break;

                case 1:
                    fragment = TaskFragment.newInstance(TASK_END);
                    break;
            }
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title comes from the string resource at the same index as the page.
            return AppContextUtil.getString(HEAD_TABS[position]);
        }
    }

}

/*
 * Shows an owner's cloud albums in a two-column grid with pull-to-refresh, and adds a paged header
 * of special-category albums once they arrive. onCreateView runs initView and then initData, which
 * builds the adapter over the shared mAlbumList, creates the list presenter and requests the
 * albums. The presenter answers through the View callbacks (setAlbumList,
 * setCategorySpecialAlbumList, setPilotAlbumExtList, addAlbum, updateAlbum, setDeleteAlbum, the
 * error tips), and each callback edits mAlbumList in place before notifying the adapter.
 * Rename/delete mode lives in the adapter's long-click position, where -1 means none, and many
 * paths clear it. One-time guide flags and the portrait album id are kept in the "guide_info"
 * shared preferences, and child screens report back through onActivityResult with request codes
 * 257 and 16385.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoListActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPortraitActivity;
import com.nd.module_cloudalbum.ui.adapter.AlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.adapter.ProfoliosPagerAdapter;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.NetWorkUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.CircleIndicator;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.module_cloudalbum.ui.widget.VolumeProgressBar;
import com.nd.module_popup.util.AccessibilityUtil;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumMainFragment extends CloudalbumAbsFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, CloudalbumListPresenter.View {

    /**
     * Header pager; it stays null until setupRecyclerViewHeader runs for the first non-empty
     * special-album list.
     */
    private ViewPager mViewPager;
    /**
     * Assigned only when the header is built; later special-album deliveries only call
     * notifyDataSetChanged on it.
     */
    private ProfoliosPagerAdapter mPagerAdapter;

    /**
     * Inflated in initView but attached to the adapter only when special albums first arrive, so
     * the grid may have no header at all.
     */
    private View headerView;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private AlbumDisplayAdapter mAlbumDisplayAdapter;
    /**
     * The same list instance is handed to the adapter, so every change here must be followed by an
     * adapter notify; it is never reassigned, which keeps the cast in getAlbumList valid.
     */
    private List<Album> mAlbumList = new ArrayList<>();
    /**
     * Created in initData, filled by setCategorySpecialAlbumList and passed whole to every header
     * page fragment.
     */
    private List<Album> mPortfoliosList;
    /**
     * Used to attach extra pilot-album info when a pilot album is opened; replaced only by a
     * non-null, non-empty list.
     */
    private List<PilotAlbumExt> mPilotAlbumExts = new ArrayList<>();
    private CloudalbumListPresenter mListPresenter;
    private VolumeProgressBar mVolumeProgress;

    private MaterialDialog mDialogAddAlbum;
    private MaterialDialog mDialogEditAlbum;
    /**
     * Albums per header page, used to work out the page count, e.g. 9 albums give 2 pages.
     */
    private final int PER_PAGE_COUNT = 8;
    private final int DEFAULT_ALBUM_COUNT = 1;
    private HighLight mHighLightDefaultAlbum;
    private HighLight mHighLightNormalAlbum;
    /**
     * Index in mAlbumList of the album whose delete was confirmed; setDeleteAlbum consumes it and
     * resets it to -1.
     */
    private int tempLongClickPosition = -1;
    /**
     * Adapter position of the second album: 1 without a header, 2 with one.
     */
    private int tempNormalAlbumListFirstPosition = -1;
    private TextView tvTitleDialog;
    private View mContainer;
    private TextView tvAddDialogErrorTips;
    private TextView tvEditDialogErrorTips;
    /**
     * Makes sure the item decoration is swapped for the header variant only once.
     */
    private boolean isFistGetData = true;
    /**
     * Decoration for a grid without a header; it is replaced when the header is first added.
     */
    private GridSpacingItemDecoration mGridSpacingItemCollection;

    public CloudalbumMainFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        // initView must run first because initData uses the recycler view and swipe layout it
        // looks up.
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        // Two columns; setupRecyclerViewHeader later makes position 0 span both.
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mGridSpacingItemCollection = new GridSpacingItemDecoration(getActivity(), false);
        mRecyclerView.addItemDecoration(mGridSpacingItemCollection);
        mPortfoliosList = new ArrayList<Album>();

        // 相册
        mAlbumDisplayAdapter = new AlbumDisplayAdapter(getActivity(), mAlbumList, getAlbumOwner());
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);

        // The presenter is created before refreshData, because refreshData does nothing while
        // mListPresenter is null.
        mListPresenter = new CloudalbumListPresenterImpl(this);
        // The spinner stays on until the presenter calls cleanPending or a guide stops it.
        mSwipeLayout.setRefreshing(true);
        // The first load uses the inherited mForceRequestWhenInit flag, while pull-to-refresh
        // passes the network state instead.
        refreshData(mForceRequestWhenInit);

        // Only the owner can enter rename/delete mode by long-pressing.
        if (ImUtil.isCurrentUser(mOwnerUri)) {
            mAlbumDisplayAdapter.setLongClickable(true);
        } else {
            mAlbumDisplayAdapter.setLongClickable(false);
        }
        mAlbumDisplayAdapter.setOnItemClickLitener(new AlbumDisplayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position is read before notifyLongClickItem clears it. A tap on the item
                // that is in long-click mode only leaves that mode; a tap on any other item leaves
                // the mode and opens the album.
                int longPosition = mAlbumDisplayAdapter.getLongClickPosition();
                notifyLongClickItem();
                if (longPosition != position) {
                    if (position >= 0 && position < mAlbumList.size()) {
                        // A portrait album opens the portrait screen only for the owner. Other
                        // viewers get the normal photo list.
                        if (mAlbumList.get(position).getCategory() == Album.CATEGORY_PORTRAIT) {
                            if (ImUtil.isCurrentUser(mOwnerUri)) {
                                Intent gotoAlbum = new Intent(getActivity(), CloudalbumPortraitActivity.class);
                                gotoAlbum.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                                gotoAlbum.putExtra("cloudalbum_key_owner_type", mOwnerType);
                                gotoAlbum.putExtra("album", (Parcelable) mAlbumList.get(position));
                                gotoAlbum.putExtra("album_position", position);
                                // Request code 16385 is handled in onActivityResult only by
                                // refreshing when the result asks for it.
                                startActivityForResult(gotoAlbum, 16385);
                            } else {
                                Intent gotoAlbum = new Intent(getActivity(), CloudalbumPhotoListActivity.class);
                                gotoAlbum.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                                gotoAlbum.putExtra("cloudalbum_key_owner_type", mOwnerType);
                                gotoAlbum.putExtra("album", (Parcelable) mAlbumList.get(position));
                                gotoAlbum.putExtra("album_position", position);
                                startActivityForResult(gotoAlbum, 257);
                            }
                        } else if (mAlbumList.get(position).getCategory() == Album.CATEGORY_PILOT) {
                            Intent gotoAlbum = new Intent(getActivity(), CloudalbumPhotoListActivity.class);
                            gotoAlbum.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                            gotoAlbum.putExtra("cloudalbum_key_owner_type", mOwnerType);
                            gotoAlbum.putExtra("album", (Parcelable) mAlbumList.get(position));
                            for (int i = 0; i < mPilotAlbumExts.size(); i++) {
                                if (mPilotAlbumExts.get(i).getPilotAlbum().getPilotAlbumId().equals(mAlbumList
                                        .get(position).getPilotAlbumId())) {
                                    gotoAlbum.putExtra("pilot_album_info", (Parcelable) mPilotAlbumExts.get
                                            (i));
                                }
                            }
                            gotoAlbum.putExtra("album_position", position);
                            startActivityForResult(gotoAlbum, 257);
                        } else {
                            Intent gotoAlbum = new Intent(getActivity(), CloudalbumPhotoListActivity.class);
                            gotoAlbum.putExtra("cloudalbum_key_owner_uri", mOwnerUri);
                            gotoAlbum.putExtra("cloudalbum_key_owner_type", mOwnerType);
                            gotoAlbum.putExtra("album", (Parcelable) mAlbumList.get(position));
                            gotoAlbum.putExtra("album_position", position);
                            // Request code 257 results can refresh, remove or update this row in
                            // onActivityResult.
                            startActivityForResult(gotoAlbum, 257);
                        }
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Only emptiness is checked here, not whether position is in range.
                if (mAlbumList != null && !mAlbumList.isEmpty()) {
                    // Only normal albums can enter long-click (rename/delete) mode.
                    if (mAlbumList.get(position).getCategory() == Album.CATEGORY_NORMAL) {
                        mAlbumDisplayAdapter.setLongClickPosition(position);
                        mAlbumDisplayAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        mAlbumDisplayAdapter.setOnItemDeleteLitener(new AlbumDisplayAdapter.OnItemDeleteAlbumListener() {
            @Override
            public void onItemDeleteAlbum(View view, int position) {
                if (mAlbumList != null) {
                    // Stored because the row is removed only later, when the presenter confirms
                    // the delete in setDeleteAlbum.
                    tempLongClickPosition = position;
                    showDeleteAbumDialog(mAlbumList.get(position));
                }
            }
        });

        mAlbumDisplayAdapter.setmOnItemRenameListener(new AlbumDisplayAdapter.OnItemRenameAlbumListener() {
            @Override
            public void onItemRename(View view, int position) {
                if (mAlbumList != null) {
                    showEditAlbumDialog(mAlbumList.get(position));
                }
            }
        });

        mAlbumDisplayAdapter.setOnFooterViewClickInterface(new AlbumDisplayAdapter.OnFooterViewClickInterface() {
            @Override
            public void onFootViewClickLintener() {
                // The footer tile leaves long-click mode before opening the create-album dialog.
                notifyLongClickItem();
                showAddAlbumDialog();
            }
        });
    }

    /**
     * Shows the normal-album guide, and only when a normal album exists, its guide has not been
     * marked seen and the viewer is the owner.
     */
    private void showDefaultAlbumGuide() {
        if (hasNormalAlbum() && isShowNormalAlbumGuide() && ImUtil.isCurrentUser(mOwnerUri)) {
            showNormalAlbumGuide();
        }
    }

    @Override
    public void setPilotAlbumExtList(List<PilotAlbumExt> mPilotAlbumExts) {
        // A null or empty delivery keeps the previous pilot info.
        if (mPilotAlbumExts != null && !mPilotAlbumExts.isEmpty()) {
            this.mPilotAlbumExts = mPilotAlbumExts;
        }
    }

    private void initView(View view) {

        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerview_albums);
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);

        // Sets where the refresh spinner settles; showNormalAlbumGuide zeroes this for a moment
        // and then restores it.
        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen
                .cloudalbum_srlayout_offset));
        // Inflated without attaching (last argument false); the header is added to the adapter
        // later.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_activity_main_head, (ViewGroup)
                view.findViewById(android.R.id.content), false);
        mContainer = view.findViewById(R.id.id_container);
    }

    @Override
    public void loading(boolean isLoadMore) {

    }

    @Override
    public void pending() {

    }

    @Override
    public void cleanPending() {
        // Ends the pull-to-refresh spinner once the presenter has finished a request.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public void errorToast(String message) {
        ToastUtils.display(getActivity(), message);
        // An error also drops any rename/delete mode, so the grid returns to its normal state.
        notifyLongClickItem();
    }

    @Override
    public void toast(int id) {
        ToastUtils.display(getActivity(), getString(id));
    }

    @Override
    public void onRefresh() {
        // The current connectivity is passed on to the presenter as its request flag.
        boolean isNetConnect = NetWorkUtils.isNetConnect(this.getContext());
        refreshData(isNetConnect);

        //下拉刷新时  将长按状态取消
        if (mAlbumDisplayAdapter != null) {
            // Always drops long-click mode, even when no item is in it.
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    public void refreshData(boolean isNetConnect) {
        // Does nothing before initData has created the presenter.
        if (mListPresenter != null) {
            mListPresenter.getCloudalbumList(isNetConnect);
        }
    }

    public void resetLongClickPosition() {
        if (mAlbumDisplayAdapter != null && mAlbumDisplayAdapter.getLongClickPosition() != -1) {
            // If the normal-album guide is on screen, it is marked seen and removed together with
            // the mode it was showing.
            if (mHighLightNormalAlbum != null && mHighLightNormalAlbum.isShowing()) {
                saveNormalAlbumGuideInfo(false);
                mHighLightNormalAlbum.remove();
            }
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setAlbumList(List<Album> albums) {
        // The contents are replaced in place so the adapter keeps the same list; a null or empty
        // delivery leaves an empty grid that still shows the footer tile.
        mAlbumDisplayAdapter.setIsShowFooterView(true);
        mAlbumList.clear();
        if (albums != null && !albums.isEmpty()) {
            this.mAlbumList.addAll(albums);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            // Both guide flags are checked along the way: this one here, and the normal-album flag
            // inside showDefaultAlbumGuide.
            if (isShowDefaultAlbumGuide() && ImUtil.isCurrentUser(mOwnerUri)) {
                showDefaultAlbumGuide();
            }
            // The id of the owner's portrait album is stored for later guide use. If there are
            // several, the last one in the list is kept.
            for (Album album : mAlbumList) {
                if (album.getCategory() == Album.CATEGORY_PORTRAIT && ImUtil.isCurrentUser(mOwnerUri)) {
                    savePortraitAlbumId(album.getAlbumId());
                }
            }
        } else {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCategorySpecialAlbumList(List<Album> portfolios) {
        mPortfoliosList.clear();
        // A null or empty list only clears the stored special albums and leaves the header as it
        // is.
        if (portfolios != null && !portfolios.isEmpty()) {
            if (isFistGetData) {
                isFistGetData = false;
                if (mGridSpacingItemCollection != null) {
                    // On the first non-empty delivery the no-header decoration is swapped for the
                    // header variant, so spacing allows for the header row.
                    mRecyclerView.removeItemDecoration(mGridSpacingItemCollection);
                }
                mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(getActivity(), true));
            }
            this.mPortfoliosList.addAll(portfolios);
            // The header is built once; later deliveries only refresh the pager over the updated
            // mPortfoliosList.
            if (mAlbumDisplayAdapter.getHeaderView() == null) {
                setupRecyclerViewHeader();
            } else {
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    private void setupRecyclerViewHeader() {

        mAlbumDisplayAdapter.addHeaderView(headerView);
        mViewPager = (ViewPager) headerView.findViewById(R.id.viewpager);
        CircleIndicator mIndicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
        mVolumeProgress = (VolumeProgressBar) headerView.findViewById(R.id.volumeProgress);
        ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

        if (mPortfoliosList != null && !mPortfoliosList.isEmpty()) {
            int count = mPortfoliosList.size();
            int numPager;
            // Ceiling division: 8 albums give 1 page, 9 give 2 and 17 give 3.
            numPager = count % PER_PAGE_COUNT == 0 ? count / PER_PAGE_COUNT : count / PER_PAGE_COUNT + 1;

            for (int i = 0; i < numPager; i++) {
                // Each page gets the full list and its page index.
                CloudalbumProfoliosFragment mFragment = new CloudalbumProfoliosFragment(mPortfoliosList, i);
                mFragment.setOwnerUri(mOwnerUri);
                mFragment.setOwnerType(mOwnerType);
                mFragments.add(mFragment);
            }

            mPagerAdapter = new ProfoliosPagerAdapter(getChildFragmentManager(), mFragments);
            setViewPagerHeight(mIndicator);
            mViewPager.setAdapter(mPagerAdapter);
            mIndicator.setViewPager(mViewPager);
            //收藏夹加载成功后 将相册里第一个item的spancount设置为2
            GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
            // Position 0 is the header, so it spans both columns and every album takes one column.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return position == 0 ? 2 : 1;
                }
            });
            mRecyclerView.setLayoutManager(manager);
        }
    }

    /**
     * Sizes the pager to one or two rows of quarter-width items and hides the page dots when
     * everything fits on one page; nothing happens if the fragment is detached.
     */
    private void setViewPagerHeight(CircleIndicator circleIndicator) {
        LinearLayout.LayoutParams mViewPagerParams = (LinearLayout.LayoutParams) mViewPager
                .getLayoutParams();

        if (getActivity() != null) {
            int mWindowWidth = DimenUtils.getWindowWidth(getActivity());
            // For example, a 1080 px wide window gives 270 px items, plus 21dp converted by
            // DimenUtils.dip2px (63 px at density 3) gives 333 px per row.
            int mItemWidth = mWindowWidth / 4;
            // Four or fewer albums fill one row (333 px in the example); more need two rows (666
            // px).
            if (mPortfoliosList.size() <= 4) {
                mViewPagerParams.height = mItemWidth + DimenUtils.dip2px(getActivity(), 21F);
            } else {
                mViewPagerParams.height = 2 * (mItemWidth + DimenUtils.dip2px(getActivity(), 21F));
            }

            // Eight or fewer albums fit on one page, so the indicator is hidden.
            if (mPortfoliosList.size() <= 8) {
                circleIndicator.setVisibility(View.GONE);
            }

            mViewPager.setLayoutParams(mViewPagerParams);
        }

    }

    @Override
    public void addAlbum(Album album) {
        // The create dialog does not auto-dismiss, so it is closed here once the presenter reports
        // success.
        if (mDialogAddAlbum != null && mDialogAddAlbum.isShowing()) {
            mDialogAddAlbum.dismiss();
        }
        // The new album goes right after the default, portrait and pilot albums; for example, with
        // [default, portrait, normalA] it lands at index 2, ahead of normalA.
        mAlbumList.add(getNormalAlbumListFirstPosition(), album);
        if (isShowNormalAlbumGuide() && ImUtil.isCurrentUser(mOwnerUri)) {
            // Setting the adapter again rebinds the grid before the guide looks for the second
            // item's view.
            mRecyclerView.setAdapter(mAlbumDisplayAdapter);
            mAlbumDisplayAdapter.notifyDataSetChanged();
            showNormalAlbumGuide();
        } else {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateAlbum(Album album) {
        int longClickPosition = mAlbumDisplayAdapter.getLongClickPosition();
        int curPosition = -1;
        // The album is matched by id. If no match is found, the row that was in long-click mode is
        // refreshed instead.
        if (album != null && !mAlbumList.isEmpty()) {
            for (int i = 0, lenth = mAlbumList.size(); i < lenth; i++) {
                if (album.getAlbumId().equals(mAlbumList.get(i).getAlbumId())) {
                    mAlbumList.set(i, album);
                    curPosition = i;
                    break;
                }
            }
            curPosition = curPosition != -1 ? curPosition : longClickPosition;
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            // With a header every album sits one adapter position later; index 3 becomes position
            // 4.
            if (mAlbumDisplayAdapter.getHeaderView() == null) {
                mAlbumDisplayAdapter.notifyItemChanged(curPosition);
            } else {
                mAlbumDisplayAdapter.notifyItemChanged(curPosition + 1);
            }
        }
        // A successful rename closes the edit dialog here, because it does not auto-dismiss.
        if (mDialogEditAlbum != null && mDialogEditAlbum.isShowing()) {
            mDialogEditAlbum.dismiss();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If a guide overlay was ever created, its flag is saved as seen so it is not shown again.
        if (mHighLightDefaultAlbum != null) {
            saveDefaultAlbumGuideInfo(false);
        }
        if (mHighLightNormalAlbum != null) {
            saveNormalAlbumGuideInfo(false);
        }
        if (mListPresenter != null) {
            mListPresenter.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAlbumDisplayAdapter != null) {
            // Leaving the screen also leaves rename/delete mode.
            notifyLongClickItem();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Photo-list results: a refreshAlbumList flag reloads everything, a missing album
            // means the album was deleted at album_position, and otherwise the returned title and
            // cover are copied onto the local entry.
            if (requestCode == 257) {
                if (data != null) {
                    Album album = data.getParcelableExtra("album");
                    int position = data.getIntExtra("album_position", -1);
                    if (data.getBooleanExtra("refreshAlbumList", false)) {
                        onRefresh();
                    } else if (album == null) {
                        //说明是删除相册
                        if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) {
                            mAlbumList.remove(position);
                            mAlbumDisplayAdapter.notifyDataSetChanged();
                        }
                    } else {
                        if (position >= 0 && mAlbumList != null && position < mAlbumList.size()) {
                            mAlbumList.get(position).setTitle(CommonUtils.valueOf(album.getTitle()));
                            // The cover is replaced only when the returned image has a non-empty
                            // source.
                            if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                                mAlbumList.get(position).setImage(album.getImage());
                            }
                            // A header shifts the adapter position by one, so index 2 is notified
                            // as position 3.
                            if (mAlbumDisplayAdapter.hasHeadView()) {
                                mAlbumDisplayAdapter.notifyItemChanged(position + 1);
                            } else {
                                mAlbumDisplayAdapter.notifyItemChanged(position);
                            }
                        }

                    }
                }
            } else if (requestCode == 16385) {
                // Portrait-screen results only trigger a full reload when asked to.
                if (data != null && data.getBooleanExtra("refreshAlbumList", false)) {
                    onRefresh();
                }
            }
        }
    }

    public ArrayList<Album> getAlbumList() {
        // Returns the live list, not a copy, so callers see and cause changes to the grid's data.
        return (ArrayList<Album>) mAlbumList;
    }

    public ArrayList<PilotAlbumExt> getPilotAlbumExts() {
        // Returns the live pilot-info list; the cast depends on the type of list the presenter
        // last supplied.
        return (ArrayList<PilotAlbumExt>) mPilotAlbumExts;
    }

    public void showAddAlbumDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View view = inflater.inflate(R.layout.cloudalbum_add_album, null);
        // The field always points at the newest dialog's tip, which is where setAddAlbumErrTip
        // writes presenter errors.
        tvAddDialogErrorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) view.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText editText = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new IDialogTextWatch(tvAddDialogErrorTips));
        tvTitleDialog.setText(R.string.cloudalbum_create_album);
        // autoDismiss(false) keeps the dialog open for validation; only Cancel or a successful
        // addAlbum closes it.
        mDialogAddAlbum = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvAddDialogErrorTips.setVisibility(View.GONE);
                        tvAddDialogErrorTips.setText("");
                        // A blank or whitespace-only title shows the tip in the dialog; otherwise
                        // the untrimmed text goes to the presenter, unlike rename, which trims.
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
                            tvAddDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                        } else {
                            mListPresenter.addAlbum(editText.getText().toString());
                        }
                    }
                })
                .autoDismiss(false)
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .show();
    }

    private void showEditAlbumDialog(final Album album) {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.cloudalbum_add_album, null);
        // The field always points at the newest rename dialog's tip, which setEditAlbumErrTip
        // writes to.
        tvEditDialogErrorTips = (TextView) view.findViewById(R.id.tv_error_tips);
        tvTitleDialog = (TextView) view.findViewById(R.id.tv_title);
        tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText editText = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new IDialogTextWatch(tvEditDialogErrorTips));
        // The field is pre-filled with the current title and the cursor is put at its end.
        if (!TextUtils.isEmpty(album.getTitle())) {
            CommonUtils.setTextWithEmotion(editText, album.getTitle());
            editText.setSelection(album.getTitle().length());
        }
        tvTitleDialog.setText(R.string.cloudalubm_rename);
        mDialogEditAlbum = new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .positiveText(android.R.string.ok)
                .negativeText(android.R.string.cancel)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        tvEditDialogErrorTips.setVisibility(View.GONE);
                        tvEditDialogErrorTips.setText("");
                        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
                            tvEditDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                            AccessibilityUtil.announceForAccessibility(tvEditDialogErrorTips, tvEditDialogErrorTips
                                    .getText().toString(), 0L);
                        } else {
                            if (album != null) {
                                // The trimmed title is sent, and the third argument is always null
                                // here; updateAlbum closes the dialog on success.
                                mListPresenter.editAlbum(album, editText.getText().toString().trim(), null);
                            } else {
                                ToastUtils.display(getActivity(), R.string.cloudalbum_rename_album_failure);
                            }
                        }
                    }
                })
                .positiveColorRes(R.color.color3)
                .negativeColorRes(R.color.color3)
                .autoDismiss(false)
                .show();

        if (mDialogEditAlbum != null) {
            // However the rename dialog closes, the album leaves long-click mode.
            mDialogEditAlbum.setOnDismissListener(new DismissListener());
        }
    }

    private void notifyLongClickItem() {
        int longClickPosition = mAlbumDisplayAdapter.getLongClickPosition();
        // Only a position inside the list is cleared, so -1 makes this a no-op that skips the
        // redraw.
        if (longClickPosition >= 0 && longClickPosition < mAlbumList.size()) {
            mAlbumDisplayAdapter.setLongClickPosition(-1);
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    private void showNormalAlbumGuide() {
        // Returns early unless the adapter holds more than one album, because the guide points at
        // the second item.
        swipeLayoutStopRefresh();
        if (mAlbumDisplayAdapter == null || mAlbumDisplayAdapter.getData() == null || mAlbumDisplayAdapter.getData()
                .size() <= 1) {
            return;
        }
        if (mSwipeLayout != null) {
            // Sets the spinner offset to zero while the guide is placed; it is restored at the end
            // of the delayed task.
            mSwipeLayout.setProgressViewOffset(true, 0, 0);
        }
        tempNormalAlbumListFirstPosition = 1;
        if (mAlbumDisplayAdapter.getHeaderView() != null) {
            tempNormalAlbumListFirstPosition++;
        }
        // Puts the second album (index 1) into long-click mode so its rename/delete controls show
        // under the guide.
        mAlbumDisplayAdapter.setLongClickPosition(1);
        mAlbumDisplayAdapter.notifyItemChanged(tempNormalAlbumListFirstPosition);
        // The 200 ms delay gives the rebind time to lay out the views. The child is taken by index
        // among the attached views, which matches the adapter position only when the grid is
        // scrolled to the top.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                View viewGuide;
                int target = mAlbumDisplayAdapter.getHeaderView() == null ? 1 : 2;
                viewGuide = target < mRecyclerView.getChildCount() ? mRecyclerView.getLayoutManager()
                        .getChildAt(target) : null;
                if (viewGuide != null) {
                    if (getActivity() == null) {
                        return;
                    }
                    mHighLightNormalAlbum = new HighLight(getActivity());
                    mHighLightNormalAlbum.addHighLight(viewGuide, R.layout.cloudalbum_layout_guide_normal_album, new
                            HighLight.OnPosCallback() {
                                @Override
                                public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight
                                        .MarginInfo marginInfo) {
                                    // The first guide layout is placed 90dp above the bottom
                                    // margin that HighLight supplies.
                                    int mGuideHeight = DimenUtils.dip2px(getActivity(), 90f);
                                    marginInfo.rightMargin = 0;
                                    marginInfo.bottomMargin = (bottomMargin - mGuideHeight);
                                }
                            }, null);
                    mHighLightNormalAlbum.addHighLight(viewGuide, R.layout.cloudalbum_layout_guide_tips, new HighLight
                                    .OnPosCallback() {
                                @Override
                                public void getPos(float rightMargin, float bottomMargin, RectF rectF, final HighLight
                                        .MarginInfo marginInfo) {
                                    marginInfo.rightMargin = 0;
                                    marginInfo.bottomMargin = 2;
                                    marginInfo.leftMargin = 0;
                                }
                            },
                            new HighLight.OnViewClickLintener() {
                                @Override
                                public void click() {
                                    // Tapping the tip marks the guide as seen, removes it and
                                    // leaves long-click mode.
                                    saveNormalAlbumGuideInfo(false);
                                    mHighLightNormalAlbum.remove();

                                    mAlbumDisplayAdapter.setLongClickPosition(-1);
                                    mAlbumDisplayAdapter.notifyDataSetChanged();
                                }
                            }
                    );
                    if (isAdded()) {
                        mHighLightNormalAlbum.show();
                    }
                }
                // Restores the spinner offset; a detached fragment can't read resources, so a
                // fixed 60 px is used instead.
                if (isAdded()) {
                    mSwipeLayout.setProgressViewOffset(true, 0, getResources()
                            .getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
                } else {
                    mSwipeLayout.setProgressViewOffset(true, 0, 60);
                }
            }
        }, 200);
    }

    /**
     * Used by the rename and delete dialogs, so closing either one leaves long-click mode.
     */
    class DismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyLongClickItem();
        }
    }

    private void showDeleteAbumDialog(final Album album) {
        new NDStandardDialogBuilder(getActivity())
                .content(String.format(getString(R.string.cloudalbum_sure_to_delete_album), CommonUtils.valueOf(album
                        .getTitle())))
                .addButton(new NDDialogButtonConfig(getString(R.string.imcommon_confirm)) {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                        // Only asks the presenter; the row is removed in setDeleteAlbum using
                        // tempLongClickPosition, which was set before this dialog opened.
                        mListPresenter.deleteAlbum(album.getAlbumId());
                        dialog.dismiss();
                    }
                })
                .addButton(new NDDialogButtonConfig(getString(android.R.string.cancel)) {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                        dialog.dismiss();
                    }
                }).show().setOnDismissListener(new DismissListener());

    }

    private void swipeLayoutStopRefresh() {
        if (mSwipeLayout != null && mSwipeLayout.isRefreshing()) {
            mSwipeLayout.setRefreshing(false);
        }
    }

    /**
     * A missing key reads as true, so each guide shows until it is saved as false.
     */
    public boolean isShowDefaultAlbumGuide() {
        final boolean value = SharedPreferenceUtil.getBooleanPreference(getActivity(), "guide_info",
                "is_show_defaultalbum_guide", true);
        return value;
    }

    public boolean isShowNormalAlbumGuide() {
        final boolean normal = SharedPreferenceUtil.getBooleanPreference(getActivity(), "guide_info",
                "is_show_normalalbum_guide", true);
        return normal;
    }

    public void saveDefaultAlbumGuideInfo(boolean isFirst) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), "guide_info",
                "is_show_defaultalbum_guide", isFirst);
    }

    public void saveNormalAlbumGuideInfo(boolean isFirst) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), "guide_info",
                "is_show_normalalbum_guide", isFirst);
    }

    /**
     * Overwrites the stored id each time, so the last portrait album in the list is the one kept.
     */
    public void savePortraitAlbumId(String albumId) {
        SharedPreferenceUtil.saveStringPreference(getActivity(), "guide_info",
                "get_portrait_album_id_guide", albumId);
    }

    public boolean hasNormalAlbum() {
        if (mAlbumList != null) {
            if (!mAlbumList.isEmpty()) {
                for (Album album : mAlbumList) {
                    // Null entries are skipped.
                    if (album != null && album.getCategory() == Album.CATEGORY_NORMAL) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public boolean isLongClickPositionEnable() {
        // True while some item is in rename/delete mode.
        return mAlbumDisplayAdapter != null && mAlbumDisplayAdapter.getLongClickPosition() != -1;
    }

    public int getNormalAlbumListFirstPosition() {
        // Counts the default, portrait and pilot albums. This count is the insertion index for
        // a newly created album.
        int postion = 0;
        // Special albums are counted anywhere in the list, not only at its start; [default,
        // normal, portrait] gives 2.
        if (mAlbumList != null && !mAlbumList.isEmpty()) {
            for (Album album : mAlbumList) {
                if (album != null && (album.getCategory() == Album.CATEGORY_DEFAULT || album
                        .getCategory() == Album.CATEGORY_PORTRAIT || album.getCategory() ==
                        Album.CATEGORY_PILOT)) {
                    postion++;
                }
            }
        }
        return postion;
    }

    /**
     * 当创建专辑  出现异常  对话框上出示文本提示
     */
    @Override
    public void setAddAlbumErrTip(String errmsg) {
        // Does nothing until an add dialog has been built; the message is also announced for
        // accessibility.
        if (tvAddDialogErrorTips != null) {
            tvAddDialogErrorTips.setVisibility(View.VISIBLE);
            tvAddDialogErrorTips.setText(errmsg);
            AccessibilityUtil.announceForAccessibility(tvAddDialogErrorTips, errmsg, 0L);
        }
    }

    /**
     * 当重命名对话框上  出现异常   弹出并更新提示
     */
    @Override
    public void setEditAlbumErrTip(String errmsg) {
        // Does nothing until a rename dialog has been built; the message is also announced for
        // accessibility.
        if (tvEditDialogErrorTips != null) {
            tvEditDialogErrorTips.setVisibility(View.VISIBLE);
            tvEditDialogErrorTips.setText(errmsg);
            AccessibilityUtil.announceForAccessibility(tvEditDialogErrorTips, errmsg, 0L);
        }
    }

    @Override
    public void setDeleteAlbum() {
        // If the stored index is out of range, no row is removed, but the grid is still redrawn
        // and the event still posted.
        if (tempLongClickPosition >= 0 && tempLongClickPosition < mAlbumList.size()) {
            mAlbumList.remove(tempLongClickPosition);
        }
        tempLongClickPosition = -1;
        if (mAlbumDisplayAdapter != null) {
            mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        // Posts an event so that listeners can force the timeline to refresh after an album is
        // deleted.
        EventBus.postEvent("action_force_refresh_timeline");

    }

    @Override
    public void onClick(View v) {
    }
}

/*
 * Shows the photos of an organization album in a two-column staggered grid and lets the user
 * download the whole album for offline use. onCreate reads the owner and album extras, then a
 * background Rx job resolves the owner and checks the local sync mark; when only an album id was
 * passed, it also loads the album from the local database or from the network.
 * initAfterAlbumAcquired then builds the toolbar, views and adapter and asks the presenter for
 * photos, and the presenter answers through the View callbacks such as setPhotoExtList and
 * loading. Album downloads go through CloudalbumSyncOperator, and progress comes back as
 * broadcasts that MyBroadcastReceiver turns into updates of the circular progress view and the
 * toolbar download item. mAlbumId, mCataLogId, the owner fields and the storage path together key
 * every sync database query.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.jakewharton.rxbinding.view.RxView;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.constant.exceptions.GetUserOrgNodeException;
import com.nd.module_cloudalbum.sdk.photo.AlbumService;
import com.nd.module_cloudalbum.sdk.share.ShareLinks;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncConstants;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncOperator;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncAlbumDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncMarkDao;
import com.nd.module_cloudalbum.sdk.sync.db.dao.CloudalbumSyncPhotoImageDao;
import com.nd.module_cloudalbum.sdk.sync.setting.SyncSettingPreferences;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.activity.CloudalbumPhotoInteractionActivity;
import com.nd.module_cloudalbum.ui.activity.CloudalbumUploadPhotoActivity;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;
import com.nd.module_cloudalbum.ui.adapter.org.OrgWorksAdapter_waterfall;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.constants.SortType;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgPhotoListPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoListPresenter;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.PermissionUtil;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ThemeUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.CustomCircleProgress;
import com.nd.module_cloudalbum.ui.widget.GridStaggeredSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.ImageCrop.UCropIntent;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialog;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

public class CloudalbumOrgPhotoListActivity extends CloudalbumAnalyzeActivity implements SwipeRefreshLayout.OnRefreshListener
        , View.OnClickListener, RadioGroup.OnCheckedChangeListener, CloudalbumSyncConstants, CloudalbumOrgPhotoListPresenter.View {
    /**
     * Request code for the photo picker; onActivityResult only acts on it when a single photo path
     * comes back.
     */
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 0x102;
    /**
     * Request code for the upload screen opened for non-portrait albums after picking a photo.
     */
    private static final int REQUEST_CODE_UPLOAD_PHOTO = 0x103;
    /**
     * 图片列表
     */
    public static final int REQUEST_CODE_PHOTO_LIST = 0x101;

    /**
     * Intent extra keys shared with callers; EXTRA_ALBUM and EXTRA_ALBUM_POSITION are also written
     * back in setFinishResult.
     */
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_ALBUM_ID = "album_id";
    public static final String EXTRA_ALBUM_CATALOG_ID = "album_catalog_id";
    public static final String EXTRA_PILOT_ALBUM_INFO = "pilot_album_info";

    public static final String EXTRA_ALBUM_POSITION = "album_position";    //相册位置
    public static final String EXTRA_ALBUM_PHOTO_NUM = "album_PHOTO_NUM";    //相册的图片数量
    public static final String EXTRA_PHOTOID_PORTRAIT = "album_photoid_portrait";
    /**
     * Holds the Rx subscriptions of this screen so that onDestroy can unsubscribe them together;
     * it is created in onCreate only after the intent passes validation.
     */
    private CompositeSubscription mObservers;
    private Album mAlbum;
    private String mAlbumId;
    /**
     * Stays -1 when no catalog id extra is given, and is then passed as the string "-1" to every
     * sync query.
     */
    private long mCataLogId = -1;
    /**
     * Photo count taken from the launch extra, the local photo table or the server interaction
     * data, depending on how the album was obtained.
     */
    private long mPhotoNum;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private SortType mSortType;
    /**
     * The same list instance is handed to the adapter in initData; setPhotoExtList refills it in
     * place instead of replacing the field.
     */
    private final ArrayList<PhotoExt> mData = new ArrayList<>();
    private OrgWorksAdapter_waterfall mAdapter;
    private Toolbar mToolbar;
    private Dialog mDlgMoreMenu;
    private CustomCircleProgress mPrDown;
    private ImageButton mToolBarIb;
    private TextView mToolbarTv;
    private View mLlDelete;
    private LinearLayout mEmptyView;
    private SwipeRefreshLayout mEmptySwipeLayout;
    private LinearLayout bnMultiDelete;
    private LinearLayout bnMultiDownload;

    private CloudalbumOrgPhotoListPresenter mBusinessPhotoListPresenter;
    /**
     * Starts true, so the first loading call on the list layout turns the spinner off; onRefresh
     * sets it again for each pull.
     */
    private boolean mIsRefresh = true;
    private MaterialDialog mProgressDlg;
    private View mToolbarDivider;
    private MyBroadcastReceiver mMyBroadcastReceiver;
    /**
     * Set by checkDownState and cleared by the first onCreateOptionsMenu that restores a running
     * download, so that restore happens at most once.
     */
    private boolean mIsFistIn;
    private View mShowMoreView;
    private NDStandardDialog mDialog;
    private Capacity mCapacity;
    private NDStandardDialog mCapacityAlbumDialog;
    private int mPosition;
    /**
     * Set when the photo-detail screen returns a changed album; setFinishResult then reports the
     * album back to the caller.
     */
    private boolean mIsAlbumChanged;
    private AlbumInteraction mAlbumInteraction;

    private TextView tvAddPhoto;
    private PilotAlbumExt mPilotAlbumExt;
    /**
     * Set when a child screen asks for the album list to be reloaded; setFinishResult checks it
     * before mIsAlbumChanged.
     */
    private boolean mRefreshAlbumList;
    private MenuItem mMenu_down;
    private StaggeredGridLayoutManager mStaggeredGridLayoutManager;

    /**
     * 是否已经下载
     */
    private boolean mIsDowned;
    /**
     * 记录相册下载状态
     */
    private int mAlbumSyncState;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only a non-empty album id is saved; an album passed as a parcel without an id leaves
        // nothing in the bundle.
        if (!TextUtils.isEmpty(this.mAlbumId)){
            outState.putString(EXTRA_ALBUM_ID, this.mAlbumId);
        }
        super.onSaveInstanceState(outState);
    }

    public CloudalbumOrgPhotoListActivity() {
        // Photos are sorted by time by default; initView assigns the same value again.
        mSortType = SortType.ByTime;
    }

    /**
     * 检查下载状态
     */
    private void checkDownState() {
        // Arms the one-time progress restore in onCreateOptionsMenu with a snapshot of the current
        // album download state.
        mIsFistIn = true;
        mAlbumSyncState = CloudalbumSyncOperator.getAlbumSyncState(mAlbumId, Long.toString(mCataLogId)
                , getAlbumOwner(), ImUtil.getCurrentUidStr(), AlbumStorageHelper.getStoragePath());
    }

    /**
     * Opens the list for an album that is already loaded; nothing happens when the context or
     * owner is null, and the album's photo count is overwritten with photoNum before it is
     * parceled.
     */
    public static final void launch(Context context, Album albumInfo, long categoryId, long photoNum,int position,AlbumOwner owner) {
        if(context!=null && owner!=null){
            Intent intent = new Intent(context, CloudalbumOrgPhotoListActivity.class);
            intent.putExtra("cloudalbum_key_owner_uri",owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type",owner.getType());
            albumInfo.setPhotosNum(photoNum);
            intent.putExtra(EXTRA_ALBUM, albumInfo);
            intent.putExtra(EXTRA_ALBUM_CATALOG_ID, categoryId);
            intent.putExtra(EXTRA_ALBUM_PHOTO_NUM, photoNum);
            intent.putExtra(EXTRA_ALBUM_POSITION, position);
            // SINGLE_TOP reuses this activity when it is already at the top of the task instead of
            // stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the list from an album id only; onCreate then fetches the album itself, either from
     * the local download or from the server.
     */
    public static final void launch(Context context, String albumId, long cataLogId,AlbumOwner owner) {
        if(context!=null && owner!=null){
            Intent intent = new Intent(context, CloudalbumOrgPhotoListActivity.class);

            intent.putExtra("cloudalbum_key_owner_uri",owner.getUri());
            intent.putExtra("cloudalbum_key_owner_type",owner.getType());

            intent.putExtra(EXTRA_ALBUM_ID, albumId);
            intent.putExtra(EXTRA_ALBUM_CATALOG_ID, cataLogId);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadcastReceiver() {
        // These five actions are exactly the ones MyBroadcastReceiver maps to a display type; the
        // receiver is unregistered in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("sync.ACTION_START");
        myIntentFilter.addAction("sync.ACTION_SYNCING");
        myIntentFilter.addAction("sync.ACTION_CANCEL");
        myIntentFilter.addAction("sync.ACTION_PRE_COMPELETE");
        myIntentFilter.addAction("sync.ACTION_COMPELETED");
        mMyBroadcastReceiver = new MyBroadcastReceiver();
        registerReceiver(mMyBroadcastReceiver, myIntentFilter);
    }

    /**
     * Chooses what the calling screen receives: a list-refresh flag when a child screen asked for
     * it, a list-refresh flag when a pilot album changed, or the position and updated album for
     * other changed albums; with no change no result is set here.
     */
    private void setFinishResult() {
        if (mAlbum == null) return;
        Intent i = new Intent();
        if (mRefreshAlbumList) {
            i.putExtra("refreshAlbumList", true);
            setResult(RESULT_OK, i);
        } else if (mIsAlbumChanged) {
            if (mAlbum.getCategory() == Album.CATEGORY_PILOT) {
                i.putExtra("refreshAlbumList" , true);
                setResult(RESULT_OK, i);
            } else {
                i.putExtra(EXTRA_ALBUM_POSITION, mPosition);
                i.putExtra(EXTRA_ALBUM, mAlbum);
                setResult(RESULT_OK, i);
            }
        }
    }

    private void setToolBarTitle() {
        // A missing album or an empty title leaves the toolbar title empty.
        if (mAlbum != null && !TextUtils.isEmpty(mAlbum.getTitle())) {
            String title = mAlbum.getTitle();

            // The default album shows the default-album name, but because it is not a portrait
            // album the emoji decoding below still applies to it.
            if (this.mAlbum.getCategory() == Album.CATEGORY_DEFAULT) {
                title = getString(R.string.cloudalbum_default_album);
            }
            //如果是化身相册
            if (this.mAlbum.getCategory() == Album.CATEGORY_PORTRAIT) {
                // For another user's portrait album the title is set later, when getUserRealName
                // delivers the name; until then the current title stays.
                if (!ImUtil.isCurrentUser(mOwnerUri)) {
                    getUserRealName();
                } else {
                    mToolbar.setTitle(getString(R.string.cloudalbum_portrait_all_my_portraits));
                }
            } else {
                SpannableString spTitle = new SpannableString(title);
                // The same 18 dp pixel size is used as both emoji width and height, so emoji in
                // the title scale with the screen density.
                int emojiSize = DimenUtils.dip2px(this, 18);
                EmotionManager.getInstance().decode(spTitle, emojiSize, emojiSize);
                mToolbar.setTitle(spTitle);
            }
        } else {
            mToolbar.setTitle("");
        }
    }

    /**
     * 获取相册所有者的用户真实姓名
     */
    private void getUserRealName() {
        // The lookup runs on the schedulers that RxUtil.applySchedulers supplies; an error falls
        // back to the raw album title, and an empty name leaves the title unchanged.
        Subscription s = ImUtil.getDisplayUserNameByIdRx(mOwnerUri)
                .compose(RxUtil.<String>applySchedulers())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mToolbar.setTitle(mAlbum.getTitle());

                    }

                    @Override
                    public void onNext(String s) {
                        onRealNameLoaded(s);
                    }

                    public void onRealNameLoaded(String userName) {
                        if (!TextUtils.isEmpty(userName)) {
                            String title = String.format(getString(R.string.cloudalbum_portrait_other_portrait), userName);
                            mToolbar.setTitle(title);
                        }
                    }
                });
        // Added to mObservers so that a lookup still pending when the screen closes is cancelled
        // in onDestroy.
        mObservers.add(s);
    }

    private void initToolBar() {
        // mToolbar must be found before setToolBarTitle runs, because that method writes the title
        // straight into it.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbarDivider = findViewById(R.id.toolbar_divider);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar's own title is hidden because setToolBarTitle sets the title on the
        // toolbar view directly.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setToolBarTitle();
        // Copies the toolbar title into the activity title; for another user's portrait album this
        // is still the earlier title, because the name arrives later.
        setTitle(mToolbar.getTitle());
    }

    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recycleView);

        // Item changes are not expected to resize the RecyclerView itself, which lets it skip a
        // full relayout on adapter updates.
        mRecyclerView.setHasFixedSize(true);

        GridStaggeredSpacingItemDecoration itemDecoration =
                new GridStaggeredSpacingItemDecoration(this, 2, true);
        mRecyclerView.addItemDecoration(itemDecoration);

        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        mSwipeLayout.setRefreshing(false);
        mSortType = SortType.ByTime;

        //批量功能
        bnMultiDelete = (LinearLayout) findViewById(R.id.ll_delete);
        bnMultiDownload = (LinearLayout) findViewById(R.id.ll_download);

        bnMultiDelete.setOnClickListener(this);
        bnMultiDownload.setOnClickListener(this);

        // The empty state has its own SwipeRefreshLayout so the user can still pull to refresh
        // while the photo list is hidden; both layouts call onRefresh.
        mEmptySwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_empty_container);
        mEmptySwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mEmptySwipeLayout.setOnRefreshListener(this);
        mEmptySwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
        mEmptySwipeLayout.setRefreshing(false);
        mEmptyView = (LinearLayout) findViewById(R.id.empty_view);
        mEmptyView.setVisibility(View.GONE);

        //下载进度
        mPrDown = (CustomCircleProgress) findViewById(R.id.pr_down);

        //点击后停止下载，或重新开始下载
        RxView.clicks(mPrDown)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        if (mPrDown.getStatus() == CustomCircleProgress.Status.Starting) {
                            dispatchViewWhenDownloadCancel();
                            cancelAlbumSync();
                        } else {
                            mPrDown.setStatus(CustomCircleProgress.Status.Starting);
                            startAlbumSync();
                        }
                    }
                });
    }

    private void initData() {
        // mAlbum is non-null here because initAfterAlbumAcquired only calls this method after that
        // check.
        mAdapter = new OrgWorksAdapter_waterfall(this, mData, mAlbum, mCataLogId, mPhotoNum,getAlbumOwner());
        // setViewType attaches the staggered layout manager and the adapter before the adapter is
        // set again on the next line.
        setViewType();
        mRecyclerView.setAdapter(mAdapter);

        mBusinessPhotoListPresenter = new CloudalbumOrgPhotoListPresenterImpl(this);

        // An album without an id gets the empty view and no presenter requests.
        if (this.mAlbum.getAlbumId() == null) {
            setEmptyView(true, null);
        } else {
            // Requests the photo list sorted by time, newest first; the result arrives through
            // setPhotoExtList or setErrorView.
            mBusinessPhotoListPresenter.getPhotoExtList(mAlbum, mCataLogId, mAlbum.getAlbumId(), OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);
            if (CommonUtils.isNetworkConnected(this)) {
                // The capacity is only fetched when online; without it, doDown shows no download
                // dialog.
                mBusinessPhotoListPresenter.getAlbumCapacity(this.mAlbum.getAlbumId());
            }
        }

        // Keeps a local like count in step with the praise toggle: checked adds one and unchecked
        // subtracts one, and the callback always returns true.
        mAdapter.setOnPraiseItemCheckListener(new WorksAdapter.OnInteractionItemCheckListener() {
            @Override
            public boolean onItemCheck(boolean isChecked) {
                // Created lazily because the id-only launch path may leave the interaction null
                // when the server returns none.
                if (mAlbumInteraction == null) {
                    mAlbumInteraction = new AlbumInteraction();
                }

                if (isChecked) {
                    mAlbumInteraction.setLike(mAlbumInteraction.getLike() + 1);
                } else {
                    mAlbumInteraction.setLike(mAlbumInteraction.getLike() - 1);
                }
                return true;
            }

            @Override
            public void onPostPraise(String userId, PraiseAction action, final PhotoExt photoExt, String albumId) {
                if (mBusinessPhotoListPresenter != null) {

                    mBusinessPhotoListPresenter.postPraise(userId,action,photoExt,albumId);
                }
            }

            @Override
            public void toAlbumCommentPage(PhotoExt photoExt) {
                AlbumOwner owner = getAlbumOwner();
                // Request code 2002 is handled in onActivityResult, which reloads the list when
                // comments changed.
                CloudalbumPhotoInteractionActivity.startForResult(CloudalbumOrgPhotoListActivity.this,owner.getUri(),owner.getType(),photoExt.getPhoto(), 2002);
            }

            @Override
            public void onDownloadPhoto(PhotoExt photoExt) {
                downloadPhoto(photoExt);
            }
        });

        mAdapter.setUpdatePhotoListener(new OrgWorksAdapter_waterfall.OnUpdatePhotoListener() {
            @Override
            public boolean onClickUpdatePhotoTip(final View view) {
                final Context context = CloudalbumOrgPhotoListActivity.this;
                if (SyncSettingPreferences.getsInstance().isAutoSyncEnable()) {
                    if (SyncUtil.isUseMobileNetwork(context)
                            && !SyncSettingPreferences.getsInstance().isAutoSyncAllowMobileNetworkEnable()) {
                        showSyncConfirmDialog(context, view);
                    }
                } else {
                    if (SyncUtil.isUseMobileNetwork(context)) {
                        showSyncConfirmDialog(context, view);
                    } else {
                        view.setVisibility(View.GONE);
                        startDown();
                        //通知相册列表刷新列表数据
                        EventBus.postEvent("need_refresh_business_list_when_resume");
                    }
                }
                // Always reports the tap as handled.
                return true;
            }
        });

        // Cleared so that only a change reported after this point makes setFinishResult return the
        // album.
        mIsAlbumChanged = false;
        // Must run before the options menu is built, since onCreateOptionsMenu reads the flag and
        // state set here.
        checkDownState();
    }

    private void showSyncConfirmDialog(Context context, final View view) {
        // Confirming hides the update tip, starts the download and asks the album list to refresh
        // on resume; Cancel only closes the dialog. The dialog is kept in mDialog, which
        // showUseDataDialog also uses.
        mDialog = new NDStandardDialogBuilder(context)
                .content(getString(R.string.cloudalbum_business_use_data_hint))
                .addButton(new NDDialogButtonConfig(getString(R.string.cloudalbum_confirm)) {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                        dialog.dismiss();
                        view.setVisibility(View.GONE);
                        startDown();
                        //通知相册列表刷新列表数据
                        EventBus.postEvent("need_refresh_business_list_when_resume");
                    }
                })
                .addButton(new NDDialogButtonConfig(getString(android.R.string.cancel)) {
                    @Override
                    public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                        dialog.dismiss();
                    }
                }).build();

        mDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_org_photolist);
        Intent intent = getIntent();
        // The owner uri and type are read first because every AlbumOwner built by getAlbumOwner
        // depends on them.
        if(intent!=null){
            mOwnerUri = intent.getStringExtra("cloudalbum_key_owner_uri");
            mOwnerType = intent.getStringExtra("cloudalbum_key_owner_type");
        }

        // Validation happens before the receiver is registered and before mObservers is created;
        // onDestroy null-checks both fields, so finishing here is handled.
        if(!IsContainImplemented(intent)){
            ToastUtils.display(CloudalbumOrgPhotoListActivity.this, R.string.cloudalbum_err_invalid_album_id);
            finish();
            return;
        }

        // 注册广播接收器
        registerBroadcastReceiver();
        mObservers = new CompositeSubscription();

        // User id and storage path are captured once as finals for the background jobs below.
        final String userId = String.valueOf(ImUtil.getCurrentUid());
        final String dbDirName = AlbumStorageHelper.getStoragePath();
        // Without an Album parcel the album must be fetched from the id and catalog id extras.
        if (!(intent.getParcelableExtra(EXTRA_ALBUM) instanceof Album) ) {
            if(intent.hasExtra(EXTRA_ALBUM_ID) && intent.hasExtra(EXTRA_ALBUM_CATALOG_ID)){
                this.mAlbumId = intent.getStringExtra(EXTRA_ALBUM_ID);
                this.mCataLogId = intent.getLongExtra(EXTRA_ALBUM_CATALOG_ID, -1L);
            }else {
                // Without both the id and catalog id extras, onCreate stops here and no loading or
                // view setup starts.
                return;
            }

            // On error the screen closes, with a toast only when the owner's org node could not be
            // resolved. On success the UI is built, and for a downloaded album the presenter is
            // asked about its sync status.
            Subscriber<Boolean> subscriber2 = new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof GetUserOrgNodeException) {
                        ToastUtils.display(getContext(), R.string.cloudalbum_get_user_node_info_failure);
                    }
                    finish();
                }

                @Override
                public void onNext(Boolean hasSyncMark) {
                    initAfterAlbumAcquired();
                    if (hasSyncMark) { //是否有标记(已下载)
                        mBusinessPhotoListPresenter.getIsOpenSync(mCataLogId, mAlbum);
                    }
                }
            };
            // Added before subscribing so that onDestroy also cancels a load that has not
            // finished.
            mObservers.add(subscriber2);
            final Context activity = this;

            // The work runs wherever RxUtil.applySchedulers places it; it writes mOwnerUri,
            // mAlbum, mPhotoNum and mAlbumInteraction, which the subscriber reads after onNext.
            Observable
                    .create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            try {
                                // An empty owner uri is replaced with the current user's org node
                                // id; if that lookup throws, a GetUserOrgNodeException is reported
                                // and nothing else is loaded.
                                if (TextUtils.isEmpty(mOwnerUri)) {
                                    try {
                                        mOwnerUri = ImUtil.getOrgNodeId();
                                    } catch (Exception e) {
                                        subscriber.onError(new GetUserOrgNodeException());
                                        subscriber.onCompleted();
                                        return;
                                    }
                                }
                                AlbumOwner owner = getAlbumOwner();
                                // 检查本地是否已下载
                                boolean hasSyncMark = CloudalbumSyncMarkDao.hasAlbumSyncMark(
                                        activity, mAlbumId, String.valueOf(mCataLogId)
                                        , owner, userId, dbDirName);
                                // A downloaded album is read from the local database, and its
                                // photo count is taken from the local photo table instead of the
                                // server.
                                if (hasSyncMark) { //存在 从本地获取
                                    mAlbum = CloudalbumSyncAlbumDao.queryAlbum(activity, mAlbumId,
                                            String.valueOf(mCataLogId), true,
                                            owner, userId, dbDirName);
                                    mAlbumInteraction = new AlbumInteraction();
                                    mPhotoNum = CloudalbumSyncPhotoImageDao.queryPhotoSize(
                                            activity.getApplicationContext(), mAlbumId
                                            , owner, userId, dbDirName);
                                    mAlbum.setPhotosNum(mPhotoNum);
                                    mAlbumInteraction.setPhoto(mPhotoNum);
                                    mAlbumInteraction.setAlbumId(mAlbumId);
                                } else if (CommonUtils.isNetworkConnected(activity)) { //不存在 从网络请求
                                    // Fetches the album from the server only when no local copy
                                    // exists and the device is online.
                                    mAlbum = AlbumService.fetchAlbum(mAlbumId, "5", String.valueOf(mCataLogId), owner);
                                    // A missing album finishes the screen; onNext still fires with
                                    // mAlbum null, so initAfterAlbumAcquired also shows the
                                    // load-failure toast.
                                    if (mAlbum == null) { //相册不存在
                                        runOnUiThread(new Runnable() {
                                            public void run() {
                                                finish();
                                            }
                                        });
                                    } else {
                                        mAlbumInteraction = AlbumService.getAlbumInteraction(mAlbumId, owner);
                                        // Without interaction data the photo count stays at its
                                        // current value, 0 unless set earlier.
                                        if (mAlbumInteraction != null) {
                                            mPhotoNum = mAlbumInteraction.getPhoto();
                                        }
                                        mAlbum.setPhotosNum(mPhotoNum);
                                    }
                                } else {
                                    // Offline with no local copy, the screen finishes, and the
                                    // null album also triggers the failure toast in
                                    // initAfterAlbumAcquired.
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            finish();
                                        }
                                    });
                                }
                                subscriber.onNext(hasSyncMark);
                            } catch (Exception e) {
                                // Any exception from the database or network calls reaches
                                // onError, which closes the screen on this path.
                                subscriber.onError(e);
                            } finally {
                                subscriber.onCompleted();
                            }
                        }
                    })
                    .compose(RxUtil.<Boolean>applySchedulers())
                    .subscribe(subscriber2);
        } else {
            // With the album passed in, only the sync mark still has to be checked in the
            // background.
            mAlbum = intent.getParcelableExtra(EXTRA_ALBUM);
            mAlbumId = mAlbum.getAlbumId();
            mPosition = intent.getIntExtra(EXTRA_ALBUM_POSITION, -1);
            if (intent.getParcelableExtra(EXTRA_PILOT_ALBUM_INFO) != null) {
                mPilotAlbumExt = intent.getParcelableExtra(EXTRA_PILOT_ALBUM_INFO);
            }

            if (intent.hasExtra(EXTRA_ALBUM_CATALOG_ID)) {
                // Falls back to -1 when the extra is present but not a long.
                mCataLogId = intent.getLongExtra(EXTRA_ALBUM_CATALOG_ID, -1);
            }

            if (intent.hasExtra(EXTRA_ALBUM_PHOTO_NUM)) {
                mPhotoNum = intent.getLongExtra(EXTRA_ALBUM_PHOTO_NUM, 0L);
            }
            // Unlike the id-only path, an error here still builds the UI, because an album is
            // already available.
            Subscriber<Boolean> subscriber1 = new Subscriber<Boolean>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (e instanceof GetUserOrgNodeException) {
                        ToastUtils.display(getContext(), R.string.cloudalbum_get_user_node_info_failure);
                    }
                    initAfterAlbumAcquired();
                }

                @Override
                public void onNext(Boolean hasSyncMark) {
                    initAfterAlbumAcquired();
                    // Example: a downloaded album with a pending upgrade while auto sync is off
                    // gives true && (false || false) = false, so no sync status request is made.
                    boolean checkMark = hasSyncMark && (!mAlbum.isHasUpgrade() || SyncSettingPreferences.getsInstance().isAutoSyncEnable());
                    if (checkMark) { //是否有标记(已下载) 有无更新 自动同步是否开启
                        mBusinessPhotoListPresenter.getIsOpenSync(mCataLogId, mAlbum);
                    }
                }

            };
            mObservers.add(subscriber1);

            final Context activity = this;

            Observable
                    .create(new Observable.OnSubscribe<Boolean>() {
                        @Override
                        public void call(Subscriber<? super Boolean> subscriber) {
                            try {
                                if (TextUtils.isEmpty(mOwnerUri)) {
                                    try {
                                        mOwnerUri = ImUtil.getOrgNodeId();
                                    } catch (Exception e) {
                                        subscriber.onError(new GetUserOrgNodeException());
                                        subscriber.onCompleted();
                                        return;
                                    }
                                }
                                AlbumOwner owner = getAlbumOwner();
                                // Emits only the sync mark result; the album itself came from the
                                // intent.
                                subscriber.onNext(CloudalbumSyncMarkDao.hasAlbumSyncMark(
                                        activity, mAlbumId, String.valueOf(mCataLogId)
                                        , owner, userId, dbDirName));
                            } catch (Exception e) {
                                subscriber.onError(e);
                            } finally {
                                subscriber.onCompleted();
                            }
                        }
                    })
                    .compose(RxUtil.<Boolean>applySchedulers())
                    .subscribe(subscriber1);
        }
    }

    /**
     * This accepts a non-empty album id extra, an album parcel with a non-empty id, or an album
     * parcel of category 4, even with no id. The category-4 test is only reached when the id
     * checks fail.
     */
    private boolean IsContainImplemented(Intent intent) {
        if (intent != null &&
                (!TextUtils.isEmpty(intent.getStringExtra(EXTRA_ALBUM_ID))
                        || (intent.getParcelableExtra(EXTRA_ALBUM) != null && !TextUtils.isEmpty(((Album) intent.getParcelableExtra(EXTRA_ALBUM)).getAlbumId())))
                || (intent != null && intent.getParcelableExtra(EXTRA_ALBUM) != null && ((Album) intent.getParcelableExtra(EXTRA_ALBUM)).getCategory() == Album.CATEGORY_PILOT))//试点相册
        {
            return true;
        }

        return false;
    }

    private void initAfterAlbumAcquired() {
        // This is reached with mAlbum null when the server reported no album or the device was
        // offline without a local copy.
        if (mAlbum == null) {
            // 没有可用相册信息，退出
            ToastUtils.display(this, R.string.cloudalbum_err_load_album_failure);
            finish();
            return;
        } else {
            // The order matters: initView needs the toolbar divider that setEmptyView uses, and
            // initData needs the RecyclerView and swipe layouts from initView.
            initToolBar();
            initView();
            initData();
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super finishes the activity, so the caller receives it.
        setFinishResult();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cloudalbum_menu_org_photo_list, menu);

        // The download item is kept so that later download callbacks can change its icon and
        // visibility.
        mMenu_down = menu.findItem(R.id.menu_business_down);

        ThemeUtils.setMenuIconFromSkin(menu.findItem(R.id.menu_business_more), R.drawable.general_top_icon_more);

        dispatchSyncBtnBySyncState();

        // Runs on the first menu build after checkDownState found a download in progress: it shows
        // the progress view as running and hides the download item in its place.
        if (mIsFistIn && (mAlbumSyncState == 1 || mAlbumSyncState == 2
                || mAlbumSyncState == 3)) {
            mIsFistIn = false;
            mIsDowned = true;
            mPrDown.setVisibility(View.VISIBLE);
            mPrDown.setStatus(CustomCircleProgress.Status.Starting);
            if (mMenu_down != null) {
                mMenu_down.setVisible(false);
            }
            setToolBarMargin(mToolbar);
        } else {
            refreshMenu();
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * 根据下载状态分发按钮
     */
    public void dispatchSyncBtnBySyncState() {
        // An album counts as downloaded when the sync mark table holds a non-empty sync version
        // for it; the icon is chosen from that.
        String userId = String.valueOf(ImUtil.getCurrentUid());
        String dbDirName = AlbumStorageHelper.getStoragePath();
        boolean isDowned = !TextUtils.isEmpty(CloudalbumSyncMarkDao.queryAlbumSyncVer(
                this, mAlbumId, String.valueOf(mCataLogId)
                , getAlbumOwner(), userId, dbDirName));
        // The menu may not have been captured yet when a sync broadcast calls this method, so the
        // item is looked up on the toolbar.
        if (mMenu_down == null) {
            mMenu_down = mToolbar.getMenu().findItem(R.id.menu_business_down);
        }

        int iconRes;
        if (isDowned) {
            iconRes = R.drawable.cloudalbum_icon_sync_download_completed;
        } else {
            iconRes = R.drawable.cloudalbum_icon_sync_download;
        }
        if (mMenu_down != null) {
            mMenu_down.setIcon(iconRes);
        }
    }

    /**
     * 刷新下载按钮状态
     */
    public void refreshMenu() {
        if (mMenu_down == null) {
            mMenu_down = mToolbar.getMenu().findItem(R.id.menu_business_down);
        }

        if (mIsDowned) {
            mPrDown.setVisibility(View.INVISIBLE);
            if (mMenu_down != null) {
                mMenu_down.setVisible(true);
            }
        }
        setToolBarMargin(mToolbar);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Captures the download item if onCreateOptionsMenu has not, and returns true so the menu
        // is shown.
        super.onPrepareOptionsMenu(menu);
        if (mMenu_down == null) {
            mMenu_down = menu.findItem(R.id.menu_business_down);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Back navigation from the toolbar goes through onBackPressed so the result for the
            // caller is set first.
            onBackPressed();
        } else if (id == R.id.menu_business_down) {
            if (this.mData != null) {
                // A download always needs the network; offline only a toast is shown.
                if (!CommonUtils.isNetworkConnected(this)) {
                    ToastUtils.display(this, R.string.cloudalbum_net_warn_no_network);
                    return super.onOptionsItemSelected(item);
                } else {
                    AlbumOwner owner = getAlbumOwner();
                    String userId = String.valueOf(ImUtil.getCurrentUid());
                    String dbDirName = AlbumStorageHelper.getStoragePath();
                    boolean isDowned = CloudalbumSyncMarkDao.hasAlbumSyncMark(
                            this, mAlbumId, String.valueOf(mCataLogId), owner, userId, dbDirName);
                    // An album that is not yet downloaded goes through the capacity dialog; a
                    // downloaded one only goes through the mobile data check before restarting the
                    // sync.
                    showUseDataDialog(!isDowned);
                }
            }
        } else if (id == R.id.menu_business_more) {

            showMoreMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter, cancels pending Rx jobs and unregisters the sync receiver; each
        // step is null-checked because onCreate can finish before creating them.
        super.onDestroy();
        if (mBusinessPhotoListPresenter != null) {
            mBusinessPhotoListPresenter.onDestroy();
        }
        if(mObservers!=null){
            mObservers.unsubscribe();
        }

        if (mMyBroadcastReceiver != null) {
            unregisterReceiver(mMyBroadcastReceiver);
        }
    }

    public void showMoreMenu() {
        //分享和删除菜单
        if (mDlgMoreMenu == null) {
            mShowMoreView = LayoutInflater.from(this).inflate(R.layout.cloudalbum_menu_org_photo, null);

            mLlDelete = mShowMoreView.findViewById(R.id.ll_delete);
            mShowMoreView.findViewById(R.id.rl_photodetail_menu).setOnClickListener(this);
            mShowMoreView.findViewById(R.id.tv_share).setOnClickListener(this);
            mShowMoreView.findViewById(R.id.tv_delete).setOnClickListener(this);
            mShowMoreView.findViewById(R.id.tv_cancel).setOnClickListener(this);

            mDlgMoreMenu = new Dialog(this, R.style.CloudAlbumCustomDialog);
            mDlgMoreMenu.setCancelable(true);
            // The dialog is shown before its width and content are set; the window attributes are
            // then set to the full display width.
            mDlgMoreMenu.show();

            Window window = mDlgMoreMenu.getWindow();
            window.setWindowAnimations(R.style.PopupAnimation);
            WindowManager manager = window.getWindowManager();
            Display display = manager.getDefaultDisplay();

            android.view.WindowManager.LayoutParams params = mDlgMoreMenu.getWindow().getAttributes();
            params.width = display.getWidth();
            mDlgMoreMenu.getWindow().setAttributes(params);
            mDlgMoreMenu.setContentView(mShowMoreView);

        } else {
            if (mDlgMoreMenu.isShowing()) {
                mDlgMoreMenu.dismiss();
            }
            mDlgMoreMenu.show();
        }
        // The delete row is re-evaluated on every open and is only visible when the album
        // currently has a local download.
        if (mLlDelete != null) {
            AlbumOwner owner = getAlbumOwner();
            String userId = String.valueOf(ImUtil.getCurrentUid());
            String dbDirName = AlbumStorageHelper.getStoragePath();
            boolean isDowned = CloudalbumSyncMarkDao.hasAlbumSyncMark(
                    this, mAlbumId, String.valueOf(mCataLogId), owner, userId, dbDirName);
            if (isDowned) {
                mLlDelete.setVisibility(View.VISIBLE);
            } else {
                mLlDelete.setVisibility(View.GONE);
            }
        }
    }

    private void dismissMoreMenu() {
        if (mDlgMoreMenu != null && mDlgMoreMenu.isShowing()) {
            mDlgMoreMenu.dismiss();
        }
    }

    @Override
    public void onRefresh() {
        // Offline, the request is skipped and the list spinner is stopped.
        if (CommonUtils.isNetworkConnected(this)) {
            mIsRefresh = true;
            refreshList();
        } else {
            mSwipeLayout.setRefreshing(false);
        }
    }

    public void refreshList() {
        if (mAlbum == null || mAlbum.getAlbumId() == null) {
            return;
        }
        // A refresh asks the presenter for the sync status; the photos then arrive through the
        // View callbacks that the presenter calls.
        mBusinessPhotoListPresenter.getIsOpenSync(mCataLogId, mAlbum);
    }

    public void getLocalPhotoList() {
        if (mAlbum == null || mAlbum.getAlbumId() == null) {
            return;
        }
        // 本地数据显示
        mBusinessPhotoListPresenter.getPhotoExtLocalList(mAlbum.getAlbumId());
    }

    @Override
    public void pending(@StringRes int msgResId) {
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(msgResId)
                    .build();
        } else {
            mProgressDlg.setContent(msgResId);
        }

        mProgressDlg.show();
    }

    /**
     * Shares the same dialog instance with the resource-id overload, so both update one progress
     * dialog.
     */
    public void pending(String msg) {
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(msg)
                    .build();
        } else {
            mProgressDlg.setContent(msg);
        }

        mProgressDlg.show();
    }

    @Override
    public void cleanPending() {
        // Only dismisses the dialog, keeping it for the next pending call.
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void errorToast(String errMsg) {
        ToastUtils.display(this, errMsg);
        // Also stops the list spinner, so a failed refresh does not keep spinning.
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void toast(@StringRes int msgResId) {
        ToastUtils.display(this, msgResId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_share:
                dismissMoreMenu();
                // Shares the album together with its catalog id and owner.
                ShareLinks.shareAlbum(this, mAlbum, String.valueOf(mCataLogId),getAlbumOwner());
                break;
            case R.id.tv_delete:
                // Deleting removes the local download of the album after a confirm dialog and the
                // storage write permission.
                dismissMoreMenu();
                mCapacityAlbumDialog = new NDStandardDialogBuilder(this)
                        .content(getString(R.string.cloudalbum_business_delete))
                        .addButton(new NDDialogButtonConfig(getString(R.string.cloudalbum_confirm)) {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                dialog.dismiss();

                                PermissionUtil.clickWithPermission(CloudalbumOrgPhotoListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,new PermissionUtil.DealEvent() {
                                    @Override
                                    public void deal() {
                                        // Marks the album as not downloaded, cancels its sync with
                                        // the extra true flag, clears its version, resets the
                                        // download icon and then refreshes through the presenter.
                                        mIsDowned = false;
                                        disableAlbumSync();
                                        mAlbum.setVer("");
                                        if (mMenu_down == null) {
                                            mMenu_down = mToolbar.getMenu().findItem(R.id.menu_business_down);
                                        }
                                        if (mMenu_down != null) {
                                            mMenu_down.setIcon(R.drawable.cloudalbum_icon_sync_download);
                                        }
                                        refreshList();
                                    }
                                });

                            }
                        })
                        .addButton(new NDDialogButtonConfig(getString(android.R.string.cancel)) {
                            @Override
                            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                dialog.dismiss();
                            }
                        }).build();

                mCapacityAlbumDialog.show();
                break;
            case R.id.ll_download:
                break;
            case R.id.tv_cancel:
            // Tapping Cancel or the sheet's background closes the share/delete sheet.
            case R.id.rl_photodetail_menu:
                dismissMoreMenu();
                break;

        }
    }

    /**
     * Differs from cancelAlbumSync only in the extra true argument to cancelSyncAlbum, and is used
     * when the local download is deleted. String.valueOf of a long is never empty, so the catalog
     * check always passes.
     */
    public void disableAlbumSync() {

        String albumId = mAlbum.getAlbumId();
        String cataLogId2Str = String.valueOf(mCataLogId);
        AlbumOwner owner = getAlbumOwner();
        String userId = String.valueOf(ImUtil.getCurrentUid());
        String dbDirName = AlbumStorageHelper.getStoragePath();
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(cataLogId2Str) && owner != null
                && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(dbDirName)) {
            CloudalbumSyncOperator.cancelSyncAlbum(this, albumId, cataLogId2Str,owner, true, userId, dbDirName);
        }
    }

    public void cancelAlbumSync() {
        // Used when the user stops a running download from the progress view; it is skipped when
        // any part of the sync key is empty or the owner is null.
        String albumId = mAlbum.getAlbumId();
        String cataLogId2Str = String.valueOf(mCataLogId);
        AlbumOwner owner = getAlbumOwner();

        String userId = String.valueOf(ImUtil.getCurrentUid());
        String dbDirName = AlbumStorageHelper.getStoragePath();
        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(cataLogId2Str) && owner != null
                && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(dbDirName)) {
            CloudalbumSyncOperator.cancelSyncAlbum(this, albumId, cataLogId2Str, owner, userId, dbDirName);
        }
    }

    /**
     * 下载相册
     */
    public void startAlbumSync() {
        // Skips when any part of the sync key is missing, and only starts a sync from state -100
        // or 0; any other state leaves the operator untouched.
        String albumId = mAlbum.getAlbumId();
        String catalogId = String.valueOf(mCataLogId);
        AlbumOwner owner = getAlbumOwner();
        String userId = String.valueOf(ImUtil.getCurrentUid());
        String dbDirName = AlbumStorageHelper.getStoragePath();

        if (!TextUtils.isEmpty(albumId) && !TextUtils.isEmpty(catalogId) && owner != null
                && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(dbDirName)) {
            int syncState = CloudalbumSyncOperator.getAlbumSyncState(albumId, catalogId,
                    owner, userId, dbDirName);
            if (syncState == -100 || syncState == 0) {
                CloudalbumSyncOperator.startSyncAlbum(this,albumId,catalogId,owner,userId,dbDirName);
            }
        }
    }

    public void showSyncingProgress(int progress) {
        // Progress arrives from the receiver already scaled to 0–100.
        mPrDown.setProgress(progress);
    }

    public void showWhenSyncCompleted(Context context, int totalCount, int completedCount) {
        mPrDown.setProgress(100);
        // Marks the album as downloaded before refreshMenu, so that method swaps the progress view
        // back for the download item.
        mIsDowned = true;

        refreshMenu();
        mPrDown.setStatus(CustomCircleProgress.Status.End);
        mAlbum.setHasUpgrade(false);
        mSwipeLayout.setRefreshing(true);
        // Shows the spinner and reloads the photo list, so the photos that were just downloaded
        // appear.
        mBusinessPhotoListPresenter.getPhotoExtList(mAlbum, mCataLogId, mAlbum.getAlbumId(), OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, false);

        StringBuilder msg = new StringBuilder();
        msg.append(getString(R.string.cloudalbum_business_sync_completed));
        // Counts are appended only when the total is known; e.g. total 10 and completed 8 give an
        // error count of 2, and completed above total is clamped to 0 errors.
        if (totalCount > 0 && completedCount >= 0) {
            int errorCount = totalCount - completedCount;
            errorCount = Math.max(0, errorCount);
            String tmpExtraInfo = getString(R.string.cloudalbum_business_sync_info);
            String extraInfo = String.format(tmpExtraInfo, String.valueOf(totalCount), String.valueOf(completedCount), String.valueOf(errorCount));
            msg.append("\n").append(extraInfo);
        }

        ToastUtils.display(context, msg.toString());
    }

    private void showWhenSyncCancel(Context context, String exceptionName, int totalCount, int completedCount) {
        // A removed album closes the screen instead of showing counts.
        if ("sync.EXCEPTION_ALBUM_REMOVED".equals(exceptionName)) {
            ToastUtils.display(context, R.string.cloudalbum_has_been_deleted);
            finish();
        } else {
            StringBuilder msg = new StringBuilder();
            String tmpMsg = getString(R.string.cloudalbum_business_sync_failure);
            // A user cancel gets its own message; every other exception name uses the failure
            // text.
            if ("sync.EXCEPTION_USER_CANCEL".equals(exceptionName)) {
                tmpMsg = getString(R.string.cloudalbum_business_sync_cancel);
            }
            msg.append(tmpMsg);

            // Same count rule as on completion: total 5 and completed 3 report 2 errors.
            if (totalCount > 0 && completedCount >= 0) {
                int errorCount = totalCount - completedCount;
                errorCount = Math.max(0, errorCount);
                String tmpExtraInfo = getString(R.string.cloudalbum_business_sync_info);
                String extraInfo = String.format(tmpExtraInfo, String.valueOf(totalCount), String.valueOf(completedCount), String.valueOf(errorCount));
                msg.append("\n").append(extraInfo);
            }
            ToastUtils.display(context, msg.toString());
        }
    }

    /**
     * 下载前弹出是否确认使用流量框 & 容量计算框
     *
     * @param isNeedCapacityAlert 是否是需要容量弹出框: true:需要计算相册容量
     */
    private void showUseDataDialog(final boolean isNeedCapacityAlert) {
        final Context context = getApplicationContext();
        // true sends the user through the capacity dialog in doDown, which needs mCapacity.
        if (isNeedCapacityAlert) {
            doDown();
        } else {
            // Asks first only when on mobile data that auto sync may not use; e.g. mobile allowed
            // = false and on mobile = true gives !(false || false), so the dialog shows, and any
            // other combination starts the download directly.
            if(!(SyncSettingPreferences.getsInstance().isAutoSyncAllowMobileNetworkEnable()
                    || !SyncUtil.isUseMobileNetwork(context))){
                    mDialog = new NDStandardDialogBuilder(this)
                            .content(getString(R.string.cloudalbum_business_use_data_hint))
                            .addButton(new NDDialogButtonConfig(getString(R.string.cloudalbum_confirm)) {
                                @Override
                                public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                    dialog.dismiss();
                                    if (isNeedCapacityAlert) {
                                        doDown();
                                    } else {
                                        startDown();
                                    }
                                }
                            })
                            .addButton(new NDDialogButtonConfig(getString(android.R.string.cancel)) {
                                @Override
                                public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                                    dialog.dismiss();
                                }
                            }).build();
                    mDialog.show();
            }else{
                startDown();
            }
        }

    }

    /**
     * 下载前弹出框提示
     */
    private void doDown() {
        // Does nothing until getAlbumCapacity has delivered a capacity, so an album opened offline
        // shows no dialog here.
        if (mCapacity != null) {
            String capacityText = "0";

            // A capacity of zero or less keeps "0". Otherwise the megabyte quotient is shown with
            // M when it is above zero, and the kilobyte quotient with KB otherwise; for an
            // integral capacity of 3145728, 3145728 / 1048576 = 3 gives "3M".
            if(mCapacity.getCapacity()>0){
                if(mCapacity.getCapacity() / (1024 * (1024))>0){
                    capacityText = String.valueOf(mCapacity.getCapacity() / (1024 * (1024))) + "M";
                }else{
                    capacityText = String.valueOf(mCapacity.getCapacity() / 1024) + "KB";
                }
            }
            String content = String.format(getString(R.string.cloudalbum_business_capacity), capacityText);
            mCapacityAlbumDialog = new NDStandardDialogBuilder(this)
                    .content(content)
                    .addButton(new NDDialogButtonConfig(getString(R.string.cloudalbum_download)) {
                        @Override
                        public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                            dialog.dismiss();
                            startDown();
                        }
                    })
                    .addButton(new NDDialogButtonConfig(getString(android.R.string.cancel)) {
                        @Override
                        public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                            dialog.dismiss();
                        }
                    }).build();
            mCapacityAlbumDialog.show();
        }
    }

    /**
     * 设置进度条边距
     *
     * @param toolbar
     */
    public void setToolBarMargin(Toolbar toolbar) {
        if (toolbar == null) {
            return;
        }
        // The title TextView and navigation ImageButton are found once among the toolbar's
        // children and cached; if several match, the last one found is kept.
        if (mToolBarIb == null) {
            for (int i = 0; i < toolbar.getChildCount(); i++) {
                View view = toolbar.getChildAt(i);

                if (view != null && view instanceof TextView) {
                    mToolbarTv = (TextView) view;
                } else if (view != null && view instanceof ImageButton) {
                    mToolBarIb = (ImageButton) view;
                }
            }
        }
        if (mToolbarTv == null || mToolBarIb == null) {
            return;
        }
        ViewGroup.LayoutParams params = mToolbarTv.getLayoutParams();

        if (params instanceof Toolbar.LayoutParams) {
            Toolbar.LayoutParams tbParams = (Toolbar.LayoutParams) params;
            // With the download item hidden or missing, the title gets a right margin equal to the
            // navigation button's width; with the item visible the margin is zero.
            if (mMenu_down == null || !mMenu_down.isVisible()) {
                tbParams.rightMargin = mToolBarIb.getWidth();
            } else {
                tbParams.rightMargin = 0;
            }
            mToolbarTv.setLayoutParams(tbParams);
        }
    }

    /**
     * 开始下载
     */
    public void startDown() {
        // Everything runs only after the storage write permission check passes.
        PermissionUtil.clickWithPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionUtil.DealEvent() {
            @Override
            public void deal() {
                mPrDown.setVisibility(View.VISIBLE);
                // The download item is hidden before setToolBarMargin runs, because the margin
                // depends on its visibility.
                if (mMenu_down != null) {
                    mMenu_down.setVisible(false);
                }
                mPrDown.setProgress(0);
                mPrDown.setStatus(CustomCircleProgress.Status.Starting);
                // Gives the album a non-empty version before the sync starts.
                mAlbum.setVer("123");
                startAlbumSync();
                setToolBarMargin(mToolbar);
            }
        });
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {


    }

    @Override
    public void setPhotoExtList(List<PhotoExt> list) {
        // A null list clears the grid instead of leaving old photos.
        if (list == null) {
            //去除原来的数据
            list = new ArrayList<>();
        }
        mData.clear();
        mData.addAll(list);
        // The content view is shown even for an empty list; the empty state only appears through
        // setErrorView or an album without an id.
        setEmptyView(false, null);
        Collections.sort(mData, mSortType.getComparator());
        // The album's photo count is replaced with the number of photos actually loaded, and the
        // adapter and title get the updated album.
        mAlbum.setPhotosNum(mData.size());

        //更新相册信息
        mAdapter.setUpdateAlbum(mAlbum);
        if (mToolbar != null)
            setToolBarTitle();

        if (mAlbumInteraction == null) {
            mAlbumInteraction = new AlbumInteraction();
        }
        // The interaction photo count is also set to the loaded size, creating the interaction
        // object if needed.
        mAlbumInteraction.setPhoto(mData.size());
    }

    @Override
    public void setAlbumCapacity(Capacity capacity) {
        // Kept only for the capacity dialog in doDown.
        mCapacity = capacity;
    }

    @Override
    public void setErrorView(String msg) {
        setEmptyView(true, msg);
    }

    public void setEmptyView(boolean isFailure, String msg) {
        // The views are looked up on every call; the add-photo view also gets this activity as its
        // click listener.
        LinearLayout llContent = (LinearLayout) findViewById(R.id.ll_content);

        tvAddPhoto = (TextView) findViewById(R.id.tv_go_add_photo);
        tvAddPhoto.setOnClickListener(this);

        TextView tvEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        ImageView ivEmptyImage = (ImageView) findViewById(R.id.iv_empty_image);

        // A failure hides the list and shows the empty layout with its own pull-to-refresh.
        if (isFailure) {
            mToolbarDivider.setVisibility(View.VISIBLE);
            mEmptySwipeLayout.setVisibility(View.VISIBLE);
            mEmptyView.setVisibility(View.VISIBLE);
            llContent.setVisibility(View.GONE);
            // No message means a plain empty album, shown with the generic empty text and icon.
            if (TextUtils.isEmpty(msg)) {
                tvEmptyTips.setText(R.string.cloudalbum_photo_list_empty_text);
                if (ImUtil.isCurrentUser(mOwnerUri) && mAlbum.getCategory() != Album.CATEGORY_SPECIAL
                        || "OWNER_TYPE_GROUP".equals(mOwnerType)) {
                    tvAddPhoto.setVisibility(View.GONE);
                } else {
                    tvAddPhoto.setVisibility(View.GONE);
                }
                ivEmptyImage.setImageResource(R.drawable.cloudalbum_icon_photolist_empty);
            } else {
                tvEmptyTips.setText(msg);
                //试点相册加载失败时显示的图片
                if (mAlbum != null && mAlbum.getPilotAlbumId() != null && !mAlbum.getPilotAlbumId().equals("0") && mAlbum.getCategory() == Album.CATEGORY_PILOT) {
                    ivEmptyImage.setImageResource(R.drawable.cloudalbum_pilot_icon_photo_error);
                } else {
                    ivEmptyImage.setImageResource(R.drawable.general_not_icon_loading);
                }
                tvAddPhoto.setVisibility(View.GONE);
            }
        } else {
            // Success restores the list and hides the toolbar divider and the empty layout.
            mToolbarDivider.setVisibility(View.GONE);
            mEmptySwipeLayout.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            llContent.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setUpdateAlbum(Album album) {
        mAlbum = album;
        // The adapter receives the album even when it is null; only a non-null album triggers the
        // follow-up request.
        mAdapter.setUpdateAlbum(album);
        if (album != null) {
            // The last argument tells the presenter whether the album has an empty version.
            mBusinessPhotoListPresenter.getAlbumBusinessSingle(album, mCataLogId, mAlbum.getAlbumId(), OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc, TextUtils.isEmpty(album.getVer()));
        }
    }

    @Override
    public void setDownloadDone(PhotoExt photoExt) {
        // Finds the photo with PhotoExt.equals; an item that is no longer in the list is ignored.
        int position = mData.indexOf(photoExt);
        if (position >= 0 && position < mData.size()) {
            long downloadCount = mData.get(position).getInteraction().getDownload() + 1;
            mData.get(position).getInteraction().setDownload(downloadCount);
            // The adapter position is the list index plus one, e.g. list index 3 refreshes adapter
            // item 4.
            mAdapter.notifyItemChanged(position + 1);
        }
    }

    @Override
    public void setRefreshAlbum(Album album) {
        // A null album from the presenter keeps the current one.
        if (album != null) {
            mAlbum = album;
        }
    }

    @Override
    public void loading(boolean pullToRefresh) {
        // The empty layout's spinner simply follows the flag.
        if (mEmptySwipeLayout.getVisibility() == View.VISIBLE) {
            mEmptySwipeLayout.setRefreshing(pullToRefresh);
        } else if (mSwipeLayout.getVisibility() == View.VISIBLE) {
            // On the list layout, the first call after a pull or after opening turns the spinner
            // off and consumes mIsRefresh; later calls follow the flag.
            if (mIsRefresh) {
                mIsRefresh = false;
                mSwipeLayout.setRefreshing(false);
            } else {
                mSwipeLayout.setRefreshing(pullToRefresh);
            }
        }
    }

    /**
     * 当相册更新的时候通知相册
     *
     * @param album 更新数据
     */
    @Override
    public void notifyWhenAlbumHasUpdate(Album album) {
        // Starts the download by itself only when auto sync is on and either the device is not on
        // mobile data or auto sync may use mobile data; otherwise nothing happens here.
        boolean isAutoSyncEnable = SyncSettingPreferences.getsInstance().isAutoSyncEnable();
        if (isAutoSyncEnable) {
            if (!SyncUtil.isUseMobileNetwork(CloudalbumOrgPhotoListActivity.this)
                    || SyncSettingPreferences.getsInstance().isAutoSyncAllowMobileNetworkEnable()) {
                startDown();
                //通知相册列表刷新列表数据
                EventBus.postEvent("need_refresh_business_list_when_resume");
            }
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // Built anew on each call, so it reflects an owner uri the background job filled in later.
        return AlbumOwner.build(this.mOwnerUri,this.mOwnerType);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
            if (data != null) {
                PhotoPickerResult result = (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
                if (result != null) {
                    // A picker result with no paths is ignored.
                    if (result.getPathList() == null || result.getPathList().isEmpty()) {
                        return;
                    }
                    List<String> pathList = result.getPathList();
                    // Only a single picked photo is handled. A portrait album goes through cropping
                    // with request code 1001, and other categories open the upload screen.
                    if (pathList.size() == 1) {
                        String path = pathList.get(0);
                        if (mAlbum.getCategory() == Album.CATEGORY_PORTRAIT) {
                            Photo photo = new Photo();
                            photo.setAlbumId(mAlbum.getAlbumId());
                            photo.setUserId(ImUtil.getCurrentUidStr());
                            Image image = new Image();
                            image.setSrc(path);
                            photo.setImage(image);
                            UCropIntent.startActivityForResult(CloudalbumOrgPhotoListActivity.this, photo, 1001, result.isOriginal());
                        } else {
                            Intent intent = new Intent(CloudalbumOrgPhotoListActivity.this, CloudalbumUploadPhotoActivity.class);
                            intent.putExtra("cloudalbum_key_owner_uri",mOwnerUri);
                            intent.putExtra("cloudalbum_key_owner_type",mOwnerType);
                            intent.putExtra("imagePath", path);
                            intent.putExtra("imageOriginal", result.isOriginal());
                            intent.putExtra("albumInfo", mAlbum);
                            // The pilot data goes along so that the upload screen can handle pilot
                            // albums.
                            intent.putExtra("pilot_data", (Parcelable) mPilotAlbumExt);
                            startActivityForResult(intent, REQUEST_CODE_UPLOAD_PHOTO);
                        }
                    }
                }
            }
        } else if (requestCode == 1111) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The photo-detail screen can report changed photos, a replaced album and a
                // request to reload the album list; the last two feed setFinishResult.
                if (bundle.containsKey("bundlekey_photoextlist_changed")) {
                    refreshList();
                }
                if (bundle.containsKey("bundlekey_album")) {
                    mIsAlbumChanged = true;
                    mAlbum = data.getParcelableExtra("bundlekey_album");
                }
                if(data.getExtras().containsKey("refreshAlbumList")){
                    mRefreshAlbumList = true;
                }
            }
        } else if(requestCode == 2002){
            if(data!=null){
                Bundle bundle = data.getExtras();
                if(bundle!=null){
                    // Reloads only when the comment screen reports a comment change.
                    if(bundle.containsKey("bundlekey_iscomment_changed")) {
                        refreshList();
                    }
                }
            }
        }
    }

    public void setViewType() {
        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        // Returns early once a staggered layout manager is attached, so repeated calls do not add
        // extra scroll listeners.
        if (layoutManager != null && layoutManager instanceof StaggeredGridLayoutManager) {
            return;
        }
        if (mStaggeredGridLayoutManager == null) {
            // Two vertical columns; GAP_HANDLING_NONE keeps the grid from moving items across
            // spans to fill gaps.
            mStaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mStaggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            mStaggeredGridLayoutManager.invalidateSpanAssignments();
        }
        // Nested scrolling is turned off so the RecyclerView does not pass its scrolling to a
        // nested-scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(mStaggeredGridLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        // Sets the adapter again after the manager is attached and redraws all items.
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Turns sync broadcasts into screen updates; the action name is first mapped to a display
     * type, which is then handled.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                // The progress fraction is scaled to a percent and truncated, e.g. 0.456 gives 45.
                int progress = (int) (intent.getFloatExtra("sync.PROGRESS", 0f) * 100);
                final int totalCount = intent.getIntExtra("sync.TOTAL_COUNT", 0);
                final int completedCount = intent.getIntExtra("sync.COMPLETED_COUNT", 0);

                // The owner, user id and storage path are built for each broadcast so that the
                // album queries below use the current owner.
                AlbumOwner owner = getAlbumOwner();
                String userId = String.valueOf(ImUtil.getCurrentUid());
                String dbDirName = AlbumStorageHelper.getStoragePath();
                int showType;
                switch (action) {
                    case "sync.ACTION_START":
                        showType = 0;
                        break;
                    case "sync.ACTION_SYNCING":
                        showType = 1;
                        break;
                    case "sync.ACTION_PRE_COMPELETE":
                        showType = 2;
                        break;
                    case "sync.ACTION_COMPELETED":
                        showType = 3;
                        break;
                    case "sync.ACTION_CANCEL":
                        showType = 4;
                        break;
                    default:
                        showType = -1;
                        break;
                }

                switch (showType) {
                    case 0://开始
                        break;
                    case 1://同步中
                        showSyncingProgress(progress);
                        break;
                    case 2://即将完成
                        break;
                    case 3://完成
                        // The album is reloaded from the local database to pick up the downloaded
                        // state; a failed query keeps the current album.
                        Album completedAlbum = CloudalbumSyncAlbumDao.queryAlbum(context, mAlbumId, String.valueOf(mCataLogId), true, owner, userId, dbDirName);
                        if (completedAlbum != null) {
                            mAlbum = completedAlbum;
                        }
                        showWhenSyncCompleted(context, totalCount, completedCount);
                        dispatchSyncBtnBySyncState();
                        // After the completion UI and icon update, the grid is filled from local
                        // storage.
                        getLocalPhotoList();
                        break;
                    case 4://取消
                        // A cancel broadcast without an exception name is ignored.
                        if (intent.hasExtra("sync.EXCEPTION_NAME")) {
                            Album cancelledAlbum = CloudalbumSyncAlbumDao.queryAlbum(context, mAlbumId, String.valueOf(mCataLogId), true, owner, userId, dbDirName);
                            if (cancelledAlbum != null) {
                                mAlbum = cancelledAlbum;
                            }
                            String exceptionName = intent.getStringExtra("sync.EXCEPTION_NAME");
                            showWhenSyncCancel(context, exceptionName, totalCount, completedCount);
                            dispatchViewWhenDownloadCancel();
                            dispatchSyncBtnBySyncState();
                        }
                        break;
                }
            }
        }
    }

    private void dispatchViewWhenDownloadCancel() {
        // mIsDowned is cleared first, so the refreshMenu call at the end only recomputes the title
        // margin; the visibility swap is done here directly.
        mIsDowned = false;
        mPrDown.setVisibility(View.INVISIBLE);
        if (mMenu_down != null) {
            mMenu_down.setVisible(true);
        }
        refreshMenu();
    }

    public void downloadPhoto(final PhotoExt photoExt) {

        // A single-photo download runs only after the storage write permission check; the
        // presenter reports success through setDownloadDone.
        PermissionUtil.clickWithPermission(CloudalbumOrgPhotoListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtil.DealEvent() {
                    @Override
                    public void deal() {
                        mBusinessPhotoListPresenter.downloadPhoto(photoExt);
                    }
                });
    }

    /**
     * 如果相册没下载，当前手机的缓存中有图片，则使用缓存中该图片
     */
    public void downloadPhotoByCache(final PhotoExt photoExt) {

        // Follows the same permission path but lets the presenter take the photo from the local
        // image cache.
        PermissionUtil.clickWithPermission(CloudalbumOrgPhotoListActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtil.DealEvent() {
                    @Override
                    public void deal() {
                        mBusinessPhotoListPresenter.downloadPhotoByCache(photoExt);
                    }
                });
    }
}

/*
 * Shows one owner's albums, whether a group's or a user's, in a two-column grid with
 * pull-to-refresh, and serves as the view side of a CloudalbumListPresenter. The fragment asks the
 * presenter for data, and the presenter calls back into setAlbumList, addAlbum, updateAlbum,
 * setDeleteAlbum, the error-tip setters and cleanPending. mAlbumList is handed to the adapter when
 * it is built and is then changed in place, with an adapter notification after each change. The
 * adapter's long-click position marks the one album in edit mode, and almost every tap, dialog
 * dismissal, pause or refresh clears it. One-time guide overlays are gated by flags in the
 * "guide_info" preferences, and screens opened for an album report back through onActivityResult.
 */
package com.nd.module_cloudalbum.ui.fragments.group;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.nd.module_cloudalbum.ui.adapter.group.GroupAlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.AccessibilityUtils;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.NetWorkUtils;
import com.nd.module_cloudalbum.ui.util.SharedPreferenceUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;
import com.nd.module_cloudalbum.ui.widget.HighLight.HighLight;
import com.nd.module_cloudalbum.ui.widget.IDialogTextWatch;
import com.nd.module_cloudalbum.ui.widget.VolumeProgressBar;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;
import com.nd.module_popup.widget.dialog.standard.NDDialogButtonConfig;
import com.nd.module_popup.widget.dialog.standard.NDStandardDialogBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * mOwnerUri, mOwnerType and mForceRequestWhenInit, used throughout, are inherited from
 * CloudalbumAbsFragment. The presenter reaches this fragment only through the
 * CloudalbumListPresenter.View methods it implements.
 */
public class CloudalbumGroupMainAlbumFragment extends CloudalbumAbsFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumListPresenter.View {
    /**
     * Category codes compared with Album.getCategory(). Default albums are counted to find where
     * normal albums start, only normal albums can enter edit mode, and portrait albums open their
     * own screen for the owner.
     */
    public static final int IS_DEFAULT_ALBUM = 1;
    public static final int IS_NORMAL_ALBUM = 0;
    public static final int IS_PORTRAIT_ALBUM = 3;
    public static final int IS_SPECIAL_ALBUM = 2;
    private final int PER_PAGE_COUNT = 8;
    /**
     * Single list instance shared with the adapter for the fragment's lifetime; it is never
     * reassigned, only cleared, filled, inserted into or removed from.
     */
    private final List<Album> mAlbumList = new ArrayList();
    private GroupAlbumDisplayAdapter mAlbumDisplayAdapter;
    private HighLight mHighLightDefaultAlbum;
    private HighLight mHighLightNormalAlbum;
    private CloudalbumListPresenter mListPresenter;
    private List<Album> mPortfoliosList;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView tvAddDialogErrorTips;
    private TextView tvEditDialogErrorTips;
    private TextView tvTitleDialog;
    private RecyclerView mRecyclerView;
    private MaterialDialog mDialogEditAlbum;
    private MaterialDialog mDialogAddAlbum;
    private GridSpacingItemDecoration mGridSpacingItemCollection;
    private VolumeProgressBar mVolumeProgress;
    private View mContainer;
    /**
     * List index of the album awaiting delete confirmation, held until the presenter calls
     * setDeleteAlbum; -1 means none.
     */
    private int tempLongClickPosition = -1;
    /**
     * Adapter position of the first normal album as computed for the guide: 1, or 2 when the
     * adapter has a header view.
     */
    private int tempNormalAlbumListFirstPosition = -1;
    private final boolean isFistGetData = true;
    private final int DEFAULT_ALBUM_COUNT = 1;

    /**
     * Wires the grid, the adapter, the presenter and all item callbacks, then starts the first
     * load; it relies on initView having already found the views.
     */
    private void initData() {
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        this.mGridSpacingItemCollection = new GridSpacingItemDecoration(getActivity(), false);

        this.mRecyclerView.addItemDecoration(this.mGridSpacingItemCollection);
        this.mPortfoliosList = new ArrayList<>();
        this.mAlbumDisplayAdapter = new GroupAlbumDisplayAdapter(getActivity(), this.mAlbumList);
        this.mRecyclerView.setAdapter(this.mAlbumDisplayAdapter);
        // Must exist before refreshData on the next lines, because refreshData does nothing while
        // mListPresenter is null.
        this.mListPresenter = new CloudalbumListPresenterImpl(this);

        // Shows the spinner for the initial load; cleanPending or the guide code turns it off
        // later.
        this.mSwipeLayout.setRefreshing(true);
        refreshData(this.mForceRequestWhenInit);
        this.mAlbumDisplayAdapter.setLongClickable(true);
        this.mAlbumDisplayAdapter.setOnItemClickLitener(new GroupAlbumDisplayAdapter.OnItemClickLitener() {
            public void onItemClick(View view, int position) {
                // The edit-mode position is read before notifyLongClickItem clears it. A tap on
                // the album already in edit mode only leaves edit mode: with long-click position
                // 3, tapping 3 just clears it, while tapping 4 clears it and opens album 4.
                int currentLongClickPosition = CloudalbumGroupMainAlbumFragment.this.mAlbumDisplayAdapter.getLongClickPosition();
                CloudalbumGroupMainAlbumFragment.this.notifyLongClickItem();
                if ((currentLongClickPosition != position) && (position >= 0) && (position < CloudalbumGroupMainAlbumFragment.this.mAlbumList.size()) && (CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position) != null)) {
                    // The owner opens a portrait album in the portrait screen
                    // under request code 16385, and everyone else gets the ordinary photo list
                    // under 257, which onActivityResult handles.
                    if (IS_PORTRAIT_ALBUM == CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position).getCategory()) {
                        if (ImUtil.isCurrentUser(CloudalbumGroupMainAlbumFragment.this.mOwnerUri)) {
                            Intent portraitActivity = new Intent(CloudalbumGroupMainAlbumFragment.this.getActivity(), CloudalbumPortraitActivity.class);
                            portraitActivity.putExtra("cloudalbum_key_owner_uri", CloudalbumGroupMainAlbumFragment.this.mOwnerUri);
                            portraitActivity.putExtra("cloudalbum_key_owner_type", CloudalbumGroupMainAlbumFragment.this.mOwnerType);
                            portraitActivity.putExtra("album", (Parcelable) CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position));
                            // The position is sent along so the result can say which entry of
                            // mAlbumList to update or remove.
                            portraitActivity.putExtra("album_position", position);
                            CloudalbumGroupMainAlbumFragment.this.startActivityForResult(portraitActivity, 16385);
                        } else {
                            Intent intent = new Intent(CloudalbumGroupMainAlbumFragment.this.getActivity(), CloudalbumPhotoListActivity.class);
                            intent.putExtra("cloudalbum_key_owner_uri", CloudalbumGroupMainAlbumFragment.this.mOwnerUri);
                            intent.putExtra("cloudalbum_key_owner_type", CloudalbumGroupMainAlbumFragment.this.mOwnerType);
                            intent.putExtra("album", (Parcelable) CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position));
                            intent.putExtra("album_position", position);
                            CloudalbumGroupMainAlbumFragment.this.startActivityForResult(intent, 257);
                        }
                    } else {
                        Intent intent = new Intent(CloudalbumGroupMainAlbumFragment.this.getActivity(), CloudalbumPhotoListActivity.class);
                        intent.putExtra("cloudalbum_key_owner_uri", CloudalbumGroupMainAlbumFragment.this.mOwnerUri);
                        intent.putExtra("cloudalbum_key_owner_type", CloudalbumGroupMainAlbumFragment.this.mOwnerType);
                        intent.putExtra("album", (Parcelable) CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position));
                        intent.putExtra("album_position", position);
                        CloudalbumGroupMainAlbumFragment.this.startActivityForResult(intent, 257);
                    }
                }
            }

            // Marks the pressed album as the one in edit mode and redraws every cell so the
            // previous one loses its edit controls.
            public void onItemLongClick(View view, int position) {
                // Only normal albums enter long-click edit mode. The position isn't
                // range-checked here, unlike onItemClick.
                if ((CloudalbumGroupMainAlbumFragment.this.mAlbumList != null) && (IS_NORMAL_ALBUM == CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position).getCategory())) {
                    CloudalbumGroupMainAlbumFragment.this.mAlbumDisplayAdapter.setLongClickPosition(position);
                    CloudalbumGroupMainAlbumFragment.this.mAlbumDisplayAdapter.notifyDataSetChanged();
                }
            }
        });
        this.mAlbumDisplayAdapter.setOnItemDeleteLitener(new GroupAlbumDisplayAdapter.onItemDeleteAlbumLintener() {
            public void onItemDeleteAlbum(View view, int position) {
                if (CloudalbumGroupMainAlbumFragment.this.mAlbumList != null) {
                    // Remembered here because the removal in setDeleteAlbum happens only after the
                    // presenter confirms the delete.
                    CloudalbumGroupMainAlbumFragment.this.tempLongClickPosition = position;
                    CloudalbumGroupMainAlbumFragment.this.showDeleteAbumDialog(CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position));
                }
            }
        });
        this.mAlbumDisplayAdapter.setmOnItemRenameLitener(new GroupAlbumDisplayAdapter.onItemRenameAlbumLintener() {
            public void onItemRename(View view, int position) {
                if (CloudalbumGroupMainAlbumFragment.this.mAlbumList != null)
                    CloudalbumGroupMainAlbumFragment.this.showEditAlbumDialog(CloudalbumGroupMainAlbumFragment.this.mAlbumList.get(position));
            }
        });
        this.mAlbumDisplayAdapter.setOnFooterViewClickInterface(new GroupAlbumDisplayAdapter.onFooterViewClickInterface() {
            public void onFootViewClickLintener() {
                // Leaves edit mode before showing the create dialog, so no album stays in edit
                // mode behind it.
                CloudalbumGroupMainAlbumFragment.this.notifyLongClickItem();
                CloudalbumGroupMainAlbumFragment.this.showAddAlbumDialog();
            }
        });
    }

    private void initView(View view) {
        this.mRecyclerView = ((RecyclerView) view.findViewById(R.id.recyclerview_albums));
        this.mSwipeLayout = ((SwipeRefreshLayout) view.findViewById(R.id.swipe_container));
        this.mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        this.mSwipeLayout.setOnRefreshListener(this);
        // This offset is set to 0 while the normal-album guide is laid out and restored
        // afterwards.
        this.mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        this.mContainer = view.findViewById(R.id.id_container);
    }

    /**
     * Clears edit mode only when the stored position is a valid index. A -1 or a position beyond
     * the current list size is left as it is and triggers no redraw.
     */
    private void notifyLongClickItem() {
        int position = this.mAlbumDisplayAdapter.getLongClickPosition();
        if ((position >= 0) && (position < this.mAlbumList.size())) {
            this.mAlbumDisplayAdapter.setLongClickPosition(-1);
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the normal-album guide only when at least one normal album exists, its preference flag
     * is still true, and the album set is a group's or belongs to the current user.
     */
    private void showDefaultAlbumGuide() {
        if (hasNormalAlbum() && isShowNormalAlbumGuide()) {
            if (("OWNER_TYPE_GROUP".equals(this.mOwnerType)) || (ImUtil.isCurrentUser(this.mOwnerUri))) {
                showNormalAlbumGuide();
            }
        }
    }

    /**
     * Confirming asks the presenter to delete by album id, and the outcome arrives in
     * setDeleteAlbum or errorToast. Either button, or dismissing the dialog any other way, clears
     * edit mode through DismissNotifier.
     */
    private void showDeleteAbumDialog(final Album album) {
        new NDStandardDialogBuilder(getActivity()).content(String.format(getString(R.string.cloudalbum_sure_to_delete_album), new Object[]{CommonUtils.valueOf(album.getTitle())})).addButton(new NDDialogButtonConfig(getString(R.string.imcommon_confirm)) {
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                CloudalbumGroupMainAlbumFragment.this.mListPresenter.deleteAlbum(album.getAlbumId());
                dialog.dismiss();
            }
        }).addButton(new NDDialogButtonConfig(getString(17039360)) {
            public void onDialogButtonClick(NDAbstractDialog dialog, NDDialogButton button) {
                dialog.dismiss();
            }
        }).show().setOnDismissListener(new DismissNotifier());
    }

    /**
     * Builds a rename dialog from the same layout as the create dialog, prefilled with the album's
     * current title.
     */
    private void showEditAlbumDialog(Album album) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.cloudalbum_add_album, null);
        this.tvEditDialogErrorTips = ((TextView) view.findViewById(R.id.tv_error_tips));
        this.tvTitleDialog = ((TextView) view.findViewById(R.id.tv_title));
        this.tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText editText = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        // The field is still empty here, so this puts the cursor at 0; it is moved to the end of
        // the title below once the title is set.
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new IDialogTextWatch(this.tvEditDialogErrorTips));
        if (!TextUtils.isEmpty(album.getTitle())) {
            CommonUtils.setTextWithEmotion(editText, album.getTitle());
            editText.setSelection(album.getTitle().length());
        }
        this.tvTitleDialog.setText(R.string.cloudalubm_rename);
        // autoDismiss(false) keeps the dialog open when validation fails or the server rejects the
        // name. It is closed by updateAlbum on success, or by the negative button.
        this.mDialogEditAlbum = new MaterialDialog.Builder(getActivity()).customView(view, false).positiveText(17039370).negativeText(17039360).callback(new MaterialDialog.ButtonCallback() {
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Any earlier error is cleared first, so a retry that passes validation does not
                // keep showing a stale message.
                CloudalbumGroupMainAlbumFragment.this.tvEditDialogErrorTips.setVisibility(View.GONE);
                CloudalbumGroupMainAlbumFragment.this.tvEditDialogErrorTips.setText("");
                // The name is trimmed before the emptiness check, so "   " is rejected with the
                // tip, and the trimmed text is what gets sent.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    CloudalbumGroupMainAlbumFragment.this.tvEditDialogErrorTips.setVisibility(View.VISIBLE);
                    CloudalbumGroupMainAlbumFragment.this.tvEditDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                    AccessibilityUtils.announceForAccessibility(CloudalbumGroupMainAlbumFragment.this.tvEditDialogErrorTips, CloudalbumGroupMainAlbumFragment.this.tvEditDialogErrorTips.getText().toString(), 0L);
                } else if (album == null) {
                    ToastUtils.display(CloudalbumGroupMainAlbumFragment.this.getActivity(), R.string.cloudalbum_rename_album_failure);
                } else {
                    CloudalbumGroupMainAlbumFragment.this.mListPresenter.editAlbum(album, editText.getText().toString().trim(), null);
                }
            }
        }).positiveColorRes(R.color.color3).negativeColorRes(R.color.color3).autoDismiss(false).show();
        if (this.mDialogEditAlbum != null)
            this.mDialogEditAlbum.setOnDismissListener(new DismissNotifier());
    }

    /**
     * Needs more than one item in the adapter data. It puts list index 1 into edit mode so its
     * edit controls are visible, then, once the grid has laid out, anchors two overlays to that
     * cell. The spinner is stopped first so it does not cover the overlay.
     */
    private void showNormalAlbumGuide() {
        if ((this.mSwipeLayout != null) && (this.mSwipeLayout.isRefreshing())) {
            this.mSwipeLayout.setRefreshing(false);
        }
        if (this.mAlbumDisplayAdapter != null)
            if ((this.mAlbumDisplayAdapter.getData() != null) && (this.mAlbumDisplayAdapter.getData().size() > 1)) {
                if (this.mSwipeLayout != null) {
                    this.mSwipeLayout.setProgressViewOffset(true, 0, 0);
                }
                // Converts list index 1 into an adapter position: 1 without a header, 2 with one,
                // so notifyItemChanged redraws the right cell.
                this.tempNormalAlbumListFirstPosition = 1;
                if (this.mAlbumDisplayAdapter.getHeaderView() != null) {
                    this.tempNormalAlbumListFirstPosition++;
                }
                this.mAlbumDisplayAdapter.setLongClickPosition(1);
                this.mAlbumDisplayAdapter.notifyItemChanged(this.tempNormalAlbumListFirstPosition);
                // The cell view exists only after layout, so the overlay is built in a one-shot
                // global-layout callback rather than immediately.
                this.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        int defaultListPosition;
                        if (CloudalbumGroupMainAlbumFragment.this.mAlbumDisplayAdapter.getHeaderView() == null) {
                            defaultListPosition = 1;
                        } else {
                            defaultListPosition = 2;
                        }
                        View view = null;
                        // getChildAt indexes the children currently attached to the grid, so the
                        // bound check avoids asking for a child that is not there yet; with no
                        // such child, no overlay is shown.
                        if (defaultListPosition < CloudalbumGroupMainAlbumFragment.this.mRecyclerView.getChildCount()) {
                            view = CloudalbumGroupMainAlbumFragment.this.mRecyclerView.getLayoutManager().getChildAt(defaultListPosition);
                        }
                        if (view != null) {
                            if (CloudalbumGroupMainAlbumFragment.this.getActivity() == null) {
                                return;
                            }
                            CloudalbumGroupMainAlbumFragment.this.mHighLightNormalAlbum = new HighLight(CloudalbumGroupMainAlbumFragment.this.getActivity());
                            CloudalbumGroupMainAlbumFragment.this.mHighLightNormalAlbum.addHighLight(view, R.layout.cloudalbum_layout_guide_normal_album, new HighLight.OnPosCallback() {
                                public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                    // Lifts the guide picture 90 dp, converted to pixels for the
                                    // device, above the bottom margin the overlay library computed
                                    // for the cell.
                                    int extralDp = DimenUtils.dip2px(CloudalbumGroupMainAlbumFragment.this.getActivity(), 90.0F);
                                    marginInfo.rightMargin = 0.0F;
                                    marginInfo.bottomMargin = ((float) ((double) bottomMargin - extralDp));
                                }
                            }, null);
                            CloudalbumGroupMainAlbumFragment.this.mHighLightNormalAlbum.addHighLight(view, R.layout.cloudalbum_layout_guide_tips, new HighLight.OnPosCallback() {
                                public void getPos(float rightMargin, float bottomMargin, RectF rectF, HighLight.MarginInfo marginInfo) {
                                    marginInfo.rightMargin = 0.0F;
                                    marginInfo.bottomMargin = 2.0F;
                                    marginInfo.leftMargin = 0.0F;
                                }
                            }, new HighLight.OnViewClickLintener() {
                                public void click() {
                                    // Tapping the tip stores false so the guide never appears
                                    // again, removes the overlay, and leaves the edit mode the
                                    // guide had turned on.
                                    CloudalbumGroupMainAlbumFragment.this.saveNormalAlbumGuideInfo(false);
                                    CloudalbumGroupMainAlbumFragment.this.mHighLightNormalAlbum.remove();
                                    CloudalbumGroupMainAlbumFragment.this.mAlbumDisplayAdapter.setLongClickPosition(-1);
                                    CloudalbumGroupMainAlbumFragment.this.mAlbumDisplayAdapter.notifyDataSetChanged();
                                }
                            });
                            if (CloudalbumGroupMainAlbumFragment.this.isAdded()) {
                                CloudalbumGroupMainAlbumFragment.this.mHighLightNormalAlbum.show();
                            }
                        }
                        // getResources() on a detached fragment throws, so a fixed 60 px offset is
                        // used when the fragment is no longer added.
                        if (CloudalbumGroupMainAlbumFragment.this.isAdded()) {
                            CloudalbumGroupMainAlbumFragment.this.mSwipeLayout.setProgressViewOffset(true, 0, CloudalbumGroupMainAlbumFragment.this.getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));
                        } else {
                            CloudalbumGroupMainAlbumFragment.this.mSwipeLayout.setProgressViewOffset(true, 0, 60);
                        }
                        // The listener removes itself so the overlay is built once per
                        // showNormalAlbumGuide call and not on every later layout pass.
                        CloudalbumGroupMainAlbumFragment.this.mRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
            }
    }

    private void swipeLayoutStopRefresh() {
        if ((this.mSwipeLayout != null) && (this.mSwipeLayout.isRefreshing()))
            this.mSwipeLayout.setRefreshing(false);
    }

    /**
     * Called by the presenter after a successful create. It closes the create dialog and inserts
     * the album just after the default albums: with [default, A, B] the count is 1, so the new
     * album goes to index 1, ahead of A.
     */
    public void addAlbum(Album album) {
        if ((this.mDialogAddAlbum != null) && (this.mDialogAddAlbum.isShowing())) {
            this.mDialogAddAlbum.dismiss();
        }
        this.mAlbumList.add(getNormalAlbumListFirstPosition(), album);
        if ((isShowNormalAlbumGuide()) && (ImUtil.isCurrentUser(this.mOwnerUri))) {
            // Setting the adapter again forces a full rebind before the guide looks for the cell
            // it highlights.
            this.mRecyclerView.setAdapter(this.mAlbumDisplayAdapter);
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
            showNormalAlbumGuide();
        } else {
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops the pull-to-refresh spinner when the presenter finishes a request.
     */
    public void cleanPending() {
        this.mSwipeLayout.setRefreshing(false);
    }

    /**
     * Any reported error also takes the grid out of edit mode.
     */
    public void errorToast(String message) {
        ToastUtils.display(getActivity(), message);
        notifyLongClickItem();
    }

    /**
     * mAlbumList is always an ArrayList, so the cast holds; the live list is returned, and changes
     * to it reach the grid.
     */
    public ArrayList<Album> getAlbumList() {
        return (ArrayList<Album>) this.mAlbumList;
    }

    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(this.mOwnerUri, this.mOwnerType);
    }

    /**
     * Returns the number of albums with category IS_DEFAULT_ALBUM, which is the list index
     * where normal albums begin. Null entries are skipped and an empty list gives 0.
     */
    public int getNormalAlbumListFirstPosition() {
        int i = 0;
        if ((this.mAlbumList != null) && (!this.mAlbumList.isEmpty())) {
            // Counts default albums anywhere in the list, not only a leading run; for [default,
            // normal, normal] it returns 1.
            for (Album album : this.mAlbumList)
                if ((album != null) && (album.getCategory() == IS_DEFAULT_ALBUM))i++;
        }

        return i;
    }

    /**
     * True if any album has category IS_NORMAL_ALBUM. Null entries are ignored.
     */
    public boolean hasNormalAlbum() {
        if ((this.mAlbumList != null) && (!this.mAlbumList.isEmpty())) {
            for (Album album : this.mAlbumList)
                if ((album != null) && (IS_NORMAL_ALBUM == album.getCategory())) {
                    return true;
                }
        }
        return false;
    }

    /**
     * True while some album is in edit mode, that is, while the adapter's long-click position is
     * not -1.
     */
    public boolean isLongClickPoitionEnable() {
        return (this.mAlbumDisplayAdapter != null) && (this.mAlbumDisplayAdapter.getLongClickPosition() != -1);
    }

    public boolean isShowDefaultAlbumGuide() {
        // Defaults to true, so the guide counts as pending until saveDefaultAlbumGuideInfo(false)
        // is stored.
        return SharedPreferenceUtil.getBooleanPreference(getActivity(), "guide_info", "is_show_defaultalbum_guide", true);
    }

    public boolean isShowNormalAlbumGuide() {
        // Defaults to true as well; it is stored as false when the guide's tip is tapped or in
        // onDestroy once the overlay was built.
        return SharedPreferenceUtil.getBooleanPreference(getActivity(), "guide_info", "is_show_normalalbum_guide", true);
    }

    public void loading(boolean pullToRefresh) {
    }

    /**
     * Applies what the album screen reports. A refresh flag reloads everything, a missing album
     * with a valid position means the album was deleted there, and a returned album updates the
     * title and cover in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled.
        if (resultCode == Activity.RESULT_OK) {
            if (257 == requestCode) {
                if (data != null) {
                    Album updateAlbum = (Album) data.getParcelableExtra("album");
                    int position = data.getIntExtra("album_position", -1);
                    // The refresh flag wins over the other extras, even when an album and position
                    // were also returned.
                    if (data.getBooleanExtra("refreshAlbumList", false)) {
                        onRefresh();
                    } else if (updateAlbum == null) {
                        if ((position >= 0) && (this.mAlbumList != null) && (position < this.mAlbumList.size())) {
                            this.mAlbumList.remove(position);
                            this.mAlbumDisplayAdapter.notifyDataSetChanged();
                        }
                    } else if ((position >= 0) && (this.mAlbumList != null) && (position < this.mAlbumList.size())) {
                        // The title is always copied; the cover is replaced only when the returned
                        // image has a non-empty src, so an album returned without a cover keeps
                        // its old one.
                        this.mAlbumList.get(position).setTitle(CommonUtils.valueOf(updateAlbum.getTitle()));
                        if ((updateAlbum.getImage() != null) && (!TextUtils.isEmpty(updateAlbum.getImage().getSrc()))) {
                            this.mAlbumList.get(position).setImage(updateAlbum.getImage());
                        }
                        // A header view shifts adapter positions by one, so list index 2 becomes
                        // adapter item 3.
                        if (this.mAlbumDisplayAdapter.hasHeadView())
                            this.mAlbumDisplayAdapter.notifyItemChanged(position + 1);
                        else
                            this.mAlbumDisplayAdapter.notifyItemChanged(position);
                    }
                }
            } else if ((16385 == requestCode) && (data != null) &&
                    (data.getBooleanExtra("refreshAlbumList", false))) {
                onRefresh();
            }
        }
    }

    public void onClick(View v) {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * initView must run before initData, since initData uses the grid and swipe layout that
     * initView finds.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_main, container, false);
        initView(view);
        initData();
        return view;
    }

    /**
     * An overlay that was built counts as seen even if it was never tapped, so the guide is not
     * shown again on the next visit. The presenter is also told to release its work.
     */
    public void onDestroy() {
        super.onDestroy();
        if (this.mHighLightDefaultAlbum != null) {
            saveDefaultAlbumGuideInfo(false);
        }
        if (this.mHighLightNormalAlbum != null) {
            saveNormalAlbumGuideInfo(false);
        }
        if (this.mListPresenter != null)
            this.mListPresenter.onDestroy();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Leaving the screen drops edit mode so the grid comes back in its normal state.
     */
    public void onPause() {
        super.onPause();
        if (this.mAlbumDisplayAdapter != null)
            notifyLongClickItem();
    }

    /**
     * Forces a network request only when the device reports a connection; otherwise the presenter
     * is asked with false. Edit mode is cleared in both cases.
     */
    public void onRefresh() {
        refreshData(NetWorkUtils.isNetConnect(getContext()));
        if (this.mAlbumDisplayAdapter != null) {
            this.mAlbumDisplayAdapter.setLongClickPosition(-1);
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    public void pending() {
    }

    /**
     * forceNet is passed straight to the presenter's list request; nothing happens before the
     * presenter exists.
     */
    public void refreshData(boolean forceNet) {
        if (this.mListPresenter != null)
            this.mListPresenter.getCloudalbumList(forceNet);
    }

    /**
     * Same rules as the 257 branch of onActivityResult, for callers passing the result values
     * directly: refresh, remove by position when album is null, or update the title and cover in
     * place.
     */
    public void refreshData(boolean isRefresh, Album album, int position) {
        if (isRefresh) {
            onRefresh();
        } else if (album == null) {
            if ((position >= 0) && (this.mAlbumList != null) && (position < this.mAlbumList.size())) {
                this.mAlbumList.remove(position);
                this.mAlbumDisplayAdapter.notifyDataSetChanged();
            }
        } else if ((position >= 0) && (this.mAlbumList != null) && (position < this.mAlbumList.size())) {
            this.mAlbumList.get(position).setTitle(CommonUtils.valueOf(album.getTitle()));
            if ((album.getImage() != null) && (!TextUtils.isEmpty(album.getImage().getSrc()))) {
                this.mAlbumList.get(position).setImage(album.getImage());
            }
            if (this.mAlbumDisplayAdapter.hasHeadView())
                this.mAlbumDisplayAdapter.notifyItemChanged(position + 1);
            else
                this.mAlbumDisplayAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Unlike notifyLongClickItem, this clears any position other than -1 without checking it
     * against the list size.
     */
    public void resetLongClickPosition() {
        if ((this.mAlbumDisplayAdapter != null) && (this.mAlbumDisplayAdapter.getLongClickPosition() != -1)) {
            this.mAlbumDisplayAdapter.setLongClickPosition(-1);
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The guide flags and the portrait album id share the "guide_info" preferences file.
     */
    public void saveDefaultAlbumGuideInfo(boolean isShowGuide) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), "guide_info", "is_show_defaultalbum_guide", isShowGuide);
    }

    public void saveNormalAlbumGuideInfo(boolean isShowGuide) {
        SharedPreferenceUtil.saveBooleanPreference(getActivity(), "guide_info", "is_show_normalalbum_guide", isShowGuide);
    }

    public void savePortraitAlbumId(String albumId) {
        SharedPreferenceUtil.saveStringPreference(getActivity(), "guide_info", "get_portrait_album_id_guide", albumId);
    }

    /**
     * Does nothing until the create dialog has been built at least once, since its error view is
     * captured only then.
     */
    public void setAddAlbumErrTip(String error) {
        if (this.tvAddDialogErrorTips != null) {
            this.tvAddDialogErrorTips.setVisibility(View.VISIBLE);
            this.tvAddDialogErrorTips.setText(error);
        }
    }

    /**
     * Existing items are cleared before the new data is added. An empty or null result leaves the
     * list empty and redraws it.
     */
    public void setAlbumList(List<Album> albumList) {
        // A loaded list always shows the footer tile, whose click opens the create dialog.
        this.mAlbumDisplayAdapter.setIsShowFooterView(true);
        // Clearing first makes each result replace the grid, not append to it; a null or empty
        // result leaves an empty grid that is still redrawn.
        this.mAlbumList.clear();
        if ((albumList != null) && (!albumList.isEmpty())) {
            this.mAlbumList.addAll(albumList);
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
            // The guide appears only when both preference flags are still true, since
            // showDefaultAlbumGuide also checks the normal-album flag.
            if ((isShowDefaultAlbumGuide()) && (("OWNER_TYPE_GROUP".equals(this.mOwnerType)) || (ImUtil.isCurrentUser(this.mOwnerUri))))
                showDefaultAlbumGuide();
        } else {
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
    }

    public void setCategorySpecialAlbumList(List<Album> portfolios) {
    }

    /**
     * Called after the presenter confirms a delete. It removes the entry remembered by
     * onItemDeleteAlbum, then resets the marker; an out-of-range marker removes nothing but the
     * grid is still redrawn.
     */
    public void setDeleteAlbum() {
        if ((this.tempLongClickPosition >= 0) && (this.tempLongClickPosition < this.mAlbumList.size())) {
            this.mAlbumList.remove(this.tempLongClickPosition);
        }
        this.tempLongClickPosition = -1;
        if (this.mAlbumDisplayAdapter != null) {
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        // Other parts of the app listening on this event name are told to refresh after each
        // confirmed delete.
        EventBus.postEvent("action_refresh_class_time_line");
    }

    /**
     * Shows a server-side rename error inside the open rename dialog and announces it for
     * accessibility users.
     */
    public void setEditAlbumErrTip(String error) {
        if (this.tvEditDialogErrorTips != null) {
            this.tvEditDialogErrorTips.setVisibility(View.VISIBLE);
            this.tvEditDialogErrorTips.setText(error);
            AccessibilityUtils.announceForAccessibility(this.tvEditDialogErrorTips, this.tvEditDialogErrorTips.getText().toString(), 0L);
        }
    }

    public void setPilotAlbumExtList(List<PilotAlbumExt> pilotAlbumExtList) {
    }

    /**
     * Create dialog built each time it is opened; it stays open until addAlbum dismisses it after
     * a successful create.
     */
    public void showAddAlbumDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.cloudalbum_add_album, null);
        this.tvAddDialogErrorTips = ((TextView) view.findViewById(R.id.tv_error_tips));
        this.tvTitleDialog = ((TextView) view.findViewById(R.id.tv_title));
        this.tvTitleDialog.setVisibility(View.VISIBLE);
        final EmotionAppcompatEditText editText = (EmotionAppcompatEditText) view.findViewById(R.id.edt_titile);
        editText.setSelection(editText.getText().length());
        editText.addTextChangedListener(new IDialogTextWatch(this.tvAddDialogErrorTips));
        this.tvTitleDialog.setText(R.string.cloudalbum_create_album);
        this.mDialogAddAlbum = new MaterialDialog.Builder(getActivity()).customView(view, false).positiveText(17039370).negativeText(17039360).callback(new MaterialDialog.ButtonCallback() {
            public void onNegative(MaterialDialog dialog) {
                super.onNegative(dialog);
                dialog.dismiss();
            }

            public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                CloudalbumGroupMainAlbumFragment.this.tvAddDialogErrorTips.setVisibility(View.GONE);
                CloudalbumGroupMainAlbumFragment.this.tvAddDialogErrorTips.setText("");
                // Validation trims, but the text is sent as typed, so " Trip " passes the check
                // and is sent with its spaces.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    CloudalbumGroupMainAlbumFragment.this.tvAddDialogErrorTips.setVisibility(View.VISIBLE);
                    CloudalbumGroupMainAlbumFragment.this.tvAddDialogErrorTips.setText(R.string.cloudalbum_add_album_tips);
                } else {
                    CloudalbumGroupMainAlbumFragment.this.mListPresenter.addAlbum(editText.getText().toString());
                }
            }
        }).autoDismiss(false).positiveColorRes(R.color.color3).negativeColorRes(R.color.color3).show();
    }

    /**
     * Resolves the string resource before showing it as a toast.
     */
    public void toast(int resId) {
        ToastUtils.display(getActivity(), getString(resId));
    }

    /**
     * Replaces only the first entry whose id matches; with no match the list is unchanged, but
     * edit mode is still cleared and the grid redrawn. A null album or an empty list skips all of
     * that. The rename dialog is closed either way.
     */
    public void updateAlbum(Album album) {
        if ((album != null) && (!this.mAlbumList.isEmpty())) {
            int size = this.mAlbumList.size();
            for (int i = 0; i < size; i++) {
                if (album.getAlbumId().equals(this.mAlbumList.get(i).getAlbumId())) {
                    this.mAlbumList.set(i, album);
                    break;
                }
            }
            this.mAlbumDisplayAdapter.setLongClickPosition(-1);
            this.mAlbumDisplayAdapter.notifyDataSetChanged();
        }
        if ((this.mDialogEditAlbum != null) && (this.mDialogEditAlbum.isShowing()))
            this.mDialogEditAlbum.dismiss();
    }

    /**
     * Attached to the delete and rename dialogs so any way of closing them takes the grid out of
     * edit mode.
     */
    class DismissNotifier
            implements DialogInterface.OnDismissListener {
        DismissNotifier() {
        }

        public void onDismiss(DialogInterface dialog) {
            CloudalbumGroupMainAlbumFragment.this.notifyLongClickItem();
        }
    }
}

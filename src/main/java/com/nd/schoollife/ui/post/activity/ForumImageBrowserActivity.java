/*
 * Shows a list of BigImageInfo entries as a swipeable full-screen gallery, optionally lets the
 * user delete images, and reports the remaining URLs back to the caller. start() packs the list, a
 * local-file flag, a start index and a delete-button flag into an Intent. onCreate reads them, or
 * the saved Bundle, in restoreState and turns each entry into a gallery item. setupPager then
 * registers one binder per item type with the Loader and attaches it to the ViewPager. A page's
 * delete button opens a confirmation dialog whose confirm button calls removeImage, and finish()
 * returns RESULT_OK with the surviving URLs only after a deletion.
 */
package com.nd.schoollife.ui.post.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.skin.base.BaseAppCompatActivity;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.bussiness.bean.BigImageInfo;
import com.nd.schoollife.ui.common.fragment.TipsDialog;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.IExtViewBinder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSGifImage;
import com.nd.sdp.android.common.ui.gallery.plugin.csimage.CSImage;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.SaveClickItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 论坛图片查看器
 *
 */
public class ForumImageBrowserActivity extends BaseAppCompatActivity implements PhotoViewAttacher.OnViewTapListener {
    /**
     * Keys shared by start(), restoreState and onSaveInstanceState; the "position" key is written
     * as a literal in those same three places, so all of them must change together.
     */
    private static final String IMAGE_LIST = "ImageList";
    private static final String IS_LOCAL_URI = "isLocalUri";
    private static final String IS_DATA_CHANGE = "isDataChange";
    private static final String IS_SHOW_DELETE_BTN = "isShowDeleteBtn";
    private static final String DELETE_IMAGE_DIALOG = "delete_image_dialog";
    private ViewPager viewPager;
    /**
     * Kept parallel to galleryItems: entry i here produced entry i there, which lets removeImage
     * delete the same index from both lists.
     */
    private ArrayList<BigImageInfo> imageList;
    private boolean localUri;
    private Loader loader;
    private int position;
    private List<GalleryData> galleryItems = new ArrayList<>();
    /**
     * Saved and restored with the instance state, so a deletion made before the activity is
     * recreated is still reported by finish().
     */
    private boolean dataChanged = false;
    private boolean showDeleteBtn = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_activity_browser_image);
        // Must run before setupPager, because the pager is built from galleryItems, position and
        // showDeleteBtn, which this call fills in.
        restoreState(savedInstanceState);
        setupPager();
    }

    /**
     * A saved Bundle takes priority over the launch Intent; dataChanged is read only from the
     * Bundle because a fresh launch has made no deletions yet.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            imageList = savedInstanceState.getParcelableArrayList(IMAGE_LIST);
            position = savedInstanceState.getInt("position");
            localUri = savedInstanceState.getBoolean(IS_LOCAL_URI);
            dataChanged = savedInstanceState.getBoolean(IS_DATA_CHANGE);
            showDeleteBtn = savedInstanceState.getBoolean(IS_SHOW_DELETE_BTN);
        } else {
            Intent intent = getIntent();
            if (null != intent) {
                imageList = intent.getParcelableArrayListExtra(IMAGE_LIST);
                // A missing index opens the first image.
                position = intent.getIntExtra("position", 0);
                localUri = intent.getBooleanExtra(IS_LOCAL_URI, false);
                showDeleteBtn = intent.getBooleanExtra(IS_SHOW_DELETE_BTN, false);
            }
        }
        // A null or empty list leaves galleryItems empty, so the pager gets no pages.
        if (imageList != null && !imageList.isEmpty()) {
            for (BigImageInfo img : imageList) {
                if (localUri) {
                    String localUrl = "file://" + img.getUrl();
                    galleryItems.add(new LocalGalleryImage(Uri.parse(localUrl), Uri.parse(localUrl)));
                } else {
                    // Remote entries are split by extension ignoring case, so "GIF" and "gif" both
                    // take the animated path and every other extension takes DentryImage2; the URL
                    // is passed as the item's identifier.
                    if ("gif".equals(img.getExt().toLowerCase())) {
                        galleryItems.add(new DentryGifImage(img.getUrl()));
                    } else {
                        galleryItems.add(new DentryImage2(img.getUrl()));
                    }
                }
            }
        }
    }

    private void setupPager() {
        viewPager = (ViewPager) findViewById(R.id.vp_big_image);
        // 初始化Loader
        loader = Loader.with(this);
        // The long-click save item is added only when the delete button is hidden, so a page
        // offers saving or deleting but not both.
        if (!showDeleteBtn) {
            loader.plugin(new SDPLongClickPlugin.Builder().item(new SaveClickItem()).build());
        }
        // All three item types get the same overlay layout and the same binding; each binder
        // passes the item's URI string, which is the value removeImage later matches against, plus
        // the delete-button flag.
        loader.register(
                LocalGalleryImage.class,
                GalleryImageViewBinder.ext(new IExtViewBinder<LocalGalleryImage, ImageOperationHolder>() {
                    @NonNull
                    @Override
                    public ImageOperationHolder onCreateExternalViewHolder(@NonNull ViewGroup pViewGroup) {
                        View view = LayoutInflater.from(viewPager.getContext())
                                .inflate(R.layout.forum_browser_image_operation_item, pViewGroup, false);
                        return new ImageOperationHolder(view);
                    }

                    @Override
                    public void onBindExternalViewHolder(ImageOperationHolder pExtViewHolder, LocalGalleryImage pGalleryImage) {
                        pExtViewHolder.bind(pGalleryImage.uri.toString(), showDeleteBtn);
                    }
                })
        ).register(
                DentryGifImage.class, GalleryImageViewBinder.ext(new IExtViewBinder<DentryGifImage, ImageOperationHolder>() {
                            @NonNull
                            @Override
                            public ImageOperationHolder onCreateExternalViewHolder(@NonNull ViewGroup pViewGroup) {
                                View view = LayoutInflater.from(viewPager.getContext())
                                        .inflate(R.layout.forum_browser_image_operation_item, pViewGroup, false);
                                return new ImageOperationHolder(view);
                            }

                            @Override
                            public void onBindExternalViewHolder(ImageOperationHolder pExtViewHolder, DentryGifImage pGalleryImage) {
                                pExtViewHolder.bind(pGalleryImage.uri.toString(), showDeleteBtn);
                            }
                        })
        ).register(
                DentryImage2.class, GalleryImageViewBinder.ext(new IExtViewBinder<DentryImage2, ImageOperationHolder>() {
                            @NonNull
                            @Override
                            public ImageOperationHolder onCreateExternalViewHolder(@NonNull ViewGroup pViewGroup) {
                                View view = LayoutInflater.from(viewPager.getContext())
                                        .inflate(R.layout.forum_browser_image_operation_item, pViewGroup, false);
                                return new ImageOperationHolder(view);
                            }

                            @Override
                            public void onBindExternalViewHolder(ImageOperationHolder pExtViewHolder, DentryImage2 pGalleryImage) {
                                pExtViewHolder.bind(pGalleryImage.uri.toString(), showDeleteBtn);
                            }
                        })
        ).data(galleryItems).position(position).into(viewPager);
    }

    /**
     * The left button carries the confirm text and the right one the cancel text; only the left
     * click removes the image, and every path first dismisses the dialog by its tag.
     */
    private void showDeleteDialog(final String pUrl) {
        // 显示删除图片dialog
        TipsDialog deleteImgDialog = new TipsDialog();
        deleteImgDialog.setCancelable(true);
        deleteImgDialog.setLeftClickListenerAlt(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDeleteDialog();
            }
        });
        deleteImgDialog.setShowType(TipsDialog.TYPE_SHOW.BTN_TWO);
        deleteImgDialog.setTitle(getString(R.string.forum_str_submit_dialog_title));
        deleteImgDialog.setLeftText(getString(R.string.forum_confirm));
        deleteImgDialog.setRightText(getString(R.string.forum_cancel));
        deleteImgDialog.setContent(getString(R.string.forum_delete_image_content));
        // Dismissing comes before removeImage because removing the last image finishes the
        // activity.
        deleteImgDialog.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDeleteDialog();
                removeImage(pUrl);
            }
        });
        deleteImgDialog.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDeleteDialog();
            }
        });
        // commitAllowingStateLoss is used so adding the dialog after the state has been saved does
        // not throw, at the cost of the dialog not being restored.
        getSupportFragmentManager().beginTransaction().add(deleteImgDialog, DELETE_IMAGE_DIALOG).commitAllowingStateLoss();
    }

    /**
     * Finds the dialog by the tag used when it was added; if it is already gone this does nothing,
     * so a repeated dismiss is harmless.
     */
    private void dismissDeleteDialog() {
        FragmentManager manager = getSupportFragmentManager();
        DialogFragment fragment = (DialogFragment) manager.findFragmentByTag(DELETE_IMAGE_DIALOG);
        if (fragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    private void removeImage(String pUrl) {
        if (TextUtils.isEmpty(pUrl) || galleryItems == null || galleryItems.isEmpty()) {
            return;
        }
        dataChanged = true;
        int index = -1;
        // Linear search comparing URI strings; only the first match is taken, e.g. deleting the
        // second of three pages gives index 1.
        for (int i = 0; i < galleryItems.size(); i++) {
            GalleryImage galleryImage = (GalleryImage) galleryItems.get(i);
            if (pUrl.equals(galleryImage.uri.toString())) {
                index = i;
                break;
            }
        }
        if (index > -1) {
            // The same index is removed from both lists to keep them parallel, which finish() and
            // onSaveInstanceState depend on.
            galleryItems.remove(index);
            imageList.remove(index);
            // The adapter is told the data changed so the pager redraws with one page fewer.
            RecyclePagerAdapter adapter = (RecyclePagerAdapter) viewPager.getAdapter();
            adapter.notifyDataSetChanged();
            loader.getRecyclePagerAdapter().notifyDataSetChanged();

            // Removing the last image closes the browser, and finish() then reports RESULT_OK with
            // an empty URL list because dataChanged is true.
            if (galleryItems == null || galleryItems.size() == 0) {
                finish();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The page currently shown is saved, so recreation reopens where the user left off.
        outState.putInt("position", viewPager.getCurrentItem());
        // The list is saved after any deletions, so recreation rebuilds only the remaining pages.
        outState.putParcelableArrayList(IMAGE_LIST, imageList);
        outState.putBoolean(IS_LOCAL_URI, localUri);
        outState.putBoolean(IS_DATA_CHANGE, dataChanged);
        outState.putBoolean(IS_SHOW_DELETE_BTN, showDeleteBtn);
    }

    @Override
    public void finish() {
        // The result lists the URL of each remaining image in its current order under
        // "SELECTED_IMG"; e.g. three images with one deleted return two URLs.
        if (dataChanged) {
            Intent intent = new Intent();
            ArrayList<String> imgs = new ArrayList<>();
            for (BigImageInfo bigImageInfo : imageList) {
                imgs.add(bigImageInfo.getUrl());
            }
            intent.putStringArrayListExtra("SELECTED_IMG", imgs);
            setResult(RESULT_OK, intent);
        } else {
            setResult(RESULT_CANCELED);
        }
        super.finish();
    }

    /**
     * Closes the browser through finish(), so the result is set the same way as on any other exit.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
    }

    /**
     * 启动界面
     *
     * @param activity    上下文
     * @param imageInfos  包含发布信息的类列表
     * @param isLocalUri  是否为本地资源
     * @param location    启动时滑动的索引
     * @param isForResult 是否需要回调
     * @param requestCode 回调的code
     */
    public static void start(Activity activity, ArrayList<BigImageInfo> imageInfos, boolean isLocalUri, int location,
                             boolean isForResult, int requestCode, boolean isShowDeleteBtn) {
        // When isForResult is false the caller receives no result, even if images are deleted.
        Intent intent = new Intent(activity, ForumImageBrowserActivity.class);
        intent.putParcelableArrayListExtra(IMAGE_LIST, imageInfos);
        intent.putExtra(IS_LOCAL_URI, isLocalUri);
        intent.putExtra("position", location);
        intent.putExtra(IS_SHOW_DELETE_BTN, isShowDeleteBtn);
        if (!isForResult) {
            activity.startActivity(intent);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Distinct subclasses let the Loader choose a binder by item class.
     */
    private class LocalGalleryImage extends GalleryImage {
        LocalGalleryImage(Uri thumbUri, Uri uri) {
            super(thumbUri, uri);
        }
    }

    private class DentryGifImage extends CSGifImage {
        DentryGifImage(String dentryId) {
            super(dentryId);
        }
    }

    private class DentryImage2 extends CSImage {
        DentryImage2(String dentryId) {
            super(dentryId);
        }
    }

    /**
     * 点击viewpager上的删除按钮
     */
    private class ImageOperationHolder extends ExtViewHolder {
        /**
         * Rewritten by bind on each reuse of the holder, so the click listener set once in the
         * constructor always acts on the image bound most recently.
         */
        private String url;
        private final TextView deleteView;

        ImageOperationHolder(View itemView) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete_image);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(url);
                }
            });
        }

        /**
         * GONE rather than INVISIBLE, so the hidden button takes no space in the overlay.
         */
        void bind(String pUrl, boolean pIsShowDeleteBtn) {
            this.url = pUrl;
            if (pIsShowDeleteBtn) {
                deleteView.setVisibility(View.VISIBLE);
            } else {
                deleteView.setVisibility(View.GONE);
            }
        }
    }
}

/*
 * A list row for a file favorite: it shows the name with its mime ending, the size and a
 * thumbnail, and a button that drives a download. Each handle method sets favorite.state
 * (unloadHandle 0, loadedHandle 1, loadingHandle 2, pauseLoadHandle 3, failedLoadHandle -1), shows
 * or hides the progress and failure views, and sets the button text and click action. Starting
 * always goes through loadWithPermission, which asks for storage write permission, switches to
 * loading and calls doLoad. doLoad starts a DownloadTransmiter, records it in the static map by
 * favorite id, and its callbacks move the row to loaded or failed. The state lives on the
 * Favorite, so setData can restore the right stage when a recycled row is rebound.
 */
package com.nd.module_collections.ui.widget.ListItem;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.sdk.transmitters.DownloadTransmiter;
import com.nd.module_collections.sdk.util.LocalFileUtil;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ErrorToastUtils;
import com.nd.module_collections.ui.utils.PermissionUtil2;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.widget.MimeEllipsizeTextView;
import com.nd.module_collections.ui.widget.ProgressLayout;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ListItemFile extends ListItemBase {
    /**
     * Per favorite: pause acts on the transmitter started for the favorite this row shows, even
     * when another (recycled) row started it; an entry is dropped when its download is paused,
     * ends or fails.
     */
    private static final Map<String, DownloadTransmiter> mThreads = new HashMap<String, DownloadTransmiter>();
    public ImageView ivFileImage;
    public MimeEllipsizeTextView tvContent;
    public TextView tvSize;
    public TextView tvFailed;
    public Button tvOpenDownload;
    public ProgressLayout pbDownloading;
    /**
     * Transmitted size at the last progress-bar update; used by the throttle in onNotifyProgress.
     */
    private long mLastUpdateProgressTransmitSize = 0;

    public ListItemFile(Context context) {
        super(context);
    }

    /**
     * Builds a transmitter whose listener updates this row's views, registers it in mThreads, then
     * starts it.
     */
    private void doLoad(final Favorite favorite) {
        // Reset so the first progress callback of a new or resumed download measures from zero.
        mLastUpdateProgressTransmitSize = 0;
        DownloadTransmiter thread = new DownloadTransmiter(getContext(), favorite, new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String s, String s1, boolean b) {

            }

            @Override
            public void onNotifyPostExecute(String itemId, String s1, boolean b, Object o) {
                // If the user paused before completion was reported, the row stays in the paused
                // view instead of switching to open.
                mThreads.remove(favorite.getFavId());
                if (favorite.state == 3) {
                    return;
                }

                // Success is accepted only if the file exists at its local path. If getPath throws
                // or the file is missing, the row stays in the loading view.
                File file = null;
                try {
                    file = LocalFileUtil.getPath(getContext(), favorite);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (file != null && file.exists()) {
                    loadedHandle(favorite);
                }
            }

            @Override
            public void onNotifyPostFail(String itemId, String s1, boolean b, Exception e) {
                mThreads.remove(favorite.getFavId());
                // Moves the row to the failed view with the error text and also shows an error
                // toast.
                failedLoadHandle(favorite, e);
                ErrorToastUtils.showError(getContext(), e);
            }

            @Override
            public void onNotifyProgress(String itemId, String s1, boolean b, long transmitSize, long totalSize) {

                // Throttles UI updates to steps of about 1/40 of the total, e.g. total 4000 bytes
                // updates at most every 100 bytes. A total below 40 makes the step 0, so every
                // callback updates; a total of 0 or less is skipped.
                if (totalSize > 0 && (transmitSize - mLastUpdateProgressTransmitSize) >= totalSize / 40) {

                    // This field is per row and reset when a download starts, so each new or
                    // resumed download measures from its own start.
                    mLastUpdateProgressTransmitSize = transmitSize;

                    // The product is computed in long, so large files do not overflow. Example:
                    // 2500 of 4000 bytes gives 250000 / 4000 = 62 after integer division.
                    int progress = (int) (100 * transmitSize / totalSize);

                    // Storing the progress on the favorite keeps it with the data, not with this
                    // recycled view.
                    favorite.progress = progress;
                    pbDownloading.setProgress(progress);
                }

            }
        });

        // Keyed by favorite id, so a new download of the same favorite replaces any earlier entry.
        mThreads.put(favorite.getFavId(), thread);
        thread.start();

        // A second failure path, handled the same way as onNotifyPostFail.
        thread.setTransmitListener(new DownloadTransmiter.TransmitListener() {
            @Override
            public void onTransmitFailed(Favorite favorite, Exception e) {
                mThreads.remove(favorite.getFavId());
                failedLoadHandle(favorite, e);
                ErrorToastUtils.showError(getContext(), e);
            }
        });
    }

    /**
     * setData passes a null exception when rebinding a failed favorite. The button becomes reload,
     * which goes back through loadWithPermission.
     */
    private void failedLoadHandle(final Favorite favorite, Exception e) {
        pbDownloading.setVisibility(View.INVISIBLE);
        tvFailed.setVisibility(View.VISIBLE);
        tvFailed.setText(DownloadTransmiter.getDownloadError(getContext(), e));
        favorite.state = -1;
        tvOpenDownload.setText(R.string.collections_reload);
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWithPermission(favorite);
            }
        });
    }

    /**
     * Nothing happens unless permission is granted; on a grant the row switches to loading before
     * the download starts.
     */
    private void loadWithPermission(final Favorite favorite) {
        PermissionUtil2.requestPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new PermissionUtil2.PermissionCallback() {
                    @Override
                    public void onPermissionGranted() {
                        loadingHandle(favorite);
                        doLoad(favorite);
                    }
                });
    }

    /**
     * Opening the file also asks for write permission first; LocalFileUtil.openFile runs only on a
     * grant.
     */
    private void loadedHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(View.INVISIBLE);
        favorite.state = 1;
        tvOpenDownload.setText(R.string.collections_open);
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil2.requestPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionUtil2.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                LocalFileUtil.openFile(getContext(), favorite);
                            }
                        });
            }
        });
    }

    private void loadingHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(View.VISIBLE);
        favorite.state = 2;
        tvOpenDownload.setText(R.string.collections_pause);
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionUtil2.requestPermission(getContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        new PermissionUtil2.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                // The transmitter is removed from the map as it is paused. If none
                                // is found, for example when the download already ended, the row
                                // still switches to paused.
                                DownloadTransmiter thread = mThreads.remove(favorite.getFavId());
                                if (thread != null) {
                                    thread.pause();
                                }
                                pauseLoadHandle(favorite);
                            }
                        });
            }
        });
    }

    private void pauseLoadHandle(final Favorite favorite) {
        // The progress bar stays visible while paused, so the last progress is still shown.
        pbDownloading.setVisibility(View.VISIBLE);
        tvFailed.setVisibility(View.GONE);
        favorite.state = 3;
        tvOpenDownload.setText(R.string.collections_resume_download);
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWithPermission(favorite);
            }
        });
    }

    private void unloadHandle(final Favorite favorite) {
        tvFailed.setVisibility(View.GONE);
        pbDownloading.setVisibility(View.INVISIBLE);
        favorite.state = 0;
        tvOpenDownload.setText(R.string.collections_download);
        // Download, resume and reload all start through the same permission-then-load path.
        tvOpenDownload.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadWithPermission(favorite);
            }
        });
    }

    @Override
    public void initView(Context context) {
        // Inflated before super.initView so the base lookups find the shared views inside this
        // layout.
        getLayoutInflater(context).inflate(R.layout.listitem_collections_file, this, true);
        ivFileImage = (ImageView) findViewById(R.id.iv_collections_item_fileimage);
        tvContent = (MimeEllipsizeTextView) findViewById(R.id.tv_collections_item_content);
        tvSize = (TextView) findViewById(R.id.tv_collections_item_size);
        tvFailed = (TextView) findViewById(R.id.tv_collections_item_downloadfailed);
        tvOpenDownload = (Button) findViewById(R.id.tv_collections_item_openordownload);
        pbDownloading = (ProgressLayout) findViewById(R.id.pb_collectionslist_item_downloading);
        super.initView(context);
    }

    @Override
    public void setData(final Favorite data, boolean showDivider, boolean isMutileChoiceMode) {
        super.setData(data, showDivider, isMutileChoiceMode);
        // Without content, none of the file fields or download views are updated by this bind.
        if (data.content != null) {
            tvContent.setEndMime(mFavorite.content.mime);
            tvContent.setText(mFavorite.content.title);

            tvSize.setText(CommonUtils.formatSize(mFavorite.content.size));

            // image
            String dentryId = Favorite.getDentryIdString(mFavorite);
            // The thumbnail URL is built from the favorite's dentry id at the SIZE_160 size.
            String url = ThumbnailUrlUtil.getThumbnailUrl(dentryId, CsManager.CS_FILE_SIZE.SIZE_160.getSize());
            FileIconManager.INSTANCE.setFileIcon(getContext(), false, url, mFavorite.content.title, ivFileImage, null, null);

            File file = null;
            // For state 0 the disk is checked, so a file that already exists shows open instead of
            // download. A state with no case leaves the download views as they were.
            switch (data.state) {
                case 0:
                    try {
                        file = LocalFileUtil.getPath(getContext(), data);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (file != null && file.exists()) {
                        loadedHandle(data);
                    } else {
                        unloadHandle(data);
                    }
                    break;
                case -1:
                    failedLoadHandle(data, null);
                    break;
                case 1:
                    loadedHandle(data);
                    break;
                case 2:
                    loadingHandle(data);
                    break;
                case 3:
                    pauseLoadHandle(data);
                    break;
            }
        }
    }
}

/*
 * Shows a favorited file's icon, name and size and drives one action button through a small state
 * machine kept in favorite.state: 0 offers download, 1 opens the local file, 2 is downloading with
 * a pause button, 3 is paused with a resume button, -1 is failed with a retry button. Each show
 * method sets the visible views, writes its state code into the favorite and rebinds the button to
 * the next step, so the code and the button change together. startDownload makes a new
 * DownloadTransmiter per request, whose callbacks move the screen to open on completion, to failed
 * on error, and feed throttled progress to the bar. The more menu routes forward and delete to the
 * presenter.
 */
package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.text.TextUtils;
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
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.MimeEllipsizeTextView;
import com.nd.module_collections.ui.widget.ProgressLayout;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.IOException;

public class CollectionsFileDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener{
    public ImageView iconView;
    public MimeEllipsizeTextView contentView;
    public TextView sizeView;
    public TextView failedView;
    public ProgressLayout progressLayout;
    public Button actionButton;
    /**
     * Favorite read from the "favorite" intent extra in initData.
     */
    private Favorite favorite2;
    /**
     * Belongs to this screen only; pausing acts on the transfer started here.
     */
    private DownloadTransmiter downloadTransmitter;
    /**
     * Set in initOwner, which runs before initData, so initData and the click listeners can use
     * it.
     */
    private Context context;
    /**
     * Transferred byte count at the last progress bar update; onNotifyProgress compares against it
     * to throttle redraws.
     */
    private long lastProgress = 0;

    @Override
    protected void initOwner() {
        context = this;
        setToolbarTitle(getString(R.string.collections_detail));
        iconView = (ImageView) findViewById(R.id.iv_collections_item_fileimage);
        contentView = (MimeEllipsizeTextView) findViewById(R.id.tv_collections_item_content);
        sizeView = (TextView) findViewById(R.id.tv_collections_item_size);
        failedView = (TextView) findViewById(R.id.tv_collections_item_downloadfailed);
        actionButton = (Button) findViewById(R.id.tv_collections_item_openordownload);
        progressLayout = (ProgressLayout) findViewById(R.id.pb_collectionslist_item_downloading);
    }

    @Override
    protected void initData() {
        // If the favorite, its content or its file reference is missing, only a toast is shown and
        // the header, button and tag row stay unset.
        favorite2 = (Favorite)getIntent().getParcelableExtra("favorite");

        if(favorite2 ==null||favorite2.content==null||TextUtils.isEmpty(favorite2.content.file)){
            NDToastManager.showToast(context, getString(R.string.collectiosns_get_image_failed));
            return;
        }
        showHeader(favorite2.icon, favorite2.title, favorite2.create_time);
        this.contentView.setEndMime(favorite2.content.mime);
        this.contentView.setText(favorite2.content.title);
        sizeView.setText(CommonUtils.formatFileSize(favorite2.content.size));
        // The dentry id of the favorite is used to build a SIZE_160 thumbnail URL for the file
        // icon.
        String fileId = Favorite.getDentryIdString(favorite2);
        String thumbUrl = ThumbnailUrlUtil.getThumbnailUrl(fileId, CsManager.CS_FILE_SIZE.SIZE_160.getSize());
        FileIconManager.INSTANCE.setFileIcon(context, false, thumbUrl, favorite2.content.title, iconView, null, null);
        switch (favorite2.state){
            // State 0 still checks the local path: a file already on disk shows the open button
            // instead of download.
            case 0:
                File file = null;
                try {
                    file = LocalFileUtil.getPath(context,favorite2);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (file != null&&file.exists()) {
                   showOpenState(favorite2);
                }else{
                    showDownloadState(favorite2);
                }
                break;
            case 1:
                showOpenState(favorite2);
                break;
            case 2:
                showPauseState(favorite2);
                break;
            case 3:
                showResumeState(favorite2);
                break;
            case -1:
                // No exception is available here, so the error text is built from a null
                // exception.
                showDownloadError(favorite2, null);
                break;
       }
        // Any state value outside the switch leaves the button as defined in the layout, but the
        // tag row is still bound.
        bindFavorite(favorite2, this);
    }

    private void showDownloadError( final Favorite entity, Exception e) {
        // Each show method does nothing once the screen is finishing, so late download callbacks
        // do not touch a closing screen and the state code is left unchanged.
        if(isActive()) {
            progressLayout.setVisibility(View.INVISIBLE);
            failedView.setVisibility(View.VISIBLE);
            failedView.setText(DownloadTransmiter.getDownloadError(context, e));
            entity.state = -1;
            actionButton.setText(R.string.collections_reload);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pause state is shown before the new download starts, so the button
                    // already reads pause while the transfer begins.
                    showPauseState(entity);
                    startDownload(entity);
                }
            });
        }
    }

    private void showResumeState( final Favorite entity) {
        if(isActive()) {
            progressLayout.setVisibility(View.VISIBLE);
            failedView.setVisibility(View.GONE);
            entity.state = 3;
            actionButton.setText(R.string.collections_resume_download);
            // Resuming starts a fresh DownloadTransmiter through startDownload rather than calling
            // on the paused one.
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPauseState(entity);
                    startDownload(entity);
                }
            });
        }
    }


    private void showOpenState( final Favorite entity) {
        if(isActive()) {
            failedView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.INVISIBLE);
            entity.state = 1;
            actionButton.setText(R.string.collections_open);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening is left to LocalFileUtil, which works from the favorite to find the
                    // local file.
                    LocalFileUtil.openFile(context,entity);
                }
            });
        }
    }


    private void showPauseState( final Favorite entity) {
        if(isActive()) {
            failedView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            entity.state = 2;
            actionButton.setText(R.string.collections_pause);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no transfer started on this screen, pausing only changes the button and
                    // state code.
                    if(downloadTransmitter!=null){
                        downloadTransmitter.pause();
                    }
                    showResumeState(entity);
                }
            });
        }
    }

    private void showDownloadState( final Favorite entity) {
        if(isActive()) {
            failedView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.INVISIBLE);
            entity.state = 0;
            actionButton.setText(R.string.collections_download);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the download starts before the pause state is shown; the retry and
                    // resume paths do these two steps in the other order.
                    startDownload(entity);
                    showPauseState(entity);
                }

            });
        }
    }

    private void startDownload(final Favorite entity) {
        // Replaces any earlier transmitter, so pause later acts only on the newest transfer.
        downloadTransmitter = new DownloadTransmiter(context,entity, new IDataProcessListener() {
           @Override
          public void onNotifyBeginExecute(String s, String s1, boolean b) {

            }

            @Override
            public void onNotifyPostExecute(String s, String s1, boolean b, Object o) {
                // A completion reported while paused (state 3) is ignored, so the screen does not
                // jump to open after the user paused.
                if (entity.state != 3) {
                    File file = null;

                    try {
                        file = LocalFileUtil.getPath(AppContextUtils.getContext(),entity);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // The open state is shown only when the file is actually on disk; otherwise
                    // the screen keeps its current state.
                    if (file != null&&file.exists()) {
                        showOpenState(entity);
                    }
                }
            }

            @Override
            public void onNotifyPostFail(String s, String s1, boolean b, Exception e) {
                // Failure moves the button to retry and also shows an error toast through the
                // application context.
                showDownloadError(entity, e);
                ErrorToastUtils.showError(AppFactory.instance().getApplicationContext(), e);
           }

           @Override
            public void onNotifyProgress(String s, String s1, boolean b, long transmitSize, long totalSize) {
               // Only refresh the progress bar after at least 1/40 of the total has arrived
               if ((transmitSize - lastProgress)>=(totalSize/40)) {
                   // With totalSize 4000 the step is 100 bytes, so updates come at 100, 200 and so
                   // on; with totalSize below 40 the step is 0 and every callback updates.
                   lastProgress=transmitSize;
                  // With transmitSize = 1500 and totalSize = 4000, progress is 37, because integer
                  // division drops the fraction.
                  int progress = (int) (100 * transmitSize / totalSize);
                  // The percentage is also stored on the favorite so it stays with that entity.
                  entity.progress = progress;
                  progressLayout.setProgress(progress);
              }
            }
        });

        downloadTransmitter.start();
        // A second failure path from the transmitter itself, handled the same way as
        // onNotifyPostFail.
        downloadTransmitter.setTransmitListener(new DownloadTransmiter.TransmitListener() {
            @Override
            public void onTransmitFailed(Favorite entity, Exception exception) {
                showDownloadError(entity, exception);
                ErrorToastUtils.showError(AppFactory.instance().getApplicationContext(), exception);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collections_activity_file_detail;

    }

    @Override
    public void onClick(View v) {

    }

    public boolean isActive() {
        // Any state other than finishing counts as active, including a stopped screen in the
        // background.
        return !this.isFinishing();
    }

    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();

        // The file variant of the detail dialog; open, copy and refresh do nothing here.
        final CollectionsDetailDialog dialog=new CollectionsDetailDialog(CollectionsFileDetailActivity.this, R.style.CollectionsCustomDialog,CollectionsDetailDialog.TYPE_FILE);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void open() {

            }

            @Override
            public void forward() {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // Without a favorite from the intent, forward and delete show a tip instead of
                // calling the presenter.
                if(favorite2==null){
                    NDToastManager.showToast(CollectionsFileDetailActivity.this,getString(R.string.collections_tips_null));
                }else{
                    presenter.openFavorite(CollectionsFileDetailActivity.this,favorite2);
                }
            }

            @Override
            public void copy() {

            }

            @Override
            public void delete() {
                if(dialog!=null){
                    dialog.dismiss();
                }
                if(favorite2==null){
                    NDToastManager.showToast(CollectionsFileDetailActivity.this,getString(R.string.collections_tips_null));
                }else{
                    presenter.deleteFavorite(favorite2);
                }
            }

            @Override
            public void refresh() {

            }
        });
    }

}

/*
 * Supplies a reader with a document for the current resource, from either a finished local
 * download or the course service. load() reports the start, then hands a completed download task
 * to OfflineDocResourceGetter. Otherwise it fetches the DocumentResource remotely and branches on
 * its file type: HTML5 opens a web view activity, PDF starts a download whose listener loads the
 * file locally on completion, and image types become a paged Document at once. One download
 * listener instance is shared by every download this provider starts.
 */
package com.nd.hy.android.lesson.core.player.reader;

import android.os.Handler;
import android.os.Looper;

import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.resource.DocumentFileItem;
import com.nd.hy.android.lesson.core.model.resource.DocumentResource;
import com.nd.hy.android.lesson.core.player.ICoursePlayerContainer;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.reader.html5.WebViewActivity;
import com.nd.hy.android.lesson.core.utils.ResTransformUtil;
import com.nd.sdp.ele.android.download.core.ErrorType;
import com.nd.sdp.ele.android.download.core.SimpleDownloadListener;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import rx.functions.Action1;

public class DocContentProvider extends ContentProvider {

    /**
     * Held weakly so this provider does not keep the reader player alive; it is used only to
     * attach the fetched resource to the player's arguments.
     */
    private WeakReference<ReaderPlayer> mReaderPlayer;
    private ResourceProvider mResourceProvider;
    private String mUserId;
    private ICoursePlayerContainer mContainer;

    public DocContentProvider(ReaderPlayer readerPlayer, String userId, ICoursePlayerContainer container, ResourceProvider provider) {
        mReaderPlayer = new WeakReference<>(readerPlayer);
        mUserId = userId;
        mResourceProvider = provider;
        mContainer = container;
    }

    @Override
    public void load(final OnDocLoadingListener onDocLoadingListener) {
        onDocLoadingListener.onDocLoadingStart();
        DownloadTask task = mResourceProvider.getDownloadTask();
        // A task that exists but is not completed, for example one still downloading, also takes
        // the remote route.
        if (task != null && task.isCompleted()) {
            loadFromLocal(onDocLoadingListener, task);
        } else {
            loadFromRemote(onDocLoadingListener);
        }
    }

    private void loadFromLocal(OnDocLoadingListener onDocLoadingListener, DownloadTask task) {
        OfflineDocResourceGetter getter = new OfflineDocResourceGetter(mUserId, mResourceProvider, mContainer);
        getter.load(onDocLoadingListener, task);
    }


    private void loadFromRemote(final OnDocLoadingListener onDocLoadingListener) {

        // lastOrDefault(null) keeps only the final emission and turns an empty stream into a
        // single null, which the success callback reports as a failure.
        mResourceProvider.getDataManager()
                .getDocument(mResourceProvider.getPlatformCourseInfo().getCourseId(),
                        mResourceProvider.getPlatformResource().getResourceId(),
                        true,
                        mResourceProvider.getPlatformResource().getType())
                .lastOrDefault(null)
                .subscribe(new Action1<DocumentResource>() {
                    @Override
                    public void call(DocumentResource documentResource) {
                        if (documentResource == null) {
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                            return;
                        }

                        OfflineDocResourceGetter.FileType fileType = OfflineDocResourceGetter.getFileType(documentResource);

                        // A location below 0, such as the default -1, leaves the starting page
                        // unset in both branches below; other values are narrowed to int.
                        long curPage = mResourceProvider.getLocation();

                        switch (fileType) {
                            case HTML5:
                                if (mContainer.getActivity() != null) {
                                    Document document = new Document(documentResource.getTitle());
                                    // The id joins resource uuid and user id with an underscore,
                                    // e.g. uuid abc and user 42 give abc_42.
                                    document.setId(mResourceProvider.getPlatformResource().getUuid()
                                            + "_" + mUserId);

                                    if (curPage >= 0) {
                                        document.setCurPage((int) curPage);
                                    }

                                    // Only the first host is used; with host h1 and a / separator
                                    // the URI becomes h1/threescreen/index.html.
                                    document.setDocUri(documentResource.getHosts().get(0) + File.separator + "threescreen/index.html");
                                    // The container is finished and 100% progress is reported
                                    // before the web view activity is started with the document.
                                    mContainer.finish();
                                    onDocLoadingListener.onDocLoading(100);
                                    WebViewActivity.start(mContainer.getActivity(), document, true);
                                }
                                break;
                            case PDF:
                                // PDFs are not opened from the service response; they are
                                // downloaded first, and the listener then loads them through
                                // loadFromLocal.
                                startDownload(onDocLoadingListener);
                                break;
                            case IMAGE:
                            case IMAGEGROUP:
                                Document document = new Document(documentResource.getTitle());
                                document.setId(mResourceProvider.getPlatformResource().getUuid()
                                        + "_" + mUserId);
                                document.setDocType(Document.Type.IMAGE);
                                DocumentFileItem imageFileItem = null;
                                List<DocumentFileItem> docFileItems = documentResource.getFileItems();
                                // Takes the first file item whose type is image or imagegroup in
                                // any letter case. A null or non-matching list leaves
                                // imageFileItem null, and the load fails.
                                for (int i = 0; docFileItems != null && i < docFileItems.size(); i++) {
                                    DocumentFileItem docFileItem = docFileItems.get(i);
                                    if (docFileItem.getType().equalsIgnoreCase("image")
                                            || docFileItem.getType().equalsIgnoreCase("imagegroup")) {
                                        imageFileItem = docFileItem;
                                        break;
                                    }
                                }

                                if (imageFileItem != null) {
                                    // The base URI ends with a separator, e.g. host h1 and path p
                                    // give h1/p/. Each file name below becomes one page URL in
                                    // list order, and a null name list gives a document with no
                                    // pages.
                                    document.setDocUri(documentResource.getHosts().get(0) + File.separator +
                                            imageFileItem.getFilePath() + File.separator);
                                    List<String> fileNames = imageFileItem.getFileNames();
                                    for (int j = 0; fileNames != null && j < fileNames.size(); j++) {
                                        Page page = new Page();
                                        page.setPageUrl(fileNames.get(j));
                                        document.addPage(page);
                                    }
                                    if (curPage >= 0) {
                                        document.setCurPage((int) curPage);
                                    }
                                    // If the player has already been collected, the resource is
                                    // not stored, but loading still completes.
                                    if (mReaderPlayer != null && mReaderPlayer.get() != null) {
                                        mReaderPlayer.get().getArguments().putSerializable("repoExtraDataDocument", documentResource);
                                    }
                                    onDocLoadingListener.onDocLoadingComplete(document);
                                } else {
                                    onDocLoadingListener.onDocLoadingFailed(new Exception());
                                }
                                break;
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        // Report the failure on the main thread after a short delay
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Only the throwable's message is passed on; its type and stack
                                // trace are dropped.
                                onDocLoadingListener.onDocLoadingFailed(new Exception(throwable.getMessage()))  ;
                            }
                        },100);

                    }
                });
    }


    /**
     * One listener per provider, so each startDownload call replaces the loading listener it
     * reports to.
     */
    private MyDownLoadListener mSimpleDownloadListener = new MyDownLoadListener();


    /**
     * Matches download callbacks to this resource's task by id. It ignores callbacks for other
     * tasks, and all callbacks while no task can be found.
     */
    public class MyDownLoadListener extends SimpleDownloadListener {

        private OnDocLoadingListener mOnDocLoadingListener;
        private DownloadTask mTask;

        public void setOnDocLoadingListener(OnDocLoadingListener onDocLoadingListener) {
            this.mOnDocLoadingListener = onDocLoadingListener;
        }

        @Override
        public void onProgress(long taskId, int progress) {
            beforeCheck();
            if (mTask == null) return;
            if (mTask.getTaskId() == taskId) {
                mOnDocLoadingListener.onDocLoading(progress);
            }
        }

        @Override
        public void onComplete(long taskId) {
            beforeCheck();
            if (mTask == null) return;

            if (mTask.getTaskId() == taskId) {
                // The task is fetched again so loadFromLocal gets the finished download's current
                // state rather than the copy cached at the first callback.
                mTask = mResourceProvider.getDownloadTask();
                loadFromLocal(mOnDocLoadingListener, mTask);
            }
        }

        @Override
        public void onError(long taskId, ErrorType errorType) {
            beforeCheck();
            if (mTask == null) return;

            if (mTask.getTaskId() == taskId) {
                mOnDocLoadingListener.onDocLoadingFailed(new Exception(errorType.getMessage()));
            }
        }

        /**
         * The task is looked up on the first callback and then kept, so later callbacks compare
         * against the same task id.
         */
        private void beforeCheck() {
            if (mTask == null) {
                mTask = mResourceProvider.getDownloadTask();
            }
        }
    }


    /**
     * The loading listener is set before the download starts so that progress, completion and
     * error callbacks report to it. The resource is converted with
     * ResTransformUtil.mapToResourceVo before being passed to DownloadHelper.
     */
    private void startDownload(OnDocLoadingListener onDocLoadingListener) {
        mSimpleDownloadListener.setOnDocLoadingListener(onDocLoadingListener);
        DownloadHelper.download(mResourceProvider.getPlatformCourseInfo(),
                ResTransformUtil.mapToResourceVo(mResourceProvider.getPlatformResource()),
                mSimpleDownloadListener);
    }
}

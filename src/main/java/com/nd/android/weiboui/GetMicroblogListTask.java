/*
 * Loads a microblog list for one scope in the background and reports each stage to a ListCallback.
 * doInBackground can warm the in-memory cache from disk on pull refresh. It reads the local
 * database list and reports it as status 1, then fetches the server timeline and reports status 2
 * on success or 3 on failure. It then starts any pending local posts and publishes -2 to end the
 * refresh. onProgressUpdate turns these numbers into callback calls, but only while the weakly
 * held activity is still alive. Results and the last error stay on the task for the getters.
 */
package com.nd.android.weiboui;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.PostParam;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.fragment.microblogList.MicroblogListParam;
import com.nd.android.weiboui.fragment.microblogList.MicroblogScopeUtils;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboConfig;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class GetMicroblogListTask extends WeiboAsyncTask<Void, Integer, Void> implements ProgressListener {

    /**
     * Held weakly so a running task does not keep a closed activity alive; every stage and every
     * callback delivery checks it first.
     */
    private WeakReference<Activity> activityRef;
    private long listStartTime;

    /**
     * Counts as alive only while the reference still yields an activity that is not finishing.
     */
    private boolean isActivityAlive() {
        Activity activity = activityRef.get();
        return (activity != null && !activity.isFinishing());
    }

    /**
     * onStatus and onTaskFinished are called from doInBackground, off the UI thread; the other
     * methods arrive through onProgressUpdate on the UI thread.
     */
    public interface ListCallback {
        public void onStatus(int status);

        public void onStatusWithTask(int status, GetMicroblogListTask task);

        public void onTimelineLoaded(MicroblogInfoExtList timeline, boolean isLoadMore);

        public void onTaskFinished(ProgressListener task);

        public void onCacheLoaded(List<MicroblogInfoExt> microblogList);

        public void onRefreshFinished(boolean isPullRefresh, GetMicroblogListTask task);

        public void onLoadFailed(boolean isPullRefresh, DaoException exception);
    }

    /**
     * Status codes shared by publishProgress and the switch in onProgressUpdate; alongside them, 1
     * means the database list is ready, -1 means no network and -2 ends the refresh.
     */
    private static final int STATUS_WEBSERVICE_SUCCEED = 2;

    private static final int STATUS_WEBSERVICE_FAIL = 3;

    private ListCallback callback;

    private MicroblogListParam listParam;

    private MicroblogScope scope;

    /**
     * Filled by the local database query; status 1 hands this list to onCacheLoaded.
     */
    private List<MicroblogInfoExt> microblogList = null;
    /**
     * Server result, null until fetchTimeline gets a list; on pull refresh the partition posts are
     * merged into it.
     */
    private MicroblogInfoExtList timelineResult = null;
    private MicroblogInfoExtList partitionResult = null;

    /**
     * Mid of the first usable database post; 0 means unknown and starts the search in
     * doInBackground.
     */
    private long firstMid = 0;
    private boolean isPullRefresh;

    /**
     * Throws IllegalArgumentException when the param, the callback or the param's scope is null;
     * the pull-refresh flag and scope are copied from the param once, here.
     */
    public GetMicroblogListTask(Activity activity, ListCallback bridge, MicroblogListParam param, long startTime,
            long mid) {
        super(activity);
        activityRef = new WeakReference<Activity>(activity);
        listStartTime = startTime;
        this.listParam = param;
        if (listParam == null) {
            throw new IllegalArgumentException("GetMicroblogListTask ListTaskParam 不能为空");
        }
        this.callback = bridge;
        if (callback == null) {
            throw new IllegalArgumentException("GetMicroblogListTask Callback 不能为空");
        }
        isPullRefresh = listParam.loading;
        scope = listParam.scope;
        if (scope == null) {
            throw new IllegalArgumentException("GetMicroblogListTask MicroblogScope 不能为空");
        }
        this.firstMid = mid;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Only pull refresh touches the cache, so load-more runs skip the disk reads.
        if (isPullRefresh) {
            loadCache();
        }

        if (isActivityAlive() && listParam.needRefresh) {
            microblogList = new MicroblogInfoDao().queryByScope(WeiboConfig.getCurrentUid(),
                    listParam.getUid(), scope);

            MicroblogContentFormatter.processMicroblogListContent(microblogList,
                    true, FontSizeUtils.getFontSize(activityRef.get()));
            if (firstMid == 0) {
                // 取第一条有效且非分区合并的微博
                for (int i = 0; i < microblogList.size(); i++) {
                    MicroblogInfoExt microblog = microblogList.get(i);
                    if (!WeiboViewUtils.isInvalidMicroblog(microblog)) {
                        if (!microblog.isUsePartition()) {
                            firstMid = microblog.getMid();
                            break;
                        }
                    }
                }
            }
            // Status 1 makes onProgressUpdate pass microblogList to onCacheLoaded.
            publishProgress(1);
        }

        // The same default option feeds both the timeline request and the pending-post tasks.
        MicroblogExtOption extOption = MicroblogExtOption.createDefaultOption();

        if (isActivityAlive()) {
            fetchTimeline(extOption);
        }

        // Pending posts are started only after the timeline fetch returned a result.
        if (isActivityAlive() && timelineResult != null) {
            sendPendingPosts(extOption);
        }
        if (isActivityAlive()) {
            // Runs on the worker thread, before the final status below is delivered.
            callback.onTaskFinished(this);
        }
        // Published even when the activity is gone, in which case onProgressUpdate drops it;
        // otherwise it leads to onRefreshFinished and the slow-call log.
        publishProgress(new Integer[]{-2});
        return null;
    }

    /**
     * Requests the timeline with the configured org and virtual org ids and the list start time. A
     * null result is reported as status 3, and so is a DaoException, which is also kept in
     * lastException for onLoadFailed and getException.
     */
    protected void fetchTimeline(MicroblogExtOption extOption) {
        try {
            long orgId = WeiboConfig.getOrgId();
            long vOrgId = WeiboConfig.getVOrgId();

            timelineResult = MicroblogManager.INSTANCE.getMBTimeLineService().getMicroblogList(scope,
                    listParam, listStartTime, extOption, orgId, vOrgId);

            if (timelineResult != null) {
                // When a virtual org name is set, its org id is stored in WeiboConfig.unsetId.
                if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                    WeiboConfig.unsetId = VORGManager.getInstance().getVOrganizationId();
                }

                try {
                    // Partition posts are merged only when the server marks the result as
                    // partitioned, the run is a pull refresh, and the scope is on the same branch
                    // as the default scope.
                    if (timelineResult.isUsePartition() && isPullRefresh && scope != null
                            && scope.isSameBranch(MicroblogScopeUtils.createDefaultScope(context))) {
                        partitionResult = MicroblogManager.INSTANCE.getMBTimeLineService()
                                .getPartitionMicroblogList(extOption);
                        if (partitionResult != null) {
                            if (partitionResult.getItems() != null && partitionResult.getItems().size() > 0) {
                                List<MicroblogInfoExt> list = partitionResult.getItems();
                                for (MicroblogInfoExt ext : list) {
                                    ext.setUsePartition(true);// 设置为多分区合并的微博
                                }
                                // Partition posts go first: partition [P1, P2] and timeline [T1,
                                // T2, T3] become [P1, P2, T1, T2, T3], held in the partition
                                // result's own list object.
                                list.addAll(timelineResult.getItems());
                                timelineResult.setItems(list);
                            }
                        }
                    }
                } catch (DaoException e) {
                    // A failed partition request is only printed; the plain timeline is still
                    // formatted and reported as success.
                    e.printStackTrace();
                }

                // Formatting and secret-field parsing run after the merge, so partition posts are
                // processed too.
                MicroblogContentFormatter.processMicroblogListContent(
                        timelineResult.getItems(), true, FontSizeUtils.getFontSize(activityRef.get()));
                SecretUnlockManager.parseAllSecretFields(timelineResult.getItems());
                publishProgress(STATUS_WEBSERVICE_SUCCEED);
            } else {
                publishProgress(STATUS_WEBSERVICE_FAIL);
            }
        } catch (final DaoException e) {
            e.printStackTrace();

            lastException = e;
            publishProgress(STATUS_WEBSERVICE_FAIL);
        }
    }

    /**
     * After the switch, every status, including unknown ones, also goes to onStatusWithTask, as
     * long as the activity is alive.
     */
    @Override
    protected void onProgressUpdate(Integer... status) {
        super.onProgressUpdate(status);
        if (isActivityAlive()) {
            int i = status[0];
            switch (i) {
                case 1:
                    callback.onCacheLoaded(microblogList);
                    break;
                case STATUS_WEBSERVICE_SUCCEED:
                    callback.onTimelineLoaded(timelineResult, isPullRefresh);
                    break;
                case STATUS_WEBSERVICE_FAIL:
                    callback.onLoadFailed(isPullRefresh, lastException);
                    break;
                // -1 shows the no-network toast and then falls through into -2, so it also
                // finishes the refresh.
                case -1:
                    ToastPopupUtils.showToast(context, R.string.weibo_net_warn_no_network);
                    // no break
                case -2:
                    notifyCallback(isPullRefresh, this);
                    break;
                default:
                    break;
            }
            callback.onStatusWithTask(i, this);
        }
    }

    /**
     * Builds a token from the list's refresh time and pull-refresh flag and starts the post tasks
     * on the list param's handler. Only a pull refresh reports the started task count through
     * onStatus, and it does so from the worker thread.
     */
    private void sendPendingPosts(MicroblogExtOption extOption) {
        final RequestToken token = new RequestToken();
        token.uid = this.listParam.refreshTime;
        token.flag = this.isPullRefresh;
        final int postTaskCount = MicroblogContentUtils.postAsyncTasks(this.listParam.handler,
                token, extOption);
        if (this.isPullRefresh) {
            callback.onStatus(postTaskCount);
        }
    }

    private void notifyCallback(boolean isPullRefresh, GetMicroblogListTask task) {
        callback.onRefreshFinished(isPullRefresh, task);
        // Uses the inherited start time, not listStartTime, for the slow-call log.
        SdkTimeLog.logSlowCall(getScopeTitle(), startTime);
    }

    /**
     * Circle scopes and branch 1 share the square-list title, and branches 2 to 4 each have their
     * own. Any other branch gives an empty title.
     */
    private String getScopeTitle() {
        String title;
        if (scope.isCircleScope()) {
            title = "广场微博列表";
        } else {
            switch (scope.branch) {
                case 1:
                    title = "广场微博列表";
                    break;
                case 2:
                    title = "关注人的微博列表";
                    break;
                case 3:
                    title = "个人微博列表";
                    break;
                case 4:
                    title = "话题微博列表";
                    break;
                default:
                    title = "";
                    break;
            }
        }
        return title;
    }

    public boolean hasTimelineResult() {
        return timelineResult != null;
    }

    public MicroblogInfoExtList getTimeline() {
        return timelineResult;
    }

    /**
     * Returns whatever fetchTimeline stored on failure; it stays at the inherited field's initial
     * value when no fetch failed.
     */
    public DaoException getException() {
        return lastException;
    }

    /** Closes the task's wait dialog if it shows; true when none is left showing. */
    public boolean dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        return progressDialog == null || !progressDialog.isShowing();
    }

    public long getFirstMid() {
        return firstMid;
    }

    /**
     * Lets outside code push status numbers, such as -1, through the same switch in
     * onProgressUpdate.
     */
    @Override
    public void onProgress(Integer progress) {
        publishProgress(progress);
    }

    /**
     * Fills the in-memory list for this scope from the database only when memory holds nothing for
     * it, then checks the post files and stores the list back in memory.
     */
    private void loadCache() {
        List<MicroblogInfoExt> cacheList = LocalMicroblogManager.getMicroblogList(scope);

        if (cacheList == null || cacheList.isEmpty()) {
            List<MicroblogInfoExt> diskCacheList = new MicroblogInfoDao().queryReversedByScope(WeiboConfig.getCurrentUid(),
                    listParam.getUid(), scope);

            // For a public scope whose branch is not 17, posts of the user's school scope from the
            // square menu are appended after the scope's own posts.
            MicroblogScope ss = MicroblogScopeUtils.findMySchoolScope(SquareMenuManager.INSTANCE.getSquareItemList());
            if (ss != null) {
                if (scope.branch != 17 && scope.isPublicScope()) {
                    List<MicroblogInfoExt> cachedBlogs = new MicroblogInfoDao().queryReversedByScope(WeiboConfig.getCurrentUid(),
                            listParam.getUid(), ss);
                    if (cachedBlogs != null) {
                        if (diskCacheList == null) {
                            diskCacheList = new ArrayList<>();
                        }
                        diskCacheList.addAll(cachedBlogs);
                    }
                }
            }
            // If both reads give nothing, cacheList keeps its null or empty value and nothing is
            // stored below.
            if ((diskCacheList != null) && !diskCacheList.isEmpty()) {
                cacheList = new ArrayList<>();
                cacheList.addAll(diskCacheList);
            }
        }

        // Also runs on a list that came straight from memory, editing those posts in place.
        checkCachedPosts(cacheList);

        if (null != cacheList && !cacheList.isEmpty()) {
            LocalMicroblogManager.putMicroblogList(scope, cacheList);
        }
    }

    private void checkCachedPosts(List<MicroblogInfoExt> microblogInfoExtList) {
        if (microblogInfoExtList != null && !microblogInfoExtList.isEmpty()) {
            for (MicroblogInfoExt microblogInfoExt : microblogInfoExtList) {
                checkPostParamFiles(microblogInfoExt);
            }
        }
    }

    /**
     * Clears each media part of an unsent post whose local path is empty or whose file no longer
     * exists; a post without a PostParam is left alone.
     */
    private void checkPostParamFiles(MicroblogInfoExt microblogInfoExt) {
        PostParam postParam = microblogInfoExt.getPostParam();
        if (postParam == null) {
            return;
        }

        // 图片
        if (postParam.getLocalImgPathList() != null) {
            boolean isGone = false;
            for (AttachInfo attachInfo : postParam.getLocalImgPathList()) {
                String picUri = attachInfo.getUri();
                if (TextUtils.isEmpty(picUri) || !new File(picUri).exists()) {
                    isGone = true;
                    break;
                }
            }

            // One missing image drops the whole image list, not just that image.
            if (isGone) {
                postParam.setLocalImgPathList(null);
            }
        }

        // 语音
        if (postParam.getAudioInfo() != null) {
            String audioUri = postParam.getAudioInfo().getUri();
            if (TextUtils.isEmpty(audioUri) || !new File(audioUri).exists()) {
                // 如果语音文件不存在，删除对应的语音节点
                postParam.setAudioInfo(null);
            }
        }

        // 视频
        if (postParam.getVideoInfo() != null) {
            String vedioUri = postParam.getVideoInfo().getUri();
            if (TextUtils.isEmpty(vedioUri) || !new File(vedioUri).exists()) {
                // 如果视频文件不存在，删除对应的视频节点
                postParam.setVideoInfo(null);
            }
        }

        // 投票
        if (postParam.getVoteInfo() != null) {
            VoteInfo voteInfo = postParam.getVoteInfo();
            // Only vote type 1 is checked; votes of other types, or with a null item list, are
            // kept as they are.
            if (1 == voteInfo.getItemType()) {
                boolean isGone = false;
                if (voteInfo.getItems() != null) {
                    for (VoteItem voteItem : voteInfo.getItems()) {
                        // dentryId中保存的是投票图片页文件的路径
                        String votePicUri = voteItem.getDentryId();
                        if (TextUtils.isEmpty(votePicUri) || !new File(votePicUri).exists()) {
                            // 投票节点中引用的文件不存在
                            isGone = true;
                            break;
                        }
                    }
                }

                // Likewise, one missing vote picture drops the whole vote.
                if (isGone) {
                    postParam.setVoteInfo(null);
                }
            }
        }

    }

}

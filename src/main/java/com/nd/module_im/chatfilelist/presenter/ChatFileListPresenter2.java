/*
 * Presents the file list of a group chat, adding group role checks and live upload progress to the
 * shared base presenter. attach registers group, member and conversation observers and loads the
 * current user's group and role on an io thread; release removes them and cancels every upload
 * subscription. queryTransmitRecords fills taskIdByMsgId from the upload records. onLoaded and
 * onMessageSend then subscribe to the cached transmit task behind each task id, and pendingTaskIds
 * stops a task being subscribed twice while it runs. myRole and currentGroup are written by
 * loadGroupRole on an io thread and by the member observer, and read by hasMore and canDeleteFile.
 */
package com.nd.module_im.chatfilelist.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.ChatFileListManager;
import com.nd.module_im.chatfilelist.api.DownloadOptionsFactory;
import com.nd.module_im.chatfilelist.api.PathResolver;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.FileListData;
import com.nd.module_im.chatfilelist.model.FileType;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.chatfilelist.model.UploadRecord;
import com.nd.module_im.chatfilelist.mvp.ChatFileListContract.FileListViewCallback;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.GroupMember;
import nd.sdp.android.im.sdk.group.GroupMemberChangedObserverAdapter;
import nd.sdp.android.im.sdk.group.IGroupChangedObserver;
import nd.sdp.android.im.sdk.group.MyGroups;
import nd.sdp.android.im.sdk.group.roles.GroupRoleManager;
import nd.sdp.android.im.sdk.group.roles.http.RoleInfo;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;
import nd.sdp.android.im.transmit_sdk.TransmitManager;
import nd.sdp.android.im.transmit_sdk.common.enumConst.TransmitStatus;
import nd.sdp.android.im.transmit_sdk.task.interfaces.data.ITransmitTaskInfo;
import nd.sdp.android.im.transmit_sdk.task.interfaces.task.IAsyncTask;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 群聊聊天文件展示presenter
 */
public class ChatFileListPresenter2 extends ChatFileListPresenter {

    /**
     * Maps a local message id to the upload task id stored in that message's "taskId_upload"
     * extra. The value may be null when the message has none; such entries count as missing and
     * are looked up again on the next record read.
     */
    private Map<String, String> taskIdByMsgId = new HashMap<>();
    /**
     * Task ids that currently have a live progress subscription. An id is added only when
     * subscribeUploadTask succeeds, and removed when the task reports success, another terminal
     * status or an error.
     */
    private Set<String> pendingTaskIds = new HashSet<>();
    /**
     * Holds every upload progress subscription so release can cancel them together. Once
     * unsubscribed, a CompositeSubscription immediately unsubscribes anything added to it later.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * The current user's role in this group. It is null until loadGroupRole finishes or a role
     * change arrives, and while it is null both hasMore and canDeleteFile return false.
     */
    protected RoleInfo myRole = null;
    /**
     * Set by loadGroupRole once the group is found, either locally or from the server; hasMore
     * needs it to be non-null.
     */
    protected Group currentGroup = null;

    private GroupMemberChangedObserverAdapter groupMemberObserver = new GroupMemberChangedObserverAdapter() {
        @Override
        public void onGroupMemberInit(long l, List<GroupMember> list) {
        }

        @Override
        public void onGroupRoleHierarchyChange(long l, List<RoleInfo> list) {
        }

        // Only role changes are acted on. When the changed member ids for this session's group
        // include the current user's uri, the new role replaces myRole, so permission checks
        // follow it without a reload.
        @Override
        public void onGroupMemberRoleChange(long gid, List<String> mids, RoleInfo role) {
            if (sessionId == gid) {
                String uri = IMGlobalVariable.getCurrentUri();
                for (String mid : mids) {
                    if (mid.equals(uri)) {
                        myRole = role;
                    }
                }
            }
        }
    };

    private IGroupChangedObserver groupObserver = new IGroupChangedObserver() {
        @Override
        public void onGroupListInit() {
        }

        @Override
        public void onGroupInitFailed(Throwable throwable) {
        }

        @Override
        public void onCreateGroup(Group group) {
        }

        @Override
        public void onAddGroup(Group group) {
        }

        // Only group removal is acted on: if the removed gid is this session's, the view shows a
        // toast and enters the load-failed state.
        @Override
        public void onRemoveGroup(long gid) {
            if (gid == sessionId) {
                view.showToastResId(R.string.im_chat_group_has_been_deleted);
                view.onLoadFailed();
            }
        }

        @Override
        public void onJoinGroupAccept(Group group) {
        }

        @Override
        public void onGroupInfoChange(Group group, Map<String, Object> props) {
        }

        @Override
        public void onGroupLevelChanged(Group group) {
        }
    };

    public ChatFileListPresenter2(Context context, FileListViewCallback callback, PathResolver pathResolver, DownloadOptionsFactory fileDownloadUtil) {
        super(context, callback, pathResolver, fileDownloadUtil);
    }

    /**
     * Looks up the group conversation by the session id as a string. A missing conversation
     * becomes an IMException with code 20 and a localized message, so callers get an exception
     * rather than null.
     */
    @Override
    public IConversation getConversation(long id) throws Exception {
        IConversation conversation = _IMManager.instance.getConversation(id + "", EntityGroupType.GROUP);
        if (conversation == null) {
            throw new IMException(20, context.getString(R.string.im_chat_not_found_group));
        }

        return conversation;
    }

    @Override
    public void attach(int chatType, long sessionId, String rootPath) {
        // Base attach runs first so that sessionId and rootPath are set before the observers and
        // the role load use them.
        super.attach(chatType, sessionId, rootPath);

        MyGroups.getInstance().addGroupChangedObserver(groupObserver); //添加群组信息变更监听
        MyGroups.getInstance().addGroupMemberChangedObserver(groupMemberObserver);//添加群组成员变更监听
        // The conversation observer is registered on the conversation found by rootPath and is
        // skipped when that lookup gives null; release looks it up the same way to remove it.
        IConversation iConversation = _IMManager.instance.getConversation(this.rootPath);
        if (iConversation != null) {
            iConversation.addConversationObserver(conversationObserver);
        }

        // The role loads asynchronously, so permission checks made right after attach still see a
        // null role.
        loadGroupRole();
    }

    /**
     * Returns true only when both the group and the role are loaded and the role allows uploading
     * group files; in every other case it returns false.
     */
    @Override
    public boolean hasMore() {
        if (currentGroup != null && myRole != null) {
            return myRole.isAllowUploadGroupFile();//是否允许上传群文件
        }

        return false;
    }

    /**
     * Deletion needs a loaded role. A role allowed to delete group files may delete any item;
     * otherwise only items owned by the current uid pass, and a refusal shows a toast. For
     * example, with delete permission off, an item owned by another uid returns false after the
     * toast.
     */
    @Override
    protected boolean canDeleteFile(FileItem fileItem) {
        // Reading myRole once into a local keeps both checks on the same role even if a callback
        // replaces the field in between.
        RoleInfo roleInfo = myRole;
        if (fileItem == null || roleInfo == null) {
            return false;
        }

        boolean isAllowDeleteGroupFile = roleInfo.isAllowDeleteGroupFile();
        if (!isAllowDeleteGroupFile && fileItem.getOwnerUid() != IMGlobalVariable.getCurrentUid()) {
            view.showToastResId(R.string.im_chat_cant_delte_file_belong_other);
            return false;
        }

        return true;
    }

    @Override
    public void release() {
        super.release();

        // Observers are removed in the same way attach added them. Unsubscribing the composite
        // afterwards stops all progress callbacks into the view.
        MyGroups.getInstance().removeGroupChangedObserver(groupObserver); //移除群组信息变更监听
        MyGroups.getInstance().removeGroupMemberChangedObserver(groupMemberObserver);//移除群组成员变更监听
        IConversation iConversation = _IMManager.instance.getConversation(rootPath);
        if (iConversation != null) {
            iConversation.removeConversationObserver(conversationObserver);
        }

        subscriptions.unsubscribe();
    }

    /**
     * Returns the base records, and fills taskIdByMsgId for any record whose message id has no
     * task id yet by reading the id from the message's extra.
     */
    @Override
    protected List<UploadRecord> queryTransmitRecords() throws Exception {
        List<UploadRecord> uploadRecords = super.queryTransmitRecords();
        if (uploadRecords != null) {
            for (UploadRecord record : uploadRecords) {
                if (TextUtils.isEmpty(taskIdByMsgId.get(record.getMsgId()))) {
                    String taskId = queryTaskIdFromMessage(record.getMsgId());
                    taskIdByMsgId.put(record.getMsgId(), taskId);
                }
            }
        }
        return uploadRecords;
    }

    @Override
    protected List<FileItem> toFileItems(List<DentryRecord> dentrys) {
        List<FileItem> fileItems = super.toFileItems(dentrys);
        // Blocks on the first emission of the transmit tasks tagged with rootPath. Each server
        // file whose md5 matches a task is marked transmitted and pointed at that task's local
        // file; the first matching task wins.
        List<ITransmitTaskInfo> infos = TransmitManager.queryBuilder().byTag(rootPath).queryInfo().toBlocking().first();
        for (FileItem item : fileItems) {
            for (ITransmitTaskInfo info : infos) {
                // A task info with no md5 yet cannot match any server file and is skipped.
                if (info.getMd5() != null && info.getMd5().equals(item.getMd5())) {
                    item.setTransmitState(TransmitState.TRANSMIT_SUCCESS);
                    item.setLocalPath(info.getLocalPath());
                    break;
                }
            }
        }
        return fileItems;
    }

    @Override
    protected void onLoaded(FileListData records) {
        // Subscriptions for cached tasks are resumed after a fresh load, whether or not it is the
        // last page, since only a fresh load reads the upload records. A task already in
        // pendingTaskIds is skipped.
        if (!records.isLoadMore()) {
            Set<Map.Entry<String, String>> entrys = taskIdByMsgId.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String taskId = entry.getValue();
                // Empty ids are skipped. An id joins pendingTaskIds only if subscribeUploadTask
                // found a cached task, so a task that was missing is tried again on the next fresh
                // load.
                if (!TextUtils.isEmpty(taskId) && !pendingTaskIds.contains(taskId)) {
                    if (subscribeUploadTask(taskId)) {
                        pendingTaskIds.add(taskId);
                    }
                }
            }
        }
    }

    /**
     * Resolves the upload task id for a local message id from the message's "taskId_upload" extra.
     * Returns null when the conversation or the message cannot be found.
     */
    private String queryTaskIdFromMessage(String localMsgId) {
        String taskId = null;
        IConversation conversation = _IMManager.instance.getConversation(rootPath);
        if (conversation != null) {
            ISDPMessage message = conversation.getMessageById(localMsgId);
            if (message != null) {
                taskId = message.getExtraValue("taskId_upload");
            }
        }

        return taskId;
    }

    /**
     * Subscribes to progress from the cached transmit task with this id, observed on the main
     * thread, and keeps the subscription in the composite. Returns false without subscribing when
     * no cached task exists, and callers then leave the id out of pendingTaskIds.
     */
    private boolean subscribeUploadTask(final String taskId) {
        final IAsyncTask<ITransmitTaskInfo> task = TransmitManager.queryBuilder().byTaskId(taskId).queryCachedTask();
        if (task == null) {
            return false;
        }

        Subscription subscription = task.getBean()
                .asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ITransmitTaskInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error frees the id so that a later load or send can subscribe again.
                        // The view is told using the local path from the task's current info.
                        pendingTaskIds.remove(taskId);
                        view.showException(task.getBean().get().getLocalPath(), new Exception(e));
                    }

                    @Override
                    public void onNext(ITransmitTaskInfo info) {
                        handleTaskInfo(info);
                    }

                    private void handleTaskInfo(ITransmitTaskInfo taskInfo) {
                        if (taskInfo != null) {
                            TransmitStatus status = taskInfo.getTransmitStatus();
                            // Updates with no status or no local path are ignored, because every
                            // view call below is addressed by the local path.
                            if (status == null) {
                                return;
                            }

                            String localPath = taskInfo.getLocalPath();
                            if (TextUtils.isEmpty(localPath)) {
                                return;
                            }

                            switch (status) {
                                case SUCCESS:
                                    String dentry = taskInfo.getDentryId();
                                    String md5 = taskInfo.getMd5();
                                    String fileType = "unknown";
                                    // The file type is the text after the last dot, and no dot (or
                                    // a dot at index 0) keeps "unknown". For example "/sd/a.pdf"
                                    // gives "pdf", while "/sd/noext" gives "unknown".
                                    int index = localPath.lastIndexOf(".");
                                    if (index > 0) {
                                        fileType = localPath.substring(index + 1, localPath.length());
                                    }
                                    long timeStamp = taskInfo.getLastUpdateTime();
                                    pendingTaskIds.remove(taskId); // 任务完成
                                    // Success reports the finished file's md5, dentry id, type and
                                    // last update time to the view for that local path, with null
                                    // as the first argument.
                                    view.showFileInfo(null, localPath, md5, dentry, fileType, timeStamp);
                                    break;

                                case WAIT:
                                case PAUSE:
                                case STOP:
                                case TRANSMITTING:
                                    // Waiting, paused, stopped and running tasks all report
                                    // progress against total, for example 512 of 2048, and the id
                                    // stays pending.
                                    long progress = taskInfo.getProgress();
                                    long size = taskInfo.getTotal();
                                    view.showFileSize(localPath, progress, size);
                                    break;

                                // Every other status ends the task and is shown as an error.
                                default:
                                    pendingTaskIds.remove(taskId); // 任务完成(包括成功、失败)
                                    view.showException(localPath, new Exception());
                                    break;
                            }

                        }
                    }
                });

        subscriptions.add(subscription);

        return true;
    }

    /**
     * Builds a TRANSMITTING row for an upload record, owned by the current user and named after
     * the last part of its local path; it never returns null.
     */
    protected FileItem createChatFile(UploadRecord item) {
        String localPath = item.getLocalPath();
        String fileName = FileDownloadUtil.getFileName(localPath);

        FileItem file = new FileItem();
        file.setFileName(fileName);
        file.setOwnerUid(IMGlobalVariable.getCurrentUid());
        file.setMd5(item.getMd5());
        file.setFileType(FileType.UPLOAD);
        file.setLocalPath(localPath);
        file.setTransmitState(TransmitState.TRANSMITTING);
        file.setSize(item.getSize());
        return file;
    }

    /**
     * Turns upload records into rows and drops any record whose conversation or message cannot be
     * found. A message that was sent successfully shows as transmitted. Otherwise the cached task
     * named in the message decides, and if there is no task the message status decides.
     */
    @Override
    protected List<FileItem> filterItems(List<UploadRecord> records) {
        List<FileItem> items = new ArrayList<>();
        for (UploadRecord item : records) {
            FileItem file = createChatFile(item);
            if (file != null) {
                file.setTransmitState(TransmitState.TRANSMITTING);
                IConversation conversation = _IMManager.instance.getConversation(rootPath);
                if (conversation != null) {
                    ISDPMessage message = conversation.getMessageById(item.getMsgId());
                    if (message != null) {
                        MessageStatus status = message.getStatus();
                        if (status == MessageStatus.SEND_SUCCESS) {
                            file.setTransmitState(TransmitState.TRANSMIT_SUCCESS);
                        } else {
                            // For example, a message that failed to send but whose task reports
                            // PAUSE still shows as transmitting, because the task status is
                            // checked before the message status.
                            ITransmitTaskInfo taskInfo = null;
                            String taskId = message.getExtraValue("taskId_upload");
                            if (!TextUtils.isEmpty(taskId)) {
                                taskInfo = TransmitManager.queryBuilder().byTaskId(taskId).queryCachedInfo();
                            }

                            if (taskInfo != null) {
                                TransmitStatus taskStatus = taskInfo.getTransmitStatus();
                                if (taskStatus == TransmitStatus.SUCCESS) {
                                    file.setTransmitState(TransmitState.TRANSMIT_SUCCESS);
                                } else if (taskStatus == TransmitStatus.TRANSMITTING
                                        || taskStatus == TransmitStatus.WAIT
                                        || taskStatus == TransmitStatus.PAUSE
                                        || taskStatus == TransmitStatus.STOP) {
                                    file.setTransmitState(TransmitState.TRANSMITTING);
                                } else {
                                    file.setTransmitState(TransmitState.TRANSMIT_FAIL);
                                }

                            } else {
                                // With no task info, only a message still SEND_SENDING stays
                                // transmitting; every other status becomes a failure.
                                if (status == MessageStatus.SEND_SENDING) {
                                    file.setTransmitState(TransmitState.TRANSMITTING);
                                } else {
                                    file.setTransmitState(TransmitState.TRANSMIT_FAIL);
                                }
                            }
                        }
                    } else {
                        continue;
                    }
                } else {
                    continue;
                }

                // Rows that remain start at zero progress with an empty dentry id, and the size is
                // copied again from the record.
                file.setSize(item.getSize());
                file.setProgress(0);
                file.setDentryId("");
                items.add(file);
            }
        }

        return items;
    }

    /**
     * When a file message is sent with an upload task id, the mapping is recorded and the task is
     * subscribed at once unless it is already pending, so progress shows without waiting for a
     * reload. Messages with no local id or no task id are ignored.
     */
    protected IConversationObserver conversationObserver = new IConversationObserver() {
        @Override
        public void onMessageSend(ISDPMessage iSdpMessage) {
            if (iSdpMessage != null && iSdpMessage instanceof IFileMessage) {
                String msgChatId = iSdpMessage.getLocalMsgID();
                if (TextUtils.isEmpty(msgChatId)) {
                    return;
                }

                String taskId = iSdpMessage.getExtraValue("taskId_upload");
                if (!TextUtils.isEmpty(taskId)) {
                    taskIdByMsgId.put(msgChatId, taskId);
                    if (!pendingTaskIds.contains(taskId)) {
                        if (subscribeUploadTask(taskId)) {
                            pendingTaskIds.add(taskId);
                        }
                    }
                }
            }
        }

        @Override
        public void onMessageReceived(ISDPMessage iSdpMessage) {
        }

        @Override
        public void onMessageDeleted(ISDPMessage iSdpMessage, String s) {
        }

        @Override
        public void onMessageRecalled(ISDPMessage iSdpMessage) {
        }
    };

    /**
     * Uploads the file at filePath as a file message on an io thread. On the main thread it then
     * adds a row built from the returned record to the view, and a failure shows an upload-failed
     * toast. A null record emits nothing and just completes.
     */
    @Override
    public void showMessage(final String filePath) {

        Observable.create(new Observable.OnSubscribe<UploadRecord>() {
            @Override
            public void call(Subscriber<? super UploadRecord> subscriber) {
                uploadInBackground(subscriber);
            }

            private void uploadInBackground(Subscriber<? super UploadRecord> subscriber) {
                try {
                    UploadRecord item = ChatFileListManager.getInstance().getUploader(chatType)
                            .sendFileMessage(getRootPath(), filePath, null,chatType,sessionId);
                    if (item == null) {
                        return;
                    }
                    subscriber.onNext(item);
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // onCompleted sits in finally, so it runs after an error as well as after a
                    // value or a null record.
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadRecord>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.d("upload faild...","haha");
                        e.printStackTrace();
                        view.showToastResId(R.string.im_chat_uploading_file_faild);
                    }

                    @Override
                    public void onNext(UploadRecord item) {
                        onUploaded(item);
                    }

                    private void onUploaded(UploadRecord item) {
                        FileItem file = createChatFile(item);
                        if (file != null) {
                            view.onFileUpdated(file);
                        }
                    }
                });
    }




    /**
     * Sends the row's local file again as a file message on an io thread. The view changes only on
     * failure, which shows an upload-failed toast.
     */
    @Override
    public void onItemClick(final FileItem fileItem) {
        Observable.create(new Observable.OnSubscribe<UploadRecord>() {
            @Override
            public void call(Subscriber<? super UploadRecord> subscriber) {
                uploadInBackground(subscriber);
            }

            private void uploadInBackground(Subscriber<? super UploadRecord> subscriber) {
                try {
                    UploadRecord item = ChatFileListManager.getInstance().getUploader(chatType)
                            .sendFileMessage(getRootPath(), fileItem.getLocalPath(), null,chatType,sessionId);
                    subscriber.onNext(item);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UploadRecord>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToastResId(R.string.im_chat_uploading_file_faild);
                    }

                    @Override
                    public void onNext(UploadRecord item) {
                        onUploaded(item);
                    }

                    private void onUploaded(UploadRecord item) {

                    }
                });

    }

    /**
     * On an io thread, takes the group from the local cache or, if it is absent and the network is
     * available, from the server. It then blocks for the last role emitted for the group's role
     * id. myRole is set before currentGroup, and neither changes when no group is found. The
     * subscriber ignores every event.
     */
    protected void loadGroupRole() {
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                loadRole(subscriber);
            }

            private void loadRole(Subscriber<? super Object> subscriber) {
                try {
                    Group group = _IMManager.instance.getMyGroups().getLocalGroupByGid(sessionId);
                    if (group == null) {
                        if (NetWorkUtils.isNetworkAvaiable(context)) {
                            group = _IMManager.instance.getMyGroups().getGroup(sessionId);
                        }

                    }

                    if (group != null) {
                        myRole = GroupRoleManager.INSTANCE.getRoleByIdObservable(context, sessionId + "", group.getRoleID()).toBlocking().last();
                        currentGroup = group;

                    }
                } finally {
                    subscriber.onCompleted();
                }
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

}

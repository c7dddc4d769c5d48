/*
 * Loads the user's backpack items and received-item logs from the item services into the shared
 * BackpackSystemData cache, and gives an item with an optional voice message. A load with
 * fromLocal false fetches the first 20 entries, replaces the cache and prepares item-type data. A
 * load with fromLocal true passes the cached count as the start position and appends what comes
 * back. Every load reports OK, EMPTY or ERROR through TaskResult, and a DaoException becomes a
 * server message via BackpackServerMsgParser. giveItem first uploads an existing voice file,
 * blocking the calling thread up to seven seconds on a static lock, then sends the give request
 * with the uploaded path.
 */
package com.nd.android.backpacksystem.helper;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.backpacksystem.data.TaskResult;
import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.BPDentry;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.dao.DentryDao;
import com.nd.android.backpacksystem.sdk.helper.BackpackSystemData;
import com.nd.contentService.ContentServiceExceptionListener;
import com.nd.contentService.ContentServiceTransmitListener;
import com.nd.contentService.ContentServiceUploadEntity;
import com.nd.contentService.ContentService_Upload;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.List;

public class BackpackServiceHelper {
    /**
     * Static, so it is one monitor for every instance. notifyAll from any upload wakes every
     * waiting giveItem, and each waiter then rechecks its own done flag.
     */
    static final Object uploadLock = new Object();

    /**
     * Reset to empty at the start of each giveItem and set only by a successful upload callback.
     * It is empty when there is no voice, the upload fails or the wait times out, and this value
     * is sent with the give request.
     */
    String uploadedPath = "";

    public TaskResult loadingMyBagData(Context context, boolean fromLocal, boolean addRecently) {
        TaskResult resultCode;
        if (fromLocal) {
            resultCode = loadMyItems(context, addRecently);
        } else {
            List<Item> items = null;
            try {
                // Always position 0 with 20 entries. Replacing the cache resets the size that the
                // next fromLocal load starts from.
                items = BackpackManager.getInstance().getItemService().getItemList(0, addRecently, 0, 20);
                BackpackSystemData.INSTANCE.replaceItem(items);
            } catch (DaoException e) {
                String msg = BackpackServerMsgParser.parse(context, e);
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, msg);
            } catch (Exception e) {
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
            }

            // Runs before the empty check, so it also receives a null or empty list when the
            // service returns one.
            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareItemTypeData(context, items);

            // A null or empty result still replaced the cache above, so the cached list ends up
            // cleared.
            if (items == null || items.isEmpty()) {
                resultCode = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                resultCode = new TaskResult(TaskResult.Status.OK);
            }
        }

        return resultCode;
    }

    public TaskResult loadingGiftBoxData(Context context, String[] receivers, boolean fromLocal) {
        TaskResult resultCode;
        if (fromLocal) {
            // Paging path, mirroring loadingMyBagData: the next logs are appended from the cached
            // count. The refresh path below does not page and does not append.
            resultCode = loadGiftItemLogs(context, receivers);
        } else {
            List<ItemLog> items = null;
            try {
                final int pageSize = 20;
                items = fetchItemLogs(receivers, 0, pageSize);
                BackpackSystemData.INSTANCE.replaceItemLogs(items);
            } catch (DaoException e) {
                String msg = BackpackServerMsgParser.parse(context, e);
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, msg);
            } catch (Exception e) {
                e.printStackTrace();
                return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
            }

            com.nd.android.backpacksystem.sdk.helper.BackpackServiceHelper.prepareItemTypeData(context, items);

            if (items == null || items.isEmpty()) {
                resultCode = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                resultCode = new TaskResult(TaskResult.Status.OK);
            }
        }

        return resultCode;
    }

    private TaskResult loadMyItems(Context context, boolean addRecently) {
        TaskResult resultCode;
        try {
            final int pageSize = 20;
            List<Item> items = BackpackManager.getInstance().getItemService()
                    .getItemList(0, addRecently, BackpackSystemData.INSTANCE.getMyItemSize(), pageSize);
            if (items == null || items.isEmpty()) {
                resultCode = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                BackpackSystemData.INSTANCE.appendItems(items);
                resultCode = new TaskResult(TaskResult.Status.OK);
            }
        } catch (DaoException e) {
            String msg = BackpackServerMsgParser.parse(context, e);
            e.printStackTrace();
            return new TaskResult(TaskResult.Status.ERROR, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
        }
        return resultCode;
    }

    private TaskResult loadGiftItemLogs(Context context, String[] receivers) {
        TaskResult resultCode;
        try {
            final int pageSize = 20;
            List<ItemLog> items = fetchItemLogs(receivers, BackpackSystemData.INSTANCE.getReceiveItemSize(), pageSize);
            if (items == null || items.isEmpty()) {
                resultCode = new TaskResult(TaskResult.Status.EMPTY);
            } else {
                BackpackSystemData.INSTANCE.appendItemLogs(items);
                resultCode = new TaskResult(TaskResult.Status.OK);
            }
        } catch (DaoException e) {
            String msg = BackpackServerMsgParser.parse(context, e);
            e.printStackTrace();
            return new TaskResult(TaskResult.Status.ERROR, msg);
        } catch (Exception e) {
            e.printStackTrace();
            return new TaskResult(TaskResult.Status.ERROR, e.getMessage());
        }
        return resultCode;
    }

    /**
     * A DaoException passes straight through so that each caller can turn it into an ERROR result
     * with a parsed message.
     */
    private List<ItemLog> fetchItemLogs(String[] receivers, int pageNo, int pageSize) throws DaoException {
        return BackpackManager.getInstance().getItemLogService().getMyItemAddLogList(receivers, pageNo, pageSize);
    }

    public void giveItem(Context context, int type, long id, int count, String rid, String voiceUrl, String content) throws DaoException {
        // file is null only when voiceUrl is empty. The condition below tests emptiness first, so
        // exists() is never called on null.
        File file = TextUtils.isEmpty(voiceUrl) ? null : new File(voiceUrl);
        Logger.d("giveItem", "voiceMessage: " + voiceUrl);
        uploadedPath = "";
        if (!TextUtils.isEmpty(voiceUrl) && file.exists()) {
            ContentServiceUploadEntity entity = new ContentServiceUploadEntity();
            entity.file = file;
            // The uploaded name is the item id plus ".amr", for example 42 becomes "42.amr".
            entity.fileName = id + ".amr";

            DentryDao dentryDao = new DentryDao();
            BPDentry param = new BPDentry();
            param.setPath("/message_voice");
            // Posting a dentry under "/message_voice" returns the path and session that the upload
            // entity needs. A DaoException here aborts giveItem before anything is uploaded or
            // given.
            BPDentry resultRef = dentryDao.post(param, null, BPDentry.class);

            entity.path = resultRef.getPath();
            entity.session = resultRef.getSession();

            Logger.d("giveItem", "session: " + resultRef.getSession());
            Logger.d("giveItem", "return path: " + entity.path);

            // A one-element array lets the anonymous listener set the flag. It is read and written
            // only while holding uploadLock.
            final boolean[] uploadDone = new boolean[1];
            ContentService_Upload uploader = new ContentService_Upload();
            uploader.doUpload(context, entity, new ContentServiceTransmitListener() {
                @Override
                public boolean isCancelled(String s) {
                    return false;
                }

                @Override
                public void onProgressed(String s, long loaded, long total) {

                }

                // Success stores the second callback argument as the path, and onFail below does
                // the same except for the path. Both set the done flag and wake the waiter, so
                // after a failure uploadedPath stays empty.
                @Override
                public void onSuccess(String s, String s1, String s2) {
                    synchronized (uploadLock) {
                        uploadedPath = s1;
                        uploadDone[0] = true;
                        uploadLock.notifyAll();
                    }
                }

                @Override
                public void onFail(String s, String s1, int i) {
                    synchronized (uploadLock) {
                        Logger.w("giveItem", "msg=" + s1);
                        uploadDone[0] = true;
                        uploadLock.notifyAll();
                    }
                }

                @Override
                public void onRefreshSession(ContentServiceUploadEntity contentServiceUploadEntity) throws ResourceException {
                }
            }, new ContentServiceExceptionListener() {
                // Only logs and never sets the done flag, so if this is the only callback the
                // waiter runs on to the seven-second deadline.
                @Override
                public void onException(String s, String s1, boolean b, Exception e) {
                    Logger.w("giveItem","s="+s+", s1="+s1+", b="+b);
                    e.printStackTrace();
                }
            });


            synchronized (uploadLock) {
                // The loop recomputes the remaining time after each wakeup, so a wakeup for
                // another upload does not end the wait early. For example, woken at 3000 ms
                // without the flag, it waits about 4000 ms more. If the callback already fired,
                // the flag is true and the loop is skipped.
                long deadline = System.currentTimeMillis() + 7000;
                try {
                    long remaining;
                    while (!uploadDone[0] && (remaining = deadline - System.currentTimeMillis()) > 0) {
                        uploadLock.wait(remaining);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The give request runs while uploadLock is still held, so other giveItem waits
                // and upload callbacks block until it returns.
                BackpackManager.getInstance().getItemService().giveItem(type, id, count, rid, uploadedPath, content);
            }
        } else {
            // No voice, or the file is missing: the give is sent with the empty path set above.
            BackpackManager.getInstance().getItemService().giveItem(type, id, count, rid, uploadedPath, content);
        }
    }

}

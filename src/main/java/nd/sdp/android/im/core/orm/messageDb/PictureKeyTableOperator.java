/*
 * Static entry point for picture and video keys, delegating storage to the PictureKeyDb instance
 * held by Instance. getPictureKeyByMessage turns messages into PictureKeyMessage rows, which are
 * then saved; it gives null for recalled messages, smiley pictures, videos lacking a url and other
 * message types. Keys can also be deleted per message or conversation, listed whole with an
 * optional filter or by page, located by index, and moved to a new conversation id. The index and
 * the paged list both order keys by time, so an index can serve directly as a page start.
 */
package nd.sdp.android.im.core.orm.messageDb;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.fileImpl.PictureFileImpl;
import nd.sdp.android.im.core.im.fileImpl.VideoFileImpl;
import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.im.messageImpl.PictureMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.SDPMessageImpl;
import nd.sdp.android.im.core.im.messageImpl.VideoMessageImpl;
import nd.sdp.android.im.sdk.im.enumConst.RecallFlag;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public final class PictureKeyTableOperator {
    /**
     * Original-picture urls starting with this prefix mark smileys, which get no key.
     */
    public static final String PRE_SMILEY = "smiley://";
    private PictureKeyTableOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only messages flagged by isSavePictureKey are saved as keys by savePictureKey, so others are
     * skipped.
     */
    public static void deletePictureKey(SDPMessageImpl messageImpl) {
        if (messageImpl != null && messageImpl.isSavePictureKey()) {
            com.nd.android.coresdk.common.Instance.get(PictureKeyDb.class).deleteByMessage(messageImpl);
        }
    }

    public static void deletePictureKey(String conversationId) {
        if (conversationId != null) {
            com.nd.android.coresdk.common.Instance.get(PictureKeyDb.class).deleteByConversationId(conversationId);
        }
    }

    @Nullable
    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, PictureKeyFilter filter) {
        List<PictureKeyMessage> keys = com.nd.android.coresdk.common.Instance.get(PictureKeyDb.class).getPicturesByConversation(conversationId);
        if (filter != null && keys != null && !keys.isEmpty()) {
            List<PictureKeyMessage> models = new ArrayList<>();
            for (PictureKeyMessage m : keys) {
                if (filter.isValid(m)) {
                    models.add(m);
                }
            }
            keys = models;
        }
        return keys;
    }

    @Nullable
    public static List<PictureKeyMessage> getPictureKeyList(String conversationId, int start, int count) {
        return com.nd.android.coresdk.common.Instance.get(PictureKeyDb.class).queryPictureKeys(conversationId, start, count);
    }

    public static void savePictureKey(ISDPMessage message) {
        // The message must be an SDPMessageImpl, since the flag is read through a cast.
        if (message != null && ((SDPMessageImpl) message).isSavePictureKey()) {
            PictureKeyMessage key = getPictureKeyByMessage(message);
            com.nd.android.coresdk.common.Instance.get(PictureKeyDb.class).saveOrUpdate(key);
        }
    }

    /**
     * Returns the picture's zero-based position in the conversation's time order, or -1 when
     * either id is null or empty or the query fails.
     */
    public static int index(String conversationId, String pictureId) {
        if (!TextUtils.isEmpty(conversationId) && !TextUtils.isEmpty(pictureId)) {
            return com.nd.android.coresdk.common.Instance.get(PictureKeyDb.class).countNewerPictures(conversationId, pictureId);
        }
        return -1;
    }

    public static PictureKeyMessage getPictureKeyByMessage(ISDPMessage message) {
        PictureKeyMessage key = null;
        if (message != null) {
            // A message with either recall flag returns null at once, so no key is built for it.
            int recallFlag = ((SDPMessageImpl) message).getRecallFlag();
            if (recallFlag == RecallFlag.RECALL_RECEIVED.getValue() || recallFlag == RecallFlag.RECALL_SUCCESS.getValue()) {
                return null;
            }

            // Only picture and video messages produce a key; any other type leaves key null.
            if (message instanceof PictureMessageImpl) {
                key = buildKeyFromPicture((PictureMessageImpl) message);
            } else if (message instanceof VideoMessageImpl) {
                key = buildKeyFromVideo((VideoMessageImpl) message);
            }
        }
        return key;
    }

    /**
     * Needs a non-empty local id, which becomes the pictureId, and an original picture.
     */
    private static PictureKeyMessage buildKeyFromPicture(PictureMessageImpl message) {
        PictureKeyMessage key = null;
        if (message != null) {
            String localMsgId = message.getLocalMsgID();
            if (!TextUtils.isEmpty(localMsgId)) {
                PictureFileImpl oriPic = message.getOriPicture();
                if (oriPic != null) {
                    String oriImgUrl = oriPic.getUrl();
                    if (TextUtils.isEmpty(oriImgUrl)
                            || !oriImgUrl.startsWith(PRE_SMILEY)) {
                        String url = oriPic.getUrl();
                        String path = oriPic.getLocalPath();
                        long size = oriPic.getFilesize();
                        String md5 = oriPic.getMd5();
                        String fileName = oriPic.getName();

                        key = new PictureKeyMessage();
                        key.setPictureId(localMsgId);
                        key.setMsgContentType(message.getContentType());
                        key.setUrl(url);
                        key.setConversationId(message.getConversationId());
                        key.setTime(message.getTime());
                        key.setName(fileName);
                        key.setPath(path);
                        // No separate thumbnail is read, so the original's url and local path
                        // double as thumb and thumbPath.
                        key.setThumb(url);
                        key.setThumbPath(path);
                        key.setSize(size);
                        key.setMd5(md5);
                        key.setHasOrigin(oriPic.isFullImage() ? 1 : 0);
                    }
                }
            }
        }
        return key;
    }

    /**
     * Builds a key whose url, name, path, size and md5 describe the video and whose thumb fields
     * describe its thumbnail picture; hasOrigin is left unset.
     */
    private static PictureKeyMessage buildKeyFromVideo(VideoMessageImpl message) {
        PictureKeyMessage key = null;
        if (message != null) {
            String localMsgId = message.getLocalMsgID();
            if (!TextUtils.isEmpty(localMsgId)) {
                //构建视频缩略图数据
                PictureFileImpl thumb = message.getThumb();

                // getVideoFile must return a VideoFileImpl, or the cast throws.
                VideoFileImpl videoFile = (VideoFileImpl) message.getVideoFile();
                //原视频或缩略图URL为空时不缓存
                if (thumb != null && videoFile != null && !TextUtils.isEmpty(videoFile.getUrl()) && !TextUtils.isEmpty(thumb.getUrl())) {
                    key = new PictureKeyMessage();
                    key.setPictureId(localMsgId);
                    key.setMsgContentType(message.getContentType());
                    //缩略图信息
                    key.setThumb(thumb.getUrl());
                    key.setThumbPath(thumb.getPath());
                    //原始视频
                    key.setUrl(videoFile.getUrl());
                    String fileName = videoFile.getName();
                    if (TextUtils.isEmpty(fileName)) {
                        // With no file name the local id names the file, so local id abc gives
                        // abc.mp4.
                        fileName = localMsgId + ".mp4";
                    }
                    key.setName(fileName);

                    String filePath = videoFile.getLocalPath();
                    if (TextUtils.isEmpty(filePath)) {
                        filePath = videoFile.getPath();
                    }
                    key.setPath(filePath);
                    key.setSize(videoFile.getFilesize());
                    key.setMd5(videoFile.getMd5());
                    key.setConversationId(message.getConversationId());
                    key.setTime(message.getTime());
                }

            }
        }

        return key;
    }

    /**
     * True only when the extension from getExtensionName is mp4 in any letter case, and a null or
     * empty extension gives false. isGif works the same way for gif.
     */
    public static boolean isVideo(String path) {
        String ext = IMFileUtils.getExtensionName(path);
        return !TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("mp4");
    }

    public static boolean isGif(String path) {
        String ext = IMFileUtils.getExtensionName(path);
        return !TextUtils.isEmpty(ext) && ext.equalsIgnoreCase("gif");
    }

    /**
     * Moves every key stored under oldConversationId to newConversationId.
     */
    public static void resetPictureKeyConversationId(String oldConversationId, String newConversationId) {
        Instance.get(PictureKeyDb.class).updateConversationId(oldConversationId, newConversationId);
    }

    /**
     * Used by getPictureKeyList, which keeps a key only when isValid returns true.
     */
    public interface PictureKeyFilter {
        boolean isValid(PictureKeyMessage model);
    }
}

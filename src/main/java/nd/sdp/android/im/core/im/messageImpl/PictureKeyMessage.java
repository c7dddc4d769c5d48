/*
 * Persists one picture entry per message in the ORM table named by TABLE_NAME, holding local and
 * server paths, thumbnail paths, size, md5, content type and message time. After the table is
 * created, a unique index on (conversationId, time, path, url) rejects a second row with the same
 * four values, and a plain index on (conversationId, time) serves lookups by conversation in time
 * order. The setters fill the columns, equals and hashCode identify a row by pictureId plus
 * conversationId, and compareTo orders entries by time alone.
 */
package nd.sdp.android.im.core.im.messageImpl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 存图片key的消息
 */
@Table(name = PictureKeyMessage.TABLE_NAME, execAfterTableCreated =
        "CREATE UNIQUE INDEX if not exists unique_index_%s ON %s (conversationId,time,path,url);"
                + "create index if not exists index_%s on %s (conversationId,time)")
public class PictureKeyMessage implements Comparable<PictureKeyMessage> {
    public static final String TABLE_NAME = "pictures";
    public static final String COLUMN_CONVERSATION_ID = "conversationId";
    /**
     * Value for hasOrigin when no original image is kept; nothing in this class limits hasOrigin
     * to these two constants.
     */
    public static final int NO_ORIGIN = 0;
    public static final int HAS_ORIGIN = 1;
    /**
     * 消息id
     */
    @NoAutoIncrement
    @NotNull
    @Id(column = "pictureId")
    private String pictureId;
    /**
     * 消息对应的会话id
     */
    @NoAutoIncrement
    @Column(column = COLUMN_CONVERSATION_ID)
    private String conversationId;
    /**
     * 本地图片路径
     */
    @Column(column = "path")
    private String path;
    /**
     * 本地缩略图路径
     */
    @Column(column = "thumbpath")
    private String thumbPath;
    /**
     * 服务器图片地址
     */
    @Column(column = "url")
    private String url;
    /**
     * 图片大小
     */
    @Column(column = "size")
    private long size;
    /**
     * 是否有原图
     */
    @Column(column = "hasorigin")
    private int hasOrigin;
    /**
     * 图片名字
     */
    @Column(column = "name")
    private String name;
    /**
     * 服务器缩略图地址
     */
    @Column(column = "thumb")
    private String thumb;
    /**
     * 图片md5
     */
    @Column(column = "md5")
    protected String mMd5;
    /**
     * Content type string of the message the picture came from, stored as given.
     */
    @Column(column = "msgContentType")
    private String msgContentType;
    /**
     * 消息时间
     */
    @Column(column = "time")
    protected long time;

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getPictureId() {
        return pictureId;
    }

    public void setPictureId(String pictureId) {
        this.pictureId = pictureId;
    }

    public String getMsgContentType() {
        return msgContentType;
    }

    public void setMsgContentType(String msgContentType) {
        this.msgContentType = msgContentType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public int compareTo(@NonNull PictureKeyMessage o) {
        // Ascending by time, for example 5 against 9 gives -1 and 9 against 5 gives 1; two entries
        // with equal time give 0 even when their pictureId differs.
        return time > o.time ? 1 : time == o.time ? 0 : -1;
    }

    public PictureKeyMessage() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PictureKeyMessage)) return false;

        PictureKeyMessage that = (PictureKeyMessage) o;

        // pictureId must be non-null on this object or this line throws NullPointerException; it
        // is the @NotNull primary key, so stored rows carry one.
        if (!pictureId.equals(that.pictureId)) return false;
        // conversationId may be null on either side; two nulls count as equal.
        return conversationId != null ? conversationId.equals(that.conversationId) : that.conversationId == null;

    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries hash alike; a null conversationId
        // adds 0, while a null pictureId throws here as it does in equals.
        int result = pictureId.hashCode();
        result = 31 * result + (conversationId != null ? conversationId.hashCode() : 0);
        return result;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public void setThumbPath(String thumbPath) {
        this.thumbPath = thumbPath;
    }

    public String getMd5() {
        return mMd5;
    }

    public void setMd5(String md5) {
        mMd5 = md5;
    }

    /**
     * Returns the raw int, which callers compare against NO_ORIGIN or HAS_ORIGIN.
     */
    public int hasOrigin() {
        return hasOrigin;
    }

    public void setHasOrigin(int hasOrigin) {
        this.hasOrigin = hasOrigin;
    }
}

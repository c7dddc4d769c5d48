/*
 * Holds one special-attention contact, both as a row in the concern table keyed by uri and as
 * JSON. The table gets a unique index on uri after it is created. uri and conv_id come from JSON,
 * and unknown JSON properties are ignored. Whether to vibrate and which ring to play are kept in
 * shake and ringPath, which have setters, while uri and conversationId are only read through
 * getters or set directly on the public fields.
 */
package nd.sdp.android.im.contact.friend.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * @brief 特别关注
 */

@Table(name = "concern",
		execAfterTableCreated = "CREATE UNIQUE INDEX IF NOT EXISTS concern_idx ON concern(uri ASC)")
@JsonIgnoreProperties(ignoreUnknown = true)
public class Concern implements Serializable {

    /**
     * shake is meant to hold NOT_SHAKE or SHAKE, but setShake stores any int without checking.
     */
    public static final int NOT_SHAKE=0;//不震动
    public static final int SHAKE=1;//震动
    /**
     * 联系人Uri
     */
    @Id(column = "uri")
    @JsonProperty("uri")
    public String uri;

    /**
     * 会话id
     */
    @Column(column = "conversationId")
    @JsonProperty("conv_id")
    public String conversationId;

    /**
     * 是否震动
     */
    @Column(column = "shake")
    public int shake;

    /**
     * 铃声路径
     */
    @Column(column = "ring_path")
    public String ringPath;

    public Concern() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setShake(int isShake) {
        shake = isShake;
    }

    public void setRingPath(String path) {
        ringPath = path;
    }

    public String getUri() {
        return uri;
    }

    public String getConversationId() {
        return conversationId;
    }

    public int getShake() {
        return shake;
    }

    public String getRingPath() {
        return ringPath;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null field prints as "null", as in
        // "Concern:uri=u1,conversationId:c1,shake:1,ringPath:null".
        sb.append("Concern").append(":")
                .append("uri=").append(uri).append(",")
                .append("conversationId:").append(conversationId).append(",")
                .append("shake:").append(shake).append(",")
                .append("ringPath:").append(ringPath);

        return sb.toString();
    }
}

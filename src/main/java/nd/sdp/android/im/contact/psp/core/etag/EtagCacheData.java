/*
 * Persistent cache row that pairs a request URL with the ETag and response body last received for
 * it, stored in etag_cache_data with an index on the URL column. The URL is the primary key and is
 * never generated, so saving again for the same URL replaces the earlier row. An expiredDate of
 * zero or less is treated by the loader as never expiring.
 */
package nd.sdp.android.im.contact.psp.core.etag;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Table(name = "etag_cache_data",
        execAfterTableCreated = "CREATE INDEX etag_cache_idx on etag_cache_data (_url ASC);")
public class EtagCacheData implements Serializable {
    /**
     * Primary key: the full request URL as passed to EtagClientResource, so each distinct URL
     * string gets its own row.
     */
    @Id(column = "_url")
    @NoAutoIncrement
    @NotNull
    private String url;
    @Column(column = "_etag")
    String eTag;
    @Column(column = "_response")
    String response;

    /**
     * Milliseconds compared against System.currentTimeMillis() when the row is loaded; rows
     * written by cacheResponse keep the default 0.
     */
    @Column(column = "_expiredDate")
    long expiredDate;

    public String getResponse() {
        return response;
    }

    public EtagCacheData()
    {
        // Boolean.FALSE unboxes to false, so this print never runs; the block only holds a
        // reference to Hack.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    public long getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(long expiredDate) {
        this.expiredDate = expiredDate;
    }
}

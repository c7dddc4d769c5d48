package nd.sdp.elearning.studytasks.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A page of a list as the gateway gives it: its items and the total count.
 */
public class BaseListEntity<T> implements Serializable {

    @JsonProperty("items")
    private List<T> listData;

    @JsonProperty("total")
    private int count;

    public List<T> getListData() {
        return listData;
    }

    public int getCount() {
        return count;
    }
}

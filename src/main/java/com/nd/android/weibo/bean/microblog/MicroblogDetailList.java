package com.nd.android.weibo.bean.microblog;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.weibo.bean.base.MicroblogBaseType;
import java.util.List;

/**
 * 微博列表: a page of microblogs, with the total count when it was asked for and whether the list ends here.
 */
public class MicroblogDetailList extends MicroblogBaseType {
    @JsonProperty("items")
    private List<MicroblogInfo> items;
    @JsonProperty("count")
    private int count;
    @JsonProperty("is_finished")
    private boolean isFinished;
    @JsonProperty("oper_right")
    private int operRight;
    @JsonProperty("use_official")
    private boolean useOfficial;
    @JsonProperty("use_partition")
    private boolean usePartition;
    @JsonProperty("folds")
    private List<MicroblogFoldInfo> folds;

    public List<MicroblogInfo> getItems() {
        return items;
    }

    public void setItems(List<MicroblogInfo> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setIsFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public int getOperRight() {
        return operRight;
    }

    public void setOperRight(int operRight) {
        this.operRight = operRight;
    }

    public boolean isUseOfficial() {
        return useOfficial;
    }

    public void setUseOfficial(boolean useOfficial) {
        this.useOfficial = useOfficial;
    }

    public boolean isUsePartition() {
        return usePartition;
    }

    public void setUsePartition(boolean usePartition) {
        this.usePartition = usePartition;
    }

    public List<MicroblogFoldInfo> getFolds() {
        return folds;
    }

    public void setFolds(List<MicroblogFoldInfo> folds) {
        this.folds = folds;
    }
}

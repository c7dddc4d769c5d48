package com.nd.ele.android.exp.wq.model;

import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The filters, sort and page of a wrong-question list, handed to its detail page.
 */
public class WrongQuestionConfig implements Serializable {

    private int pageNo;
    private ArrayList<TagParam> idParam;
    private ArrayList<TagParam> questionTypeParam;
    private ArrayList<TagParam> wrongReasonParam;
    private TagParam masterParam;
    private TagParam markKeyParam;
    private List<SortParam> sortParam;
    private TagParam chapterParam;

    public int getPageNo() {
        return pageNo;
    }

    public ArrayList<TagParam> getIdParam() {
        return idParam;
    }

    public ArrayList<TagParam> getQuestionTypeParam() {
        return questionTypeParam;
    }

    public ArrayList<TagParam> getWrongReasonParam() {
        return wrongReasonParam;
    }

    public TagParam getMasterParam() {
        return masterParam;
    }

    public TagParam getMarkKeyParam() {
        return markKeyParam;
    }

    public List<SortParam> getSortParam() {
        return sortParam;
    }

    public TagParam getChapterParam() {
        return chapterParam;
    }

    public static class Builder {

        private final WrongQuestionConfig mConfig = new WrongQuestionConfig();

        public Builder setPageNo(int pageNo) {
            mConfig.pageNo = pageNo;
            return this;
        }

        public Builder setIdParam(ArrayList<TagParam> idParam) {
            mConfig.idParam = idParam;
            return this;
        }

        public Builder setQuestionTypeParam(ArrayList<TagParam> questionTypeParam) {
            mConfig.questionTypeParam = questionTypeParam;
            return this;
        }

        public Builder setWrongReasonParam(ArrayList<TagParam> wrongReasonParam) {
            mConfig.wrongReasonParam = wrongReasonParam;
            return this;
        }

        public Builder setMasterParam(TagParam masterParam) {
            mConfig.masterParam = masterParam;
            return this;
        }

        public Builder setMarkKeyParam(TagParam markKeyParam) {
            mConfig.markKeyParam = markKeyParam;
            return this;
        }

        public Builder setSortParam(List<SortParam> sortParam) {
            mConfig.sortParam = sortParam;
            return this;
        }

        public Builder setChapterParam(TagParam chapterParam) {
            mConfig.chapterParam = chapterParam;
            return this;
        }

        public WrongQuestionConfig build() {
            return mConfig;
        }
    }
}

package com.nd.sdp.android.view.template.vm;

/**
 * A graded row (template C): cover, title, status, score, end time and number of learners with their icons, and the commands of a tap and a long press.
 */
public class TempCModel extends TempViewModel {

    private String title;
    private String cover;
    private CharSequence status;
    private CharSequence score;
    private String endTime;
    private int endTimeIcon;
    private String userCount;
    private int userCountIcon;
    private String itemClickCmd;
    private String itemLongClickCmd;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public CharSequence getStatus() {
        return status;
    }

    public CharSequence getScore() {
        return score;
    }

    public String getEndTime() {
        return endTime;
    }

    public int getEndTimeIcon() {
        return endTimeIcon;
    }

    public String getUserCount() {
        return userCount;
    }

    public int getUserCountIcon() {
        return userCountIcon;
    }

    public String getItemClickCmd() {
        return itemClickCmd;
    }

    public String getItemLongClickCmd() {
        return itemLongClickCmd;
    }

    public static class Builder {

        private final TempCModel mModel = new TempCModel();

        public Builder setTitle(String title) {
            mModel.title = title;
            return this;
        }

        public Builder setCover(String cover) {
            mModel.cover = cover;
            return this;
        }

        public Builder setStatus(CharSequence status) {
            mModel.status = status;
            return this;
        }

        public Builder setScore(CharSequence score) {
            mModel.score = score;
            return this;
        }

        public Builder setEndTime(String endTime) {
            mModel.endTime = endTime;
            return this;
        }

        public Builder setEndTimeIcon(int endTimeIcon) {
            mModel.endTimeIcon = endTimeIcon;
            return this;
        }

        public Builder setUserCount(String userCount) {
            mModel.userCount = userCount;
            return this;
        }

        public Builder setUserCountIcon(int userCountIcon) {
            mModel.userCountIcon = userCountIcon;
            return this;
        }

        public Builder setItemClickCmd(String itemClickCmd) {
            mModel.itemClickCmd = itemClickCmd;
            return this;
        }

        public Builder setItemLongClickCmd(String itemLongClickCmd) {
            mModel.itemLongClickCmd = itemLongClickCmd;
            return this;
        }

        public TempCModel create() {
            return mModel;
        }
    }
}

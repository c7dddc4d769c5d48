package com.nd.sdp.android.view.template.vm;

/**
 * An exam row (template D): cover, title, status, duration, score, end time with its icon, the number of learners, whether the exam is periodic, and the commands of a tap and a long press.
 */
public class TempDModel extends TempViewModel {

    private String title;
    private String cover;
    private CharSequence status;
    private String duration;
    private CharSequence score;
    private String endTime;
    private int endTimeIcon;
    private String userCount;
    private boolean periodicExam;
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

    public String getDuration() {
        return duration;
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

    public boolean isPeriodicExam() {
        return periodicExam;
    }

    public String getItemClickCmd() {
        return itemClickCmd;
    }

    public String getItemLongClickCmd() {
        return itemLongClickCmd;
    }

    public static class Builder {

        private final TempDModel mModel = new TempDModel();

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

        public Builder setDuration(String duration) {
            mModel.duration = duration;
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

        public Builder setisPeriodicExam(boolean periodicExam) {
            mModel.periodicExam = periodicExam;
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

        public TempDModel create() {
            return mModel;
        }
    }
}

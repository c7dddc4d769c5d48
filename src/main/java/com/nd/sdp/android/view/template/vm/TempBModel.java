package com.nd.sdp.android.view.template.vm;

/**
 * A train or specialty row (template B): cover, title, description, study hours with their icon, the number of learners and the command of a tap.
 */
public class TempBModel extends TempViewModel {

    private String title;
    private String cover;
    private CharSequence description;
    private String hour;
    private int hourIcon;
    private String userCount;
    private String itemClickCmd;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public CharSequence getDescription() {
        return description;
    }

    public String getHour() {
        return hour;
    }

    public int getHourIcon() {
        return hourIcon;
    }

    public String getUserCount() {
        return userCount;
    }

    public String getItemClickCmd() {
        return itemClickCmd;
    }

    public static class Builder {

        private final TempBModel mModel = new TempBModel();

        public Builder setTitle(String title) {
            mModel.title = title;
            return this;
        }

        public Builder setCover(String cover) {
            mModel.cover = cover;
            return this;
        }

        public Builder setDescription(CharSequence description) {
            mModel.description = description;
            return this;
        }

        public Builder setHour(String hour) {
            mModel.hour = hour;
            return this;
        }

        public Builder setHourIcon(int hourIcon) {
            mModel.hourIcon = hourIcon;
            return this;
        }

        public Builder setUserCount(String userCount) {
            mModel.userCount = userCount;
            return this;
        }

        public Builder setItemClickCmd(String itemClickCmd) {
            mModel.itemClickCmd = itemClickCmd;
            return this;
        }

        public TempBModel create() {
            return mModel;
        }
    }
}

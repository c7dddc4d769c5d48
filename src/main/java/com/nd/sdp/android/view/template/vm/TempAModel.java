package com.nd.sdp.android.view.template.vm;

import java.util.ArrayList;
import java.util.List;

/**
 * A course row (template A, and template E): cover, title, a mark at the top right, progress, status, the text at the bottom, the action button and the commands of a tap, a long press and the action.
 */
public class TempAModel extends TempViewModel {

    private String title;
    private String cover;
    private boolean topRightVisible;
    private String topRightText;
    private boolean tagBgInvisible;
    private List<String> tags;
    private int progress;
    private CharSequence status;
    private CharSequence descBottom;
    private String action;
    private String actionTitle;
    private boolean taskMode;
    private int completedTask;
    private int totalTask;
    private String itemClickCmd;
    private String itemLongClickCmd;
    private String continueClickCmd;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public boolean isTopRightVisible() {
        return topRightVisible;
    }

    public String getTopRightText() {
        return topRightText;
    }

    public boolean isTagBgInvisible() {
        return tagBgInvisible;
    }

    public List<String> getTags() {
        return tags;
    }

    public int getProgress() {
        return progress;
    }

    public CharSequence getStatus() {
        return status;
    }

    public CharSequence getDescBottom() {
        return descBottom;
    }

    public String getAction() {
        return action;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public boolean isTaskMode() {
        return taskMode;
    }

    public int getCompletedTask() {
        return completedTask;
    }

    public int getTotalTask() {
        return totalTask;
    }

    public String getItemClickCmd() {
        return itemClickCmd;
    }

    public String getItemLongClickCmd() {
        return itemLongClickCmd;
    }

    public String getContinueClickCmd() {
        return continueClickCmd;
    }

    public static class Builder {

        private final TempAModel mModel = new TempAModel();

        public Builder setTitle(String title) {
            mModel.title = title;
            return this;
        }

        public Builder setCover(String cover) {
            mModel.cover = cover;
            return this;
        }

        public Builder setTopRightVisible(boolean topRightVisible) {
            mModel.topRightVisible = topRightVisible;
            return this;
        }

        public Builder setTopRightText(String topRightText) {
            mModel.topRightText = topRightText;
            return this;
        }

        public Builder setTagBgInvisible(boolean tagBgInvisible) {
            mModel.tagBgInvisible = tagBgInvisible;
            return this;
        }

        public Builder setTags(List<String> tags) {
            mModel.tags = tags;
            return this;
        }

        public Builder addTag(String tag) {
            if (mModel.tags == null) {
                mModel.tags = new ArrayList<>();
            }
            mModel.tags.add(tag);
            return this;
        }

        public Builder setProgress(int progress) {
            mModel.progress = progress;
            return this;
        }

        public Builder setStatus(CharSequence status) {
            mModel.status = status;
            return this;
        }

        public Builder setDescBottom(CharSequence descBottom) {
            mModel.descBottom = descBottom;
            return this;
        }

        public Builder setAction(String action) {
            mModel.action = action;
            return this;
        }

        public Builder setActionTitle(String actionTitle) {
            mModel.actionTitle = actionTitle;
            return this;
        }

        public Builder setTaskMode(boolean taskMode) {
            mModel.taskMode = taskMode;
            return this;
        }

        public Builder setCompletedTask(int completedTask) {
            mModel.completedTask = completedTask;
            return this;
        }

        public Builder setTotalTask(int totalTask) {
            mModel.totalTask = totalTask;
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

        public Builder setContinueClickCmd(String continueClickCmd) {
            mModel.continueClickCmd = continueClickCmd;
            return this;
        }

        public TempAModel createTempAModel() {
            return mModel;
        }
    }
}

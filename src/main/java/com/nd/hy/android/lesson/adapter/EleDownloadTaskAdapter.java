/*
 * Lists download tasks, with an optional multi-select mode and per-row status refresh. Selection
 * is a set of task ids: select, unselect, selectAll and setSelectMode change it, and populateView
 * reads it to tick each checkbox. mTaskViewHolderMapping links each task id to the holder last
 * bound to it, so updateDownloadViewHolder can re-render a single row from the task stored in that
 * row's view tag. Status, file size and progress are looked up per task id from
 * MemDownloadStatusProvider rather than read from the task itself.
 */
package com.nd.hy.android.lesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.utils.ResourceType;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EleDownloadTaskAdapter extends RecyclerView.Adapter<EleDownloadTaskAdapter.BaseViewHolder> {

    private List<DownloadTask> mData;
    private Context context;
    /**
     * Ids of ticked tasks. As a Set, selecting the same id twice keeps one entry, so its size is
     * the selected count.
     */
    private Set<Long> mSelectIds;
    private boolean mIsSelectMode;
    /**
     * Task id to the holder currently showing it. Entries are written in onBindViewHolder and
     * removed on detach only by the holder that owns them.
     */
    private Map<Long, BaseViewHolder> mTaskViewHolderMapping = new HashMap<>();

    public EleDownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        this.mData = data;
        mSelectIds = new HashSet<>();
    }


    public List<DownloadTask> getData() {
        return mData;
    }

    /**
     * Gives 0 for both a null and an empty set, otherwise the set size.
     */
    public Integer getSelectedCount(){
        return mSelectIds != null && !mSelectIds.isEmpty()? mSelectIds.size() : 0;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.e_lesson_dl_item_list_download_task, parent, false);
        return new BaseViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.populateView(getItem(position));
        // Registering after populateView means the holder's tag already holds this task when
        // updateDownloadViewHolder reads it.
        addMonitorTask(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position){
        return getData() == null ? null : getData().get(position);
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        long taskId = holder.onViewDetachedFromWindow();
        // A recycled holder may have been rebound, or the task may already map to a newer holder.
        // Removing only on an identity match keeps a detach from cutting the live row's link. A
        // holder with no tag returns -1, which has no mapping, so nothing is removed.
        if (mTaskViewHolderMapping.get(taskId) == holder) {
            removeMonitorTask(taskId);
        }
    }


    public void select(long taskId) {
        mSelectIds.add(taskId);
        // A full refresh rebinds every row, so each checkbox re-reads mSelectIds.
        notifyDataSetChanged();
    }

    public void unselect(long taskId) {
        // Refreshes only when the id was actually present.
        if (mSelectIds.remove(taskId)) {
            notifyDataSetChanged();
        }
    }

    public void selectAll() {
        // Walks mData directly, so it needs a non-null list.
        for (DownloadTask downloadTask : mData) {
            long taskId = downloadTask.getTaskId();
            if (!mSelectIds.contains(taskId)) {
                mSelectIds.add(taskId);
            }
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelectIds.clear();
        notifyDataSetChanged();
    }

    public boolean isChecked(long taskId) {
        return mSelectIds.contains(taskId);
    }

    /**
     * Returns the live set, not a copy: changes made by a caller alter the selection without
     * refreshing the list.
     */
    public Set<Long> getSelectTaskId() {
        return mSelectIds;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    public void setSelectMode(boolean isSelectMode) {
        mIsSelectMode = isSelectMode;
        // Leaving select mode drops every selection, so re-entering starts with nothing ticked.
        if (!isSelectMode) {
            mSelectIds.clear();
        }
        notifyDataSetChanged();
    }

    public void addMonitorTask(long taskId, BaseViewHolder viewHolder) {
        mTaskViewHolderMapping.put(taskId, viewHolder);
    }

    public void removeMonitorTask(long taskId) {
        mTaskViewHolderMapping.remove(taskId);
    }

    /**
     * Ids with no bound holder are ignored. The row is redrawn from its tagged task with fresh
     * provider status, not from mData.
     */
    public void updateDownloadViewHolder(long taskId) {
        if (mTaskViewHolderMapping.containsKey(taskId)) {
            BaseViewHolder viewHolder = mTaskViewHolderMapping.get(taskId);
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        ImageView ivResourceType;
        TextView tvTitle;
        TextView tvStatus;
        ImageView ivStatus;
        TextView tvFileSize;
        CheckBox cbCheckBox;
        ProgressBar pbProgress;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = ((TextView) itemView.findViewById(R.id.tv_title));
            tvFileSize = ((TextView) itemView.findViewById(R.id.tv_file_size));
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivResourceType = (ImageView) itemView.findViewById(R.id.iv_resource_type);
            ivStatus =  (ImageView) itemView.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
        }

        public void populateView(DownloadTask downloadTask) {
            // Any exception here is only printed, which can leave a row partly filled.
            try {
                itemView.setTag(downloadTask);
                tvTitle.setText(downloadTask.getTitle());
                // The checkbox appears only in select mode, but its checked state is always synced
                // to the selection set.
                cbCheckBox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
                cbCheckBox.setChecked(mSelectIds.contains(downloadTask.getTaskId()));
                MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());
                // The status icon shows only outside select mode and only for unfinished tasks;
                // its image level is the status ordinal.
                if (!mIsSelectMode && status.getStatus() != DownloadStatus.STATUS_COMPLETED) {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageLevel(status.getStatus().ordinal());
                    ivStatus.setContentDescription(status.getStatus().toPlainTextString());
                } else {
                    ivStatus.setVisibility(View.GONE);
                }

                // A size of 0 hides the size text, a negative size shows the unknown-size string,
                // and a positive size is formatted by Formatter.formatFileSize.
                if (status.getFileSize() == 0){
                    tvFileSize.setVisibility(View.GONE);
                }else {
                    tvFileSize.setVisibility(View.VISIBLE);
                    tvFileSize.setText(status.getFileSize() < 0 ? context.getResources().getString(
                            R.string.e_lesson_size_unknown) : Formatter.formatFileSize(context, status.getFileSize()));
                }

                // Error rows show the provider's error text; every other status shows its fixed
                // label from getStatusResId.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    tvStatus.setText(status.getError());
                } else {
                    tvStatus.setText(getStatusResId(status.getStatus()));
                }

                // Selects the resource icon by drawable level, which is 0 when the type is not
                // recognised.
                ivResourceType.getDrawable().setLevel(getResourseLevel(downloadTask));

                // Error keeps the bar visible with the error drawable and the last progress;
                // completed hides the bar; all other states use the normal drawable.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_error));
                    pbProgress.setProgress(status.getProgress());
                } else if (status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    pbProgress.setVisibility(View.GONE);
                } else {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_normal));
                    pbProgress.setProgress(status.getProgress());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches the type name against the VIDEO and DOCUMENT enum names; a null name or any
         * other value yields level 0.
         */
        private int getResourseLevel(DownloadTask downloadTask) {
            int resourseLevel = 0;
            String type = getResourseTypeName(downloadTask);
            if(type!=null){
                if (type.equals(ResourceType.VIDEO.name())) {
                    resourseLevel = ResourceType.VIDEO.getIconDrawableLevel();
                } else if (type.equals(ResourceType.DOCUMENT.name())) {
                    resourseLevel = ResourceType.DOCUMENT.getIconDrawableLevel();
                }
            }
            return resourseLevel;
        }

        /**
         * Reads "repoExtraDataType" from the first repository's extra JSON. The result is null
         * when there are no repositories or the JSON fails to parse, and empty when the key is
         * absent, since optString falls back to an empty string.
         */
        private String getResourseTypeName(DownloadTask downloadTask) {
            String type = null;
            List<ResourceRepository> resourceRepositorys = downloadTask.getRepositories();
            if(resourceRepositorys.size()>0){
                String extra = resourceRepositorys.get(0).getExtraData();
                try {
                    type = new JSONObject(extra).optString("repoExtraDataType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return type;
        }

        /**
         * Reports the task id from the view tag so the adapter can decide whether to drop this
         * holder's mapping, or -1 when nothing was bound.
         */
        public long onViewDetachedFromWindow() {
            DownloadTask downloadTask = (DownloadTask) itemView.getTag();
            return downloadTask != null ? downloadTask.getTaskId() : -1L;
        }

        private int getStatusResId(DownloadStatus state) {
            // Statuses not listed below keep this undefined label.
            int coursewareStateRes = R.string.e_lesson_download_status_undefined;
            switch (state) {
                case STATUS_UNDEFINED:
                    coursewareStateRes =  R.string.e_lesson_download_status_undefined;
                    break;

                case STATUS_WAITING:
                    coursewareStateRes =  R.string.e_lesson_download_status_waiting;
                    break;

                case STATUS_PREPARING:
                    coursewareStateRes = R.string.e_lesson_download_status_preparing;
                    break;


                case STATUS_DOWNLOADING:
                    coursewareStateRes = R.string.e_lesson_download_status_downloading;
                    break;

                // Shutdown pauses and plain pauses share the same pause label.
                case STATUS_PAUSE_FOR_SHUTDOWN:
                    coursewareStateRes = R.string.e_lesson_download_status_pause;
                    break;

                case STATUS_PAUSE_FOR_NETWORK_CHANGE:
                    coursewareStateRes = R.string.e_lesson_download_status_network_change;
                    break;

                case STATUS_PAUSE_FOR_NETWORK:
                    coursewareStateRes = R.string.e_lesson_download_status_pause_for_network;
                    break;

                case STATUS_PAUSE:
                    coursewareStateRes = R.string.e_lesson_download_status_pause;
                    break;

                case STATUS_COMPLETED:
                    coursewareStateRes = R.string.e_lesson_download_status_completed;
                    break;

                case STATUS_ERROR:
                    coursewareStateRes = R.string.e_lesson_download_status_error;
                    break;
            }
            return coursewareStateRes;
        }
    }


}

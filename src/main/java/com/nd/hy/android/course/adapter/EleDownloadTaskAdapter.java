/*
 * Displays a list of download tasks in a RecyclerView and lets the user select several of them.
 * Each row shows a task's title, size, status text and icon, progress and resource-type icon. The
 * live status is read from MemDownloadStatusProvider.INSTANCE by task id, not from the
 * DownloadTask itself. Binding a row records a task id to holder mapping, so
 * updateDownloadViewHolder can repaint a single row when a task's status changes. Detaching a
 * holder drops that mapping. Selection calls notifyDataSetChanged, so every visible row re-reads
 * mIsSelectMode and mSelectIds in populateView.
 */
package com.nd.hy.android.course.adapter;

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
import com.nd.hy.android.course.utils.ResourceType;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatus;
import com.nd.sdp.ele.android.download.ui.views.status.MemDownloadStatusProvider;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class EleDownloadTaskAdapter extends RecyclerView.Adapter<EleDownloadTaskAdapter.BaseViewHolder > {

    /**
     * The list is held by reference, not copied, so changes the caller makes show up on the next
     * notify; getItem and getItemCount treat a null list as empty.
     */
    private List<DownloadTask> mData;
    private Context context;
    private boolean mIsSelectMode;
    /**
     * Ids of the selected tasks; they stay across rebinding and are cleared only by unselectAll or
     * by leaving select mode.
     */
    private Set<Long> mSelectIds;

    public EleDownloadTaskAdapter(Context context, List<DownloadTask> data) {
        this.context = context;
        mData = data;
        mSelectIds = new HashSet<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List<DownloadTask> getData() {
        return mData;
    }

    /**
     * Returns a boxed Integer, and 0 when nothing is selected.
     */
    public Integer getSelectedCount() {
        if (mSelectIds == null || mSelectIds.isEmpty()) {
            return 0;
        }

        return mSelectIds.size();
    }


    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View rootView = LayoutInflater.from(context).inflate(R.layout.course_dl_item_list_download_task, parent, false);
        return new BaseViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.populateView(getItem(position));
        // A recycled holder rebound to a new task gets a second entry; its old task id may still
        // point to it, and updateDownloadViewHolder then repaints whatever task the holder's tag
        // now holds.
        addMonitorTask(getItem(position).getTaskId(), holder);
    }

    public DownloadTask getItem(int position) {
        // An out-of-range position makes List.get throw.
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
        // The identity check keeps the entry when this task id has since been bound to a different
        // holder. A holder with no tag returns -1, which normally has no entry, so nothing is
        // removed.
        if (mTaskViewHolderMapping.get(taskId) == holder) {
            removeMonitorTask(taskId);
        }
    }

    /**
     * Adding an id already in the set changes nothing but still refreshes every row.
     */
    public void select(long iId) {
        mSelectIds.add(iId);
        notifyDataSetChanged();
    }

    public void unselect(long id) {

        // Refreshes only when the id was actually selected.
        if (mSelectIds.remove(id)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Adds every task id in the current list; ids that were already selected stay as they are.
     */
    public void selectAll() {
        for (DownloadTask data : mData) {
            long id = data.getTaskId();
            if (!mSelectIds.contains(id)){
                mSelectIds.add(id);
            }
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mSelectIds.clear();
        notifyDataSetChanged();
    }

    public boolean isChecked(long id) {
        return mSelectIds.contains(id);
    }

    /**
     * Returns the live set, so changes made through it alter the selection without triggering a
     * refresh.
     */
    public Set<Long> getSelectTaskId() {
        return mSelectIds;
    }

    public boolean isSelectMode() {
        return mIsSelectMode;
    }

    /**
     * Leaving select mode also drops every selection, so re-entering it starts with nothing
     * checked.
     */
    public void setSelectMode(boolean selectMode) {
        mIsSelectMode = selectMode;
        if (!selectMode) {
            mSelectIds.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Maps a task id to the holder most recently bound to it; it is filled in onBindViewHolder and
     * pruned in onViewDetachedFromWindow.
     */
    private Map<Long, BaseViewHolder> mTaskViewHolderMapping = new HashMap<>();
    public void addMonitorTask(long taskId, BaseViewHolder viewHolder) {
        mTaskViewHolderMapping.put(taskId, viewHolder);
    }

    public void removeMonitorTask(long taskId) {
        mTaskViewHolderMapping.remove(taskId);
    }

    /**
     * Does nothing when no holder is mapped. It re-renders from the DownloadTask stored in the
     * holder's tag, and populateView fetches the fresh status from the provider itself.
     */
    public void updateDownloadViewHolder(long id) {
        if (mTaskViewHolderMapping.containsKey(id)) {
            BaseViewHolder viewHolder = mTaskViewHolderMapping.get(id);
            DownloadTask downloadTask = (DownloadTask) viewHolder.itemView.getTag();
            viewHolder.populateView(downloadTask);
        }
    }

    public class BaseViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        TextView tvFileSize;
        ProgressBar pbProgress;
        ImageView ivStatus;
        CheckBox cbCheckBox;
        ImageView ivResourceType;
        TextView tvStatus;

        public BaseViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvFileSize = (TextView) itemView.findViewById(R.id.tv_file_size);
            tvStatus = (TextView) itemView.findViewById(R.id.tv_status);
            ivResourceType = (ImageView) itemView.findViewById(R.id.iv_resource_type);
            ivStatus = (ImageView) itemView.findViewById(R.id.iv_status);
            cbCheckBox = (CheckBox) itemView.findViewById(R.id.cb_checkbox);
            pbProgress = (ProgressBar) itemView.findViewById(R.id.pb_progress);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void populateView(DownloadTask downloadTask) {
            try {
                // The tag is how updateDownloadViewHolder and onViewDetachedFromWindow recover
                // which task this row shows.
                itemView.setTag(downloadTask);

                tvTitle.setText(downloadTask.getTitle());
                cbCheckBox.setVisibility(mIsSelectMode ? View.VISIBLE : View.GONE);
                cbCheckBox.setChecked(mSelectIds.contains(downloadTask.getTaskId()));

                MemDownloadStatus status = MemDownloadStatusProvider.INSTANCE.getDownloadStatus(downloadTask.getTaskId());
                // The status icon is hidden in select mode, where the checkbox takes its place,
                // and for completed tasks. Otherwise the image level is the status enum's ordinal,
                // so the drawable picks one image per status.
                if (mIsSelectMode || status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
                    ivStatus.setVisibility(View.GONE);
                } else {
                    ivStatus.setVisibility(View.VISIBLE);
                    ivStatus.setImageLevel(status.getStatus().ordinal());
                    ivStatus.setContentDescription(status.getStatus().toPlainTextString());
                }

                // A size of 0 hides the size text, a negative size shows the unknown-size string,
                // and a positive size is shown as a readable size via Formatter.formatFileSize.
                if (status.getFileSize() == 0) {
                    tvFileSize.setVisibility(View.GONE);
                } else {
                    tvFileSize.setVisibility(View.VISIBLE);
                    String fileSizeText = status.getFileSize() < 0 ? context.getResources().getString(R.string.course_size_unknown) : Formatter.formatFileSize(context, status.getFileSize());
                    tvFileSize.setText(fileSizeText);
                }

                // Errors show the provider's own error message instead of the generic error string
                // from getStatusResId.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR){
                    tvStatus.setText(status.getError());
                }else{
                    tvStatus.setText(getStatusResId(status.getStatus()));
                }

                // Sets the level on the drawable the ImageView already holds; a task whose type is
                // not recognised gets level 0.
                ivResourceType.getDrawable().setLevel(getResourseLevel(downloadTask));
                // Errors keep the bar visible with the error drawable at the last progress;
                // completed tasks hide it; every other status uses the normal drawable.
                if (status.getStatus() == DownloadStatus.STATUS_ERROR) {
                    pbProgress.setVisibility(View.VISIBLE);
                    pbProgress.setProgressDrawable(context.getResources().getDrawable(R.drawable.ele_dl_bg_progressbar_error));
                    pbProgress.setProgress(status.getProgress());
                }else if (status.getStatus() == DownloadStatus.STATUS_COMPLETED) {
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
         * Only the VIDEO and DOCUMENT type names map to an icon level; a null or different type
         * name stays at 0.
         */
        private int getResourseLevel(DownloadTask downloadTask){
            int level = 0;
            String resourseType = getResourseTypeName(downloadTask);
            if (resourseType != null){
                if(resourseType.equals(ResourceType.VIDEO.name())){
                    level = ResourceType.VIDEO.getIconDrawableLevel();
                }else if(resourseType.equals(ResourceType.DOCUMENT.name())){
                    level = ResourceType.DOCUMENT.getIconDrawableLevel();
                }
            }
            return level;
        }

        private String getResourseTypeName(DownloadTask downloadTask){
            String result = null;
            // Only the first repository's extraData is read; with no repositories the result is
            // null. optString returns an empty string when the key is absent, which matches no
            // ResourceType name.
            List<ResourceRepository> resourceRepositorys = downloadTask.getRepositories();
            if(resourceRepositorys.size()>0){
                String extraData = resourceRepositorys.get(0).getExtraData();
                JSONObject jsonObject;
                try {
                    // Malformed JSON is logged and leaves the result null.
                    jsonObject = new JSONObject(extraData);
                    result = jsonObject.optString("repoExtraDataType");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Despite its name, it only reports the bound task's id, or -1 when no task has been bound
         * yet.
         */
        public long onViewDetachedFromWindow() {
            DownloadTask task = (DownloadTask) itemView.getTag();
            return task == null ? -1 : task.getTaskId();
        }

        /**
         * PAUSE and PAUSED_BY_USER share one string, and UNDEFINED or any unlisted status falls
         * back to the undefined string.
         */
        private int getStatusResId(DownloadStatus status) {
            int resId = R.string.course_download_status_undefined;
            switch (status) {
                case STATUS_WAITING:
                    resId = R.string.course_download_status_waiting;
                    break;

                case STATUS_PREPARING:
                    resId = R.string.course_download_status_preparing;
                    break;

                case STATUS_DOWNLOADING:
                    resId = R.string.course_download_status_downloading;
                    break;
                case STATUS_PAUSE:
                case STATUS_PAUSED_BY_USER:
                    resId = R.string.course_download_status_pause;
                    break;
                case STATUS_WIFI_CHANGE:
                    resId = R.string.course_download_status_network_change;
                    break;
                case STATUS_PAUSE_FOR_NETWORK:
                    resId = R.string.course_download_status_pause_for_network;
                    break;
                case STATUS_ERROR:
                    resId = R.string.course_download_status_error;
                    break;
                case STATUS_COMPLETED:
                    resId = R.string.course_download_status_completed;
                    break;
                case STATUS_UNDEFINED:
                default:
                    break;
            }

            return resId;
        }

    }

}

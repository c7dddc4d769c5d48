package com.nd.module_im.chatfilelist.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.chatfilelist.model.FileItem;
import com.nd.module_im.chatfilelist.model.TransmitState;
import com.nd.module_im.chatfilelist.utils.FileDownloadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a conversation's files: name, size, time and what a tap does (open, download,
 * pause, resume). A tap on a file here opens it; on any other it changes its transfer.
 */
public class FileAdapter extends BaseAdapter {

    /** What the rows ask of their page. */
    public interface FileItemListener {
        void onFileTransmitSuccess(FileItem file);

        void onFileStatusChanged(FileItem file, int currentSize);

        void onFileDeleted(FileItem file);
    }

    protected final Context context;
    protected final FileItemListener listener;
    private List<FileItem> items = new ArrayList<>();
    private int iconRes = R.drawable.chat_cnf_file_show;

    public FileAdapter(Context context, FileItemListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setItems(List<FileItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public List<FileItem> getItems() {
        return items;
    }

    /** The picture of the rows' files. */
    public void setEmptyImage(int resId) {
        iconRes = resId;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public FileItem getItem(int position) {
        return position >= 0 && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onItemClick(int position) {
        FileItem item = getItem(position);
        if (item == null) {
            return;
        }
        if (item.getTransmitState() == TransmitState.TRANSMIT_SUCCESS) {
            listener.onFileTransmitSuccess(item);
        } else {
            listener.onFileStatusChanged(item, (int) item.getCurrentSize());
        }
    }

    /** What a tap on the row does, as the row says it. */
    protected int getStateText(FileItem item) {
        TransmitState state = item.getTransmitState();
        if (state == TransmitState.TRANSMIT_SUCCESS) {
            return R.string.im_chat_file_click_to_open;
        } else if (state == TransmitState.TRANSMITTING) {
            return R.string.im_chat_file_click_to_pause;
        } else if (state == TransmitState.TRANSMIT_PAUSE || state == TransmitState.TRANSMIT_FAIL) {
            return R.string.im_chat_file_click_to_resume;
        }
        return R.string.im_chat_file_click_down;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.im_chat_item_chat_file, parent, false);
        FileItem item = getItem(position);
        ((ImageView) row.findViewById(R.id.iv_file_icon)).setImageResource(iconRes);
        ((TextView) row.findViewById(R.id.tv_file_name)).setText(item.getFileName());
        String info = Formatter.formatFileSize(context, item.getFileSize());
        if (item.getUpdateTime() > 0) {
            info += "  " + FileDownloadUtil.formatTime(item.getUpdateTime());
        }
        ((TextView) row.findViewById(R.id.tv_file_info)).setText(info);
        ((TextView) row.findViewById(R.id.tv_file_state)).setText(getStateText(item));
        return row;
    }
}

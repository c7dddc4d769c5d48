package com.nd.component.devtool;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the log files of one folder of the app's smartcan logs, newest first; tapping one sends it
 * to the user's own chat.
 */
abstract class LogFileListActivity extends ListActivity {

    /**
     * @return the folder under smartcan, e.g. "logs/UIMonitor"
     */
    abstract String getLogFolder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> files = LogUIMonitorUtils.getLogFile(getLogFolder());
        setListAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                files == null ? new ArrayList<String>() : files));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        String path = (String) getListAdapter().getItem(position);
        boolean sent = DevToolActivityHelper.sendFile2IM(new File(path));
        Toast.makeText(this, (sent ? "sent " : "not sent ") + path, Toast.LENGTH_SHORT).show();
    }
}

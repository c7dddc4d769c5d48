package com.nd.component.devtool;

/**
 * The log files of the UI monitor.
 */
public class UIMonitorActivity extends LogFileListActivity {

    @Override
    String getLogFolder() {
        return "logs/UIMonitor";
    }
}

package com.nd.component.devtool;

/**
 * The log files of the web views.
 */
public class WebviewLogActivity extends LogFileListActivity {

    @Override
    String getLogFolder() {
        return "logs/webviewLog";
    }
}

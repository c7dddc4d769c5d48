package com.nd.component.devtool;

/**
 * The log files of the light app update process.
 */
public class LightAppUpdateLogActivity extends LogFileListActivity {

    @Override
    String getLogFolder() {
        return "logs/lightapp";
    }
}

package com.nd.smartcan.commons.util.logger;

import android.app.Application;
import android.util.Log;

import com.nd.smartcan.commons.util.logger.asynLog.PrinterLogHelper;
import com.nd.smartcan.commons.util.logger.asynLog.PrinterLoggerStrategyImp;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The log as the app keeps it: Logger lines at or above the root level written to the log folder. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoggerFileTest {

    @After
    public void tearDown() {
        Logger.setStrategy(null);
        PrinterLogHelper.destroy();
        Logger.configure(Log.VERBOSE, true, true);
    }

    @Test
    public void linesAtOrAboveTheRootLevelReachTheLogFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logs");
        Logger.setStrategy(new PrinterLoggerStrategyImp(RuntimeEnvironment.getApplication(), dir.getPath()));
        ConfigureLog4J.getInstance().setRootLevel("INFO");

        Logger.d("LoggerFileTest", "hidden detail");
        Logger.w("LoggerFileTest", "disk almost full");
        PrinterLogHelper.refreshBuffer();

        File log = new File(dir, "smartcan_log.0");
        String text = "";
        for (int i = 0; i < 100 && !text.contains("disk almost full"); i++) {
            Thread.sleep(50);
            text = log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text, text.contains("W/LoggerFileTest: disk almost full"));
        assertFalse(text.contains("hidden detail"));
    }
}

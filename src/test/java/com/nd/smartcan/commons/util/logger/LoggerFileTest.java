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
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void aRestartWithEveryFileFullWritesOverTheOldestFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "full-logs");
        dir.mkdirs();
        // five full files (2 MB each), written in the order 3, 4, 0, 1, 2: file 3 is the oldest
        int[] order = {3, 4, 0, 1, 2};
        long now = System.currentTimeMillis();
        for (int i = 0; i < order.length; i++) {
            File f = new File(dir, "smartcan_log." + order[i]);
            try (RandomAccessFile out = new RandomAccessFile(f, "rw")) {
                out.setLength(2 * 1024 * 1024);
            }
            assertTrue(f.setLastModified(now - (order.length - i) * 60_000L));
        }
        Logger.setStrategy(new PrinterLoggerStrategyImp(RuntimeEnvironment.getApplication(), dir.getPath()));
        ConfigureLog4J.getInstance().setRootLevel("INFO");

        Logger.w("LoggerFileTest", "after the restart");
        PrinterLogHelper.refreshBuffer();

        File oldest = new File(dir, "smartcan_log.3");
        String text = "";
        for (int i = 0; i < 100 && !text.contains("after the restart"); i++) {
            Thread.sleep(50);
            text = oldest.length() < 4096 ? new String(Files.readAllBytes(oldest.toPath()), StandardCharsets.UTF_8) : "";
        }
        assertTrue(text.contains("W/LoggerFileTest: after the restart"));
        assertEquals(2 * 1024 * 1024, new File(dir, "smartcan_log.1").length());
    }
}

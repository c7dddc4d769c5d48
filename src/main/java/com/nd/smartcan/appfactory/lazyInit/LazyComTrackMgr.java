/*
 * Records, for each call to tryToAnalyze in a non-release build with a one-shot preference flag
 * set, the callee name together with the calling component found on the current stack, and streams
 * these records as one JSON object through a background AsyCycleThread. The constructor reads and
 * clears the flag, removes the previous report and configures the thread. Each tryToAnalyze call
 * sends one "callee":{...} fragment, and shutDown sends the closing brace and flushes.
 * mIsFirstItem is the state that tryToAnalyze and shutDown share under the instance lock.
 * readData, send2Self and rmResult all work on the file at getReportPath.
 */
package com.nd.smartcan.appfactory.lazyInit;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentEntry;
import com.nd.smartcan.appfactory.utils.ConfigUtils;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.appfactory.utils.JsonFileUtils;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.logger.asynLog.LogBuffer;
import com.nd.smartcan.commons.util.logger.asynLog.LogSaveImp;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThread;
import com.nd.smartcan.commons.util.looperThread.AsyCycleThreadConfig;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class LazyComTrackMgr {
    public static final String KEY_CALLER_COMPONENT = "callerComponnet";
    public static final String KEY_CALLER_CLASS_ENTRY = "callerClassEntry";
    public static final String KEY_STACK_DESC = "stackDesc";
    public static final String KEY_RECORD_TIME = "";
    private static final String NOW_TIME = "yyyy.MM.dd-HH.mm.ss.SSS";
    static final String TAG = LazyComTrackMgr.class.getSimpleName();
    private static final String THREAD_NAME = "Thread-LazyTrack";
    private static volatile LazyComTrackMgr _instance = null;

    /**
     * True only when the constructor found the preference set in a non-release build; shutDown
     * clears it, after which tryToAnalyze returns at once.
     */
    private volatile boolean mIsOpenTrack = false;

    static final String FILE_NAME = "lazyComTrack.json";
    static final String FOLDER_NAME = "apfDev";

    /**
     * Decides whether the next record opens the JSON object with "{" or is joined with ","; it
     * also tells shutDown whether a closing "}" is owed.
     */
    private volatile boolean mIsFirstItem = true;

    private AsyCycleThread mThread = null;
    /**
     * shutDown destroys the thread only when this reaches zero: starting at 2, the first shutDown
     * with a live thread takes it to 1 and only flushes, and the second takes it to 0 and
     * destroys.
     */
    private AtomicInteger mSem = new AtomicInteger(2);

    private LazyComTrackMgr() {
        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
        if(ConfigUtils.isRelease(context)){
            Logger.i(TAG,"release-version, skip");
            return;
        }
        SharedPreferencesUtil preferencesUtil = new SharedPreferencesUtil(context, "ApfDev");
        // The flag is reset right after it is read, so tracking covers only the one instance
        // created after it was set; later starts run untracked unless it is set again.
        mIsOpenTrack = preferencesUtil.getBoolean("lazyComponentTrackIsOpen",false);
        preferencesUtil.putBoolean("lazyComponentTrackIsOpen",false);
        if(mIsOpenTrack) {
            File dataFolder = new File(context.getFilesDir().getAbsolutePath() + File.separator + FOLDER_NAME);
            if (!dataFolder.exists()) {
                dataFolder.mkdirs();
            }
            Logger.i(TAG, "start tracking lazy component");
            // The previous report is moved to a ".del" name and deleted on a worker thread so the
            // constructor does not wait; if the rename fails, a leftover ".del" is removed in the
            // background and the old file is deleted here directly.
            File oldFile = new File(getReportPath());
            if (oldFile.exists()) {
                File tmpFile = new File(getReportPath() + ".del");
                if (oldFile.renameTo(tmpFile)) {
                    rmFileByWorkerThread(tmpFile);
                } else {
                    if (tmpFile.exists()) {
                        Logger.i(TAG, "Fail to reanme:a file with the same name exists! delete it ...");
                        rmFileByWorkerThread(tmpFile);
                    }
                    Logger.i(TAG, "delete last result ...");
                    oldFile.delete();
                    Logger.i(TAG, "delete last result ... ok");
                }
            }

            // 10 KB cache and one storage file of up to 50 MB named FILE_NAME in the apfDev
            // folder; getReportPath reads that folder and name with a ".0" suffix.
            AsyCycleThreadConfig config = new AsyCycleThreadConfig.Builder<>(context)
                    .cacheSize(10 * 1024)
                    .storagePath(dataFolder.getAbsolutePath())
                    .singleStorageNumber(1)
                    .singleStorageSize(50 * 1024 * 1024)
                    .pendingPost(new LogBuffer())
                    .pendingPostBuff(new LogBuffer())
                    .dataSave(new LogSaveImp())
                    .storageName(FILE_NAME)
                    .threadName(THREAD_NAME)
                    .build();

            mThread = new AsyCycleThread<String>(config);

        }
    }
    /**
     * Double-checked locking; the volatile field lets other threads see the instance only after it
     * is fully constructed.
     */
    public static LazyComTrackMgr getInstance(){
        if(_instance == null){
            synchronized (LazyComTrackMgr.class){
                if(_instance == null){
                    _instance = new LazyComTrackMgr();
                }
            }
        }
        return _instance;
    }

    public void shutDown(){
        Logger.i(TAG,"shutDown ...");
        if(mIsOpenTrack) {
            synchronized (this) {
                if (mThread != null) {
                    // The closing brace goes out only if a record opened the object, so a run with
                    // no records sends nothing.
                    if (!mIsFirstItem) {
                        Logger.i(TAG, "send end flag");
                        mThread.sentMessage("}");
                    }
                    Logger.i(TAG, "refresh buffer");
                    mThread.refreshBuffer();
                }
            }
        }
        // Thanks to short-circuiting, the counter is decremented only while a thread exists.
        if(mThread != null && mSem.decrementAndGet() == 0) {
            Logger.i(TAG,"Destroy IOThread");
            mThread.destroy();
            mThread = null;
        }
        mIsOpenTrack = false;
        Logger.i(TAG,"shutDown ... ok");
    }

    public void tryToAnalyze(String callee){
        if(!mIsOpenTrack){
            return;
        }
        Map<String,Object> node = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        StackTraceElement[] elements =Thread.currentThread().getStackTrace();
        boolean beFound = false;
        // Every frame goes into the stack description, but only the first frame matching a
        // component entry class sets the caller keys; if none match, the node holds only the stack
        // text.
        for(StackTraceElement s : elements){
            String stringToAnalyze = s.toString();
            if(!beFound){
                beFound = analyzeCaller(stringToAnalyze,node);
            }
            sb.append(stringToAnalyze).append("\n");
        }
        node.put(KEY_STACK_DESC,sb.toString());

        if(mThread != null) {
            // The lock makes the check-and-set of mIsFirstItem and the send one step, so two
            // callers cannot both write "{" or interleave with shutDown's "}". Calls with "A",
            // then "B", then shutDown yield {"A":{...},"B":{...}}.
            synchronized (LazyComTrackMgr.this) {
                StringBuilder sb2 = new StringBuilder("");
                    if (!mIsFirstItem) {
                        sb2.append(",");
                    } else {
                        sb2.append("{");
                        mIsFirstItem = false;
                        Logger.d(TAG, "mIsFirstItem = false");
                    }
                mThread.sentMessage(sb2.append("\"").append(callee).append("\"").append(":").append(converMapToString(node)).toString());
            }
        }
        Logger.v(TAG,"" + node.get(KEY_STACK_DESC));
    }


    /**
     * Returns "" after logging when the conversion throws IOException.
     */
    private String converMapToString(Map<String, Object> map) {
        String content = "";
        try {
            content = JsonUtils.map2jsonStr(map);
        } catch (IOException e) {
            ExceptionUtils.LogException(e);
            Logger.e(TAG,"Error when convert map to string");
        }

        return content;
    }

    private String getReportPath(){
        Context context = AppFactory.instance().getIApfApplication().getApplicationContext();
        return   new StringBuilder(context.getFilesDir().getAbsolutePath())
                .append(File.separator)
                .append(FOLDER_NAME)
                .append(File.separator)
                .append(FILE_NAME)
                .append(".0")
                .toString();
    }
    /**
     * Returns the parsed report, or an empty HashMap when the file content is not valid JSON.
     */
    public Map<String,Object> readData(){
        String filePath = getReportPath();
        String content = JsonFileUtils.getJsonStringFromHttpOrLocal(filePath);
        Json2Std json2Std = new Json2Std(content);
        return  json2Std.isValidJson()?json2Std.getResultMap():new HashMap<String,Object>();
    }

    /**
     * Entries whose class is null, the text "null" or blank are skipped. A StackTraceElement
     * string begins with the class name, so a prefix match finds frames of that class. The first
     * matching entry wins and stores its component id, built from namespace and name.
     */
    private boolean analyzeCaller(String line, Map<String,Object> node) {
        boolean  found = false;
        List<ComponentEntry> entries = AppFactory.instance().getComponentEntries();
        if(entries != null){
            Iterator<ComponentEntry> iterator = entries.iterator();
            while(iterator.hasNext()){
                ComponentEntry entry = iterator.next();
                if( entry.mEntryClass != null && !"null".equals(entry.mEntryClass) && entry.mEntryClass.trim().length() > 0){//被调用者的实际的组件类
                    if(line.startsWith(entry.mEntryClass)){
                        node.put(KEY_CALLER_COMPONENT, ProtocolUtils.getComId(entry.mNamespace, entry.mName));
                        node.put(KEY_CALLER_CLASS_ENTRY,entry.mEntryClass);
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }
    public void send2Self(){
        Logger.i(TAG,"send to myself");
        LogUIMonitorUtils.sendFile2IM(new File(getReportPath()));
    }

    /**
     * Runs on the AppFactory executor and deletes only an existing regular file, logging the
     * outcome; anything else is left alone.
     */
    private void rmFileByWorkerThread(final File file) {
        AppFactory.instance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (file.exists() && file.isFile()) {
                    Logger.i(TAG, "rm result file ...");
                    if(file.delete()){
                        Logger.i(TAG, "rm file ... ok");
                    }else{
                        Logger.i(TAG, "rm file ... error");
                    }
                } else {
                    Logger.i(TAG, "No file exist");
                }
            }
        });
    }
    /**
     * Returns before the deletion happens, since it runs on the worker thread.
     */
    public void rmResult(){
        rmFileByWorkerThread(new File(getReportPath()));
    }
}

/*
 * Records microphone audio into AMR files under a directory fixed when the shared instance is
 * first created. prepareRecorder makes a new, uniquely named file, starts recording, and reports
 * success or failure to a weakly held listener. While recording, getVoiceLevel turns the live
 * amplitude into a bar level. release stops and frees the recorder but keeps the file; cancel also
 * deletes it.
 */
package com.nd.module_birthdaywishes.view.utils;

import android.media.MediaRecorder;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.UUID;

public class RecorderManager {
    /**
     * Static and assigned only in the constructor, so the dir passed to later getRecorderManager
     * calls is ignored.
     */
    private static String sDir;

    /**
     * Absolute path of the latest recording file. It is set before recording starts, so it holds a
     * path even when preparation fails.
     */
    private String mCurPath;

    private MediaRecorder mMediaRecorder;

    /**
     * Held weakly, so the recorder does not keep the listener alive; the caller must keep its own
     * reference or callbacks stop.
     */
    private WeakReference<RecorderManagerListener> mListenerWk;

    private static RecorderManager sRecorderManager;

    private static final String TAG = "RecorderManager";

    private RecorderManager(String dir){
        sDir = dir;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private String generateName(){
        return UUID.randomUUID().toString() + ".amr";
    }

    public static RecorderManager getRecorderManager(String dir){
        if(sRecorderManager == null){
            synchronized (RecorderManager.class){
                sRecorderManager = new RecorderManager(dir);
            }
        }
        return sRecorderManager;
    }

    public void cancel(){
        release();
        // mCurPath is cleared only when a file was found at that path.
        if(mCurPath != null){
            File file = new File(mCurPath);
            if(file.exists()){
                file.delete();
                mCurPath = null;
            }
        }
    }

    public String getPath(){
        return mCurPath;
    }

    /**
     * 获取录音的分贝，并转换为对应的等级
     * @param maxLevel 最大的等级
     */
    public int getVoiceLevel(int maxLevel){
        int decibel = 1;
        // A maxLevel below 1, or no active recorder, gives level 1.
        if(maxLevel >= 1 && mMediaRecorder != null){
            try{
                // getMaxAmplitude()这个是音频的振幅，最大值是32767
                double ratio = mMediaRecorder.getMaxAmplitude() / 20.0;
                // Worked example with maxLevel 7: maxDb is 64. An amplitude of 2000 gives a ratio
                // of 100, which is 40 dB, and 40*7/64 = 4.4 truncates to 4, plus 1 gives 5. An
                // amplitude of 32767 is capped at 63 dB and gives 7. Results therefore run from 1
                // to maxLevel.
                double db = 0;// 分贝
                // A ratio of 1 or less (amplitude up to 20) leaves db at 0 and gives level 1.
                if (ratio > 1)
                    db = 20 * Math.log10(ratio);
                // 分贝的上限,如不做特殊处理,语音条将出现超出范围的显示
                int maxDb = (int) (20 * Math.log10(32767 / 20.0));
                //根据分贝的百分比来展示对应的语音条的分贝等级
                decibel = (int) (Math.min(db,maxDb-1) * maxLevel / maxDb) + 1;
            }catch(IllegalStateException e){
                Log.e(TAG,"getVoiceLevel: ",e);
            }
        }
        return decibel;
    }

    public void pause(){
        if(mMediaRecorder != null){
        }
    }

    public void prepareRecorder(){
        // Creates the directory if needed. Each call gets a new UUID-named .amr file, so earlier
        // recordings are never overwritten.
        File file = new File(sDir);
        if(!file.exists()){
            file.mkdirs();
        }
        String fileName = generateName();

        File recordFile = new File(file,fileName);
        mCurPath = recordFile.getAbsolutePath();
        try {
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFile(mCurPath);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

            // 准备录制
            mMediaRecorder.prepare();
            // 开始录制
            mMediaRecorder.start();

            // Any exception during setup, prepare or start goes to failPrepared instead.
            if(mListenerWk != null && mListenerWk.get() != null){
                mListenerWk.get().wellPrepared();
            }
        }catch (Exception e){
            Log.e(TAG,"prepareRecorder: ",e);
            if(mListenerWk != null && mListenerWk.get() != null){
                mListenerWk.get().failPrepared();
            }
        }
    }

    public void release(){
        if(mMediaRecorder != null){
            try {
                // Listeners are cleared before stopping. Exceptions from stop or reset are logged,
                // so release and the nulling below still run.
                mMediaRecorder.setOnErrorListener(null);
                mMediaRecorder.setOnInfoListener(null);
                mMediaRecorder.setPreviewDisplay(null);
                mMediaRecorder.stop();
                mMediaRecorder.reset();
            } catch (IllegalStateException e) {
                Log.e(TAG,"release: ",e);
            } catch (RuntimeException e){
                Log.e(TAG,"release: ",e);
            }
            mMediaRecorder.release();
            // Once this is null, getVoiceLevel returns 1 and a repeated release does nothing.
            mMediaRecorder = null;
        }
    }

    public void setOnRecorderManagerListener(RecorderManagerListener listener){
        mListenerWk = new WeakReference<>(listener);
    }

    public interface RecorderManagerListener{
        void wellPrepared();
        void failPrepared();
    }
}

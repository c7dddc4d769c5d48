/*
 * Bridges a question-training component and the quiz player through static methods: each incoming
 * request (settings, audio upload, save answer, request answer, exit) is answered by building a
 * PrTrainingMessageEntity JSON string and firing it through sendSdpEvent. init must run before
 * saveAnswer or requestAnswer, because both return early while sProblemContext is null.
 * mIsResponse gates uploads, answer saving and the exit dialog. mUploadingFileIds holds the ids of
 * recordings whose upload has started but whose result has not been sent yet. showExitDialog reads
 * that list to decide whether to warn before exiting.
 */
package com.nd.ele.android.exp.core.player.quiz.adapter.pr;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.FileUtils;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingExitState;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingMessageEntity;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingSaveAnswer;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingUploadInfo;
import com.nd.ele.android.exp.core.player.quiz.adapter.pr.data.PrTrainingUploadResult;
import com.nd.ele.android.exp.data.model.AnswerConfig;
import com.nd.ele.android.exp.data.model.CsUploadParam;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 语音跟读训练题目
 */
public class PrTrainingHelper {
    private static final String TAG = "PrTrainingHelper";
    /**
     * Set by init and cleared by onDestroy; saveAnswer and requestAnswer log and return while it
     * is null.
     */
    private static ProblemContext sProblemContext;
    /**
     * Created lazily in uploadAudioFile, which adds an id after upload() returns;
     * uploadAudioFileResult removes that id. init and onDestroy set it back to null.
     */
    private static List<String> mUploadingFileIds;

    /** 是做题 */
    private static boolean mIsResponse;

    public static void init(ProblemContext problemContext, boolean isResponse) {
        sProblemContext = problemContext;
        // Resetting the list keeps ids from an earlier session from making showExitDialog show its
        // dialog.
        mUploadingFileIds = null;
        mIsResponse = isResponse;
    }

    public static void onDestroy() {
        sProblemContext = null;
        // mIsResponse is left as it is and keeps its value until the next init.
        mUploadingFileIds = null;
    }

    /**
     * 拓展属性设置
     */
    public static void extendSetting(Context context, String questionId) {
        // When no config is cached, a PrConfig built from 10 and 10 is used, so the message always
        // carries a data block.
        AnswerConfig.QuestionTypeConfig.PrConfig prConfig = ExpCacheManager.getInstance().getPrConfig();
        if (prConfig == null) {
            prConfig = new AnswerConfig.QuestionTypeConfig.PrConfig(10, 10);
        }

        // The question id is stored in the config's "code" field, and the whole config is
        // serialized into eventData.
        PrTrainingConfig prTrainingConfig = new PrTrainingConfig(questionId, prConfig);
        String eventData = PrTrainingMessageEntity.writeValue(PrTrainingMessageEntity.EventType.RECEIVE_EXTEND_SETTING,
                prTrainingConfig);
        sendSdpEvent(context, eventData);
    }

    /**
     * 上传音频文件
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static void uploadAudioFile(final Context context, final PrTrainingUploadInfo uploadInfo) {
        //答案查看
        if (!mIsResponse) {
            ExpLog.w(TAG, "Is not response answer");
            return;
        }

        if (uploadInfo == null) {
            ExpLog.e(TAG, "PrTrainingUploadInfo is null.");
            return;
        }

        // Without the cached session and target path, nothing is uploaded and no result event is
        // sent to the component.
        CsUploadParam csUploadParam = ExpCacheManager.getInstance().getCsUploadParam();
        if (csUploadParam == null) {
            ExpLog.e(TAG, "csUploadParam is null.");
            return;
        }

        final String fileFullPath = uploadInfo.getRecordFilePath();
        // The session string must parse as a UUID, and the cached path becomes the Dentry path the
        // file is stored under.
        UUID session = UUID.fromString(csUploadParam.getSession());
        String path = csUploadParam.getPath();
        // Success and failure both report through uploadAudioFileResult with uploadInfo's id, so
        // the component can match each result to its request.
        IDataProcessListener listener = new IDataProcessListener() {

            // Progress updates are ignored; only the final success or failure is reported.
            @Override
            public void onNotifyProgress(String url, String file, boolean isDown, long process, long count) {
            }

            @Override
            public void onNotifyPostFail(String url, String file, boolean isDown, Exception e) {
                ExpLog.e(TAG, "onNotifyPostFail");
                e.printStackTrace();

                PrTrainingUploadResult uploadResult = PrTrainingUploadResult.createFailure(uploadInfo.getId());
                uploadAudioFileResult(context, uploadResult);
            }

            @Override
            public void onNotifyBeginExecute(String url, String file, boolean isDown) {
                ExpLog.d(TAG, "onNotifyBeginExecute");
            }

            @Override
            public void onNotifyPostExecute(String url, String localFilePath, boolean isDown, Object result) {
                ExpLog.d(TAG, "onNotifyPostExecute");
                // An empty result or a body that does not parse is reported as a failure.
                if (result == null || TextUtils.isEmpty(result.toString())) {
                    ExpLog.e(TAG, "onNotifyPostExecute result is empty"
                            + ", localFilePath = " + localFilePath);
                    uploadAudioFileResult(context, PrTrainingUploadResult.createFailure(uploadInfo.getId()));
                    return;
                }

                Dentry dentry = null;
                try {
                    // The callback result is cast to String and parsed as a Dentry JSON; any parse
                    // error leaves dentry null, which is reported as a failure below.
                    dentry = ObjectMapperUtils.getMapperInstance().readValue((String) result, Dentry.class);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                } catch (JsonMappingException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (dentry == null) {
                    ExpLog.e(TAG, "dentry is null.");
                    uploadAudioFileResult(context, PrTrainingUploadResult.createFailure(uploadInfo.getId()));
                    return;
                }

                // On success the result carries a download URL built by CsManager from the
                // uploaded dentry's path.
                PrTrainingUploadResult uploadResult = PrTrainingUploadResult.createSuccess(
                        uploadInfo.getId(), CsManager.getDownCsUrlByStatic(dentry.getPath()));
                uploadAudioFileResult(context, uploadResult);
            }
        };

        // The remote entry takes the local file's name under the cached path.
        String fileName = FileUtils.getFileName(fileFullPath);
        Dentry uploadDentry = new Dentry.DentryBuilder()
                .setScope(1)
                .setPath(path)
                .setName(fileName)
                .build();

        ExtendUploadData extendData = new ExtendUploadData();
        extendData.setExpireDays(0);

        try {
            uploadDentry.upload(fileFullPath, extendData, context, session, listener, true);

            // The id is recorded only after upload() returns without a DaoException; if that
            // throws, nothing is tracked and a failure is reported.
            if (mUploadingFileIds == null) {
                mUploadingFileIds = new ArrayList<>();
            }
            // Example: with uploads a and b started, the list is [a, b]; when a's result arrives
            // it becomes [b], so showExitDialog still shows its dialog.
            mUploadingFileIds.add(uploadInfo.getId());
        } catch (DaoException e) {
            e.printStackTrace();
            // Here the failure is sent at once, and the id was never added to the list.
            uploadAudioFileResult(context, PrTrainingUploadResult.createFailure(uploadInfo.getId()));
        }
    }

    /**
     * 暂存答案
     */
    @SuppressWarnings("TryWithIdenticalCatches")
    public static void saveAnswer(Context context, String eventData) {
        //答案查看
        if (!mIsResponse) {
            ExpLog.w(TAG, "Is not response answer");
            return;
        }

        if (sProblemContext == null) {
            ExpLog.e(TAG, "sProblemContext is null.");
            return;
        }

        // A save message that does not parse leaves the stored answer untouched.
        PrTrainingSaveAnswer trainingAnswer = null;
        try {
            trainingAnswer = ObjectMapperUtils.getMapperInstance().readValue(eventData, PrTrainingSaveAnswer.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (trainingAnswer == null) {
            ExpLog.e(TAG, "trainingAnswer is null.");
            return;
        }

        String questionId = trainingAnswer.getQuestionId();
        if (questionId == null) {
            ExpLog.e(TAG, "questionId is null.");
        }

        // The question id is mapped to a quiz index, and getUserAnswerIfNullCreate makes sure an
        // Answer exists at that index.
        int quizIndex = ExpPaperManager.findQuizIndexById(questionId);
        Answer answer = sProblemContext.getUserAnswerIfNullCreate(quizIndex);
        // The result code is derived from the parsed message. Only when it equals Answer.DONE is
        // the whole raw eventData JSON kept as content; otherwise an empty string is passed.
        // requestAnswer later returns this content.
        int prAnswerResult = ExpAnswerObtainManager.formatPrTrainingUserAnswerResult(trainingAnswer);
        answer.setResult(prAnswerResult);
        String newAnswer = "";
        // 只有结果为 16 时才保存答案内容
        if (prAnswerResult == Answer.DONE) {
            newAnswer = eventData;
        }
        answer.syncSetContentAndSetWaitSubmitState(newAnswer);
    }

    /**
     * 获取答案
     */
    public static void requestAnswer(Context context, String questionId) {
        if (sProblemContext == null) {
            ExpLog.e(TAG, "sProblemContext is null.");
            return;
        }

        int quizIndex = ExpPaperManager.findQuizIndexById(questionId);
        // getUserAnswer does not create an answer, so a question with no answer sends no message.
        Answer answer = sProblemContext.getUserAnswer(quizIndex);
        if (answer == null) {
            ExpLog.w(TAG, "no user answer.");
            return;
        }

        // The stored content is already a JSON string, so writeValue embeds it without serializing
        // it again.
        String eventData = PrTrainingMessageEntity.writeValue(PrTrainingMessageEntity.EventType.RECEIVE_ANSWER,
                answer.getContentStr());
        sendSdpEvent(context, eventData);
    }

    /**
     * 退出
     */
    public static void showExitDialog(Context context) {
        // The dialog appears only when an upload is pending, overlay permission is granted and the
        // session is a response session. Example: one pending upload but no permission sends the
        // exit message at once.
        if (mUploadingFileIds != null && !mUploadingFileIds.isEmpty()
                && ContextCompat.checkSelfPermission(context,
                Manifest.permission.SYSTEM_ALERT_WINDOW) == PackageManager.PERMISSION_GRANTED
                && mIsResponse) {
            Dialog dialog = new PrTrainingExitDialog(context);
            dialog.show();
        } else {
            confirmExit(context);
        }
    }

    /**
     * Sends RECEIVE_EXIT with a fresh PrTrainingExitState whose state is left at 0.
     */
    public static void confirmExit(Context context) {
        String eventData = PrTrainingMessageEntity.writeValue(PrTrainingMessageEntity.EventType.RECEIVE_EXIT,
                new PrTrainingExitState());
        sendSdpEvent(context, eventData);
    }

    /**
     * 上传音频文件后回调
     */
    private static void uploadAudioFileResult(Context context, PrTrainingUploadResult uploadResult) {
        // The id is removed for success and failure alike. An id that was never added, such as
        // after a DaoException, is simply not found.
        if (mUploadingFileIds != null && mUploadingFileIds.contains(uploadResult.getId())) {
            mUploadingFileIds.remove(uploadResult.getId());
        }

        String eventData = PrTrainingMessageEntity.writeValue(PrTrainingMessageEntity.EventType.RECEIVE_UPLOAD_AUDIO_FILE,
                uploadResult);
        sendSdpEvent(context, eventData);
    }

    /**
     * Every outgoing message goes through here: the envelope JSON is put under a fixed key and
     * fired as an app event on the given context.
     */
    private static void sendSdpEvent(Context context, String eventData) {
        ExpLog.d(TAG, "sendEventData=" + eventData);
        MapScriptable<String, Object> scriptable = new MapScriptable<>();
        scriptable.put("key_question_training_receive_message", eventData);
        AppFactory.instance().triggerEvent(context,
                "com.nd.sdp.component.questiontraining.receive_message", scriptable);
    }
}

/*
 * Builds playable content from a completed download task without any network call. load hands the
 * task to loadFromLocal. loadFromLocal parses the first repository's extra data into a
 * VideoResource, then sorts the downloaded resources into videos, document pages and subtitles by
 * each one's extra-data tag. It then opens the document, break-exam, exercise and subtitle plugins
 * registered under the app id. Every video path goes through FileCryptHelper.decode before the
 * listener gets the list; the IS_LOCAL_FILE flag set here is what SimpleVideoPlayer later checks
 * to encode those files again on stop.
 */
package com.nd.hy.android.lesson.core.player.video;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.model.resource.VideoDocRelation;
import com.nd.hy.android.lesson.core.model.resource.VideoDocument;
import com.nd.hy.android.lesson.core.model.resource.VideoResource;
import com.nd.hy.android.lesson.core.model.resource.VideoWord;
import com.nd.hy.android.lesson.core.model.resource.VideoWordRelation;
import com.nd.hy.android.lesson.core.player.FileCryptHelper;
import com.nd.hy.android.lesson.core.player.provider.ResourceProvider;
import com.nd.hy.android.lesson.core.player.video.provider.VideoBreakExamProvider;
import com.nd.hy.android.lesson.data.model.BreakPointContentVo;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.core.data.model.ResourceRepository;
import com.nd.sdp.ele.android.reader.ContentProvider;
import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.ele.android.reader.core.model.Page;
import com.nd.sdp.ele.android.video.core.listener.OnContentLoadingListener;
import com.nd.sdp.ele.android.video.core.model.HwAcceleration;
import com.nd.sdp.ele.android.video.core.model.Quality;
import com.nd.sdp.ele.android.video.core.model.Subtitle;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.doc.VideoDocPlayer;
import com.nd.sdp.ele.android.video.doc.model.VideoDocPage;
import com.nd.sdp.ele.android.video.exercise.VideoExercisePlayer;
import com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider;
import com.nd.sdp.ele.android.video.exercise.mode.VideoExercise;
import com.nd.sdp.ele.android.video.exercise.mode.VideoQuestion;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitlePlayer;
import com.nd.sdp.ele.android.video.plugins.subtitle.SubtitleProvider;
import com.nd.sdp.ele.android.video.tools.VideoTypeUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OfflineVideoResourceGetter {

    /**
     * mAppId selects the plugin players (VideoDocPlayer, VideoExercisePlayer, SubtitlePlayer), and
     * mUserId prefixes every offline video id.
     */
    private String mAppId;
    private String mUserId;
    private Context mContext;

    private ResourceProvider mResourceProvider;


    public OfflineVideoResourceGetter(String appId, String userId, Context context,
                                      ResourceProvider resourceProvider) {
        mAppId = appId;
        mUserId = userId;
        mResourceProvider = resourceProvider;
        mContext = context;
    }

    /**
     * The listener receives either the video list or the failure before this call returns, because
     * loadFromLocal calls it directly with no scheduling.
     */
    public void load(final OnContentLoadingListener onContentLoadingListener, final DownloadTask downloadTask) {
        loadFromLocal(onContentLoadingListener, downloadTask);
    }

    private void loadFromLocal(OnContentLoadingListener onContentLoadingListener, final DownloadTask downloadTask) {

        final List<DownloadResource> resourceList = downloadTask.getResources();

        // An empty resource list skips all plugin setup and is reported through
        // onContentLoadingFailed in the else branch.
        if (resourceList.size() > 0) {
            List<Video> videoList = new ArrayList<>();
            // Parsed before the loop because the document, exercise and break-exam plugins below
            // depend on it; a parse failure returns null and those plugins are then skipped.
            final VideoResource videoResource = genVideoResource(downloadTask);
            Document document = null;
            List<Subtitle> subtitleList = null;

            for (DownloadResource downloadResource : resourceList) {
                // 处理视频
                if (downloadResource.getExtraData().equals("video")) {
                    Video video = new Video();
                    video.setVideoUrl(downloadResource.getLocalPath());
                    // Offline ids are user id, underscore, platform uuid, for example "u1_abc";
                    // the remote path in VideoContentProvider puts the uuid first instead.
                    video.setVideoId(mUserId + "_" + mResourceProvider.getPlatformResource().getUuid());
                    video.setQuality(Quality.Standard);
                    // 设置视频类型
                    video.setType(VideoTypeUtil.getTypeFromUrl(downloadResource.getUri()));
                    video.setTitle(downloadResource.getTitle());
                    // 设置播放器硬件加速
                    video.setHwAcceleration(HwAcceleration.HW_ACCELERATION_DECODING);
                    // This flag tells SimpleVideoPlayer.stopAndEncrypt that this path was decoded
                    // here and must be encoded again when playback stops.
                    video.putBoolean(IS_LOCAL_FILE, true);
                    // A caller-supplied location of zero or more becomes a Manual resume point, so
                    // 0 restarts from the beginning; any negative value leaves the position unset
                    // and lets the player choose (Auto).
                    if (mResourceProvider.getLocation() >= 0) {
                        video.setLastPosition(mResourceProvider.getLocation());
                        video.setLastPositionType(Video.LastPositionType.Manual);
                    } else {
                        video.setLastPositionType(Video.LastPositionType.Auto);
                    }
                    videoList.add(video);
                }

                // 处理文档
                if (downloadResource.getExtraData().equals("document")) {
                    // The document is created from the first "document" resource, taking that
                    // resource's title and the platform uuid; later ones only append pages, so
                    // page order follows the order of the resource list.
                    if (document == null) {
                        document = new Document(downloadResource.getTitle());
                        document.setId(mResourceProvider.getPlatformResource().getUuid());
                        document.setDocType(Document.Type.IMAGE);
                    }

                    VideoDocPage page = new VideoDocPage();
                    page.setPageUrl(downloadResource.getLocalPath());
                    document.addPage(page);
                }

                // 处理字幕
                if (downloadResource.getExtraData().equals("subtitle")) {
                    // The list stays null when no subtitle resource exists, which is what keeps
                    // the subtitle plugin from being opened further down.
                    if (subtitleList == null) {
                        subtitleList = new ArrayList<>();
                    }
                    Subtitle subtitle = new Subtitle();
                    subtitle.setTitle(downloadResource.getTitle());
                    subtitle.setLocalUrl(downloadResource.getLocalPath());
                    subtitleList.add(subtitle);
                }
            }

            // The document plugin is opened whenever the parsed metadata has a video document,
            // even if no page was downloaded; in that case its load reports a failure instead of a
            // document.
            if (videoResource != null && videoResource.getVideoDocument() != null) {
                final Document finalDocument = document;
                VideoDocPlayer.get(mAppId).open(new ContentProvider() {
                    @Override
                    public void load(OnDocLoadingListener onDocLoadingListener) {
                        VideoDocument videoDocument = videoResource.getVideoDocument();
                        if (finalDocument == null) {
                            onDocLoadingListener.onDocLoadingFailed(new Exception());
                        } else {
                            List<Page> pageList = finalDocument.getPageList();
                            List<VideoDocRelation> videoDocRelations = videoDocument.getRelations();
                            // Relations are matched to pages purely by index, so with 3 pages and
                            // 3 relations page i takes relation i's duration and page number; the
                            // document resources must be in the same order as the relations.
                            if (videoDocRelations.size() == pageList.size()) {
                                for (int i = 0; i < pageList.size(); i++) {
                                    VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                                    videoDocPage.setDuration(Long
                                            .valueOf(videoDocRelations.get(i).getDuration())
                                            .intValue());
                                    videoDocPage.setNumber(Long
                                            .valueOf(videoDocRelations.get(i).getPageNum
                                                    ())
                                            .intValue());
                                }
                            } else {
                                Log.e("VideoDoc", "VideoDocRelation's size does not equal to document's size");
                                // With mismatched counts every page gets the largest int as
                                // duration and is numbered by position, so 4 pages become numbers
                                // 1, 2, 3 and 4.
                                for (int i = 0; i < pageList.size(); i++) {
                                    VideoDocPage videoDocPage = (VideoDocPage) pageList.get(i);
                                    // Page Duration will be Page Number instead
                                    videoDocPage.setDuration(Integer.MAX_VALUE);
                                    videoDocPage.setNumber(i + 1);
                                }
                            }
                            onDocLoadingListener.onDocLoadingComplete(finalDocument);
                        }
                    }
                });
            }
            //习题对象
            HashMap breakExamResult = videoResource != null ? videoResource.getBreakExamResult() : null;
            //断点习题
            List<BreakPointContentVo> breakPointContentVoList = videoResource != null ? videoResource.getExamPoints() : null;
            if (breakExamResult != null && !breakExamResult.isEmpty()) {
                //处理断点的练习
                VideoExercisePlayer.get(mAppId).open(new VideoBreakExamProvider(breakExamResult, breakPointContentVoList));
            }


            // The exercise plugin is opened only when the parsed metadata has a video word; its
            // load builds the questions from it lazily.
            if (videoResource != null && videoResource.getVideoWord() != null) {
                // 处理视频练习
                VideoExercisePlayer.get(mAppId).open(new com.nd.sdp.ele.android.video.exercise.VideoExerciseProvider() {
                    @Override
                    public void load(final OnVideoExerciseLoadListener onVideoExerciseLoadListener) {
                        VideoWord videoWord = videoResource.getVideoWord();
                        // When there are no relations an empty exercise is reported as complete.
                        if (videoWord != null) {
                            List<VideoWordRelation> wordRelationList = videoWord.getRelations();
                            if (wordRelationList != null && wordRelationList.size() > 0) {
                                VideoExercise videoExercise = new VideoExercise();
                                for (int i = 0; i < wordRelationList.size(); i++) {
                                    VideoWordRelation wordRelation = wordRelationList.get(i);
                                    VideoQuestion videoQuestion = new VideoQuestion();
                                    // Each relation becomes one question that carries all of that
                                    // relation's question ids and uses the relation's duration as
                                    // the time the question appears.
                                    for (String questionId : wordRelation.getQuestionIds()) {
                                        videoQuestion.addQuestionId(questionId);
                                    }
                                    videoQuestion.setQuestionInTime(
                                            Long.valueOf(wordRelation.getDuration()).intValue());
                                    videoQuestion.setIsAnswered(wordRelation.isAnswered());
                                    videoExercise.addVideoQuestions(videoQuestion);
                                }
                                onVideoExerciseLoadListener.onLoadComplete(videoExercise);
                            } else {
                                onVideoExerciseLoadListener.onLoadComplete(new VideoExercise());
                            }
                        }
                    }
                });
            }

            // The provider hands back the already collected list at once; it only exists when at
            // least one subtitle resource was found.
            if (subtitleList != null && !subtitleList.isEmpty()) {
                final List<Subtitle> finalSubtitleList = subtitleList;
                SubtitlePlayer.get(mAppId).open(mContext, new SubtitleProvider() {
                    @Override
                    public void load(OnSubtitleGetterListener onSubtitleGetterListener) {
                        onSubtitleGetterListener.onSubtitleGetFinish(finalSubtitleList);
                    }
                });
            }

            // 处理加密逻辑
            for (Video video : videoList) {
                // Runs after every plugin is opened and before the listener sees the list, so the
                // player only receives paths that have been through decode.
                FileCryptHelper.decode(video.getVideoUrl());
            }

            onContentLoadingListener.onContentLoadingComplete(videoList);

        } else {
            // Reached only when the task has no resources at all.
            onContentLoadingListener.onContentLoadingFailed(new Exception("not found resource!"));
        }
    }

    /**
     * Only the first repository is read, so the task must have at least one. Any JSON or Jackson
     * failure is printed and null is returned, which disables the document, exam and exercise
     * plugins in loadFromLocal.
     */
    private VideoResource genVideoResource(DownloadTask downloadTask) {
        VideoResource videoResource = null;
        ResourceRepository resourceRepository = downloadTask.getRepositories().get(0);
        try {
            JSONObject jsonObj = new JSONObject(resourceRepository.getExtraData());
            // A missing "repoExtraDataVideo" key throws JSONException and yields null. The nested
            // value is turned back into text with toString so the shared Jackson mapper can read
            // it.
            String videoJson = jsonObj.get("repoExtraDataVideo").toString();
            videoResource = DownloadHelper.getMapperInstance().readValue(videoJson, VideoResource.class);

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return videoResource;
    }

    /**
     * Key under which offline videos are flagged; SimpleVideoPlayer reads the same key to decide
     * which files to encode.
     */
    public static final String IS_LOCAL_FILE = "isLocalFile";
}

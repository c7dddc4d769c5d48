/*
 * Builds one vertical view that mixes rich text with audio or video players, all from a single
 * content string. The static create methods build a config, and onCreateView inflates the
 * container and walks the content. If the content holds video tags, it is split at each tag. Text
 * pieces become rich-text views tagged FIRST, MIDDLE or LAST, and each tag gets a placeholder
 * frame whose media loads asynchronously. A load first fetches the resource record, from the local
 * store or else the network, then starts local and network URL queries without waiting for either.
 * A flag on MediaViewInfo, set by addVideoView, stops a later network reply from replacing a shown
 * player or reporting failure, and failures turn the placeholder text into a retry button.
 */
package com.nd.hy.android.ele.exam.media.view;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.net.NetStateManager;
import com.nd.hy.android.ele.exam.media.common.ContentType;
import com.nd.hy.android.ele.exam.media.manager.UrlInfoManager;
import com.nd.hy.android.ele.exam.media.model.MediaResource;
import com.nd.hy.android.ele.exam.media.model.MediaViewInfo;
import com.nd.hy.android.ele.exam.media.view.base.SplitUtil;
import com.nd.hy.android.ele.exam.media.view.richtext.MediaRichTextView;
import com.nd.hy.android.ele.exam.media.view.richtext.RichTextDisplayProxy;
import com.nd.hy.android.ele.platform.data.model.VideoFileUrl;
import com.nd.hy.android.ele.platform.data.model.VideoResource;
import com.nd.hy.android.ele.platform.data.store.VideoQueryStore;
import com.nd.hy.android.ele.platform.data.store.VideoQueryUrlStore;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * <b>功能描述：</b> 视频文本混合信息显示，可以显示正确的视频文本混合视图
 */
public class VideoContentView {

    /**
     * Matches a whole string holding at least one tag: an ASCII or full-width opening brace,
     * optional spaces, "video", optional spaces, a colon, then at least 36 characters up to the
     * nearest closing brace. The "." does not cross line breaks, so a tag must sit on one line.
     */
    private static final String VIDEO_ID_MATCH = "[\\s\\S]*((\\{|｛)\\s*video\\s*:.{36,}?(\\}|｝))[\\s\\S]*";
    /**
     * Same tag without the surrounding "[\\s\\S]*", so the splitter can cut the content at each
     * tag; keep both patterns in step when changing the tag syntax.
     */
    private static final String VIDEO_ID_PATTERN = "((\\{|｛)\\s*video\\s*:.{36,}?(\\}|｝))";

    /**
     * Used for inflating, for toasts and as the host passed to the player views.
     */
    private FragmentActivity mFragmentActivity;

    /**
     * Assigned in onCreateView, so every method that inflates must run after it.
     */
    private LayoutInflater mLayoutInflater;

    private VideoViewConfig mVideoViewConfig;

    /**
     * Receives text views and media frames in the same order as their pieces appear in the
     * content.
     */
    private LinearLayout mLlContentContainer;

    private RichTextDisplayProxy mRichTextDisplayProxy;


    /**
     * @param fragmentActivity {@link FragmentActivity}
     * @param content          文本内容
     * @return View 混合内容 视图
     */
    public static View create(FragmentActivity fragmentActivity, String content) {
        // Only the activity and content are set here, so the other config values stay at the
        // builder's defaults.
        VideoViewConfig config = new VideoViewConfig.Builder()
                .setFragmentActivity(fragmentActivity)
                .setContent(content)
                .build();
        return create(config);
    }

    public static View create(VideoViewConfig config) {
        // Each call makes a fresh instance. It is not kept anywhere once the view is returned,
        // apart from the pending load callbacks.
        VideoContentView videoView = new VideoContentView(config);
        return videoView.onCreateView();
    }

    private VideoContentView(VideoViewConfig config) {
        this.mFragmentActivity = config.getFragmentActivity();
        this.mVideoViewConfig = config;
        this.mRichTextDisplayProxy = new RichTextDisplayProxy(mVideoViewConfig.getRichTextDisplay());
    }

    private View onCreateView() {
        mLayoutInflater = LayoutInflater.from(mFragmentActivity);
        // The root is inflated without a parent, so the caller must attach the returned view
        // itself.
        View rootView = mLayoutInflater.inflate(R.layout.ele_exam_media_content_container, null);

        mLlContentContainer = (LinearLayout) rootView.findViewById(R.id.ll_container);

        // Needs mLayoutInflater and mLlContentContainer, both assigned just above.
        hasMediaType(mVideoViewConfig);
        return rootView;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 构建媒体信息列表
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 根据是否有视频构建ViewList并设置 内容信息
     *
     * @param viewConfig
     */
    private void hasMediaType(VideoViewConfig viewConfig) {
        // Content must not be null, because matches is called on it directly.
        String content = viewConfig.getContent();

        // String.matches needs the whole string to match, which is why VIDEO_ID_MATCH is wrapped
        // in "[\s\S]*".
        if (content.matches(VIDEO_ID_MATCH)) {
            //有视频ID -----------------> {Video: 12312321321312-12312312-123123123 }[V]{Video: 12312321321312-12312312-123123123 }...
            String[] splits = SplitUtil.split(content, VIDEO_ID_PATTERN, true);
            for (int i = 0; i < splits.length; i++) {
                String split = splits[i];
                if (split != null && split.matches(VIDEO_ID_MATCH)) {
                    // Takes the text between the first colon and the next colon or closing brace.
                    // For example, "{ video : X }" splits into "{ video " and " X ", so element 1
                    // is " X ", which is trimmed below.
                    String videoId = split.trim().split(":|(\\}|｝)")[1];
                    Ln.d("videoId:%1$s", videoId);
                    // The frame is added before loading starts, so the media keeps its place in
                    // the content order even though it arrives later.
                    FrameLayout flVideo = (FrameLayout) mLayoutInflater.inflate(R.layout.ele_exam_media_content_video, null);
                    mLlContentContainer.addView(flVideo);

                    TextView tvMediaLoading = (TextView) flVideo.findViewById(R.id.tv_media_loading);
                    videoId = videoId.trim(); // 删除空格

                    MediaViewInfo mediaViewInfo = new MediaViewInfo(videoId, flVideo, tvMediaLoading);
                    // An id made only of spaces still satisfies the 36-character rule, but it is
                    // empty after trimming and fails at once.
                    if (!TextUtils.isEmpty(videoId)) {
                        getVideoInfo(mediaViewInfo);//获取视频信息
                    } else {
                        showLoadingFail(mediaViewInfo);
                    }
                } else {
                    MediaRichTextView rtvContent = getContentRichTextView();
                    mLlContentContainer.addView(rtvContent);
                    // Index 0 is checked first, so a text piece that is both first and last is
                    // treated as FIRST. Only the outer pieces go through the restore helpers;
                    // middle pieces are shown as they are.
                    if (i == 0) {
                        mRichTextDisplayProxy.setRichText(mFragmentActivity, rtvContent, restoreBeforeContent(split), ContentType.FIRST);
                    } else if (i == splits.length - 1) {
                        mRichTextDisplayProxy.setRichText(mFragmentActivity, rtvContent, restoreAfterContent(split), ContentType.LAST);
                    } else {
                        mRichTextDisplayProxy.setRichText(mFragmentActivity, rtvContent, split, ContentType.MIDDLE);
                    }
                }
            }

        } else {//只有一个文本
            // No tag was found, so the whole content is shown unchanged as one piece of type NONE.
            MediaRichTextView rtvContent = getContentRichTextView();
            mLlContentContainer.addView(rtvContent);
            mRichTextDisplayProxy.setRichText(mFragmentActivity, rtvContent, content, ContentType.NONE);
        }
    }

    private MediaRichTextView getContentRichTextView() {
        // The layout's root element must be a MediaRichTextView, or this cast throws.
        return (MediaRichTextView) mLayoutInflater.inflate(R.layout.ele_exam_media_content_text, null);
    }

    /**
     * 根据VideoInfo，添加VideoView
     *
     * @param mediaViewInfo View对象
     * @param videoFileUrls 视频URL
     */
    private void addVideoView(MediaViewInfo mediaViewInfo, List<VideoFileUrl> videoFileUrls) {
        // The flag is set before the player view is built, so even if create returns null, the
        // network callback will not show a failure or add a second player.
        mediaViewInfo.setGetVideoUrlSuccess(true);
        VideoResource videoResource = mediaViewInfo.getVideoResource();
        MediaResource mediaResource = new MediaResource.Builder()
                .setUrlInfoList(UrlInfoManager.transformUrlInfo(videoFileUrls, videoResource.getVideoType()))
                .setFrontCoverUrl(videoResource.getFrontCoverUrl())
                .setMediaId(videoResource.getVideoId())
                .build();
        View view;
        // A type of 1 gets the audio view with the control-bar plugin path; every other type gets
        // the video view.
        if (videoResource.getVideoType() == 1) { // 音频
            view = ExamQuizAudioView.create(mFragmentActivity, mediaResource, mVideoViewConfig.getAudioCtrBarPluginPath(), mVideoViewConfig.getMediaViewLoadListener());
        } else { // 视频
            view = ExamQuizVideoView.create(mFragmentActivity, mediaResource, mVideoViewConfig.getMediaViewLoadListener());
        }

        // If no view was created, the placeholder keeps its current loading text.
        if (view != null) {
            FrameLayout flVideo = mediaViewInfo.getVideoFrameLayout();
            if (flVideo != null) {
                // Removes the loading text so only the player remains in the frame.
                flVideo.removeAllViews();//先清空原View
                flVideo.addView(view);//再添加新的视频View
            }
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 获取视频信息
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 获取视频资源
     */
    private void getVideoInfo(final MediaViewInfo mediaViewInfo) {
        final VideoQueryStore videoQueryStore = VideoQueryStore.get(mediaViewInfo.getVideoId());
        videoQueryStore //先取库里数据，若没有再去网络请求
                .query()
                .flatMap(new Func1<VideoResource, Observable<VideoResource>>() {
                    @Override
                    public Observable<VideoResource> call(VideoResource videoResource) {
                        // A stored record skips the network. A null record falls back to the
                        // network request for the same id.
                        return videoResource != null ? Observable.just(videoResource) : videoQueryStore.network();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoResource>() {
                    @Override
                    public void call(VideoResource videoResource) {
                        if (videoResource != null) {
                            mediaViewInfo.setVideoResource(videoResource);
                            // Both URL queries start here without waiting for each other. The
                            // local result can show a player first, and the network result is then
                            // ignored through the success flag.
                            getLocalVideoUrls(mediaViewInfo);//获取视频地址，先本地
                            getRemoteVideoUrls(mediaViewInfo);//先本地再网络
                        } else {
                            showLoadingFail(mediaViewInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Errors from either the stored query or the network fallback end up here,
                        // and the failure tip offers a retry.
                        showLoadingFail(mediaViewInfo, throwable);
                    }
                });
    }

    /**
     * 获取本地视频地址
     *
     * @param mediaViewInfo View 对象
     */
    private void getLocalVideoUrls(final MediaViewInfo mediaViewInfo) {
        VideoQueryUrlStore queryUrlStore = VideoQueryUrlStore.get(mediaViewInfo.getVideoId());
        queryUrlStore.query()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<VideoFileUrl>>() {
                    @Override
                    public void call(List<VideoFileUrl> videoFileUrls) {
                        // A null or empty local list is ignored quietly, leaving the failure
                        // decision to the network query.
                        if (videoFileUrls != null && !videoFileUrls.isEmpty()) {//查看本地有没有存储此url
                            addVideoView(mediaViewInfo, videoFileUrls);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 本地查询失败时忽略，由网络请求处理
                    }
                });
    }

    /**
     * 获取远程视频地址
     */
    private void getRemoteVideoUrls(final MediaViewInfo mediaViewInfo) {
        VideoQueryUrlStore queryUrlStore = VideoQueryUrlStore.get(mediaViewInfo.getVideoId());
        queryUrlStore.network()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<VideoFileUrl>>() {
                    @Override
                    public void call(List<VideoFileUrl> videoFileUrls) {
                        // If the local query already succeeded, anything the network returns is
                        // dropped. If both return empty lists, the failure tip is shown.
                        if (videoFileUrls != null && !videoFileUrls.isEmpty() && !mediaViewInfo.isGetVideoUrlSuccess()) {//查看网络有没有返回消息
                            addVideoView(mediaViewInfo, videoFileUrls);
                        } else if (!mediaViewInfo.isGetVideoUrlSuccess()) {
                            showLoadingFail(mediaViewInfo);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 已成功加载时无需刷新这个View
                        if (!mediaViewInfo.isGetVideoUrlSuccess()) {
                            showLoadingFail(mediaViewInfo, throwable);
                        }
                    }
                });
    }

    ///////////////////////////////////////////////////////////////////////////
    // 视图操作
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 显示视频获取失败时，向R.id.tv_media_loading添加响应
     *
     * @param mediaViewInfo
     */
    private void showLoadingFail(final MediaViewInfo mediaViewInfo) {
        // Passing no throwable means nothing is printed.
        showLoadingFail(mediaViewInfo, null);
    }

    /**
     * 显示视频获取失败时，向R.id.tv_media_loading添加响应
     *
     * @param throwable
     */
    private void showLoadingFail(final MediaViewInfo mediaViewInfo, final Throwable throwable) {

        final TextView tvLoadingAndTip = mediaViewInfo.getLoadingAndTipTextView();
        if (tvLoadingAndTip != null) {
            String videoId = mediaViewInfo.getVideoId();
            tvLoadingAndTip.setText(R.string.ele_exam_media_loading_fail);
            // An empty id gets the failure text but no click listener, so it cannot be retried.
            if (!TextUtils.isEmpty(videoId)) {
                tvLoadingAndTip.setEnabled(true);
                tvLoadingAndTip.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the device is offline, the recursive call below sets the failure text
                        // back and installs a new listener in place of this one.
                        tvLoadingAndTip.setText(R.string.ele_exam_media_loading);
                        if (!NetStateManager.onNet2()) {
                            Toast.makeText(mFragmentActivity, mFragmentActivity.getString(R.string.ele_exam_media_network_error), Toast.LENGTH_SHORT).show();
                            showLoadingFail(mediaViewInfo, throwable);
                        } else {
                            // Disabling blocks repeated taps from starting overlapping loads; the
                            // next showLoadingFail enables the view again.
                            tvLoadingAndTip.setEnabled(false);//重试后，loading禁用
                            // A retry restarts from the resource query, not just from the URL
                            // queries.
                            getVideoInfo(mediaViewInfo);//重试
                        }
                    }
                });
            }
            // The listener keeps the same throwable, so an offline retry prints it again.
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////
    // 处理因分割产生的标签RichText
    ///////////////////////////////////////////////////////////////////////////

    /**
     * <p>作用：<p/>
     * <p>描述：恢复分隔前的content(仅前一部分)，分隔前修剪了部分内容再解析时，需要将修剪部分恢复<p/>
     *
     * @param content 备份content
     * @return
     */
    private String restoreBeforeContent(String content) {
        // Removes one leading wrapper, checking "<p>" first. For example, "<p>abc" and
        // "<span><p>abc" both become "abc", other text is unchanged, and null stays null.
        content = content == null ? null : (content.startsWith("<p>")
                ? content.substring("<p>".length(), content.length())
                : (content.startsWith("<span><p>") ? content.substring("<span><p>".length(), content.length()) : content));

        return content;
    }

    /**
     * <p>作用：<p/>
     * <p>描述：恢复分隔前的content(仅后一部分)，分隔前修剪了部分内容再解析时，需要将修剪部分恢复<p/>
     *
     * @param content 备份content
     * @return
     */
    private String restoreAfterContent(String content) {
        // Adds the opening tag that matches the trailing close. For example, "abc</p>" becomes
        // "<p>abc</p>" and "abc</p></span>" becomes "<span><p>abc</p></span>", while other text is
        // unchanged.
        content = content == null ? null : (content.endsWith("</p>")
                ? "<p>" + content
                : (content.endsWith("</p></span>") ? "<span><p>" + content : content));

        return content;
    }
}

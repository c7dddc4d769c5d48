/*
 * Builds the audio-language choice list for the video settings panel and switches the audio track
 * when the user picks one. onCreated collects one entry per distinct audio index from the player's
 * video list. onBindView turns those entries into radio buttons and checks the one matching the
 * playing video. onCheckedChanged records the new index in VideoCategoryHelper and reports the
 * before and after category keys through NotificationService.
 */
package com.nd.hy.android.lesson.plugins.video;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.ele.android.video.VideoPlugin;
import com.nd.sdp.ele.android.video.common.util.BehaviorCollectionUtil;
import com.nd.sdp.ele.android.video.core.NotificationService;
import com.nd.sdp.ele.android.video.core.model.Video;
import com.nd.sdp.ele.android.video.tools.VideoCategoryHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoLanguagePlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup mRadioGroup;

    public CourseVideoLanguagePlugin(PluginContext context, PluginEntry pluginEntry) {
        super(context, pluginEntry);
    }

    @Override
    public void onCreated() {
        super.onCreated();
        List<Video> videoList = getVideoPlayer().getVideoList();
        List<Integer> audioList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        // Keeps audioList and titleList parallel: an index is added only once, with the language
        // of the first video that carries it, and videos with index -1 or an empty language are
        // skipped. Example: videos (0,"en"), (0,"en"), (1,"zh"), (-1,"fr") give [0,1] and
        // ["en","zh"].
        if(videoList != null) {
            for (Video video : videoList) {
                int audioIndex = video.getAudioIndex();
                if(-1 != audioIndex && !TextUtils.isEmpty(video.getLanguage())) {
                    if (!audioList.contains(audioIndex)) {
                        audioList.add(audioIndex);
                        titleList.add(video.getLanguage());
                    }
                }
            }
        }
        onBindView(audioList, titleList);
    }

    private void onBindView(List<Integer> audioList, List<String> titleList) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TextView mTvContext = (TextView) findViewById(R.id.tv_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_child_item_container);
        findViewById(R.id.v_line).setVisibility(View.GONE);
        // With no usable index, a single disabled "no option" button is added and no change
        // listener is set, so nothing can be selected.
        if (audioList.isEmpty()) {
            View childItemView = layoutInflater.inflate(R.layout.e_lesson_vd_setting_common_item, null);
            RadioButton radioButton = (RadioButton) childItemView.findViewById(R.id.rb_child_item);
            radioButton.setText(getContext().getString(R.string.plt_vd_no_option));
            radioButton.setEnabled(false);
            mRadioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            for (int i = 0; i < audioList.size(); i++) {
                final View childItemView = layoutInflater.inflate(R.layout.e_lesson_vd_setting_common_item, null);
                RadioButton radioButton = (RadioButton) childItemView.findViewById(R.id.rb_child_item);
                radioButton.setText(titleList.get(i));
                // The button's view id is the audio index itself, which is what onCheckedChanged
                // compares against checkId. The index and language are also kept as tags for that
                // handler.
                radioButton.setId(audioList.get(i));
                radioButton.setTag(R.id.tag_audio_index, audioList.get(i));
                radioButton.setTag(R.id.tag_language,titleList.get(i));

                mRadioGroup.addView(radioButton, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                Video playVideo = getVideo();
                // The playing video's button is checked here before the listener is set below.
                // This initial selection therefore only syncs VideoCategoryHelper and sends no
                // change notification.
                if (playVideo != null && playVideo.getAudioIndex() == audioList.get(i)) {
                    radioButton.setChecked(true);
                    VideoCategoryHelper.setCurAudioIndex(playVideo.getAudioIndex());
                }

            }
            mRadioGroup.setOnCheckedChangeListener(this);
        }
        mTvContext.setText(layoutInflater.getContext().getResources().getString(R.string.plt_vd_settings_audio));
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            View itemView = radioGroup.getChildAt(i);
            // Only the child whose id equals checkId is handled, and only while a video is loaded.
            if (itemView.getId() == checkId && getVideo() != null) {
                int audioIndex = VideoCategoryHelper.getCurAudioIndex(); // before
                int qualityId = VideoCategoryHelper.getCurQualityId();
                // The before key must be built from the stored index before setCurAudioIndex
                // overwrites it. The quality id is kept, so only the audio part of the key
                // changes.
                String beforeCate = VideoCategoryHelper.getMapKey(qualityId, audioIndex);
                // 更新当前audioIndex
                int afterAudio = (int) itemView.getTag(R.id.tag_audio_index);
                VideoCategoryHelper.setCurAudioIndex(afterAudio);
                // after
                String afterCate = VideoCategoryHelper.getMapKey(qualityId, afterAudio);
                // callback
                NotificationService.get(getAppId()).onVideoCateChanged(
                        beforeCate, afterCate);
                // After the notification, the chosen language is read from the button tag and
                // logged as a behaviour event.
                String language = (String)itemView.getTag(R.id.tag_language);
                BehaviorCollectionUtil.INSTANCE.onVideoLanguage("e101_video_lang",language);
            }
        }

    }


}

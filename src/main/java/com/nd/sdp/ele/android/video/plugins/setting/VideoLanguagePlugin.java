/*
 * Builds the audio-language choice in the video settings panel and switches the audio track when
 * one is picked. On creation it collects one entry per distinct audio index from the player's
 * video list and binds them as radio buttons whose ids and tags carry the audio index and
 * language. The button matching the playing video is checked. A checked change builds category
 * keys for before and after from the current quality id and the old and new audio index. It then
 * notifies NotificationService of the category change and records the chosen language.
 */
package com.nd.sdp.ele.android.video.plugins.setting;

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
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class VideoLanguagePlugin extends VideoPlugin implements RadioGroup.OnCheckedChangeListener {
    /**
     * Container the language buttons are added to; set in onBindView.
     */
    private RadioGroup mRadioGroup;

    public VideoLanguagePlugin(PluginContext context, PluginEntry entry) {
        super(context, entry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        List<Video> videoList = getVideoPlayer().getVideoList();
        List<Integer> audioList = new ArrayList<>();
        List<String> titleList = new ArrayList<>();
        if (videoList != null) {
            for (Video video : videoList) {
                int audioIndex = video.getAudioIndex();
                // Skips videos with audio index -1 or no language and keeps only the first
                // language seen for each index, so the two lists stay parallel; for example,
                // indices 0,1,0 with languages zh,en,fr give audioList [0,1] and titleList
                // [zh,en].
                if (-1 != audioIndex && !TextUtils.isEmpty(video.getLanguage()) && !audioList.contains(audioIndex)) {
                    audioList.add(audioIndex);
                    titleList.add(video.getLanguage());
                }
            }
        }
        // Called even when the video list is null or yields nothing; the panel then shows a single
        // disabled no-option entry.
        onBindView(audioList, titleList);
    }

    private void onBindView(List<Integer> audioList, List<String> titleList) {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        TextView mTvContext = (TextView) findViewById(R.id.tv_content);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_child_item_container);
        if (audioList.isEmpty()) {
            View childItemView = layoutInflater.inflate(R.layout.plt_vd_setting_common_item, null);
            RadioButton radioButton = (RadioButton) childItemView.findViewById(R.id.rb_child_item);
            radioButton.setText(getContext().getString(R.string.plt_vd_no_option));
            // No checked-change listener is attached on this branch, so the placeholder cannot
            // trigger a switch.
            radioButton.setEnabled(false);
            mRadioGroup.addView(radioButton, layoutInflater.getContext().getResources().getDimensionPixelSize(R.dimen.plt_vd_setting_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            for (int i = 0; i < audioList.size(); i++) {
                View childItemView = layoutInflater.inflate(R.layout.plt_vd_setting_common_item, null);
                RadioButton radioButton = (RadioButton) childItemView.findViewById(R.id.rb_child_item);
                radioButton.setText(titleList.get(i));
                // The audio index doubles as the view id, which is how onCheckedChanged matches
                // the checked button to its child; the dedup in onCreated keeps these ids
                // distinct.
                radioButton.setId(audioList.get(i));
                radioButton.setTag(R.id.tag_audio_index, audioList.get(i));
                radioButton.setTag(R.id.tag_language, titleList.get(i));
                mRadioGroup.addView(radioButton, layoutInflater.getContext().getResources().getDimensionPixelSize(R.dimen.plt_vd_setting_item_width), ViewGroup.LayoutParams.MATCH_PARENT);
                Video playVideo = getVideo();
                if (playVideo != null) {
                    // This check runs before the listener is attached after the loop, so the
                    // initial selection only syncs VideoCategoryHelper and sends no category
                    // change.
                    if (playVideo.getAudioIndex() == audioList.get(i)) {
                        radioButton.setChecked(true);
                        VideoCategoryHelper.setCurAudioIndex(playVideo.getAudioIndex());
                    }
                }
            }
            mRadioGroup.setOnCheckedChangeListener(this);
        }
        mTvContext.setText(layoutInflater.getContext().getResources().getString(R.string.plt_vd_settings_audio));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View itemView;
        // Scans the children for the one whose id equals checkedId; only that button's tags are
        // read.
        for (int i = 0; i < group.getChildCount(); i++) {
            itemView = group.getChildAt(i);
            if (itemView.getId() == checkedId) {
                if (getVideo() != null) {
                    // The before key uses the stored audio index, which is overwritten before the
                    // after key is built; both keys share the current quality id.
                    int audioIndex = VideoCategoryHelper.getCurAudioIndex();
                    int qualityId = VideoCategoryHelper.getCurQualityId();
                    String beforeCate = VideoCategoryHelper.getMapKey(qualityId, audioIndex);
                    //重新赋值
                    int afterAudio = (int) itemView.getTag(R.id.tag_audio_index);
                    VideoCategoryHelper.setCurAudioIndex(afterAudio);
                    String afterCate = VideoCategoryHelper.getMapKey(qualityId, afterAudio);
                    NotificationService.get(getAppId()).onVideoCateChanged(beforeCate, afterCate);
                    String language = (String) itemView.getTag(R.id.tag_language);
                    BehaviorCollectionUtil.INSTANCE.onVideoLanguage("e101_video_lang", language);
                }
            }
        }
    }
}

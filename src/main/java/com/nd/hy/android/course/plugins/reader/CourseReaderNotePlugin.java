/*
 * Provides the reader's note button, which opens the note component to add a note tied to the
 * current course resource and page. onAppStart caches the course info and resource from the reader
 * player's arguments. onCreated uses the course's view config to show or hide the button, then
 * wires the click handler. A click either asks the user to log in or, when all cached data is
 * present, packs the note target, business parameters and page data and hands them to
 * CmpLaunchUtil.
 */
package com.nd.hy.android.course.plugins.reader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.model.BizParam;
import com.nd.hy.android.course.model.NoteOtherData;
import com.nd.hy.android.course.utils.BizViewUtil;
import com.nd.hy.android.course.utils.CmpLaunchUtil;
import com.nd.hy.android.course.utils.ComponentUtil;
import com.nd.hy.android.course.utils.CourseLoginValidateUtil;
import com.nd.hy.android.course.utils.NoteUtil;
import com.nd.hy.android.platform.course.core.model.PlatformCourseInfo;
import com.nd.hy.android.platform.course.core.model.PlatformResource;
import com.nd.hy.android.plugin.frame.core.PluginContext;
import com.nd.hy.android.plugin.frame.core.model.PluginEntry;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.ele.android.reader.ReaderPlayer;
import com.nd.sdp.ele.android.reader.plugins.ReaderNotePlugin;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public class CourseReaderNotePlugin extends ReaderNotePlugin {

    /**
     * Both cached fields stay null until onAppStart finds them in the arguments; a logged-in tap
     * does nothing while either is null.
     */
    private PlatformCourseInfo mCourseInfo;

    private PlatformResource mResource;

    private TextView mTvNote;

    public CourseReaderNotePlugin(PluginContext pluginContext, PluginEntry pluginEntry) {
        super(pluginContext, pluginEntry);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onAppStart() {
        super.onAppStart();
        ReaderPlayer player = getReaderPlayer();
        if (player != null) {
            Bundle bundle = player.getArguments();
            if (bundle != null) {
                mCourseInfo = (PlatformCourseInfo) bundle.getSerializable(PlatformCourseInfo.class.getSimpleName());
                mResource = (PlatformResource) bundle.getSerializable(PlatformResource.class.getSimpleName());
            }
        }
    }

    @Override
    public void onCreated() {
        super.onCreated();
        //笔记未启用或笔记组件不存在时隐藏笔记按钮
        if (!BizViewUtil.noteEnabled(getBizViewConfig()) || !ComponentUtil.isNoteComponentExist()) {
            hide();
        } else {
            show();
        }
        // 初始化View
        initView();
        // 初始化监听
        initListener();
    }

    /**
     * Returns the "biz_view_config" entry of the course's extra data as a map of maps, or null
     * when no course info was cached.
     */
    private Map<String, Map> getBizViewConfig() {
        return mCourseInfo != null ? (Map<String, Map>) mCourseInfo.getExData().get("biz_view_config") : null;
    }

    private void initView() {
        mTvNote = (TextView) findViewById(R.id.tv_note);
    }

    private void initListener() {
        mTvNote.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (!UCManagerUtil.isUserLogin()) {
                    Context mContext = getContext();
                    // The login dialog needs a support fragment manager, so it is shown only when
                    // the context is a FragmentActivity; otherwise the tap has no effect.
                    if (mContext instanceof FragmentActivity) {
                        CourseLoginValidateUtil.showLoginDialog(((FragmentActivity) mContext).getSupportFragmentManager());
                    }
                } else {
                    ReaderPlayer player = getReaderPlayer();
                    if (mCourseInfo != null && mResource != null && player != null) {
                        // The note target id combines the resource target kind, the resource's own
                        // type and its id, while the business parameter below keeps the plain
                        // resource id.
                        String finalResourceId = NoteUtil.formatTagetId(new NoteUtil.Target(NoteUtil.TargetType.RESOURCE, mResource.getType()), mResource.getResourceId());
                        String finalResourceName = mResource.getTitle();
                        String finalCourseId = mCourseInfo.getCourseId();
                        final String resourceId = mResource.getResourceId();
                        final int originlType = mResource.getOriginalType();
                        // The page shown at tap time becomes the note's location inside the JSON
                        // business parameter, and the page count travels separately as the total
                        // in the other data.
                        final long location = player.getCurrentPageNumber();
                        final long total = player.getPageCount();
                        final BizParam bizParam = new BizParam(finalCourseId, resourceId, originlType, location);
                        final Gson gson = new Gson();
                        final String contextId = NoteUtil.getContextId(mCourseInfo);
                        final NoteOtherData otherData = new NoteOtherData();
                        otherData.setTotal(total);
                        otherData.setResourceName(mResource.getTitle());
                        CmpLaunchUtil.cmpLaunchAddNote(getContext(), finalResourceId, finalResourceName, "course_biz_view", gson.toJson(bizParam), NoteUtil.getBizUrl(), contextId, otherData);
                    }
                }
            }
        });
    }
}

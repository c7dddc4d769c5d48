/*
 * Shows a popup catalog of the current course so the learner can jump between resources. The
 * constructor chooses a knowledge-tree or chapter-tree adapter based on the resource it is given,
 * fetching the tree through MethodBridge by string key. It also registers the popup on EventBus so
 * that other code can refresh the list or close it. Before the popup appears, the list is scrolled
 * to the resource that is currently playing. Closing the popup by any route goes through
 * dismiss(), which unregisters it from EventBus.
 */
package com.nd.hy.android.lesson.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.lesson.adapter.ELessonMenuChapterAdapter;
import com.nd.hy.android.lesson.adapter.ELessonMenuKnowledgeAdapter;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.model.PlatformResourceVo;
import com.nd.hy.android.lesson.core.model.tree.PlatformChapterTree;
import com.nd.hy.android.lesson.core.model.tree.PlatformKnowledgeTree;
import com.nd.hy.android.lesson.core.utils.TreeUtil;
import com.nd.hy.android.lesson.core.views.chapter.IMenuAdapter;
import com.nd.hy.android.lesson.core.views.widget.RecyclerViewDivider;
import com.nd.sdp.imapp.fix.Hack;

public class ELessonChapterMenu extends PopupWindow {

    private ImageView ivClose;
    private RecyclerView mRecyclerView;
    /**
     * Holds either an ELessonMenuKnowledgeAdapter or an ELessonMenuChapterAdapter; the refresh and
     * scroll code checks for IMenuAdapter before using it.
     */
    private RecyclerView.Adapter mAdapter;
    private boolean isFromKnowledge = false;

    public ELessonChapterMenu(Context context, String courseId, PlatformResourceVo res) {
        super(context);
        // Registration happens once per instance, here, and dismiss() undoes it, which keeps the
        // two event handlers below live only while this popup exists.
        EventBus.registerAnnotatedReceiver(this);
        final View contentView = LayoutInflater.from(context).inflate(R.layout.e_lesson_pw_chapter_menu, null);

        ivClose = (ImageView) contentView.findViewById(R.id.iv_close);

        ivClose.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mRecyclerView = (RecyclerView) contentView.findViewById(R.id.e_lesson_rv_list);

        // The resource decides which catalog is shown: knowledge-based resources get the knowledge
        // tree, all others get the chapter tree taken from the course study expander.
        if (res.isFromKnowledge()) {
            PlatformKnowledgeTree tree = (PlatformKnowledgeTree) MethodBridge.call("com.nd.hy.android.platform.course.GetKnowledgeCatalog");
            ELessonMenuKnowledgeAdapter adapter = new ELessonMenuKnowledgeAdapter(courseId, res, tree);
            mAdapter = adapter;
        } else {
            PlatformChapterTree tree = ((CourseStudyExpander) MethodBridge.call("com.nd.hy.android.platform.course.getCourseStudyExpander")).getPlatformCatalog();
            mAdapter = new ELessonMenuChapterAdapter(courseId, res, tree);
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The divider is drawn with the menu cutline colour and takes the arguments 0 and 1.
        mRecyclerView.addItemDecoration(new RecyclerViewDivider(context, 0, 1, context.getResources().getColor(R.color.ele_lesson_plug_menu_cutline)));
        mRecyclerView.setAdapter(mAdapter);

        this.setContentView(contentView);

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Full-height, content-width panel, so long catalogs scroll inside the RecyclerView
        // instead of growing the window.
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setOutsideTouchable(true);
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(context.getResources().getColor(android.R.color.transparent));
        // A background drawable is set, even a transparent one, so that PopupWindow handles
        // outside touches and the back key and dismisses itself.
        this.setBackgroundDrawable(dw);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Invoked by EventBus when the NotifyChapterAdapter event is posted; it asks the adapter to
     * reload its data.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.NotifyChapterAdapter")
    private void notifyChapterAdapter() {
        if (mAdapter instanceof IMenuAdapter) {
            ((IMenuAdapter) mAdapter).updateByRx();
        }
    }

    /**
     * Bound to the DismissMenuPop event as well as called directly, so other components can close
     * the menu; it unregisters before closing so a dismissed popup stops receiving events.
     */
    @ReceiveEvents(name = "com.nd.hy.android.platform.course.DismissMenuPop")
    @Override
    public void dismiss() {
        EventBus.unregisterAnnotatedReceiver(this);
        super.dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Scrolls the list to the node of the resource now playing before the window is shown, so
        // the learner opens the menu at their current position.
        if (mAdapter instanceof IMenuAdapter) {
            PlatformResourceVo resourceVo = ((IMenuAdapter) mAdapter).getCurrentPlayRes();
            TreeUtil.helpScrollToResNode(mRecyclerView, (IMenuAdapter) mAdapter, resourceVo);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

}

/*
 * Demonstrates tag-based jumps into the exam center with three buttons: full match, partial match
 * and no match. Each click registers TEST_EVENT_JUMP against the exam center component, builds a
 * MapScriptable of parameters and fires the event through AppFactory. It then posts a bus event
 * that SampleListFragment uses to switch back to its first tab. The three handlers differ only in
 * TAG_ID and TYPE_ID.
 */
package com.nd.hy.android.e.exam.center.main.view.sample;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.e.exam.center.main.view.base.BaseFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * <pre>
 *     标签跳转Fragment
 *
 * </pre>
 */
public class SampleTagJumpFragment extends BaseFragment {

    /**
     * The same component id as in SampleCmpFragment, used as the target of every registration
     * here.
     */
    public static final String EXAM_CENTER_COMPONENT_ID = "com.nd.elearning.exam-center";

    public SampleTagJumpFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyeec_sample_fragment_tag_jump;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        TextView tvFullItem = findView(R.id.tv_full_item);
        tvFullItem.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The jump event is triggered first and the tab-switch event is posted after it,
                // so the host pager moves to its first tab only once the jump has been fired.
                skipFullItem();
                EventBus.postEvent("ele.ec.CHANGE_TO_EXAM_CENTER_LIST");
            }
        });

        TextView tvPartItem = findView(R.id.tv_part_item);

        tvPartItem.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                skipPartItem();
                EventBus.postEvent("ele.ec.CHANGE_TO_EXAM_CENTER_LIST");
            }
        });

        TextView tvNotItem = findView(R.id.tv_not_item);

        tvNotItem.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                skipNotItem();
                EventBus.postEvent("ele.ec.CHANGE_TO_EXAM_CENTER_LIST");
            }
        });
    }

    /**
     * 跳转全命中
     */
    private void skipFullItem() {
        // Registration runs on every click before triggerEvent, so TEST_EVENT_JUMP is registered
        // even on the first jump. Repeated clicks register it again.
        registerTestEvent();
        MapScriptable param = new MapScriptable();
        // All three jumps send this same item key.
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "aad132cc-a02b-4c81-88f8-10101c6eed27");
        // TYPE_ID "0" goes with the full-match case and a concrete tag id.
        param.put("TYPE_ID", "0");
        AppFactory.instance().triggerEvent(getContext(),
                "TEST_EVENT_JUMP", param);
    }

    /**
     * 跳转部分命中
     */
    private void skipPartItem() {
        registerTestEvent();
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        param.put("TAG_ID", "559b9ab6-4e88-4375-a5d1-b97dbc467edc");
        // TYPE_ID "1" goes with the partial-match case and a different tag id.
        param.put("TYPE_ID", "1");
        AppFactory.instance().triggerEvent(getContext(),
                "TEST_EVENT_JUMP", param);
    }

    /**
     * 跳转未命中
     */
    private void skipNotItem() {
        registerTestEvent();
        MapScriptable param = new MapScriptable();
        param.put("e-mutual-item-key", "eassessment");
        // The no-match case puts a null TAG_ID into the map, paired with TYPE_ID "2".
        param.put("TAG_ID", null);
        param.put("TYPE_ID", "2");
        AppFactory.instance().triggerEvent(getContext(),
                "TEST_EVENT_JUMP", param);
    }

    /**
     * 注册sdp事件
     */
    private void registerTestEvent() {
        // Links TEST_EVENT_JUMP to the method name mutual_location on the exam center component.
        registerEvent("TEST_EVENT_JUMP", "mutual_location");
    }

    /**
     * 注册sdp事件
     *
     * @param eventName 事件名
     * @param methodName 方法名
     */
    private void registerEvent(String eventName, String methodName) {
        // Uses the fragment's Context and EXAM_CENTER_COMPONENT_ID. The last argument is false for
        // every registration here.
        AppFactory.instance().registerEvent(getContext(),
                eventName,
                EXAM_CENTER_COMPONENT_ID,
                methodName,
                false);
    }
}

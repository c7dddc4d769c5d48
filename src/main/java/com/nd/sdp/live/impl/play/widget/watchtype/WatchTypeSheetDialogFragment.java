/*
 * Builds a side panel dialog that lists the watch types a live broadcast offers, labels each one
 * with the matching product name, highlights the type in use, and reports a tapped choice to the
 * hosting activity. newInstance packs the broadcast and its current watch type into arguments. The
 * overridden setArguments unpacks them into fields at once, so they are ready before setupDialog
 * runs. setupDialog inflates the layout, sizes and places the window, then fills the menu from the
 * static product list kept by SmartLiveListActivity. All item clicks share one timestamp field,
 * which throttles switches within a single fragment instance.
 */
package com.nd.sdp.live.impl.play.widget.watchtype;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.torsavio.smartbaseutils.utils.ScreenUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.base.utils.AppDebugUtils;
import com.nd.sdp.live.core.list.bean.Product;
import com.nd.sdp.live.core.play.entity.VideoLiveBroadcast;
import com.nd.sdp.live.impl.list.SmartLiveListActivity;

import java.util.List;

public class WatchTypeSheetDialogFragment extends AppCompatDialogFragment {
    private static final String PARAM_BROADCAST = "broad_cast";
    private static final String PARAM_CURRENT_WATCH_TYPE = "watch_type";
    private VideoLiveBroadcast mBroadcast;
    private int mCurrentWatchType;
    private LinearLayout mContentView;
    private LinearLayout liveWatchTypeMenuContainer;
    /**
     * Time of the last accepted switch. Starting at 0 lets the first click pass the 3000 ms check.
     * It belongs to this fragment instance, so a newly created dialog starts the throttle afresh.
     */
    private long lastClickMillis = 0;

    public static WatchTypeSheetDialogFragment newInstance(VideoLiveBroadcast broadCast) {
        Bundle args = new Bundle();
        args.putSerializable(PARAM_BROADCAST, broadCast);
        args.putInt(PARAM_CURRENT_WATCH_TYPE, broadCast.getCurrentWatchType());
        WatchTypeSheetDialogFragment fragment = new WatchTypeSheetDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public WatchTypeSheetDialogFragment() {
        // Boolean.FALSE unboxes to false, so this block never runs; it only places a reference to
        // Hack.class in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 返回自己定义的WatchTypeAppCompatDialog
        return new WatchTypeAppCompatDialog(getContext(), getTheme());
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Unpacked here rather than in onCreate, so both fields are set as soon as newInstance
        // calls setArguments.
        mBroadcast = (VideoLiveBroadcast) args.getSerializable(PARAM_BROADCAST);
        mCurrentWatchType = args.getInt(PARAM_CURRENT_WATCH_TYPE);
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        mContentView = (LinearLayout) View.inflate(getContext(), R.layout.live_layout_switch_watch_type_popup, null);
        liveWatchTypeMenuContainer = (LinearLayout) mContentView.findViewById(R.id.live_watch_type_menu_container);
        dialog.setContentView(mContentView);
        //重置dialog样式
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width takes half the screen height and height takes the screen width minus the status
        // bar, so the two axes are crossed. For example, if ScreenUtils reports 1920 high, 1080
        // wide and a 72 px status bar, the window is 960 wide and 1008 high.
        layoutParams.width = ScreenUtils.getScreenHeight(getContext()) / 2;
        layoutParams.height = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.getStatusHeight(getContext());
        // Alpha 0.5 makes the whole window half transparent, and right gravity pins it to the
        // right edge.
        layoutParams.alpha = 0.5f;
        layoutParams.gravity = Gravity.RIGHT;
        dialog.getWindow().setAttributes(layoutParams);
        // Must come after the content view is inflated, because the menu container field is looked
        // up from that view above.
        initWatchTypeBottomSheet(SmartLiveListActivity.sProducts);

    }

    private void initWatchTypeBottomSheet(List<Product> products) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With no broadcast or no watch type list, no items are added and only an error log is
        // written, so the menu stays empty.
        if (mBroadcast != null && mBroadcast.getWatch_type() != null) {
            for (Integer integer : mBroadcast.getWatch_type()) {
                final int watchType = integer;
                LinearLayout item = (LinearLayout) inflater.inflate(R.layout.live_layout_item_watch_type, null, false);
                // Linear search for the first product whose pid equals the watch type. If none
                // matches, the label keeps whatever text the item layout gives it.
                for (Product pt : products) {
                    if (pt.pid == watchType) {
                        TextView tvWatchType = (TextView) item.findViewById(R.id.tv_watch_type);
                        tvWatchType.setText(pt.name);
                        break;
                    }
                }

                TextView tvName = (TextView) item.findViewById(R.id.tv_watch_type);
                // Only the item equal to the watch type captured at creation is drawn as selected.
                if (watchType == mCurrentWatchType) {
                    tvName.setBackgroundResource(R.drawable.live_layout_item_watch_type_select);
                    tvName.setTextColor(getContext().getResources().getColor(R.color.color14));
                } else {
                    tvName.setBackgroundResource(R.drawable.live_layout_item_watch_type_normal);
                    tvName.setTextColor(getContext().getResources().getColor(R.color.color7));

                }
                item.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        FragmentActivity activity = getActivity();
                        // If the host activity does not implement OnWatchTypeClick, the click does
                        // nothing and the dialog stays open.
                        if (activity instanceof OnWatchTypeClick) {
                            // Example: a switch accepted at 10,000 ms followed by a click at
                            // 12,500 ms gives 2,500, which is not over 3000. Only the too-frequent
                            // message is shown and no switch is reported.
                            if (System.currentTimeMillis() - lastClickMillis > 3000) {
                                TextView tvName = (TextView) v.findViewById(R.id.tv_watch_type);
                                // The title is read back from the clicked item's label, with an
                                // empty string when that view is missing.
                                CharSequence title = tvName != null ? tvName.getText() : "";
                                ((OnWatchTypeClick) activity).onSwitchWatchType(title, watchType);
                                lastClickMillis = System.currentTimeMillis();
                            } else {
                                RemindUtils.instance.showMessage(v.getContext(), R.string.live_common_operate_frequent);
                            }
                            // Reached on both branches, so a throttled click still closes the
                            // dialog.
                            dismiss();
                        }
                    }
                });
                liveWatchTypeMenuContainer.addView(item);
            }
            //在底部添加一个透明view,用于占位
            View emptyView = new View(getContext());
            // A blank 30 dp by 200 dp view appended after the items gives the list trailing space.
            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ScreenUtils.dip2px(getContext(), 30), ScreenUtils.dip2px(getContext(), 200)));
            liveWatchTypeMenuContainer.addView(emptyView);
        } else {
            AppDebugUtils.loges(getClass().getSimpleName(), "mBroadcast == null || mBroadcast.getWatch_type() == null");
        }
    }

    public interface OnWatchTypeClick {
        void onSwitchWatchType(CharSequence name, int watchType);
    }

}

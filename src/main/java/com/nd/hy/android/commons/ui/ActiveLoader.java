/*
 * Temporarily replaces a target view with an inflated loading panel, showing a message and a
 * progress bar, in the same slot of the target's parent. preLoad creates the panel lazily on the
 * first loading or recovery call and inserts it just before the target. loading posts a visibility
 * swap onto the target's message queue; recovery cancels any such pending swap and shows the
 * target again. Nothing happens unless the target already has a ViewGroup parent.
 */
package com.nd.hy.android.commons.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 在目标视图的位置显示一个加载中的提示
 */
public class ActiveLoader {

    private View loader;
    private LoaderHolder holder;
    /**
     * The most recently posted swap, kept so a later loading or recovery can cancel it before it
     * runs.
     */
    private Runnable pending;
    private final View target;
    /**
     * Set once the panel is in the parent; while the target is detached it stays false and every
     * call does nothing.
     */
    boolean hasInit = false;

    public ActiveLoader(View target) {
        this.target = target;
        // 永不执行，仅引用 Hack 类
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void preLoad() {
        if ( !hasInit) {
            ViewParent p = target.getParent();
            if (p instanceof ViewGroup) {
                ViewGroup pg = (ViewGroup) p;
                loader = LayoutInflater.from(target.getContext()).inflate(R.layout.widget_active_loader, null);
                holder = new LoaderHolder(loader);
                ViewGroup.LayoutParams lp = target.getLayoutParams();
                // Inserting at the target's current index places the panel directly before it.
                // Passing the target's LayoutParams gives the panel the same size rules, since a
                // view inflated with a null parent loses its own root layout attributes.
                pg.addView(loader, pg.indexOfChild(target), lp);
                hasInit = true;
            }
        }
    }

    private static class LoaderHolder {
        private TextView message;
        private ProgressBar progressBar;

        public LoaderHolder(View root) {
            message = (TextView) root.findViewById(R.id.tv_loader_message);
            progressBar = (ProgressBar) root.findViewById(R.id.pb_loader_progress);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

    }

    public void loading() {
        loading("加载中，请稍候");
    }

    public void loading(final CharSequence message) {
        preLoad();
        if (hasInit) {
            // Drops an earlier swap still waiting in the queue, so only the latest message is
            // applied.
            target.removeCallbacks(pending);
            pending = new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Runs later from the queue, after layout. The panel is given at least the
                    // target's height before the target becomes GONE, so the space it filled stays
                    // occupied.
                    loader.setMinimumHeight(target.getHeight());
                    target.setVisibility(View.GONE);
                    loader.setVisibility(View.VISIBLE);
                    holder.message.setText(message);
                }
            };
            target.post(pending);
        }
    }

    /**
     * 完成加载,恢复中的还原
     */
    public void recovery() {
        preLoad();
        if (hasInit) {
            // Without this removal, a loading call made just before recovery could still run
            // afterwards and hide the target again.
            target.removeCallbacks(pending);
            loader.setVisibility(View.GONE);
            target.setVisibility(View.VISIBLE);
        }
    }


}

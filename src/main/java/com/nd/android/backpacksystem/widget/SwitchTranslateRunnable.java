/*
 * Steps a switch's float bar toward a target offset by reposting itself every 10 ms. Each run
 * takes one step from the animation, until the animation reports its end. At the end the runnable
 * sets the exact target offset and applies the side's colours and bar text.
 */
package com.nd.android.backpacksystem.widget;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 开关轮动
 */

class SwitchTranslateRunnable implements Runnable {
    final SwitchView view;
    final SwitchView.FakeAnimation animation;
    final int offset;
    final SwitchView.Side side;

    SwitchTranslateRunnable(SwitchView view, SwitchView.FakeAnimation animation, int offset, SwitchView.Side side) {
        this.view = view;
        this.animation = animation;
        this.offset = offset;
        this.side = side;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void run() {
        // Integer steps can fall short of the distance, for example 265 px in 10 frames moves 26
        // px per frame and reaches 260. Assigning the stored target here snaps the bar to its
        // exact end.
        if (animation.isEnd()) {
            view.offset = offset;
            if (side == SwitchView.Side.RIGHT) {
                SwitchView.access$100(view, SwitchView.Side.RIGHT);
            } else {
                SwitchView.access$100(view, SwitchView.Side.LEFT);
            }
            view.requestLayout();
        } else {
            // getValue also advances the frame counter, so each run counts one frame toward isEnd.
            view.offset = animation.getValue() + view.offset;
            view.requestLayout();
            // The 10 ms delay matches FakeAnimation's frame length, which is its time divided by
            // 10.
            view.postDelayed(this, 10);
        }
    }
}

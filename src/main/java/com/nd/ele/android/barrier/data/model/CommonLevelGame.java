/*
 * Wraps a LevelGame with a flag saying whether it may be started and a progress condition. The
 * values are set once through a constructor and exposed read-only; the class has no JSON mapping.
 */
package com.nd.ele.android.barrier.data.model;

import com.nd.sdp.imapp.fix.Hack;

public class CommonLevelGame {
    private LevelGame levelGame;
    private boolean canStart;
    private int progressCondition;

    /**
     * The one-argument form always allows starting and leaves progressCondition at 0.
     */
    public CommonLevelGame(LevelGame levelGame) {
        this.levelGame = levelGame;
        this.canStart = true;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommonLevelGame(LevelGame levelGame, boolean canStart, int progressCondition) {
        this.levelGame = levelGame;
        this.canStart = canStart;
        this.progressCondition = progressCondition;
    }

    public LevelGame getLevelGame() {
        return levelGame;
    }

    public boolean isCanStart() {
        return canStart;
    }

    public int getProgressCondition() {
        return progressCondition;
    }
}

package com.nd.pbl.pblcomponent.base.badge;

/**
 * Told when the badge of a function changes (TabBudgeController).
 */
public interface BudgeChangeListener {
    void onBudgeChange(String badge_id);
}

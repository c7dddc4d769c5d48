package com.gensee.taskret;

/**
 * Stand-in for the Gensee live and recorded-class SDK (its rooms, players and document views;
 * served by no registry): the answer to one request.
 */
public interface OnTaskRet {
    void onTaskRet(boolean ret, int id, String desc);
}

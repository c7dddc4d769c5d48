package com.nd.schoollife.ui.square.bean;

import android.view.View;

import com.nd.schoollife.bussiness.bean.FourmUnreadInfo;

/**
 * 首页数量统计
 */
public enum MessageNumInfo {

    /**
     * Single shared holder of the square's unread message counts, so every screen reads and writes
     * the same values.
     */
    INSTANCE;
    /**
     * @ 消息数量
     */
    private long mAtMessageNum = 0;

    /**
     * 赞消息数量
     */
    private int mLikeMessageNum = 0;

    /**
     * 评论消息数量
     */
    private int mReplyMessageNum = 0;

    /**
     * 回帖数量
     */
    private int mReplyPostMessageNum = 0;

    /**
     * Holds a requested first tab, one of "notype", "reply", "mention" or "praise";
     * getFirstShowView only honours it while that tab has unread messages.
     */
    private String mFirstShowView = "notype";

    private SearchBarClickListener mListener = null;
    
    public interface SearchBarClickListener {

        /**
         * 圈子搜索点击
         * @param v view
         */
        void onSearchBarClick(View v);

        /**
         * 回调圈子消息数量变化
         * @param atMessageNum @我、评论和赞的消息总数
         */
        void refreshMsgNum(long atMessageNum);
        
        void onPullToRefresh();
    }

    public long getAtMessageNum() {
        return mAtMessageNum;
    }

    public void setAtMessageNum(long mAtMessageNum) {
        this.mAtMessageNum = mAtMessageNum;
    }

    public int getLikeMessageNum() {
        return mLikeMessageNum;
    }

    public void setLikeMessageNum(int mLikeMessageNum) {
        this.mLikeMessageNum = mLikeMessageNum;
    }

    public int getReplyMessageNum() {
        return mReplyMessageNum;
    }

    public void setReplyMessageNum(int mReplyMessageNum) {
        this.mReplyMessageNum = mReplyMessageNum;
    }

    public int getReplyPostMessageNum() {
        return mReplyPostMessageNum;
    }

    public void setReplyPostMessageNum(int replyPostMessageNum) {
        this.mReplyPostMessageNum = replyPostMessageNum;
    }

    public long getAllMessageNum(){
        // Unlike notifyNumChange, this sum includes reply-post messages; the int fields widen to
        // long, so the sum cannot overflow int.
        return mReplyMessageNum + mAtMessageNum + mLikeMessageNum + mReplyPostMessageNum;
    }

    /**
     * A null info leaves all counts unchanged. The @ count is the sum of comment, object and
     * thread mentions, so 2 + 1 + 0 gives 3.
     */
    public void setMessageCount(FourmUnreadInfo info){
        if(info != null){
            setAtMessageNum(info.getAtMeComment() + info.getAtMeObject() + info.getAtMeThread());
            setReplyPostMessageNum(info.getThreadMe());
            setLikeMessageNum(info.getPraiseMe());
            setReplyMessageNum(info.getCommentMe());
        }
    }

    /**
     * A requested tab is returned only if its count is positive; otherwise the fallback order is
     * praise, reply, mention, then "notype". A null or "notype" request always yields "notype",
     * even when there are unread messages.
     */
    public String getFirstShowView() {
        if(mFirstShowView == null){
            return "notype";
        } else {
            if(mFirstShowView.equals("notype")){
                return "notype";
            } else if(mFirstShowView.equals("reply") && mReplyMessageNum > 0){
                return "reply";
            } else if(mFirstShowView.equals("mention") && mAtMessageNum > 0){
                return "mention";
            } else if(mFirstShowView.equals("praise") &&  mLikeMessageNum > 0){
                return "praise";
            } else if(mLikeMessageNum > 0) {
                return "praise";
            } else if(mReplyMessageNum > 0) {
                return "reply";
            } else if(mAtMessageNum > 0 ) {
                return "mention";
            } else
                return "notype";
        }
    }

    public void setSerachBarListener(SearchBarClickListener l) {
        this.mListener = l;
    }

    /**
     * The total sent to the listener leaves out reply-post messages, so it can be smaller than
     * getAllMessageNum. Nothing is sent when no listener is set.
     */
    public void notifyNumChange(){
        if(mListener != null) {
            mListener.refreshMsgNum(mAtMessageNum +
                    mReplyMessageNum +
                    mLikeMessageNum);
        }
    }

    /**
     * Null is accepted here and read back as "notype".
     */
    public void setFirstShowView(String firstShowView) {
        this.mFirstShowView = firstShowView;
    }
}

/*
 * A node of a filter option tree, holding display text, value, checked and multi-mode flags,
 * optional children, and an optional component string or Intent that leads to another page. Each
 * node takes a fresh node id at construction and may later get a button id; both ids are written
 * once and keep the first value that is not NULL_ID. addChildNode links each added child to the
 * tree's top node, which getRootNode follows upward. The result text and value keep what was
 * finally applied, and reset clears them together with the checked flag.
 */
package com.nd.sdp.android.ele.common.ui.filter.data;

import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ConditionTreeNode {

    private List<ConditionTreeNode> mChilds;

    private String mText;
    private String mCmp;
    private String mValue;
    private Intent mIntent;
    private boolean isChecked;

    private boolean isMultiMode;

    /**
     * NODE_ID和BTN_ID用作结果页返回时的辨识
     */
    private int NODE_ID = -1 ;
    private int BTN_ID = -1;
    private int mDepth;

    public int getDepth() {
        return mDepth;
    }

    public void setDepth(int depth) {
        mDepth = depth;
    }

    public String getText() {
        return mText;
    }

    public ConditionTreeNode setIntent(Intent intent) {
        mIntent = intent;
        return this;
    }

    public ConditionTreeNode setCmp(String cmp) {
        mCmp = cmp;
        return this;
    }

    public String getCmp() {
        return mCmp;
    }

    public Intent getIntent() {
        return mIntent;
    }

    public ConditionTreeNode setText(String text) {
        mText = text;
        return this;
    }

    //是否配置了子选项或者第三方跳出页面
    public boolean hasChildsOrIntent() {
        // False only when there is no component string, no Intent and no child.
        return !(TextUtils.isEmpty(mCmp) && mIntent == null && getChildCount() <= 0);
    }

    public ConditionTreeNode() {
        // Because the id is set here, any later setNodeId call is ignored.
        setNodeId(FilterTreeCache.generateNodeId());
    }

    public String getValue() {
        return mValue;
    }

    public ConditionTreeNode setValue(String value) {
        mValue = value;
        return this;
    }


    public boolean isChecked() {
        return isChecked;
    }

    public ConditionTreeNode setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    public ConditionTreeNode getRootNode() {
        // Recursion means a node whose stored root was itself later attached under another node
        // still resolves to the topmost node.
        return mRootNode != null ? mRootNode.getRootNode() : this;
    }

    public ConditionTreeNode setRootNode(ConditionTreeNode rootNode) {
        mRootNode = rootNode;
        return this;
    }

    public String getResultText() {
        return mResultText;
    }

    public ConditionTreeNode setResultText(String resultText) {
        mResultText = resultText;
        return this;
    }

    public String getResultValue() {
        return mResultValue;
    }

    public ConditionTreeNode setResultValue(String resultValue) {
        mResultValue = resultValue;
        return this;
    }

    // 最终生效的文本
    private String mResultText;
    // 最终生效的值
    private String mResultValue;

    public List<ConditionTreeNode> getChildNodes() {
        return mChilds;
    }

    public int getChildCount() {
        return mChilds != null ? mChilds.size() : 0;
    }

    public void setChildNodes(List<ConditionTreeNode> childs) {
        // Existing children are cleared and the new ones re-added through addChildNode, so nulls
        // and repeated objects are skipped and each child's root is set. A null list just empties
        // the node.
        if (mChilds != null) {
            mChilds.clear();
        }

        for (int i = 0; childs != null && i < childs.size(); i++) {
            addChildNode(childs.get(i));
        }
    }

    public ConditionTreeNode addChildNode(ConditionTreeNode childNode) {
        if (mChilds == null) {
            mChilds = new ArrayList<>();
        }

        // contains compares with equals, which this class does not override, so only the same
        // object added twice is ignored.
        if (childNode != null && !mChilds.contains(childNode)) {
            childNode.setRootNode(getRootNode());
            mChilds.add(childNode);
        }

        return this;
    }

    private ConditionTreeNode mRootNode;

    public int getNodeId() {
        return NODE_ID;
    }

    public void setNodeId(int NODE_ID) {
        // Write-once: the id changes only while it is still NULL_ID, and NULL_ID itself is never
        // stored.
        if (NODE_ID != FilterTreeCache.NULL_ID && this.NODE_ID == FilterTreeCache.NULL_ID) {
            this.NODE_ID = NODE_ID;
        }
    }

    public void setBtnId(int BTN_ID) {
        if (BTN_ID != FilterTreeCache.NULL_ID && this.BTN_ID == FilterTreeCache.NULL_ID) {
            this.BTN_ID = BTN_ID;
        }
    }

    public int getBtnId() {
        return this.BTN_ID;
    }

    /**
     * 用来重置当前的所有选择状态和结果
     */
    public void reset() {
        // Children and ids are left untouched.
        setChecked(false);
        setResultText(null);
        setResultValue(null);
    }

    public boolean isMultiMode() {
        return isMultiMode;
    }

    public void setMultiMode(boolean multiMode) {
        isMultiMode = multiMode;
    }
}

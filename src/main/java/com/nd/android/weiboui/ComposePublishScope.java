/*
 * Holds the compose screen's publish scope state (circle-selector switches, the default scope, the
 * visibility type, selected users and a multi-picture layout) and turns it into the scope label
 * text. attach also loads the privilege picture config. getScopeText joins the circle title from
 * buildCircleTitle with the visibility text from buildVisibilityText, and both depend on
 * isCircleSelectorShown and isFriendPublishEnabled. detach clears the context, which
 * buildVisibilityText needs for its strings and colours.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.text.TextUtils;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.android.weiboui.bean.multipicture.LayoutBean;
import com.nd.android.weiboui.business.PrivacyManager;
import com.nd.android.weiboui.business.PrivilegePictureManger;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ComposePublishScope extends BasePresenter2 {

    private boolean forceCloseSelectCircle = false;
    private boolean inVirtualOrg = false;
    private MicroblogScope defaultScope;
    private List<Long> selectedUserIds = new ArrayList();
    private List<String> selectedUserNames = new ArrayList();
    /**
     * Visibility code read by buildVisibilityText: 0 public, 1 secret, 2 fans, 3 and 4 named-user
     * lists, and -1 for unset. Any other value is shown as public.
     */
    private int publishType;
    private LayoutBean multiPicLayoutBean;
    private Context context;


    public ComposePublishScope(Context context) {
        this.publishType = 0;
        this.multiPicLayoutBean = null;
        this.context = context;
    }

    @Override
    public void attach(Object target) {
        super.attach(target);
        PrivilegePictureManger.getPrivilegePictureConfig(false);
    }

    /**
     * A forced flag on the default scope overrides everything else. Without it, the selector also
     * needs the force-close flag and the virtual-org flag off, a circle-list URL configured, and
     * SquareMenuManager allowing it.
     */
    public boolean isCircleSelectorShown() {
        return this.isForceChangeCircleAction() || !this.forceCloseSelectCircle && !this.inVirtualOrg && !TextUtils
                .isEmpty(WeiboComponent.PROPERTY_CIRCLE_LIST_URL) &&
               SquareMenuManager.INSTANCE.shouldShowCircleListSelector();
    }

    public boolean isForceChangeCircleAction() {
        boolean isForce = false;
        if(this.defaultScope != null) {
            // The force flag is read only when the scope's extension object is a
            // MicroblogScopeExtra; with no default scope, or any other extension, it is false.
            Object obj = this.defaultScope.getExtObject();
            if(obj instanceof MicroblogScopeExtra) {
                isForce = ((MicroblogScopeExtra)obj).isForceChangeComposePageCricleShowAction();
            }
        }

        return isForce;
    }

    public boolean isFriendPublishEnabled() {
        return PrivacyManager.isFriendPublishTypeEnable();
    }

    /**
     * Example: selector shown, friend publishing on, publishType 0 and scopes A and B give "A,B",
     * a space, and the public visibility string. With the selector hidden, the result starts
     * empty.
     */
    public String getScopeText(List<MicroblogScope> scopes) {
        StringBuilder scopeText = new StringBuilder();
        if(this.isCircleSelectorShown()) {
            scopeText = this.buildCircleTitle(scopes);
        }

        if(this.isFriendPublishEnabled()) {
            scopeText = scopeText.append(this.buildVisibilityText(this.publishType, this.selectedUserNames));
        }

        return scopeText.toString();
    }

    /**
     * A scope whose extension lists change-publish scopes contributes those names, joined by
     * commas with the trailing comma dropped. Any other scope contributes its own name. Scopes are
     * separated by commas, and an empty list gives an empty title.
     */
    private StringBuilder buildCircleTitle(List<MicroblogScope> scopes) {
        StringBuilder titleBuilder = new StringBuilder();
        int size = scopes.size();

        for(int i = 0; i < size; ++i) {
            MicroblogScope scope = scopes.get(i);
            MicroblogScopeExtra extra = MicroblogScopeExtra.getScopeExtraByObject(scope.getExtObject());
            if(extra != null && extra.selectChangePublishScopes() != null &&
                    !extra.selectChangePublishScopes().isEmpty()) {
                List publishScopes = extra.selectChangePublishScopes();
                Iterator scopeIterator = publishScopes.iterator();

                while(scopeIterator.hasNext()) {
                    MicroblogScope sp = (MicroblogScope)scopeIterator.next();
                    titleBuilder.append(sp.scopeName);
                    titleBuilder.append(",");
                }

                titleBuilder.delete(titleBuilder.length() - 1, titleBuilder.length());
            } else {
                titleBuilder.append(scope.scopeName);
            }

            if(i < size - 1) {
                titleBuilder.append(",");
            }
        }

        // shorten the title to at most 4 words and mark the cut
        if(this.isFriendPublishEnabled() && WeiboViewUtils.getWordCount(titleBuilder.toString(), false)[0] > 4.0F) {
            // One character is dropped from the end on each pass, with a new builder each time,
            // until the first word-count value is no more than 4.
            for(; WeiboViewUtils.getWordCount(titleBuilder.toString(), false)[0] > 4.0F; titleBuilder = new StringBuilder(
                    titleBuilder.substring(0, titleBuilder.toString().length() - 1))) {
                ;
            }

            titleBuilder.append("...");
        }

        return titleBuilder;
    }

    public StringBuilder buildVisibilityText(int type, List<String> permitList) {
        String blank = " ";

        StringBuilder visibilityText = new StringBuilder();
        //如果显示圈子选择则将可见范围文本补齐
        if(this.isCircleSelectorShown()) {
            // The leading space separates this text from the circle title that getScopeText places
            // before it.
            visibilityText.append(blank);
        }
        //是否设置可见范围
        if(type == -1) {
            return visibilityText;
        } else {
            StringBuilder visibilityContent = new StringBuilder();
            String colorTarget;

            switch(type) {
                case 0:
                    visibilityContent.append(this.context.getString(R.string.weibo_visibility_public));
                    break;
                case 1:
                    visibilityContent.append(this.context.getString(R.string.weibo_visibility_secret));
                    break;
                case 2:
                    visibilityContent.append(this.context.getString(R.string.weibo_visibility_fans));
                    break;
                case 3:
                case 4:
                    // Names are joined with commas and the trailing comma is cut. An empty or null
                    // list leaves the content empty.
                    if(permitList != null && !permitList.isEmpty()) {
                        Iterator userIterator = permitList.iterator();
                        while(userIterator.hasNext()) {
                            String userName = (String)userIterator.next();
                            visibilityContent.append(userName);
                            visibilityContent.append(",");
                        }
                        visibilityContent = new StringBuilder(visibilityContent.toString().substring(0, visibilityContent.toString().length() - 1));
                    }
                    break;
                default:
                    visibilityContent.append(this.context.getString(R.string.weibo_visibility_public));
                    break;
            }

            // The colour is inserted as the signed decimal of the int colour from getColor, so
            // opaque colours come out negative.
            final String contentMacro = "<font color='{color}'>{content}</font>".replace("{content}", visibilityContent);
            if(type == 3) {
                colorTarget = contentMacro.replace("{color}", String.valueOf(this.context.getResources().getColor(
                        R.color.weibo_compose_permit_hint)));
                visibilityText.append(colorTarget);
            } else if(type == 4) {
                colorTarget = contentMacro.replace("{color}", String.valueOf(this.context.getResources().getColor(
                        R.color.weibo_compose_permit_forbid)));
                // For type 4, the forbid hint string comes before the coloured name list; type 3
                // gets only the coloured list.
                visibilityText.append(this.context.getString(R.string.weibo_compose_forbit_hint) + colorTarget);
            } else {
                visibilityText.append(visibilityContent);
            }

            return visibilityText;
        }
    }

    @Override
    public void detach() {
        super.detach();
        this.context = null;
    }

    public int getPublishType() {
        return this.publishType;
    }

    public void setPublishType(int mPublishType) {
        // -1 is stored as 0, so reading the type back after setting -1 gives public rather than
        // unset.
        if(mPublishType == -1) {
            this.publishType = 0;
        } else {
            this.publishType = mPublishType;
        }

    }

    public boolean isForceCloseSelectCircle() {
        return this.forceCloseSelectCircle;
    }

    public void setForceCloseSelectCircle(boolean mForceCloseSelectCircle) {
        this.forceCloseSelectCircle = mForceCloseSelectCircle;
    }

    public boolean isInVirtualOrg() {
        return this.inVirtualOrg;
    }

    public void setInVirtualOrg(boolean mIsInVirtualOrg) {
        this.inVirtualOrg = mIsInVirtualOrg;
    }

    public List<Long> getSelectedUserIds() {
        return this.selectedUserIds;
    }

    public void setSelectedUsers(List<Long> selectedPublishUsersId, List<String> selectedPublishUsersName) {
        // Both lists are replaced only when the current id list and the new name list are
        // non-null; the new id list itself isn't checked.
        if(this.selectedUserIds != null && selectedPublishUsersName != null) {
            this.selectedUserIds = selectedPublishUsersId;
            this.selectedUserNames = selectedPublishUsersName;
        }

    }

    public LayoutBean getMultiPicLayoutBean() {
        return this.multiPicLayoutBean;
    }

    public void setMultiPicLayoutBean(LayoutBean mMultiPicLayoutBean) {
        this.multiPicLayoutBean = mMultiPicLayoutBean;
    }

    public MicroblogScope getDefaultScope() {
        return this.defaultScope;
    }

    public void setDefaultScope(MicroblogScope defaultScope) {
        this.defaultScope = defaultScope;
    }
}

/*
 * Builds, copies, names and serializes MicroblogScope values for the microblog list screens. The
 * factory methods fill scopeType, scopeId and branch with fixed values and attach a matching
 * MicroblogScopeExtra subclass as the ext object. Other methods later read that ext object back to
 * decide local creation, guest support, or whether the login user's org id is needed. A static map
 * caches scope names by scopeId. Several methods read shared state from
 * SquareMenuManager.INSTANCE: the square item list, the current scope and the go-page scope.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.bean.MicroblogScopeExtra;
import com.nd.android.weiboui.bean.scope.MicroblogFollowItemScopeExtra;
import com.nd.android.weiboui.bean.scope.MicroblogHandpickItemScopeExtra;
import com.nd.android.weiboui.bean.scope.MicroblogMySchoolItemScopeExtra;
import com.nd.android.weiboui.bean.scope.MicroblogOrgWeiboItemScopeExtra;
import com.nd.android.weiboui.bean.scope.MicroblogPublicItemScopeExtra;
import com.nd.android.weiboui.bean.scope.MicroblogSelectOrgItemScopeExtra;
import com.nd.android.weiboui.business.SquareMenuManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MicroblogScopeUtils {

    /**
     * Keyed by scopeId only, so two scopes with the same id but different types overwrite each
     * other's name.
     */
    private static HashMap<String, String> scopeNameCache = new HashMap<>();

    static {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the keys that toJson writes. Missing keys fall back to type and id "0", an empty name,
     * branch 1 and not selected. The ext object is the raw value opt returns for "is_local", so
     * isLocalCreate treats the result as local only if that value is already a
     * MicroblogScopeExtra.
     */
    public static MicroblogScope fromJson(JSONObject jsonObject) {
        if (jsonObject == null) return null;
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = jsonObject.optString("scope_type","0");
        scope.scopeId = jsonObject.optString("scope_id","0");
        scope.scopeName = jsonObject.optString("scope_name","");
        scope.branch = jsonObject.optInt("branch",1);

        scope.isSelected = jsonObject.optBoolean("is_select",false);
        scope.setExtObject(jsonObject.opt("is_local"));
        return scope;
    }

    /**
     * Type "0", id "0" and branch 1 form the combination that getCurrentScope looks for.
     * addSquareScope matches on the id and type alone. scopeName stays unset here.
     */
    public static MicroblogScope createPublicScope(){
        MicroblogScope scope = new MicroblogScope();
        scope.scopeId = "0";
        scope.scopeType = "0";
        scope.branch = 1;
        scope.setExtObject(new MicroblogPublicItemScopeExtra());
        return scope;
    }

    /**
     * The org id is read from WeiboConfig when the scope is built, so later config changes don't
     * reach an existing scope.
     */
    public static MicroblogScope createVirtualOrgScope(){
        MicroblogScope scope = new MicroblogScope();
        scope.scopeType = "0";
        scope.scopeId = "0";
        scope.branch = 9;

        MicroblogScopeExtra extra = new MicroblogSelectOrgItemScopeExtra();
        extra.isVirtualOrg = true;
        extra.vorgId = WeiboConfig.getOrgId();
        scope.setExtObject(extra);
        return scope;
    }

    /**
     * 我的关注
     * @param context
     * @return
     */
    public static MicroblogScope createFollowScope(Context context) {
        // Reuses the public scope's "0"/"0" id and type. It differs from the public scope only by
        // branch, name and ext object.
        MicroblogScope followScope = createPublicScope();
        followScope.branch = 2;
        followScope.scopeName = context.getString(R.string.weibo_my_follow);
        followScope.setExtObject(new MicroblogFollowItemScopeExtra());
        return followScope;
    }

    /**
     * 默认值
     * @param context
     * @return
     */
    public static MicroblogScope createDefaultScope(Context context) {
        MicroblogScope publicScope = createPublicScope();
        publicScope.scopeName = getPublicTitle(context);
        return publicScope;
    }

    /**
     * The configured component title wins. The string resource is used only when that title is
     * empty and a context is given, so with a null context the result can be empty or null.
     */
    public static String getPublicTitle(Context context) {
        String name = WeiboComponent.PROPERTY_PUBLIC_MICROBLOG_TITLE;
        if(TextUtils.isEmpty(name) && context != null){
            name = context.getString(R.string.weibo_common_weibo);
        }
        return name;
    }

    /**
     * 热点前言
     * @param context
     * @return
     */
    public static MicroblogScope createHotScope(Context context) {
        // Sets no branch and no ext object; getLocalScopeList later gives it a plain
        // MicroblogScopeExtra. isSelectableScope rejects its "-9" type.
        MicroblogScope hotScope = new MicroblogScope();
        hotScope.scopeType = "-9";
        hotScope.scopeId = "-9";
        hotScope.scopeName = context.getString(R.string.weibo_hot_weibo);
        return hotScope;
    }

    public static MicroblogScope createNamedVirtualOrgScope(Context context){
        MicroblogScope namedScope = createVirtualOrgScope();
        namedScope.scopeName = context.getString(R.string.weibo_virtual_org);
        return namedScope;
    }
    /**
     * 精选微博
     * @param context
     * @return
     */
    public static MicroblogScope createHandpickScope(Context context) {
        MicroblogScope handpickScope = createPublicScope();
        handpickScope.branch = 13;
        handpickScope.scopeName = context.getString(R.string.weibo_handpick);
        handpickScope.setExtObject(new MicroblogHandpickItemScopeExtra());
        return handpickScope;
    }

    /**
     * 我的学校
     * @param context
     * @return
     */
    public static MicroblogScope createMySchoolScope(Context context) {
        // Branch 17 is the value that findMySchoolScope, isDefaultScope and createScopeExtra test
        // for.
        MicroblogScope mySchoolScope = new MicroblogScope();
        mySchoolScope.scopeId = "0";
        mySchoolScope.branch = 17;
        mySchoolScope.scopeName = context.getString(R.string.weibo_my_school);
        mySchoolScope.scopeType = "0";
        MicroblogMySchoolItemScopeExtra scopeExtra = new MicroblogMySchoolItemScopeExtra(context);
        mySchoolScope.setExtObject(scopeExtra);
        return mySchoolScope;
    }

    /**
     * Only type and id are set. isSelectableScope rejects the "-999" type.
     */
    public static MicroblogScope createSpecialScope(Context context) {
        MicroblogScope specialScope = new MicroblogScope();
        specialScope.scopeType = "-999";
        specialScope.scopeId = "-999";
        return specialScope;
    }


    /**
     * 获取本地创建的scope列表
     * @param context
     * @return
     */
    public static List<MicroblogScope> getLocalScopeList(Context context){
        // Builds fresh scopes on each call, in a fixed order: public (with the default name),
        // follow, hot, then the virtual org scope. The virtual org scope is added only when
        // VORGManager reports a non-empty org name. Every entry is then marked isLocalCreate. The
        // hot scope, built without an extra, receives a new plain MicroblogScopeExtra here. With
        // no org name the list has 3 entries, otherwise 4.
        List<MicroblogScope> localScopeList = new ArrayList<>();
        MicroblogScope publicScope = MicroblogScopeUtils.createDefaultScope(context);
        localScopeList.add(publicScope);
        MicroblogScope followScope = MicroblogScopeUtils.createFollowScope(context);
        localScopeList.add(followScope);
        MicroblogScope hotScope = MicroblogScopeUtils.createHotScope(context);
        localScopeList.add(hotScope);

        String name = VORGManager.getInstance().getVORGName();
        if(!TextUtils.isEmpty(name)){
            MicroblogScope namedScope = createNamedVirtualOrgScope(context);
            localScopeList.add(namedScope);
        }

        for(MicroblogScope scope:localScopeList){
            // The cast holds for every scope built above: each factory sets a MicroblogScopeExtra
            // subclass or nothing.
            MicroblogScopeExtra scopeExtra = (MicroblogScopeExtra) scope.getExtObject();
            if(scopeExtra == null){
                scopeExtra = new MicroblogScopeExtra();
                scope.setExtObject(scopeExtra);
            }
            scopeExtra.isLocalCreate = true;
        }
        return localScopeList;
    }

    /**
     * A locally created scope gets its name from a freshly built local list: the first entry whose
     * isSameBranch matches wins. Otherwise the scope's own name is returned, and that includes a
     * missing context or no match. A null scope gives an empty string.
     */
    public static String getScopeName(Context context,@Nullable MicroblogScope microblogScope){
        if(microblogScope == null) return "";
        if(context == null)return microblogScope.scopeName;
        if(isLocalCreate(microblogScope)){
            List<MicroblogScope> scopeList = getLocalScopeList(context);
            for (MicroblogScope tmp:scopeList){
                if(tmp.isSameBranch(microblogScope)){
                    return tmp.scopeName;
                }
            }
        }
        return microblogScope.scopeName;
    }

    public static boolean isLocalCreate(@Nullable MicroblogScope curScope){
        if(curScope != null
                && curScope.getExtObject()!= null
                && curScope.getExtObject() instanceof MicroblogScopeExtra){
            return ((MicroblogScopeExtra)curScope.getExtObject()).isLocalCreate;
        }
        return false;
    }

    /**
     * A later scope with the same scopeId replaces the earlier name. A null name is stored too.
     */
    public static void cacheScopeName(MicroblogScope scope) {
        if(scope != null){
            scopeNameCache.put(scope.scopeId, scope.scopeName);
        }
    }

    /**
     * Returns null for an id never cached, or after clearCache.
     */
    public static String getCachedName(String scopeId){
        return scopeNameCache.get(scopeId);
    }

    public static void cacheScopeNames(List<MicroblogScope> microblogScopes) {
        if(microblogScopes != null && !microblogScopes.isEmpty()){
            for(MicroblogScope scope:microblogScopes){
                cacheScopeName(scope);
            }
        }
    }

    public static void clearCache() {
        scopeNameCache.clear();
    }

    /**
     * Rejects the hot ("-9") and special ("-999") types, and the handpick combination of type "0",
     * id "0" and branch 13. For example, "0"/"0" with branch 13 gives false, while the same scope
     * with branch 2 gives true.
     */
    public static boolean isSelectableScope(MicroblogScope scope) {
        if(scope == null) return false;
        return !("-9".equals(scope.scopeType) || "-999".equals(scope.scopeType)) &&
                !("0".equals(scope.scopeType) && "0".equals(scope.scopeId) && scope.branch == 13);
    }

    public static boolean isBranch16Scope(MicroblogScope scope) {
        if (scope == null)  return false;
        else return scope.branch == 16;
    }

    /**
     * 添加我的学校到scopeList
     * @param context
     * @param scopeList
     * @return
     */
    public static List<MicroblogScope> addSquareScope(Context context, List<MicroblogScope> scopeList) {
        // Changes the given list in place and returns it. The my-school scope is taken from the
        // square menu list, not from scopeList. If scopeList holds a "0"/"0" scope, the last such
        // scope is moved to the end with my-school just before it. Otherwise, a default public
        // scope is appended when scopeList already holds a branch-17 scope. For example, [A, P, B]
        // with P public becomes [A, B, school, P].
        if(scopeList == null) return scopeList;
        List<MicroblogScope> mSquareScopeList = SquareMenuManager.INSTANCE.getSquareItemList();
        MicroblogScope mySchoolScope = findMySchoolScope(mSquareScopeList);
        if(mySchoolScope == null)return scopeList;//没有我的学校不添加
        if(scopeList.isEmpty()){
            scopeList.add(mySchoolScope);
            return scopeList;
        }
        MicroblogScope wantInsertScope = createPublicScope();
        MicroblogScope frontPositionScope = null;
        for(MicroblogScope scope:scopeList){
            // Matches on id and type only, so the follow and handpick scopes, which also use
            // "0"/"0", count here too.
            if(wantInsertScope.scopeId.equals(scope.scopeId) && wantInsertScope.scopeType.equals(scope.scopeType)){
                frontPositionScope = scope;
            }
        }
        if(frontPositionScope != null){
            scopeList.remove(frontPositionScope);
            scopeList.add(mySchoolScope);
            scopeList.add(frontPositionScope);
        }else{
            MicroblogScope mySchool = findMySchoolScope(scopeList);
            if(mySchool != null){//列表中没有公共权限但有我的学校时，补充默认权限
                scopeList.add(createDefaultScope(context));
            }
        }
        return scopeList;
    }

    @Nullable
    public static MicroblogScope findMySchoolScope(List<MicroblogScope> scopeList) {
        if(scopeList == null || scopeList.isEmpty()) return null;
        for(MicroblogScope temp:scopeList){
            if(temp.branch == 17){
                return temp;
            }
        }
        return null;
    }

    /**
     * Compares against a freshly built default scope via isSameBranch. Type "0" with branch 17
     * also counts as default.
     */
    public static boolean isDefaultScope(Context context, MicroblogScope curScope) {
        if(curScope == null || context == null) return false;
        MicroblogScope publicScope = MicroblogScopeUtils.createDefaultScope(context);
        // A null scopeType does not match type "0".
        return curScope.isSameBranch(publicScope) || ("0".equals(curScope.scopeType) && curScope.branch == 17);
    }

    /**
     * An empty string extra is returned as is. Only a null intent or a missing key yields
     * defaultValue.
     */
    public static String readIntentString(Intent intent,@NonNull String key,String defaultValue) {
        if(intent != null){
            String curScopeValue = intent.getStringExtra(key);
            if(curScopeValue != null){
                return curScopeValue;
            }
        }
        return defaultValue;
    }

    /**
     * Never calls setExtObject, so the copy has no ext object and isLocalCreate on it returns
     * false. Reference fields such as scopeExtend are assigned directly, not cloned.
     */
    public static MicroblogScope copyScope(MicroblogScope scope){
        if(scope == null) return null;
        MicroblogScope newScope = new MicroblogScope();
        newScope.id = scope.id;
        newScope.branch = scope.branch;
        newScope.scopeId = scope.scopeId;
        newScope.scopeType = scope.scopeType;
        newScope.isSelected = scope.isSelected;
        newScope.requestFromId = scope.requestFromId;
        newScope.scopeExtend = scope.scopeExtend;
        newScope.scopeName = scope.scopeName;
        newScope.scopeUri = scope.scopeUri;
        return newScope;
    }

    @NonNull
    public static MicroblogScope getCurrentScope(Context context) {
        List<MicroblogScope> scopes = SquareMenuManager.INSTANCE.getSquareItemList();
        if(scopes == null || scopes.isEmpty()) {
            return MicroblogScopeUtils.createDefaultScope(context);
        }else {
            for(MicroblogScope temp:scopes){
                if("0".equals(temp.scopeType)
                        && "0".equals(temp.scopeId)
                        && temp.branch == 1) {
                    return temp;
                }
            }
        }
        return MicroblogScopeUtils.createDefaultScope(context);
    }

    /**
     * Sets branch 18 with an org-weibo extra. An empty or null title falls back to the my-org
     * string resource.
     */
    public static MicroblogScope createOrgScope(@NonNull Context context, String scopeId, String scopeType, String title) {
        MicroblogScope orgWeiboScope = new MicroblogScope();
        orgWeiboScope.scopeId = scopeId;
        orgWeiboScope.scopeType = scopeType;
        orgWeiboScope.branch = 18;
        orgWeiboScope.scopeName = TextUtils.isEmpty(title) ? context.getResources().getString(R.string.weibo_my_org) : title;
        MicroblogOrgWeiboItemScopeExtra mySchoolScopeExtra = new MicroblogOrgWeiboItemScopeExtra();
        orgWeiboScope.setExtObject(mySchoolScopeExtra);
        return orgWeiboScope;
    }

    /**
     * A circle of the square menu, named by a web address (its name and address are set by the
     * menu): a scope of the circle type "1", reading the microblogs of its address.
     */
    public static MicroblogScope createCircleScope(Context context) {
        // Branch and scopeName are left unset. The plain extra leaves isLocalCreate false.
        MicroblogScope circleScope = new MicroblogScope();
        circleScope.scopeType = "1";
        circleScope.scopeId = "0";
        circleScope.setExtObject(new MicroblogScopeExtra());
        return circleScope;
    }

    /** The menu's public square: named by the configured title when the menu gives no name. */
    public static void setupPublicScope(MicroblogScope scope) {
        // Passes a null context, so the only fallback is the configured component title. The name
        // is cached under scopeId even when it is still empty.
        if (TextUtils.isEmpty(scope.scopeName)) {
            scope.scopeName = getPublicTitle(null);
        }
        cacheScopeName(scope);
    }

    /** "My org": an org scope whose id is the signed-in user's org, looked up when not given. */
    public static boolean isMyOrgScope(MicroblogScope scope) {
        // The flag tested here is the one createScopeFromParams sets when no scope_id is given.
        if (scope == null || scope.branch != 18) {
            return false;
        }
        MicroblogScopeExtra extra = MicroblogScopeExtra.getScopeExtraByObject(scope.getExtObject());
        return extra != null && extra.isNeedGetCurLoginUserOrgID();
    }

    /** The lite menu: the public square first, the rest in their order. */
    public static void arrangeMenuList(List<MicroblogScope> menuList) {
        // Moves only the first public entry to index 0 and stops; later public entries stay where
        // they are. For example, [A, P, B] becomes [P, A, B]. The list must be non-null and
        // modifiable.
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).isPublicScope()) {
                menuList.add(0, menuList.remove(i));
                return;
            }
        }
    }

    public static MicroblogScope createScopeFromUri(@NonNull Context context,@NonNull String uriString){
        return createScopeFromUri(context, uriString, false);
    }
    /**
     * Parses the query parameters with PageUri and delegates. createScopeFromParams throws
     * IllegalArgumentException when scope_type, or a required page_title, is missing.
     */
    public static MicroblogScope createScopeFromUri(@NonNull Context context, @NonNull String uriString, boolean needTitle) {
        PageUri uri = new PageUri(uriString);
        Map<String, String> params = uri.getParam();
        return createScopeFromParams(context, params, needTitle);
    }

    /**
     * Always builds an org scope with branch 18. Non-empty params must hold scope_type; null or
     * empty params give type null and id "0". page_title is required and URI-decoded only when
     * needTitle is set; otherwise the name falls back to the my-org string. An absent or empty
     * scope_id leaves id "0" and flags the extra to use the login user's org id. For example,
     * {scope_type=2} gives id "0", type "2", with the flag set.
     */
    public static MicroblogScope createScopeFromParams(Context context, Map<String, String> params, boolean needTitle) {
        String scopeId = "0";
        String scopeType = null;
        String scopeName = "";
        String id = "";
        if(params != null && !params.isEmpty()){
            scopeType = params.get("scope_type");
            if(TextUtils.isEmpty(scopeType)){
                throw new IllegalArgumentException("scopeType is not empty!!!");
            }
            id = params.get("scope_id");
            if(!TextUtils.isEmpty(id)){
                scopeId = id;
            }
            if(needTitle){
                scopeName = params.get("page_title");
                if(TextUtils.isEmpty(scopeName)){
                    throw new IllegalArgumentException("page title is not empty!!!");
                }
                scopeName = Uri.decode(scopeName);
            }
        }
        MicroblogScope scope = MicroblogScopeUtils.createOrgScope(context, scopeId, scopeType, scopeName);
        MicroblogScopeExtra scopeExtra = MicroblogScopeExtra.getScopeExtraByObject(scope.getExtObject());
        if(scopeExtra != null && TextUtils.isEmpty(id)){
            scopeExtra.setNeedGetCurLoginUserOrgID(true);//如果用户没有填写id,用户自己的组织ID
        }
        scope.scopeId = scopeId;
        scope.scopeType = scopeType;
        return scope;
    }

    /**
     * Iterates over a copy so that removing from scopes doesn't disturb the loop. Entries without
     * a MicroblogScopeExtra are kept.
     */
    public static void removeGuestUnsupported(List<MicroblogScope> scopes){
        if(scopes == null || scopes.isEmpty()){
            return;
        }
        List<MicroblogScope> cc = new ArrayList<>(scopes);
        for(MicroblogScope temp:cc){
            if(temp.getExtObject() instanceof MicroblogScopeExtra){
                MicroblogScopeExtra extra = (MicroblogScopeExtra) temp.getExtObject();
                if(!extra.isSupportGuestMode()){
                    scopes.remove(temp);
                }
            }
        }
    }

    /**
     * Fills in only when the name is empty or the ext object is missing, and only when the square
     * scope has the same id and type. In that case the ext object, branch and name are all copied
     * over.
     */
    public static void fillScopeFromSquare(MicroblogScope microblogScope){
        if(microblogScope == null) return;
        if(TextUtils.isEmpty(microblogScope.scopeName) || microblogScope.getExtObject() == null){
            // Prefers the go-page scope over the current scope. If both are null, the scope is
            // left as it was.
            MicroblogScope scope = SquareMenuManager.INSTANCE.mCurOrgWeiboGoPageScope != null ? SquareMenuManager.INSTANCE.mCurOrgWeiboGoPageScope : SquareMenuManager.INSTANCE.mCurScope;
            if(scope != null && scope.scopeId.equals(microblogScope.scopeId) && scope.scopeType.equals(microblogScope.scopeType)) {
                microblogScope.setExtObject(scope.getExtObject());
                microblogScope.branch = scope.branch;
                microblogScope.scopeName = scope.scopeName;
            }
        }
    }
    /**
     * Returns true whenever a go-page scope exists. Otherwise the result depends on the current
     * scope's extra flag, and it is false when neither scope is set.
     */
    public static boolean hasForceComposeAction(){
        MicroblogScope scope = getGoPageScope();
        if(scope != null){
            MicroblogScopeExtra scopeExtra = MicroblogScopeExtra.getScopeExtraByObject(scope.getExtObject());
            return (SquareMenuManager.INSTANCE.mCurOrgWeiboGoPageScope != null)||
                    (scopeExtra!=null && scopeExtra.isForceChangeComposePageCricleShowAction());
        }
        return false;
    }

    /**
     * Makes the same choice as the one in fillScopeFromSquare.
     */
    private static MicroblogScope getGoPageScope() {
        return SquareMenuManager.INSTANCE.mCurOrgWeiboGoPageScope != null ? SquareMenuManager.INSTANCE.mCurOrgWeiboGoPageScope : SquareMenuManager.INSTANCE.mCurScope;
    }

    /**
     * Unlike isMyOrgScope, this needs id "0" plus the flag and ignores the branch.
     */
    public static boolean needsLoginOrgId(MicroblogScope microblogScope) {
        if(microblogScope != null){
            MicroblogScopeExtra extra = MicroblogScopeExtra.getScopeExtraByObject(microblogScope.getExtObject());
            return "0".equals(microblogScope.scopeId) && extra != null && extra.isNeedGetCurLoginUserOrgID();
        }
        return false;
    }

    /**
     * Maps each branch used by the factories above to its extra class. Any other branch returns
     * null, and callers must handle that.
     */
    public static MicroblogScopeExtra createScopeExtra(Context context,int branch){
        MicroblogScopeExtra scopeExtra = null;
        switch (branch){
            case 1:
                scopeExtra = new MicroblogPublicItemScopeExtra();
                break;
            case 2:
                scopeExtra = new MicroblogFollowItemScopeExtra();
                break;
            case 13:
                scopeExtra = new MicroblogHandpickItemScopeExtra();
                break;
            case 17:
                scopeExtra = new MicroblogMySchoolItemScopeExtra(context);
                break;
            case 9:
                scopeExtra = new MicroblogSelectOrgItemScopeExtra();
                break;
            case 18:
                scopeExtra = new MicroblogOrgWeiboItemScopeExtra();
                break;
            default:
                //不支持的权限
        }
        return scopeExtra;
    }
    /**
     * Writes the keys that fromJson reads, with the ext object stored as is under "is_local".
     * Putting a null value removes that key, so a null name reads back as empty. A JSONException
     * is printed and the partly filled object is returned.
     */
    public static JSONObject toJson(MicroblogScope microblogScope){
        if(microblogScope == null) return null;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("scope_type",microblogScope.scopeType);
            jsonObject.put("scope_id",microblogScope.scopeId);
            jsonObject.put("scope_name",microblogScope.scopeName);
            jsonObject.put("branch",microblogScope.branch);
            jsonObject.put("is_select",microblogScope.isSelected);
            jsonObject.put("is_local",microblogScope.getExtObject());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}

/*
 * Holds one official account as parsed from server JSON (through the Jackson property names) and
 * stored as a row of the official_account_detail table keyed by the account id. Besides plain
 * accessors it can load its menu and its follow counts. getMenu reads the menu JSON cached in
 * menuObj or, when none is cached, asks the operator from OAComFactory for it, then writes that
 * JSON back both to this object and to the stored row. Equality and hashing depend on the account
 * id alone, so two copies with different names or menus still compare equal.
 */
package nd.sdp.android.im.contact.psp.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.Serializable;
import java.util.List;

import nd.sdp.android.im.contact.psp.core.OAComFactory;
import nd.sdp.android.im.contact.psp.core.OfficialAccountOperator;

/**
 * 公共账号对象
 *
 */
@Table(name = "official_account_detail", execAfterTableCreated = "CREATE INDEX official_account_idx on official_account_detail (_psp_id ASC);")
public class OfficialAccountDetail implements Serializable {


    public static final String COLUMN_PSP_URI = "_uri";
    public static final String COLUMN_PSP_ID = "_psp_id";
    public static final String COLUMN_PSP_NAME = "_psp_name";
    public static final String COLUMN_PSP_TYPE = "_type";
    public static final String COLUMN_PSP_CONVID = "_conv_id";
    public static final String COLUMN_PSP_SPELL = "_spell";
    public static final String COLUMN_PSP_SPELL_IDX = "_spell_idx";
    public static final String COLUMN_PSP_WEIGHT = "_weight";
    public static final String COLUMN_PSP_NOTICE = "_notice";
    public static final String COLUMN_IS_VISIBLE = "_is_visible";


    /**
     * Follow state kept only in memory; UN_INIT is the starting value of every instance until
     * setIsFollowed is called.
     */
    public enum IS_FOLLOWED {
        FOLLOWED, UN_FOLLOWED, UN_INIT;

        IS_FOLLOWED() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Values for isAuth; a freshly built object starts as UNAUTHED.
     */
    public static final int UNAUTHED = 0;
    public static final int AUTHED = 1;

    /**
     * Values expected in status and type; within this class only TYPE_ENT is compared, in
     * getFollowInfo.
     */
    public static final String STATUS_VERIFIED = "VERIFIED";
    public static final String STATUS_CANCELLED = "CANCELLED";
    public static final String STATUS_FORBIDDEN = "FORBIDDEN";
    public static final String TYPE_ENT = "ENT";    //企业号
    public static final String TYPE_SUB = "SUB";    //订阅号

    /**
     * Primary key, filled from the JSON field oa_id and never generated by the database; equals
     * and hashCode use it alone.
     */
    @JsonProperty("oa_id")
    @Id(column = COLUMN_PSP_ID)
    @NoAutoIncrement
    @NotNull
    private long pspId = 0;
    @JsonProperty("oa_name")
    @Column(column = COLUMN_PSP_NAME)
    private String pspName = "";
    @JsonProperty("type")
    @Column(column = COLUMN_PSP_TYPE)
    private String type;
    @JsonProperty("is_auth")
    @Column(column = "_is_auth")
    private int isAuth = UNAUTHED;
    @JsonProperty("auth_tips")
    @Column(column = "_auth_tips")
    private String authTips;
    @JsonProperty("description")
    @Column(column = "_description")
    private String description = "";
    @JsonProperty("reg_type")
    @Column(column = "_reg_type")
    private String regType = "";
    @JsonProperty("app_id")
    @Column(column = "_app_id")
    private String appId = "";
    @JsonProperty("conv_id")
    @Column(column = COLUMN_PSP_CONVID)
    private String convId = "";

    //公众号状态
    @JsonProperty("status")
    @Column(column = "_status")
    private String status = "";
    @JsonProperty("spell")
    @Column(column = COLUMN_PSP_SPELL)
    private String spell;    //拼音
    @JsonProperty("spell_index")
    @Column(column = COLUMN_PSP_SPELL_IDX)
    private String spellIdx;    //简拼首字母

    @JsonProperty("weight")
    @Column(column = COLUMN_PSP_WEIGHT)
    private int weight;

    @JsonProperty("notice")
    @Column(column = COLUMN_PSP_NOTICE)
    private String notice = "";

    @JsonProperty("uri")
    @Column(column = COLUMN_PSP_URI)
    private long uri;

    @JsonProperty("is_visible")
    @Column(column = COLUMN_IS_VISIBLE)
    private int isVisible;    //0 不可见  1 可见

    /** 是否已关注 */
    @JsonIgnore
    @Transient
    private IS_FOLLOWED isFollowed = IS_FOLLOWED.UN_INIT;

    /**
     * Not written to the table, and stays null until setNameFullSequencer is called.
     */
    @Transient
    private String nameFullSequencer;

    /**
     * Menu JSON cached in the row's menu_obj column. It is ignored by Jackson, so server payloads
     * never set it, and getMenu uses it to skip a network call.
     */
    @JsonIgnore
    @Column(column = "menu_obj")
    private String menuObj;

    /**
     * 构造函数
     */
    public OfficialAccountDetail() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 是否已经关注了本公众号
     *
     * @return
     */
    public IS_FOLLOWED getIsFollowed() {
        return this.isFollowed;
    }


    /**
     * 设置是否已经关注了本公众号
     *
     * @param isFollowed
     */
    public void setIsFollowed(final IS_FOLLOWED isFollowed) {
        this.isFollowed = isFollowed;
    }


    public String getNameFullSequencer() {
        return nameFullSequencer;
    }

    public void setNameFullSequencer(String nameFullSequencer) {
        this.nameFullSequencer = nameFullSequencer;
    }

    public String getMenu_obj() {
        return menuObj;
    }

    public void setMenu_obj(String menuObj) {
        this.menuObj = menuObj;
    }

    public long getUri() {
        return uri;
    }

    public void setUri(long uri) {
        this.uri = uri;
    }

    public long getPsp_id() {
        return pspId;
    }

    public void setPsp_id(long pspId) {
        this.pspId = pspId;
    }

    public String getPsp_name() {
        return pspName;
    }

    public void setPsp_name(String pspName) {
        this.pspName = pspName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIs_auth() {
        return isAuth;
    }

    public void setIs_auth(int isAuth) {
        this.isAuth = isAuth;
    }

    public String getAuth_tips() {
        return authTips;
    }

    public void setAuth_tips(String authTips) {
        this.authTips = authTips;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getReg_type() {
        return regType;
    }

    public void setReg_type(String regType) {
        this.regType = regType;
    }

    public String getApp_id() {
        return appId;
    }

    public void setApp_id(String appId) {
        this.appId = appId;
    }

    public String getConv_id() {
        return convId;
    }

    public void setConv_id(String convId) {
        this.convId = convId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSpell() {
        return spell;
    }

    public void setSpell(String spell) {
        this.spell = spell;
    }

    public String getSpell_idx() {
        return spellIdx;
    }

    public void setSpell_idx(String spellIdx) {
        this.spellIdx = spellIdx;
    }

    public int getIs_visible() {
        return isVisible;
    }

    public void setIs_visible(int isVisible) {
        this.isVisible = isVisible;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    /**
     * Returns the buttons of this account's menu. With menuObj null or empty it fetches from the
     * server, which also caches the result. Otherwise it parses the cached JSON, and if parsing
     * throws, the error is printed and null is returned. A ResourceException from the fetch is
     * passed to the caller.
     */
    public List<OfficialAccountMenu> getMenu() throws ResourceException {
        List<OfficialAccountMenu> menu = null;

        if (TextUtils.isEmpty(menuObj)) {
            menu = fetchMenu(getPsp_id()).getButtons();
        } else {
            try {
                ObjectMapper mapper = new ObjectMapper();
                menu = mapper.readValue(menuObj, ResultOfficialAccountMenu.class).getButtons();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        return menu;
    }

    /**
     * Fetches the menu through the operator for the current user and stores its JSON in
     * this.menuObj first. It then loads the stored row for this id, sets only its menu_obj and
     * saves it back, so the row's other columns keep their stored values rather than this
     * object's. Any exception while serialising, loading or saving is printed and swallowed, and
     * the fetched menu is returned anyway, so this.menuObj can be set even when the save did not
     * happen.
     */
    private ResultOfficialAccountMenu fetchMenu(long pspId) throws ResourceException {
        OfficialAccountOperator pspOperator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());

        ResultOfficialAccountMenu menu = pspOperator.getOfficialAccountMenu(pspId);
        try {
            ObjectMapper mapper = new ObjectMapper();
            menuObj = mapper.writeValueAsString(menu);
            OfficialAccountDetail pspInfo = pspOperator.dbGetOfficialAccountInfo(this.getPsp_id());

            pspInfo.setMenu_obj(menuObj);
            pspOperator.dbSaveOrUpdateOfficialAccountInfo(pspInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return menu;
    }

    public int getWeight() {
        return weight;
    }

    /**
     * Two details are equal when they are the same class and share pspId; every other field is
     * ignored, so a set or map keeps one entry per account id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OfficialAccountDetail that = (OfficialAccountDetail) o;

        if (pspId != that.pspId) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits: for pspId 4294967299 (0x100000003) the high half 1 is
        // XORed into it, giving 0x100000002, which casts to 2.
        return (int) (pspId ^ (pspId >>> 32));
    }

    /**
     * Returns follow counts from the server, or null when type equals ENT ignoring case, or when
     * the request throws ResourceException (printed, not passed on). A null type does not match
     * ENT, so it still triggers the request.
     */
    public OfficialAccountFollowInfo getFollowInfo() {
        OfficialAccountFollowInfo followInfo = null;

        if (!TYPE_ENT.equalsIgnoreCase(this.type)) {
            OfficialAccountOperator pspOperator = OAComFactory.getPspOperator(IMSDKGlobalVariable.getContext(), IMSDKGlobalVariable.getCurrentUri());
            try {
                followInfo = pspOperator.getOfficialAccountFollowInfo(this.pspId);
            } catch (ResourceException e) {
                e.printStackTrace();
            }
        }

        return followInfo;
    }

}

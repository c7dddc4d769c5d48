/*
 * Static helpers for the contact tree: screen metrics and dp conversion, toasts and keyboard
 * hiding, display names for users and organizations, an HTML main title that follows the layout
 * direction, long array and list conversion, and skin-aware icons. The language comes from the
 * client accept-language setting. That language picks the real-name key in getUsrName and the LTR
 * or RTL layout in getMainTitle.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.text.TextUtilsCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.nd.android.mycontact.OrgConfig;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CommonUtil {
	/**
	 * These match the values returned by getLayoutDirection, so results can be compared with ==
	 * LTR.
	 */
	public final static int LTR = 0;
	public final static int RTL = 1;
	public CommonUtil() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	public static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}
	public static int getScreenHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: 10 dip at density
		// 1.5 gives 15.5, cast to 15, while 11 dip gives 17.0, cast to 17.
		return (int) (dipValue * scale + 0.5f);
	}
	public static void hideSoftInput(Context context, View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	public static boolean isInLimitUser(long[] uids, User user) {
		// A null or empty uid array means no user is limited, so the result is false.
		if (uids != null && uids.length > 0) {
			for (int i = 0; i < uids.length; i++) {
				if (uids[i] == user.getUid()) {
					return true;
				}
			}
		}
		return false;
	}
	public static void showToast(Context context, String txt) {
		Toast.makeText(context, txt, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resID) {
		showToast(context, context.getString(resID));
	}
	public static String getCurrSysLanguage() {
		return ClientResourceUtils.getAppMafAcceptLanguage();
	}
	public static int getLayoutDirection() {
        // The accept-language string is used as a Locale language; the compat helper returns 0 for
        // left-to-right and 1 for right-to-left, matching LTR and RTL.
        return TextUtilsCompat.getLayoutDirectionFromLocale(new Locale(getCurrSysLanguage()));
    }
	@SuppressWarnings("deprecation")
	public static String getUsrName(User usr) {
        if (usr == null) {
            return null;
        }
        // Fallback chain: org real name (when the config asks for it), nick name, user name, org
        // user code (when visible), then the uid. A candidate that is null, blank or the text
        // "null" moves on to the next.
        String name = "";
        Map<String, Object> vmap = usr.getOrgExInfo();
        if (OrgConfig.isOrgUserNameNeedRealName()) {
            // Chinese language codes read the short real_name key and any other language reads
            // real_name_full. For example, with language en and no real_name_full entry, name
            // stays empty and the nick name is tried.
            if (getCurrSysLanguage().startsWith("zh")) {
                if ((vmap != null) && (vmap.containsKey("real_name"))) {
                    name = (String) vmap.get("real_name");
                }
            } else if ((vmap != null) && (vmap.containsKey("real_name_full"))) {
                name = (String) vmap.get("real_name_full");
            }
        }

        if ((name == null) || (name.trim().equals("")) || (name.trim().equals("null")))
            name = usr.getNickName();
        if ((name == null) || (name.trim().equals("")) || (name.trim().equals("null")))
            name = usr.getUserName();
        if (OrgConfig.isOrgCodeVisible() &&
                ((name == null) || (name.trim().equals("")) || (name.trim()
                        .equals("null")))) {
            name = getUserOrgId(usr);
        }
        if ((name == null) || (name.trim().equals("")) || (name.trim().equals("null"))) {
            // Last resort, so a non-null user never yields null: uid 1001 gives "1001".
            name = "" + usr.getUid();
        }
        return name;
    }

	@SuppressWarnings("deprecation")
    public static String getUserOrgId(User usr)
    {
      if (usr == null)
      {
        return null;
      }

      // Returns null if the user has no org extra info, like getUsrName which checks the map for null.
      Map<String, Object> vmap = usr.getOrgExInfo();

      String ret = vmap == null ? null : (String) vmap.get("org_user_code");

      return ret;
    }
	@SuppressWarnings("deprecation")
    public static String getUserNodeName(User usr)
    {
      if (usr == null)
      {
        return null;
      }

      Map<String, Object> vmap = usr.getOrgExInfo();
      String ret = vmap == null ? null : (String) vmap.get("node_name");

      return ret;
    }
	private static final String NAME_FORMATER_REAL_NICK_LTR = "%s <font color='%s'>(%s)</font>";
    private static final String NAME_FORMATER_REAL_NICK_ORGCODE_LTR = "%s <font color='%s'>(%s %s)</font>";
    private static final String NAME_FORMATER_REAL_NICK_ORGCODE_RTL = "<font color='%s'>(%s %s)</font> %s";
    private static final String NAME_FORMATER_REAL_NICK_RTL = "<font color='%s'>(%s)</font> %s";
    private static final String NAME_FORMATER_REAL_ORGCODE_RTL = "<font color='%s'>(%s)</font> %s";
    private static final String NAME_FORMATER_REAL_ORGCODE_LTR = "%s <font color='%s'>(%s)</font>";
    public static CharSequence getMainTitle(Context ctx, String real_nick, String realname,
			String orgUserCode) {
		CharSequence mainTitleTxtCont ;
		mainTitleTxtCont=real_nick;
		// Masking drops the alpha byte and %06X pads to six hex digits, so a resource color
		// 0xFF336699 becomes #336699 for the font tag.
		String color ="#" + String.format("%06X", (0xFFFFFF & ctx.getResources().getColor(R.color.org_tree_main_title2_color)));
		 // Four outcomes: code plus a distinct real name shows both in brackets; code alone shows
		 // only the code; no code but a distinct real name shows the real name; otherwise the
		 // plain real_nick string is returned without HTML.
		 if (!TextUtils.isEmpty(orgUserCode))//首先判断是否有学号
         {
			 if ((!TextUtils.isEmpty(realname))&&(!realname.equals(real_nick)))//再判断realname 或者nick name是否为空
			 {
				 if(CommonUtil.getLayoutDirection() == LTR)
				 {
				   mainTitleTxtCont = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_ORGCODE_LTR, real_nick, color, realname, orgUserCode));
				 }
				 else 
				 {
				 //RTL 切换
				   mainTitleTxtCont = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_ORGCODE_RTL, color, orgUserCode, realname, real_nick));
				 }
			 }
			 else
			 {
				 if(CommonUtil.getLayoutDirection() == LTR)
				 {
				 mainTitleTxtCont = Html.fromHtml(String.format(NAME_FORMATER_REAL_ORGCODE_LTR, real_nick, color, orgUserCode));
				 }
				 else
				 {
				 //RTL 切换
				 mainTitleTxtCont = Html.fromHtml(String.format(NAME_FORMATER_REAL_ORGCODE_RTL, color, orgUserCode, real_nick));				 
				 }
				} 
         }
         else{ //没有学号 的显示
                if ((!TextUtils.isEmpty(realname)) && (!realname.equals(real_nick)))//再判断realname 或者nick name是否为空
                {
                	if(CommonUtil.getLayoutDirection() == LTR)
				 {
                    mainTitleTxtCont = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_LTR, real_nick, color, realname));
				 }
				 else
				 {
				 //RTL 切换
				 mainTitleTxtCont = Html.fromHtml(String.format(NAME_FORMATER_REAL_NICK_RTL, color, realname, real_nick));
				 }
                }
               }
		 return 	mainTitleTxtCont;
	}
    public static String getOrgName(Organization org)
    {
      if (org == null)
      {
        return null;
      }

      // Lookup order: org_full_name in additional properties, then in org extra info, then the org
      // name, then the org id as text. A non-null organization therefore always yields a non-empty
      // string.
      String ret = MapHelper.getStringValueByKey(org.getAdditionalProperties(), "org_full_name", "");
      if (TextUtils.isEmpty(ret))
      {
        ret = MapHelper.getStringValueByKey(org.getOrgExinfo(), "org_full_name", "");
      }

      if (TextUtils.isEmpty(ret))
      {
        ret = org.getOrgName();
      }
      
      if (TextUtils.isEmpty(ret))
      {
      	ret = "" + org.getOrgId();
      }
      
      return ret;
    }
    public static Organization getOrganization(long orgid) throws DaoException {
		return VORGManager.getInstance().getOrganization(orgid);
	}
	public static List<Long> arrayToList(long[] ids) {
		List<Long> list=new ArrayList<Long>();
		if(ids!=null&&ids.length>0)
		{
			for(long id:ids){
				list.add(id);
			}
		}
		return list;
	}
	public static long[] listToArray(List<Long> list) {
		// Unlike arrayToList, which returns an empty list, a null or empty list gives null rather
		// than an empty array.
		long[] ids=null;
		if(list!=null&&list.size()>0)
		{
			ids=new  long[list.size()];
			for(int i=0,n=list.size();i<n;i++){
				long id=list.get(i);
				ids[i]=id;
			}
		}
		return ids;
	}
	 public static void setImageViewDrawable(ImageView imageView, int resID)
	  {
	    // A drawable from the skin helper takes precedence; when it returns null the plain
	    // resource id is used.
	    Drawable drawable = CommonSkinUtils.getDrawable(resID);
	    if (drawable !=null)
	    	imageView.setImageDrawable(drawable);
	    else 
	    	imageView.setImageResource(resID);
	  }
	 public static void setMenuItemDrawable(MenuItem menuItem, int resId) {
		 Drawable drawable =CommonSkinUtils.getDrawable(resId);
		  if(drawable !=null)
			  menuItem.setIcon(drawable);
		  else
			  menuItem.setIcon(resId);
	}
	public static  boolean isVOrgAvaible()
	  {
	    // Virtual organization mode counts as available only when the manager reports a non-empty
	    // name; OrgTreeSortUtil uses this to choose where sort rules come from.
	    return !TextUtils.isEmpty(VORGManager.getInstance().getVORGName());
	  }
}

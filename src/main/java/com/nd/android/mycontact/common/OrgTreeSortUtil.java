/*
 * Sorts users, org nodes and organizations for the org tree. Each sort builds its comparator from
 * a seq_strategy JSON parsed into SortInfos, read from the virtual organization when one is
 * available or else from the current user's organization. The parsed result is kept in static
 * fields for five minutes. When no rules exist for the kind being sorted, a default name
 * comparator is used: real or nick full name for users, and pinyin-converted names for nodes and
 * organizations.
 */
package com.nd.android.mycontact.common;

import android.text.TextUtils;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.mycontact.bean.SortInfos;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.core.restful.ClientResourceUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 组织树的各种排序逻辑的实现类
 */
public class OrgTreeSortUtil {
    public OrgTreeSortUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static SortInfos sSortInfos;
    private static long sLastUpdateTime;
    private static final long ONE_MIN = 60 * 1000;
    /**
     * Cache lifetime of 300,000 ms; within it getSortInfo returns the stored value without reading
     * the organization again.
     */
    private static final long UPDATE_TIME = 5 * ONE_MIN;

   private static SortInfos getSortInfo() {
        SortInfos ret = null;

        //如果距离上次数据更新不超过5分钟，则使用上次的结果
        if (System.currentTimeMillis() - sLastUpdateTime < UPDATE_TIME) {
            ret = sSortInfos;
        } else {
            sLastUpdateTime = System.currentTimeMillis();
            String orgExtra = null;

            if (CommonUtil.isVOrgAvaible()) {
                try {
                    orgExtra = MapHelper.getStringValueByKey(VORGManager.getInstance().getVOrganization().getOrgExinfo(), "seq_strategy", "");
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }  else {
                Organization org = null;

                try {
                    org = UCManager.getInstance().getCurrentUser().getUserInfo(true).getOrgNode().getOrgnization();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                if (org == null) {
                    // Without a current organization the call returns null; sSortInfos keeps its
                    // earlier value, which calls within the window will return.
                    return ret;
                }

                orgExtra = MapHelper.getStringValueByKey(org.getOrgExinfo(), "seq_strategy", "");
            }

            // An empty strategy returns null for this call and leaves sSortInfos unchanged.
            if (!TextUtils.isEmpty(orgExtra)) {
                try {
                    // A parse failure is logged and leaves the earlier sSortInfos in place, which
                    // is then returned.
                    sSortInfos = ClientResourceUtils.stringToObj(orgExtra, SortInfos.class);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

                ret = sSortInfos;
            }
        }

        return ret;
    }

    private static Comparator<User> getOrgTreeUserComparator() {
        SortInfos sortInfos = getSortInfo();

        // Configured user rules are wrapped in SortOrgTreeComparator together with a field getter
        // and the default comparator; with no rules, the default comparator is used alone.
        if ((sortInfos != null) && (sortInfos.userSortInfos != null) && !(sortInfos.userSortInfos.isEmpty())) {
            return new SortOrgTreeComparator<User>(sortInfos.userSortInfos, new UserFieldGetter(), new UserComparator());
        } else {
            return new UserComparator();
        }
    }

    private static Comparator<OrgNode> getOrgTreeOrgNodeComparator() {
        SortInfos sortInfos = getSortInfo();

        if ((sortInfos != null) && (sortInfos.nodeSortInfos != null) && !(sortInfos.nodeSortInfos.isEmpty())) {
            return new SortOrgTreeComparator<OrgNode>(sortInfos.nodeSortInfos, new OrgNodeFieldGetter(), new OrgNodeComparator());
        } else {
            return new OrgNodeComparator();
        }
    }

    private static Comparator<Organization> getOrgTreeOrgComparator() {
        SortInfos sortInfos = getSortInfo();

        // Organizations are ordered by the node rules, since nodeSortInfos is read here just as
        // for org nodes.
        if ((sortInfos != null) && (sortInfos.nodeSortInfos != null) && !(sortInfos.nodeSortInfos.isEmpty())) {
            return new SortOrgTreeComparator<Organization>(sortInfos.nodeSortInfos, new OrganizationFieldGetter(), new OrganizationComparator());
        } else {
            return new OrganizationComparator();
        }
    }

    public static void sortOrgTreeUser(List<User> users) {
        // Null or empty lists return early, so no sort info is read for them.
        if (users != null && !users.isEmpty()) {
            Collections.sort(users, getOrgTreeUserComparator());
        }
    }

    public static void sortOrgTreeOrgNode(List<OrgNode> orgNodes) {
        if (orgNodes != null && !orgNodes.isEmpty()) {
            Collections.sort(orgNodes, getOrgTreeOrgNodeComparator());
        }
    }

    public static void sortOrgTreeOrg(List<Organization> orgs) {
        if (orgs != null && !orgs.isEmpty()) {
            Collections.sort(orgs, getOrgTreeOrgComparator());
        }
    }

    private static class UserComparator implements Comparator<User> {
        private UserComparator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(User lhs, User rhs) {
            return compareUsers(lhs, rhs);
        }

        public int compareUsers(User lhs, User rhs) {
            // A null on either side compares as equal.
            if ((lhs == null) || (rhs == null)) {
                return 0;
            }

            Map<String, Object> exinfoLhs = lhs.getAdditionalProperties();
            Map<String, Object> exinfoRhs = rhs.getAdditionalProperties();
            String lstr = "";
            String rstr = "";
            // The sort key is org.real_name_full from additional properties, falling back to the
            // full nick name. If either key is still null the pair compares equal; otherwise
            // String.compareTo orders them by UTF-16 code units.
            if ((exinfoLhs != null) && (exinfoLhs.get("org.real_name_full") != null)) {
                lstr = String.valueOf(exinfoLhs.get("org.real_name_full"));
            }

            if ((exinfoRhs != null) && (exinfoRhs.get("org.real_name_full") != null)) {
                rstr = String.valueOf(exinfoRhs.get("org.real_name_full"));
            }

            if (TextUtils.isEmpty(lstr)) {
                lstr = lhs.getNickNameFull();
            }

            if (TextUtils.isEmpty(rstr)) {
                rstr = rhs.getNickNameFull();
            }

            if ((lstr == null) || (rstr == null)) {
                return 0;
            }
            

            return lstr.compareTo(rstr);
        }
    }

    private static class OrganizationComparator implements Comparator<Organization> {
        private OrganizationComparator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(Organization lhs, Organization rhs) {
            return compareOrganizations(lhs, rhs);
        }

        public int compareOrganizations(Organization lhs, Organization rhs) {
            if ((lhs == null) || (rhs == null)) {
                return 0;
            }

            String lstr = CommonUtil.getOrgName(lhs);
            String rstr = CommonUtil.getOrgName(rhs);

            if ((TextUtils.isEmpty(lstr)) || (TextUtils.isEmpty(rstr))) {
                return 0;
            }

            // Names come from CommonUtil.getOrgName, are lower-cased, then turned into toneless
            // pinyin with no separator before comparison.
            return PinyinHelper.convertToPinyinString(lstr.toLowerCase(), "", PinyinFormat.WITHOUT_TONE).compareTo(PinyinHelper.convertToPinyinString(rstr.toLowerCase(), "", PinyinFormat.WITHOUT_TONE));
        }
    }

    private static class OrgNodeComparator implements Comparator<OrgNode> {
        private OrgNodeComparator() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int compare(OrgNode lhs, OrgNode rhs) {
            return compareOrgNodes(lhs, rhs);
        }

        public int compareOrgNodes(OrgNode lhs, OrgNode rhs) {
            if ((lhs == null) || (rhs == null)) {
                return 0;
            }

            String lstr = lhs.getNodeName();
            String rstr = rhs.getNodeName();

            if ((TextUtils.isEmpty(lstr)) || (TextUtils.isEmpty(rstr))) {
                // An empty node name sorts first: empty against "A" gives 0 - 1 = -1, the reverse
                // gives 1, and two empty names give 0.
                return (TextUtils.isEmpty(lstr) ? 0 : 1) - (TextUtils.isEmpty(rstr) ? 0 : 1);
            }

            // The node full name is preferred as the key; when it is empty, toneless pinyin of the
            // lower-cased node name is used instead.
            String sortmlstr = lhs.getNodeFullName();
            String sortmrstr = rhs.getNodeFullName();
            if (TextUtils.isEmpty(sortmlstr)) {
                sortmlstr = PinyinHelper.convertToPinyinString(lstr.toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
            }
            if (TextUtils.isEmpty(sortmrstr)) {
                sortmrstr = PinyinHelper.convertToPinyinString(rstr.toLowerCase(), "", PinyinFormat.WITHOUT_TONE);
            }

            return sortmlstr.compareTo(sortmrstr);
        }
    }


}

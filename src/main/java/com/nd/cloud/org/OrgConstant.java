/*
 * Collects shared constants for the organization component, all of them static and final. It holds
 * the success code and namespace, and the string keys used to pass picker options such as enabled,
 * included, excluded or managed-only departments and people. It also holds member state codes and
 * request header names that carry the user, organization, company and person IDs. Finally it holds
 * the component page names for the entry, people and company display, enterprise pages and the
 * date, time, people and department pickers. Member state codes are not consecutive: undistributed
 * is 10. The distribution flag uses 1 for yes and 2 for no, not 0 for no.
 */
package com.nd.cloud.org;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Description : 组织架构常量.
 */
public class OrgConstant {

    /**
     * 成功Code
     */
    public static final int SUCCESS_CODE = 1;

    /**
     * 命名空间
     */
    public static final String NAME_SPACE = "com.nd.cloudoffice";

    /**
     * Key-选人时可用部门Ids
     */
    public static final String KEY_ENABLE_DEPARTMENT_IDS = "enable_department_ids";

    /**
     * Key-企业ID
     */
    public static final String KEY_COMPANY_ID = "org_company_id";

    /**
     * Key-企业信息
     */
    public static final String KEY_COMPANY = "org_company";

    /**
     * Key-是否需要显示顶层部门
     */
    public static final String KEY_DISPLAY_TOP_DEPARTMENT = "display_top_department";

    /**
     * Key-头部全公司的按钮
     */
    public static final String KEY_DISPLAY_ALL_BTN = "org_display_all";

    /**
     * Key-从选人组件启动  需要预先包含在列表中的人信息数组(ArrayList<People>)
     */
    public static final String KEY_INCLUDE_PEOPLE = "include_org_people_id";

    /**
     * Key-从选人组件启动  需要显示全部数组
     */
    public static final String KEY_INCLUDE_ALL_PEOPLE = "include_org_people_all";

    /**
     * Key-从选人组件启动  需要剔除的人信息数组
     */
    public static final String KEY_EXCLUDE_PEOPLE = "exclude_org_people_id";
    /**
     * Key-从选人组件启动  只能选择管理部门
     */
    public static final String KEY_ONLY_MGR_DEPARTMENT = "only_mgr_departments";

    /**
     * Key-外部指定人信息
     */
    public static final String KEY_PEOPLE_ID = "org_people_id";

    /**
     * Key-外部指定人信息
     */
    public static final String KEY_PEOPLE = "org_people";

    /**
     * 可查询返回人员信息字段
     */
    public static final String KEY_QUERY_PEOPLE_COLUMNS = "org_people_columns";

    /**
     * 人员状态-未提供  0
     */
    public final static int MEMBER_STATE_UNAVAILABLE = 0;

    /**
     * 人员状态-在职  1
     */
    public final static int MEMBER_STATE_WORKING = 1;

    /**
     * 人员状态-离职  2
     */
    public final static int MEMBER_STATE_TURNOVER = 2;

    /**
     * 人员状态-被拒绝  3
     */
    public final static int MEMBER_STATE_REFUSED = 3;

    /**
     * 人员状态-未分配  10
     */
    public final static int MEMBER_STATE_UNDISTRIBUTED = 10;

    /**
     * 用户信息分配状态-否  2
     */
    public final static int MEMBER_DISTRIBUTED_NO = 2;

    /**
     * 用户信息分配状态-是  1
     */
    public final static int MEMBER_DISTRIBUTED_YES = 1;


    /**
     * 请求Header: UC帐号ID
     */
    public static final String KEY_HEADER_UC_ID = "Nd-UcUid";

    /**
     * 请求Header: 组织架构ID
     */
    public static final String KEY_HEADER_ORG_ID = "Nd-CompanyOrgId";

    /**
     * 请求Header: CompanyID
     */
    public static final String KEY_HEADER_COM_ID = "Nd-CompanyId";

    /**
     * 请求Header: PersonID
     */
    public static final String KEY_HEADER_PERSON_ID = "PersonId";

    /****** Component String *************************************************/
    public final static String COMPONENT_NAME = "org";

    /**
     * 入口
     */
    public final static String COMPONENT_ENTRANCE = "entrance";

    /**
     * Page names used with COMPONENT_NAME to show a single person or company; by their names, each
     * selects its target by ID.
     */
    public final static String COMPONENT_DISPLAY_PEOPLE = "displayPeopleById";
    public final static String COMPONENT_DISPLAY_COMPANY = "displayCompanyById";

    /**
     * 企业主页
     */
    public final static String COMPONENT_ENTERPRISE_PAGE = "enterprisePage";

    /**
     * 企业设置页面
     */
    public final static String COMPONENT_MGR_ENTERPRISE_PAGE = "mgrEnterprisePage";

    /**
     * 日期选择
     */
    public final static String COMPONENT_CHOICE_DATE = "choiceDate";

    /**
     * 时间选择
     */
    public final static String COMPONENT_CHOICE_TIME = "choiceTime";

    /**
     * 日期时间选择
     */
    public final static String COMPONENT_CHOICE_DATETIME = "choiceDateTime";

    /**
     * 选人组件 ，获取其选人结果
     */
    public final static String COMPONENT_CHOICE_PEOPLE = "choicePeople";

    /**
     * 选部门组件
     */
    public final static String COMPONENT_CHOICE_DEPARTMENT = "choiceDepartment";

    /**
     * 强制同步服务端数据
     * values:[0,1]
     */
    public static final String KEY_SYNC_BEFORE_LOAD_ORGANIZATION = "sync_before_load_organization";


    /**
     * The class has no instance state, so an instance carries nothing beyond what the static
     * constants already give.
     */
    public OrgConstant() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}

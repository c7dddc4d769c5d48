/*
 * Models one department as a row of the department table, as a JSON object and as a node in an
 * adapter tree. ORMLite fills the annotated fields directly, with DepId as the key. fastjson goes
 * through the annotated accessors, which keep the wire key names and leave several properties out
 * of output. ChildItems and DepartmentMembers carry the nested tree and its people from JSON but
 * are not columns. parent is a back-link that is kept out of both the table and JSON. Equality and
 * hashing both rest on DepId.
 */
package com.nd.cloud.org.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.cloud.base.adapter.tree.TreeItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Date;
import java.util.List;

/**
 * Every DatabaseField here uses useGetSet = false, so ORMLite reads and writes the fields
 * themselves and the accessor names never have to match the column names.
 */
@DatabaseTable(tableName = "department")
public class OrgDepartment extends TreeItem implements AbstractOrg{

    @DatabaseField(columnName = "ComId", useGetSet = false)
    private long ComId; // 用户企业ID

    @DatabaseField(columnName = "DAddTime", useGetSet = false)
    private transient Date DAddTime;

    @DatabaseField(columnName = "LDepCode", useGetSet = false)
    private long LDepCode; // 部门编号ID

    @DatabaseField(columnName = "SDepName", useGetSet = false)
    private String SDepName; // 部门名称

    @DatabaseField(columnName = "LFDepCode", useGetSet = false)
    private long LFDepCode; //父部门编号ID

    @DatabaseField(columnName = "SFDepName", useGetSet = false)
    private String SFDepName; // 父部门名称

    /**
     * Primary key column and the only input to equals and hashCode, so changing it on an object
     * already held in a HashSet or HashMap leaves that object in the wrong bucket.
     */
    @DatabaseField(columnName = "DepId", useGetSet = false, id = true)
    private long DepId; // 部门ID

    @DatabaseField(columnName = "LDepLeader", useGetSet = false)
    private long LDepLeader; // 部门领导

    @DatabaseField(columnName = "LDepLeaderName", useGetSet = false)
    private String LDepLeaderName; // 部门领导名称

    @DatabaseField(columnName = "SDepLeaderPic", useGetSet = false)
    private String SDepLeaderPic; // 部门领导头像

    @DatabaseField(columnName = "SDepPhone", useGetSet = false)
    private String SDepPhone; // 部门电话

    @DatabaseField(columnName = "SPath", useGetSet = false)
    private String SPath; // 部门路径

    @DatabaseField(columnName = "LUcDepCode", useGetSet = false)
    private long LUcDepCode; //开放平台部门编号ID

    @DatabaseField(columnName = "LCompanyOrgId", useGetSet = false)
    private long LCompanyOrgId;  //开放平台组织架构ID

    /**
     * From LOrder through dLastDate the accessors are marked deserialize only, so these values are
     * taken from incoming JSON but never written back out.
     */
    @DatabaseField(columnName = "LOrder", useGetSet = false)
    private transient int LOrder; // 显示顺序

    @DatabaseField(columnName = "SSpell1", useGetSet = false)
    private transient String SSpell1; // 部门名称简拼

    @DatabaseField(columnName = "SSpell2", useGetSet = false)
    private transient String SSpell2; // 部门名称全拼

    @DatabaseField(columnName = "HasChildItem", useGetSet = false)
    private transient int HasChildItem; // 是否有子部门

    @DatabaseField(columnName = "BDel", useGetSet = false)
    private transient int BDel; // 是否被删除

    @DatabaseField(columnName = "PCount", useGetSet = false)
    private transient int PCount; // 当前部门及子部门下成员数量

    @DatabaseField(columnName = "dLastDate", useGetSet = false)
    private transient Date dLastDate; // 时间戳

    /**
     * Not columns: these are filled from the JSON keys ChildItems and DepartmentMembers through
     * their setters, and stay null until something sets them.
     */
    private List<OrgDepartment> ChildItems;

    private List<OrgPeople> DepartmentMembers;

    /**
     * Set only by the parent constructor or setParent, and excluded from JSON both ways, so
     * serializing a department never follows this link back upward.
     */
    private OrgDepartment parent;

    /**
     * Selection flag that lives only in memory: it is not a column and its accessors are excluded
     * from JSON.
     */
    private transient boolean select;

    /**
     * ORMLite needs a no-argument constructor to build rows; this one leaves parent null.
     */
    public OrgDepartment() {
        super();
        // Boolean.FALSE unboxes to false, so the print never runs; the block only keeps a
        // reference to the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Builds a child one level below parent, for example a parent at level 0 gives a child at
     * level 1. parent must be non-null because level() is called on it, and the child is not added
     * to parent's ChildItems here.
     */
    public OrgDepartment(OrgDepartment parent) {
        super(parent.level() + 1);
        this.parent = parent;
    }

    @Override
    public int getType() {
        // Type code 1 marks a real department; OrgNotAssign returns 2, OrgEmpty 3 and OrgPeople 0.
        return 1;
    }

    @JSONField(serialize = false, deserialize = false)
    public boolean isSelect() {
        return select;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setSelect(boolean select) {
        this.select = select;
    }

    @JSONField(serialize = false, deserialize = false)
    public OrgDepartment getParent() {
        return parent;
    }

    @JSONField(serialize = false, deserialize = false)
    public void setParent(OrgDepartment p) {
        parent = p;
    }

    @JSONField(name = "DepId")
    public long getDepId() {
        return DepId;
    }

    @JSONField(name = "DepId")
    public void setDepId(long depId) {
        DepId = depId;
    }

    @JSONField(name = "ComId")
    public long getComId() {
        return ComId;
    }

    @JSONField(name = "ComId")
    public void setComId(long comId) {
        ComId = comId;
    }

    /**
     * The Java accessor name drops the leading L, but JSONField keeps the wire key LDepCode, so
     * JSON keys still match the column names.
     */
    @JSONField(name = "LDepCode")
    public long getDepCode() {
        return LDepCode;
    }

    @JSONField(name = "LDepCode")
    public void setDepCode(long code) {
        LDepCode = code;
    }

    @JSONField(name = "SDepName")
    public String getDepName() {
        return SDepName;
    }

    @JSONField(name = "SDepName")
    public void setDepName(String name) {
        SDepName = name;
    }

    @JSONField(name = "LFDepCode")
    public long getFDepCode() {
        return LFDepCode;
    }

    @JSONField(name = "LFDepCode")
    public void setFDepCode(long lFDepCode) {
        LFDepCode = lFDepCode;
    }

    @JSONField(name = "SFDepName")
    public String getFDepName() {
        return SFDepName;
    }

    @JSONField(name = "SFDepName")
    public void setFDepName(String fDepName) {
        SFDepName = fDepName;
    }

    /**
     * DAddTime is read from JSON but left out of output, unlike the identity and name fields
     * above, which go both ways.
     */
    @JSONField(name = "DAddTime", serialize = false, deserialize = true)
    public Date getDAddTime() {
        return DAddTime;
    }

    @JSONField(name = "DAddTime", serialize = false, deserialize = true)
    public void setDAddTime(Date addTime) {
        DAddTime = addTime;
    }

    @JSONField(name = "LDepLeader")
    public long getLDepLeader() {
        return LDepLeader;
    }

    @JSONField(name = "LDepLeader")
    public void setLDepLeader(long LDepLeader) {
        this.LDepLeader = LDepLeader;
    }

    @JSONField(name = "LDepLeaderName")
    public String getLDepLeaderName() {
        return LDepLeaderName;
    }

    @JSONField(name = "LDepLeaderName")
    public void setLDepLeaderName(String depLeaderName) {
        LDepLeaderName = depLeaderName;
    }

    @JSONField(name = "SDepLeaderPic")
    public String getSDepLeaderPic() {
        return SDepLeaderPic;
    }

    @JSONField(name = "SDepLeaderPic")
    public void setSDepLeaderPic(String depLeaderPic) {
        SDepLeaderPic = depLeaderPic;
    }

    @JSONField(name = "SDepPhone")
    public String getSDepPhone() {
        return SDepPhone;
    }

    @JSONField(name = "SDepPhone")
    public void setSDepPhone(String SDepPhone) {
        this.SDepPhone = SDepPhone;
    }

    @JSONField(name = "SPath")
    public String getSPath() {
        return SPath;
    }

    @JSONField(name = "SPath")
    public void setSPath(String path) {
        SPath = path;
    }

    @JSONField(name = "LUcDepCode")
    public long getLUcDepCode() {
        return LUcDepCode;
    }

    @JSONField(name = "LUcDepCode")
    public void setLUcDepCode(long LUcDepCode) {
        this.LUcDepCode = LUcDepCode;
    }

    @JSONField(name = "LCompanyOrgId")
    public long getLCompanyOrgId() {
        return LCompanyOrgId;
    }

    @JSONField(name = "LCompanyOrgId")
    public void setLCompanyOrgId(long LCompanyOrgId) {
        this.LCompanyOrgId = LCompanyOrgId;
    }

    @JSONField(name = "LOrder", serialize = false, deserialize = true)
    public int getLOrder() {
        return LOrder;
    }

    @JSONField(name = "LOrder", serialize = false, deserialize = true)
    public void setLOrder(int order) {
        LOrder = order;
    }

    @JSONField(name = "SSpell1", serialize = false, deserialize = true)
    public String getSSpell1() {
        return SSpell1;
    }

    @JSONField(name = "SSpell1", serialize = false, deserialize = true)
    public void setSSpell1(String path) {
        SSpell1 = path;
    }

    @JSONField(name = "SSpell2", serialize = false, deserialize = true)
    public String getSSpell2() {
        return SSpell2;
    }

    @JSONField(name = "SSpell2", serialize = false, deserialize = true)
    public void setSSpell2(String spell2) {
        SSpell2 = spell2;
    }

    @JSONField(name = "HasChildItem", serialize = false, deserialize = true)
    public int getHasChildItem() {
        return HasChildItem;
    }

    @JSONField(name = "HasChildItem", serialize = false, deserialize = true)
    public void setHasChildItem(int childItem) {
        HasChildItem = childItem;
    }

    @JSONField(name = "BDel", serialize = false, deserialize = true)
    public int getBDel() {
        return BDel;
    }

    @JSONField(name = "BDel", serialize = false, deserialize = true)
    public void setBDel(int del) {
        this.BDel = del;
    }

    /**
     * ChildItems and DepartmentMembers are read and written, so serializing a department also
     * writes its nested subtree and member lists whenever they are set.
     */
    @JSONField(name = "ChildItems")
    public List<OrgDepartment> getChildItems() {
        return ChildItems;
    }

    @JSONField(name = "ChildItems")
    public void setChildItems(List<OrgDepartment> childItems) {
        ChildItems = childItems;
    }

    @JSONField(name = "DepartmentMembers")
    public List<OrgPeople> getDepartmentMembers() {
        return DepartmentMembers;
    }

    @JSONField(name = "DepartmentMembers")
    public void setDepartmentMembers(List<OrgPeople> departmentMembers) {
        DepartmentMembers = departmentMembers;
    }

    @JSONField(name = "PCount", serialize = false, deserialize = true)
    public int getPCount() {
        return PCount;
    }

    @JSONField(name = "PCount", serialize = false, deserialize = true)
    public void setPCount(int pCount) {
        PCount = pCount;
    }

    @JSONField(name = "dLastDate", serialize = false, deserialize = true)
    public Date getDLastDate() {
        return dLastDate;
    }

    @JSONField(name = "dLastDate", serialize = false, deserialize = true)
    public void setDLastDate(Date lastDate) {
        dLastDate = lastDate;
    }

    /**
     * Two departments are equal when their DepId matches. hashCode is derived from DepId, so equal
     * departments land in the same hash bucket. Any non-department is compared by the
     * superclass rule.
     */
    @Override
    public boolean equals(Object o) {
        // OrgEmpty and OrgNotAssign pass this instanceof test, so this side compares them by DepId
        // while they compare by identity; the result can depend on which object calls equals.
        if (o instanceof OrgDepartment) {
            OrgDepartment d = (OrgDepartment) o;
            return d.getDepId() == getDepId();
        } else {
            return super.equals(o);
        }
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into 32 bits by XORing its halves. For example, DepId 0x100000002
        // gives 1 ^ 2 = 3. OrgEmpty and OrgNotAssign inherit this hash.
        return (int) (DepId ^ (DepId >>> 32));
    }

}

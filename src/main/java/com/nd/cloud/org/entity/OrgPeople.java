/*
 * Models one person both as a row of the people table and as a JSON object, on top of the fields
 * inherited from OrgRegPeople. ORMLite fills the annotated fields directly, while fastjson works
 * through the annotated accessors, several of which only accept input. Two getters derive text on
 * demand: the birthday and join-date strings are formatted from their Date fields with the shared
 * formatters, and the first-letter getter falls back to the spelling fields. copyFrom moves
 * profile fields between instances, and equals and hashCode rest on PersonId.
 */
package com.nd.cloud.org.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * ComId, LState and LDepCode carry index = true, so ORMLite adds an index on each of those columns
 * when it creates the table.
 */
@DatabaseTable(tableName = "people")
public class OrgPeople extends OrgRegPeople {
    public static final String KEY_PEOPLE = "org_people";

    /**
     * These formatters use the device's default locale. SimpleDateFormat is not thread-safe, so
     * the getters below format under a lock on the shared instance.
     */
    public static final SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Gives month and day only, so a birthday on 1990-03-07 formats as 03-07 in the default time
     * zone.
     */
    public static final SimpleDateFormat sBirthdayFormat = new SimpleDateFormat("MM-dd", Locale.getDefault());

    /**
     * An in-memory link to a department object, kept out of the table and JSON; the LDepCode and
     * SDepName columns hold the department separately and nothing here keeps the two in step.
     */
    private transient OrgDepartment mDepartment;

    @DatabaseField(columnName = "ComId", useGetSet = false, index = true)
    private long ComId; // 用户企业ID

    @DatabaseField(columnName = "dLastDate", useGetSet = false)
    private transient Date DLastDate;

    /**
     * Primary key; equals and hashCode depend on nothing else.
     */
    @DatabaseField(columnName = "PersonId", id = true, useGetSet = false)
    private long PersonId; // 员工唯一标示ID

    @DatabaseField(columnName = "SYgSex", useGetSet = false)
    private String SYgSex; // 员工性别

    /**
     * The birthday is held twice, as a Date and as a year-less string. getSYgBirthday derives the
     * string from the Date whenever the string is null.
     */
    @DatabaseField(columnName = "DYgBirthday", useGetSet = false)
    private Date DYgBirthday; // 员工生日

    @DatabaseField(columnName = "SYgBirthday", useGetSet = false)
    private String SYgBirthday; // 员工生日,无年份

    @DatabaseField(columnName = "SSchool", useGetSet = false)
    private String SSchool; // 毕业学校

    @DatabaseField(columnName = "SMajor", useGetSet = false)
    private String SMajor; // 专业

    /**
     * The join date is also held twice; getSByDate formats this Date as yyyy-MM-dd when SByDate is
     * null.
     */
    @DatabaseField(columnName = "DByDate", useGetSet = false)
    private Date DByDate; // 加入日期  ,yyyy-MM-dd

    @DatabaseField(columnName = "SByDate", useGetSet = false)
    private String SByDate; // 加入日期  ,yyyy-MM-dd

    @DatabaseField(columnName = "SWhGrade", useGetSet = false)
    private String SWhGrade; // 文化程度

    @DatabaseField(columnName = "SDegree", useGetSet = false)
    private String SDegree; // 学位

    @DatabaseField(columnName = "SEmail", useGetSet = false)
    private String SEmail; // 个人电子邮箱

    /**
     * Stored as a column and copied by copyFrom, but its annotated accessors exclude it from JSON
     * in both directions.
     */
    @DatabaseField(columnName = "sHeadPic", useGetSet = false)
    private transient String sHeadPic; // 图像

    @DatabaseField(columnName = "LZwCode", useGetSet = false)
    private long LZwCode; //职位编码

    @DatabaseField(columnName = "SZwName", useGetSet = false)
    private String SZwName; //职位名称

    @DatabaseField(columnName = "LState", useGetSet = false, index = true)
    private int LState; // 闲忙状态

    @DatabaseField(columnName = "LUserRight", useGetSet = false)
    private int LUserRight; // 用户权限

    @DatabaseField(columnName = "LCharge", useGetSet = false)
    private String LCharge; // 分管校区

    /**
     * Starts at 1 for a newly built object; a row load or a JSON value overwrites it.
     */
    @DatabaseField(columnName = "LFlag", useGetSet = false)
    private long LFlag = 1; // 状态标识

    @DatabaseField(columnName = "SDepName", useGetSet = false)
    private String SDepName; // 部门名称

    @DatabaseField(columnName = "LDepCode", useGetSet = false, index = true)
    private long LDepCode; // 部门编号ID

    @DatabaseField(columnName = "SPersonCode", useGetSet = false)
    private String SPersonCode;

    @DatabaseField(columnName = "SFirstSpell", useGetSet = false)
    private transient String SFirstSpell; // 姓名简拼首字母

    @DatabaseField(columnName = "SSpell1", useGetSet = false)
    private transient String SSpell1; // 姓名简拼

    @DatabaseField(columnName = "SSpell2", useGetSet = false)
    private transient String SSpell2; // 姓名全拼

    @DatabaseField(columnName = "DAddTime", useGetSet = false)
    private transient Date DAddTime;

    @DatabaseField(columnName = "LOrder", useGetSet = false)
    private long LOrder; // 显示排序
    /**
     * Selection flag that lives only in memory; it is not a column and is excluded from JSON.
     */
    private transient boolean select;

    /**
     * ORMLite needs this no-argument constructor to build rows. The Boolean.FALSE block never runs
     * and only references Hack.
     */
    public OrgPeople() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(deserialize = false, serialize = false)
    public void setDepartment(OrgDepartment d) {
        mDepartment = d;
    }

    @JSONField(deserialize = false, serialize = false)
    public OrgDepartment getDepartment() {
        return mDepartment;
    }

    @JSONField(deserialize = false, serialize = false)
    public void setSelect(boolean b) {
        select = b;
    }

    @JSONField(deserialize = false, serialize = false)
    public boolean isSelect() {
        return select;
    }

    /**
     * Copies only profile fields; PersonId, ComId, department, state, rights, position code and
     * order stay as they were. Passing null fails at the first getter call.
     */
    @JSONField(deserialize = false, serialize = false)
    public void copyFrom(OrgPeople from) {
        setSPersonName(from.getSPersonName());
        setSPersonCode(from.getSPersonCode());
        setSYgMobile(from.getSYgMobile());
        setSYgSex(from.getSYgSex());
        // Values go through from's getters. A source with DYgBirthday set and SYgBirthday null
        // therefore hands over the formatted string, which this object then holds as a stored
        // value. The join date works the same way.
        setDYgBirthday(from.getDYgBirthday());
        setSYgBirthday(from.getSYgBirthday());
        setSSchool(from.getSSchool());
        setSMajor(from.getSMajor());
        setDByDate(from.getDByDate());
        setSByDate(from.getSByDate());
        setSWhGrade(from.getSWhGrade());
        setSDegree(from.getSDegree());
        setSEmail(from.getSEmail());
        setSHeadPic(from.getSHeadPic());
        setSZwName(from.getSZwName());
    }

    @Override
    @JSONField(deserialize = false, serialize = false)
    public int getType() {
        // Type code 0 marks a person; it is excluded from JSON so it never appears as a key.
        return 0;
    }

    @JSONField(name = "ComId", serialize = false, deserialize = true)
    public long getComId() {
        return ComId;
    }

    @JSONField(name = "ComId", serialize = false, deserialize = true)
    public void setComId(long comId) {
        ComId = comId;
    }

    @JSONField(name = "DLastDate", serialize = false, deserialize = true)
    public Date getDLastDate() {
        return DLastDate;
    }

    @JSONField(name = "DLastDate", serialize = false, deserialize = true)
    public void setDLastDate(Date lastDate) {
        DLastDate = lastDate;
    }

    @JSONField(name = "PersonId")
    public long getPersonId() {
        return PersonId;
    }

    @JSONField(name = "PersonId")
    public void setPersonId(long personId) {
        PersonId = personId;
    }

    @JSONField(name = "SYgSex")
    public String getSYgSex() {
        return SYgSex;
    }

    @JSONField(name = "SYgSex")
    public void setSYgSex(String SYgSex) {
        this.SYgSex = SYgSex;
    }

    @JSONField(name = "DYgBirthday")
    public Date getDYgBirthday() {
        return DYgBirthday;
    }

    @JSONField(name = "DYgBirthday")
    public void setDYgBirthday(Date DYgBirthday) {
        this.DYgBirthday = DYgBirthday;
    }

    @JSONField(name = "SYgBirthday")
    public String getSYgBirthday() {
        // Formats only when the string is null and the Date is set. The result is not stored, so
        // every call formats again. An empty stored string is returned as it is.
        if (null != DYgBirthday && SYgBirthday == null) {

            synchronized (sBirthdayFormat) {
                return sBirthdayFormat.format(DYgBirthday);
            }
        }
        return SYgBirthday;
    }

    @JSONField(name = "SYgBirthday")
    public void setSYgBirthday(String SYgBirthday) {
        this.SYgBirthday = SYgBirthday;
    }

    @JSONField(name = "SSchool")
    public String getSSchool() {
        return SSchool;
    }

    @JSONField(name = "SSchool")
    public void setSSchool(String SSchool) {
        this.SSchool = SSchool;
    }

    @JSONField(name = "SMajor")
    public String getSMajor() {
        return SMajor;
    }

    @JSONField(name = "SMajor")
    public void setSMajor(String SMajor) {
        this.SMajor = SMajor;
    }

    @JSONField(name = "DByDate")
    public Date getDByDate() {
        return DByDate;
    }

    @JSONField(name = "DByDate")
    public void setDByDate(Date DByDate) {
        this.DByDate = DByDate;
    }

    @JSONField(name = "SByDate")
    public String getSByDate() {
        // Same rule as the birthday getter. For example, DByDate on 2015-06-01 with SByDate null
        // returns "2015-06-01".
        if (SByDate == null && DByDate != null) {
            synchronized (sDateFormat) {
                return sDateFormat.format(DByDate);
            }
        }
        return SByDate;
    }

    @JSONField(name = "SByDate")
    public void setSByDate(String SByDate) {
        this.SByDate = SByDate;
    }

    @JSONField(name = "SWhGrade")
    public String getSWhGrade() {
        return SWhGrade;
    }

    @JSONField(name = "SWhGrade")
    public void setSWhGrade(String SWhGrade) {
        this.SWhGrade = SWhGrade;
    }

    @JSONField(name = "SDegree")
    public String getSDegree() {
        return SDegree;
    }

    @JSONField(name = "SDegree")
    public void setSDegree(String SDegree) {
        this.SDegree = SDegree;
    }

    @JSONField(name = "SEmail")
    public String getSEmail() {
        return SEmail;
    }

    @JSONField(name = "SEmail")
    public void setSEmail(String SEmail) {
        this.SEmail = SEmail;
    }

    /**
     * This pair excludes the head picture from JSON.
     */
    @JSONField(name = "sHeadPic", serialize = false, deserialize = false)
    public String getSHeadPic() {
        return sHeadPic;
    }

    @JSONField(name = "sHeadPic", serialize = false, deserialize = false)
    public void setSHeadPic(String sHeadPic) {
        this.sHeadPic = sHeadPic;
    }

    /**
     * A second accessor pair over the same sHeadPic field, without a JSONField annotation; both
     * pairs read and write the one value.
     */
    public String getsHeadPic() {
        return sHeadPic;
    }

    public void setsHeadPic(String sHeadPic) {
        this.sHeadPic = sHeadPic;
    }

    @JSONField(name = "LZwCode")
    public long getLZwCode() {
        return LZwCode;
    }

    @JSONField(name = "LZwCode")
    public void setLZwCode(long zwCode) {
        this.LZwCode = zwCode;
    }

    @JSONField(name = "SZwName")
    public String getSZwName() {
        return SZwName;
    }

    @JSONField(name = "SZwName")
    public void setSZwName(String zwName) {
        this.SZwName = zwName;
    }

    /**
     * LState is read from JSON and written back to it.
     */
    @JSONField(name = "LState", deserialize = true, serialize = true)
    public int getLState() {
        return LState;
    }

    @JSONField(name = "LState", deserialize = true, serialize = true)
    public void setLState(int LState) {
        this.LState = LState;
    }

    /**
     * Deserialize only: LUserRight and LCharge are accepted from JSON and left out when this
     * object is serialized.
     */
    @JSONField(name = "LUserRight", serialize = false, deserialize = true)
    public int getLUserRight() {
        return LUserRight;
    }

    @JSONField(name = "LUserRight", serialize = false, deserialize = true)
    public void setLUserRight(int userRight) {
        this.LUserRight = userRight;
    }

    @JSONField(name = "LCharge", serialize = false, deserialize = true)
    public String getLCharge() {
        return LCharge;
    }

    @JSONField(name = "LCharge", serialize = false, deserialize = true)
    public void setLCharge(String charge) {
        this.LCharge = charge;
    }

    @JSONField(name = "SDepName")
    public String getSDepName() {
        return SDepName;
    }

    @JSONField(name = "SDepName")
    public void setSDepName(String depName) {
        this.SDepName = depName;
    }

    @JSONField(name = "LDepCode")
    public long getLDepCode() {
        return LDepCode;
    }

    @JSONField(name = "LDepCode")
    public void setLDepCode(long depCode) {
        this.LDepCode = depCode;
    }

    @JSONField(name = "SPersonCode")
    public String getSPersonCode() {
        return SPersonCode;
    }

    @JSONField(name = "SPersonCode")
    public void setSPersonCode(String code) {
        SPersonCode = code;
    }

    @JSONField(name = "LFlag", serialize = false, deserialize = true)
    public long getLFlag() {
        return LFlag;
    }

    @JSONField(name = "LFlag", serialize = false, deserialize = true)
    public void setLFlag(long flag) {
        LFlag = flag;
    }

    @JSONField(name = "SFirstSpell", serialize = false, deserialize = true)
    public String getSFirstSpell() {
        // TextUtils.isEmpty treats null and "" alike. With SFirstSpell empty and SSpell1 "zs",
        // this returns "z"; if SSpell1 is empty and SSpell2 is "zhangsan", it also returns "z". If
        // all three are empty, the stored null or "" comes back. A derived letter is never stored.
        if (TextUtils.isEmpty(SFirstSpell)) {
            if (!TextUtils.isEmpty(SSpell1)) {
                return String.valueOf(SSpell1.charAt(0));
            }

            if (!TextUtils.isEmpty(SSpell2)) {
                return String.valueOf(SSpell2.charAt(0));
            }
        }
        return SFirstSpell;
    }

    @JSONField(name = "SFirstSpell", serialize = false, deserialize = true)
    public void setSFirstSpell(String firstSpel) {
        SFirstSpell = firstSpel;
    }

    @JSONField(name = "SSpell1", serialize = false, deserialize = true)
    public String getSSpell1() {
        return SSpell1;
    }

    @JSONField(name = "SSpell1", serialize = false, deserialize = true)
    public void setSSpell1(String spell1) {
        SSpell1 = spell1;
    }

    @JSONField(name = "SSpell2", serialize = false, deserialize = true)
    public String getSSpell2() {
        return SSpell2;
    }

    @JSONField(name = "SSpell2", serialize = false, deserialize = true)
    public void setSSpell2(String spell2) {
        SSpell2 = spell2;
    }

    @JSONField(name = "DAddTime", serialize = false, deserialize = true)
    public Date getDAddTime() {
        return DAddTime;
    }

    @JSONField(name = "DAddTime", serialize = false, deserialize = true)
    public void setDAddTime(Date addTime) {
        DAddTime = addTime;
    }

    /**
     * Unlike the department's int LOrder, this order is a long and goes both into and out of JSON.
     */
    @JSONField(name = "LOrder", deserialize = true, serialize = true)
    public long getLOrder() {
        return LOrder;
    }

    @JSONField(name = "LOrder", deserialize = true, serialize = true)
    public void setLOrder(long order) {
        LOrder = order;
    }

    /**
     * People are equal only when their PersonId matches, and any other type is never equal.
     * hashCode is derived from PersonId as well.
     */
    @Override
    public boolean equals(Object o) {
        // A null argument fails the instanceof test, so the method returns false.
        if (o instanceof OrgPeople) {
            OrgPeople p = (OrgPeople) o;
            return p.getPersonId() == getPersonId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        long id = getPersonId();
        // Folds the 64-bit id by XORing its halves. For example, PersonId 5 gives 5, and PersonId
        // -1 gives 0xFFFFFFFF00000000, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }
}

/*
 * Holds one person's base record as nineteen fields, eighteen strings and the int gamejifen.
 * fastjson fills and writes them through getters and setters that each carry the field's own name
 * as the JSON key. The constructor gives every string an empty value, so missing keys read back as
 * "" rather than null. No method computes anything, so any formatting of joindate, firstjoindate
 * or other values is left to callers.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class PersonBaseInfo {
    private String name;
    private String photo;
    private String code;
    private String dept;
    private String deptcode;
    private String Workdept;
    private String Workdeptcode;
    private String post;
    private String postname;
    private String postgrade;
    private String sYgsl;
    private String joindate;
    private String firstjoindate;
    private String persontype;
    private String iswork;
    private String ComPact;
    /**
     * jifen is a String while gamejifen below is an int, so the two cannot be added or compared
     * without first parsing jifen.
     */
    private String jifen;
    /**
     * This is the only primitive field, and the constructor leaves it alone. It stays 0 when the
     * JSON lacks the key, so a 0 cannot tell an absent value from a real zero.
     */
    private int gamejifen;
    private String banci;

    /**
     * All eighteen String fields are set to "", so their getters never return null for keys absent
     * from the parsed JSON. gamejifen keeps its int default of 0.
     */
    public PersonBaseInfo() {
        super();
        this.name = "";
        this.photo = "";
        this.code = "";
        this.dept = "";
        this.deptcode = "";
        this.Workdept = "";
        this.Workdeptcode = "";
        this.post = "";
        this.postname = "";
        this.postgrade = "";
        this.sYgsl = "";
        this.joindate = "";
        this.firstjoindate = "";
        this.persontype = "";
        this.iswork = "";
        this.ComPact = "";
        this.jifen = "";
        this.banci = "";
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "name")
    public String getName() {
        return name;
    }

    @JSONField(name = "name")
    public void setName(String name) {
        this.name = name;
    }

    @JSONField(name = "photo")
    public String getPhoto() {
        return photo;
    }

    @JSONField(name = "photo")
    public void setPhoto(String photo) {
        this.photo = photo;
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "dept")
    public String getDept() {
        return dept;
    }

    @JSONField(name = "dept")
    public void setDept(String dept) {
        this.dept = dept;
    }

    @JSONField(name = "deptcode")
    public String getDeptcode() {
        return deptcode;
    }

    @JSONField(name = "deptcode")
    public void setDeptcode(String deptcode) {
        this.deptcode = deptcode;
    }

    /**
     * Workdept and Workdeptcode start with a capital W, and the annotations keep that casing as
     * the JSON key. The lowercase dept and deptcode above are separate keys and fields, not other
     * spellings of these.
     */
    @JSONField(name = "Workdept")
    public String getWorkdept() {
        return Workdept;
    }

    /**
     * Assigns without this., which works only because the parameter is lowercase workdept.
     * Renaming it Workdept would make the line a self-assignment that leaves the field unchanged;
     * setComPact relies on the same spelling difference.
     */
    @JSONField(name = "Workdept")
    public void setWorkdept(String workdept) {
        Workdept = workdept;
    }

    @JSONField(name = "Workdeptcode")
    public String getWorkdeptcode() {
        return Workdeptcode;
    }

    @JSONField(name = "Workdeptcode")
    public void setWorkdeptcode(String workdeptcode) {
        Workdeptcode = workdeptcode;
    }

    @JSONField(name = "post")
    public String getPost() {
        return post;
    }

    @JSONField(name = "post")
    public void setPost(String post) {
        this.post = post;
    }

    @JSONField(name = "postname")
    public String getPostname() {
        return postname;
    }

    @JSONField(name = "postname")
    public void setPostname(String postname) {
        this.postname = postname;
    }

    @JSONField(name = "postgrade")
    public String getPostgrade() {
        return postgrade;
    }

    @JSONField(name = "postgrade")
    public void setPostgrade(String postgrade) {
        this.postgrade = postgrade;
    }

    /**
     * The sYgsl accessors keep the lowercase s after get and set. The annotation fixes the key as
     * "sYgsl" however that method name would otherwise map to a property.
     */
    @JSONField(name = "sYgsl")
    public String getsYgsl() {
        return sYgsl;
    }

    @JSONField(name = "sYgsl")
    public void setsYgsl(String sYgsl) {
        this.sYgsl = sYgsl;
    }

    @JSONField(name = "joindate")
    public String getJoindate() {
        return joindate;
    }

    @JSONField(name = "joindate")
    public void setJoindate(String joindate) {
        this.joindate = joindate;
    }

    @JSONField(name = "firstjoindate")
    public String getFirstjoindate() {
        return firstjoindate;
    }

    @JSONField(name = "firstjoindate")
    public void setFirstjoindate(String firstjoindate) {
        this.firstjoindate = firstjoindate;
    }

    @JSONField(name = "persontype")
    public String getPersontype() {
        return persontype;
    }

    @JSONField(name = "persontype")
    public void setPersontype(String persontype) {
        this.persontype = persontype;
    }

    @JSONField(name = "iswork")
    public String getIswork() {
        return iswork;
    }

    @JSONField(name = "iswork")
    public void setIswork(String iswork) {
        this.iswork = iswork;
    }

    @JSONField(name = "ComPact")
    public String getComPact() {
        return ComPact;
    }

    @JSONField(name = "ComPact")
    public void setComPact(String comPact) {
        ComPact = comPact;
    }

    @JSONField(name = "jifen")
    public String getJifen() {
        return jifen;
    }

    @JSONField(name = "jifen")
    public void setJifen(String jifen) {
        this.jifen = jifen;
    }

    @JSONField(name = "gamejifen")
    public int getGamejifen() {
        return gamejifen;
    }

    @JSONField(name = "gamejifen")
    public void setGamejifen(int gamejifen) {
        this.gamejifen = gamejifen;
    }

    @JSONField(name = "banci")
    public String getBanci() {
        return banci;
    }

    @JSONField(name = "banci")
    public void setBanci(String banci) {
        this.banci = banci;
    }

}

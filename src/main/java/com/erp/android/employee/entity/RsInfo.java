/*
 * Carries a set of personal and contact details as 25 String properties that fastjson reads from,
 * and writes to, JSON keys with the same spelling. Every field starts as an empty string, so a
 * missing key reads back as "" rather than null. Each accessor pair works on its own field only.
 * Nothing is derived, checked or shared between fields, so setters may be called in any order.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;
import com.nd.sdp.imapp.fix.Hack;

public class RsInfo {

        /**
         * A setter given null stores null, so a getter here is non-null only as long as its setter
         * has not been passed null.
         */
        private String code = "";
        private String sYGMarriage = "";
        private String sYGPregnant = "";
        private String sYGEmail = "";
        private String sYGMobile = "";
        private String sNoticeman = "";
        private String sNoticeway = "";
        private String sWorkPhone = "";
        /**
         * Kept as raw text with no date parsing or format check here, so callers must parse it
         * themselves and handle "" for a missing value.
         */
        private String dYGBirthday = "";
        private String sYGHometown = "";
        private String sSelfPage = "";
        private String sIdiograph = "";
        private String sMicroblogWeb = "";
        private String sMicroblog = "";
        private String sSpecial = "";
        /**
         * AutoCode and IsSuperior start with a capital letter, so their setters assign the field
         * directly without this. The lowercase parameter names are different identifiers and do
         * not shadow the fields.
         */
        private String AutoCode = "";
        /**
         * lPhonePublicLvl, IsSuperior and iPubliclvl are Strings as well, so a caller testing them
         * must compare text or convert it first, e.g. "1".equals(getiPubliclvl()) rather than a
         * numeric comparison.
         */
        private String lPhonePublicLvl = "";
        private String sParty = "";
        private String sNation = "";
        private String sYGSex = "";
        private String sBYschool = "";
        private String sDegree = "";
        private String sMajor = "";
        private String IsSuperior = "";
        private String iPubliclvl = "";

    /**
     * Fastjson needs this no-argument constructor to create the object. Boolean.FALSE unboxes to
     * false, so the print never runs, and the statement only adds a compile-time reference to
     * Hack.
     */
    public RsInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JSONField(name = "code")
    public String getCode() {
        return code;
    }

    @JSONField(name = "code")
    public void setCode(String code) {
        this.code = code;
    }

    @JSONField(name = "sYGMarriage")
    public String getsYGMarriage() {
        return sYGMarriage;
    }

    @JSONField(name = "sYGMarriage")
    public void setsYGMarriage(String sYGMarriage) {
        this.sYGMarriage = sYGMarriage;
    }

    @JSONField(name = "sYGPregnant")
    public String getsYGPregnant() {
        return sYGPregnant;
    }

    @JSONField(name = "sYGPregnant")
    public void setsYGPregnant(String sYGPregnant) {
        this.sYGPregnant = sYGPregnant;
    }

    @JSONField(name = "sYGEmail")
    public String getsYGEmail() {
        return sYGEmail;
    }

    @JSONField(name = "sYGEmail")
    public void setsYGEmail(String sYGEmail) {
        this.sYGEmail = sYGEmail;
    }

    @JSONField(name = "sYGMobile")
    public String getsYGMobile() {
        return sYGMobile;
    }

    @JSONField(name = "sYGMobile")
    public void setsYGMobile(String sYGMobile) {
        this.sYGMobile = sYGMobile;
    }

    @JSONField(name = "sNoticeman")
    public String getsNoticeman() {
        return sNoticeman;
    }

    @JSONField(name = "sNoticeman")
    public void setsNoticeman(String sNoticeman) {
        this.sNoticeman = sNoticeman;
    }

    @JSONField(name = "sNoticeway")
    public String getsNoticeway() {
        return sNoticeway;
    }

    @JSONField(name = "sNoticeway")
    public void setsNoticeway(String sNoticeway) {
        this.sNoticeway = sNoticeway;
    }

    @JSONField(name = "sWorkPhone")
    public String getsWorkPhone() {
        return sWorkPhone;
    }

    @JSONField(name = "sWorkPhone")
    public void setsWorkPhone(String sWorkPhone) {
        this.sWorkPhone = sWorkPhone;
    }

    /**
     * Returns the birthday text exactly as received, or "" if it was never set.
     */
    @JSONField(name = "dYGBirthday")
    public String getdYGBirthday() {
        return dYGBirthday;
    }

    @JSONField(name = "dYGBirthday")
    public void setdYGBirthday(String dYGBirthday) {
        this.dYGBirthday = dYGBirthday;
    }

    @JSONField(name = "sYGHometown")
    public String getsYGHometown() {
        return sYGHometown;
    }

    @JSONField(name = "sYGHometown")
    public void setsYGHometown(String sYGHometown) {
        this.sYGHometown = sYGHometown;
    }

    @JSONField(name = "sSelfPage")
    public String getsSelfPage() {
        return sSelfPage;
    }

    @JSONField(name = "sSelfPage")
    public void setsSelfPage(String sSelfPage) {
        this.sSelfPage = sSelfPage;
    }

    @JSONField(name = "sIdiograph")
    public String getsIdiograph() {
        return sIdiograph;
    }

    @JSONField(name = "sIdiograph")
    public void setsIdiograph(String sIdiograph) {
        this.sIdiograph = sIdiograph;
    }

    @JSONField(name = "sMicroblogWeb")
    public String getsMicroblogWeb() {
        return sMicroblogWeb;
    }

    @JSONField(name = "sMicroblogWeb")
    public void setsMicroblogWeb(String sMicroblogWeb) {
        this.sMicroblogWeb = sMicroblogWeb;
    }

    @JSONField(name = "sMicroblog")
    public String getsMicroblog() {
        return sMicroblog;
    }

    @JSONField(name = "sMicroblog")
    public void setsMicroblog(String sMicroblog) {
        this.sMicroblog = sMicroblog;
    }

    @JSONField(name = "sSpecial")
    public String getsSpecial() {
        return sSpecial;
    }

    @JSONField(name = "sSpecial")
    public void setsSpecial(String sSpecial) {
        this.sSpecial = sSpecial;
    }

    /**
     * AutoCode is a String here, whereas SportItem's AutoCode is an int, so the same key name does
     * not carry one type across these classes.
     */
    @JSONField(name = "AutoCode")
    public String getAutoCode() {
        return AutoCode;
    }

    @JSONField(name = "AutoCode")
    public void setAutoCode(String autoCode) {
        AutoCode = autoCode;
    }

    @JSONField(name = "lPhonePublicLvl")
    public String getlPhonePublicLvl() {
        return lPhonePublicLvl;
    }

    @JSONField(name = "lPhonePublicLvl")
    public void setlPhonePublicLvl(String lPhonePublicLvl) {
        this.lPhonePublicLvl = lPhonePublicLvl;
    }

    @JSONField(name = "sParty")
    public String getsParty() {
        return sParty;
    }

    @JSONField(name = "sParty")
    public void setsParty(String sParty) {
        this.sParty = sParty;
    }

    @JSONField(name = "sNation")
    public String getsNation() {
        return sNation;
    }

    @JSONField(name = "sNation")
    public void setsNation(String sNation) {
        this.sNation = sNation;
    }

    @JSONField(name = "sYGSex")
    public String getsYGSex() {
        return sYGSex;
    }

    @JSONField(name = "sYGSex")
    public void setsYGSex(String sYGSex) {
        this.sYGSex = sYGSex;
    }

    @JSONField(name = "sBYschool")
    public String getsBYschool() {
        return sBYschool;
    }

    @JSONField(name = "sBYschool")
    public void setsBYschool(String sBYschool) {
        this.sBYschool = sBYschool;
    }

    @JSONField(name = "sDegree")
    public String getsDegree() {
        return sDegree;
    }

    @JSONField(name = "sDegree")
    public void setsDegree(String sDegree) {
        this.sDegree = sDegree;
    }

    @JSONField(name = "sMajor")
    public String getsMajor() {
        return sMajor;
    }

    @JSONField(name = "sMajor")
    public void setsMajor(String sMajor) {
        this.sMajor = sMajor;
    }

    @JSONField(name = "IsSuperior")
    public String getIsSuperior() {
        return IsSuperior;
    }

    @JSONField(name = "IsSuperior")
    public void setIsSuperior(String isSuperior) {
        IsSuperior = isSuperior;
    }

    /**
     * The annotated key is spelled with lowercase "lvl", unlike lPhonePublicLvl, so the two
     * spellings must not be unified when renaming.
     */
    @JSONField(name = "iPubliclvl")
    public String getiPubliclvl() {
        return iPubliclvl;
    }

    @JSONField(name = "iPubliclvl")
    public void setiPubliclvl(String iPubliclvl) {
        this.iPubliclvl = iPubliclvl;
    }
}

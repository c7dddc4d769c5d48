/*
 * Bundles one user's enrollment voucher entry as Jackson maps it: the user's display details, the
 * voucher, its filled form and a list of setting files. Each nested part is bound from its own key
 * and is null when that key is absent.
 */
package com.nd.hy.android.enroll.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UcUserEnrollVoucherVo {

    @JsonProperty("uc_user_display_facade")
    private UcUserDisplayFacade ucUserDisplayFacade;

    @JsonProperty("user_enroll_voucher")
    private UserEnrollVoucherVo userEnrollVoucher;


    /**
     * Links to UserEnrollVoucherFormVo, whose form_item_value list holds the entered
     * EnrollFormItem values.
     */
    @JsonProperty("user_enroll_voucher_form")
    private UserEnrollVoucherFormVo userEnrollVoucherForm;


    /**
     * Null, not empty, when setting_files is missing, so callers that iterate it should check
     * first.
     */
    @JsonProperty("setting_files")
    private List<SettingFile> settingFiles;

    public UcUserDisplayFacade getUcUserDisplayFacade() {
        return ucUserDisplayFacade;
    }

    public void setUcUserDisplayFacade(UcUserDisplayFacade ucUserDisplayFacade) {
        this.ucUserDisplayFacade = ucUserDisplayFacade;
    }

    public UserEnrollVoucherVo getUserEnrollVoucher() {
        return userEnrollVoucher;
    }

    public void setUserEnrollVoucher(UserEnrollVoucherVo userEnrollVoucher) {
        this.userEnrollVoucher = userEnrollVoucher;
    }

    public UserEnrollVoucherFormVo getUserEnrollVoucherForm() {
        return userEnrollVoucherForm;
    }

    public void setUserEnrollVoucherForm(UserEnrollVoucherFormVo userEnrollVoucherForm) {
        this.userEnrollVoucherForm = userEnrollVoucherForm;
    }

    public List<SettingFile> getSettingFiles() {
        return settingFiles;
    }

    public void setSettingFiles(List<SettingFile> settingFiles) {
        this.settingFiles = settingFiles;
    }

}

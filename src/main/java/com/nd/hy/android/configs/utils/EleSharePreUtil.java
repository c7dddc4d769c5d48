package com.nd.hy.android.configs.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.hy.android.configs.data.model.UcOrganizationItem;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;

import java.io.IOException;

/**
 * Wraps the private "e-frame-module.sp" preferences file. The first Context passed in fixes the
 * file for the life of the process.
 */
public class EleSharePreUtil {
    private static final String CONFIG_NAME = "e-frame-module.sp";
    private static final String KEY_NAME_VR_LEARNING_PROJECT = "event_e_vr_learning_project";
    private static EleSharePreUtil mInstance = null;
    private static SharedPreferences mSharePreferences = null;
    private final static String KEY_ROLE_SWITCH = "key_role_switch_";

    private EleSharePreUtil(Context paramContext) {
        mSharePreferences = paramContext.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
    }

    public static EleSharePreUtil getInstatce(Context paramContext) {
        if (null == mInstance)
            mInstance = new EleSharePreUtil(paramContext);
        return mInstance;
    }

    public boolean removeCfgItem(String keyname) {
        // commit() writes synchronously and reports success, while the setValue methods use
        // apply(), which is asynchronous.
        return mSharePreferences.edit().remove(keyname).commit();
    }

    public long getLong(String keyname, long defVal) {
        return mSharePreferences.getLong(keyname, defVal);
    }

    public void setValue(String keyname, long value) {
        mSharePreferences.edit().putLong(keyname, value).apply();
    }

    public int getInt(String keyname, int defVal) {
        return mSharePreferences.getInt(keyname, defVal);
    }

    public String getString(String keyname, String defVal) {
        return mSharePreferences.getString(keyname, defVal);
    }

    public void setValue(String keyname, int value) {
        mSharePreferences.edit().putInt(keyname, value).apply();
    }

    public void setValue(String keyname, String value) {
        mSharePreferences.edit().putString(keyname, value).apply();
    }

    public boolean getBoolean(String keyname, boolean defVal) {
        return mSharePreferences.getBoolean(keyname, defVal);
    }

    public void setValue(String keyname, boolean bl) {
        mSharePreferences.edit().putBoolean(keyname, bl).apply();
    }

    public boolean isContains(String keyname) {
        return mSharePreferences.contains(keyname);
    }

    /**
     * A null project stores "", which getCurrentProject reads back as null. If serialization
     * fails, the previous value is left in place.
     */
    public void saveCurrentProject(UcOrganizationItem project) {
        if (project == null) {
            setValue(KEY_NAME_VR_LEARNING_PROJECT, "");
        } else {
            try {
                setValue(KEY_NAME_VR_LEARNING_PROJECT, new ObjectMapper().writeValueAsString(project));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when nothing is stored or when the stored JSON no longer maps onto
     * UcOrganizationItem.
     */
    public UcOrganizationItem getCurrentProject() {
        String jsonString = getString(KEY_NAME_VR_LEARNING_PROJECT, "");

        if (!TextUtils.isEmpty(jsonString)) {
            ObjectMapper mapper = new ObjectMapper();

            try {
                return mapper.readValue(jsonString, UcOrganizationItem.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * The role is kept per user under "key_role_switch_" + userId. Without a logged-in user id
     * nothing is saved, and getRole returns null.
     */
    public void saveRole(String role) {
        if (!TextUtils.isEmpty(UCManagerUtil.getUserId())) {
            setValue(KEY_ROLE_SWITCH + UCManagerUtil.getUserId(), role);
        }
    }

    public String getRole() {
        return !TextUtils.isEmpty(UCManagerUtil.getUserId()) ? getString(KEY_ROLE_SWITCH + UCManagerUtil.getUserId(), null) : null;
    }
}

/*
 * Classifies how the installed app version relates to the version recorded at the last
 * preparation. Through prepare, it resets and seeds the light component database according to that
 * class. getReinstallState reads versionCode from the private "version" preferences and compares
 * it with the package's current versionCode. When the version has changed, prepare clears the
 * component, updating and verification DAOs. It then loads the preset components from AppFactory's
 * JSON configuration into LightComponentDao and records the current version, so a later start with
 * the same version yields EQUAL and skips all of this.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentDao;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightUpdatingComponentDao;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 返回重装状态
 * 
 */
public enum ReinstallState {
    /**
     * NEWER: stored code below the installed one; OLDER: above it; EQUAL: the same; NONE: nothing
     * stored yet.
     */
    NEWER,
    OLDER,
    EQUAL,
    NONE;

    ReinstallState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * EQUAL leaves the database and preferences untouched; a SQLException from the DAOs propagates
     * to the caller, which in LightAppFactory's InitialTask is caught there.
     */
    public void prepare(Context context) throws SQLException {
    	List<LightComponent> list;
    	switch (this) {
    	case NEWER:
    	case OLDER:
    		clearDb();
    		// fall through: reload the preset components after clearing
    	case NONE:
    		list = getAssetLightComponentList(context);
        	// An empty preset list skips the insert, but the version is still written so the next
        	// start sees EQUAL.
        	if(!list.isEmpty()) {
        		LightComponentDao.getInstance().addLightComponentList(list);
        	}
        	writeVersionToPreferences(context);
        	break;
    	default:
    		break;
    	}
    }
    
    /**
     * Presets for which LightComponent.valueOf returns null are dropped; an empty preset map gives
     * an empty list.
     */
    private List<LightComponent> getAssetLightComponentList(Context context) {
        List<LightComponent> lightComponents = new ArrayList<LightComponent>();
	    Map<String, ComponentJsonBean> componentJsonMap = Json2JavaUtil.presetComponentToBeanMap(AppFactory.instance().getJsonFactory());
        Set<Map.Entry<String, ComponentJsonBean>> entrySet = componentJsonMap.entrySet();

        for (Map.Entry<String, ComponentJsonBean> entry : entrySet) {
            ComponentJsonBean value = entry.getValue();
            LightComponent lightComponent = LightComponent.valueOf(value);
            if (lightComponent != null) {
                lightComponents.add(lightComponent);
            }
        }
        return lightComponents;
    }
    
    private void compareAndReplace(List<LightComponent> her, 
    		List<LightComponent> mine) {
    	LightComponentDao dao = LightComponentDao.getInstance();
    	boolean matched = false;
    	List<LightComponent> unmatched = new ArrayList<LightComponent>();
    	for(LightComponent mi: mine) {
    		for(LightComponent he: her) {
    			if(he.getComponentId().equals(mi.getComponentId())
    					&& he.getType() == mi.getType()) {
    				matched = true;
    				if(he.getLocation() == LightComponent.Location.ASSET 
    						|| he.getCreateTime() < mi.getCreateTime()) {
    					dao.update(mi);
    				}
    				break;
    			}
    		}
    		if(!matched) {
    			unmatched.add(mi);
    		}
    		matched = false;
    	}

        try {
            dao.insert(unmatched, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Calls clear on the component, updating-component and verification DAOs before the presets
     * are reloaded.
     */
    private void clearDb() {
    	LightComponentDao.getInstance().clear();
    	LightUpdatingComponentDao.getInstance().clear();
    	LightComponentVerificationDao.getInstance().clear();
    }
    
    /**
     * If the package lookup fails, nothing is written and the stored value is left as it was, so
     * the same state is computed again next time.
     */
    private void writeVersionToPreferences(Context context) {
    	SharedPreferences sp = context.getSharedPreferences("version",
    			Context.MODE_PRIVATE);
    	int version = 0;
    	try {
			version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 
							PackageManager.GET_CONFIGURATIONS).versionCode;
	    	// commit, unlike apply, writes to storage before returning.
	    	sp.edit().putInt("versionCode", version).commit();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    }
    
    public static ReinstallState getReinstallState(Context context) {
    	SharedPreferences sp = context.getSharedPreferences("version",
    			Context.MODE_PRIVATE);
    	// Defaults to 0 when the key is absent, so 0 means preparation has never recorded a
    	// version.
    	int oldVersion = sp.getInt("versionCode", 0);
    	int version = 0;
		try {
			version = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 
							PackageManager.GET_CONFIGURATIONS).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// On failure the installed version stays 0, so any stored non-zero value is classified
			// as OLDER.
			e.printStackTrace();
		}
    	// Examples: stored 0 gives NONE whatever is installed; stored 12 with 13 installed gives
    	// NEWER; stored 13 with 12 gives OLDER; 13 and 13 give EQUAL.
    	if(oldVersion == 0) {
        	return NONE;
    	} else if(oldVersion > version) {
        	return OLDER;
        } else if(oldVersion < version) {
        	return NEWER;
        } else {
        	return EQUAL;
        }
    }
}

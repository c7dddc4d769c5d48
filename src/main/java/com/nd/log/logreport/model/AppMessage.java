/*
 * Describes the app behind a log report through string fields for name, version, version code,
 * client id and package name. It extends the ActiveAndroid Model so it can be stored. Jackson
 * annotations map each public field to a short JSON key.
 */
package com.nd.log.logreport.model;

import com.activeandroid.Model;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class AppMessage extends Model implements Serializable{
	/**
	 * The JSON keys are n, v, vc, c and p rather than the field names, so renaming a key changes
	 * the serialized format.
	 */
	@JsonProperty("n")
	public String appName;	//app名
    @JsonProperty("v")
	public String version;	//app版本号
    @JsonProperty("vc")
	public String versionCode; //app版本码
    @JsonProperty("c")
	public String clientId;//clientId
    @JsonProperty("p")
	public String packageName;//应用包名
	/**
	 * Jackson uses this no-argument constructor when it builds an instance from JSON.
	 */
	public AppMessage() {
		super();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		}
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getAppName() {
		return appName;
	}

	public String getVersion() {
		return version;
	}

	public String getVersionCode() {
		return versionCode;
	}
	public String getClientId() {
		return clientId;
	}
	public String getPackageName() {
		return packageName;
	}
}

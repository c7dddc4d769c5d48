/*
 * Holds one role with five JSON-bound fields. The JSON names are declared on the private fields,
 * while every getter and setter is marked @JsonIgnore, so the accessors serve Java callers with
 * camelCase names. NON_NULL leaves null string fields out of the output; the int and long fields
 * are primitives and are always written.
 */
package com.nd.smartcan.accountclient.core;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * 角色
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@Deprecated
public final class Role implements Serializable {
	
	/**
	 * Fixed serialization id; changing it breaks reading of previously serialized roles.
	 */
	private static final long serialVersionUID = 790284507219749162L;

	/**
	 * 附加的认证信息
	 */
	@JsonProperty("auth_extra")
	private int authExtra;
	
	/**
	 * 异构系统ID
	 */
	@JsonProperty("realm")
	private String realm;
	
	/**
	 * 角色备注
	 */
	@JsonProperty("remarks")
	private String remarks;
	
	/**
	 * 角色ID
	 */
	@JsonProperty("role_id")
	private long role_id;
	
	/**
	 * 角色名
	 */
	@JsonProperty("role_name")
	private String role_name;

	/**
	 * Public no-argument constructor; Jackson needs it to create the object before filling the
	 * fields.
	 */
	public Role() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * 附加的认证信息
	 * 
	 * @return 附加的认证信息
	 */
	@JsonIgnore
	public int getAuthExtra() {
		return authExtra;
	}

	/**
	 * 异构系统ID
	 * 
	 * @return Realm
	 */
	@JsonIgnore
	public String getRealm() {
		return realm;
	}

	/**
	 * 角色备注
	 * 
	 * @return 角色备注
	 */
	@JsonIgnore
	public String getRemarks() {
		return remarks;
	}

	/**
	 * 角色ID
	 * 
	 * @return 角色ID
	 */
	@JsonIgnore
	public long getRoleId() {
		// The field name keeps the underscore from the JSON key, but the accessor is camelCase.
		return role_id;
	}

	/**
	 * 角色名
	 * 
	 * @return 角色名
	 */
	@JsonIgnore
	public String getRoleName() {
		return role_name;
	}

	/**
	 * @param authExtra
	 *            附加的认证信息
	 **/
	@JsonIgnore
	public void setAuthExtra(int authExtra) {
		// Has no effect on JSON output apart from the value the field later holds.
		this.authExtra = authExtra;
	}

	/**
	 * @param realm
	 *            异构系统ID
	 */
	@JsonIgnore
	public void setRealm(String realm) {
		this.realm = realm;
	}

	/**
	 * @param remarks
	 *            备注
	 */
	@JsonIgnore
	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * @param role_id
	 *            角色ID
	 */
	@JsonIgnore
	public void setRoleId(long role_id) {
		this.role_id = role_id;
	}

	/**
	 * @param role_name
	 *            角色名
	 */
	@JsonIgnore
	public void setRoleName(String role_name) {
		this.role_name = role_name;
	}
	
}

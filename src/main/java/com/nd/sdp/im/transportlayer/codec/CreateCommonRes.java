/*
 * Builds protobuf Uri messages that address a user or a conversation under a service type (sync,
 * disp or cr). Each Uri carries the service type, a numeric resource type (2 for user, 4 for
 * conversation) and the serialized user or conversation resource as its data. ParseCommonRes reads
 * that data back.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 生成Uri的方法
 * 
 */
public class CreateCommonRes {
	/**
	 * 同步消息
	 */
	public static final String SERVICE_TYPE_SYNC = "sync";
	/**
	 * 分发消息
	 */
	public static final String SERVICE_TYPE_DISP = "disp";
	/**创造消息*/
	public static final String SERVICE_TYPE_CR = "cr";

	public CreateCommonRes() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 自己的uri
	 * 
	 * @param userId
	 *            用户的id
	 * @return Uri
	 */
	public static Uri createUriResourceUser(String userId) {
		return buildUri(userId, SERVICE_TYPE_SYNC);
	}

	
	/**
	 * 创造资源，自己的uri
	 * 
	 * @param userId
	 *            用户的id
	 * @return Uri
	 */
	public static Uri createCrUriResourceUser(String userId) {
		return buildUri(userId, SERVICE_TYPE_CR);
	}
	


	private static Uri buildUri(String userId, String serviceType) {

		// The id goes into the user resource's uid field. The resource is then serialized to bytes
		// and embedded as the Uri's resource data.
		UriResourceUser uriResource = UriResourceUser.newBuilder().setUid(userId).build();
		Uri.Builder urBuilder = Uri.newBuilder();
		// 资源类型2：用户
		return urBuilder.setServiceType(serviceType).setResourceType(2).setResourceData(uriResource.toByteString()).build();
	}

	/**
	 * 同步某个会话
	 * 
	 * @param userId
	 * @return
	 */
	public static Uri createSyncUriResourceConversation(String userId) {

		// Builds the same shape as buildConversationUri with the service type fixed to sync; the
		// given id is stored as the conversation id.
		UriResourceConversation uriResource = UriResourceConversation.newBuilder().setConvid(userId).build();
		Uri.Builder urBuilder = Uri.newBuilder();
		// 资源类型4：会话
		return urBuilder.setServiceType(SERVICE_TYPE_SYNC).setResourceType(4)
				.setResourceData(uriResource.toByteString()).build();
	}
	
	/**
	 * 给群发消息
	 * @param userId
	 * @return
	 */
	public static Uri createDispUriResourceConversation(String userId) {

		return buildConversationUri(userId, SERVICE_TYPE_DISP);
	}

	/**
	 * 创造资源，会话的uri
	 * 
	 * @param userId
	 * @return
	 */
	public static Uri createCrUriResourceConversation(String userId) {

		return buildConversationUri(userId, SERVICE_TYPE_CR);
	}
	private static Uri buildConversationUri(String userId, String serviceType) {
		// Resource type 4 tells ParseCommonRes to read the data back as a conversation resource
		// and return its convid.
		UriResourceConversation uriResource = UriResourceConversation.newBuilder().setConvid(userId).build();
		Uri.Builder urBuilder = Uri.newBuilder();
		// 资源类型4：会话
		return urBuilder.setServiceType(serviceType).setResourceType(4)
				.setResourceData(uriResource.toByteString()).build();
	}
}

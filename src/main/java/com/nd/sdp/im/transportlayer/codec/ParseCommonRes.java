/*
 * Reads the main id back out of a protobuf Uri built by CreateCommonRes; the Uri's resource type
 * decides how its embedded data is parsed.
 */
package com.nd.sdp.im.transportlayer.codec;

import com.google.protobuf.InvalidProtocolBufferException;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceConversation;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceUser;
import com.nd.sdp.im.protobuf.rpc.Common.UriResourceUserPoint;
import com.nd.sdp.im.protobuf.rpc.Package.Uri;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 解析Uri资源的方法
 * 
 */
public class ParseCommonRes {

	public ParseCommonRes() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 解析Uri并得到其中的主地址
	 * 
	 * @param uri
	 * @return
	 * @throws InvalidProtocolBufferException
	 */
	public static String parseResourceUserPointUri(Uri uri) throws InvalidProtocolBufferException {
		// Stays empty when the Uri has no resource type, or a type other than 1, 2 or 4.
		String host = "";
		if (uri.hasResourceType()) {
			switch (uri.getResourceType()) {
			case 1: { // 用户端点
				// Types 1 and 2 yield the uid and type 4 yields the conversation id. Data that
				// does not parse as the indicated type throws InvalidProtocolBufferException to
				// the caller.
				UriResourceUserPoint resourcePoint = UriResourceUserPoint.parseFrom(uri.getResourceData());
				host = resourcePoint.getUid();
				break;
			}
			case 2: { // 用户
				UriResourceUser resourcePoint = UriResourceUser.parseFrom(uri.getResourceData());
				host = resourcePoint.getUid();
				break;
			}
			case 4: { // 会话
				UriResourceConversation resourcePoint = UriResourceConversation.parseFrom(uri.getResourceData());
				host = resourcePoint.getConvid();
				break;
			}
			}
		}

		return host;
	}
}

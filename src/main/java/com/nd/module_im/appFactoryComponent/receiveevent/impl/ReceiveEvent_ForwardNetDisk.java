/*
 * Handles the "net_disk_forward" event. It copies md5, file_name, file_size and local_file from
 * the event map into a MessageFileInfo, builds a file message keyed by md5, and opens the contact
 * picker to forward it. Null is always returned, and any exception is printed and swallowed, so
 * bad input simply opens nothing.
 */
package com.nd.module_im.appFactoryComponent.receiveevent.impl;

import android.content.Context;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.io.File;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.MessageFileInfo;

/**
 * 选择网盘中的文件转发的接口事件
 */
public class ReceiveEvent_ForwardNetDisk extends ReceiveEvent_Base {
	private static final String EVENT_FORWARD_FROM_NET_DISK = "net_disk_forward";
	private static final String DISPOSE_FORWARD_FROM_NET_DISK = "forwardFileMessageFromNetDisk";

	public ReceiveEvent_ForwardNetDisk() {
		super(EVENT_FORWARD_FROM_NET_DISK, DISPOSE_FORWARD_FROM_NET_DISK, true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	private MapScriptable forwardFileMessageFromNetDisk(Context context, MapScriptable dataArgs) {
		if (dataArgs != null && !dataArgs.isEmpty()) {
			try {
				MessageFileInfo msgFileInfo = new MessageFileInfo();
				msgFileInfo.md5 = (String) dataArgs.get("md5");
				msgFileInfo.name = (String) dataArgs.get("file_name");
				// A cast from Object to long needs a Long value. An Integer or an absent value
				// throws here, the catch swallows it, and no picker opens.
				msgFileInfo.size = (long) dataArgs.get("file_size");
				File localFile = (File) dataArgs.get("local_file");
				// Without a local file the path is set to an empty string, so the message relies
				// on md5, name and size to identify the file.
				msgFileInfo.path = (localFile == null ? "" : localFile.getAbsolutePath());
				ISDPMessage message = MessageFactory.createFileMessageByMd5(msgFileInfo).create();
				SelectContactManager.startSelectContactActivityByForward(context, message);
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return null;
	}
	
	@Override
	public MapScriptable onRecieveEvent(Context context, MapScriptable dataArgs) {
		return forwardFileMessageFromNetDisk(context, dataArgs);
	}

}

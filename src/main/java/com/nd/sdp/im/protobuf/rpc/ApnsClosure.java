/*
 * Fills Apns's static descriptor fields when protobuf hands this assigner the built file
 * descriptor. assignDescriptors stores the root, then builds a FieldAccessorTable for each message
 * type at positions 0 through 9. It builds one more table for the first type nested in message 2.
 * Each table is built from that message's camel-case field names.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.nd.sdp.imapp.fix.Hack;

final class ApnsClosure
					implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		/**
		 * Boolean.FALSE is read at run time and unboxes to false, so the Hack reference is kept
		 * but never printed.
		 */
		ApnsClosure() {
			// Never runs; only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public ExtensionRegistry assignDescriptors(
				Descriptors.FileDescriptor root) {
			Apns.fileDescriptor = root;
			Apns.messageDescriptor0 =
				Apns.getDescriptor().getMessageTypes().get(0);
			// Five names for five fields in declaration order: "SenderUaUri" is field 0 and
			// "Badge" is field 4.
			Apns.fieldAccessorTable0 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor0,
					new java.lang.String[] { "SenderUaUri", "MsgId", "MsgTime", "Content", "Badge", });
			Apns.messageDescriptor1 =
				Apns.getDescriptor().getMessageTypes().get(1);
			Apns.fieldAccessorTable1 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor1,
					new java.lang.String[] { });
			Apns.messageDescriptor2 =
				Apns.getDescriptor().getMessageTypes().get(2);
			Apns.fieldAccessorTable2 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor2,
					new java.lang.String[] { "Start", "End", });
			// Nested types are looked up on messageDescriptor2, so this must follow its
			// assignment; get(0) takes the first type declared inside message 2.
			Apns.nestedMessageDescriptor2 =
				Apns.messageDescriptor2.getNestedTypes().get(0);
			// Hour and Minute are fields of that nested type, not of message 2, whose own fields
			// are Start and End.
			Apns.nestedFieldAccessorTable2 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.nestedMessageDescriptor2,
					new java.lang.String[] { "Hour", "Minute", });
			Apns.messageDescriptor3 =
				Apns.getDescriptor().getMessageTypes().get(3);
			Apns.fieldAccessorTable3 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor3,
					new java.lang.String[] { "Token", "Sound", "NoDisturb", "HideContent", "Appid", "I18N", "VoipToken", "VoipSound", });
			Apns.messageDescriptor4 =
				Apns.getDescriptor().getMessageTypes().get(4);
			Apns.fieldAccessorTable4 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor4,
					new java.lang.String[] { "Cfg", });
			Apns.messageDescriptor5 =
				Apns.getDescriptor().getMessageTypes().get(5);
			Apns.fieldAccessorTable5 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor5,
					new java.lang.String[] { });
			Apns.messageDescriptor6 =
				Apns.getDescriptor().getMessageTypes().get(6);
			Apns.fieldAccessorTable6 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor6,
					new java.lang.String[] { });
			Apns.messageDescriptor7 =
				Apns.getDescriptor().getMessageTypes().get(7);
			Apns.fieldAccessorTable7 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor7,
					new java.lang.String[] { });
			Apns.messageDescriptor8 =
				Apns.getDescriptor().getMessageTypes().get(8);
			Apns.fieldAccessorTable8 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor8,
					new java.lang.String[] { "Content", });
			Apns.messageDescriptor9 =
				Apns.getDescriptor().getMessageTypes().get(9);
			Apns.fieldAccessorTable9 = new
				GeneratedMessage.FieldAccessorTable(
					Apns.messageDescriptor9,
					new java.lang.String[] { });
			// Null means no ExtensionRegistry, so protobuf does not reparse the file's options.
			return null;
		}
	}

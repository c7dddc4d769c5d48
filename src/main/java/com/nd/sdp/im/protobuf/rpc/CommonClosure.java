/*
 * Fills Common's static descriptor fields when protobuf passes in the built file descriptor for
 * the shared schema. assignDescriptors stores the root, then fetches each message type at
 * positions 0 through 11 by index. For each, it builds a FieldAccessorTable from that message's
 * camel-case field names, in field order.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.nd.sdp.imapp.fix.Hack;

final class CommonClosure
					implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		/**
		 * Boolean.FALSE unboxes to false, so the reference to Hack is compiled in but never
		 * executed.
		 */
		CommonClosure() {
			// Never runs; only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public ExtensionRegistry assignDescriptors(
				Descriptors.FileDescriptor root) {
			// Stored first; every lookup below goes through getDescriptor() instead of root.
			Common.fileDescriptor = root;
			Common.messageDescriptor0 =
				Common.getDescriptor().getMessageTypes().get(0);
			// Message 0 gets an empty name array, matching a descriptor with no fields.
			Common.fieldAccessorTable0 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor0,
					new java.lang.String[] { });
			Common.messageDescriptor1 =
				Common.getDescriptor().getMessageTypes().get(1);
			// Field order fixes the pairing: "Uid" is field 0, "PointId" field 1, "PlatformType"
			// field 2.
			Common.fieldAccessorTable1 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor1,
					new java.lang.String[] { "Uid", "PointId", "PlatformType", });
			Common.messageDescriptor2 =
				Common.getDescriptor().getMessageTypes().get(2);
			Common.fieldAccessorTable2 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor2,
					new java.lang.String[] { "Uid", });
			Common.messageDescriptor3 =
				Common.getDescriptor().getMessageTypes().get(3);
			Common.fieldAccessorTable3 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor3,
					new java.lang.String[] { "Convid", });
			Common.messageDescriptor4 =
				Common.getDescriptor().getMessageTypes().get(4);
			Common.fieldAccessorTable4 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor4,
					new java.lang.String[] { "Uid", "Domain", });
			Common.messageDescriptor5 =
				Common.getDescriptor().getMessageTypes().get(5);
			Common.fieldAccessorTable5 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor5,
					new java.lang.String[] { "Convid", "Domain", });
			Common.messageDescriptor6 =
				Common.getDescriptor().getMessageTypes().get(6);
			Common.fieldAccessorTable6 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor6,
					new java.lang.String[] { "User", "PolicyData", });
			Common.messageDescriptor7 =
				Common.getDescriptor().getMessageTypes().get(7);
			Common.fieldAccessorTable7 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor7,
					new java.lang.String[] { "UaCliUri", "Params", });
			Common.messageDescriptor8 =
				Common.getDescriptor().getMessageTypes().get(8);
			Common.fieldAccessorTable8 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor8,
					new java.lang.String[] { "OpenedSvcUri", "Info", });
			Common.messageDescriptor9 =
				Common.getDescriptor().getMessageTypes().get(9);
			Common.fieldAccessorTable9 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor9,
					new java.lang.String[] { "UaCliUri", });
			Common.messageDescriptor10 =
				Common.getDescriptor().getMessageTypes().get(10);
			Common.fieldAccessorTable10 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor10,
					new java.lang.String[] { "ClosedSvcUri", });
			// Position 11 is the last message read, so index order here must track the schema's
			// declaration order.
			Common.messageDescriptor11 =
				Common.getDescriptor().getMessageTypes().get(11);
			Common.fieldAccessorTable11 = new
				GeneratedMessage.FieldAccessorTable(
					Common.messageDescriptor11,
					new java.lang.String[] { "UaCliUri", });
			// Null means no ExtensionRegistry, so the file's options are not reparsed.
			return null;
		}
	}

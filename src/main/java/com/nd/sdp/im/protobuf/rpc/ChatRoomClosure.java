/*
 * Fills ChatRoom's static descriptor fields after protobuf has built the file descriptor for the
 * chat room schema. protobuf's generated-file builder calls assignDescriptors with the finished
 * root, which is stored first. Then, for message types at positions 0 through 17, the method takes
 * each descriptor by position and builds a FieldAccessorTable from that message's camel-case field
 * names. Until this runs, those shared static fields are unset.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.nd.sdp.imapp.fix.Hack;

final class ChatRoomClosure
					implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		/**
		 * Boolean.FALSE is a field read rather than a constant expression, so the unreachable
		 * branch still carries a reference to Hack.
		 */
		ChatRoomClosure() {
			// Never runs; only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		/**
		 * Each step overwrites a static of ChatRoom, so a repeated call rebinds every descriptor
		 * and table to the new root.
		 */
		@Override
		public ExtensionRegistry assignDescriptors(
				Descriptors.FileDescriptor root) {
			// Stored before any lookup; the lines below fetch message types through
			// getDescriptor() rather than from root.
			ChatRoom.fileDescriptor = root;
			// Indexes follow the top-level message declaration order of the schema, so inserting a
			// message there shifts every later index.
			ChatRoom.messageDescriptor0 =
				ChatRoom.getDescriptor().getMessageTypes().get(0);
			// Many ChatRoom messages get an empty name array, which matches a descriptor with no
			// fields.
			ChatRoom.fieldAccessorTable0 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor0,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor1 =
				ChatRoom.getDescriptor().getMessageTypes().get(1);
			// Messages 1 and 3 list the same names, "AccessUrl" then "Session", but each table is
			// bound to its own descriptor. A field change in one message needs only its own line
			// changed.
			ChatRoom.fieldAccessorTable1 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor1,
					new java.lang.String[] { "AccessUrl", "Session", });
			ChatRoom.messageDescriptor2 =
				ChatRoom.getDescriptor().getMessageTypes().get(2);
			ChatRoom.fieldAccessorTable2 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor2,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor3 =
				ChatRoom.getDescriptor().getMessageTypes().get(3);
			ChatRoom.fieldAccessorTable3 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor3,
					new java.lang.String[] { "AccessUrl", "Session", });
			ChatRoom.messageDescriptor4 =
				ChatRoom.getDescriptor().getMessageTypes().get(4);
			ChatRoom.fieldAccessorTable4 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor4,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor5 =
				ChatRoom.getDescriptor().getMessageTypes().get(5);
			ChatRoom.fieldAccessorTable5 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor5,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor6 =
				ChatRoom.getDescriptor().getMessageTypes().get(6);
			ChatRoom.fieldAccessorTable6 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor6,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor7 =
				ChatRoom.getDescriptor().getMessageTypes().get(7);
			ChatRoom.fieldAccessorTable7 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor7,
					new java.lang.String[] { "Members", });
			ChatRoom.messageDescriptor8 =
				ChatRoom.getDescriptor().getMessageTypes().get(8);
			ChatRoom.fieldAccessorTable8 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor8,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor9 =
				ChatRoom.getDescriptor().getMessageTypes().get(9);
			ChatRoom.fieldAccessorTable9 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor9,
					new java.lang.String[] { "Member", "Session", });
			ChatRoom.messageDescriptor10 =
				ChatRoom.getDescriptor().getMessageTypes().get(10);
			ChatRoom.fieldAccessorTable10 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor10,
					new java.lang.String[] { "Members", "Reason", });
			ChatRoom.messageDescriptor11 =
				ChatRoom.getDescriptor().getMessageTypes().get(11);
			ChatRoom.fieldAccessorTable11 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor11,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor12 =
				ChatRoom.getDescriptor().getMessageTypes().get(12);
			ChatRoom.fieldAccessorTable12 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor12,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor13 =
				ChatRoom.getDescriptor().getMessageTypes().get(13);
			ChatRoom.fieldAccessorTable13 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor13,
					new java.lang.String[] { });
			ChatRoom.messageDescriptor14 =
				ChatRoom.getDescriptor().getMessageTypes().get(14);
			ChatRoom.fieldAccessorTable14 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor14,
					new java.lang.String[] { "Members", });
			ChatRoom.messageDescriptor15 =
				ChatRoom.getDescriptor().getMessageTypes().get(15);
			ChatRoom.fieldAccessorTable15 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor15,
					new java.lang.String[] { "Members", });
			ChatRoom.messageDescriptor16 =
				ChatRoom.getDescriptor().getMessageTypes().get(16);
			ChatRoom.fieldAccessorTable16 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor16,
					new java.lang.String[] { "Reason", });
			// Position 17 is the last one read; a message declared later in the schema gets no
			// table here.
			ChatRoom.messageDescriptor17 =
				ChatRoom.getDescriptor().getMessageTypes().get(17);
			ChatRoom.fieldAccessorTable17 = new
				GeneratedMessage.FieldAccessorTable(
					ChatRoom.messageDescriptor17,
					new java.lang.String[] { "Reason", });
			// Returning null skips the options reparse that a non-null ExtensionRegistry would
			// trigger.
			return null;
		}
	}

/*
 * Fills AccessServer's static descriptor fields once protobuf has built the file descriptor for
 * its schema. protobuf's generated-file builder is handed this assigner and calls
 * assignDescriptors with the finished root. The method stores that root, then handles each message
 * type at positions 0 through 17: it fetches the descriptor and builds a FieldAccessorTable from
 * the message's camel-case field names. Those static fields are shared with AccessServer and stay
 * unset until this call has run.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.nd.sdp.imapp.fix.Hack;

final class AccessServerClosure
					implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		/**
		 * Boolean.FALSE is a static field read, not a constant expression, so the branch and its
		 * Hack reference stay in the class file even though the value unboxes to false at run
		 * time.
		 */
		AccessServerClosure() {
			// Never runs; only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		/**
		 * Every line writes a static field of AccessServer, so a second call would replace all of
		 * them with objects built from the new root.
		 */
		@Override
		public ExtensionRegistry assignDescriptors(
				Descriptors.FileDescriptor root) {
			// Stored first; each lookup below goes through getDescriptor() instead of using root
			// directly.
			AccessServer.fileDescriptor = root;
			// getMessageTypes() lists top-level messages in schema declaration order, so each
			// index used here must match that order or descriptors get paired with the wrong field
			// names.
			AccessServer.messageDescriptor0 =
				AccessServer.getDescriptor().getMessageTypes().get(0);
			// An empty name array pairs with a message that declares no fields; the table sizes
			// its accessors from the descriptor's own field list.
			AccessServer.fieldAccessorTable0 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor0,
					new java.lang.String[] { });
			AccessServer.messageDescriptor1 =
				AccessServer.getDescriptor().getMessageTypes().get(1);
			// Names are positional: "Uid" pairs with field 0 and "ExtraUriInfo" with field 1. Each
			// name is later joined to prefixes such as get or set to find the generated accessor,
			// e.g. getUid.
			AccessServer.fieldAccessorTable1 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor1,
					new java.lang.String[] { "Uid", "ExtraUriInfo", });
			AccessServer.messageDescriptor2 =
				AccessServer.getDescriptor().getMessageTypes().get(2);
			AccessServer.fieldAccessorTable2 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor2,
					new java.lang.String[] { "UaIpaddr", "Session", "Nonce", });
			AccessServer.messageDescriptor3 =
				AccessServer.getDescriptor().getMessageTypes().get(3);
			AccessServer.fieldAccessorTable3 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor3,
					new java.lang.String[] { "Service", "OpenParams", });
			AccessServer.messageDescriptor4 =
				AccessServer.getDescriptor().getMessageTypes().get(4);
			AccessServer.fieldAccessorTable4 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor4,
					new java.lang.String[] { });
			AccessServer.messageDescriptor5 =
				AccessServer.getDescriptor().getMessageTypes().get(5);
			AccessServer.fieldAccessorTable5 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor5,
					new java.lang.String[] { "Service", });
			AccessServer.messageDescriptor6 =
				AccessServer.getDescriptor().getMessageTypes().get(6);
			AccessServer.fieldAccessorTable6 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor6,
					new java.lang.String[] { });
			AccessServer.messageDescriptor7 =
				AccessServer.getDescriptor().getMessageTypes().get(7);
			AccessServer.fieldAccessorTable7 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor7,
					new java.lang.String[] { "KickUri", "SrcUri", });
			AccessServer.messageDescriptor8 =
				AccessServer.getDescriptor().getMessageTypes().get(8);
			AccessServer.fieldAccessorTable8 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor8,
					new java.lang.String[] { });
			AccessServer.messageDescriptor9 =
				AccessServer.getDescriptor().getMessageTypes().get(9);
			AccessServer.fieldAccessorTable9 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor9,
					new java.lang.String[] { "Uid", "PlatformType", "AccessUrl", });
			AccessServer.messageDescriptor10 =
				AccessServer.getDescriptor().getMessageTypes().get(10);
			AccessServer.fieldAccessorTable10 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor10,
					new java.lang.String[] { "Info", "Expiresms", });
			AccessServer.messageDescriptor11 =
				AccessServer.getDescriptor().getMessageTypes().get(11);
			AccessServer.fieldAccessorTable11 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor11,
					new java.lang.String[] { "PreAccessUrl", });
			AccessServer.messageDescriptor12 =
				AccessServer.getDescriptor().getMessageTypes().get(12);
			AccessServer.fieldAccessorTable12 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor12,
					new java.lang.String[] { "Info", });
			AccessServer.messageDescriptor13 =
				AccessServer.getDescriptor().getMessageTypes().get(13);
			AccessServer.fieldAccessorTable13 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor13,
					new java.lang.String[] { });
			AccessServer.messageDescriptor14 =
				AccessServer.getDescriptor().getMessageTypes().get(14);
			AccessServer.fieldAccessorTable14 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor14,
					new java.lang.String[] { "Uid", "PlatformType", });
			AccessServer.messageDescriptor15 =
				AccessServer.getDescriptor().getMessageTypes().get(15);
			AccessServer.fieldAccessorTable15 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor15,
					new java.lang.String[] { "Info", });
			AccessServer.messageDescriptor16 =
				AccessServer.getDescriptor().getMessageTypes().get(16);
			AccessServer.fieldAccessorTable16 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor16,
					new java.lang.String[] { "Info", });
			// Position 17 is the last message type read, so a message added to the schema after it
			// gets no descriptor or table here.
			AccessServer.messageDescriptor17 =
				AccessServer.getDescriptor().getMessageTypes().get(17);
			AccessServer.fieldAccessorTable17 = new
				GeneratedMessage.FieldAccessorTable(
					AccessServer.messageDescriptor17,
					new java.lang.String[] { });
			// A null result tells the protobuf builder there is no ExtensionRegistry to reparse
			// the file's options with.
			return null;
		}
	}

/*
 * Fills Config's static descriptor fields once protobuf has built the file descriptor for the
 * configuration schema. protobuf's generated-file builder calls assignDescriptors with the root,
 * which is stored before any lookup. For message types at positions 0 through 17, the method
 * fetches each descriptor by position. It pairs each one with a FieldAccessorTable built from its
 * camel-case field names. The results are shared static state that stays unset until this call
 * completes.
 */
package com.nd.sdp.im.protobuf.rpc;

import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;
import com.nd.sdp.imapp.fix.Hack;

final class ConfigClosure
					implements Descriptors.FileDescriptor.InternalDescriptorAssigner {
		/**
		 * Boolean.FALSE is a static field read rather than a constant, so the branch keeps its
		 * Hack reference while unboxing to false.
		 */
		ConfigClosure() {
			// Never runs; only keeps a reference to Hack.
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		/**
		 * Every statement writes a static of Config, so calling this again would rebind all
		 * descriptors and tables to a new root.
		 */
		@Override
		public ExtensionRegistry assignDescriptors(
				Descriptors.FileDescriptor root) {
			// Stored first; each lookup below uses getDescriptor() instead of root directly.
			Config.fileDescriptor = root;
			// Indexes follow top-level message declaration order in the schema; reordering
			// messages there without updating these lines pairs descriptors with wrong names.
			Config.messageDescriptor0 =
				Config.getDescriptor().getMessageTypes().get(0);
			// Messages 0 and 1 both get empty tables, matching descriptors with no fields.
			Config.fieldAccessorTable0 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor0,
					new java.lang.String[] { });
			Config.messageDescriptor1 =
				Config.getDescriptor().getMessageTypes().get(1);
			Config.fieldAccessorTable1 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor1,
					new java.lang.String[] { });
			Config.messageDescriptor2 =
				Config.getDescriptor().getMessageTypes().get(2);
			Config.fieldAccessorTable2 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor2,
					new java.lang.String[] { "Format", "Pref", });
			Config.messageDescriptor3 =
				Config.getDescriptor().getMessageTypes().get(3);
			Config.fieldAccessorTable3 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor3,
					new java.lang.String[] { "ServiceName", "Description", "Address", "Line", "ExtraInfo", });
			Config.messageDescriptor4 =
				Config.getDescriptor().getMessageTypes().get(4);
			Config.fieldAccessorTable4 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor4,
					new java.lang.String[] { "RoutingPort", "OverwriteIfExist", "Info", });
			Config.messageDescriptor5 =
				Config.getDescriptor().getMessageTypes().get(5);
			Config.fieldAccessorTable5 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor5,
					new java.lang.String[] { "ServiceNumber", });
			Config.messageDescriptor6 =
				Config.getDescriptor().getMessageTypes().get(6);
			Config.fieldAccessorTable6 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor6,
					new java.lang.String[] { });
			Config.messageDescriptor7 =
				Config.getDescriptor().getMessageTypes().get(7);
			Config.fieldAccessorTable7 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor7,
					new java.lang.String[] { });
			Config.messageDescriptor8 =
				Config.getDescriptor().getMessageTypes().get(8);
			// Four names for four fields: "ServiceType" pairs with field 0 and "Info" with field
			// 3. Each name is later joined to get or set to find the generated method, e.g.
			// getServiceType.
			Config.fieldAccessorTable8 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor8,
					new java.lang.String[] { "ServiceType", "ServiceNumber", "RoutingAddress", "Info", });
			Config.messageDescriptor9 =
				Config.getDescriptor().getMessageTypes().get(9);
			Config.fieldAccessorTable9 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor9,
					new java.lang.String[] { });
			Config.messageDescriptor10 =
				Config.getDescriptor().getMessageTypes().get(10);
			Config.fieldAccessorTable10 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor10,
					new java.lang.String[] { "RoutingTable", });
			Config.messageDescriptor11 =
				Config.getDescriptor().getMessageTypes().get(11);
			Config.fieldAccessorTable11 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor11,
					new java.lang.String[] { });
			Config.messageDescriptor12 =
				Config.getDescriptor().getMessageTypes().get(12);
			// Six names, one per field of message 12, in declaration order from "MemUsage" to
			// "ExtraStatus".
			Config.fieldAccessorTable12 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor12,
					new java.lang.String[] { "MemUsage", "CpuUsage", "ThreadCount", "ConnectionCount", "UserCount", "ExtraStatus", });
			Config.messageDescriptor13 =
				Config.getDescriptor().getMessageTypes().get(13);
			Config.fieldAccessorTable13 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor13,
					new java.lang.String[] { "Status", });
			Config.messageDescriptor14 =
				Config.getDescriptor().getMessageTypes().get(14);
			Config.fieldAccessorTable14 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor14,
					new java.lang.String[] { });
			Config.messageDescriptor15 =
				Config.getDescriptor().getMessageTypes().get(15);
			Config.fieldAccessorTable15 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor15,
					new java.lang.String[] { "ServiceType", "ServiceNumber", "Info", "Status", "LastActivateTime", "Available", });
			Config.messageDescriptor16 =
				Config.getDescriptor().getMessageTypes().get(16);
			Config.fieldAccessorTable16 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor16,
					new java.lang.String[] { "ServiceType", "ServiceNumber", });
			// Position 17 is the last message read; anything declared after it in the schema gets
			// no table here.
			Config.messageDescriptor17 =
				Config.getDescriptor().getMessageTypes().get(17);
			Config.fieldAccessorTable17 = new
				GeneratedMessage.FieldAccessorTable(
					Config.messageDescriptor17,
					new java.lang.String[] { "SvcStatusList", });
			// A null result tells protobuf there is no ExtensionRegistry to reparse options with.
			return null;
		}
	}

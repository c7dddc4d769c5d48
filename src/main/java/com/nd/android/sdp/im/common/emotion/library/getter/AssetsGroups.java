/*
 * Builds the two built-in emotion groups once and keeps them in a static list. getAssetsGroups
 * gets the assets strategy factory from the EmotionManager singleton and takes its file strategy.
 * It passes that strategy to a SysGroup, an EmojiGroup and every Emotion it creates. The first
 * group gets 105 entries with ids 1001 to 1105, the second 159 entries keyed by decimal numbers,
 * and each entry carries four language texts. The list is stored in sGroupList only after both
 * groups are complete. Before that, a call that finds no factory or no file strategy gets a new
 * empty list and leaves the cache unset.
 */
package com.nd.android.sdp.im.common.emotion.library.getter;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.EmojiGroup;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.SysGroup;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.IFileStragedy;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * Holds no instance state. Everything goes through the static getAssetsGroups and the static
 * cache, so callers never need an instance to reach the groups.
 */
public class AssetsGroups {
	/**
	 * Cache of the built group list. It stays null until a call builds both groups, is assigned
	 * once, and is handed back on every later call. Nothing in this class resets it, so once the
	 * first complete build has run, the entries, group names and language texts stay fixed for as
	 * long as the class stays loaded.
	 */
	private static ArrayList<Group> sGroupList;

	/**
	 * Creating an instance does no work. Boolean.FALSE unboxes to false, so the println is never
	 * reached; only the reference to the Hack class literal remains in this constructor's body.
	 */
	public AssetsGroups() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns the cached groups, building them on the first call that finds a file strategy. The
	 * result order is fixed: index 0 is the system group with order 1, and index 1 is the emoji
	 * group with order 2. Every caller after the build gets the same ArrayList instance, so adding
	 * or removing groups through the result changes what later callers see. context is used only
	 * to resolve the two group names and only on the build path, so later calls with another
	 * context still get the names resolved during the first build.
	 */
	@SuppressWarnings("unused")
	public static ArrayList<Group> getAssetsGroups(Context context) {
		// These locals are declared once and reassigned. group first holds the system group and
		// later the emoji group, and emotion is replaced before each entry block. The braces
		// around each entry only group statements and declare nothing, so every statement inside
		// acts on the emotion created just above them.
		ArrayList<Group> groupList;
		Group group;
		Emotion emotion;
		// The build runs only while the cache is empty. Once sGroupList is set, this whole block
		// is skipped and control goes straight to the two assignments at the end of the method.
		if (sGroupList == null) {
			// Collects the finished groups locally and is published to sGroupList only at the very
			// end. A call that returns early therefore never leaves a partly filled list in the
			// cache.
			groupList = new ArrayList<Group>();
			// The factory comes from the EmotionManager singleton, so a factory must be registered
			// there before the first call. Without one, the guard below returns an empty result
			// and no group is built.
			IAssetsStragedyFactory factory = EmotionManager.getInstance().getAssetsStragedyFactory();
			// Both a missing factory and a factory without a file strategy stop the build.
			// sGroupList is not touched here, so the next call checks again; once a factory with a
			// strategy is available, that later call builds the groups.
			if(factory == null || factory.getFileStragedy() == null){
				// The empty list returned here is a new object that is not stored anywhere. The
				// caller gets no groups, nothing is cached, and each such call allocates another
				// empty list.
				return groupList;
			}
			// getFileStragedy is called a second time here instead of reusing the value tested
			// above. This second result is the strategy handed to the SysGroup, the EmojiGroup and
			// all 264 Emotion.create calls that follow.
			IFileStragedy strategy = factory.getFileStragedy();
			/*
			 * 系统表情
			 */
			group = new SysGroup(strategy);
			// The name comes from the app's string resources through Context.getString, so it
			// follows the configuration active during the first build. Because the list is then
			// cached, a later configuration change does not rename the group.
			group.setGroupName(context.getString(R.string.emotion_system));
			// The id "sys" is copied into each system entry by setGroupID(group.getId()), so
			// changing it here changes the group id recorded by all 105 system entries.
			group.setId("sys");
			// The normal and selected images use the same name, "smiley_default_select", so both
			// image slots of the group refer to one picture.
			group.setNormalImg("smiley_default_select");
			group.setSelectedImg("smiley_default_select");
			// Each system entry reads TYPE_SYSTEM back through setGroupType(group.getType()).
			// Entries therefore share the group's type value instead of repeating a constant of
			// their own.
			group.setType(Group.TYPE_SYSTEM);
			// Entry extensions are read from this value through setExt(group.getExt()), so "png"
			// here sets the extension of all 105 system entries. Each entry's thumbnail extension,
			// by contrast, is a separate literal in its own block.
			group.setExt("png");
			// The entry blocks never read this group-level thumbnail extension back, so changing
			// it does not change any entry's setThumbExt("png") literal.
			group.setThumbExt("png");
			// Each system entry repeats "smiley_default" as its own literal in setGroupDirName
			// instead of reading this value. Renaming the folder means changing this line and all
			// 105 entry literals together.
			group.setDirName("smiley_default");
			// Order 1 places this group ahead of the emoji group, which gets order 2. The group is
			// also added to groupList first, so list index and order value agree: index 0 holds
			// order 1.
			group.setOrder(1);
			// Entries are appended here in block order, and this list later becomes the group's
			// emotion array. An entry's array index is therefore its block position minus one:
			// 1001 lands at index 0 and 1105 at index 104, so index = id − 1001 throughout this
			// section.
			ArrayList<Emotion> emotionArrayList = new ArrayList<Emotion>();
			/*
			 * 1.微笑
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// The id and the key passed to addEmotion a few statements later are separate
				// literals that carry the same text, "1001" here. Editing one without the other
				// leaves the entry registered under a key that differs from its own id.
				emotion.setId("1001");
				// The file name begins with the entry's four-digit id: "1001_stand_wx" for id
				// 1001. This prefix pattern holds in all 105 system blocks, so the id can be read
				// off the file name and the reverse.
				emotion.setFileName("1001_stand_wx");
				// group.getId() returns "sys" at this point, so every entry in this section
				// records "sys". The same call in the emoji section returns "e", because group has
				// been reassigned to the EmojiGroup by then.
				emotion.setGroupID(group.getId());
				// A literal copy of the system group's folder name rather than a read from the
				// group. Both places have to be edited together if the folder changes.
				emotion.setGroupDirName("smiley_default");
				// The entry is registered in the group's keyed table under "1001" before its
				// extension, thumbnail extension, language texts and group type are set. Those
				// later setters act on the same object reference that was passed in here.
				group.addEmotion("1001", emotion);
				// Reads "png" from the group, so this entry's extension follows the group setting
				// rather than a literal of its own.
				emotion.setExt(group.getExt());
				// The thumbnail extension is a literal in every block and does not depend on the
				// group's thumbnail extension.
				emotion.setThumbExt("png");
				// The list stores a reference to this same object. The texts and group type set on
				// the following statements are therefore present when the list is copied into the
				// group's array after the last system block.
				emotionArrayList.add(emotion);
				// Each entry carries four language texts under the keys en, zh_CN, zh_TW and in.
				// Every block in this file uses the same four keys, so a lookup under any other
				// key finds no text added here.
				emotion.putLangText("en", "smile");
				emotion.putLangText("zh_CN", "微笑2");
				emotion.putLangText("zh_TW", "微笑2");
				emotion.putLangText("in", "Senyum");
				// Set last in each block, after the entry has already been registered in the group
				// and appended to the list.
				emotion.setGroupType(group.getType());
			}
			/*
			 * 2.撇嘴
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// From here on, every system block repeats the first block call for call. Only the
				// id, the addEmotion key, the file name and the four texts change. Id 1002 goes to
				// index 1, as index = id − 1001 predicts.
				emotion.setId("1002");
				emotion.setFileName("1002_stand_pz");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1002", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "CurlOne'sLip");
				emotion.putLangText("zh_CN", "撇嘴1");
				emotion.putLangText("zh_TW", "撇嘴1");
				emotion.putLangText("in", "MeliukanBibir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 3.色
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1003 with file "1003_stand_s": the part after "stand_" varies in length
				// between blocks, here a single letter. Only the leading digits follow a fixed
				// rule, matching the id.
				emotion.setId("1003");
				emotion.setFileName("1003_stand_s");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1003", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "lasciviousness");
				emotion.putLangText("zh_CN", "色4");
				emotion.putLangText("zh_TW", "色4");
				emotion.putLangText("in", "Kegasangan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 4.发呆
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1004");
				emotion.setFileName("1004_stand_fd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1004", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "AbsenceOfMind");
				emotion.putLangText("zh_CN", "发呆2");
				// The zh_TW text differs from zh_CN here ("發呆2" against "发呆2"). Each block stores
				// the two Chinese texts separately, so the zh_TW text is never derived from the
				// zh_CN one and both must be edited when an entry is renamed.
				emotion.putLangText("zh_TW", "發呆2");
				emotion.putLangText("in", "Bengong");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 5.得意
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1005 lands at index 4 of the system array. The zh_CN and zh_TW texts in this
				// block are the same string, which is just as valid as the differing pair in the
				// previous block.
				emotion.setId("1005");
				emotion.setFileName("1005_stand_dy");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1005", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "complacent");
				emotion.putLangText("zh_CN", "得意1");
				emotion.putLangText("zh_TW", "得意1");
				emotion.putLangText("in", "Puas");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 6.流泪
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1006");
				emotion.setFileName("1006_stand_ll");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1006", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "lacrimation");
				emotion.putLangText("zh_CN", "流泪2");
				// The two Chinese texts differ by one character ("流淚2" against "流泪2"). As
				// elsewhere, each is a separate literal written for its own key.
				emotion.putLangText("zh_TW", "流淚2");
				emotion.putLangText("in", "Lakrimasi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 7.害羞
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1007");
				emotion.setFileName("1007_stand_hx");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1007", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "shy");
				emotion.putLangText("zh_CN", "害羞5");
				emotion.putLangText("zh_TW", "害羞5");
				emotion.putLangText("in", "Malu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 8.闭嘴
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1008 sits at index 7. After this block's list add, the system list holds 8 of
				// its final 105 entries.
				emotion.setId("1008");
				emotion.setFileName("1008_stand_bz");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1008", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "ShutUp");
				emotion.putLangText("zh_CN", "闭嘴1");
				emotion.putLangText("zh_TW", "閉嘴1");
				emotion.putLangText("in", "Diam");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 9.睡
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1009");
				// "1009_stand_shui" shows that the part after the prefix can run to four letters.
				// Nothing in the shown code parses this name, so its length is free.
				emotion.setFileName("1009_stand_shui");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1009", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "sleep");
				emotion.putLangText("zh_CN", "睡");
				emotion.putLangText("zh_TW", "睡");
				emotion.putLangText("in", "Tidur");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 10.大哭
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1010 at index 9. The ten entries built so far have ids 1001 through 1010 in
				// ascending order, and both the list and the keyed table receive them in that
				// order.
				emotion.setId("1010");
				emotion.setFileName("1010_stand_dk");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1010", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "cry");
				emotion.putLangText("zh_CN", "大哭7");
				emotion.putLangText("zh_TW", "大哭7");
				emotion.putLangText("in", "Menangis");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 11.尴尬
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1011");
				emotion.setFileName("1011_stand_gg");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1011", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "embarrassed");
				emotion.putLangText("zh_CN", "尴尬1");
				emotion.putLangText("zh_TW", "尷尬1");
				// The in text "Dipermalukan" also appears as the in text of entry 1044. Texts are
				// therefore not unique across entries; the id is the only value here that is
				// distinct for each of the 105 system entries.
				emotion.putLangText("in", "Dipermalukan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 12.发怒
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1012 at index 11. Each block registers its entry under its own key, so the
				// keyed table holds twelve distinct keys after this block.
				emotion.setId("1012");
				emotion.setFileName("1012_stand_fn");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1012", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "GetAngry");
				emotion.putLangText("zh_CN", "发怒");
				emotion.putLangText("zh_TW", "發怒");
				emotion.putLangText("in", "Marah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 13.调皮
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1013");
				emotion.setFileName("1013_stand_tp");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1013", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "naughty");
				emotion.putLangText("zh_CN", "调皮1");
				emotion.putLangText("zh_TW", "調皮1");
				emotion.putLangText("in", "Nakal");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 14.呲牙
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1014");
				emotion.setFileName("1014_stand_cy");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1014", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "YiTooth");
				emotion.putLangText("zh_CN", "呲牙");
				emotion.putLangText("zh_TW", "呲牙");
				// The in text repeats the en text "YiTooth" exactly. Blocks may put the same
				// string under several language keys, since each key gets its own literal.
				emotion.putLangText("in", "YiTooth");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 15.惊讶
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1015 at index 14. Both Chinese texts carry the trailing digit 4, and it is
				// kept as part of the stored text.
				emotion.setId("1015");
				emotion.setFileName("1015_stand_jy");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1015", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "amazed");
				emotion.putLangText("zh_CN", "惊讶4");
				emotion.putLangText("zh_TW", "驚訝4");
				emotion.putLangText("in", "Kagum");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 16.难过
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1016");
				emotion.setFileName("1016_stand_ng");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1016", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "BeGrieved");
				emotion.putLangText("zh_CN", "难过");
				emotion.putLangText("zh_TW", "難過");
				emotion.putLangText("in", "Berduka");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 17.酷
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1017");
				// The file "1017_stand_kuk" keeps the id prefix pattern. Id 1017 maps to index 16
				// of the system array.
				emotion.setFileName("1017_stand_kuk");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1017", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "cool");
				emotion.putLangText("zh_CN", "酷");
				emotion.putLangText("zh_TW", "酷");
				emotion.putLangText("in", "Keren");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 18.冷汗
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1018 at index 17. This entry's zh_CN and zh_TW texts are identical, "冷汗",
				// each written out separately.
				emotion.setId("1018");
				emotion.setFileName("1018_stand_lengh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1018", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "ColdSweat");
				emotion.putLangText("zh_CN", "冷汗");
				emotion.putLangText("zh_TW", "冷汗");
				emotion.putLangText("in", "KeringatDingin");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 19.抓狂
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1019");
				emotion.setFileName("1019_stand_zk");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1019", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "GoCrazy");
				emotion.putLangText("zh_CN", "抓狂");
				emotion.putLangText("zh_TW", "抓狂");
				emotion.putLangText("in", "Menggila");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 20.吐
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1020 at index 19. After this block's list add, the system list holds 20
				// entries, so the array built after the last block keeps these first 20 in this
				// order.
				emotion.setId("1020");
				emotion.setFileName("1020_stand_tu");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1020", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "spit");
				emotion.putLangText("zh_CN", "吐");
				emotion.putLangText("zh_TW", "吐");
				emotion.putLangText("in", "Meludah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 21.偷笑
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1021 at index 20. The zh texts here end in the digit 2, and it is stored as
				// written, with no separator before it.
				emotion.setId("1021");
				emotion.setFileName("1021_stand_tx");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1021", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "titter");
				emotion.putLangText("zh_CN", "偷笑2");
				emotion.putLangText("zh_TW", "偷笑2");
				emotion.putLangText("in", "Kikuk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 22.可爱
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1022");
				emotion.setFileName("1022_stand_ka");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1022", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "cute");
				emotion.putLangText("zh_CN", "可爱1");
				emotion.putLangText("zh_TW", "可愛1");
				emotion.putLangText("in", "Imut");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 23.白眼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1023 at index 22. The in text "TatapanSuper" is written as one word, as most
				// texts in this file are; the exception is entry 1071.
				emotion.setId("1023");
				emotion.setFileName("1023_stand_by");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1023", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "SuperciliousLook");
				emotion.putLangText("zh_CN", "白眼1");
				emotion.putLangText("zh_TW", "白眼1");
				emotion.putLangText("in", "TatapanSuper");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 24.傲慢
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1024");
				emotion.setFileName("1024_stand_am");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1024", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "arrogance");
				emotion.putLangText("zh_CN", "傲慢");
				emotion.putLangText("zh_TW", "傲慢");
				emotion.putLangText("in", "Arogan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 25.饥饿
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1025 at index 24. The zh_TW text "飢餓2" differs from zh_CN "饥饿2" in both
				// characters, again as two independent literals.
				emotion.setId("1025");
				emotion.setFileName("1025_stand_jie");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1025", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "hunger");
				emotion.putLangText("zh_CN", "饥饿2");
				emotion.putLangText("zh_TW", "飢餓2");
				emotion.putLangText("in", "Lapar");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 26.困
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1026 with file "1026_stand_kun" at index 25. This is entry 26, which matches
				// the running position shown in its heading comment.
				emotion.setId("1026");
				emotion.setFileName("1026_stand_kun");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1026", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "sleepy");
				emotion.putLangText("zh_CN", "困");
				emotion.putLangText("zh_TW", "困");
				emotion.putLangText("in", "Mengantuk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 27.惊恐
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1027");
				emotion.setFileName("1027_stand_jk");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1027", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "terrified");
				emotion.putLangText("zh_CN", "惊恐1");
				emotion.putLangText("zh_TW", "驚恐1");
				emotion.putLangText("in", "Ketakutan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 28.流汗
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1028 at index 27. The en text "sweat2" carries a digit, unlike entry 1041,
				// whose en text is "sweat". The two entries keep different en texts.
				emotion.setId("1028");
				emotion.setFileName("1028_stand_lh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1028", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "sweat2");
				emotion.putLangText("zh_CN", "流汗2");
				emotion.putLangText("zh_TW", "流汗2");
				emotion.putLangText("in", "Berkeringat");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 29.憨笑
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1029");
				emotion.setFileName("1029_stand_hunx");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1029", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "SmileFatuously");
				emotion.putLangText("zh_CN", "憨笑");
				emotion.putLangText("zh_TW", "憨笑");
				emotion.putLangText("in", "SenyumBodoh");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 30.大兵
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1030 at index 29. Thirty entries exist after this block, all with group id
				// "sys" and dir "smiley_default".
				emotion.setId("1030");
				emotion.setFileName("1030_stand_db");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1030", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "CommonSoldier");
				emotion.putLangText("zh_CN", "大兵");
				emotion.putLangText("zh_TW", "大兵");
				emotion.putLangText("in", "Prajurit");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 31.奋斗
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1031");
				// The file "1031_stand_fendou" has the longest suffix so far, but the leading
				// digits still match the id. Id 1031 sits at index 30.
				emotion.setFileName("1031_stand_fendou");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1031", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "strive");
				emotion.putLangText("zh_CN", "奋斗1");
				emotion.putLangText("zh_TW", "奮鬥1");
				emotion.putLangText("in", "Berjuang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 32.咒骂
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1032");
				emotion.setFileName("1032_stand_zhm");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1032", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "curse");
				emotion.putLangText("zh_CN", "咒骂");
				emotion.putLangText("zh_TW", "咒罵");
				emotion.putLangText("in", "SumpahSerapah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 33.疑问
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1033 at index 32. The zh_TW text "疑問2" differs from zh_CN "疑问2" in its second
				// character.
				emotion.setId("1033");
				emotion.setFileName("1033_stand_yiw");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1033", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "query");
				emotion.putLangText("zh_CN", "疑问2");
				emotion.putLangText("zh_TW", "疑問2");
				emotion.putLangText("in", "Pertanyaan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 34.嘘
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1034");
				emotion.setFileName("1034_stand_xu");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1034", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "hush");
				emotion.putLangText("zh_CN", "嘘");
				emotion.putLangText("zh_TW", "嘘");
				// Both en and in hold "hush" here, the lowercase form.
				emotion.putLangText("in", "hush");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 35.晕
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1035 at index 34. The zh_TW text "暈3" differs from zh_CN "晕3", and both keep
				// the digit 3.
				emotion.setId("1035");
				emotion.setFileName("1035_stand_yun");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1035", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "giddy");
				emotion.putLangText("zh_CN", "晕3");
				emotion.putLangText("zh_TW", "暈3");
				emotion.putLangText("in", "Pusing");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 36.折磨
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1036");
				emotion.setFileName("1036_stand_zhem");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1036", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "torment");
				emotion.putLangText("zh_CN", "折磨1");
				emotion.putLangText("zh_TW", "折磨1");
				emotion.putLangText("in", "Siksaan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 37.衰
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1037 at index 36. The suffix "shuai" is five letters, yet the file name still
				// begins with "1037_stand_", as every file name in this section begins with its id
				// followed by "_stand_".
				emotion.setId("1037");
				emotion.setFileName("1037_stand_shuai");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1037", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "OutOfLuck");
				emotion.putLangText("zh_CN", "衰1");
				emotion.putLangText("zh_TW", "衰1");
				emotion.putLangText("in", "TidakBeruntung");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 38.骷髅
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1038");
				emotion.setFileName("1038_stand_kl");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1038", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "HumanSkeleton");
				emotion.putLangText("zh_CN", "骷髅");
				emotion.putLangText("zh_TW", "骷髏");
				emotion.putLangText("in", "Tengkorak");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 39.敲打
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1039 at index 38. The zh texts for this entry are the single character "敲"
				// for both keys.
				emotion.setId("1039");
				emotion.setFileName("1039_stand_qiao");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1039", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "knock");
				emotion.putLangText("zh_CN", "敲");
				emotion.putLangText("zh_TW", "敲");
				emotion.putLangText("in", "Ketuk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 40.再见
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1040 at index 39. Forty entries have been created when this block ends, so
				// index = id − 1001 still holds with no gaps.
				emotion.setId("1040");
				emotion.setFileName("1040_stand_zj");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1040", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "GoodBye");
				emotion.putLangText("zh_CN", "再见");
				emotion.putLangText("zh_TW", "再見");
				emotion.putLangText("in", "SampaiJumpa");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 41.擦汗
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1041");
				emotion.setFileName("1041_stand_ch");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1041", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "sweat");
				emotion.putLangText("zh_CN", "出汗");
				emotion.putLangText("zh_TW", "出汗");
				emotion.putLangText("in", "Keringat");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 42.抠鼻
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1042 at index 41. The in text is "ColekHdung", and it is stored exactly as
				// written.
				emotion.setId("1042");
				emotion.setFileName("1042_stand_kb");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1042", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "PickNose");
				emotion.putLangText("zh_CN", "抠鼻");
				emotion.putLangText("zh_TW", "摳鼻");
				emotion.putLangText("in", "ColekHdung");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 43.鼓掌
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1043");
				emotion.setFileName("1043_stand_gz");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1043", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "handclap");
				emotion.putLangText("zh_CN", "鼓掌1");
				emotion.putLangText("zh_TW", "鼓掌1");
				emotion.putLangText("in", "TepukTangan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 44.丢人
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1044");
				emotion.setFileName("1044_stand_qd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1044", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "embarrassing");
				emotion.putLangText("zh_CN", "糗大了");
				emotion.putLangText("zh_TW", "糗大了");
				// "Dipermalukan" is the same in text already used by entry 1011. Two entries of
				// this group therefore share an in text while keeping distinct ids, 1011 and 1044.
				emotion.putLangText("in", "Dipermalukan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 45.坏笑
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1045 at index 44. The zh_TW text "壞笑1" differs from zh_CN "坏笑1" in its first
				// character.
				emotion.setId("1045");
				emotion.setFileName("1045_stand_huaix");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1045", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "BadSmile");
				emotion.putLangText("zh_CN", "坏笑1");
				emotion.putLangText("zh_TW", "壞笑1");
				emotion.putLangText("in", "SenyumJahat");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 46.左哼哼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1046");
				emotion.setFileName("1046_stand_zhh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1046", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "LeftHem");
				emotion.putLangText("zh_CN", "左哼哼");
				emotion.putLangText("zh_TW", "左哼哼");
				emotion.putLangText("in", "HemKanan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 47.右哼哼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1047 at index 46. It follows id 1046 and is the next entry of the same group,
				// with its own key "1047" in the keyed table.
				emotion.setId("1047");
				emotion.setFileName("1047_stand_yhh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1047", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "RightHem");
				emotion.putLangText("zh_CN", "右哼哼");
				emotion.putLangText("zh_TW", "右哼哼");
				emotion.putLangText("in", "HemKiri");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 48.哈欠
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1048");
				emotion.setFileName("1048_stand_hq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1048", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "yawn");
				emotion.putLangText("zh_CN", "哈欠");
				emotion.putLangText("zh_TW", "哈欠");
				emotion.putLangText("in", "Menguap");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 49.鄙视
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1049 at index 48. The two Chinese texts differ only in the second character
				// ("鄙視2" against "鄙视2").
				emotion.setId("1049");
				emotion.setFileName("1049_stand_bs");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1049", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "contempt");
				emotion.putLangText("zh_CN", "鄙视2");
				emotion.putLangText("zh_TW", "鄙視2");
				emotion.putLangText("in", "Penghinaan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 50.委屈
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1050");
				emotion.setFileName("1050_stand_wq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1050", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				// After this add the system list holds 50 of its 105 entries. The array built
				// after the last block keeps that count and order.
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "FeelWronged");
				emotion.putLangText("zh_CN", "委屈1");
				emotion.putLangText("zh_TW", "委屈1");
				emotion.putLangText("in", "MerasaDisalahkan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 51.快哭了
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1051 at index 50. The en text "FastCry" and in text "Menangis" are reused
				// unchanged by the next entry, 1052.
				emotion.setId("1051");
				emotion.setFileName("1051_stand_kk");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1051", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "FastCry");
				emotion.putLangText("zh_CN", "快哭了");
				emotion.putLangText("zh_TW", "快哭了");
				emotion.putLangText("in", "Menangis");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 52.阴险
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1052");
				emotion.setFileName("1052_stand_yx");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1052", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				// This block repeats the en text "FastCry" of entry 1051, so two neighbouring
				// entries share an en text. Their ids, 1051 and 1052, and their files still
				// differ.
				emotion.putLangText("en", "FastCry");
				emotion.putLangText("zh_CN", "阴险");
				emotion.putLangText("zh_TW", "陰險");
				emotion.putLangText("in", "Menangis");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 53.亲亲
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1053");
				emotion.setFileName("1053_stand_qq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1053", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				// The en text "kiss" is also the en text of entry 1103. The shared text belongs to
				// two entries with separate ids and files.
				emotion.putLangText("en", "kiss");
				emotion.putLangText("zh_CN", "亲亲");
				emotion.putLangText("zh_TW", "親親");
				emotion.putLangText("in", "cium");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 54.吓
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1054");
				emotion.setFileName("1054_stand_xia");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1054", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "scare");
				emotion.putLangText("zh_CN", "吓");
				emotion.putLangText("zh_TW", "嚇");
				emotion.putLangText("in", "Takut");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 55.可怜
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1055 at index 54. The zh_TW text "可憐2" differs from zh_CN "可怜2" in its second
				// character.
				emotion.setId("1055");
				emotion.setFileName("1055_stand_kel");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1055", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "pitiful");
				emotion.putLangText("zh_CN", "可怜2");
				emotion.putLangText("zh_TW", "可憐2");
				emotion.putLangText("in", "Kasihan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 56.菜刀
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1056 at index 55. Both Chinese texts are "菜刀", and the in text "PisauDapur"
				// is a single joined word.
				emotion.setId("1056");
				emotion.setFileName("1056_stand_cd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1056", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "KitchenKnife");
				emotion.putLangText("zh_CN", "菜刀");
				emotion.putLangText("zh_TW", "菜刀");
				emotion.putLangText("in", "PisauDapur");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 57.西瓜
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1057");
				emotion.setFileName("1057_stand_xig");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1057", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "watermelon");
				emotion.putLangText("zh_CN", "西瓜");
				emotion.putLangText("zh_TW", "西瓜");
				emotion.putLangText("in", "Semangka");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 58.啤酒
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1058");
				emotion.setFileName("1058_stand_pj");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1058", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "beer");
				emotion.putLangText("zh_CN", "啤酒");
				emotion.putLangText("zh_TW", "啤酒");
				// The in text "bir" is also used by the emoji entry with id 127867. The two
				// entries live in different groups, under keys "1058" and "127867".
				emotion.putLangText("in", "bir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 59.篮球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1059");
				emotion.setFileName("1059_stand_lq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1059", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "basketball");
				emotion.putLangText("zh_CN", "篮球");
				emotion.putLangText("zh_TW", "籃球");
				emotion.putLangText("in", "BolaBAsket");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 60.乒乓
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1060 at index 59. The file "1060_stand_pp" keeps the pattern; after this
				// block the system list holds 60 entries.
				emotion.setId("1060");
				emotion.setFileName("1060_stand_pp");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1060", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "ping-pong");
				emotion.putLangText("zh_CN", "乒乓");
				emotion.putLangText("zh_TW", "乒乓");
				// The en and in texts are both "ping-pong", and the hyphen is part of the stored
				// text.
				emotion.putLangText("in", "ping-pong");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 61.咖啡
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1061");
				emotion.setFileName("1061_stand_kf");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1061", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "coffee");
				emotion.putLangText("zh_CN", "咖啡");
				emotion.putLangText("zh_TW", "咖啡");
				emotion.putLangText("in", "Kopi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 62.饭
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1062 at index 61. The zh_TW text "飯" differs from zh_CN "饭", each a single
				// character.
				emotion.setId("1062");
				emotion.setFileName("1062_stand_fan");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1062", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "meal");
				emotion.putLangText("zh_CN", "饭");
				emotion.putLangText("zh_TW", "飯");
				emotion.putLangText("in", "Makanan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 63.猪头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1063 at index 62. The en text "Pig'sHead" contains an apostrophe, which Java
				// string literals hold without escaping.
				emotion.setId("1063");
				emotion.setFileName("1063_stand_zt");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1063", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "Pig'sHead");
				emotion.putLangText("zh_CN", "猪头");
				emotion.putLangText("zh_TW", "豬頭");
				emotion.putLangText("in", "KepalaBabi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 64.玫瑰
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1064");
				emotion.setFileName("1064_stand_mg");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1064", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "rose");
				emotion.putLangText("zh_CN", "玫瑰");
				emotion.putLangText("zh_TW", "玫瑰");
				emotion.putLangText("in", "Mawar");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 65.凋谢
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1065");
				emotion.setFileName("1065_stand_dx");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1065", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "WitherAway");
				emotion.putLangText("zh_CN", "凋谢");
				emotion.putLangText("zh_TW", "雕謝");
				// The en and in texts are the same string "WitherAway", each written out on its
				// own line.
				emotion.putLangText("in", "WitherAway");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 66.示爱
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1066");
				emotion.setFileName("1066_stand_sa");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1066", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "CourtshipDisplay");
				emotion.putLangText("zh_CN", "示爱");
				emotion.putLangText("zh_TW", "示愛");
				emotion.putLangText("in", "PamerPacaran");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 67.爱心
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1067 at index 66. The zh_TW text "愛心" differs from zh_CN "爱心" in its first
				// character.
				emotion.setId("1067");
				emotion.setFileName("1067_stand_xin");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1067", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "LovingHeart");
				emotion.putLangText("zh_CN", "爱心");
				emotion.putLangText("zh_TW", "愛心");
				emotion.putLangText("in", "Hati");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 68.心碎
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1068");
				emotion.setFileName("1068_stand_xs");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1068", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "heart-broken");
				emotion.putLangText("zh_CN", "心碎");
				emotion.putLangText("zh_TW", "心碎");
				emotion.putLangText("in", "PatahHati");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 69.蛋糕
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1069 at index 68. The en text "cake" also appears in the emoji group under
				// key "127874", while this entry's key is "1069".
				emotion.setId("1069");
				emotion.setFileName("1069_stand_dg");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1069", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "cake");
				emotion.putLangText("zh_CN", "蛋糕");
				emotion.putLangText("zh_TW", "蛋糕");
				emotion.putLangText("in", "Kue");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 70.闪电
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1070 at index 69. Seventy entries exist after this block, and the emoji
				// group's entry 9889 uses the same en text "lightning".
				emotion.setId("1070");
				emotion.setFileName("1070_stand_shd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1070", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "lightning");
				emotion.putLangText("zh_CN", "闪电");
				emotion.putLangText("zh_TW", "閃電");
				emotion.putLangText("in", "Petir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 71.炸弹
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1071");
				emotion.setFileName("1071_stand_zhd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1071", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "bombshell");
				emotion.putLangText("zh_CN", "炸弹");
				emotion.putLangText("zh_TW", "炸彈");
				// "Bom Waktu" contains a space and is the only text with one in this section.
				// Blocks store texts exactly as written, spaces included.
				emotion.putLangText("in", "Bom Waktu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 72.刀
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1072");
				emotion.setFileName("1072_stand_dao");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1072", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "knife");
				emotion.putLangText("zh_CN", "刀");
				emotion.putLangText("zh_TW", "刀");
				emotion.putLangText("in", "Pisau");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 73.足球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1073 at index 72. The en text "football" is also used by emoji entry 9917 of
				// the second group.
				emotion.setId("1073");
				emotion.setFileName("1073_stand_zq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1073", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "football");
				emotion.putLangText("zh_CN", "足球");
				emotion.putLangText("zh_TW", "足球");
				emotion.putLangText("in", "Bola");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 74.瓢虫
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1074");
				emotion.setFileName("1074_stand_pch");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1074", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "ladybird");
				emotion.putLangText("zh_CN", "瓢虫");
				emotion.putLangText("zh_TW", "瓢蟲");
				emotion.putLangText("in", "Kumbang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 75.便便
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1075 at index 74. The zh texts "便便" are identical for both keys.
				emotion.setId("1075");
				emotion.setFileName("1075_stand_bb");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1075", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "potbellied");
				emotion.putLangText("zh_CN", "便便");
				emotion.putLangText("zh_TW", "便便");
				emotion.putLangText("in", "PerutPot");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 76.月亮
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1076");
				emotion.setFileName("1076_stand_yl");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1076", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "moon");
				emotion.putLangText("zh_CN", "月亮");
				emotion.putLangText("zh_TW", "月亮");
				emotion.putLangText("in", "Bulan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 77.太阳
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1077 at index 76. The zh_TW text "太陽" differs from zh_CN "太阳" in its second
				// character.
				emotion.setId("1077");
				emotion.setFileName("1077_stand_ty");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1077", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "sun");
				emotion.putLangText("zh_CN", "太阳");
				emotion.putLangText("zh_TW", "太陽");
				emotion.putLangText("in", "Matahari");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 78.礼物
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1078");
				emotion.setFileName("1078_stand_lw");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1078", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "gift");
				emotion.putLangText("zh_CN", "礼物");
				emotion.putLangText("zh_TW", "禮物");
				emotion.putLangText("in", "Hadiah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 79.拥抱
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1079 at index 78. The zh_TW text "擁抱" differs from zh_CN "拥抱" in its first
				// character.
				emotion.setId("1079");
				emotion.setFileName("1079_stand_yb");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1079", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "hug");
				emotion.putLangText("zh_CN", "拥抱");
				emotion.putLangText("zh_TW", "擁抱");
				emotion.putLangText("in", "Peluk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 80.强
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1080 at index 79. Eighty entries exist after this block, and the remaining 25
				// take ids 1081 to 1105.
				emotion.setId("1080");
				emotion.setFileName("1080_stand_qiang");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1080", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "strong");
				emotion.putLangText("zh_CN", "强");
				emotion.putLangText("zh_TW", "強");
				emotion.putLangText("in", "Kuat");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 81.弱
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1081");
				emotion.setFileName("1081_stand_ruo");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1081", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "weak");
				emotion.putLangText("zh_CN", "弱");
				emotion.putLangText("zh_TW", "弱");
				emotion.putLangText("in", "Lemah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 82.握手
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1082 at index 81. The in text "Salaman" is stored as written, under the same
				// four keys as every other entry.
				emotion.setId("1082");
				emotion.setFileName("1082_stand_ws");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1082", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "handshake");
				emotion.putLangText("zh_CN", "握手");
				emotion.putLangText("zh_TW", "握手");
				emotion.putLangText("in", "Salaman");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 83.胜利
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1083");
				emotion.setFileName("1083_stand_shl");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1083", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "victory");
				emotion.putLangText("zh_CN", "胜利");
				emotion.putLangText("zh_TW", "勝利");
				emotion.putLangText("in", "Menang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 84.抱拳
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1084 at index 83. The en text is "fuels" and the in text "Bensin"; texts are
				// plain data and are not checked against the entry's picture or name.
				emotion.setId("1084");
				emotion.setFileName("1084_stand_bq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1084", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "fuels");
				emotion.putLangText("zh_CN", "抱拳");
				emotion.putLangText("zh_TW", "抱拳");
				emotion.putLangText("in", "Bensin");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 85.勾引
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1085");
				emotion.setFileName("1085_stand_gy");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1085", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "seduce");
				emotion.putLangText("zh_CN", "勾引");
				emotion.putLangText("zh_TW", "勾引");
				emotion.putLangText("in", "Goda");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 86.拳头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1086 at index 85. The zh_TW text "拳頭" differs from zh_CN "拳头" in its second
				// character.
				emotion.setId("1086");
				emotion.setFileName("1086_stand_qt");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1086", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "fist");
				emotion.putLangText("zh_CN", "拳头");
				emotion.putLangText("zh_TW", "拳頭");
				emotion.putLangText("in", "Tinju");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 87.差劲
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1087");
				emotion.setFileName("1087_stand_cj");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1087", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "disappointing");
				emotion.putLangText("zh_CN", "差劲");
				emotion.putLangText("zh_TW", "差勁");
				emotion.putLangText("in", "Kecewa");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 88.爱你
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1088 at index 87. The file "1088_stand_aini" keeps the numeric prefix rule.
				emotion.setId("1088");
				emotion.setFileName("1088_stand_aini");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1088", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "LoveYou");
				emotion.putLangText("zh_CN", "爱你");
				// The zh_TW text "愛妳" differs from zh_CN "爱你" in both characters, so the
				// traditional-script text is not a character-for-character conversion.
				emotion.putLangText("zh_TW", "愛妳");
				emotion.putLangText("in", "SayangKamu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 89.不要
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1089");
				emotion.setFileName("1089_stand_bu");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1089", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "NO");
				// The zh_CN and zh_TW texts here are the Latin letters "NO", identical to the en
				// text. Only the in text, "Tidak", differs.
				emotion.putLangText("zh_CN", "NO");
				emotion.putLangText("zh_TW", "NO");
				emotion.putLangText("in", "Tidak");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 90.好的
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1090");
				emotion.setFileName("1090_stand_hd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1090", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				// All four language texts of this entry are "OK". Every key still gets its own
				// putLangText call, so changing one language leaves the others alone.
				emotion.putLangText("en", "OK");
				emotion.putLangText("zh_CN", "OK");
				emotion.putLangText("zh_TW", "OK");
				emotion.putLangText("in", "OK");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 91.爱情
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1091");
				emotion.setFileName("1091_stand_aiq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1091", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "love");
				emotion.putLangText("zh_CN", "爱情");
				emotion.putLangText("zh_TW", "愛情");
				emotion.putLangText("in", "Sayang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 92.飞吻
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1092 at index 91. The en text "ThrowSomeoneAKiss" is also the en text of
				// emoji entry 128536, an entry with a different id in the other group.
				emotion.setId("1092");
				emotion.setFileName("1092_stand_fw");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1092", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "ThrowSomeoneAKiss");
				emotion.putLangText("zh_CN", "飞吻1");
				emotion.putLangText("zh_TW", "飛吻1");
				emotion.putLangText("in", "CiumJauh");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 93.跳跳
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1093");
				emotion.setFileName("1093_stand_tiao");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1093", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "UpAndDown");
				emotion.putLangText("zh_CN", "跳跳");
				emotion.putLangText("zh_TW", "跳跳");
				emotion.putLangText("in", "AtasBawah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 94.发抖
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1094 at index 93. The zh_TW text "發抖" differs from zh_CN "发抖" in its first
				// character.
				emotion.setId("1094");
				emotion.setFileName("1094_stand_fad");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1094", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "tremble");
				emotion.putLangText("zh_CN", "发抖");
				emotion.putLangText("zh_TW", "發抖");
				emotion.putLangText("in", "Gemetar");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 95.怄火
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1095");
				emotion.setFileName("1095_stand_oh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1095", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "WasTheFire");
				emotion.putLangText("zh_CN", "怄火");
				emotion.putLangText("zh_TW", "慪火");
				emotion.putLangText("in", "TadiBerapi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 96.转圈
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1096 at index 95. The in text "Berputar-putar" contains a hyphen and is
				// stored unchanged.
				emotion.setId("1096");
				emotion.setFileName("1096_stand_zhq");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1096", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "whirl");
				emotion.putLangText("zh_CN", "转圈");
				emotion.putLangText("zh_TW", "轉圈");
				emotion.putLangText("in", "Berputar-putar");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 97.磕头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1097");
				emotion.setFileName("1097_stand_kt");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1097", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "kowtow");
				emotion.putLangText("zh_CN", "磕头");
				emotion.putLangText("zh_TW", "磕頭");
				// The in text repeats the en text "kowtow".
				emotion.putLangText("in", "kowtow");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 98.回头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1098");
				emotion.setFileName("1098_stand_ht");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1098", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "WhipRound");
				emotion.putLangText("zh_CN", "回头");
				emotion.putLangText("zh_TW", "回頭");
				emotion.putLangText("in", "KasihUang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 99.跳绳
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1099 at index 98. The zh_TW text "跳繩" differs from zh_CN "跳绳" in its second
				// character.
				emotion.setId("1099");
				emotion.setFileName("1099_stand_tsh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1099", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "RopeSkipping");
				emotion.putLangText("zh_CN", "跳绳");
				emotion.putLangText("zh_TW", "跳繩");
				emotion.putLangText("in", "LompatTali");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 100.挥手
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1100 is the first id here whose last three digits are 100. Its file
				// "1100_stand_hsh" still begins with the full four-digit id, and index = 1100 −
				// 1001 = 99.
				emotion.setId("1100");
				emotion.setFileName("1100_stand_hsh");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1100", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "wave");
				emotion.putLangText("zh_CN", "挥手");
				emotion.putLangText("zh_TW", "揮手");
				emotion.putLangText("in", "Melambai");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 101.激动
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 1101 at index 100. The zh texts end with the digit 3, kept as part of the
				// stored text.
				emotion.setId("1101");
				emotion.setFileName("1101_stand_jd");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1101", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "excite");
				emotion.putLangText("zh_CN", "激动3");
				emotion.putLangText("zh_TW", "激動3");
				emotion.putLangText("in", "Tertarik");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 102.街舞
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1102");
				emotion.setFileName("1102_stand_jw");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1102", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "StreetDancing");
				emotion.putLangText("zh_CN", "街舞");
				emotion.putLangText("zh_TW", "街舞");
				// The in text repeats the en text "StreetDancing".
				emotion.putLangText("in", "StreetDancing");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 103.献吻
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1103");
				emotion.setFileName("1103_stand_xw");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1103", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				// The en text "kiss" was already used by entry 1053, and the in text here is
				// "Cium" with a capital C, while 1053 has "cium". The two texts are distinct
				// strings.
				emotion.putLangText("en", "kiss");
				emotion.putLangText("zh_CN", "献吻");
				emotion.putLangText("zh_TW", "獻吻");
				emotion.putLangText("in", "Cium");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 104.左太极
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId("1104");
				emotion.setFileName("1104_stand_zoutj");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1104", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "ZuoTaiJi");
				emotion.putLangText("zh_CN", "左太极");
				emotion.putLangText("zh_TW", "左太極");
				// The en and in texts are the same string "ZuoTaiJi"; the next entry follows the
				// same pattern with "YouTaiJi".
				emotion.putLangText("in", "ZuoTaiJi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 105.右太极
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// The last system entry: id 1105 at index 104, giving 105 entries in total. It is
				// followed directly by the conversion of the list into the group's array.
				emotion.setId("1105");
				emotion.setFileName("1105_stand_youtj");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_default");
				group.addEmotion("1105", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emotionArrayList.add(emotion);
				emotion.putLangText("en", "YouTaiJi");
				emotion.putLangText("zh_CN", "右太极");
				emotion.putLangText("zh_TW", "右太極");
				emotion.putLangText("in", "YouTaiJi");
				// This is the final setter of the system section, so every system entry is fully
				// configured before the list is copied into the array below.
				emotion.setGroupType(group.getType());
			}
			// toArray with a presized array of 105 slots fills and returns that same array in list
			// order. setEmotionArrays therefore receives entries 1001 to 1105 at indexes 0 to 104.
			group.setEmotionArrays(emotionArrayList
					.toArray(new Emotion[emotionArrayList.size()]));
			// The system group is added first, at index 0 of the result, before the emoji group is
			// built.
			groupList.add(group);
			// 系统
			/*
			 * 默认表情
			 */
			group = new EmojiGroup(strategy);
			// The emoji group's name is resolved through Context.getString during this same build.
			// Like the system group's name, it does not change when the configuration changes
			// later.
			group.setGroupName(context.getString(R.string.emotion_emoji));
			// The id "e" is what group.getId() returns for every entry created after this point,
			// so all 159 emoji entries record "e" as their group id.
			group.setId("e");
			// "emoji_111_e415" is also the file name of the first emoji entry, so the group's
			// normal image and that entry refer to the same picture name.
			group.setNormalImg("emoji_111_e415");
			// The selected image repeats the normal image name, as the system group also does with
			// its own name.
			group.setSelectedImg("emoji_111_e415");
			// TYPE_EMOJI is copied into every emoji entry through setGroupType.
			group.setType(Group.TYPE_EMOJI);
			// Emoji entries read "png" from here through setExt(group.getExt()), so this value
			// sets the extension of all 159 of them.
			group.setExt("png");
			// As in the system group, the entry blocks never read this thumbnail extension back;
			// each entry sets "png" with its own literal.
			group.setThumbExt("png");
			// Each emoji entry repeats "smiley_emoji" as a literal in setGroupDirName instead of
			// reading this value, so a folder rename means editing all 159 entry literals as well.
			group.setDirName("smiley_emoji");
			// Order 2 places this group after the system group's order 1, matching its position at
			// index 1 of the result list.
			group.setOrder(2);
			// A second list, separate from the system list, so the emoji array holds only emoji
			// entries. Index equals block position minus one: 0 for the first entry and 158 for
			// the last.
			ArrayList<Emotion> emojiList = new ArrayList<Emotion>();
			/*
			 * 1.高兴
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// String.valueOf(128516) yields the decimal text "128516", the same characters as
				// the addEmotion key below. In this section the id is written as an int and the
				// key as a string, so both must be changed together. The Emotion.create call above
				// passed EmojiGroup.class, because group now refers to the EmojiGroup.
				emotion.setId(String.valueOf(128516));
				// Emoji file names do not contain the entry id: id 128516 uses "emoji_111_e415".
				// The pairing between an id and its file exists only inside this block.
				emotion.setFileName("emoji_111_e415");
				// group.getId() now returns "e", because group was reassigned to the EmojiGroup
				// before this block.
				emotion.setGroupID(group.getId());
				// A literal copy of the emoji group's folder name, not read from the group.
				emotion.setGroupDirName("smiley_emoji");
				// Registered under "128516" in the emoji group's own keyed table, so its keys are
				// kept apart from the system group's "1001"-style keys.
				group.addEmotion("128516", emotion);
				// "png" comes from the emoji group here, not from the system group.
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				// Appended to emojiList, not to the system list, which has already been turned
				// into the system group's array.
				emojiList.add(emotion);
				emotion.putLangText("en", "Happy");
				// Emoji-group texts for zh_CN and zh_TW start with the letter e, which sets them
				// apart from system-group texts. For example, this section has "e蛋糕" where the
				// system group has "蛋糕".
				emotion.putLangText("zh_CN", "e高兴");
				emotion.putLangText("zh_TW", "e高興");
				emotion.putLangText("in", "Senang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 2.笑脸
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128515));
				emotion.setFileName("emoji_112_e057");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128515", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "");
				emotion.putLangText("zh_CN", "e笑脸");
				emotion.putLangText("zh_TW", "e笑臉e笑臉");
				emotion.putLangText("in", "MukaSenang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 3.可爱
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128522 at index 2. The ids of this section are not in ascending order: 128516
				// and 128515 come first. Array order follows block order, not numeric order.
				emotion.setId(String.valueOf(128522));
				emotion.setFileName("emoji_113_e056");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128522", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Cute");
				emotion.putLangText("zh_CN", "e可爱");
				emotion.putLangText("zh_TW", "e可愛");
				emotion.putLangText("in", "Imut");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 4.害羞
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9786 has four digits, fewer than most ids in this section. String.valueOf
				// adds no padding, so the key "9786" is also four characters, and keys of
				// different lengths sit in the same table.
				emotion.setId(String.valueOf(9786));
				emotion.setFileName("emoji_114_e414");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9786", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Shy");
				emotion.putLangText("zh_CN", "e害羞");
				emotion.putLangText("zh_TW", "e害羞");
				emotion.putLangText("in", "Malu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 5.眨眼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128521 at index 4 with file "emoji_115_e405". The three-digit group after
				// "emoji_" rises block by block here, but nothing in the shown code reads it.
				emotion.setId(String.valueOf(128521));
				emotion.setFileName("emoji_115_e405");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128521", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Blink");
				emotion.putLangText("zh_CN", "e眨眼");
				emotion.putLangText("zh_TW", "e眨眼");
				emotion.putLangText("in", "Kedip");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 6.花心
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128525 at index 5. The in text "FickleInLove" repeats the en text exactly.
				emotion.setId(String.valueOf(128525));
				emotion.setFileName("emoji_116_e106");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128525", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "FickleInLove");
				emotion.putLangText("zh_CN", "e花心");
				emotion.putLangText("zh_TW", "e花心");
				emotion.putLangText("in", "FickleInLove");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 7.飞吻
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128536 at index 6. The en text "ThrowSomeoneAKiss" matches system entry 1092,
				// but this entry sits in the emoji group under key "128536".
				emotion.setId(String.valueOf(128536));
				emotion.setFileName("emoji_117_e418");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128536", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "ThrowSomeoneAKiss");
				emotion.putLangText("zh_CN", "e飞吻");
				emotion.putLangText("zh_TW", "e飛吻");
				emotion.putLangText("in", "LemparkanCiuman");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 8.吹口哨
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// The file "emoji_121_e417" follows "emoji_117_e418" in the previous block, so the
				// numbers in file names skip values. The array index, 7, comes only from block
				// position.
				emotion.setId(String.valueOf(128538));
				emotion.setFileName("emoji_121_e417");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128538", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Whistle");
				emotion.putLangText("zh_CN", "e吹口哨");
				emotion.putLangText("zh_TW", "e吹口哨");
				emotion.putLangText("in", "Bersiul");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 9.瞪眼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128563 at index 8. The in text "menatap" starts in lower case, as many in
				// texts of this section do; texts are stored with their case unchanged.
				emotion.setId(String.valueOf(128563));
				emotion.setFileName("emoji_122_e40d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128563", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "glare");
				emotion.putLangText("zh_CN", "e瞪眼");
				emotion.putLangText("zh_TW", "e瞪眼");
				emotion.putLangText("in", "menatap");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 10.满足
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128524 at index 9. Ten emoji entries exist after this block, each registered
				// under its own decimal key.
				emotion.setId(String.valueOf(128524));
				emotion.setFileName("emoji_123_e40a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128524", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "satisfy");
				emotion.putLangText("zh_CN", "e满足");
				emotion.putLangText("zh_TW", "e滿足");
				emotion.putLangText("in", "puas");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 11.大笑
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128513 at index 10, a smaller number than the ids before it. No ordering is
				// imposed, so ids can appear in any numeric order.
				emotion.setId(String.valueOf(128513));
				emotion.setFileName("emoji_124_e404");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128513", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "risus");
				emotion.putLangText("zh_CN", "e大笑");
				emotion.putLangText("zh_TW", "e大笑");
				emotion.putLangText("in", "ngakak");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 12.调皮
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128540 at index 11. The en text "naughty" also belongs to system entry 1013,
				// and the zh texts differ from that entry's only by the leading e.
				emotion.setId(String.valueOf(128540));
				emotion.setFileName("emoji_125_e105");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128540", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "naughty");
				emotion.putLangText("zh_CN", "e调皮");
				emotion.putLangText("zh_TW", "e調皮");
				emotion.putLangText("in", "nakal");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 13.吐舌头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128541 at index 12. The in text "StickingTongueOut" repeats the en text
				// exactly.
				emotion.setId(String.valueOf(128541));
				emotion.setFileName("emoji_126_e409");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128541", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "StickingTongueOut");
				emotion.putLangText("zh_CN", "e吐舌头");
				emotion.putLangText("zh_TW", "e吐舌頭");
				emotion.putLangText("in", "StickingTongueOut");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 14.斜眼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128530 at index 13. Both en and in hold "tropia".
				emotion.setId(String.valueOf(128530));
				emotion.setFileName("emoji_127_e40e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128530", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "tropia");
				emotion.putLangText("zh_CN", "e斜眼");
				emotion.putLangText("zh_TW", "e斜眼");
				emotion.putLangText("in", "tropia");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 15.得意
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128527));
				emotion.setFileName("emoji_131_e402");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128527", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "");
				emotion.putLangText("zh_CN", "e得意");
				emotion.putLangText("zh_TW", "e得意e得意");
				emotion.putLangText("in", "proud");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 16.紧张
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128560 at index 15. The zh_TW text "e緊張" differs from zh_CN "e紧张" after the
				// shared e prefix.
				emotion.setId(String.valueOf(128560));
				emotion.setFileName("emoji_132_e40f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128560", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "nervous");
				emotion.putLangText("zh_CN", "e紧张");
				emotion.putLangText("zh_TW", "e緊張");
				emotion.putLangText("in", "gugup");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 17.哭
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128557 at index 16. The single-character texts "e哭" show that the e prefix is
				// added even when the rest is one character.
				emotion.setId(String.valueOf(128557));
				emotion.setFileName("emoji_133_e411");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128557", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cry");
				emotion.putLangText("zh_CN", "e哭");
				emotion.putLangText("zh_TW", "e哭");
				emotion.putLangText("in", "menangis");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 18.喜极而泣
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128514 at index 17. The in text "TangisBahagia" is stored as one joined word.
				emotion.setId(String.valueOf(128514));
				emotion.setFileName("emoji_134_e412");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128514", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "CryWithJoy");
				emotion.putLangText("zh_CN", "e喜极而泣");
				emotion.putLangText("zh_TW", "e喜極而泣");
				emotion.putLangText("in", "TangisBahagia");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 19.惊悚
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128561 at index 18. The en text "terrified" is also used by system entry
				// 1027, in a different group under a different key.
				emotion.setId(String.valueOf(128561));
				emotion.setFileName("emoji_135_e107");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128561", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "terrified");
				emotion.putLangText("zh_CN", "e惊悚");
				emotion.putLangText("zh_TW", "e驚悚");
				emotion.putLangText("in", "ketakutan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 20.抓狂
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128534 at index 19. After this block the emoji list holds 20 entries.
				emotion.setId(String.valueOf(128534));
				emotion.setFileName("emoji_136_e407");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128534", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "GoCrazy");
				emotion.putLangText("zh_CN", "e抓狂");
				emotion.putLangText("zh_TW", "e抓狂");
				emotion.putLangText("in", "Menggila");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 21.汗
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128531 at index 20 with file "emoji_211_e108". The file numbering jumps from
				// 136 to 211 between blocks, which has no effect on the entry's position or key.
				emotion.setId(String.valueOf(128531));
				emotion.setFileName("emoji_211_e108");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128531", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "perspiration");
				emotion.putLangText("zh_CN", "e汗");
				emotion.putLangText("zh_TW", "e汗");
				emotion.putLangText("in", "keringat");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 22.吃惊
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128552 at index 21. The zh_TW text "e吃驚" differs from zh_CN "e吃惊" in its last
				// character.
				emotion.setId(String.valueOf(128552));
				emotion.setFileName("emoji_212_e40b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128552", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "surprise");
				emotion.putLangText("zh_CN", "e吃惊");
				emotion.putLangText("zh_TW", "e吃驚");
				emotion.putLangText("in", "kejutan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 23.难受
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128547));
				emotion.setFileName("emoji_213_e406");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128547", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "FeelIll");
				emotion.putLangText("zh_CN", "e难受");
				emotion.putLangText("zh_TW", "e難受");
				emotion.putLangText("in", "Sakit");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 24.难过
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128546 at index 23. The zh_TW text "e難過" differs from zh_CN "e难过" in both
				// characters after the prefix.
				emotion.setId(String.valueOf(128546));
				emotion.setFileName("emoji_214_e413");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128546", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "grieve");
				emotion.putLangText("zh_CN", "e难过");
				emotion.putLangText("zh_TW", "e難過");
				emotion.putLangText("in", "sedih");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 25.尴尬
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128549));
				emotion.setFileName("emoji_215_e401");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128549", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "");
				emotion.putLangText("zh_CN", "e尴尬");
				emotion.putLangText("zh_TW", "e尷尬e尷尬");
				emotion.putLangText("in", "malu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 26.忧郁
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128532 at index 25. The zh_TW text is "e憂郁", written out on its own line like
				// every other text.
				emotion.setId(String.valueOf(128532));
				emotion.setFileName("emoji_216_e403");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128532", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "melancholy");
				emotion.putLangText("zh_CN", "e忧郁");
				emotion.putLangText("zh_TW", "e憂郁");
				emotion.putLangText("in", "melankolis");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 27.失落
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128542));
				emotion.setFileName("emoji_217_e058");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128542", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "lose");
				emotion.putLangText("zh_CN", "e失落");
				emotion.putLangText("zh_TW", "e失落");
				emotion.putLangText("in", "kalah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 28.刺瞎
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128562 at index 27. The in text repeats the en text "ThornBlind".
				emotion.setId(String.valueOf(128562));
				emotion.setFileName("emoji_221_e410");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128562", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "ThornBlind");
				emotion.putLangText("zh_CN", "e刺瞎");
				emotion.putLangText("zh_TW", "e刺瞎");
				emotion.putLangText("in", "ThornBlind");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 29.生气
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128544));
				emotion.setFileName("emoji_222_e059");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128544", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "anger");
				emotion.putLangText("zh_CN", "e生气");
				emotion.putLangText("zh_TW", "e生氣");
				emotion.putLangText("in", "marah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 30.非常生气
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128545 at index 29. Thirty emoji entries exist after this block, and all of
				// them record the group id "e".
				emotion.setId(String.valueOf(128545));
				emotion.setFileName("emoji_223_e416");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128545", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "AsMadAsAWetHen");
				emotion.putLangText("zh_CN", "e非常生气");
				emotion.putLangText("zh_TW", "e非常生氣");
				emotion.putLangText("in", "semarahayambasah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 31.困
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128554));
				emotion.setFileName("emoji_224_e408");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128554", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "sleepy");
				emotion.putLangText("zh_CN", "e困");
				emotion.putLangText("zh_TW", "e困");
				emotion.putLangText("in", "mengantuk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 32.戴口罩
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128567 at index 31. The in text "memakaitopeng" is one lower-case word.
				emotion.setId(String.valueOf(128567));
				emotion.setFileName("emoji_225_e40c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128567", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "WearingAMask");
				emotion.putLangText("zh_CN", "e戴口罩");
				emotion.putLangText("zh_TW", "e戴口罩");
				emotion.putLangText("in", "memakaitopeng");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 33.魔鬼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128127 at index 32. It is lower than all the ids before it in this section,
				// which again shows that ids follow no numeric order.
				emotion.setId(String.valueOf(128127));
				emotion.setFileName("emoji_226_e11a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128127", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "demon");
				emotion.putLangText("zh_CN", "e魔鬼");
				emotion.putLangText("zh_TW", "e魔鬼");
				emotion.putLangText("in", "setan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 34.外星人
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128125));
				emotion.setFileName("emoji_227_e10c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128125", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "extra-terrestrial");
				emotion.putLangText("zh_CN", "e外星人");
				emotion.putLangText("zh_TW", "e外星人");
				emotion.putLangText("in", "alien");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 35.幽灵
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128123));
				emotion.setFileName("emoji_231_e11b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128123", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "ghost");
				emotion.putLangText("zh_CN", "e幽灵");
				emotion.putLangText("zh_TW", "e幽靈");
				emotion.putLangText("in", "hantu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 36.骷髅
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128128 at index 35. The en text "HumanSkeleton" also belongs to system entry
				// 1038; the zh texts differ by the e prefix.
				emotion.setId(String.valueOf(128128));
				emotion.setFileName("emoji_232_e11c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128128", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "HumanSkeleton");
				emotion.putLangText("zh_CN", "e骷髅");
				emotion.putLangText("zh_TW", "e骷髏");
				emotion.putLangText("in", "TengkorangManusia");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 37.天使
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128124));
				emotion.setFileName("emoji_233_e04e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128124", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "angel");
				emotion.putLangText("zh_CN", "e天使");
				emotion.putLangText("zh_TW", "e天使");
				emotion.putLangText("in", "angel");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 38.圣诞老人
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127877 at index 37. The en and in texts are both "SantaClaus".
				emotion.setId(String.valueOf(127877));
				emotion.setFileName("emoji_234_e448");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127877", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "SantaClaus");
				emotion.putLangText("zh_CN", "e圣诞老人");
				emotion.putLangText("zh_TW", "e聖誕老人");
				emotion.putLangText("in", "SantaClaus");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 39.大便
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128169));
				emotion.setFileName("emoji_235_e05a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128169", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "excrement");
				emotion.putLangText("zh_CN", "e大便");
				emotion.putLangText("zh_TW", "e大便");
				emotion.putLangText("in", "kotoran");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 40.爱情
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128145 at index 39. Forty emoji entries exist after this block.
				emotion.setId(String.valueOf(128145));
				emotion.setFileName("emoji_236_e425");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128145", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "love");
				emotion.putLangText("zh_CN", "e爱情");
				emotion.putLangText("zh_TW", "e愛情");
				emotion.putLangText("in", "cinta");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 41.肌肉
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128170 at index 40 with file "emoji_311_e14c". The file numbering moves into
				// the 300s here, with no effect on keys or order.
				emotion.setId(String.valueOf(128170));
				emotion.setFileName("emoji_311_e14c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128170", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "muscle");
				emotion.putLangText("zh_CN", "e肌肉");
				emotion.putLangText("zh_TW", "e肌肉");
				emotion.putLangText("in", "otot");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 42.拳头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128074));
				emotion.setFileName("emoji_312_e00d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128074", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "fist");
				emotion.putLangText("zh_CN", "e拳头");
				emotion.putLangText("zh_TW", "e拳頭");
				emotion.putLangText("in", "tinju");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 43.食指
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9757 is four digits, so both the id string and the key are "9757". The other
				// four-digit ids in this section are built the same way.
				emotion.setId(String.valueOf(9757));
				emotion.setFileName("emoji_313_e00f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9757", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "IndexFinger");
				emotion.putLangText("zh_CN", "e食指");
				emotion.putLangText("zh_TW", "e食指");
				emotion.putLangText("in", "jaritelunjuk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 44.鼓掌
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128079));
				emotion.setFileName("emoji_314_e41f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128079", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "handclap");
				emotion.putLangText("zh_CN", "e鼓掌");
				emotion.putLangText("zh_TW", "e鼓掌");
				emotion.putLangText("in", "tepuktangan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 45.石头
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9994 at index 44. The next two blocks use 9996 and then 9995, so even
				// neighbouring ids are not kept in order.
				emotion.setId(String.valueOf(9994));
				emotion.setFileName("emoji_315_e010");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9994", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "stone");
				emotion.putLangText("zh_CN", "e石头");
				emotion.putLangText("zh_TW", "e石頭");
				emotion.putLangText("in", "batu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 46.剪刀
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9996 at index 45, key "9996". It comes before 9995 in array order because its
				// block comes first.
				emotion.setId(String.valueOf(9996));
				emotion.setFileName("emoji_316_e011");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9996", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "scissor");
				emotion.putLangText("zh_CN", "e剪刀");
				emotion.putLangText("zh_TW", "e剪刀");
				emotion.putLangText("in", "gunting");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 47.布
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9995 at index 46. It completes a run of three entries whose ids are all
				// four-digit numbers.
				emotion.setId(String.valueOf(9995));
				emotion.setFileName("emoji_317_e012");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9995", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cloth");
				emotion.putLangText("zh_CN", "e布");
				emotion.putLangText("zh_TW", "e布");
				emotion.putLangText("in", "kain");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 48.向上
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128070 at index 47. The zh texts "e上" are two characters including the
				// prefix.
				emotion.setId(String.valueOf(128070));
				emotion.setFileName("emoji_321_e22e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128070", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "up");
				emotion.putLangText("zh_CN", "e上");
				emotion.putLangText("zh_TW", "e上");
				emotion.putLangText("in", "atas");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 49.向下
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128071));
				emotion.setFileName("emoji_322_e22f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128071", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "down");
				emotion.putLangText("zh_CN", "e下");
				emotion.putLangText("zh_TW", "e下");
				emotion.putLangText("in", "bawah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 50.向左
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128072));
				emotion.setFileName("emoji_323_e230");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128072", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "left");
				emotion.putLangText("zh_CN", "e左");
				emotion.putLangText("zh_TW", "e左");
				emotion.putLangText("in", "kiri");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 51.向右
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128073));
				emotion.setFileName("emoji_324_e231");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128073", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "right");
				emotion.putLangText("zh_CN", "e右");
				emotion.putLangText("zh_TW", "e右");
				emotion.putLangText("in", "kanan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 52.厉害
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128077 at index 51. The zh_TW text "e厲害" differs from zh_CN "e厉害" after the
				// prefix.
				emotion.setId(String.valueOf(128077));
				emotion.setFileName("emoji_325_e00e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128077", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "fierce");
				emotion.putLangText("zh_CN", "e厉害");
				emotion.putLangText("zh_TW", "e厲害");
				emotion.putLangText("in", "galak");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 53.差劲
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128078));
				emotion.setFileName("emoji_326_e421");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128078", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "badly");
				emotion.putLangText("zh_CN", "e差劲");
				emotion.putLangText("zh_TW", "e差勁");
				emotion.putLangText("in", "denganburuk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 54.Okay
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128076 at index 53. The en and in texts are both "Okay", and the zh texts
				// "eOkay" put the e prefix directly before Latin letters.
				emotion.setId(String.valueOf(128076));
				emotion.setFileName("emoji_327_e420");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128076", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Okay");
				emotion.putLangText("zh_CN", "eOkay");
				emotion.putLangText("zh_TW", "eOkay");
				emotion.putLangText("in", "Okay");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 55.眼睛
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128064));
				emotion.setFileName("emoji_331_e419");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128064", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "eye");
				emotion.putLangText("zh_CN", "e眼睛");
				emotion.putLangText("zh_TW", "e眼睛");
				emotion.putLangText("in", "mata");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 56.鼻子
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128067));
				emotion.setFileName("emoji_332_e41a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128067", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "nose");
				emotion.putLangText("zh_CN", "e鼻子");
				emotion.putLangText("zh_TW", "e鼻子");
				emotion.putLangText("in", "hidung");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 57.唇印
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128139 at index 56. The in text "CapBibir" is one joined word.
				emotion.setId(String.valueOf(128139));
				emotion.setFileName("emoji_333_e003");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128139", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "LipPrint");
				emotion.putLangText("zh_CN", "e唇印");
				emotion.putLangText("zh_TW", "e唇印");
				emotion.putLangText("in", "CapBibir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 58.耳朵
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128066));
				emotion.setFileName("emoji_334_e41b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128066", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "ear");
				emotion.putLangText("zh_CN", "e耳朵");
				emotion.putLangText("zh_TW", "e耳朵");
				emotion.putLangText("in", "telinga");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 59.保佑
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128591));
				emotion.setFileName("emoji_335_e41d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128591", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "bless");
				emotion.putLangText("zh_CN", "e保佑");
				emotion.putLangText("zh_TW", "e保佑");
				emotion.putLangText("in", "berkat");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 60.啤酒
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127867 at index 59. The en text "beer" and in text "bir" match system entry
				// 1058, but this entry uses its own key, "127867", in the emoji table.
				emotion.setId(String.valueOf(127867));
				emotion.setFileName("emoji_336_e30c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127867", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "beer");
				emotion.putLangText("zh_CN", "e啤酒");
				emotion.putLangText("zh_TW", "e啤酒");
				emotion.putLangText("in", "bir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 61.米饭
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127834 at index 60 with file "emoji_411_e33e". Sixty-one emoji entries exist
				// after this block.
				emotion.setId(String.valueOf(127834));
				emotion.setFileName("emoji_411_e33e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127834", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "rice");
				emotion.putLangText("zh_CN", "e米饭");
				emotion.putLangText("zh_TW", "e米飯");
				emotion.putLangText("in", "nasi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 62.汤
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127858));
				emotion.setFileName("emoji_412_e34d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127858", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "soup");
				emotion.putLangText("zh_CN", "e汤");
				emotion.putLangText("zh_TW", "e湯");
				emotion.putLangText("in", "sup");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 63.面条
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127836));
				emotion.setFileName("emoji_413_e340");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127836", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "noodle");
				emotion.putLangText("zh_CN", "e面条");
				emotion.putLangText("zh_TW", "e面條");
				emotion.putLangText("in", "mie");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 64.饭团
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127833 at index 63. The in text "NasidanSayuran" is stored as one word.
				emotion.setId(String.valueOf(127833));
				emotion.setFileName("emoji_414_e342");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127833", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "RiceAndVegetableRoll");
				emotion.putLangText("zh_CN", "e饭团");
				emotion.putLangText("zh_TW", "e飯團");
				emotion.putLangText("in", "NasidanSayuran");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 65.盒饭
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127857));
				emotion.setFileName("emoji_415_e34c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127857", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "BoxLunch");
				emotion.putLangText("zh_CN", "e盒饭");
				emotion.putLangText("zh_TW", "e盒飯");
				emotion.putLangText("in", "Bento");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 66.寿司
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127843));
				emotion.setFileName("emoji_416_e344");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127843", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Sushi");
				emotion.putLangText("zh_CN", "e寿司");
				emotion.putLangText("zh_TW", "e壽司");
				emotion.putLangText("in", "Sushi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 67.关东煮
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127842));
				emotion.setFileName("emoji_417_e343");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127842", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "Oden");
				emotion.putLangText("zh_CN", "e关东煮");
				emotion.putLangText("zh_TW", "e關東煮");
				emotion.putLangText("in", "Oden");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 68.蛋糕
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127874 at index 67. The en text "cake" matches system entry 1069; the two
				// entries differ in key, group id, folder and file.
				emotion.setId(String.valueOf(127874));
				emotion.setFileName("emoji_421_e34b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127874", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cake");
				emotion.putLangText("zh_CN", "e蛋糕");
				emotion.putLangText("zh_TW", "e蛋糕");
				emotion.putLangText("in", "kue");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 69.面包
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127838));
				emotion.setFileName("emoji_422_e339");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127838", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "bread");
				emotion.putLangText("zh_CN", "e面包");
				// The zh_TW text "e面包" is identical to the zh_CN text.
				emotion.putLangText("zh_TW", "e面包");
				emotion.putLangText("in", "roti");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 70.刨冰
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127847));
				emotion.setFileName("emoji_423_e43f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127847", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "WaterIce");
				emotion.putLangText("zh_CN", "e刨冰");
				emotion.putLangText("zh_TW", "e刨冰");
				emotion.putLangText("in", "WaterIce");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 71.咖啡
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9749 at index 70 is four digits. The en text "coffee" matches system entry
				// 1061 in the other group.
				emotion.setId(String.valueOf(9749));
				emotion.setFileName("emoji_424_e045");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9749", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "coffee");
				emotion.putLangText("zh_CN", "e咖啡");
				emotion.putLangText("zh_TW", "e咖啡");
				emotion.putLangText("in", "kopi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 72.汉堡
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127828));
				emotion.setFileName("emoji_425_e120");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127828", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "hamburger");
				emotion.putLangText("zh_CN", "e汉堡");
				emotion.putLangText("zh_TW", "e漢堡");
				emotion.putLangText("in", "hamburger");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 73.薯条
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127839));
				emotion.setFileName("emoji_426_e33b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127839", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "chips");
				emotion.putLangText("zh_CN", "e薯条");
				emotion.putLangText("zh_TW", "e薯條");
				emotion.putLangText("in", "chips");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 74.冰淇淋
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127846 at index 73. The in text "EsKrim" is one word with an internal
				// capital.
				emotion.setId(String.valueOf(127846));
				emotion.setFileName("emoji_427_e33a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127846", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "IceCream");
				emotion.putLangText("zh_CN", "e冰淇淋");
				emotion.putLangText("zh_TW", "e冰泣淋");
				emotion.putLangText("in", "EsKrim");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 75.苹果
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127822));
				emotion.setFileName("emoji_431_e345");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127822", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "apple");
				emotion.putLangText("zh_CN", "e苹果");
				emotion.putLangText("zh_TW", "e蘋果");
				emotion.putLangText("in", "apel");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 76.草莓
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127827));
				emotion.setFileName("emoji_432_e347");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127827", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "strawberry");
				emotion.putLangText("zh_CN", "e草莓");
				emotion.putLangText("zh_TW", "e草莓");
				emotion.putLangText("in", "stroberi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 77.橙子
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127818));
				emotion.setFileName("emoji_433_e346");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127818", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "orange");
				emotion.putLangText("zh_CN", "e橙子");
				emotion.putLangText("zh_TW", "e橙子");
				emotion.putLangText("in", "jeruk");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 78.西瓜
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127817 at index 77. The en text "watermelon" also belongs to system entry
				// 1057, which uses key "1057" in the system group's table.
				emotion.setId(String.valueOf(127817));
				emotion.setFileName("emoji_434_e348");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127817", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "watermelon");
				emotion.putLangText("zh_CN", "e西瓜");
				emotion.putLangText("zh_TW", "e西瓜");
				emotion.putLangText("in", "semangka");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 79.茄子
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127814));
				emotion.setFileName("emoji_435_e34a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127814", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "eggplant");
				emotion.putLangText("zh_CN", "e茄子");
				emotion.putLangText("zh_TW", "e茄子");
				emotion.putLangText("in", "eggplant");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 80.药丸
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128138 at index 79. Eighty emoji entries exist after this block.
				emotion.setId(String.valueOf(128138));
				emotion.setFileName("emoji_436_e30f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128138", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "pills");
				emotion.putLangText("zh_CN", "e药丸");
				emotion.putLangText("zh_TW", "e藥丸");
				emotion.putLangText("in", "pil");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 81.马
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128052 at index 80 with file "emoji_511_e01a". The file numbering reaches the
				// 500s, while the index keeps counting up by one.
				emotion.setId(String.valueOf(128052));
				emotion.setFileName("emoji_511_e01a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128052", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "horse");
				emotion.putLangText("zh_CN", "e马");
				emotion.putLangText("zh_TW", "e馬");
				emotion.putLangText("in", "kuda");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 82.猫
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128049));
				emotion.setFileName("emoji_512_e04f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128049", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cat");
				emotion.putLangText("zh_CN", "e猫");
				emotion.putLangText("zh_TW", "e貓");
				emotion.putLangText("in", "kucing");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 83.八爪鱼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128025));
				emotion.setFileName("emoji_513_e10a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128025", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "octopus");
				emotion.putLangText("zh_CN", "e八爪鱼");
				emotion.putLangText("zh_TW", "e八爪魚");
				emotion.putLangText("in", "gurita");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 84.猪
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128055));
				emotion.setFileName("emoji_514_e10b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128055", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "pig");
				emotion.putLangText("zh_CN", "e猪");
				emotion.putLangText("zh_TW", "e豬");
				emotion.putLangText("in", "babi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 85.老虎
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128047 at index 84. Texts here are plain lower-case words in en and in.
				emotion.setId(String.valueOf(128047));
				emotion.setFileName("emoji_515_e050");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128047", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "tiger");
				emotion.putLangText("zh_CN", "e老虎");
				emotion.putLangText("zh_TW", "e老虎");
				emotion.putLangText("in", "harimau");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 86.熊
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128059));
				emotion.setFileName("emoji_516_e051");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128059", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "bear");
				emotion.putLangText("zh_CN", "e熊");
				emotion.putLangText("zh_TW", "e熊");
				emotion.putLangText("in", "beruang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 87.狗
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128054));
				emotion.setFileName("emoji_517_e052");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128054", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "dog");
				emotion.putLangText("zh_CN", "e狗");
				emotion.putLangText("zh_TW", "e狗");
				emotion.putLangText("in", "anjing");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 88.牛
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128046 at index 87 with file "emoji_521_e52b"; the hex-looking tail of the
				// file name is just part of the stored name.
				emotion.setId(String.valueOf(128046));
				emotion.setFileName("emoji_521_e52b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128046", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cow");
				emotion.putLangText("zh_CN", "e牛");
				emotion.putLangText("zh_TW", "e牛");
				emotion.putLangText("in", "sapi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 89.兔子
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128048));
				emotion.setFileName("emoji_522_e52c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128048", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "rabbit");
				emotion.putLangText("zh_CN", "e兔子");
				emotion.putLangText("zh_TW", "e兔子");
				emotion.putLangText("in", "kelilnci");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 90.蛇
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128013 at index 89. Ninety emoji entries exist after this block.
				emotion.setId(String.valueOf(128013));
				emotion.setFileName("emoji_523_e52d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128013", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "snake");
				emotion.putLangText("zh_CN", "e蛇");
				emotion.putLangText("zh_TW", "e蛇");
				emotion.putLangText("in", "ular");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 91.老鼠
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128045));
				emotion.setFileName("emoji_524_e053");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128045", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "mouse");
				emotion.putLangText("zh_CN", "e老鼠");
				emotion.putLangText("zh_TW", "e老鼠");
				emotion.putLangText("in", "tikus");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 92.鲸鱼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128051));
				emotion.setFileName("emoji_525_e054");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128051", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "whale");
				emotion.putLangText("zh_CN", "e鲸鱼");
				emotion.putLangText("zh_TW", "e鯨魚");
				emotion.putLangText("in", "paus");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 93.企鹅
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128039));
				emotion.setFileName("emoji_526_e055");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128039", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "penguin");
				emotion.putLangText("zh_CN", "e企鹅");
				emotion.putLangText("zh_TW", "e企鵝");
				emotion.putLangText("in", "pinguin");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 94.猴子
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128053));
				emotion.setFileName("emoji_527_e109");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128053", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "monkey");
				emotion.putLangText("zh_CN", "e猴子");
				emotion.putLangText("zh_TW", "e猴子");
				emotion.putLangText("in", "monyet");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 95.海豚
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128044 at index 94. The in text "lumba-lumba" keeps its hyphen.
				emotion.setId(String.valueOf(128044));
				emotion.setFileName("emoji_531_e520");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128044", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "dolphin");
				emotion.putLangText("zh_CN", "e海豚");
				emotion.putLangText("zh_TW", "e海豚");
				emotion.putLangText("in", "lumba-lumba");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 96.鱼
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128032));
				emotion.setFileName("emoji_532_e522");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128032", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "fish");
				emotion.putLangText("zh_CN", "e鱼");
				emotion.putLangText("zh_TW", "e魚");
				emotion.putLangText("in", "ikan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 97.小鸡
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128036));
				emotion.setFileName("emoji_533_e523");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128036", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "chicken");
				emotion.putLangText("zh_CN", "e小鸡");
				emotion.putLangText("zh_TW", "e小雞");
				emotion.putLangText("in", "ayam");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 98.考拉
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128040 at index 97. All four texts use the same word "koala", with the e
				// prefix on the two zh keys.
				emotion.setId(String.valueOf(128040));
				emotion.setFileName("emoji_534_e527");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128040", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "koala");
				emotion.putLangText("zh_CN", "e考拉");
				emotion.putLangText("zh_TW", "e考拉");
				emotion.putLangText("in", "koala");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 99.绵羊
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128017));
				emotion.setFileName("emoji_535_e529");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128017", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "sheep");
				emotion.putLangText("zh_CN", "e绵羊");
				emotion.putLangText("zh_TW", "e綿羊");
				emotion.putLangText("in", "domba");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 100.青蛙
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128056 at index 99. One hundred emoji entries exist after this block.
				emotion.setId(String.valueOf(128056));
				emotion.setFileName("emoji_536_e531");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128056", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "frog");
				emotion.putLangText("zh_CN", "e青蛙");
				emotion.putLangText("zh_TW", "e青蛙");
				emotion.putLangText("in", "kodok");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 101.唱K
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127908 at index 100 with file "emoji_611_e03c". The zh texts "e唱K" mix a
				// Chinese character and a Latin letter after the prefix.
				emotion.setId(String.valueOf(127908));
				emotion.setFileName("emoji_611_e03c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127908", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "sing");
				emotion.putLangText("zh_CN", "e唱K");
				emotion.putLangText("zh_TW", "e唱K");
				emotion.putLangText("in", "bernyanyi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 102.麻将
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 126980 at index 101, the smallest six-digit id in this section, while its
				// position still follows the block before it.
				emotion.setId(String.valueOf(126980));
				emotion.setFileName("emoji_612_e12d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("126980", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "mahjong");
				emotion.putLangText("zh_CN", "e麻将");
				emotion.putLangText("zh_TW", "e麻將");
				emotion.putLangText("in", "mahyong");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 103.扑克
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9824 at index 102, another four-digit id. Its key "9824" is built the same
				// way as the others.
				emotion.setId(String.valueOf(9824));
				emotion.setFileName("emoji_613_e20e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9824", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "poker");
				emotion.putLangText("zh_CN", "e扑克");
				emotion.putLangText("zh_TW", "e撲克");
				emotion.putLangText("in", "poker");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 104.高尔夫
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9971 at index 103. Both en and in hold "golf".
				emotion.setId(String.valueOf(9971));
				emotion.setFileName("emoji_614_e014");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9971", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "golf");
				emotion.putLangText("zh_CN", "e高尔夫");
				emotion.putLangText("zh_TW", "e高爾夫");
				emotion.putLangText("in", "golf");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 105.网球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127934));
				emotion.setFileName("emoji_615_e015");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127934", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "tennis");
				emotion.putLangText("zh_CN", "e网球");
				emotion.putLangText("zh_TW", "e網球");
				emotion.putLangText("in", "tennis");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 106.棒球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(9918));
				emotion.setFileName("emoji_616_e016");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9918", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "baseball");
				emotion.putLangText("zh_CN", "e棒球");
				emotion.putLangText("zh_TW", "e棒球");
				emotion.putLangText("in", "baseball");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 107.足球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9917 at index 106. The en text "football" matches system entry 1073; the in
				// texts differ ("sepakbola" here, "Bola" there).
				emotion.setId(String.valueOf(9917));
				emotion.setFileName("emoji_617_e018");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9917", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "football");
				emotion.putLangText("zh_CN", "e足球");
				emotion.putLangText("zh_TW", "e足球");
				emotion.putLangText("in", "sepakbola");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 108.篮球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127936 at index 107. The en text "basketball" matches system entry 1059,
				// whose in text is "BolaBAsket".
				emotion.setId(String.valueOf(127936));
				emotion.setFileName("emoji_621_e42a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127936", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "basketball");
				emotion.putLangText("zh_CN", "e篮球");
				emotion.putLangText("zh_TW", "e籃球");
				emotion.putLangText("in", "basket");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 109.橄榄球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127944));
				emotion.setFileName("emoji_622_e42b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127944", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "rugby");
				emotion.putLangText("zh_CN", "e橄榄球");
				emotion.putLangText("zh_TW", "e橄欖球");
				emotion.putLangText("in", "rugby");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 110.台球
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127921));
				emotion.setFileName("emoji_623_e42c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127921", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "billiards");
				emotion.putLangText("zh_CN", "e台球");
				emotion.putLangText("zh_TW", "e臺球");
				emotion.putLangText("in", "billiard");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 111.游泳
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127946));
				emotion.setFileName("emoji_624_e42d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127946", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "swimming");
				emotion.putLangText("zh_CN", "e游泳");
				emotion.putLangText("zh_TW", "e遊泳");
				emotion.putLangText("in", "berenang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 112.跳舞
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128111 at index 111. The zh texts are "e跳舞" for both keys.
				emotion.setId(String.valueOf(128111));
				emotion.setFileName("emoji_625_e429");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128111", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "dance");
				emotion.putLangText("zh_CN", "e跳舞");
				emotion.putLangText("zh_TW", "e跳舞");
				emotion.putLangText("in", "menari");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 113.小车
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128663));
				emotion.setFileName("emoji_626_e01b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128663", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "TheSmallCar");
				emotion.putLangText("zh_CN", "e小车");
				emotion.putLangText("zh_TW", "e小車");
				emotion.putLangText("in", "MobilKecil");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 114.飞机
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9992 at index 113. The in text "PesawatTerbang" is one joined word.
				emotion.setId(String.valueOf(9992));
				emotion.setFileName("emoji_627_e01d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9992", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "airplane");
				emotion.putLangText("zh_CN", "e飞机");
				emotion.putLangText("zh_TW", "e飛機");
				emotion.putLangText("in", "PesawatTerbang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 115.火车
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128649));
				emotion.setFileName("emoji_631_e039");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128649", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "train");
				emotion.putLangText("zh_CN", "e火车");
				emotion.putLangText("zh_TW", "e火車");
				emotion.putLangText("in", "KeretaApi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 116.船
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9973 at index 115. The en text "boat" and in text "perahu" are lower case.
				emotion.setId(String.valueOf(9973));
				emotion.setFileName("emoji_632_e01c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9973", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "boat");
				emotion.putLangText("zh_CN", "e船");
				emotion.putLangText("zh_TW", "e船");
				emotion.putLangText("in", "perahu");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 117.地铁
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128645));
				emotion.setFileName("emoji_633_e435");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128645", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "metro");
				emotion.putLangText("zh_CN", "e地铁");
				emotion.putLangText("zh_TW", "e地鐵");
				emotion.putLangText("in", "metro");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 118.出租车
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128661));
				emotion.setFileName("emoji_634_e15a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128661", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "taxi");
				emotion.putLangText("zh_CN", "e出租车");
				emotion.putLangText("zh_TW", "e出租車");
				emotion.putLangText("in", "taksi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 119.自行车
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128690));
				emotion.setFileName("emoji_635_e136");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128690", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "bicycle");
				emotion.putLangText("zh_CN", "e自行车");
				emotion.putLangText("zh_TW", "e自行車");
				emotion.putLangText("in", "sepeda");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 120.火箭
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128640 at index 119. One hundred twenty emoji entries exist after this block.
				emotion.setId(String.valueOf(128640));
				emotion.setFileName("emoji_636_e10d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128640", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "rockets");
				emotion.putLangText("zh_CN", "e火箭");
				emotion.putLangText("zh_TW", "e火箭");
				emotion.putLangText("in", "rockets");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 121.心碎
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128148 at index 120 with file "emoji_711_e023". Its en text "heart-broken"
				// and in text "PatahHati" match system entry 1068 exactly, but the two entries
				// live in different groups.
				emotion.setId(String.valueOf(128148));
				emotion.setFileName("emoji_711_e023");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128148", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "heart-broken");
				emotion.putLangText("zh_CN", "e心碎");
				emotion.putLangText("zh_TW", "e心碎");
				emotion.putLangText("in", "PatahHati");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 122.星星
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 11088 has five digits, between the four-digit and six-digit ids.
				// String.valueOf gives "11088", which matches the key.
				emotion.setId(String.valueOf(11088));
				emotion.setFileName("emoji_712_e32f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("11088", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "star");
				emotion.putLangText("zh_CN", "e星星");
				emotion.putLangText("zh_TW", "e星星");
				emotion.putLangText("in", "bintang");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 123.太阳
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9728 at index 122. The en text "sun" matches system entry 1077.
				emotion.setId(String.valueOf(9728));
				emotion.setFileName("emoji_713_e04a");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9728", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "sun");
				emotion.putLangText("zh_CN", "e太阳");
				emotion.putLangText("zh_TW", "e太陽");
				emotion.putLangText("in", "matahari");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 124.月亮
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127769));
				emotion.setFileName("emoji_714_e04c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127769", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "moon");
				emotion.putLangText("zh_CN", "e月亮");
				emotion.putLangText("zh_TW", "e月亮");
				emotion.putLangText("in", "bulan");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 125.灯泡
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128161));
				emotion.setFileName("emoji_715_e10f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128161", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "LampBulL");
				emotion.putLangText("zh_CN", "e灯泡");
				emotion.putLangText("zh_TW", "e燈泡");
				emotion.putLangText("in", "LampBulL");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 126.火焰
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128293 at index 125. The in text "api" is stored in lower case.
				emotion.setId(String.valueOf(128293));
				emotion.setFileName("emoji_716_e11d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128293", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "flame");
				emotion.putLangText("zh_CN", "e火焰");
				emotion.putLangText("zh_TW", "e火焰");
				emotion.putLangText("in", "api");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 127.钱袋
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128176));
				emotion.setFileName("emoji_717_e12f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128176", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "wallet");
				emotion.putLangText("zh_CN", "e钱袋");
				emotion.putLangText("zh_TW", "e錢袋");
				emotion.putLangText("in", "dompet");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 128.打针
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128137));
				emotion.setFileName("emoji_721_e13b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128137", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "TakeAnInjection");
				emotion.putLangText("zh_CN", "e打针");
				emotion.putLangText("zh_TW", "e打針");
				emotion.putLangText("in", "Disuntik");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 129.睡觉
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128164));
				emotion.setFileName("emoji_722_e13c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128164", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "sleep");
				emotion.putLangText("zh_CN", "e睡觉");
				// The zh_TW text "e睡觉" is the same string as the zh_CN text.
				emotion.putLangText("zh_TW", "e睡觉");
				emotion.putLangText("in", "tidur");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 130.闪电
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9889 at index 129. The en text "lightning" matches system entry 1070, while
				// this entry's key is "9889".
				emotion.setId(String.valueOf(9889));
				emotion.setFileName("emoji_723_e13d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9889", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "lightning");
				emotion.putLangText("zh_CN", "e闪电");
				emotion.putLangText("zh_TW", "e閃電");
				emotion.putLangText("in", "petir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 131.风
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128168));
				emotion.setFileName("emoji_724_e330");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128168", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "wind");
				emotion.putLangText("zh_CN", "e风");
				emotion.putLangText("zh_TW", "e風");
				emotion.putLangText("in", "angin");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 132.水滴
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128166));
				emotion.setFileName("emoji_725_e331");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128166", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "WaterDrop");
				emotion.putLangText("zh_CN", "e水滴");
				emotion.putLangText("zh_TW", "e水滴");
				emotion.putLangText("in", "ButiranAir");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 133.香烟
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128684));
				emotion.setFileName("emoji_726_e30e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128684", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cigarette");
				emotion.putLangText("zh_CN", "e香烟");
				emotion.putLangText("zh_TW", "e香煙");
				emotion.putLangText("in", "rokok");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 134.礼物
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127873 at index 133. The en text "gift" matches system entry 1078.
				emotion.setId(String.valueOf(127873));
				emotion.setFileName("emoji_727_e112");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127873", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "gift");
				emotion.putLangText("zh_CN", "e礼物");
				emotion.putLangText("zh_TW", "e禮物");
				emotion.putLangText("in", "hadiah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 135.雨伞
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9748 at index 134 with file "emoji_731_e04b". One hundred thirty-five emoji
				// entries exist after this block.
				emotion.setId(String.valueOf(9748));
				emotion.setFileName("emoji_731_e04b");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9748", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "umbrella");
				emotion.putLangText("zh_CN", "e雨伞");
				emotion.putLangText("zh_TW", "e雨傘");
				emotion.putLangText("in", "payung");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 136.手枪
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128299));
				emotion.setFileName("emoji_732_e113");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128299", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "handgun");
				emotion.putLangText("zh_CN", "e手枪");
				emotion.putLangText("zh_TW", "e手槍");
				emotion.putLangText("in", "pistol");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 137.马桶
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128701));
				emotion.setFileName("emoji_733_e140");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128701", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "closestool");
				emotion.putLangText("zh_CN", "e马桶");
				emotion.putLangText("zh_TW", "e馬桶");
				emotion.putLangText("in", "kloset");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 138.红绿灯
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128677));
				emotion.setFileName("emoji_734_e14e");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128677", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "TrafficLight");
				emotion.putLangText("zh_CN", "e红绿灯");
				emotion.putLangText("zh_TW", "e紅綠燈");
				emotion.putLangText("in", "LampuMerah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 139.内衣
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128089));
				emotion.setFileName("emoji_735_e322");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128089", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "underwear");
				emotion.putLangText("zh_CN", "e内衣");
				emotion.putLangText("zh_TW", "e內衣");
				emotion.putLangText("in", "celanadalam");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 140.时钟
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128344 at index 139. One hundred forty emoji entries exist after this block.
				emotion.setId(String.valueOf(128344));
				emotion.setFileName("emoji_736_e02c");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128344", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "clock");
				emotion.putLangText("zh_CN", "e时钟");
				emotion.putLangText("zh_TW", "e時鐘");
				emotion.putLangText("in", "jam");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 141.沐浴
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 128704 at index 140 with file "emoji_811_e13f", where the file numbering
				// reaches the 800s.
				emotion.setId(String.valueOf(128704));
				emotion.setFileName("emoji_811_e13f");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128704", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "TakeAShower");
				emotion.putLangText("zh_CN", "e沐浴");
				emotion.putLangText("zh_TW", "e沐浴");
				emotion.putLangText("in", "mandi");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 142.仙人掌
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127797));
				emotion.setFileName("emoji_812_e308");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127797", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "cactus");
				emotion.putLangText("zh_CN", "e仙人掌");
				emotion.putLangText("zh_TW", "e仙人掌");
				emotion.putLangText("in", "kaktus");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 143.向日葵
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127803));
				emotion.setFileName("emoji_813_e305");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127803", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "sunflower");
				emotion.putLangText("zh_CN", "e向日葵");
				emotion.putLangText("zh_TW", "e向日葵");
				emotion.putLangText("in", "BungaMatahari");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 144.椰树
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127796));
				emotion.setFileName("emoji_814_e307");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127796", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "CoconutTree");
				emotion.putLangText("zh_CN", "e椰树");
				emotion.putLangText("zh_TW", "e椰樹");
				emotion.putLangText("in", "PohonKelapa");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 145.ATM
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127975));
				emotion.setFileName("emoji_815_e154");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127975", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				// The en text "aTM" and zh texts "eaTM" keep their mixed case exactly, while the
				// in text is "ATM" in upper case.
				emotion.putLangText("en", "aTM");
				emotion.putLangText("zh_CN", "eaTM");
				emotion.putLangText("zh_TW", "eaTM");
				emotion.putLangText("in", "ATM");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 146.WC
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128702));
				emotion.setFileName("emoji_816_e309");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128702", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				// The en text "Wc" differs in case from the in text "WC".
				emotion.putLangText("en", "Wc");
				emotion.putLangText("zh_CN", "eWc");
				emotion.putLangText("zh_TW", "eWc");
				emotion.putLangText("in", "WC");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 147.O
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 11093 has five digits. Its four texts are built around the single letter O,
				// with the e prefix on the zh keys.
				emotion.setId(String.valueOf(11093));
				emotion.setFileName("emoji_817_e332");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("11093", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "O");
				emotion.putLangText("zh_CN", "eO");
				emotion.putLangText("zh_TW", "eO");
				emotion.putLangText("in", "O");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 148.×
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(10060));
				emotion.setFileName("emoji_821_e333");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("10060", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				// The texts here are the multiplication sign "×", a non-ASCII character stored
				// directly in the literal.
				emotion.putLangText("en", "×");
				emotion.putLangText("zh_CN", "e×");
				emotion.putLangText("zh_TW", "e×");
				emotion.putLangText("in", "×");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 149.皱眉
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(128162));
				emotion.setFileName("emoji_822_e334");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("128162", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "frown");
				emotion.putLangText("zh_CN", "e皱眉");
				emotion.putLangText("zh_TW", "e皺眉");
				emotion.putLangText("in", "bete");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 150.？
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(10068));
				emotion.setFileName("emoji_823_e336");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("10068", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				// The texts here use the full-width question mark "？", also stored directly as a
				// literal.
				emotion.putLangText("en", "？");
				emotion.putLangText("zh_CN", "e？");
				emotion.putLangText("zh_TW", "e？");
				emotion.putLangText("in", "？");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 151.！
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(10069));
				emotion.setFileName("emoji_824_e337");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("10069", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				// The full-width exclamation mark "！" is used as the text in all four languages,
				// with the e prefix on the zh keys.
				emotion.putLangText("en", "！");
				emotion.putLangText("zh_CN", "e！");
				emotion.putLangText("zh_TW", "e！");
				emotion.putLangText("in", "！");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 152.螺线圈
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 127744 at index 151. The en and in texts are both "SolenoidCoil".
				emotion.setId(String.valueOf(127744));
				emotion.setFileName("emoji_825_e443");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127744", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "SolenoidCoil");
				emotion.putLangText("zh_CN", "e螺线圈");
				emotion.putLangText("zh_TW", "e螺線圈");
				emotion.putLangText("in", "SolenoidCoil");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 153.银行
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127974));
				emotion.setFileName("emoji_826_e14d");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127974", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "bank");
				emotion.putLangText("zh_CN", "e银行");
				emotion.putLangText("zh_TW", "e銀行");
				emotion.putLangText("in", "bank");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 154.房子
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127968));
				emotion.setFileName("emoji_827_e036");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127968", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "house");
				emotion.putLangText("zh_CN", "e房子");
				emotion.putLangText("zh_TW", "e房子");
				emotion.putLangText("in", "rumah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 155.教堂
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// Id 9962 at index 154 with file "emoji_831_e037", the last four-digit id in this
				// section.
				emotion.setId(String.valueOf(9962));
				emotion.setFileName("emoji_831_e037");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("9962", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "church");
				emotion.putLangText("zh_CN", "e教堂");
				emotion.putLangText("zh_TW", "e教堂");
				emotion.putLangText("in", "gereja");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 156.医院
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127973));
				emotion.setFileName("emoji_832_e155");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127973", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "hospital");
				emotion.putLangText("zh_CN", "e医院");
				emotion.putLangText("zh_TW", "e醫院");
				emotion.putLangText("in", "rumahsakit");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 157.便利店
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127978));
				emotion.setFileName("emoji_833_e156");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127978", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "ConvenienceStore");
				emotion.putLangText("zh_CN", "e便利店");
				emotion.putLangText("zh_TW", "e便利店");
				emotion.putLangText("in", "SuperMarket");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 158.学校
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				emotion.setId(String.valueOf(127979));
				emotion.setFileName("emoji_834_e157");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127979", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "school");
				emotion.putLangText("zh_CN", "e学校");
				emotion.putLangText("zh_TW", "e學校");
				emotion.putLangText("in", "sekolah");
				emotion.setGroupType(group.getType());
			}
			/*
			 * 159.酒店
			 */
			emotion = Emotion.create(strategy, group.getClass());
			{
				// The last emoji entry: id 127977 at index 158, giving 159 entries in this group.
				emotion.setId(String.valueOf(127977));
				emotion.setFileName("emoji_835_e501");
				emotion.setGroupID(group.getId());
				emotion.setGroupDirName("smiley_emoji");
				group.addEmotion("127977", emotion);
				emotion.setExt(group.getExt());
				emotion.setThumbExt("png");
				emojiList.add(emotion);
				emotion.putLangText("en", "grogshop");
				emotion.putLangText("zh_CN", "e酒店");
				emotion.putLangText("zh_TW", "e酒店");
				emotion.putLangText("in", "hotel");
				emotion.setGroupType(group.getType());
			}
			// toArray with an array presized to emojiList.size(), 159 slots, fills that same array
			// in block order.
			Emotion[] emotionArray = emojiList
					.toArray(new Emotion[emojiList.size()]);
			// The emoji group receives its 159-entry array only after every block has finished
			// setting texts and types.
			group.setEmotionArrays(emotionArray);
			// Added second, so the finished list has size 2, with the system group at index 0 and
			// the emoji group at index 1.
			groupList.add(group);
			// Published only here, after both groups are complete. From this point the null check
			// at the top skips the whole build.
			sGroupList = groupList;
		}
		// On a cached call this assignment and the return are the only work done. On the building
		// call it reads back the list just stored, so both paths return the same instance.
		groupList = sGroupList;
		// The returned list is the cached instance itself, not a copy.
		return groupList;
	}
}

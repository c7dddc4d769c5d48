/*
 * Keeps two parallel series of String fields, mValue through mValue100 and mValues through
 * mValues100, which is 101 fields each and 202 in all. The constructor leaves every field null.
 * test(int) is the only method that writes them: when its argument is zero it appends the literal
 * "input" to every field in turn, and for any other argument it changes nothing. One read-only
 * getter per field returns the current reference. No call order is required, but a getter called
 * before any test(0) returns null.
 */
package com.nd.sdp.livepush.common.sonor;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Instances hold only their own fields and take no lock. Each append in test reads a field and
 * then writes it back, so if several threads share an instance, callers must confine it to one
 * thread or synchronize around it to keep the appends from every call.
 */
public class TestString {
	/**
	 * Head of the first series, with no numeric suffix. Like every field here it starts as null
	 * and is reassigned only inside test, and only when test is given zero.
	 */
	private String mValue;
	private String mValue1;
	private String mValue2;
	private String mValue3;
	private String mValue4;
	private String mValue5;
	private String mValue6;
	private String mValue7;
	private String mValue8;
	private String mValue9;
	/**
	 * Fields in the first series differ only in their suffix. A field with suffix k is read by
	 * getValuek and appended to by the block in test that names it, so the index ties field, block
	 * and getter together.
	 */
	private String mValue10;
	private String mValue11;
	private String mValue12;
	private String mValue13;
	private String mValue14;
	private String mValue15;
	private String mValue16;
	private String mValue17;
	private String mValue18;
	private String mValue19;
	private String mValue20;
	private String mValue21;
	private String mValue22;
	private String mValue23;
	private String mValue24;
	private String mValue25;
	private String mValue26;
	private String mValue27;
	private String mValue28;
	private String mValue29;
	private String mValue30;
	private String mValue31;
	private String mValue32;
	private String mValue33;
	private String mValue34;
	private String mValue35;
	private String mValue36;
	private String mValue37;
	private String mValue38;
	private String mValue39;
	private String mValue40;
	private String mValue41;
	private String mValue42;
	private String mValue43;
	private String mValue44;
	private String mValue45;
	private String mValue46;
	private String mValue47;
	private String mValue48;
	private String mValue49;
	private String mValue50;
	private String mValue51;
	private String mValue52;
	private String mValue53;
	private String mValue54;
	private String mValue55;
	private String mValue56;
	private String mValue57;
	private String mValue58;
	private String mValue59;
	private String mValue60;
	private String mValue61;
	private String mValue62;
	private String mValue63;
	private String mValue64;
	private String mValue65;
	private String mValue66;
	private String mValue67;
	private String mValue68;
	private String mValue69;
	private String mValue70;
	private String mValue71;
	private String mValue72;
	private String mValue73;
	private String mValue74;
	private String mValue75;
	private String mValue76;
	private String mValue77;
	private String mValue78;
	private String mValue79;
	private String mValue80;
	private String mValue81;
	private String mValue82;
	private String mValue83;
	private String mValue84;
	private String mValue85;
	private String mValue86;
	private String mValue87;
	private String mValue88;
	private String mValue89;
	private String mValue90;
	private String mValue91;
	private String mValue92;
	private String mValue93;
	private String mValue94;
	private String mValue95;
	private String mValue96;
	private String mValue97;
	private String mValue98;
	private String mValue99;
	/**
	 * Last field of the first series. Because the numbering runs from 1 to 100 and the unsuffixed
	 * mValue comes before it, this series has 101 fields rather than 100.
	 */
	private String mValue100;
	/**
	 * Head of the second series, which mirrors the first one name for name with an extra s. It is
	 * a separate field from mValue, so the two never alias even though test gives them equal
	 * contents after the same calls.
	 */
	private String mValues;
	private String mValues1;
	private String mValues2;
	private String mValues3;
	private String mValues4;
	private String mValues5;
	private String mValues6;
	private String mValues7;
	private String mValues8;
	private String mValues9;
	private String mValues10;
	private String mValues11;
	private String mValues12;
	private String mValues13;
	private String mValues14;
	private String mValues15;
	private String mValues16;
	private String mValues17;
	private String mValues18;
	private String mValues19;
	private String mValues20;
	private String mValues21;
	private String mValues22;
	private String mValues23;
	private String mValues24;
	private String mValues25;
	private String mValues26;
	private String mValues27;
	private String mValues28;
	private String mValues29;
	private String mValues30;
	private String mValues31;
	private String mValues32;
	private String mValues33;
	private String mValues34;
	private String mValues35;
	private String mValues36;
	private String mValues37;
	private String mValues38;
	private String mValues39;
	private String mValues40;
	private String mValues41;
	private String mValues42;
	private String mValues43;
	private String mValues44;
	private String mValues45;
	private String mValues46;
	private String mValues47;
	private String mValues48;
	private String mValues49;
	private String mValues50;
	private String mValues51;
	private String mValues52;
	private String mValues53;
	private String mValues54;
	private String mValues55;
	private String mValues56;
	private String mValues57;
	private String mValues58;
	private String mValues59;
	private String mValues60;
	private String mValues61;
	private String mValues62;
	private String mValues63;
	private String mValues64;
	private String mValues65;
	private String mValues66;
	private String mValues67;
	private String mValues68;
	private String mValues69;
	private String mValues70;
	private String mValues71;
	private String mValues72;
	private String mValues73;
	private String mValues74;
	private String mValues75;
	private String mValues76;
	private String mValues77;
	private String mValues78;
	private String mValues79;
	private String mValues80;
	private String mValues81;
	private String mValues82;
	private String mValues83;
	private String mValues84;
	private String mValues85;
	private String mValues86;
	private String mValues87;
	private String mValues88;
	private String mValues89;
	private String mValues90;
	private String mValues91;
	private String mValues92;
	private String mValues93;
	private String mValues94;
	private String mValues95;
	private String mValues96;
	private String mValues97;
	private String mValues98;
	private String mValues99;
	/**
	 * Last field of the second series, which also has 101 members counting the unsuffixed mValues.
	 */
	private String mValues100;

	/**
	 * Assigns nothing, so all 202 fields keep Java's default of null until test(0) runs. The
	 * guarded block below is the constructor's only statement.
	 */
	public TestString() {
		// Keeps a bytecode reference to Hack without ever running it
		if (Boolean.FALSE) {
			// Boolean.FALSE unboxes to false on every construction, so this print is unreachable
			// at run time. The class literal still has to resolve, so Hack must be on the compile
			// classpath and the import above cannot be dropped while this line stays.
			System.out.println(Hack.class);
		}
	}

	/**
	 * The parameter is never modified inside the method, so every one of the 202 tests below sees
	 * the same value and either all fields are appended to or none are. There is no partial
	 * outcome: a nonzero input, whether positive or negative, returns without touching state and
	 * without throwing. Each zero call grows every field by the five characters of the literal, so
	 * memory held by an instance rises linearly with the number of zero calls.
	 */
	public void test(int input) {
		// The same comparison is repeated before every assignment rather than once around the
		// whole body. Because the result never changes within a call, merging the blocks under one
		// check would give identical results.
		if (input == 0) {
			// When the field is still null, Java string concatenation turns it into the four
			// characters "null", so the first test(0) on a fresh instance yields "nullinput"
			// (length 9). A second test(0) yields "nullinputinput" (length 14). In general, after
			// n zero calls from null, the length is 4 + 5n; for example, 3 calls give 19.
			mValue = mValue + "input";
		}
		if (input == 0) {
			// Reads and writes only mValue1, never mValue. A field is paired with the block
			// carrying the same suffix, and a change to one series index must be made to the
			// matching block.
			mValue1 = mValue1 + "input";
		}
		if (input == 0) {
			mValue2 = mValue2 + "input";
		}
		if (input == 0) {
			mValue3 = mValue3 + "input";
		}
		if (input == 0) {
			mValue4 = mValue4 + "input";
		}
		if (input == 0) {
			mValue5 = mValue5 + "input";
		}
		if (input == 0) {
			mValue6 = mValue6 + "input";
		}
		if (input == 0) {
			mValue7 = mValue7 + "input";
		}
		if (input == 0) {
			mValue8 = mValue8 + "input";
		}
		if (input == 0) {
			mValue9 = mValue9 + "input";
		}
		if (input == 0) {
			mValue10 = mValue10 + "input";
		}
		if (input == 0) {
			mValue11 = mValue11 + "input";
		}
		if (input == 0) {
			mValue12 = mValue12 + "input";
		}
		if (input == 0) {
			mValue13 = mValue13 + "input";
		}
		if (input == 0) {
			mValue14 = mValue14 + "input";
		}
		if (input == 0) {
			mValue15 = mValue15 + "input";
		}
		if (input == 0) {
			mValue16 = mValue16 + "input";
		}
		if (input == 0) {
			mValue17 = mValue17 + "input";
		}
		if (input == 0) {
			mValue18 = mValue18 + "input";
		}
		if (input == 0) {
			mValue19 = mValue19 + "input";
		}
		if (input == 0) {
			mValue20 = mValue20 + "input";
		}
		if (input == 0) {
			mValue21 = mValue21 + "input";
		}
		if (input == 0) {
			mValue22 = mValue22 + "input";
		}
		if (input == 0) {
			mValue23 = mValue23 + "input";
		}
		if (input == 0) {
			mValue24 = mValue24 + "input";
		}
		if (input == 0) {
			mValue25 = mValue25 + "input";
		}
		if (input == 0) {
			mValue26 = mValue26 + "input";
		}
		if (input == 0) {
			mValue27 = mValue27 + "input";
		}
		if (input == 0) {
			mValue28 = mValue28 + "input";
		}
		if (input == 0) {
			mValue29 = mValue29 + "input";
		}
		if (input == 0) {
			mValue30 = mValue30 + "input";
		}
		if (input == 0) {
			mValue31 = mValue31 + "input";
		}
		if (input == 0) {
			mValue32 = mValue32 + "input";
		}
		if (input == 0) {
			mValue33 = mValue33 + "input";
		}
		if (input == 0) {
			mValue34 = mValue34 + "input";
		}
		if (input == 0) {
			mValue35 = mValue35 + "input";
		}
		if (input == 0) {
			mValue36 = mValue36 + "input";
		}
		if (input == 0) {
			mValue37 = mValue37 + "input";
		}
		if (input == 0) {
			mValue38 = mValue38 + "input";
		}
		if (input == 0) {
			mValue39 = mValue39 + "input";
		}
		if (input == 0) {
			mValue40 = mValue40 + "input";
		}
		if (input == 0) {
			mValue41 = mValue41 + "input";
		}
		if (input == 0) {
			mValue42 = mValue42 + "input";
		}
		if (input == 0) {
			mValue43 = mValue43 + "input";
		}
		if (input == 0) {
			mValue44 = mValue44 + "input";
		}
		if (input == 0) {
			mValue45 = mValue45 + "input";
		}
		if (input == 0) {
			mValue46 = mValue46 + "input";
		}
		if (input == 0) {
			mValue47 = mValue47 + "input";
		}
		if (input == 0) {
			mValue48 = mValue48 + "input";
		}
		if (input == 0) {
			mValue49 = mValue49 + "input";
		}
		if (input == 0) {
			// The midpoint of the first series follows the same rule as every other block. A call
			// with input 7, for instance, skips this block like all the others, so getValue50
			// keeps returning whatever the last zero call left.
			mValue50 = mValue50 + "input";
		}
		if (input == 0) {
			mValue51 = mValue51 + "input";
		}
		if (input == 0) {
			mValue52 = mValue52 + "input";
		}
		if (input == 0) {
			mValue53 = mValue53 + "input";
		}
		if (input == 0) {
			mValue54 = mValue54 + "input";
		}
		if (input == 0) {
			mValue55 = mValue55 + "input";
		}
		if (input == 0) {
			mValue56 = mValue56 + "input";
		}
		if (input == 0) {
			mValue57 = mValue57 + "input";
		}
		if (input == 0) {
			mValue58 = mValue58 + "input";
		}
		if (input == 0) {
			mValue59 = mValue59 + "input";
		}
		if (input == 0) {
			mValue60 = mValue60 + "input";
		}
		if (input == 0) {
			mValue61 = mValue61 + "input";
		}
		if (input == 0) {
			mValue62 = mValue62 + "input";
		}
		if (input == 0) {
			mValue63 = mValue63 + "input";
		}
		if (input == 0) {
			mValue64 = mValue64 + "input";
		}
		if (input == 0) {
			mValue65 = mValue65 + "input";
		}
		if (input == 0) {
			mValue66 = mValue66 + "input";
		}
		if (input == 0) {
			mValue67 = mValue67 + "input";
		}
		if (input == 0) {
			mValue68 = mValue68 + "input";
		}
		if (input == 0) {
			mValue69 = mValue69 + "input";
		}
		if (input == 0) {
			mValue70 = mValue70 + "input";
		}
		if (input == 0) {
			mValue71 = mValue71 + "input";
		}
		if (input == 0) {
			mValue72 = mValue72 + "input";
		}
		if (input == 0) {
			mValue73 = mValue73 + "input";
		}
		if (input == 0) {
			mValue74 = mValue74 + "input";
		}
		if (input == 0) {
			mValue75 = mValue75 + "input";
		}
		if (input == 0) {
			mValue76 = mValue76 + "input";
		}
		if (input == 0) {
			mValue77 = mValue77 + "input";
		}
		if (input == 0) {
			mValue78 = mValue78 + "input";
		}
		if (input == 0) {
			mValue79 = mValue79 + "input";
		}
		if (input == 0) {
			mValue80 = mValue80 + "input";
		}
		if (input == 0) {
			mValue81 = mValue81 + "input";
		}
		if (input == 0) {
			mValue82 = mValue82 + "input";
		}
		if (input == 0) {
			mValue83 = mValue83 + "input";
		}
		if (input == 0) {
			mValue84 = mValue84 + "input";
		}
		if (input == 0) {
			mValue85 = mValue85 + "input";
		}
		if (input == 0) {
			mValue86 = mValue86 + "input";
		}
		if (input == 0) {
			mValue87 = mValue87 + "input";
		}
		if (input == 0) {
			mValue88 = mValue88 + "input";
		}
		if (input == 0) {
			mValue89 = mValue89 + "input";
		}
		if (input == 0) {
			mValue90 = mValue90 + "input";
		}
		if (input == 0) {
			mValue91 = mValue91 + "input";
		}
		if (input == 0) {
			mValue92 = mValue92 + "input";
		}
		if (input == 0) {
			mValue93 = mValue93 + "input";
		}
		if (input == 0) {
			mValue94 = mValue94 + "input";
		}
		if (input == 0) {
			mValue95 = mValue95 + "input";
		}
		if (input == 0) {
			mValue96 = mValue96 + "input";
		}
		if (input == 0) {
			mValue97 = mValue97 + "input";
		}
		if (input == 0) {
			mValue98 = mValue98 + "input";
		}
		if (input == 0) {
			mValue99 = mValue99 + "input";
		}
		if (input == 0) {
			// Closes the first series. Control then falls straight into the second series with no
			// other work in between, so there is no point where only the first series has been
			// updated when the method returns normally.
			mValue100 = mValue100 + "input";
		}

		// Start of the second series, using the same literal as the first. After k zero calls from
		// a fresh instance, mValues and mValue hold equal strings: for k = 1 both are "nullinput".
		// They remain two distinct fields nonetheless.
		if (input == 0) {
			mValues = mValues + "input";
		}
		if (input == 0) {
			// Touches only mValues1. As in the first series, the suffix of the field must match
			// the suffix used in this block and in its getter.
			mValues1 = mValues1 + "input";
		}
		if (input == 0) {
			mValues2 = mValues2 + "input";
		}
		if (input == 0) {
			mValues3 = mValues3 + "input";
		}
		if (input == 0) {
			mValues4 = mValues4 + "input";
		}
		if (input == 0) {
			mValues5 = mValues5 + "input";
		}
		if (input == 0) {
			mValues6 = mValues6 + "input";
		}
		if (input == 0) {
			mValues7 = mValues7 + "input";
		}
		if (input == 0) {
			mValues8 = mValues8 + "input";
		}
		if (input == 0) {
			mValues9 = mValues9 + "input";
		}
		if (input == 0) {
			mValues10 = mValues10 + "input";
		}
		if (input == 0) {
			mValues11 = mValues11 + "input";
		}
		if (input == 0) {
			mValues12 = mValues12 + "input";
		}
		if (input == 0) {
			mValues13 = mValues13 + "input";
		}
		if (input == 0) {
			mValues14 = mValues14 + "input";
		}
		if (input == 0) {
			mValues15 = mValues15 + "input";
		}
		if (input == 0) {
			mValues16 = mValues16 + "input";
		}
		if (input == 0) {
			mValues17 = mValues17 + "input";
		}
		if (input == 0) {
			mValues18 = mValues18 + "input";
		}
		if (input == 0) {
			mValues19 = mValues19 + "input";
		}
		if (input == 0) {
			mValues20 = mValues20 + "input";
		}
		if (input == 0) {
			mValues21 = mValues21 + "input";
		}
		if (input == 0) {
			mValues22 = mValues22 + "input";
		}
		if (input == 0) {
			mValues23 = mValues23 + "input";
		}
		if (input == 0) {
			mValues24 = mValues24 + "input";
		}
		if (input == 0) {
			mValues25 = mValues25 + "input";
		}
		if (input == 0) {
			mValues26 = mValues26 + "input";
		}
		if (input == 0) {
			mValues27 = mValues27 + "input";
		}
		if (input == 0) {
			mValues28 = mValues28 + "input";
		}
		if (input == 0) {
			mValues29 = mValues29 + "input";
		}
		if (input == 0) {
			mValues30 = mValues30 + "input";
		}
		if (input == 0) {
			mValues31 = mValues31 + "input";
		}
		if (input == 0) {
			mValues32 = mValues32 + "input";
		}
		if (input == 0) {
			mValues33 = mValues33 + "input";
		}
		if (input == 0) {
			mValues34 = mValues34 + "input";
		}
		if (input == 0) {
			mValues35 = mValues35 + "input";
		}
		if (input == 0) {
			mValues36 = mValues36 + "input";
		}
		if (input == 0) {
			mValues37 = mValues37 + "input";
		}
		if (input == 0) {
			mValues38 = mValues38 + "input";
		}
		if (input == 0) {
			mValues39 = mValues39 + "input";
		}
		if (input == 0) {
			mValues40 = mValues40 + "input";
		}
		if (input == 0) {
			mValues41 = mValues41 + "input";
		}
		if (input == 0) {
			mValues42 = mValues42 + "input";
		}
		if (input == 0) {
			mValues43 = mValues43 + "input";
		}
		if (input == 0) {
			mValues44 = mValues44 + "input";
		}
		if (input == 0) {
			mValues45 = mValues45 + "input";
		}
		if (input == 0) {
			mValues46 = mValues46 + "input";
		}
		if (input == 0) {
			mValues47 = mValues47 + "input";
		}
		if (input == 0) {
			mValues48 = mValues48 + "input";
		}
		if (input == 0) {
			mValues49 = mValues49 + "input";
		}
		if (input == 0) {
			// Middle of the second series. The order of blocks matters only for which field is
			// written first. No block reads another field, so reordering them would not change any
			// final value.
			mValues50 = mValues50 + "input";
		}
		if (input == 0) {
			mValues51 = mValues51 + "input";
		}
		if (input == 0) {
			mValues52 = mValues52 + "input";
		}
		if (input == 0) {
			mValues53 = mValues53 + "input";
		}
		if (input == 0) {
			mValues54 = mValues54 + "input";
		}
		if (input == 0) {
			mValues55 = mValues55 + "input";
		}
		if (input == 0) {
			mValues56 = mValues56 + "input";
		}
		if (input == 0) {
			mValues57 = mValues57 + "input";
		}
		if (input == 0) {
			mValues58 = mValues58 + "input";
		}
		if (input == 0) {
			mValues59 = mValues59 + "input";
		}
		if (input == 0) {
			mValues60 = mValues60 + "input";
		}
		if (input == 0) {
			mValues61 = mValues61 + "input";
		}
		if (input == 0) {
			mValues62 = mValues62 + "input";
		}
		if (input == 0) {
			mValues63 = mValues63 + "input";
		}
		if (input == 0) {
			mValues64 = mValues64 + "input";
		}
		if (input == 0) {
			mValues65 = mValues65 + "input";
		}
		if (input == 0) {
			mValues66 = mValues66 + "input";
		}
		if (input == 0) {
			mValues67 = mValues67 + "input";
		}
		if (input == 0) {
			mValues68 = mValues68 + "input";
		}
		if (input == 0) {
			mValues69 = mValues69 + "input";
		}
		if (input == 0) {
			mValues70 = mValues70 + "input";
		}
		if (input == 0) {
			mValues71 = mValues71 + "input";
		}
		if (input == 0) {
			mValues72 = mValues72 + "input";
		}
		if (input == 0) {
			mValues73 = mValues73 + "input";
		}
		if (input == 0) {
			mValues74 = mValues74 + "input";
		}
		if (input == 0) {
			mValues75 = mValues75 + "input";
		}
		if (input == 0) {
			mValues76 = mValues76 + "input";
		}
		if (input == 0) {
			mValues77 = mValues77 + "input";
		}
		if (input == 0) {
			mValues78 = mValues78 + "input";
		}
		if (input == 0) {
			mValues79 = mValues79 + "input";
		}
		if (input == 0) {
			mValues80 = mValues80 + "input";
		}
		if (input == 0) {
			mValues81 = mValues81 + "input";
		}
		if (input == 0) {
			mValues82 = mValues82 + "input";
		}
		if (input == 0) {
			mValues83 = mValues83 + "input";
		}
		if (input == 0) {
			mValues84 = mValues84 + "input";
		}
		if (input == 0) {
			mValues85 = mValues85 + "input";
		}
		if (input == 0) {
			mValues86 = mValues86 + "input";
		}
		if (input == 0) {
			mValues87 = mValues87 + "input";
		}
		if (input == 0) {
			mValues88 = mValues88 + "input";
		}
		if (input == 0) {
			mValues89 = mValues89 + "input";
		}
		if (input == 0) {
			mValues90 = mValues90 + "input";
		}
		if (input == 0) {
			mValues91 = mValues91 + "input";
		}
		if (input == 0) {
			mValues92 = mValues92 + "input";
		}
		if (input == 0) {
			mValues93 = mValues93 + "input";
		}
		if (input == 0) {
			mValues94 = mValues94 + "input";
		}
		if (input == 0) {
			mValues95 = mValues95 + "input";
		}
		if (input == 0) {
			mValues96 = mValues96 + "input";
		}
		if (input == 0) {
			mValues97 = mValues97 + "input";
		}
		if (input == 0) {
			mValues98 = mValues98 + "input";
		}
		if (input == 0) {
			mValues99 = mValues99 + "input";
		}
		if (input == 0) {
			// Last write in the method. When input is zero, all 202 fields have been grown by one
			// copy of the literal by the time control reaches the end.
			mValues100 = mValues100 + "input";
		}
	}

	/**
	 * Returns the stored reference as it is. Strings are immutable, so a caller cannot alter the
	 * field through it, but later test(0) calls replace the field and leave an earlier returned
	 * value unchanged. The result is null until the first test(0).
	 */
	public String getValue() {
		return mValue;
	}

	/**
	 * Returns mValue1, not mValue. Getter, field and test block all share the same suffix.
	 */
	public String getValue1() {
		return mValue1;
	}

	public String getValue2() {
		return mValue2;
	}

	public String getValue3() {
		return mValue3;
	}

	public String getValue4() {
		return mValue4;
	}

	public String getValue5() {
		return mValue5;
	}

	public String getValue6() {
		return mValue6;
	}

	public String getValue7() {
		return mValue7;
	}

	public String getValue8() {
		return mValue8;
	}

	public String getValue9() {
		return mValue9;
	}

	public String getValue10() {
		return mValue10;
	}

	public String getValue11() {
		return mValue11;
	}

	public String getValue12() {
		return mValue12;
	}

	public String getValue13() {
		return mValue13;
	}

	public String getValue14() {
		return mValue14;
	}

	public String getValue15() {
		return mValue15;
	}

	public String getValue16() {
		return mValue16;
	}

	public String getValue17() {
		return mValue17;
	}

	public String getValue18() {
		return mValue18;
	}

	public String getValue19() {
		return mValue19;
	}

	public String getValue20() {
		return mValue20;
	}

	public String getValue21() {
		return mValue21;
	}

	public String getValue22() {
		return mValue22;
	}

	public String getValue23() {
		return mValue23;
	}

	public String getValue24() {
		return mValue24;
	}

	public String getValue25() {
		return mValue25;
	}

	public String getValue26() {
		return mValue26;
	}

	public String getValue27() {
		return mValue27;
	}

	public String getValue28() {
		return mValue28;
	}

	public String getValue29() {
		return mValue29;
	}

	public String getValue30() {
		return mValue30;
	}

	public String getValue31() {
		return mValue31;
	}

	public String getValue32() {
		return mValue32;
	}

	public String getValue33() {
		return mValue33;
	}

	public String getValue34() {
		return mValue34;
	}

	public String getValue35() {
		return mValue35;
	}

	public String getValue36() {
		return mValue36;
	}

	public String getValue37() {
		return mValue37;
	}

	public String getValue38() {
		return mValue38;
	}

	public String getValue39() {
		return mValue39;
	}

	public String getValue40() {
		return mValue40;
	}

	public String getValue41() {
		return mValue41;
	}

	public String getValue42() {
		return mValue42;
	}

	public String getValue43() {
		return mValue43;
	}

	public String getValue44() {
		return mValue44;
	}

	public String getValue45() {
		return mValue45;
	}

	public String getValue46() {
		return mValue46;
	}

	public String getValue47() {
		return mValue47;
	}

	public String getValue48() {
		return mValue48;
	}

	public String getValue49() {
		return mValue49;
	}

	/**
	 * Like every getter in the first series, this one only reads its field. It neither triggers an
	 * append nor converts null to a string, so callers must handle a null result on a fresh
	 * instance.
	 */
	public String getValue50() {
		return mValue50;
	}

	public String getValue51() {
		return mValue51;
	}

	public String getValue52() {
		return mValue52;
	}

	public String getValue53() {
		return mValue53;
	}

	public String getValue54() {
		return mValue54;
	}

	public String getValue55() {
		return mValue55;
	}

	public String getValue56() {
		return mValue56;
	}

	public String getValue57() {
		return mValue57;
	}

	public String getValue58() {
		return mValue58;
	}

	public String getValue59() {
		return mValue59;
	}

	public String getValue60() {
		return mValue60;
	}

	public String getValue61() {
		return mValue61;
	}

	public String getValue62() {
		return mValue62;
	}

	public String getValue63() {
		return mValue63;
	}

	public String getValue64() {
		return mValue64;
	}

	public String getValue65() {
		return mValue65;
	}

	public String getValue66() {
		return mValue66;
	}

	public String getValue67() {
		return mValue67;
	}

	public String getValue68() {
		return mValue68;
	}

	public String getValue69() {
		return mValue69;
	}

	public String getValue70() {
		return mValue70;
	}

	public String getValue71() {
		return mValue71;
	}

	public String getValue72() {
		return mValue72;
	}

	public String getValue73() {
		return mValue73;
	}

	public String getValue74() {
		return mValue74;
	}

	public String getValue75() {
		return mValue75;
	}

	public String getValue76() {
		return mValue76;
	}

	public String getValue77() {
		return mValue77;
	}

	public String getValue78() {
		return mValue78;
	}

	public String getValue79() {
		return mValue79;
	}

	public String getValue80() {
		return mValue80;
	}

	public String getValue81() {
		return mValue81;
	}

	public String getValue82() {
		return mValue82;
	}

	public String getValue83() {
		return mValue83;
	}

	public String getValue84() {
		return mValue84;
	}

	public String getValue85() {
		return mValue85;
	}

	public String getValue86() {
		return mValue86;
	}

	public String getValue87() {
		return mValue87;
	}

	public String getValue88() {
		return mValue88;
	}

	public String getValue89() {
		return mValue89;
	}

	public String getValue90() {
		return mValue90;
	}

	public String getValue91() {
		return mValue91;
	}

	public String getValue92() {
		return mValue92;
	}

	public String getValue93() {
		return mValue93;
	}

	public String getValue94() {
		return mValue94;
	}

	public String getValue95() {
		return mValue95;
	}

	public String getValue96() {
		return mValue96;
	}

	public String getValue97() {
		return mValue97;
	}

	public String getValue98() {
		return mValue98;
	}

	public String getValue99() {
		return mValue99;
	}

	/**
	 * Last getter for the first series, reading mValue100. There is no getter that returns both
	 * series or an aggregate; each value is reached only through its own method.
	 */
	public String getValue100() {
		return mValue100;
	}

	/**
	 * Returns the head of the second series. It is a separate reference from getValue, even when
	 * the two strings are equal after the same sequence of test calls.
	 */
	public String getValues() {
		return mValues;
	}

	/**
	 * Reads mValues1. The s in the method name selects the second series, so confusing it with
	 * getValue1 returns the other field.
	 */
	public String getValues1() {
		return mValues1;
	}

	public String getValues2() {
		return mValues2;
	}

	public String getValues3() {
		return mValues3;
	}

	public String getValues4() {
		return mValues4;
	}

	public String getValues5() {
		return mValues5;
	}

	public String getValues6() {
		return mValues6;
	}

	public String getValues7() {
		return mValues7;
	}

	public String getValues8() {
		return mValues8;
	}

	public String getValues9() {
		return mValues9;
	}

	public String getValues10() {
		return mValues10;
	}

	public String getValues11() {
		return mValues11;
	}

	public String getValues12() {
		return mValues12;
	}

	public String getValues13() {
		return mValues13;
	}

	public String getValues14() {
		return mValues14;
	}

	public String getValues15() {
		return mValues15;
	}

	public String getValues16() {
		return mValues16;
	}

	public String getValues17() {
		return mValues17;
	}

	public String getValues18() {
		return mValues18;
	}

	public String getValues19() {
		return mValues19;
	}

	public String getValues20() {
		return mValues20;
	}

	public String getValues21() {
		return mValues21;
	}

	public String getValues22() {
		return mValues22;
	}

	public String getValues23() {
		return mValues23;
	}

	public String getValues24() {
		return mValues24;
	}

	public String getValues25() {
		return mValues25;
	}

	public String getValues26() {
		return mValues26;
	}

	public String getValues27() {
		return mValues27;
	}

	public String getValues28() {
		return mValues28;
	}

	public String getValues29() {
		return mValues29;
	}

	public String getValues30() {
		return mValues30;
	}

	public String getValues31() {
		return mValues31;
	}

	public String getValues32() {
		return mValues32;
	}

	public String getValues33() {
		return mValues33;
	}

	public String getValues34() {
		return mValues34;
	}

	public String getValues35() {
		return mValues35;
	}

	public String getValues36() {
		return mValues36;
	}

	public String getValues37() {
		return mValues37;
	}

	public String getValues38() {
		return mValues38;
	}

	public String getValues39() {
		return mValues39;
	}

	public String getValues40() {
		return mValues40;
	}

	public String getValues41() {
		return mValues41;
	}

	public String getValues42() {
		return mValues42;
	}

	public String getValues43() {
		return mValues43;
	}

	public String getValues44() {
		return mValues44;
	}

	public String getValues45() {
		return mValues45;
	}

	public String getValues46() {
		return mValues46;
	}

	public String getValues47() {
		return mValues47;
	}

	public String getValues48() {
		return mValues48;
	}

	public String getValues49() {
		return mValues49;
	}

	/**
	 * Middle of the second-series getters. After two zero calls on a fresh instance, this returns
	 * "nullinputinput", the same text as getValue50.
	 */
	public String getValues50() {
		return mValues50;
	}

	public String getValues51() {
		return mValues51;
	}

	public String getValues52() {
		return mValues52;
	}

	public String getValues53() {
		return mValues53;
	}

	public String getValues54() {
		return mValues54;
	}

	public String getValues55() {
		return mValues55;
	}

	public String getValues56() {
		return mValues56;
	}

	public String getValues57() {
		return mValues57;
	}

	public String getValues58() {
		return mValues58;
	}

	public String getValues59() {
		return mValues59;
	}

	public String getValues60() {
		return mValues60;
	}

	public String getValues61() {
		return mValues61;
	}

	public String getValues62() {
		return mValues62;
	}

	public String getValues63() {
		return mValues63;
	}

	public String getValues64() {
		return mValues64;
	}

	public String getValues65() {
		return mValues65;
	}

	public String getValues66() {
		return mValues66;
	}

	public String getValues67() {
		return mValues67;
	}

	public String getValues68() {
		return mValues68;
	}

	public String getValues69() {
		return mValues69;
	}

	public String getValues70() {
		return mValues70;
	}

	public String getValues71() {
		return mValues71;
	}

	public String getValues72() {
		return mValues72;
	}

	public String getValues73() {
		return mValues73;
	}

	public String getValues74() {
		return mValues74;
	}

	public String getValues75() {
		return mValues75;
	}

	public String getValues76() {
		return mValues76;
	}

	public String getValues77() {
		return mValues77;
	}

	public String getValues78() {
		return mValues78;
	}

	public String getValues79() {
		return mValues79;
	}

	public String getValues80() {
		return mValues80;
	}

	public String getValues81() {
		return mValues81;
	}

	public String getValues82() {
		return mValues82;
	}

	public String getValues83() {
		return mValues83;
	}

	public String getValues84() {
		return mValues84;
	}

	public String getValues85() {
		return mValues85;
	}

	public String getValues86() {
		return mValues86;
	}

	public String getValues87() {
		return mValues87;
	}

	public String getValues88() {
		return mValues88;
	}

	public String getValues89() {
		return mValues89;
	}

	public String getValues90() {
		return mValues90;
	}

	public String getValues91() {
		return mValues91;
	}

	public String getValues92() {
		return mValues92;
	}

	public String getValues93() {
		return mValues93;
	}

	public String getValues94() {
		return mValues94;
	}

	public String getValues95() {
		return mValues95;
	}

	public String getValues96() {
		return mValues96;
	}

	public String getValues97() {
		return mValues97;
	}

	public String getValues98() {
		return mValues98;
	}

	public String getValues99() {
		return mValues99;
	}

	/**
	 * Final getter, reading mValues100. With the getters above, every field in both series has
	 * exactly one read accessor and no setter, so test is the only way to change any value after
	 * construction.
	 */
	public String getValues100() {
		return mValues100;
	}
}

package com.nd.sdp.livepush.core.sonar;

import com.nd.sdp.imapp.fix.Hack;

/**
 * Holds two parallel sets of 101 string fields (mValue to mValue100, mValues to mValues100). They
 * are changed only by test(int) and read through the getters. No field is set in the constructor,
 * so each one starts as null.
 */
public class TestStringC {

    /**
     * Every field below starts as null. The first test(0) turns it into "nullinput", because Java
     * string concatenation writes a null reference as the text "null".
     */
    private String mValue ;
    private String mValue1 ;
    private String mValue2 ;
    private String mValue3 ;
    private String mValue4 ;
    private String mValue5 ;
    private String mValue6 ;
    private String mValue7 ;
    private String mValue8 ;
    private String mValue9 ;
    private String mValue10 ;
    private String mValue11 ;
    private String mValue12 ;
    private String mValue13 ;
    private String mValue14 ;
    private String mValue15 ;
    private String mValue16 ;
    private String mValue17 ;
    private String mValue18 ;
    private String mValue19 ;
    private String mValue20 ;
    private String mValue21 ;
    private String mValue22 ;
    private String mValue23 ;
    private String mValue24 ;
    private String mValue25 ;
    private String mValue26 ;
    private String mValue27 ;
    private String mValue28 ;
    private String mValue29 ;
    private String mValue30 ;
    private String mValue31 ;
    private String mValue32 ;
    private String mValue33 ;
    private String mValue34 ;
    private String mValue35 ;
    private String mValue36 ;
    private String mValue37 ;
    private String mValue38 ;
    private String mValue39 ;
    private String mValue40 ;
    private String mValue41 ;
    private String mValue42 ;
    private String mValue43 ;
    private String mValue44 ;
    private String mValue45 ;
    private String mValue46 ;
    private String mValue47 ;
    private String mValue48 ;
    private String mValue49 ;
    private String mValue50 ;
    private String mValue51 ;
    private String mValue52 ;
    private String mValue53 ;
    private String mValue54 ;
    private String mValue55 ;
    private String mValue56 ;
    private String mValue57 ;
    private String mValue58 ;
    private String mValue59 ;
    private String mValue60 ;
    private String mValue61 ;
    private String mValue62 ;
    private String mValue63 ;
    private String mValue64 ;
    private String mValue65 ;
    private String mValue66 ;
    private String mValue67 ;
    private String mValue68 ;
    private String mValue69 ;
    private String mValue70 ;
    private String mValue71 ;
    private String mValue72 ;
    private String mValue73 ;
    private String mValue74 ;
    private String mValue75 ;
    private String mValue76 ;
    private String mValue77 ;
    private String mValue78 ;
    private String mValue79 ;
    private String mValue80 ;
    private String mValue81 ;
    private String mValue82 ;
    private String mValue83 ;
    private String mValue84 ;
    private String mValue85 ;
    private String mValue86 ;
    private String mValue87 ;
    private String mValue88 ;
    private String mValue89 ;
    private String mValue90 ;
    private String mValue91 ;
    private String mValue92 ;
    private String mValue93 ;
    private String mValue94 ;
    private String mValue95 ;
    private String mValue96 ;
    private String mValue97 ;
    private String mValue98 ;
    private String mValue99 ;
    private String mValue100 ;

    /**
     * This second set behaves the same as the mValue set. Each field is only ever appended to by
     * test(int) and is never reset.
     */
    private String mValues ;
    private String mValues1 ;
    private String mValues2 ;
    private String mValues3 ;
    private String mValues4 ;
    private String mValues5 ;
    private String mValues6 ;
    private String mValues7 ;
    private String mValues8 ;
    private String mValues9 ;
    private String mValues10 ;
    private String mValues11 ;
    private String mValues12 ;
    private String mValues13 ;
    private String mValues14 ;
    private String mValues15 ;
    private String mValues16 ;
    private String mValues17 ;
    private String mValues18 ;
    private String mValues19 ;
    private String mValues20 ;
    private String mValues21 ;
    private String mValues22 ;
    private String mValues23 ;
    private String mValues24 ;
    private String mValues25 ;
    private String mValues26 ;
    private String mValues27 ;
    private String mValues28 ;
    private String mValues29 ;
    private String mValues30 ;
    private String mValues31 ;
    private String mValues32 ;
    private String mValues33 ;
    private String mValues34 ;
    private String mValues35 ;
    private String mValues36 ;
    private String mValues37 ;
    private String mValues38 ;
    private String mValues39 ;
    private String mValues40 ;
    private String mValues41 ;
    private String mValues42 ;
    private String mValues43 ;
    private String mValues44 ;
    private String mValues45 ;
    private String mValues46 ;
    private String mValues47 ;
    private String mValues48 ;
    private String mValues49 ;
    private String mValues50 ;
    private String mValues51 ;
    private String mValues52 ;
    private String mValues53 ;
    private String mValues54 ;
    private String mValues55 ;
    private String mValues56 ;
    private String mValues57 ;
    private String mValues58 ;
    private String mValues59 ;
    private String mValues60 ;
    private String mValues61 ;
    private String mValues62 ;
    private String mValues63 ;
    private String mValues64 ;
    private String mValues65 ;
    private String mValues66 ;
    private String mValues67 ;
    private String mValues68 ;
    private String mValues69 ;
    private String mValues70 ;
    private String mValues71 ;
    private String mValues72 ;
    private String mValues73 ;
    private String mValues74 ;
    private String mValues75 ;
    private String mValues76 ;
    private String mValues77 ;
    private String mValues78 ;
    private String mValues79 ;
    private String mValues80 ;
    private String mValues81 ;
    private String mValues82 ;
    private String mValues83 ;
    private String mValues84 ;
    private String mValues85 ;
    private String mValues86 ;
    private String mValues87 ;
    private String mValues88 ;
    private String mValues89 ;
    private String mValues90 ;
    private String mValues91 ;
    private String mValues92 ;
    private String mValues93 ;
    private String mValues94 ;
    private String mValues95 ;
    private String mValues96 ;
    private String mValues97 ;
    private String mValues98 ;
    private String mValues99 ;
    private String mValues100 ;

    /**
     * The constructor sets no field, so every getter returns null until test(0) has been called at
     * least once.
     */
    public TestStringC() {
        // Never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            // Boolean.FALSE is a static field read, not a compile-time constant, so this branch
            // stays in the method and is skipped at run time because the value unboxes to false.
            System.out.println(Hack.class);
        }
    }

    /**
     * With input 0, appends "input" once to each of the 202 fields, in declaration order. Any
     * other value, negative ones included, leaves every field unchanged. Calls add up: one call
     * gives "nullinput", two give "nullinputinput", and every further call adds 5 characters. The
     * same value is appended again on every call, and there is no cap, so repeated calls keep
     * growing every string.
     */
    public void test(int input) {

        // Every block repeats this same test on the unchanged parameter, so either all 202 fields
        // change or none do. No block depends on another block having run.
        if (input == 0) {
            // A null field is not an error here: null + "input" gives "nullinput". Code that
            // expects the plain "input" after the first call would see the extra "null" prefix.
            mValue =mValue +  "input";
        }

        if (input == 0) {
            // Same rule as for mValue: the first append on a null field gives "nullinput", and
            // each later call with 0 adds another "input".
            mValue1 =mValue1 +  "input";
        }

        if (input == 0) {
            mValue2 =mValue2 +  "input";
        }

        if (input == 0) {
            mValue3 =mValue3 +  "input";
        }

        if (input == 0) {
            mValue4 =mValue4 +  "input";
        }

        if (input == 0) {
            mValue5 =mValue5 +  "input";
        }

        if (input == 0) {
            mValue6 =mValue6 +  "input";
        }

        if (input == 0) {
            mValue7 =mValue7 +  "input";
        }

        if (input == 0) {
            mValue8 =mValue8 +  "input";
        }

        if (input == 0) {
            mValue9 =mValue9 +  "input";
        }

        if (input == 0) {
            mValue10 =mValue10 +  "input";
        }

        if (input == 0) {
            mValue11 =mValue11 +  "input";
        }

        if (input == 0) {
            mValue12 =mValue12 +  "input";
        }

        if (input == 0) {
            mValue13 =mValue13 +  "input";
        }

        if (input == 0) {
            mValue14 =mValue14 +  "input";
        }

        if (input == 0) {
            mValue15 =mValue15 +  "input";
        }

        if (input == 0) {
            mValue16 =mValue16 +  "input";
        }

        if (input == 0) {
            mValue17 =mValue17 +  "input";
        }

        if (input == 0) {
            mValue18 =mValue18 +  "input";
        }

        if (input == 0) {
            mValue19 =mValue19 +  "input";
        }

        if (input == 0) {
            mValue20 =mValue20 +  "input";
        }

        if (input == 0) {
            mValue21 =mValue21 +  "input";
        }

        if (input == 0) {
            mValue22 =mValue22 +  "input";
        }

        if (input == 0) {
            mValue23 =mValue23 +  "input";
        }

        if (input == 0) {
            mValue24 =mValue24 +  "input";
        }

        if (input == 0) {
            mValue25 =mValue25 +  "input";
        }

        if (input == 0) {
            mValue26 =mValue26 +  "input";
        }

        if (input == 0) {
            mValue27 =mValue27 +  "input";
        }

        if (input == 0) {
            mValue28 =mValue28 +  "input";
        }

        if (input == 0) {
            mValue29 =mValue29 +  "input";
        }

        if (input == 0) {
            mValue30 =mValue30 +  "input";
        }

        if (input == 0) {
            mValue31 =mValue31 +  "input";
        }

        if (input == 0) {
            mValue32 =mValue32 +  "input";
        }

        if (input == 0) {
            mValue33 =mValue33 +  "input";
        }

        if (input == 0) {
            mValue34 =mValue34 +  "input";
        }

        if (input == 0) {
            mValue35 =mValue35 +  "input";
        }

        if (input == 0) {
            mValue36 =mValue36 +  "input";
        }

        if (input == 0) {
            mValue37 =mValue37 +  "input";
        }

        if (input == 0) {
            mValue38 =mValue38 +  "input";
        }

        if (input == 0) {
            mValue39 =mValue39 +  "input";
        }

        if (input == 0) {
            mValue40 =mValue40 +  "input";
        }

        if (input == 0) {
            mValue41 =mValue41 +  "input";
        }

        if (input == 0) {
            mValue42 =mValue42 +  "input";
        }

        if (input == 0) {
            mValue43 =mValue43 +  "input";
        }

        if (input == 0) {
            mValue44 =mValue44 +  "input";
        }

        if (input == 0) {
            mValue45 =mValue45 +  "input";
        }

        if (input == 0) {
            mValue46 =mValue46 +  "input";
        }

        if (input == 0) {
            mValue47 =mValue47 +  "input";
        }

        if (input == 0) {
            mValue48 =mValue48 +  "input";
        }

        if (input == 0) {
            mValue49 =mValue49 +  "input";
        }

        if (input == 0) {
            mValue50 =mValue50 +  "input";
        }

        if (input == 0) {
            mValue51 =mValue51 +  "input";
        }

        if (input == 0) {
            mValue52 =mValue52 +  "input";
        }

        if (input == 0) {
            mValue53 =mValue53 +  "input";
        }

        if (input == 0) {
            mValue54 =mValue54 +  "input";
        }

        if (input == 0) {
            mValue55 =mValue55 +  "input";
        }

        if (input == 0) {
            mValue56 =mValue56 +  "input";
        }

        if (input == 0) {
            mValue57 =mValue57 +  "input";
        }

        if (input == 0) {
            mValue58 =mValue58 +  "input";
        }

        if (input == 0) {
            mValue59 =mValue59 +  "input";
        }

        if (input == 0) {
            mValue60 =mValue60 +  "input";
        }

        if (input == 0) {
            mValue61 =mValue61 +  "input";
        }

        if (input == 0) {
            mValue62 =mValue62 +  "input";
        }

        if (input == 0) {
            mValue63 =mValue63 +  "input";
        }

        if (input == 0) {
            mValue64 =mValue64 +  "input";
        }

        if (input == 0) {
            mValue65 =mValue65 +  "input";
        }

        if (input == 0) {
            mValue66 =mValue66 +  "input";
        }

        if (input == 0) {
            mValue67 =mValue67 +  "input";
        }

        if (input == 0) {
            mValue68 =mValue68 +  "input";
        }

        if (input == 0) {
            mValue69 =mValue69 +  "input";
        }

        if (input == 0) {
            mValue70 =mValue70 +  "input";
        }

        if (input == 0) {
            mValue71 =mValue71 +  "input";
        }

        if (input == 0) {
            mValue72 =mValue72 +  "input";
        }

        if (input == 0) {
            mValue73 =mValue73 +  "input";
        }

        if (input == 0) {
            mValue74 =mValue74 +  "input";
        }

        if (input == 0) {
            mValue75 =mValue75 +  "input";
        }

        if (input == 0) {
            mValue76 =mValue76 +  "input";
        }

        if (input == 0) {
            mValue77 =mValue77 +  "input";
        }

        if (input == 0) {
            mValue78 =mValue78 +  "input";
        }

        if (input == 0) {
            mValue79 =mValue79 +  "input";
        }

        if (input == 0) {
            mValue80 =mValue80 +  "input";
        }

        if (input == 0) {
            mValue81 =mValue81 +  "input";
        }

        if (input == 0) {
            mValue82 =mValue82 +  "input";
        }

        if (input == 0) {
            mValue83 =mValue83 +  "input";
        }

        if (input == 0) {
            mValue84 =mValue84 +  "input";
        }

        if (input == 0) {
            mValue85 =mValue85 +  "input";
        }

        if (input == 0) {
            mValue86 =mValue86 +  "input";
        }

        if (input == 0) {
            mValue87 =mValue87 +  "input";
        }

        if (input == 0) {
            mValue88 =mValue88 +  "input";
        }

        if (input == 0) {
            mValue89 =mValue89 +  "input";
        }

        if (input == 0) {
            mValue90 =mValue90 +  "input";
        }

        if (input == 0) {
            mValue91 =mValue91 +  "input";
        }

        if (input == 0) {
            mValue92 =mValue92 +  "input";
        }

        if (input == 0) {
            mValue93 =mValue93 +  "input";
        }

        if (input == 0) {
            mValue94 =mValue94 +  "input";
        }

        if (input == 0) {
            mValue95 =mValue95 +  "input";
        }

        if (input == 0) {
            mValue96 =mValue96 +  "input";
        }

        if (input == 0) {
            mValue97 =mValue97 +  "input";
        }

        if (input == 0) {
            mValue98 =mValue98 +  "input";
        }

        if (input == 0) {
            mValue99 =mValue99 +  "input";
        }

        if (input == 0) {
            // This is the last field of the mValue set. After one test(0) call, every field from
            // mValue to mValue100 holds "nullinput".
            mValue100 =mValue100 +  "input";
        }

        if (input == 0) {
            // The mValues set starts here. It follows the same rule as the mValue set, so after
            // one call with 0 mValues also holds "nullinput".
            mValues =mValues +  "input";
        }

        if (input == 0) {
            mValues1 =mValues1 +  "input";
        }

        if (input == 0) {
            mValues2 =mValues2 +  "input";
        }

        if (input == 0) {
            mValues3 =mValues3 +  "input";
        }

        if (input == 0) {
            mValues4 =mValues4 +  "input";
        }

        if (input == 0) {
            mValues5 =mValues5 +  "input";
        }

        if (input == 0) {
            mValues6 =mValues6 +  "input";
        }

        if (input == 0) {
            mValues7 =mValues7 +  "input";
        }

        if (input == 0) {
            mValues8 =mValues8 +  "input";
        }

        if (input == 0) {
            mValues9 =mValues9 +  "input";
        }

        if (input == 0) {
            mValues10 =mValues10 +  "input";
        }

        if (input == 0) {
            mValues11 =mValues11 +  "input";
        }

        if (input == 0) {
            mValues12 =mValues12 +  "input";
        }

        if (input == 0) {
            mValues13 =mValues13 +  "input";
        }

        if (input == 0) {
            mValues14 =mValues14 +  "input";
        }

        if (input == 0) {
            mValues15 =mValues15 +  "input";
        }

        if (input == 0) {
            mValues16 =mValues16 +  "input";
        }

        if (input == 0) {
            mValues17 =mValues17 +  "input";
        }

        if (input == 0) {
            mValues18 =mValues18 +  "input";
        }

        if (input == 0) {
            mValues19 =mValues19 +  "input";
        }

        if (input == 0) {
            mValues20 =mValues20 +  "input";
        }

        if (input == 0) {
            mValues21 =mValues21 +  "input";
        }

        if (input == 0) {
            mValues22 =mValues22 +  "input";
        }

        if (input == 0) {
            mValues23 =mValues23 +  "input";
        }

        if (input == 0) {
            mValues24 =mValues24 +  "input";
        }

        if (input == 0) {
            mValues25 =mValues25 +  "input";
        }

        if (input == 0) {
            mValues26 =mValues26 +  "input";
        }

        if (input == 0) {
            mValues27 =mValues27 +  "input";
        }

        if (input == 0) {
            mValues28 =mValues28 +  "input";
        }

        if (input == 0) {
            mValues29 =mValues29 +  "input";
        }

        if (input == 0) {
            mValues30 =mValues30 +  "input";
        }

        if (input == 0) {
            mValues31 =mValues31 +  "input";
        }

        if (input == 0) {
            mValues32 =mValues32 +  "input";
        }

        if (input == 0) {
            mValues33 =mValues33 +  "input";
        }

        if (input == 0) {
            mValues34 =mValues34 +  "input";
        }

        if (input == 0) {
            mValues35 =mValues35 +  "input";
        }

        if (input == 0) {
            mValues36 =mValues36 +  "input";
        }

        if (input == 0) {
            mValues37 =mValues37 +  "input";
        }

        if (input == 0) {
            mValues38 =mValues38 +  "input";
        }

        if (input == 0) {
            mValues39 =mValues39 +  "input";
        }

        if (input == 0) {
            mValues40 =mValues40 +  "input";
        }

        if (input == 0) {
            mValues41 =mValues41 +  "input";
        }

        if (input == 0) {
            mValues42 =mValues42 +  "input";
        }

        if (input == 0) {
            mValues43 =mValues43 +  "input";
        }

        if (input == 0) {
            mValues44 =mValues44 +  "input";
        }

        if (input == 0) {
            mValues45 =mValues45 +  "input";
        }

        if (input == 0) {
            mValues46 =mValues46 +  "input";
        }

        if (input == 0) {
            mValues47 =mValues47 +  "input";
        }

        if (input == 0) {
            mValues48 =mValues48 +  "input";
        }

        if (input == 0) {
            mValues49 =mValues49 +  "input";
        }

        if (input == 0) {
            mValues50 =mValues50 +  "input";
        }

        if (input == 0) {
            mValues51 =mValues51 +  "input";
        }

        if (input == 0) {
            mValues52 =mValues52 +  "input";
        }

        if (input == 0) {
            mValues53 =mValues53 +  "input";
        }

        if (input == 0) {
            mValues54 =mValues54 +  "input";
        }

        if (input == 0) {
            mValues55 =mValues55 +  "input";
        }

        if (input == 0) {
            mValues56 =mValues56 +  "input";
        }

        if (input == 0) {
            mValues57 =mValues57 +  "input";
        }

        if (input == 0) {
            mValues58 =mValues58 +  "input";
        }

        if (input == 0) {
            mValues59 =mValues59 +  "input";
        }

        if (input == 0) {
            mValues60 =mValues60 +  "input";
        }

        if (input == 0) {
            mValues61 =mValues61 +  "input";
        }

        if (input == 0) {
            mValues62 =mValues62 +  "input";
        }

        if (input == 0) {
            mValues63 =mValues63 +  "input";
        }

        if (input == 0) {
            mValues64 =mValues64 +  "input";
        }

        if (input == 0) {
            mValues65 =mValues65 +  "input";
        }

        if (input == 0) {
            mValues66 =mValues66 +  "input";
        }

        if (input == 0) {
            mValues67 =mValues67 +  "input";
        }

        if (input == 0) {
            mValues68 =mValues68 +  "input";
        }

        if (input == 0) {
            mValues69 =mValues69 +  "input";
        }

        if (input == 0) {
            mValues70 =mValues70 +  "input";
        }

        if (input == 0) {
            mValues71 =mValues71 +  "input";
        }

        if (input == 0) {
            mValues72 =mValues72 +  "input";
        }

        if (input == 0) {
            mValues73 =mValues73 +  "input";
        }

        if (input == 0) {
            mValues74 =mValues74 +  "input";
        }

        if (input == 0) {
            mValues75 =mValues75 +  "input";
        }

        if (input == 0) {
            mValues76 =mValues76 +  "input";
        }

        if (input == 0) {
            mValues77 =mValues77 +  "input";
        }

        if (input == 0) {
            mValues78 =mValues78 +  "input";
        }

        if (input == 0) {
            mValues79 =mValues79 +  "input";
        }

        if (input == 0) {
            mValues80 =mValues80 +  "input";
        }

        if (input == 0) {
            mValues81 =mValues81 +  "input";
        }

        if (input == 0) {
            mValues82 =mValues82 +  "input";
        }

        if (input == 0) {
            mValues83 =mValues83 +  "input";
        }

        if (input == 0) {
            mValues84 =mValues84 +  "input";
        }

        if (input == 0) {
            mValues85 =mValues85 +  "input";
        }

        if (input == 0) {
            mValues86 =mValues86 +  "input";
        }

        if (input == 0) {
            mValues87 =mValues87 +  "input";
        }

        if (input == 0) {
            mValues88 =mValues88 +  "input";
        }

        if (input == 0) {
            mValues89 =mValues89 +  "input";
        }

        if (input == 0) {
            mValues90 =mValues90 +  "input";
        }

        if (input == 0) {
            mValues91 =mValues91 +  "input";
        }

        if (input == 0) {
            mValues92 =mValues92 +  "input";
        }

        if (input == 0) {
            mValues93 =mValues93 +  "input";
        }

        if (input == 0) {
            mValues94 =mValues94 +  "input";
        }

        if (input == 0) {
            mValues95 =mValues95 +  "input";
        }

        if (input == 0) {
            mValues96 =mValues96 +  "input";
        }

        if (input == 0) {
            mValues97 =mValues97 +  "input";
        }

        if (input == 0) {
            mValues98 =mValues98 +  "input";
        }

        if (input == 0) {
            mValues99 =mValues99 +  "input";
        }

        if (input == 0) {
            // This is the last append of the method. Nothing runs after it, and no value is
            // returned. The effect of a call is only seen through the getters.
            mValues100 =mValues100 +  "input";
        }
    }

    /**
     * Gets value.
     *
     * @return the value
     */
    public String getValue () {
        // Returns null until test(0) has run. After n calls with input 0 it returns "null"
        // followed by "input" repeated n times; for example, n = 3 gives "nullinputinputinput" (19
        // characters).
        return mValue;
    }

    /**
     * Gets value 1.
     *
     * @return the value1
     */
    public String getValue1 () {
        // Follows the same rule as getValue: null before any test(0), otherwise "null" plus one
        // "input" per call with 0.
        return mValue1;
    }

    /**
     * Gets value 2.
     *
     * @return the value2
     */
    public String getValue2 () {
        return mValue2;
    }

    /**
     * Gets value 3.
     *
     * @return the value3
     */
    public String getValue3 () {
        return mValue3;
    }

    /**
     * Gets value 4.
     *
     * @return the value4
     */
    public String getValue4 () {
        return mValue4;
    }

    /**
     * Gets value 5.
     *
     * @return the value5
     */
    public String getValue5 () {
        return mValue5;
    }

    /**
     * Gets value 6.
     *
     * @return the value6
     */
    public String getValue6 () {
        return mValue6;
    }

    /**
     * Gets value 7.
     *
     * @return the value7
     */
    public String getValue7 () {
        return mValue7;
    }

    /**
     * Gets value 8.
     *
     * @return the value8
     */
    public String getValue8 () {
        return mValue8;
    }

    /**
     * Gets value 9.
     *
     * @return the value9
     */
    public String getValue9 () {
        return mValue9;
    }

    /**
     * Gets value 10.
     *
     * @return the value10
     */
    public String getValue10 () {
        return mValue10;
    }

    /**
     * Gets value 11.
     *
     * @return the value11
     */
    public String getValue11 () {
        return mValue11;
    }

    /**
     * Gets value 12.
     *
     * @return the value12
     */
    public String getValue12 () {
        return mValue12;
    }

    /**
     * Gets value 13.
     *
     * @return the value13
     */
    public String getValue13 () {
        return mValue13;
    }

    /**
     * Gets value 14.
     *
     * @return the value14
     */
    public String getValue14 () {
        return mValue14;
    }

    /**
     * Gets value 15.
     *
     * @return the value15
     */
    public String getValue15 () {
        return mValue15;
    }

    /**
     * Gets value 16.
     *
     * @return the value16
     */
    public String getValue16 () {
        return mValue16;
    }

    /**
     * Gets value 17.
     *
     * @return the value17
     */
    public String getValue17 () {
        return mValue17;
    }

    /**
     * Gets value 18.
     *
     * @return the value18
     */
    public String getValue18 () {
        return mValue18;
    }

    /**
     * Gets value 19.
     *
     * @return the value19
     */
    public String getValue19 () {
        return mValue19;
    }

    /**
     * Gets value 20.
     *
     * @return the value20
     */
    public String getValue20 () {
        return mValue20;
    }

    /**
     * Gets value 21.
     *
     * @return the value21
     */
    public String getValue21 () {
        return mValue21;
    }

    /**
     * Gets value 22.
     *
     * @return the value22
     */
    public String getValue22 () {
        return mValue22;
    }

    /**
     * Gets value 23.
     *
     * @return the value23
     */
    public String getValue23 () {
        return mValue23;
    }

    /**
     * Gets value 24.
     *
     * @return the value24
     */
    public String getValue24 () {
        return mValue24;
    }

    /**
     * Gets value 25.
     *
     * @return the value25
     */
    public String getValue25 () {
        return mValue25;
    }

    /**
     * Gets value 26.
     *
     * @return the value26
     */
    public String getValue26 () {
        return mValue26;
    }

    /**
     * Gets value 27.
     *
     * @return the value27
     */
    public String getValue27 () {
        return mValue27;
    }

    /**
     * Gets value 28.
     *
     * @return the value28
     */
    public String getValue28 () {
        return mValue28;
    }

    /**
     * Gets value 29.
     *
     * @return the value29
     */
    public String getValue29 () {
        return mValue29;
    }

    /**
     * Gets value 30.
     *
     * @return the value30
     */
    public String getValue30 () {
        return mValue30;
    }

    /**
     * Gets value 31.
     *
     * @return the value31
     */
    public String getValue31 () {
        return mValue31;
    }

    /**
     * Gets value 32.
     *
     * @return the value32
     */
    public String getValue32 () {
        return mValue32;
    }

    /**
     * Gets value 33.
     *
     * @return the value33
     */
    public String getValue33 () {
        return mValue33;
    }

    /**
     * Gets value 34.
     *
     * @return the value34
     */
    public String getValue34 () {
        return mValue34;
    }

    /**
     * Gets value 35.
     *
     * @return the value35
     */
    public String getValue35 () {
        return mValue35;
    }

    /**
     * Gets value 36.
     *
     * @return the value36
     */
    public String getValue36 () {
        return mValue36;
    }

    /**
     * Gets value 37.
     *
     * @return the value37
     */
    public String getValue37 () {
        return mValue37;
    }

    /**
     * Gets value 38.
     *
     * @return the value38
     */
    public String getValue38 () {
        return mValue38;
    }

    /**
     * Gets value 39.
     *
     * @return the value39
     */
    public String getValue39 () {
        return mValue39;
    }

    /**
     * Gets value 40.
     *
     * @return the value40
     */
    public String getValue40 () {
        return mValue40;
    }

    /**
     * Gets value 41.
     *
     * @return the value41
     */
    public String getValue41 () {
        return mValue41;
    }

    /**
     * Gets value 42.
     *
     * @return the value42
     */
    public String getValue42 () {
        return mValue42;
    }

    /**
     * Gets value 43.
     *
     * @return the value43
     */
    public String getValue43 () {
        return mValue43;
    }

    /**
     * Gets value 44.
     *
     * @return the value44
     */
    public String getValue44 () {
        return mValue44;
    }

    /**
     * Gets value 45.
     *
     * @return the value45
     */
    public String getValue45 () {
        return mValue45;
    }

    /**
     * Gets value 46.
     *
     * @return the value46
     */
    public String getValue46 () {
        return mValue46;
    }

    /**
     * Gets value 47.
     *
     * @return the value47
     */
    public String getValue47 () {
        return mValue47;
    }

    /**
     * Gets value 48.
     *
     * @return the value48
     */
    public String getValue48 () {
        return mValue48;
    }

    /**
     * Gets value 49.
     *
     * @return the value49
     */
    public String getValue49 () {
        return mValue49;
    }

    /**
     * Gets value 50.
     *
     * @return the value50
     */
    public String getValue50 () {
        return mValue50;
    }

    /**
     * Gets value 51.
     *
     * @return the value51
     */
    public String getValue51 () {
        return mValue51;
    }

    /**
     * Gets value 52.
     *
     * @return the value52
     */
    public String getValue52 () {
        return mValue52;
    }

    /**
     * Gets value 53.
     *
     * @return the value53
     */
    public String getValue53 () {
        return mValue53;
    }

    /**
     * Gets value 54.
     *
     * @return the value54
     */
    public String getValue54 () {
        return mValue54;
    }

    /**
     * Gets value 55.
     *
     * @return the value55
     */
    public String getValue55 () {
        return mValue55;
    }

    /**
     * Gets value 56.
     *
     * @return the value56
     */
    public String getValue56 () {
        return mValue56;
    }

    /**
     * Gets value 57.
     *
     * @return the value57
     */
    public String getValue57 () {
        return mValue57;
    }

    /**
     * Gets value 58.
     *
     * @return the value58
     */
    public String getValue58 () {
        return mValue58;
    }

    /**
     * Gets value 59.
     *
     * @return the value59
     */
    public String getValue59 () {
        return mValue59;
    }

    /**
     * Gets value 60.
     *
     * @return the value60
     */
    public String getValue60 () {
        return mValue60;
    }

    /**
     * Gets value 61.
     *
     * @return the value61
     */
    public String getValue61 () {
        return mValue61;
    }

    /**
     * Gets value 62.
     *
     * @return the value62
     */
    public String getValue62 () {
        return mValue62;
    }

    /**
     * Gets value 63.
     *
     * @return the value63
     */
    public String getValue63 () {
        return mValue63;
    }

    /**
     * Gets value 64.
     *
     * @return the value64
     */
    public String getValue64 () {
        return mValue64;
    }

    /**
     * Gets value 65.
     *
     * @return the value65
     */
    public String getValue65 () {
        return mValue65;
    }

    /**
     * Gets value 66.
     *
     * @return the value66
     */
    public String getValue66 () {
        return mValue66;
    }

    /**
     * Gets value 67.
     *
     * @return the value67
     */
    public String getValue67 () {
        return mValue67;
    }

    /**
     * Gets value 68.
     *
     * @return the value68
     */
    public String getValue68 () {
        return mValue68;
    }

    /**
     * Gets value 69.
     *
     * @return the value69
     */
    public String getValue69 () {
        return mValue69;
    }

    /**
     * Gets value 70.
     *
     * @return the value70
     */
    public String getValue70 () {
        return mValue70;
    }

    /**
     * Gets value 71.
     *
     * @return the value71
     */
    public String getValue71 () {
        return mValue71;
    }

    /**
     * Gets value 72.
     *
     * @return the value72
     */
    public String getValue72 () {
        return mValue72;
    }

    /**
     * Gets value 73.
     *
     * @return the value73
     */
    public String getValue73 () {
        return mValue73;
    }

    /**
     * Gets value 74.
     *
     * @return the value74
     */
    public String getValue74 () {
        return mValue74;
    }

    /**
     * Gets value 75.
     *
     * @return the value75
     */
    public String getValue75 () {
        return mValue75;
    }

    /**
     * Gets value 76.
     *
     * @return the value76
     */
    public String getValue76 () {
        return mValue76;
    }

    /**
     * Gets value 77.
     *
     * @return the value77
     */
    public String getValue77 () {
        return mValue77;
    }

    /**
     * Gets value 78.
     *
     * @return the value78
     */
    public String getValue78 () {
        return mValue78;
    }

    /**
     * Gets value 79.
     *
     * @return the value79
     */
    public String getValue79 () {
        return mValue79;
    }

    /**
     * Gets value 80.
     *
     * @return the value80
     */
    public String getValue80 () {
        return mValue80;
    }

    /**
     * Gets value 81.
     *
     * @return the value81
     */
    public String getValue81 () {
        return mValue81;
    }

    /**
     * Gets value 82.
     *
     * @return the value82
     */
    public String getValue82 () {
        return mValue82;
    }

    /**
     * Gets value 83.
     *
     * @return the value83
     */
    public String getValue83 () {
        return mValue83;
    }

    /**
     * Gets value 84.
     *
     * @return the value84
     */
    public String getValue84 () {
        return mValue84;
    }

    /**
     * Gets value 85.
     *
     * @return the value85
     */
    public String getValue85 () {
        return mValue85;
    }

    /**
     * Gets value 86.
     *
     * @return the value86
     */
    public String getValue86 () {
        return mValue86;
    }

    /**
     * Gets value 87.
     *
     * @return the value87
     */
    public String getValue87 () {
        return mValue87;
    }

    /**
     * Gets value 88.
     *
     * @return the value88
     */
    public String getValue88 () {
        return mValue88;
    }

    /**
     * Gets value 89.
     *
     * @return the value89
     */
    public String getValue89 () {
        return mValue89;
    }

    /**
     * Gets value 90.
     *
     * @return the value90
     */
    public String getValue90 () {
        return mValue90;
    }

    /**
     * Gets value 91.
     *
     * @return the value91
     */
    public String getValue91 () {
        return mValue91;
    }

    /**
     * Gets value 92.
     *
     * @return the value92
     */
    public String getValue92 () {
        return mValue92;
    }

    /**
     * Gets value 93.
     *
     * @return the value93
     */
    public String getValue93 () {
        return mValue93;
    }

    /**
     * Gets value 94.
     *
     * @return the value94
     */
    public String getValue94 () {
        return mValue94;
    }

    /**
     * Gets value 95.
     *
     * @return the value95
     */
    public String getValue95 () {
        return mValue95;
    }

    /**
     * Gets value 96.
     *
     * @return the value96
     */
    public String getValue96 () {
        return mValue96;
    }

    /**
     * Gets value 97.
     *
     * @return the value97
     */
    public String getValue97 () {
        return mValue97;
    }

    /**
     * Gets value 98.
     *
     * @return the value98
     */
    public String getValue98 () {
        return mValue98;
    }

    /**
     * Gets value 99.
     *
     * @return the value99
     */
    public String getValue99 () {
        return mValue99;
    }

    /**
     * Gets value 100.
     *
     * @return the value100
     */
    public String getValue100 () {
        // This is the last getter of the mValue set. Its result always has the same length as
        // getValue(), because test(int) updates both fields under the same condition.
        return mValue100;
    }

    /**
     * Gets values.
     *
     * @return the values
     */
    public String getValues () {
        // Returns null until test(0) has run. After that it matches getValue() exactly, because
        // both fields take the same number of appends.
        return mValues;
    }

    /**
     * Gets values 1.
     *
     * @return the values1
     */
    public String getValues1 () {
        // Follows the same rule as getValues: null before any test(0), then "null" plus one
        // "input" per call with 0.
        return mValues1;
    }

    /**
     * Gets values 2.
     *
     * @return the values2
     */
    public String getValues2 () {
        return mValues2;
    }

    /**
     * Gets values 3.
     *
     * @return the values3
     */
    public String getValues3 () {
        return mValues3;
    }

    /**
     * Gets values 4.
     *
     * @return the values4
     */
    public String getValues4 () {
        return mValues4;
    }

    /**
     * Gets values 5.
     *
     * @return the values5
     */
    public String getValues5 () {
        return mValues5;
    }

    /**
     * Gets values 6.
     *
     * @return the values6
     */
    public String getValues6 () {
        return mValues6;
    }

    /**
     * Gets values 7.
     *
     * @return the values7
     */
    public String getValues7 () {
        return mValues7;
    }

    /**
     * Gets values 8.
     *
     * @return the values8
     */
    public String getValues8 () {
        return mValues8;
    }

    /**
     * Gets values 9.
     *
     * @return the values9
     */
    public String getValues9 () {
        return mValues9;
    }

    /**
     * Gets values 10.
     *
     * @return the values10
     */
    public String getValues10 () {
        return mValues10;
    }

    /**
     * Gets values 11.
     *
     * @return the values11
     */
    public String getValues11 () {
        return mValues11;
    }

    /**
     * Gets values 12.
     *
     * @return the values12
     */
    public String getValues12 () {
        return mValues12;
    }

    /**
     * Gets values 13.
     *
     * @return the values13
     */
    public String getValues13 () {
        return mValues13;
    }

    /**
     * Gets values 14.
     *
     * @return the values14
     */
    public String getValues14 () {
        return mValues14;
    }

    /**
     * Gets values 15.
     *
     * @return the values15
     */
    public String getValues15 () {
        return mValues15;
    }

    /**
     * Gets values 16.
     *
     * @return the values16
     */
    public String getValues16 () {
        return mValues16;
    }

    /**
     * Gets values 17.
     *
     * @return the values17
     */
    public String getValues17 () {
        return mValues17;
    }

    /**
     * Gets values 18.
     *
     * @return the values18
     */
    public String getValues18 () {
        return mValues18;
    }

    /**
     * Gets values 19.
     *
     * @return the values19
     */
    public String getValues19 () {
        return mValues19;
    }

    /**
     * Gets values 20.
     *
     * @return the values20
     */
    public String getValues20 () {
        return mValues20;
    }

    /**
     * Gets values 21.
     *
     * @return the values21
     */
    public String getValues21 () {
        return mValues21;
    }

    /**
     * Gets values 22.
     *
     * @return the values22
     */
    public String getValues22 () {
        return mValues22;
    }

    /**
     * Gets values 23.
     *
     * @return the values23
     */
    public String getValues23 () {
        return mValues23;
    }

    /**
     * Gets values 24.
     *
     * @return the values24
     */
    public String getValues24 () {
        return mValues24;
    }

    /**
     * Gets values 25.
     *
     * @return the values25
     */
    public String getValues25 () {
        return mValues25;
    }

    /**
     * Gets values 26.
     *
     * @return the values26
     */
    public String getValues26 () {
        return mValues26;
    }

    /**
     * Gets values 27.
     *
     * @return the values27
     */
    public String getValues27 () {
        return mValues27;
    }

    /**
     * Gets values 28.
     *
     * @return the values28
     */
    public String getValues28 () {
        return mValues28;
    }

    /**
     * Gets values 29.
     *
     * @return the values29
     */
    public String getValues29 () {
        return mValues29;
    }

    /**
     * Gets values 30.
     *
     * @return the values30
     */
    public String getValues30 () {
        return mValues30;
    }

    /**
     * Gets values 31.
     *
     * @return the values31
     */
    public String getValues31 () {
        return mValues31;
    }

    /**
     * Gets values 32.
     *
     * @return the values32
     */
    public String getValues32 () {
        return mValues32;
    }

    /**
     * Gets values 33.
     *
     * @return the values33
     */
    public String getValues33 () {
        return mValues33;
    }

    /**
     * Gets values 34.
     *
     * @return the values34
     */
    public String getValues34 () {
        return mValues34;
    }

    /**
     * Gets values 35.
     *
     * @return the values35
     */
    public String getValues35 () {
        return mValues35;
    }

    /**
     * Gets values 36.
     *
     * @return the values36
     */
    public String getValues36 () {
        return mValues36;
    }

    /**
     * Gets values 37.
     *
     * @return the values37
     */
    public String getValues37 () {
        return mValues37;
    }

    /**
     * Gets values 38.
     *
     * @return the values38
     */
    public String getValues38 () {
        return mValues38;
    }

    /**
     * Gets values 39.
     *
     * @return the values39
     */
    public String getValues39 () {
        return mValues39;
    }

    /**
     * Gets values 40.
     *
     * @return the values40
     */
    public String getValues40 () {
        return mValues40;
    }

    /**
     * Gets values 41.
     *
     * @return the values41
     */
    public String getValues41 () {
        return mValues41;
    }

    /**
     * Gets values 42.
     *
     * @return the values42
     */
    public String getValues42 () {
        return mValues42;
    }

    /**
     * Gets values 43.
     *
     * @return the values43
     */
    public String getValues43 () {
        return mValues43;
    }

    /**
     * Gets values 44.
     *
     * @return the values44
     */
    public String getValues44 () {
        return mValues44;
    }

    /**
     * Gets values 45.
     *
     * @return the values45
     */
    public String getValues45 () {
        return mValues45;
    }

    /**
     * Gets values 46.
     *
     * @return the values46
     */
    public String getValues46 () {
        return mValues46;
    }

    /**
     * Gets values 47.
     *
     * @return the values47
     */
    public String getValues47 () {
        return mValues47;
    }

    /**
     * Gets values 48.
     *
     * @return the values48
     */
    public String getValues48 () {
        return mValues48;
    }

    /**
     * Gets values 49.
     *
     * @return the values49
     */
    public String getValues49 () {
        return mValues49;
    }

    /**
     * Gets values 50.
     *
     * @return the values50
     */
    public String getValues50 () {
        return mValues50;
    }

    /**
     * Gets values 51.
     *
     * @return the values51
     */
    public String getValues51 () {
        return mValues51;
    }

    /**
     * Gets values 52.
     *
     * @return the values52
     */
    public String getValues52 () {
        return mValues52;
    }

    /**
     * Gets values 53.
     *
     * @return the values53
     */
    public String getValues53 () {
        return mValues53;
    }

    /**
     * Gets values 54.
     *
     * @return the values54
     */
    public String getValues54 () {
        return mValues54;
    }

    /**
     * Gets values 55.
     *
     * @return the values55
     */
    public String getValues55 () {
        return mValues55;
    }

    /**
     * Gets values 56.
     *
     * @return the values56
     */
    public String getValues56 () {
        return mValues56;
    }

    /**
     * Gets values 57.
     *
     * @return the values57
     */
    public String getValues57 () {
        return mValues57;
    }

    /**
     * Gets values 58.
     *
     * @return the values58
     */
    public String getValues58 () {
        return mValues58;
    }

    /**
     * Gets values 59.
     *
     * @return the values59
     */
    public String getValues59 () {
        return mValues59;
    }

    /**
     * Gets values 60.
     *
     * @return the values60
     */
    public String getValues60 () {
        return mValues60;
    }

    /**
     * Gets values 61.
     *
     * @return the values61
     */
    public String getValues61 () {
        return mValues61;
    }

    /**
     * Gets values 62.
     *
     * @return the values62
     */
    public String getValues62 () {
        return mValues62;
    }

    /**
     * Gets values 63.
     *
     * @return the values63
     */
    public String getValues63 () {
        return mValues63;
    }

    /**
     * Gets values 64.
     *
     * @return the values64
     */
    public String getValues64 () {
        return mValues64;
    }

    /**
     * Gets values 65.
     *
     * @return the values65
     */
    public String getValues65 () {
        return mValues65;
    }

    /**
     * Gets values 66.
     *
     * @return the values66
     */
    public String getValues66 () {
        return mValues66;
    }

    /**
     * Gets values 67.
     *
     * @return the values67
     */
    public String getValues67 () {
        return mValues67;
    }

    /**
     * Gets values 68.
     *
     * @return the values68
     */
    public String getValues68 () {
        return mValues68;
    }

    /**
     * Gets values 69.
     *
     * @return the values69
     */
    public String getValues69 () {
        return mValues69;
    }

    /**
     * Gets values 70.
     *
     * @return the values70
     */
    public String getValues70 () {
        return mValues70;
    }

    /**
     * Gets values 71.
     *
     * @return the values71
     */
    public String getValues71 () {
        return mValues71;
    }

    /**
     * Gets values 72.
     *
     * @return the values72
     */
    public String getValues72 () {
        return mValues72;
    }

    /**
     * Gets values 73.
     *
     * @return the values73
     */
    public String getValues73 () {
        return mValues73;
    }

    /**
     * Gets values 74.
     *
     * @return the values74
     */
    public String getValues74 () {
        return mValues74;
    }

    /**
     * Gets values 75.
     *
     * @return the values75
     */
    public String getValues75 () {
        return mValues75;
    }

    /**
     * Gets values 76.
     *
     * @return the values76
     */
    public String getValues76 () {
        return mValues76;
    }

    /**
     * Gets values 77.
     *
     * @return the values77
     */
    public String getValues77 () {
        return mValues77;
    }

    /**
     * Gets values 78.
     *
     * @return the values78
     */
    public String getValues78 () {
        return mValues78;
    }

    /**
     * Gets values 79.
     *
     * @return the values79
     */
    public String getValues79 () {
        return mValues79;
    }

    /**
     * Gets values 80.
     *
     * @return the values80
     */
    public String getValues80 () {
        return mValues80;
    }

    /**
     * Gets values 81.
     *
     * @return the values81
     */
    public String getValues81 () {
        return mValues81;
    }

    /**
     * Gets values 82.
     *
     * @return the values82
     */
    public String getValues82 () {
        return mValues82;
    }

    /**
     * Gets values 83.
     *
     * @return the values83
     */
    public String getValues83 () {
        return mValues83;
    }

    /**
     * Gets values 84.
     *
     * @return the values84
     */
    public String getValues84 () {
        return mValues84;
    }

    /**
     * Gets values 85.
     *
     * @return the values85
     */
    public String getValues85 () {
        return mValues85;
    }

    /**
     * Gets values 86.
     *
     * @return the values86
     */
    public String getValues86 () {
        return mValues86;
    }

    /**
     * Gets values 87.
     *
     * @return the values87
     */
    public String getValues87 () {
        return mValues87;
    }

    /**
     * Gets values 88.
     *
     * @return the values88
     */
    public String getValues88 () {
        return mValues88;
    }

    /**
     * Gets values 89.
     *
     * @return the values89
     */
    public String getValues89 () {
        return mValues89;
    }

    /**
     * Gets values 90.
     *
     * @return the values90
     */
    public String getValues90 () {
        return mValues90;
    }

    /**
     * Gets values 91.
     *
     * @return the values91
     */
    public String getValues91 () {
        return mValues91;
    }

    /**
     * Gets values 92.
     *
     * @return the values92
     */
    public String getValues92 () {
        return mValues92;
    }

    /**
     * Gets values 93.
     *
     * @return the values93
     */
    public String getValues93 () {
        return mValues93;
    }

    /**
     * Gets values 94.
     *
     * @return the values94
     */
    public String getValues94 () {
        return mValues94;
    }

    /**
     * Gets values 95.
     *
     * @return the values95
     */
    public String getValues95 () {
        return mValues95;
    }

    /**
     * Gets values 96.
     *
     * @return the values96
     */
    public String getValues96 () {
        return mValues96;
    }

    /**
     * Gets values 97.
     *
     * @return the values97
     */
    public String getValues97 () {
        return mValues97;
    }

    /**
     * Gets values 98.
     *
     * @return the values98
     */
    public String getValues98 () {
        return mValues98;
    }

    /**
     * Gets values 99.
     *
     * @return the values99
     */
    public String getValues99 () {
        return mValues99;
    }

    /**
     * Gets values 100.
     *
     * @return the values100
     */
    public String getValues100 () {
        // This is the last getter of the class. For any history of test(int) calls it returns a
        // string equal to every other getter's result, or null like all of them.
        return mValues100;
    }
}

/*
 * Wraps a letter string as a people item with type code 1. Inherited PersonId equality makes
 * letters with unset ids compare equal.
 */
package com.nd.cloud.org.entity;

import com.nd.sdp.imapp.fix.Hack;

public class OrgLetter extends OrgPeople{

    private final String mLetter;

    public OrgLetter(String letter) {
        this.mLetter = letter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getType() {
        return 1;
    }

    public String getLetter() {
        return mLetter;
    }
}

/*
 * Supplier registered for ArrayList in the list factory; each call builds a new empty ArrayList,
 * so callers never share one list instance.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.typeInstantiation.impl;

import com.nd.android.coresdk.common.tools.xmlUtils.typeInstantiation.ITypeInstantiation;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

public class ArrayListInstantiation implements ITypeInstantiation<ArrayList> {
    public ArrayListInstantiation() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ArrayList getIteratorByType() {
        return new ArrayList();
    }
}

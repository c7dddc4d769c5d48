/*
 * Singleton registry that maps a List implementation type to the supplier that creates it. Only
 * ArrayList.class is registered, so getTypeInstantiation must be passed exactly that class. Any
 * other Type finds no entry, and the call then throws NullPointerException.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.typeInstantiation;

import com.nd.android.coresdk.common.tools.xmlUtils.typeInstantiation.impl.ArrayListInstantiation;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum  ListInstantiationFactory {
    INSTANCE;

    private HashMap<Type, ITypeInstantiation> instantiations = new HashMap<>();

    ListInstantiationFactory() {
        instantiations.put(ArrayList.class, new ArrayListInstantiation());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public List getTypeInstantiation( Type type ){
        return instantiations.get(type).getIteratorByType() ;
    }
}

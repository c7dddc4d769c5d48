/*
 * Singleton that converts raw parsed values to a field's declared type, chosen by the type's
 * simple name. Primitive and boxed names share one caster kind, so "int" and "Integer" both parse
 * to Integer.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.valueCaster;

import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl.BooleanValueCaster;
import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl.IntegerValueCaster;
import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl.LongValueCaster;
import com.nd.android.coresdk.common.tools.xmlUtils.valueCaster.impl.StringValueCaster;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;

public enum ValueCasterFactory {
    INSTANCE;

    /**
     * Keys are Class.getSimpleName() values such as "int", "Long" or "boolean", not fully
     * qualified names.
     */
    private HashMap<String, IValueCaster> casters = new HashMap<>();
    ValueCasterFactory(){
        casters.put(int.class.getSimpleName(), new IntegerValueCaster() );
        casters.put(Integer.class.getSimpleName(), new IntegerValueCaster());
        casters.put(String.class.getSimpleName(), new StringValueCaster() );
        casters.put(Long.class.getSimpleName(), new LongValueCaster() );
        casters.put(long.class.getSimpleName(), new LongValueCaster() );
        casters.put(boolean.class.getSimpleName(), new BooleanValueCaster() );
        casters.put(Boolean.class.getSimpleName(), new BooleanValueCaster() );
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public Object castValue(String typeName, Object data ){
        IValueCaster caster = casters.get( typeName ) ;
        // Unregistered names fall through untouched: castValue("double", "1.5") returns the string
        // "1.5", while castValue("int", "42") returns 42.
        return caster != null ? caster.castValue(data) : data;
    }
}

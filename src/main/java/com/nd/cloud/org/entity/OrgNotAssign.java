/*
 * Department variant with type code 2 that is equal only to the same instance, never by DepId.
 */
package com.nd.cloud.org.entity;

import com.nd.sdp.imapp.fix.Hack;

public class OrgNotAssign extends OrgDepartment {

    public OrgNotAssign() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }

}

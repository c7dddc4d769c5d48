/*
 * Placeholder department with type code 3, equal only to the same instance rather than by DepId.
 */
package com.nd.cloud.org.entity;

import com.nd.sdp.imapp.fix.Hack;

public class OrgEmpty extends OrgDepartment {

    public OrgEmpty() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public boolean equals(Object o) {
        return o == this;
    }
}

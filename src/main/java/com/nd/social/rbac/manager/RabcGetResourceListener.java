package com.nd.social.rbac.manager;

import java.util.Set;

public interface RabcGetResourceListener {

    void onGetResourceSuccess(Set<String> resources);

    void onGetResourceFailed(Throwable e);
}

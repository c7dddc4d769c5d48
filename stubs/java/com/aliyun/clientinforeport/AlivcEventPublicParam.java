// Stand-in for Aliyun's client event reporting SDK (com.aliyun.clientinforeport), which no registry
// serves: the common fields of the reported events. The callers only pass it on.
package com.aliyun.clientinforeport;

public class AlivcEventPublicParam {
}

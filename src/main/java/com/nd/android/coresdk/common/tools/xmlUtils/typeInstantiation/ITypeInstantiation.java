/*
 * Supplies a fresh list of one particular List implementation on request.
 */
package com.nd.android.coresdk.common.tools.xmlUtils.typeInstantiation;

import java.util.List;

public interface ITypeInstantiation<T extends List> {
    T getIteratorByType();
}

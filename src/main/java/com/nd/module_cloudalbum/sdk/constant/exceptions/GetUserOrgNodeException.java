/*
 * Checked exception type that adds no state or constructors beyond Exception's own.
 */
package com.nd.module_cloudalbum.sdk.constant.exceptions;

public class GetUserOrgNodeException extends Exception {
}

/*
 * Empty base type the table classes extend, declaring no columns or methods.
 */
package com.nd.module_cloudalbum.sdk.table;

public class BaseTable {
}

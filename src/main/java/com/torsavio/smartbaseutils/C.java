/*
 * Holds this utility module's name as a string constant.
 */
package com.torsavio.smartbaseutils;

public class C {
    public static final String MOUDLE_NAME = "smartbaseutils";
}

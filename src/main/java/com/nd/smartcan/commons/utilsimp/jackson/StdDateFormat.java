package com.nd.smartcan.commons.utilsimp.jackson;

/**
 * The SDK's date format for JSON: Jackson's ISO-8601 format, as a class of its own so that
 * ObjectMapperHelperImp can tell it apart from Jackson's default.
 */
public class StdDateFormat extends com.fasterxml.jackson.databind.util.StdDateFormat {

    private static final long serialVersionUID = 1L;

    public static final StdDateFormat instance = new StdDateFormat();
}

package com.nd.hy.android.error.log.model;

import java.io.Serializable;

/**
 * What went wrong, in words, in an error report.
 */
public class ErrorMessage implements Serializable {

    public String message;
}

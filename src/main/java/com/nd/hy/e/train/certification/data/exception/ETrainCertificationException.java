package com.nd.hy.e.train.certification.data.exception;

/**
 * An error of the training component's data layer, carrying the message to show.
 */
public class ETrainCertificationException extends RuntimeException {

    public ETrainCertificationException(String message) {
        super(message);
    }
}

package com.nd.module_im.chatfilelist.model;

public enum TransmitState {
    TRANSMIT_UNSTART, TRANSMITTING, TRANSMIT_PAUSE, TRANSMIT_FAIL, TRANSMIT_SUCCESS, UNKOWN
}

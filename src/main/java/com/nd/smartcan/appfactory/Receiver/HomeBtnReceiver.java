package com.nd.smartcan.appfactory.Receiver;

public class HomeBtnReceiver {
}

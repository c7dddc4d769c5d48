package com.nd.smartcan.appfactory.utils.job;

public interface IApfCustomJobFinishListener {
}

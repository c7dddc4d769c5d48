package com.nd.hy.android.elearning.paycomponent.module;

public class OrderForCreateVo {
}

package com.nd.hy.android.elearning.paycomponent.payment;

public class PayLoadingActivity {
}

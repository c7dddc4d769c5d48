package com.nd.hy.android.elearning.paycomponent.request.depend;

public class DaggerProElPayComponentComponent {
}

package com.nd.hy.android.elearning.mystudy.util.policy;

public class ModuleCallFactory {
}

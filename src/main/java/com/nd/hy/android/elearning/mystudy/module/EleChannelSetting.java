package com.nd.hy.android.elearning.mystudy.module;

public class EleChannelSetting {
}

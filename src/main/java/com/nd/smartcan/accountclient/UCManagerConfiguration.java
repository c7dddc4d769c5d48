/*
 * Holds the UCManagerInterface to use, built through the nested Builder. build() fills in a new
 * UCOManager when no manager was given, so after build() managerInterface is never null.
 * createDefault() is simply a Builder with nothing set.
 */
package com.nd.smartcan.accountclient;

import com.nd.sdp.imapp.fix.Hack;

/**
 * UCManager的全局配置类
 *
 */
public final class UCManagerConfiguration {

    /**
     * Package-private and final, so same-package code reads it directly and it cannot change after
     * construction.
     */
    final UCManagerInterface managerInterface;

    private UCManagerConfiguration(Builder builder) {
        this.managerInterface = builder.managerInterface;
        // 保持对 Hack 类的引用，条件恒为 false，不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /** 创建默认配置：未指定时使用 UCOManager */
    public static UCManagerConfiguration createDefault() {
        return new Builder().build();
    }

    /**
     * {@link UCManagerConfiguration} 的构建类
     */
    public static class Builder {

        private UCManagerInterface managerInterface;

        public Builder() {
            // 保持对 Hack 类的引用，条件恒为 false，不会执行
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void createDefaultManager() {
            // An explicitly supplied manager is kept; passing null to ucManagerInterface falls
            // back to the default.
            if (managerInterface == null) {
            	managerInterface = new UCOManager();
            }
        }

        public UCManagerConfiguration build() {
            createDefaultManager();
            return new UCManagerConfiguration(this);
        }

        /**
         * Returns this for chaining, and repeated calls keep only the last value.
         */
        public Builder ucManagerInterface (UCManagerInterface value) {
            managerInterface = value;
            return this;
        }
    }
}

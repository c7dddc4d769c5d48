package com.nd.module_popup.util;

/**
 * 弹出框模块的常量接口（标准对话框实现它）
 */
public interface Constants {
}

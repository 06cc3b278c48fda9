package com.torvetra.privacy.base;

/**
 * 基础 view 父接口
 * note: 不同功能的View分别挂在在不同的实现方法
 */
public interface BaseView
{
}

/*
 * Binds a receiving object to the reflected method to call on it; unregistering clears both
 * fields, so dispatch skips the entry.
 */
package com.torvetra.privacy.widget.event;

import java.lang.reflect.Method;

public class Subscriber {
    public Method mMethod;
    public Object mSubscriber;

    /**
     * 订阅者类
     *
     * @param subscriber 订阅者
     * @param method     订阅方法
     */
    public Subscriber(Object subscriber, Method method) {
        this.mMethod = method;
        this.mSubscriber = subscriber;
    }
}

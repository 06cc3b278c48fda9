/*
 * Collects the event handlers of a subscriber class by reflection: every non-static method named
 * onEventMainThread that takes exactly one parameter.
 */
package com.torvetra.privacy.widget.event;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds a subscriber's event methods by name: public onEventMainThread methods with one parameter.
 */
public class NameBasedFinder {

    public List<Method> findSubscriber(Class<?> subscriberClass) {
        List<Method> methods = new ArrayList<Method>();
        // getMethods returns only public methods, inherited ones included, so handlers declared in
        // superclasses count as well.
        for (Method method : subscriberClass.getMethods()) {
            if ("onEventMainThread".equals(method.getName()) && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                methods.add(method);
            }
        }
        return methods;
    }
}

package com.torvetra.privacy.widget.event;

import de.greenrobot.event.EventBus;

import android.os.Looper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * steps:
 * <p/>
 * 0. create a subscriber
 * 1. find all of their methods for event
 * 2. use reflect to invoke
 * 3. build  a post handler
 */
public class GodinBus {

    /**
     * Holder-class singleton, built with its main-thread handler on the first getDefault call.
     */
    public static GodinBus getDefault() {
        return GodinBus.BusFactory.sInstance;
    }

    NameBasedFinder mFinder;
    PostHandler mPostHandler;

    /**
     * Event class to the bound methods of every registered object listening for it.
     */
    Map<Class<?>, CopyOnWriteArrayList<Subscriber>> mSubscriberMap;

    private final Map<Object, List<Class<?>>> typesBySubscriber;

    private GodinBus() {
        typesBySubscriber = new HashMap<Object, List<Class<?>>>();
        mFinder = new NameBasedFinder();
        mSubscriberMap = new HashMap<Class<?>, CopyOnWriteArrayList<Subscriber>>();
        mPostHandler = new PostHandler(Looper.getMainLooper(), this);
        EventBus.getDefault().register(this);
    }

    /**
     * Every event posted on either bus reaches the subscribers of both: posts go through
     * EventBus, which hands them back here for this bus's own subscribers.
     */
    public void onEventMainThread(Object event) {
        mPostHandler.enqueue(event);
    }

    /**
     * Classes without found methods are ignored; all methods go under the first method's parameter
     * type, so one class hears one event type.
     */
    public void register(Object object) {
        List<Method> methods = mFinder.findSubscriber(object.getClass());
        if (methods == null) {
            return;
        }
        if (methods.size() < 1) {
            return;
        }

        // todo  check method is or not repeat

        //每个类的只有一种类型参数
        List<Class<?>> types = typesBySubscriber.get(object.getClass());
        // Keyed by class, so later instances of that class reuse the stored type.
        if (types == null) {
            types = new ArrayList<Class<?>>();
            typesBySubscriber.put(object.getClass(), types);
            types.add(methods.get(0).getParameterTypes()[0]);
        }
        //相同的类对多有一的映射，增加订阅者列表，即绑定后的Subscriber
        CopyOnWriteArrayList<Subscriber> subscribers = mSubscriberMap.get(types.get(0));
        if (subscribers == null) {
            subscribers = new CopyOnWriteArrayList<Subscriber>();
            mSubscriberMap.put(methods.get(0).getParameterTypes()[0], subscribers);
        }
        for (Method method : methods) {
            //根据订阅者和方法构造出Subscriber
            Subscriber subscriber = new Subscriber(object, method);
            subscribers.add(subscriber);
        }
    }

    public synchronized void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        Class<?> klass = subscriber.getClass();
        List<Class<?>> types = typesBySubscriber.get(klass);
        if (types != null && types.size() > 0) {
            List<Subscriber> subscribers = mSubscriberMap.get(types.get(0));
            if (subscribers != null) {
                Iterator<Subscriber> iterator = subscribers.iterator();
                while (iterator.hasNext()) {
                    Subscriber next = iterator.next();
                    // Matches by identity; removes every entry for this object and clears it.
                    // The class record stays for the other instances of the class.
                    if (subscriber == next.mSubscriber) {
                        subscribers.remove(next);
                        next.mMethod = null;
                        next.mSubscriber = null;
                    }
                }
            }
        }
    }

    public void post(Object event) {
        EventBus.getDefault().post(event);
    }


    static class BusFactory {

        private static GodinBus sInstance = new GodinBus();

        private BusFactory() {
        }
    }

}

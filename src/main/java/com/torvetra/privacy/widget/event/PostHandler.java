/*
 * Delivers events to the bus's subscribers on the main thread, looking up the subscriber list in
 * the bus's map by the event's class. enqueue calls the subscribers at once when it already runs
 * on the main looper, and otherwise sends the event as a Message, which handleMessage routes to
 * the same delivery path.
 */
package com.torvetra.privacy.widget.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.CopyOnWriteArrayList;

public class PostHandler extends Handler {

    final GodinBus mBus;

    public PostHandler(Looper looper, GodinBus bus) {
        super(looper);
        mBus = bus;
    }

    @Override
    public void handleMessage(Message msg) {
        handleInMainThread(msg.obj);
    }

    void enqueue(Object object) {
        if (object == null) {
            return;
        }
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            handleInMainThread(object);
        } else {
            Message message = obtainMessage();
            message.obj = object;
            this.sendMessage(message);
        }
    }

    private void handleInMainThread(Object object) {
        // The lookup uses the exact class, so an event that is a subclass of a registered type
        // finds no list.
        CopyOnWriteArrayList<Subscriber> subscribers = mBus.mSubscriberMap.get(object.getClass());
        if (subscribers != null) {
            for (Subscriber subscriber : subscribers) {
                // An entry unregistered during this dispatch has its method cleared.
                if (subscriber.mMethod == null) {
                    continue;
                }
                subscriber.mMethod.setAccessible(true);
                try {
                    subscriber.mMethod.invoke(subscriber.mSubscriber, object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}

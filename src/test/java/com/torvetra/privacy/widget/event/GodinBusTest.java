/*
 * A Robolectric test of GodinBus delivery. Events reach onEventMainThread on every registered
 * object of the same class. When one subscriber unregisters another during a post, only that one
 * is skipped, and the others still receive the post.
 */
package com.torvetra.privacy.widget.event;

import static org.junit.Assert.assertEquals;

import com.torvetra.privacy.bean.AppEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GodinBusTest {

    /**
     * When leaving is set, this subscriber unregisters that screen from inside the delivery of an
     * event.
     */
    public static class Screen {
        int heard;
        Screen leaving;

        public void onEventMainThread(AppEvent event) {
            heard++;
            if (leaving != null) {
                GodinBus.getDefault().unregister(leaving);
            }
        }
    }

    @Test
    public void eachScreenOfAClassLeavesTheBusAndOneLeavingMidPostSpoilsNoOther() {
        GodinBus bus = GodinBus.getDefault();
        Screen first = new Screen();
        Screen second = new Screen();
        Screen third = new Screen();
        // first unregisters second while the post is being delivered.
        first.leaving = second;
        bus.register(first);
        bus.register(second);
        bus.register(third);
        bus.post(new AppEvent());
        assertEquals(1, first.heard);
        // second was removed during this same post and must not receive it, while third,
        // registered after it, still does.
        assertEquals(0, second.heard);
        assertEquals(1, third.heard);

        bus.unregister(first);
        bus.unregister(third);
        bus.post(new AppEvent());
        assertEquals(1, first.heard);
        assertEquals(1, third.heard);
    }
}

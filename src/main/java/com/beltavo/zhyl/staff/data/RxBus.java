/*
 * Publishes events through one serialized PublishSubject, so posts from several threads are
 * delivered one at a time.
 */
package com.beltavo.zhyl.staff.data;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * App-wide event bus.
 */
public class RxBus {
    private static final Subject<Object> BUS = PublishSubject.create().toSerialized();

    public static void postEvent(Object event) {
        BUS.onNext(event);
    }
}

package com.taldedor.firecontrol.util;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Event bus on an RxJava subject: a subscriber gets the latest event posted, then those posted after it.
 */
public class RxBus {
    private static final RxBus defaultInstance = new RxBus();
    private final Subject<Object, Object> bus = new SerializedSubject<>(BehaviorSubject.create());

    public static RxBus getDefault() {
        return defaultInstance;
    }

    public void post(Object event) {
        bus.onNext(event);
    }

    public <T> Observable<T> toObservable(Class<T> eventType) {
        return bus.ofType(eventType);
    }
}

/*
 * Holds registered observers, each at most once. exit empties the registry under the lock, then
 * calls update on every former member outside the lock.
 */
package com.peltero.base.activity.listener;

import java.util.ArrayList;
import java.util.List;

/**
 * 被观察者：持有所有存活的页面，exit 时通知每个页面关闭。
 */
public class Subject {

    private final List<Observer> mObservers = new ArrayList<>();

    public synchronized void attach(Observer observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public synchronized void detach(Observer observer) {
        mObservers.remove(observer);
    }

    /**
     * Works on a copy: an observer may detach itself while it is notified.
     */
    public void exit() {
        List<Observer> observers;
        synchronized (this) {
            observers = new ArrayList<>(mObservers);
            // Cleared before notifying, so a detach called from inside update finds nothing to
            // remove, and an attach made during notification starts a fresh list.
            mObservers.clear();
        }
        for (Observer observer : observers) {
            observer.update(this);
        }
    }
}

package com.melvitix.core.interf;

import java.util.ArrayList;

/**
 * List of observers. Removing an observer that is not registered does nothing, since a screen that
 * finished early still unregisters in onDestroy.
 */
public abstract class Observable<T> {
    /**
     * Subclasses that walk this list must lock on it, as the methods here do.
     */
    protected final ArrayList<T> mObservers = new ArrayList<T>();

    public void registerObserver(T observer) {
        synchronized (mObservers) {
            // Null and duplicate observers are ignored, so each observer is held at most once.
            if (observer != null && !mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregisterObserver(T observer) {
        synchronized (mObservers) {
            mObservers.remove(observer);
        }
    }

    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }
}

package com.melvitix.core.interf;

/**
 * List of observers; registering twice or removing an unknown observer is an error.
 */
public abstract class Observable<T> extends android.database.Observable<T> {
}

/*
 * Computes the value on the first getValue call and caches it under the instance lock; a null
 * result is recomputed on later calls.
 */
package org.welbetra.app.collector;

public abstract class LazyValue<T> {
    private T cachedValue;

    protected abstract T computeValue();

    public final T getValue() {
        synchronized (this) {
            if (cachedValue == null)
                cachedValue = computeValue();

            return cachedValue;
        }
    }
}

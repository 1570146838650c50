/*
 * Lifecycle observer whose create, pause, stop and destroy callbacks do nothing; each overridden
 * callback is final, so subclasses cannot change how any lifecycle event is handled.
 */
package es.garterio.gif2sticker.util;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Package-private, so only classes in this util package can create or register it.
 */
class KeyboardUtilsListener implements DefaultLifecycleObserver {
    @Override
    public final void onCreate(LifecycleOwner source) {}

    @Override
    public final void onStart(LifecycleOwner source) {
        throw null;
    }

    @Override
    public final void onPause(LifecycleOwner source) {}

    @Override
    public final void onStop(LifecycleOwner source) {}

    @Override
    public final void onDestroy(LifecycleOwner source) {}

    @Override
    public final void onResume(LifecycleOwner source) {
        throw null;
    }
}

package es.garterio.gif2sticker.util;

import unnamed.LifecycleObserverCallbacks;
import unnamed.LifecycleSource;

/**
 * Every callback is final, so subclasses cannot change how this listener reacts to lifecycle
 * events.
 */
class KeyboardUtilsListener implements LifecycleObserverCallbacks {
    /**
     * Create, pause, stop and destroy events are deliberately ignored and leave no state behind.
     */
    @Override
    public final void onCreate(LifecycleSource source) {}

    @Override
    public final void onStart(LifecycleSource source) {
        throw null;
    }

    @Override
    public final void onPause(LifecycleSource source) {}

    @Override
    public final void onStop(LifecycleSource source) {}

    @Override
    public final void onDestroy(LifecycleSource source) {}

    @Override
    public final void onResume() {
        throw null;
    }
}

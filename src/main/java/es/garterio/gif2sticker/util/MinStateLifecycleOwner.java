/*
 * Mirrors another owner's events into its own vd registry, cut down to three states: STARTED
 * whenever event.b().b(minState) holds, DESTROYED when the event leads to DESTROYED, and CREATED
 * for anything else. The owner must be a dd, since the constructor casts it and attaches the
 * observer through its m field. On DESTROYED the observer also removes itself from the owner.
 */
package es.garterio.gif2sticker.util;

import unnamed.dd;
import unnamed.rd;
import unnamed.sd;
import unnamed.ud;
import unnamed.vd;

public class MinStateLifecycleOwner implements ud {
    public vd registry = new vd(this);

    public MinStateLifecycleOwner(final rd.b minState,
            ud owner) {
        dd lifecycleOwner = (dd) owner;
        lifecycleOwner.e();
        lifecycleOwner.m.a(new sd() {
            @Override
            public void d(ud source, rd.a event) {
                // Started only while the owner is at least in minState
                if (event.b().b(minState)) {
                    registry.d("setCurrentState");
                    registry.g(rd.b.STARTED);
                } else if (event.b() == rd.b.DESTROYED) {
                    registry.d("setCurrentState");
                    registry.g(rd.b.DESTROYED);
                    vd ownerRegistry = (vd) owner.b();
                    ownerRegistry.d("removeObserver");
                    ownerRegistry.a_4.m(this);
                } else {
                    registry.d("setCurrentState");
                    registry.g(rd.b.CREATED);
                }
            }
        });
    }

    @Override
    public rd b() {
        return registry;
    }
}

/*
 * Publishes a banner ad as LiveData whose loading, pausing, resuming and teardown follow a
 * lifecycle owner, observed from construction onwards. A resume either resumes the current banner
 * or starts a load, delayed until any pending retry deadline has passed. A pause pauses the banner
 * and cancels a pending retry. Destroy tears the banner down, unregisters the observer and clears
 * the owner. The load listener publishes a loaded banner; on failure it clears the value and sets
 * a retry one minute later. Delayed loads run through a main-looper handler shared by every
 * instance.
 */
package es.garterio.gif2sticker.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LiveData;

import unnamed.AdListener;
import unnamed.AdRequest;
import unnamed.AdSize;
import unnamed.AdView;
import unnamed.Lifecycle;
import unnamed.LifecycleEventObserver;
import unnamed.LifecycleOwner;
import unnamed.LifecycleRegistry;
import unnamed.LoadAdError;

public class AdViewRequest extends LiveData<AdView> implements LifecycleEventObserver {

    public LifecycleOwner lifecycleOwner;
    public final Context context;
    public final String adUnitId;

    public static final Handler mainHandler;
    /**
     * Wall-clock time before which no reload should start, with 0 meaning no pending delay. It
     * survives pauses, so a later resume waits only for the remainder.
     */
    public long retryAtMillis;
    /**
     * True while a banner is loading, so that a resume does not start a second one.
     */
    public boolean loading;
    /**
     * Clears the deadline before loading so that a later resume is not delayed by it.
     */
    public final Runnable loadAdRunnable;

    static {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public AdViewRequest(LifecycleOwner lifecycleOwner, Context context, String adUnitId) {
        this.loadAdRunnable = new Runnable() {
            @Override
            public void run() {
                AdViewRequest.this.retryAtMillis = 0;
                AdViewRequest.this.loadAd();
            }
        };
        this.lifecycleOwner = lifecycleOwner;
        this.context = context;
        this.adUnitId = adUnitId;
        // Registering at construction means the first ON_RESUME the owner reaches triggers the
        // first load.
        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Cancelling the pending retry keeps a load from starting after destroy.
            mainHandler.removeCallbacks(this.loadAdRunnable);
            if (getValue() != null) {
                getValue().destroy();
            }
            // Unregisters by removing itself from the registry's observer map directly, after the
            // main-thread check. The null owner set afterwards is how the listener callbacks
            // detect destroy.
            LifecycleRegistry registry = (LifecycleRegistry) this.lifecycleOwner.getLifecycle();
            registry.enforceMainThreadIfNeeded("removeObserver");
            registry.observerMap.remove(this);
            this.lifecycleOwner = null;
            s(null);
        } else if (event == Lifecycle.Event.ON_RESUME) {
            if (getValue() != null) {
                getValue().resume();
            } else if (!this.loading) {
                long now = System.currentTimeMillis();
                // Example: a failure at time t sets the deadline to t+60000. A resume at t+20000
                // gives a delay of 40000 ms. A resume after the deadline, or with the deadline at
                // 0, gives zero or less and loads at once.
                long delay = this.retryAtMillis - now;
                if (delay > 0L) {
                    mainHandler.postDelayed(this.loadAdRunnable, delay);
                } else {
                    this.loadAd();
                }
            }
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            // The deadline is kept, so the next resume computes the remaining wait.
            mainHandler.removeCallbacks(this.loadAdRunnable);
            if (getValue() != null) {
                getValue().pause();
            }
        }

    }

    /**
     * Each call creates a new hidden banner and starts its request. loading becomes true only
     * after the request call returns, so a swallowed exception leaves it false and the next resume
     * tries again.
     */
    public final void loadAd() {
        try {
            final AdView adView = new AdView(this.context);
            adView.setAdUnitId(this.adUnitId);
            adView.setAdSize(AdSize.BANNER);
            adView.setVisibility(View.GONE);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    AdViewRequest.this.loading = false;
                    AdViewRequest.this.s(null);
                    // Se reintenta al cabo de un minuto; si no está en primer plano, al reanudarse.
                    AdViewRequest.this.retryAtMillis = System.currentTimeMillis() + 60000L;
                    LifecycleOwner lifecycleOwner = AdViewRequest.this.lifecycleOwner;
                    // When the owner is not resumed, no retry is posted; the next ON_RESUME picks
                    // up the deadline instead.
                    if (lifecycleOwner != null && ((LifecycleRegistry) lifecycleOwner.getLifecycle()).state == Lifecycle.State.RESUMED) {
                        mainHandler.postDelayed(AdViewRequest.this.loadAdRunnable, 60000L);
                    }
                }

                @Override
                public void onAdLoaded() {
                    AdViewRequest.this.loading = false;
                    AdView banner = AdViewRequest.this.getValue();
                    // The value is published only when it changes, so a banner that reloads does
                    // not notify observers again, and never after destroy.
                    if (adView != banner && AdViewRequest.this.lifecycleOwner != null) {
                        AdViewRequest.this.s(adView);
                    }

                    LifecycleOwner lifecycleOwner = AdViewRequest.this.lifecycleOwner;
                    // An ad that finishes loading after destroy is destroyed; one that finishes
                    // while the owner is not resumed is paused immediately.
                    if (lifecycleOwner == null) {
                        adView.destroy();
                    } else if (((LifecycleRegistry) lifecycleOwner.getLifecycle()).state != Lifecycle.State.RESUMED) {
                        adView.pause();
                    }

                }
            });
            AdRequest.Builder builder = new AdRequest.Builder();
            adView.loadAd(new AdRequest(builder));
            this.loading = true;
        } catch (Exception ignored) {
        }
    }
}

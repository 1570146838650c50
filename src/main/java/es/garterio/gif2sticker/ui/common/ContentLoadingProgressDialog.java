/*
 * Shows a progress dialog through DialogUtils under tag, but only if showRunnable finds the owner
 * in state RESUMED, and keeps it in step with the owner afterwards. showRunnable shows the dialog
 * and registers lifecycleObserver. That observer dismisses on ON_STOP, shows again on ON_RESUME
 * unless dismissed is set, and on ON_DESTROY dismisses and unregisters itself. dismissRunnable
 * dismisses and unregisters the observer, so the dialog does not come back.
 */
package es.garterio.gif2sticker.ui.common;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

import unnamed.DialogUtils;
import unnamed.jc;
import unnamed.rd;
import unnamed.sd;
import unnamed.td;
import unnamed.ud;
import unnamed.vd;

public class ContentLoadingProgressDialog {
    /**
     * Held weakly; each use checks get() for null and skips that step once the owner has been
     * collected.
     */
    public final WeakReference<ud> ownerRef;
    public final jc fragmentManager;
    public final String tag;
    public final String message;
    public final String detail;
    public final Handler mainHandler;

    public ContentLoadingProgressDialog(ud owner, jc fragmentManager, String tag,
            String message, String detail) {
        ownerRef = new WeakReference<>(owner);
        this.fragmentManager = fragmentManager;
        this.tag = tag;
        this.message = message;
        this.detail = detail;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public long startTime = -1L;
    public boolean posted = false;
    public boolean dismissed = false;

    // Hides the dialog while the owner is stopped and shows it again on resume.
    public final td lifecycleObserver = new sd() {
        @Override
        public void d(ud source, rd.a event) {
            // ON_STOP only dismisses and keeps the observer registered, so the following ON_RESUME
            // can show the dialog again.
            if (event == rd.a.ON_STOP) {
                DialogUtils.dismissDialog(fragmentManager, tag);
            } else if (event == rd.a.ON_DESTROY) {
                DialogUtils.dismissDialog(fragmentManager, tag);
                if (ownerRef.get() != null) {
                    vd registry = (vd) ownerRef.get().b();
                    registry.d("removeObserver");
                    registry.a_4.m(this);
                }
            } else if (event == rd.a.ON_RESUME) {
                if (!dismissed) {
                    // A failure to show on resume is swallowed so the event callback does not
                    // throw from here.
                    try {
                        DialogUtils.showProgressDialog(fragmentManager, tag, message, detail);
                    } catch (Throwable ignored) {}
                }
            }
        }
    };

    public final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            posted = false;
            startTime = -1L;
            DialogUtils.dismissDialog(fragmentManager, tag);

            if (ownerRef.get() != null) {
                ownerRef.get().b().b(lifecycleObserver);
            }
        }
    };

    public final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (dismissed) {
                return;
            }

            if (ownerRef.get() != null) {
                rd.b state = ((vd) ownerRef.get().b()).b_4;
                // In any other state nothing is shown and no observer is added, so this run will
                // not bring the dialog up later on resume.
                if (state == rd.b.RESUMED) {
                    startTime = System.currentTimeMillis();
                    DialogUtils.showProgressDialog(fragmentManager, tag, message, detail);
                    ownerRef.get().b().a(lifecycleObserver);
                }
            }
        }
    };
}

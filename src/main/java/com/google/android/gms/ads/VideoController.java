/*
 * Holds lifecycle callbacks for an ad video and forwards them to a remote controller, and one lock
 * guards both references. Callbacks can arrive before or after the controller. The setter stores
 * them and pushes them at once if a controller exists, and b(...) pushes stored callbacks when a
 * controller is attached. A RemoteException from the remote call is logged, not thrown.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import androidx.annotation.RecentlyNonNull;

import javax.annotation.concurrent.GuardedBy;

import logging.AdLog;
import remote.RemoteVideoController;
import remote.VideoLifecycleCallbacksWrapper;

public final class VideoController {

    @GuardedBy("lock")
    public VideoLifecycleCallbacks c;

    @GuardedBy("lock")
    public RemoteVideoController b;

    public final Object lock = new Object();

    /**
     * All three hooks have empty bodies, so a subclass overrides only the events it needs.
     */
    public abstract static class VideoLifecycleCallbacks {

        public void a() {
        }

        public void b() {
        }

        public void c() {
        }
    }

    /**
     * The callbacks are stored before the remote call, so a failed push still leaves them in place
     * for the next controller attached through b(...).
     */
    public void setVideoLifecycleCallbacks(@RecentlyNonNull VideoLifecycleCallbacks videoLifecycleCallbacks) {
        synchronized (this.lock) {
            this.c = videoLifecycleCallbacks;
            if (this.b == null) {
                return;
            }
            try {
                this.b.setVideoLifecycleCallbacks(new VideoLifecycleCallbacksWrapper(videoLifecycleCallbacks));
            } catch (RemoteException e) {
                AdLog.log("Unable to call setVideoLifecycleCallbacks on video controller.", e);
            }
        }
    }

    /**
     * Passing null detaches the controller, and a later setVideoLifecycleCallbacks call then only
     * stores its argument.
     */
    public final void b(RemoteVideoController remoteController) {
        synchronized (this.lock) {
            this.b = remoteController;
            // Reapplies stored callbacks to the new controller; the setter is reentered while the same lock
            // is already held, which Java monitors allow.
            if (this.c != null) {
                setVideoLifecycleCallbacks(this.c);
            }
        }
    }
}

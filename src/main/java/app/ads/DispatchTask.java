/*
 * Packs many small unrelated jobs into one Runnable. Each constructor stores a kind code and up to
 * two argument objects, and run() switches on that code, casts arg1 and arg2 back to the types
 * that constructor took, and does the matching work. The jobs include reading a WebView user agent
 * for a waiting thread, compressing a bitmap to PNG into a builder, sending media metadata events,
 * starting adapters from a JSON config, and copying a stream into a file descriptor. A constructor
 * and its case must agree on what each field holds; a mismatch fails with ClassCastException when
 * the task runs.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.android.gms.internal.ads.b1_2;
import com.google.android.gms.internal.ads.b6_2;
import com.google.android.gms.internal.ads.f3_2;
import com.google.android.gms.internal.ads.g6_2;
import com.google.android.gms.internal.ads.i7;
import com.google.android.gms.internal.ads.r3_2;
import com.google.android.gms.internal.ads.w4_2;
import com.google.android.gms.internal.ads.x3_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import p3.ak;
import p3.bc1;
import p3.cg0;
import p3.cy0;
import p3.cz0;
import p3.d21;
import p3.d9;
import p3.df0;
import p3.dh0;
import p3.e51;
import p3.f30;
import p3.g30;
import p3.h30;
import p3.if0;
import p3.ii;
import p3.jj0;
import p3.jl0;
import p3.kj;
import p3.kn;
import p3.kt0;
import p3.ky;
import p3.lj;
import p3.lz;
import p3.nm;
import p3.oh;
import p3.p11;
import p3.p2_2;
import p3.pm0;
import p3.qi0;
import p3.qr;
import p3.qu0;
import p3.r8;
import p3.ra;
import p3.s8;
import p3.tg0;
import p3.ty0;
import p3.ui;
import p3.v21;
import p3.vt0;
import p3.vx0;
import p3.w00;
import p3.wg0;
import p3.wh;
import p3.wt0;
import p3.y60;
import p3.z1_2;
import p3.zy;

/**
 * All three fields are final and set only in the constructors, but run() changes the state of the
 * objects those fields point to.
 */
public final class DispatchTask implements Runnable {
    /**
     * Picks the branch in run(). Each constructor sets a different value from 0 to 25.
     */
    public final int kind;
    /**
     * Argument order differs between constructors: several put their first parameter in arg2 and
     * their second in arg1. The casts in run() follow each constructor, not the parameter
     * position.
     */
    public final Object arg1;
    public final Object arg2;

    public DispatchTask(Context context, View view) {
        kind = 20;
        this.arg1 = context;
        this.arg2 = view;
    }

    /**
     * run() reads only pending[0], so the array must have at least one element.
     */
    public DispatchTask(c3.o_2 queueOwner, w00[] pending) {
        kind = 1;
        this.arg1 = queueOwner;
        this.arg2 = pending;
    }

    /**
     * The holder goes in arg2 and the task in arg1, as reportFailure() casts them.
     */
    public DispatchTask(t3.d_2 listenerHolder, t3.g_2 task) {
        kind = 25;
        this.arg2 = listenerHolder;
        this.arg1 = task;
    }

    // Reports the task's exception to the registered listener, if any.
    private final void reportFailure() {
        // The holder's b object guards its c field, so the listener check and the report happen
        // under one lock. The task's own lock, a, is held only while its f field is read.
        synchronized (((t3.d_2) arg2).b) {
            t3.d_2 listenerHolder = (t3.d_2) arg2;
            if (listenerHolder.c != null) {
                kn listener = listenerHolder.c;
                t3.g_2 task = (t3.g_2) arg1;
                Exception failure;
                synchronized (task.a) {
                    failure = task.f;
                }
                nm errorSink = (nm) listener.g;
                // Restores the interrupt flag that was cleared when the InterruptedException was
                // caught. The failure is then passed on with code 2025 and -1.
                if (failure instanceof InterruptedException) {
                    Thread.currentThread().interrupt();
                }
                ((jj0) errorSink.c).c(2025, -1L, failure);
            }
        }
    }

    public DispatchTask(com.google.android.gms.ads.internal.util.g_2 userAgentHolder, Context context) {
        kind = 0;
        this.arg2 = userAgentHolder;
        this.arg1 = context;
    }

    public DispatchTask(ty0 source, p11 audioInfo) {kind = 21;arg2 = source;arg1 = audioInfo;}
    public DispatchTask(com.google.android.gms.internal.ads.q_2 webViewHolder, String html) {
        kind = 2;
        this.arg1 = webViewHolder;
        this.arg2 = html;
    }

    /**
     * Kind 16 closes both streams when the copy succeeds or fails: the input directly, and the
     * descriptor through its auto-close output stream.
     */
    public DispatchTask(InputStream inputStream, ParcelFileDescriptor parcelFileDescriptor) {
        kind = 16;
        this.arg1 = inputStream;
        this.arg2 = parcelFileDescriptor;
    }

    public DispatchTask(e51 loadTask, IOException exception) {kind = 22;arg2 = loadTask;arg1 = exception;}
    public DispatchTask(cg0 callbackHolder, m2.a_2 wrapped) {
        kind = 3;
        this.arg2 = callbackHolder;
        this.arg1 = wrapped;
    }

    /**
     * Kinds 24 and 23 take the same future type. The compile-time type of the second argument (v21
     * or String) decides which constructor, and so which kind, is used.
     */
    public DispatchTask(i1.e_2 future, v21 value) {
        kind = 24;
        this.arg2 = future;
        this.arg1 = value;
    }

    public DispatchTask(oh handler, String str) {
        kind = 4;
        this.arg1 = handler;
        this.arg2 = str;
    }

    public DispatchTask(com.google.android.gms.internal.ads.h0_2 collector, Bitmap bitmap) {
        kind = 5;
        this.arg1 = collector;
        this.arg2 = bitmap;
    }

    /**
     * Captures owner.d once, at construction. run() casts it to WebView and acts on that object
     * even if owner.d is changed later.
     */
    public DispatchTask(qi0 owner) {
        kind = 19;
        this.arg2 = owner;
        this.arg1 = owner.d;
    }

    public DispatchTask(final ii videoView, final MediaPlayer mediaPlayer) {kind = 6;arg2 = videoView;arg1 = mediaPlayer;}
    public DispatchTask(b1_2 videoHolder, Map commandParams) {
        kind = 7;
        this.arg1 = videoHolder;
        this.arg2 = commandParams;
    }

    public DispatchTask(com.google.android.gms.internal.ads.x0_2 adWebView, JSONObject jSONObject) {
        kind = 8;
        this.arg1 = adWebView;
        this.arg2 = jSONObject;
    }

    public DispatchTask(ky target, lz event) {
        kind = 9;
        this.arg1 = target;
        this.arg2 = event;
    }

    public DispatchTask(zy viewTracker, ViewGroup viewGroup) {
        kind = 10;
        this.arg1 = viewTracker;
        this.arg2 = viewGroup;
    }

    public DispatchTask(h30 initializer, r8 callback) {
        kind = 11;
        this.arg1 = initializer;
        this.arg2 = callback;
    }

    public DispatchTask(qr configHolder, String str) {
        kind = 12;
        this.arg1 = configHolder;
        this.arg2 = str;
    }

    public DispatchTask(y60 renderer, com.google.android.gms.internal.ads.x0_2 adWebView) {
        kind = 13;
        this.arg1 = renderer;
        this.arg2 = adWebView;
    }

    public DispatchTask(u2.a_2 adManager, tg0 request) {
        kind = 17;
        this.arg1 = adManager;
        this.arg2 = request;
    }

    /**
     * The third parameter only makes the call pick kind 15 instead of kind 14; its value is not
     * stored.
     */
    public DispatchTask(com.google.android.gms.internal.ads.a0_2 dispatcher, bc1 event, v0.a_2 marker) {
        kind = 15;
        this.arg1 = dispatcher;
        this.arg2 = event;
    }

    public DispatchTask(com.google.android.gms.internal.ads.a0_2 dispatcher, bc1 event) {
        kind = 14;
        this.arg1 = dispatcher;
        this.arg2 = event;
    }

    public DispatchTask(dh0 messageTarget, String str) {
        kind = 18;
        this.arg1 = messageTarget;
        this.arg2 = str;
    }

    public DispatchTask(i1.e_2 future, String value) {
        this.kind = 23;
        this.arg2 = future;
        this.arg1 = value;
    }

    @Override
    public final void run() {
        boolean hasContainer;
        String reportValue;
        switch (this.kind) {
            case 0:
                // Runs under the holder's d monitor, and e is assigned before notifyAll(). A
                // thread waiting on d therefore finds e already set when it wakes.
                synchronized (((com.google.android.gms.ads.internal.util.g_2) arg2).d) {
                    com.google.android.gms.ads.internal.util.g_2 userAgentHolder = (com.google.android.gms.ads.internal.util.g_2) arg2;
                    String userAgent;
                    try {
                        // Any Throwable from creating the WebView or reading its settings falls
                        // back to the value from the static I() on the holder's class.
                        userAgent = new WebView((Context) this.arg1).getSettings().getUserAgentString();
                    } catch (Throwable t) {
                        userAgent = com.google.android.gms.ads.internal.util.g_2.I();
                    }
                    userAgentHolder.e = userAgent;
                    userAgentHolder.d.notifyAll();
                }
                return;
            case 1:
                c3.o_2 queueOwner = (c3.o_2) arg1;
                w00[] pending = (w00[]) arg2;
                // A null first element leaves the queue unchanged. Otherwise g6_2.m wraps the
                // element in a future, which is pushed to the head of the deque while holding the
                // queue's monitor.
                w00 firstItem = pending[0];
                if (firstItem != null) {
                    x3_2 queue = queueOwner.k;
                    pm0 future = g6_2.m(firstItem);
                    synchronized (queue) {
                        queue.a.addFirst(future);
                    }
                }
                return;
            case 2:
                com.google.android.gms.internal.ads.q_2 webViewHolder = (com.google.android.gms.internal.ads.q_2) arg1;
                String html = (String) this.arg2;
                // The HTML string is passed as the page content itself, with MIME type text/html
                // and encoding UTF-8.
                webViewHolder.f.loadData(html, "text/html", "UTF-8");
                return;
            case 3:
                cg0 callbackHolder = (cg0) arg2;
                // Wraps arg1 with a0.g_2.b and passes the result to the X method. A
                // RemoteException is logged with the #007 message and goes no further.
                try {
                    ((ra) callbackHolder.g).X(a0.g_2.b((m2.a_2) arg1));
                    return;
                } catch (RemoteException e) {
                    h.k_2.q("#007 Could not call remote method.", e);
                    return;
                }
            case 4:
                ((oh) arg1).a((String) this.arg2);
                return;
            case 5:
                final com.google.android.gms.internal.ads.h0_2 collector = (com.google.android.gms.internal.ads.h0_2) arg1;
                final Bitmap bitmap = (Bitmap) this.arg2;
                wt0 defaultBytes = wt0.g;
                // The output buffer starts at 128 bytes. For PNG the quality argument 0 is
                // ignored, because PNG compression is lossless.
                vt0 pngStream = new vt0(128);
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, pngStream);
                // Everything is built under collector.h_4, so concurrent tasks add to collector.a
                // one at a time.
                synchronized (collector.h_4) {
                    qu0 parentBuilder = collector.a;
                    qu0 builder = vx0.v();
                    wt0 pngBytes = pngStream.a();
                    // Before each setter, if builder.h is set, f() is called and h is cleared. The
                    // parent builder gets the same check before H adds the finished creative to
                    // it.
                    if (builder.h) {
                        builder.f();
                        builder.h = false;
                    }
                    vx0.z((vx0) builder.g, pngBytes);
                    if (builder.h) {
                        builder.f();
                        builder.h = false;
                    }
                    vx0.y((vx0) builder.g);
                    i7 creativeType = i7.TYPE_CREATIVE;
                    if (builder.h) {
                        builder.f();
                        builder.h = false;
                    }
                    vx0.x((vx0) builder.g, creativeType);
                    vx0 creative = (vx0) builder.h();
                    if (parentBuilder.h) {
                        parentBuilder.f();
                        parentBuilder.h = false;
                    }
                    cy0.H((cy0) parentBuilder.g, creative);
                }
                return;
            case 6:
                ii videoView = (ii) arg2;
                MediaPlayer mediaPlayer = (MediaPlayer) arg1;
                Map<Integer, String> map = ii.w;
                // Metadata is collected only when all of these hold: the p2_2.d1 flag is true, the
                // view's h_4 target exists, a player was given, and SDK_INT is 19 or higher.
                if (p3.b_2.d.c.a(p2_2.d1).booleanValue() && videoView.h_4 != null && mediaPlayer != null && Build.VERSION.SDK_INT >= 19) {
                    MediaPlayer.TrackInfo[] trackInfo = mediaPlayer.getTrackInfo();
                    if (trackInfo != null) {
                        HashMap metadata = new HashMap();
                        for (MediaPlayer.TrackInfo track : trackInfo) {
                            if (track != null) {
                                int trackType = track.getTrackType();
                                // In MediaPlayer.TrackInfo, type 1 is a video track and type 2 an
                                // audio track. Any other type, such as timed text, is skipped.
                                if (trackType == 1) {
                                    MediaFormat videoFormat = track.getFormat();
                                    if (videoFormat != null) {
                                        if (videoFormat.containsKey("frame-rate")) {
                                            // The frame-rate key may hold a float or an integer. A
                                            // ClassCastException from getFloat is answered by
                                            // reading it again with getInteger.
                                            try {
                                                metadata.put("frameRate", String.valueOf(videoFormat.getFloat("frame-rate")));
                                            } catch (ClassCastException notFloat) {
                                                metadata.put("frameRate", String.valueOf(videoFormat.getInteger("frame-rate")));
                                            }
                                        }
                                        if (videoFormat.containsKey("bitrate")) {
                                            // The bit rate is also kept in the view's v field, so
                                            // it stays available after this event.
                                            videoView.v = Integer.valueOf(videoFormat.getInteger("bitrate"));
                                            metadata.put("bitRate", String.valueOf(videoView.v));
                                        }
                                        if (videoFormat.containsKey("width") && videoFormat.containsKey("height")) {
                                            int width = videoFormat.getInteger("width");
                                            int height = videoFormat.getInteger("height");
                                            // Capacity 23 fits two int strings of up to 11
                                            // characters plus the "x". For example, width 1920 and
                                            // height 1080 give "1920x1080".
                                            StringBuilder sb = new StringBuilder(23);
                                            sb.append(width);
                                            sb.append("x");
                                            sb.append(height);
                                            metadata.put("resolution", sb.toString());
                                        }
                                        if (videoFormat.containsKey("mime")) {
                                            metadata.put("videoMime", videoFormat.getString("mime"));
                                        }
                                        // MediaFormat has the codecs-string key only from API 30,
                                        // so the key is read only when SDK_INT is 30 or higher.
                                        if (Build.VERSION.SDK_INT >= 30 && videoFormat.containsKey("codecs-string")) {
                                            metadata.put("videoCodec", videoFormat.getString("codecs-string"));
                                        }
                                    }
                                } else if (trackType == 2) {
                                    MediaFormat audioFormat = track.getFormat();
                                    if (audioFormat != null) {
                                        if (audioFormat.containsKey("mime")) {
                                            metadata.put("audioMime", audioFormat.getString("mime"));
                                        }
                                        if (Build.VERSION.SDK_INT >= 30 && audioFormat.containsKey("codecs-string")) {
                                            metadata.put("audioCodec", audioFormat.getString("codecs-string"));
                                        }
                                    }
                                } else {
                                    continue;
                                }
                            }
                        }
                        // An empty map means no video or audio track supplied any of the keys, and
                        // then no event is sent.
                        if (!metadata.isEmpty()) {
                            videoView.h_4.I("onMetadataEvent", metadata);
                        }
                    }
                }
                // Runs whether or not metadata was collected. The listener in u is notified
                // through e() when it is set.
                com.google.android.gms.internal.ads.t0_2 completionListener = ((ii) arg2).u;
                if (completionListener != null) {
                    ((com.google.android.gms.internal.ads.u0_2) completionListener).e();
                    return;
                }
                return;
            case 7:
                b1_2 videoHolder = (b1_2) arg1;
                Map commandParams = (Map) this.arg2;
                // Forwards the command map unchanged as a pubVideoCmd event to the holder's f
                // target.
                videoHolder.f.I("pubVideoCmd", commandParams);
                return;
            case 8:
                ((com.google.android.gms.internal.ads.x0_2) arg1).N("AFMA_updateActiveView", (JSONObject) this.arg2);
                return;
            case 9:
                ((ky) arg1).e((lz) this.arg2);
                return;
            case 10:
                zy viewTracker = (zy) arg1;
                // hasContainer is true exactly when a ViewGroup was passed in.
                if (((ViewGroup) this.arg2) != null) {
                    hasContainer = true;
                } else {
                    hasContainer = false;
                }
                // Nothing is reported while d.f() is null.
                if (viewTracker.d.f() != null) {
                    EventReporter reporter;
                    String reportKey;
                    // r() values 1 and 2 are reported as their own number under key b.f. Value 6
                    // reports twice, first "2" and then "1", under that same key. Any other value
                    // reports nothing.
                    if (viewTracker.d.r() != 2 && viewTracker.d.r() != 1) {
                        if (viewTracker.d.r() == 6) {
                            viewTracker.a.c(viewTracker.b.f, "2", hasContainer);
                            reporter = viewTracker.a;
                            reportKey = viewTracker.b.f;
                            reportValue = "1";
                        } else {
                            return;
                        }
                    } else {
                        reporter = viewTracker.a;
                        reportKey = viewTracker.b.f;
                        reportValue = String.valueOf(viewTracker.d.r());
                    }
                    reporter.c(reportKey, reportValue, hasContainer);
                    return;
                }
                return;
            case 11:
                h30 initializer = (h30) arg1;
                r8 callback = (r8) this.arg2;
                try {
                    // Passes the value of initializer.b() to the callback. A RemoteException is
                    // logged with an empty message.
                    callback.p3(initializer.b());
                    return;
                } catch (RemoteException e) {
                    h.k_2.l("", e);
                    return;
                }
            case 12:
                qr configHolder = (qr) arg1;
                String response = (String) this.arg2;
                h30 adapterInitializer = (h30) configHolder.g;
                try {
                    // A malformed response, or one missing initializer_settings.config, throws
                    // JSONException before any adapter is touched. Only the "Malformed CLD
                    // response" log results.
                    JSONObject root = new JSONObject(response);
                    ArrayList futures = new ArrayList();
                    JSONObject config = root.getJSONObject("initializer_settings").getJSONObject("config");
                    Iterator<String> adapterNames = config.keys();
                    while (adapterNames.hasNext()) {
                        String adapterName = adapterNames.next();
                        // Each adapter gets its own lock and status future. The status future is
                        // wrapped with a timeout of p2_2.b1 seconds using adapterInitializer.k.
                        Object lock = new Object();
                        com.google.android.gms.internal.ads.q0_2 statusFuture = new com.google.android.gms.internal.ads.q0_2();
                        pm0 timeoutFuture = g6_2.r(statusFuture, p3.b_2.d.c.a(p2_2.b1).longValue(), TimeUnit.SECONDS, adapterInitializer.k);
                        adapterInitializer.l.a(adapterName);
                        adapterInitializer.o.P(new wh(adapterName, 1));
                        // The same start time, lock, name and status future go to both f30 and
                        // g30. f30 is attached to the timed future on executor i; g30 is handed to
                        // the adapter.
                        long startTime = u2.n_2.B.j.c();
                        f30 statusListener = new f30(adapterInitializer, lock, statusFuture, adapterName, startTime);
                        timeoutFuture.b(statusListener, adapterInitializer.i);
                        // Every timed future is collected here for the combined wait after the
                        // loop.
                        futures.add(timeoutFuture);
                        g30 adapterCallback = new g30(adapterInitializer, lock, adapterName, startTime, statusFuture);
                        ArrayList formatConfigs = new ArrayList();
                        // Each data entry becomes an s8 holding its format name and a Bundle of
                        // its data values as strings. For example,
                        // {"format":"banner","data":{"w":320}} gives s8("banner", {w:"320"}). A
                        // missing format gives an empty name. Without a config object the list
                        // stays empty. Bad data keeps the entries read before it.
                        JSONObject adapterConfig = config.optJSONObject(adapterName);
                        if (adapterConfig != null) {
                            try {
                                JSONArray entries = adapterConfig.getJSONArray("data");
                                for (int i = 0; i < entries.length(); i++) {
                                    JSONObject entry = entries.getJSONObject(i);
                                    String formatName = entry.optString("format", "");
                                    JSONObject entryData = entry.optJSONObject("data");
                                    Bundle bundle = new Bundle();
                                    if (entryData != null) {
                                        Iterator<String> dataKeys = entryData.keys();
                                        while (dataKeys.hasNext()) {
                                            String dataKey = dataKeys.next();
                                            bundle.putString(dataKey, entryData.optString(dataKey, ""));
                                        }
                                    }
                                    formatConfigs.add(new s8(formatName, bundle));
                                }
                            } catch (JSONException ignored) {
                                // Malformed format data is skipped; the adapter is still initialized.
                            }
                        }
                        // e(name, false, "", 0) is called for each adapter before its creation is
                        // attempted.
                        adapterInitializer.e(adapterName, false, "", 0);
                        try {
                            // On success the adapter, its callback, the format list and the name
                            // go to ak on executor j. A df0 from creation is reported through the
                            // same g30 callback with "Failed to create Adapter."
                            if0 adapter = adapterInitializer.h.a(adapterName, new JSONObject());
                            adapterInitializer.j.execute(new ak(adapterInitializer, adapter, adapterCallback, formatConfigs, adapterName));
                        } catch (df0 ignored) {
                            try {
                                adapterCallback.D("Failed to create Adapter.");
                            } catch (RemoteException e) {
                                h.k_2.l("", e);
                            }
                        }
                    }
                    jl0<Object> emptyList = w4_2.g;
                    // w4_2.n combines all the timed futures. b6_2 is built with that combination,
                    // executor i and an AdapterStatusCallable over the initializer.
                    w4_2 allFutures = w4_2.n(futures);
                    AdapterStatusCallable statusCallable = new AdapterStatusCallable(adapterInitializer);
                    Executor executor = adapterInitializer.i;
                    new b6_2(allFutures, false, executor, statusCallable);
                    return;
                } catch (JSONException e) {
                    h.k_2.f("Malformed CLD response", e);
                    return;
                }
            case 13:
                y60 renderer = (y60) arg1;
                com.google.android.gms.internal.ads.x0_2 adWebView = (com.google.android.gms.internal.ads.x0_2) this.arg2;
                // j0() is called on the web view before its e() controller is read. The renderer's
                // d.a settings are applied through N3 only when both the settings and the
                // controller are non-null.
                adWebView.j0();
                b1_2 controller = adWebView.e();
                z1_2 settings = renderer.d.a;
                if (settings != null && controller != null) {
                    controller.N3(settings);
                    return;
                }
                return;
            case 14:
                // Casts dispatcher.i to f3_2 and passes the event to C on its d field. Kind 14
                // needs i to be an f3_2.
                com.google.android.gms.internal.ads.a0_2 dispatcher = (com.google.android.gms.internal.ads.a0_2) arg1;
                bc1 event = (bc1) this.arg2;
                ((f3_2) dispatcher.i).d.C(event);
                return;
            case 15:
                // Same as kind 14, but casts i to r3_2 and uses its e field, so kind 15 needs i to
                // be an r3_2.
                com.google.android.gms.internal.ads.a0_2 otherDispatcher = (com.google.android.gms.internal.ads.a0_2) arg1;
                bc1 otherEvent = (bc1) this.arg2;
                ((r3_2) otherDispatcher.i).e.C(otherEvent);
                return;
            case 16:
                InputStream inputStream = (InputStream) arg1;
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) arg2;
                // If closing a stream fails after an earlier error, both are passed to kt0.a.d and
                // the earlier error is rethrown. Only IOException is ignored; unchecked exceptions
                // and errors still propagate out of run().
                try {
                    try {
                        OutputStream outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(parcelFileDescriptor);
                        try {
                            l3.g_2.a(inputStream, outputStream, false, 1024);
                        } catch (Throwable copyError) {
                            try {
                                outputStream.close();
                            } catch (Throwable closeError) {
                                kt0.a.d(copyError, closeError);
                            }
                            throw copyError;
                        }
                        outputStream.close();
                    } catch (Throwable streamError) {
                        // If building the output stream fails, only the input stream is closed
                        // here.
                        if (inputStream != null) {
                            try {
                                inputStream.close();
                            } catch (Throwable closeError) {
                                kt0.a.d(streamError, closeError);
                            }
                        }
                        throw streamError;
                    }
                    // On success the output side is closed first, then the input.
                    inputStream.close();
                } catch (IOException e) {
                    // Transfer failures are ignored.
                }
                return;
            case 17:
                // Passes the pending request to p on the c field of adManager.k, cast to wg0.
                u2.a_2 adManager = (u2.a_2) arg1;
                tg0 pendingRequest = (tg0) this.arg2;
                ((wg0) adManager.k).c.p(pendingRequest);
                return;
            case 18:
                dh0 messageTarget = (dh0) arg1;
                String message = (String) this.arg2;
                messageTarget.b.a(message);
                return;
            // arg1 is the object read from owner.d when the task was built.
            case 19:
                ((WebView) arg1).destroy();
                return;
            case 20:
                try {
                    // Any Exception from cz0.D.b is caught and passed to cz0.F.c with code 2020
                    // and -1. The third argument is null.
                    cz0.D.b((Context) arg1, (View) this.arg2, null);
                    return;
                } catch (Exception e) {
                    cz0.F.c(2020, -1L, e);
                    return;
                }
            case 21:
                // The target comes from a chain of casts ending in o.get(). If the d1 flag is off,
                // the target is null or no audio info was given, no event is sent.
                d9 eventTarget = (ui) ((lj) ((d21) ((ty0) arg2).b)).o.get();
                p11 audioInfo = (p11) arg1;
                if (p3.b_2.d.c.a(p2_2.d1).booleanValue() && eventTarget != null && audioInfo != null) {
                    HashMap audioMetadata = new HashMap();
                    audioMetadata.put("audioMime", audioInfo.j);
                    audioMetadata.put("audioSampleMime", audioInfo.k);
                    audioMetadata.put("audioCodec", audioInfo.h);
                    eventTarget.I("onMetadataEvent", audioMetadata);
                    return;
                }
                return;
            case 22:
                lj loader = (lj) ((e51) arg2).j;
                kj loadListener = loader.p;
                if (loadListener != null) {
                    // loader.k.k decides how the exception is delivered: a() with
                    // "onLoadException" when it is true, d() with "onLoadError" otherwise. Nothing
                    // happens when no listener is set.
                    if (loader.k.k) {
                        loadListener.a("onLoadException", (IOException) arg1);
                        return;
                    } else {
                        loadListener.d("onLoadError", (IOException) arg1);
                        return;
                    }
                } else {
                    return;
                }
            case 23:
                // This kind performs no work.
                return;
            case 24:
                // Takes and releases the value's monitor with nothing inside. run() blocks until
                // any other thread holding that monitor lets it go.
                synchronized ((v21) arg1) {
                }
                return;
            // Only kind 25 reaches this branch, because every other kind set by a constructor has
            // its own case.
            default:
                reportFailure();
                return;
        }
    }
}

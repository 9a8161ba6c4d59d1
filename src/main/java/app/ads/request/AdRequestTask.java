/*
 * Turns one input into a ResultFuture in one of three ways, chosen by the kind that each
 * constructor fixes. Each constructor stores its two arguments in owner and payload, and b casts
 * them back to that constructor's types, so kind, owner and payload must match. Kind 0 loads a
 * response and chains a kind-0 StreamParser on the stored executor. Kind 1 attaches the
 * configuration to the request and runs it through the loader's pipeline with a kind-1
 * StreamParser. Kind 2 queues the stored result, then checks a JSON reply and returns its ads
 * array.
 */
package app.ads.request;

import com.google.android.gms.internal.ads.b4_2;
import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.g6_2;
import com.google.android.gms.internal.ads.m2_2;
import com.google.android.gms.internal.ads.x3_2;
import com.google.android.gms.internal.ads.z5_2;

import java.util.concurrent.Executor;

import org.json.JSONException;
import org.json.JSONObject;

import adcore.AdLoader;
import adcore.AdResult;
import adcore.HandlerCallback;
import adcore.PipelineStep;
import adcore.ProcessingException;
import adcore.RequestLoader;
import adcore.RequestPipeline;
import adcore.ResponseHandler;
import adcore.ResultFuture;

public final class AdRequestTask implements z5_2 {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public AdRequestTask(Executor executor, RequestLoader loader) {
        this.kind = 0;
        this.owner = executor;
        this.payload = loader;
    }

    public AdRequestTask(AdLoader adLoader, b4_2 config) {
        this.kind = 1;
        this.owner = adLoader;
        this.payload = config;
    }

    public AdRequestTask(m2_2 manager, AdResult result) {
        this.kind = 2;
        this.owner = manager;
        this.payload = result;
    }

    @Override
    public final ResultFuture b(Object inObject) throws JSONException, ProcessingException {
        switch (this.kind) {
            case 0:
                f0_2 response = (f0_2) inObject;
                RequestLoader loader = (RequestLoader) this.payload;
                Executor executor = (Executor) this.owner;

                // The parser gets the same response object, so the stream it later receives is
                // paired with this request's extras Bundle.
                StreamParser streamParser = new StreamParser(response, 0);
                return g6_2.s(loader.load(response), streamParser, executor);
            case 1:
                AdLoader adLoader = (AdLoader) this.owner;
                b4_2 config = (b4_2) this.payload;
                f0_2 request = (f0_2) inObject;
                adLoader.getClass();

                // The configuration is set on the request object itself before it enters the
                // pipeline, and the kind-1 parser receives that same object to store the read text
                // on.
                request.n = config;

                RequestPipeline pipeline = adLoader.pipeline;

                StreamParser streamParser2 = new StreamParser(request, 1);
                ResponseHandler handler = (ResponseHandler) pipeline.handler;
                return pipeline.execute(request, new HandlerCallback(handler), new PipelineStep(pipeline, 0), streamParser2);
            default:
                m2_2 manager = (m2_2) this.owner;
                AdResult result = (AdResult) this.payload;
                JSONObject json = (JSONObject) inObject;
                x3_2 queue = manager.d;

                ResultFuture future = g6_2.m(result);
                // The future is pushed to the front of the manager's queue under the queue's lock,
                // before the success check, so it stays queued even when the reply is then
                // rejected.
                synchronized (queue) {
                    queue.a.addFirst(future);
                }

                if (!json.optBoolean("success")) {
                    throw new ProcessingException("process json failed");
                }
                return g6_2.m(json.getJSONObject("json").getJSONArray("ads"));
        }
    }
}

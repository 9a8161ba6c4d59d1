/*
 * Turns an InputStream into a completed ResultFuture in one of two ways chosen by kind, both tied
 * to the f0_2 object given at construction. Kind 0 wraps a JsonReader over the stream, read with
 * the platform default charset, in a JsonStreamResponse, and attaches that object's extras Bundle
 * as JSON text. Any other kind reads the whole stream into memory, decodes it with
 * TextCharsets.defaultCharset and stores the text on the f0_2 object, which is then returned.
 */
package app.ads.request;

import android.os.Bundle;
import android.util.JsonReader;

import com.google.android.gms.internal.ads.f0_2;
import com.google.android.gms.internal.ads.g6_2;
import com.google.android.gms.internal.ads.z5_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayDeque;

import org.json.JSONException;

import adcore.ResultFuture;
import adcore.StreamBytes;
import adcore.TextCharsets;
import adruntime.AdsRuntime;

public final class StreamParser implements z5_2 {
    public final int kind;
    public final f0_2 response;

    /**
     * Both branches store the same value, so kind matters only in b.
     */
    public StreamParser(f0_2 response, int kind) {
        this.kind = kind;
        if (this.kind != 1) {
            this.response = response;
        } else {
            this.response = response;
        }
    }

    @Override
    public final ResultFuture b(Object inObject) throws IOException {
        switch (this.kind) {
            case 0:
                f0_2 response = this.response;
                InputStream in = (InputStream) inObject;

                JsonStreamResponse parsed = new JsonStreamResponse(new JsonReader(new InputStreamReader(in)));
                Bundle extras = response.f;

                try {
                    // keeps the JSONException handler reachable for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    parsed.extrasJson = AdsRuntime.instance.utilities.bundleToJson(extras).toString();
                } catch (JSONException e) {
                    // A conversion failure leaves an empty JSON object as the extras text, so the
                    // parsed response is still returned.
                    parsed.extrasJson = "{}";
                }

                return g6_2.m(parsed);
            default:
                f0_2 target = this.response;
                InputStream source = (InputStream) inObject;
                int i = StreamBytes.flags;
                source.getClass();
                ArrayDeque chunks = new ArrayDeque(20);

                int bufferSize = 8192;

                byte[] bytes = null;

                int total = 0;
                // reads the whole stream in chunks that double in size
                loop1:
                while (true) {
                    // Chunks start at 8192 bytes and double after each full one, capped so the
                    // total stays within Integer.MAX_VALUE - 8. For example, a 20000-byte stream
                    // fills the 8192-byte chunk, reads 11808 bytes into a 16384-byte chunk, hits
                    // end of stream, and concat joins 20000 bytes.
                    if (total < Integer.MAX_VALUE - 8) {
                        int min = Math.min(bufferSize, 2147483639 - total);

                        byte[] chunk = new byte[min];
                        chunks.add(chunk);

                        int offset = 0;
                        while (offset < min) {
                            int remaining = min - offset;


                            // read may return fewer bytes than asked, so the inner loop repeats
                            // until the chunk is full or the stream ends.
                            int read = source.read(chunk, offset, remaining);
                            if (read == -1) {
                                bytes = StreamBytes.concat(chunks, total);
                                break loop1;
                            } else {
                                offset += read;
                                total += read;
                            }
                        }

                        // The doubling is done in long and clamped, so the next chunk size cannot
                        // wrap to a negative int.
                        long doubled = (long) bufferSize + bufferSize;
                        bufferSize = doubled > 2147483647L ? Integer.MAX_VALUE : doubled < -2147483648L ? Integer.MIN_VALUE : (int) doubled;
                    } else if (source.read() == -1) {
                        bytes = StreamBytes.concat(chunks, 2147483639);
                        break;
                    } else {
                        throw new OutOfMemoryError("input is too large to fit in a byte array");
                    }
                }

                target.o = new String(bytes, TextCharsets.defaultCharset);
                return g6_2.m(target);
        }
    }
}

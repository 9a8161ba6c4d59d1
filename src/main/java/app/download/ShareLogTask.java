/*
 * Runs on its own thread to send a share URL and title as a signed request built from device info,
 * then posts an outcome message to a handler on the main looper, with what set to STATUS_OK or -1
 * and arg1 taken from the reply's "a" field.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.NetworkHelper;

public class ShareLogTask extends Thread {
    public final Context context;
    public final String shareUrl;
    public final String title;
    public final Handler handler;
    public static final int STATUS_OK = 0;

    public ShareLogTask(Context context, String shareUrl, String title) {
        this.context = context;
        this.shareUrl = shareUrl;
        this.title = title;
        // Binding the handler to the main looper means the message sent from run() is handled on
        // the main thread, not on this worker.
        handler = new Handler(context.getMainLooper(), new ThreadMessageHandler(this));
    }

    @Override
    public void run() {
        super.run();
        Message msg = handler.obtainMessage();
        try {

            JSONObject deviceInfo = NetworkHelper.buildDeviceInfo(context);

            HashMap<String, String> params = NetworkHelper.buildSignedParams(context, deviceInfo.getString("ai"), shareUrl);
            params.put("title", title);
            String json = NetworkHelper.getSignedRequest("https://m.appserver.example/log", params);

            JSONObject response = new JSONObject(json);

            int status = response.getInt("result");
            // This is read before the status check, so a reply lacking "a" throws into the catch
            // even when "result" is 0.
            msg.arg1 = response.getInt("a");

            if (status == 0) {
                msg.what = STATUS_OK;
            } else {
                msg.what = -1;
            }
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = -1;
        }
    }
}

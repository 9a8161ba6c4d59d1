/*
 * Submits an email address and message text as a signed POST on a worker thread, then hands the
 * outcome to the main looper. On success the message has what 0 and the reply's "rs" text. When
 * "result" is nonzero it has what -1 and the same field. When the reply can't be read as the
 * expected JSON it has what -2 and "Error".
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;

import kuaishou.video.downloader.saver.ui.other.SuggestFragment;

import org.json.JSONException;
import org.json.JSONObject;

import app.api.NetworkHelper;

public class SuggestTask extends Thread {
    public final Context context;
    public final String email;
    public final String content;
    public final Handler handler;
    public SuggestFragment fragment;

    public SuggestTask(Context context, SuggestFragment fragment, String email, String content) {
        this.context = context;
        this.fragment = fragment;
        this.email = email;
        this.content = content;
        handler = new Handler(context.getMainLooper(), new TaskMessageHandler(this));
    }

    @Override
    public void run() {
        super.run();
        Message msg = handler.obtainMessage();
        try {

            JSONObject deviceInfo = NetworkHelper.buildDeviceInfo(context);

            // Unlike the share log, no URL goes into the signed params, so an empty string is
            // passed; email and content are added afterwards.
            HashMap<String, String> params = NetworkHelper.buildSignedParams(context, deviceInfo.getString("ai"), "");
            params.put("email", email);
            params.put("content", content);
            String res = NetworkHelper.postSignedRequest("https://m.appserver.example/suggest", params);


            JSONObject response = new JSONObject(res);
            String result = null;
            if (response.getInt("result") == 0) {
                msg.what = 0;
                result = response.getString("rs");
            } else {
                msg.what = -1;
                // If "rs" is missing here, the throw sends control to the catch, which replaces
                // the -1 already set with -2.
                result = response.getString("rs");

            }
            msg.obj = result;
            handler.sendMessage(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            msg.what = -2;
            msg.obj = "Error";
            handler.sendMessage(msg);
        }
    }

}

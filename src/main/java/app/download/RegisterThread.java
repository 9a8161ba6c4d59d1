/*
 * Registers the device on a background thread: it builds device info, posts its "ai" value as
 * parameter "i" to the register endpoint, and parses the JSON reply. A result of 0 sends a message
 * carrying uid, access key and access token, which TaskMessageHandler saves to default
 * preferences.
 */
package app.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.api.NetworkHelper;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThread extends Thread {
	
	public final Context context;
	public final Handler handler;
	
	/**
	 * What code for success; other outcomes use -1.
	 */
	public static final int MSG_SUCCESS = 0;
	
	public RegisterThread(Context context) {
		this.context = context;
		
		TaskMessageHandler handlerCallback = new TaskMessageHandler(this);
		this.handler = new Handler(context.getMainLooper(), handlerCallback);
	}
	
	@Override public void run() {
		super.run();
		JSONObject res;
		Message msg = handler.obtainMessage();
		try {
			res = NetworkHelper.buildDeviceInfo(context);

			HashMap<String, String> params = new HashMap<>();
			String encodeStr = res.getString("ai");
			
			params.put("i", encodeStr);
			String result = NetworkHelper.postRequest("https://m.app-backend.example/register", params);
			
			JSONObject resObj = new JSONObject(result);
			
			// Any nonzero result becomes what -1, which the handler's registration branch ignores.
			if (resObj.getInt("result") == 0) {
				JSONObject data = resObj.getJSONObject("data");
				// The handler reads this array by position: 0 uid, 1 access_key, 2 access_token.
				String[] object = new String[3];
				object[0] = data.getString("uid");
				object[1] = data.getString("access_key");
				object[2] = data.getString("access_token");
				msg.what = MSG_SUCCESS;
				msg.obj = object;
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

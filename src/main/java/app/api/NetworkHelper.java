/*
 * Builds an encrypted device payload and MD5 request signatures for the app's API, and sends form
 * requests over HTTPS that return the response body as a string. buildDeviceInfo packs app, device
 * and stored UID data into JSON, encrypts it with CryptoUtil and Base64-encodes it under "ai".
 * buildSignedParams reads the stored access key and token from default SharedPreferences and turns
 * a device string, a nonce and a timestamp into a parameter map carrying two chained signatures.
 * getSignedRequest and postSignedRequest send such a map and move its hSign entry into an X-hSign
 * header, while postRequest signs only a timestamp. fetchContentLength separately probes a media
 * URL for its size.
 */
package app.api;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import kuaishou.video.downloader.saver.R;

import org.json.JSONException;
import org.json.JSONObject;

import text.UrlUtil;
import app.util.Md5Hex;

/**
 * Stateless helper: every method is static and keeps nothing between calls, so the methods can be
 * called in any order.
 */
public class NetworkHelper {

    /**
     * 设备信息   ai=base64(加密设备信息)
     *
     * @return 包含 ai 的 JSONObject
     */
    public static JSONObject buildDeviceInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        // Falls back to "0.0" when the package lookup fails, so a version field is still sent.
        String versionRelease = "0.0";
        try {
            final PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionRelease = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float density = metrics.density;
        int densityDpi = metrics.densityDpi;
        JSONObject result = new JSONObject();
        try {
            JSONObject json = new JSONObject();
            // Sends "" when no UID has been stored yet.
            json.put("uid", PreferenceManager.getDefaultSharedPreferences(context).getString("UID", ""));
            json.put("os", "Android");
            json.put("name", context.getString(R.string.app_name));
            json.put("id", context.getString(R.string.app_id));
            json.put("sdk", Build.VERSION.SDK_INT + "");
            json.put("release", Build.VERSION.RELEASE);
            json.put("version", versionRelease);
            // Example: 1080 by 1920 pixels gives "1080*1920", and density 2.75 with densityDpi 440
            // gives "2.75/440".
            json.put("screen", screenWidth + "*" + screenHeight);
            json.put("dpi", density + "/" + densityDpi);
            json.put("product", Build.PRODUCT + "-" + Build.MODEL);
            json.put("channel", getChannel(context));

            getChannel(context);
            String data = json.toString();
            // getBytes uses the platform default charset. Only the Base64 text of the encrypted
            // bytes leaves this method; the plain JSON is never returned.
            byte[] encrypted = CryptoUtil.encrypt(data.getBytes());
            String encryptedData = android.util.Base64.encodeToString(encrypted, 32);

            result.put("ai", encryptedData);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * 渠道号
     *
     * @return 渠道号
     */
    public static String getChannel(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            String channel = "";
            // GET_META_DATA is needed for application.metaData to be filled in at all.
            ApplicationInfo application = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = application.metaData; // 获取 meta-data 中的数据
            // With no manifest meta-data, metaData is null and this throws NullPointerException,
            // which the catch turns into ""; a missing or empty CHANNEL value also yields "".
            String value = metaData.getString("CHANNEL");
            if (!TextUtils.isEmpty(value)) {
                channel = value;
            }
            return channel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 签名
     */
    public static HashMap<String, String> buildSignedParams(Context context, String deviceJson, String url) {
        // Both credentials default to "" when absent, and the signatures are still computed over
        // the remaining parts.
        String accessKey = PreferenceManager.getDefaultSharedPreferences(context).getString("ACCESS_KEY", "");
        String accessToken = PreferenceManager.getDefaultSharedPreferences(context).getString("ACCESS_TOKEN", "");
        long currentTime = System.currentTimeMillis();

        // Six-digit nonce; randomInt excludes max, so the range is 100000 to 999998.
        int randomCode = randomInt(100000, 999999);

        // Only the header signature uses the token with its characters sorted, so "cab" becomes
        // "abc"; the body signature below uses the token as stored.
        char[] chars = accessToken.toCharArray();
        Arrays.sort(chars);

        StringBuilder stringBuilder = new StringBuilder();
        for (char aChar : chars) {
            stringBuilder.append(aChar);
        }
        String accessTokenSort = stringBuilder.toString();
        // Plain concatenation; %s calls toString on the int and long, so the locale doesn't change
        // their digits. Example: key "k", token "cab", device "D", code 123456, time 1000 and url
        // "/u" give "kabcD1234561000/u".
        String headerSignText = String.format(Locale.getDefault(),
                "%s%s%s%s%s%s",
                accessKey,
                accessTokenSort,
                deviceJson,
                randomCode,
                currentTime,
                url);
        String eSign = Md5Hex.format(headerSignText);
        // The body signature takes the header signature as its last input, so a change to any part
        // alters both hashes.
        String bodySignText = String.format(Locale.getDefault(),
                "%s%s%s%s%s%s%s",
                accessKey,
                accessToken,
                deviceJson,
                randomCode,
                currentTime,
                url,
                eSign);
        String bodySign = Md5Hex.format(bodySignText);
        // accessKey is never put in the map and enters only through the hashes. The hSign entry is
        // the one the signed senders lift into the X-hSign header.
        HashMap<String, String> request = new HashMap<>();
        // 放入各种信息
        request.put("at", accessToken);// AccessToken
        request.put("ai", deviceJson);// 加密后的设备信息
        request.put("rc", randomCode + "");// 随机数
        request.put("ts", currentTime + "");// 时间戳
        request.put("url", url);// 路径
        request.put("sign", bodySign);//签名
        request.put("hSign", eSign);//头部签名
        return request;
    }


    /**
     * post 请求, 请求头带时间戳与签名
     */
    public static String postRequest(String urlString, HashMap<String, String> para) {
        // This sender's header authentication doesn't use buildSignedParams: ts is the current
        // millis and xs is its Md5Hex hash.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        String sign = Md5Hex.format(timeStamp);

        HttpsURLConnection connection = null;
        BufferedReader reader = null;
        // 将传进来的参数转换一下，没法直接用
        StringBuilder queryString = new StringBuilder();
        // HashMap order is unspecified, so parameter order can differ between calls. If encoding a
        // value throws, for example on a null value, the "key=" already appended stays and '&'
        // still follows.
        for (String key : para.keySet()) {
            try {
                queryString.append(key).append("=").append(java.net.URLEncoder.encode(para.get(key), "UTF-8"));
            } catch (Exception e) {
            }
            queryString.append("&");
        }
        // Drops the trailing '&'. para must not be empty: an empty builder makes substring(0, -1)
        // throw before the try block. The same query text goes into the URL and, below, into the
        // POST body.
        String url = UrlUtil.appendQuery(urlString, "?")
                .append(queryString.substring(0, queryString.toString().length() - 1))
                .toString();
        String responseText = "";
        StringBuilder sb = new StringBuilder();
        try {
            URL urls = new URL(url);
            // The cast requires an https URL; a plain http connection would throw
            // ClassCastException, which none of the catches handle.
            connection = (HttpsURLConnection) urls.openConnection();

            // Below API 20 a Tls12SocketFactory is installed; building it is what can raise the
            // NoSuchAlgorithmException and KeyManagementException caught below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                connection.setSSLSocketFactory(new Tls12SocketFactory());
            }


            connection.setDoInput(true);//设置允许输入
            connection.setDoOutput(true);// 表示设置本次http请求，是以文件流的格式进行提交数据
            connection.setUseCaches(false);// 设置请求不缓存，也就是一直获取最新数据
            connection.setConnectTimeout(60000);
            connection.setReadTimeout(60000);
            connection.setRequestMethod("POST"); // 设置通信方式为 post
            connection.setRequestProperty("ts", timeStamp);
            connection.setRequestProperty("xs", sign);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection.connect();

            // 写入数据
            OutputStreamWriter outStream = new OutputStreamWriter(
                    connection.getOutputStream(), "UTF-8");
            // The body is written and closed before getResponseCode, which is what sends the
            // request and waits for the reply.
            outStream.write(queryString.toString());
            outStream.flush();
            outStream.close();


            // 获取响应码，200代表成功
            int code = connection.getResponseCode();
            // Only a 200 reply is read; any other status leaves sb empty and the method returns
            // "". Line breaks are dropped when lines are joined.
            if (code == HttpURLConnection.HTTP_OK) {
                // 读取返回过来的数据，放到reader
                reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                //关流
                reader.close();
            }

        } catch (java.net.SocketTimeoutException e) {
            // Failures map to sentinel strings: timeout "-1", protocol error "-2", other I/O "-3".
            // These catches must stay ahead of their IOException superclass.
            e.printStackTrace();
            return "-1";
        } catch (ProtocolException e) {
            e.printStackTrace();
            return "-2";
        } catch (IOException e) {
            e.printStackTrace();
            return "-3";
        } catch (NoSuchAlgorithmException e) {
            // Socket factory failures are only printed and fall through to return sb, which is
            // still empty at that point.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            try {
                // Runs on every path, including the sentinel returns.
                if (connection != null) {
                    connection.disconnect();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        responseText = sb.toString();

        return responseText;
    }


    /**
     * 取int范围随机数
     *
     * @param min 最小值
     * @param max 最大值
     */
    public static int randomInt(int min, int max) {
        if (max > min) {
            Random random = new Random();

            // min is included and max excluded, so (1, 4) yields 1, 2 or 3. If max - min overflows
            // int, nextInt receives a negative bound and throws IllegalArgumentException.
            return random.nextInt(max - min) + min;

        } else {
            // max <= min returns 0 instead of throwing.
            return 0;
        }
    }


    /**
     * Reads a resource's size from the response headers without reading the body; errors from
     * parsing the URL or opening the connection reach the caller.
     */
    public static long fetchContentLength(String urlString) throws IOException {

        String realHost = new URL(urlString).getHost();

        // A plain HttpURLConnection, so both http and https URLs work here.
        HttpURLConnection conn = (HttpURLConnection) new URL(urlString).openConnection();

        conn.setDoInput(true);//设置允许输入
        conn.setDoOutput(false);// 本次请求不提交数据
        conn.setUseCaches(false);// 设置请求不缓存，也就是一直获取最新数据
        conn.setConnectTimeout(60000);
        conn.setReadTimeout(60000);
        conn.setRequestMethod("GET");//设置通信方式为 get
        conn.setRequestProperty("Content-Type", "video/mp4");
        conn.setRequestProperty("User-Agent", "Mozilla/5.0 (Linux; U; Android 8.1.0; zh-cn; BLA-AL00 Build/HUAWEIBLA-AL00) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/57.0.2987.132 MQQBrowser/8.9 Mobile Safari/537.36");
        // Asking for identity encoding keeps the reported length that of the raw bytes rather than
        // a compressed body.
        conn.setRequestProperty("Accept-Encoding", "identity");
        conn.setRequestProperty("referer", urlString);
        conn.setRequestProperty("sec-fetch-dest", "video");
        conn.setRequestProperty("accept", "*/*");
        // Host comes from the same URL, so it matches the server actually contacted.
        conn.setRequestProperty("host", realHost);

        // getContentLength sends the request implicitly and returns -1 when the length is unknown
        // or exceeds Integer.MAX_VALUE, so -1 can't tell those cases apart.
        int len = conn.getContentLength();
        conn.disconnect();

        return len;

    }

    /**
     * Sends a map like buildSignedParams' as a GET: every entry except hSign goes into the query
     * string, and hSign travels as the X-hSign header.
     */
    public static String getSignedRequest(String urlString, HashMap<String, String> para) {

        HttpsURLConnection conn = null;
        BufferedReader reader = null;
        // 将传进来的参数转换一下，没法直接用
        StringBuilder queryString = new StringBuilder();
        for (String key : para.keySet()) {
            // hSign is skipped here so it travels only in the header and never appears in the URL.
            if (key.equals("hSign")) {
                continue;
            }
            try {
                queryString.append(key).append("=").append(java.net.URLEncoder.encode(para.get(key), "UTF-8"));
            } catch (Exception e) {
            }
            queryString.append("&");
        }
        // Needs at least one entry besides hSign; otherwise substring(0, -1) throws before the try
        // block.
        String url = UrlUtil.appendQuery(urlString, "?")
                .append(queryString.substring(0, queryString.toString().length() - 1))
                .toString();
        String responseText = "";
        StringBuilder sb = new StringBuilder();
        try {
            URL urls = new URL(url);
            conn = (HttpsURLConnection) urls.openConnection();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                conn.setSSLSocketFactory(new Tls12SocketFactory());
            }


            conn.setDoInput(true);//设置允许输入
            // No body is written; all parameters travel in the URL.
            conn.setDoOutput(false);// 本次请求不提交数据，参数已在 url 中
            conn.setUseCaches(false);// 设置请求不缓存，也就是一直获取最新数据
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("GET"); // 设置通信方式为 get
            // Without an hSign entry para.get returns null, and the request goes out without a
            // usable signature header.
            conn.setRequestProperty("X-hSign", para.get("hSign"));
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();


            // 获取响应码，200代表成功
            int code = conn.getResponseCode();
            // As in postRequest, only a 200 body is collected; other statuses return "".
            if (code == HttpURLConnection.HTTP_OK) {
                // 读取返回过来的数据，放到reader
                reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                //关流
                reader.close();

            }

        } catch (java.net.SocketTimeoutException e) {
            // Same sentinels as postRequest: "-1" timeout, "-2" protocol error, "-3" other I/O.
            e.printStackTrace();
            return "-1";
        } catch (ProtocolException e) {
            e.printStackTrace();
            return "-2";
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
            return "-3";
        } catch (NoSuchAlgorithmException e) {
            // Socket factory failures fall through to return the still-empty sb.
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        responseText = sb.toString();
        return responseText;
    }

    /**
     * 用来传递数据
     *
     * @param urlString 本次请求的url路径(服务器url)
     * @param para      要传入的数据
     * @return 服务器返回字符串
     */
    public static String postSignedRequest(String urlString, HashMap<String, String> para) {
        HttpsURLConnection conn = null;
        BufferedReader reader = null;
        // 将传进来的参数转换一下，没法直接用
        StringBuilder queryString = new StringBuilder();
        for (String key : para.keySet()) {
            // hSign is left out of both the URL and the body and is sent only in the header set
            // below.
            if (key.equals("hSign")) {
                continue;
            }
            try {
                queryString.append(key).append("=").append(java.net.URLEncoder.encode(para.get(key), "UTF-8"));
            } catch (Exception e) {
            }
            queryString.append("&");
        }
        String url = UrlUtil.appendQuery(urlString, "?")
                .append(queryString.substring(0, queryString.toString().length() - 1))
                .toString();
        String responseText = "";
        StringBuilder sb = new StringBuilder();
        try {
            URL urls = new URL(url);
            conn = (HttpsURLConnection) urls.openConnection();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH) {
                conn.setSSLSocketFactory(new Tls12SocketFactory());
            }


            conn.setDoInput(true);//设置允许输入
            conn.setDoOutput(true);// 表示设置本次http请求，是以文件流的格式进行提交数据
            conn.setUseCaches(false);// 设置请求不缓存，也就是一直获取最新数据
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestMethod("POST"); // 设置通信方式为 post
            conn.setRequestProperty("X-hSign", para.get("hSign"));
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.connect();

            // 写入数据
            OutputStreamWriter outStream = new OutputStreamWriter(
                    conn.getOutputStream(), "UTF-8");
            // The body repeats exactly the query already in the URL, so the server sees each
            // parameter twice.
            outStream.write(queryString.toString());
            outStream.flush();
            outStream.close();


            // 获取响应码，200代表成功
            int code = conn.getResponseCode();
            // Any non-200 status returns "" instead of a sentinel, so callers can't tell it apart
            // from an empty 200 reply.
            if (code == HttpURLConnection.HTTP_OK) {
                // 读取返回过来的数据，放到reader
                reader = new BufferedReader(
                        new InputStreamReader(conn.getInputStream()));
                String line = "";
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                //关流
                reader.close();

            }

        } catch (java.net.SocketTimeoutException e) {
            e.printStackTrace();
            return "-1";
        } catch (ProtocolException e) {
            e.printStackTrace();
            return "-2";
        } catch (IOException e) {
            e.printStackTrace();
            e.getMessage();
            return "-3";
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } finally {
            try {
                if (conn != null) {
                    conn.disconnect();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached after a 200 read, a non-200 status or a socket factory failure; the last two
        // give "".
        responseText = sb.toString();
        return responseText;
    }

}

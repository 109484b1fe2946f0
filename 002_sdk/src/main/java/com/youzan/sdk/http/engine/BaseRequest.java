/*
 * Subclasses set a url, add fields with put, and call post. post runs send on a new thread and
 * posts the outcome to the main looper: onFailed for any exception, otherwise onSuccess with
 * parseResponse's result. send writes the form as the POST body, rejects non-2xx statuses, records
 * the headers and reads the whole body as one JSON object. getResponseHeader returns null until
 * send has recorded the headers, so read it from the callback.
 */
package com.youzan.sdk.http.engine;

import android.os.Handler;
import android.os.Looper;

import com.youzan.sdk.YouzanException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

/**
 * A form-encoded POST, sent off the main thread; its result reaches the OnQuery on the main thread.
 * The system property shop.platform.origin, when set, replaces the url's scheme, host and port.
 */
public abstract class BaseRequest {
    private String url;
    private final StringBuilder form = new StringBuilder();
    private Map<String, List<String>> responseHeader;

    public BaseRequest url(String url) {
        this.url = url;
        return this;
    }

    /**
     * A null value is left out of the form.
     */
    public BaseRequest put(String key, Object value) {
        if (null != value) {
            try {
                // Every pair after the first is prefixed with "&". For example,
                // put("a",1).put("b","x y") gives "a=1&b=x+y".
                form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(key, "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                // Java always supports UTF-8, so this branch only satisfies the checked exception.
                throw new IllegalStateException(e);
            }
        }
        return this;
    }

    protected abstract Object parseResponse(JSONObject jsonObject) throws YouzanException, JSONException;

    public Map<String, List<String>> getResponseHeader() {
        return responseHeader;
    }

    public void post(final OnQuery onQuery) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                Object data = null;
                QueryError error = null;
                try {
                    data = send();
                } catch (Exception e) {
                    // String.valueOf turns a null message into the text "null", so msg is never
                    // null.
                    error = new QueryError(String.valueOf(e.getMessage()));
                }
                final Object result = data;
                final QueryError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (null != failure) {
                            onQuery.onFailed(failure);
                        } else {
                            onQuery.onSuccess(result);
                        }
                    }
                });
            }
        }.start();
    }

    private Object send() throws Exception {
        URL target = new URL(url);
        String origin = System.getProperty("shop.platform.origin");
        if (null != origin) {
            target = new URL(origin + target.getFile());
        }
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        int status = connection.getResponseCode();
        // Integer division passes only 200–299; a 400 gives 4 and throws "http status 400".
        if (status / 100 != 2) {
            throw new YouzanException("http status " + status);
        }
        responseHeader = connection.getHeaderFields();
        try (Scanner body = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\\A" delimiter makes next() return the whole body; an empty body throws and is
            // reported through onFailed.
            return parseResponse(new JSONObject(body.useDelimiter("\\A").next()));
        }
    }
}

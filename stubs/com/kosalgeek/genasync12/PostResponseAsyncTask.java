// Stand-in for kosalgeek's genasync12 PostResponseAsyncTask: POSTs the post data form-encoded (UTF-8) to
// the URL given to execute(), shows a progress dialog with the loading message meanwhile (when one is
// given and the context is an Activity), and hands the reply body to AsyncResponse.processFinish on the
// main thread; a failure goes to the matching EachExceptionsHandler method instead.
package com.kosalgeek.genasync12;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PostResponseAsyncTask extends AsyncTask<String, Void, String> {
    private final Context context;
    private final AsyncResponse asyncResponse;
    private final HashMap<String, String> postData;
    private String loadingMessage;
    private EachExceptionsHandler eachExceptionsHandler;
    private ProgressDialog progressDialog;
    private IOException exception;

    public PostResponseAsyncTask(Context context, AsyncResponse asyncResponse) {
        this(context, null, null, asyncResponse);
    }

    public PostResponseAsyncTask(Context context, String loadingMessage, AsyncResponse asyncResponse) {
        this(context, null, loadingMessage, asyncResponse);
    }

    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, AsyncResponse asyncResponse) {
        this(context, postData, null, asyncResponse);
    }

    public PostResponseAsyncTask(Context context, HashMap<String, String> postData, String loadingMessage,
                                 AsyncResponse asyncResponse) {
        this.context = context;
        this.postData = postData;
        this.loadingMessage = loadingMessage;
        this.asyncResponse = asyncResponse;
    }

    public void setLoadingMessage(String loadingMessage) {
        this.loadingMessage = loadingMessage;
    }

    public void setEachExceptionsHandler(EachExceptionsHandler eachExceptionsHandler) {
        this.eachExceptionsHandler = eachExceptionsHandler;
    }

    @Override
    protected void onPreExecute() {
        if (loadingMessage != null && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(loadingMessage);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(urls[0]).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = connection.getOutputStream();
            out.write(encode(postData).getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return body.toString("UTF-8");
        } catch (IOException e) { // MalformedURL-, Protocol- and UnsupportedEncodingException included
            exception = e;
        }
        return null;
    }

    private static String encode(HashMap<String, String> data) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return form.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (exception == null) {
            asyncResponse.processFinish(result);
        } else if (eachExceptionsHandler == null) {
            Log.e("PostResponseAsyncTask", "request failed", exception);
        } else if (exception instanceof MalformedURLException) {
            eachExceptionsHandler.handleMalformedURLException((MalformedURLException) exception);
        } else if (exception instanceof ProtocolException) {
            eachExceptionsHandler.handleProtocolException((ProtocolException) exception);
        } else if (exception instanceof UnsupportedEncodingException) {
            eachExceptionsHandler.handleUnsupportedEncodingException((UnsupportedEncodingException) exception);
        } else {
            eachExceptionsHandler.handleIOException(exception);
        }
    }
}

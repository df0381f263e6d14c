/*
 * Wraps the app's HTTP calls on top of Apache HttpClient and HttpURLConnection. GET and form or
 * JSON POST requests return the status and body, and helpers download raw bytes, bitmaps or
 * buffered entities. Each HttpClient request builds a fresh client through getDefaultHttpClient
 * and flattens map parameters with getParamsList. It then releases the request and the connection
 * manager in a finally block through abortConnection. Session cookies are shared through the
 * static Contants.COOKIESTORE, which post and post2 publish and which post, post2, httpPost and
 * downloadFile send, so a POST that sets cookies must finish before later calls can send them.
 */
package com.example.didihelp.http;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.example.didihelp.bean.ResultBean;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.MyLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpClientUtil {
    private static final String TAG = "HttpClientUtil";
    private static final String CHARSET = "UTF-8";

    /**
     * Appends the encoded params as the query string and runs a GET with 30 s timeouts. It returns
     * a ResultBean with the status code and, only for a 200, the body decoded as UTF-8. A null or
     * empty url returns null, and the shared cookie store is not sent.
     */
    public static ResultBean get(String url, Map<String, String> params, String charset) {
        ResultBean result = new ResultBean();
        if (url != null && !"".equals(url)) {
            HttpGet httpGet = null;
            DefaultHttpClient httpClient = null;
            String jsonStr = null;
            try {
                List<NameValuePair> lparams = getParamsList(params);
                if (lparams != null && lparams.size() > 0) {
                    // Only the query encoding falls back to UTF-8; the response body is always
                    // decoded with CHARSET, whatever charset is passed.
                    if (charset == null) {
                        charset = CHARSET;
                    }
                    String str_params = URLEncodedUtils.format(lparams, charset);
                    // With no '?' the query is appended; otherwise everything after the first '?'
                    // is replaced, so '/list?page=1' with params {k=v} becomes '/list?k=v'.
                    if (url.indexOf("?") < 0)
                        url += ("?" + str_params);
                    else
                        url = url.substring(0, url.indexOf("?") + 1) + str_params;
                }
                MyLog.d(TAG, "" + url);
                httpClient = getDefaultHttpClient(charset);
                // Raises both timeouts from the 10 s set by getDefaultHttpClient to 30 s, for this
                // GET only.
                httpClient.getParams().setParameter(
                        CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
                httpClient.getParams().setParameter(
                        CoreConnectionPNames.SO_TIMEOUT, 30000);
                httpGet = new HttpGet(url);
                MyLog.d(TAG, "url=" + url);
                HttpResponse response = httpClient.execute(httpGet);
                result.setResponse(response.getStatusLine().getStatusCode());
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    jsonStr = EntityUtils.toString(entity, CHARSET);
                } else {
                    // other status codes leave the body unset
                    return result;
                }
            } catch (Exception e) {
                MyLog.d(TAG, "请求出错：" + e.getMessage());
                if ("Connect to /192.168.16.26:8080 timed out".equals(e.getMessage())) {
                    jsonStr = "连接超时";
                }
            } finally {
                // Runs on every path, including the early return for a non-200 status, so the
                // per-call client is always shut down.
                abortConnection(httpGet, httpClient);
            }
            result.setJsonStr(jsonStr);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Sends the JSON object as the body, with the shared cookie store's cookies as the Cookie header.
     * Both timeouts are 10 s. Every line read back ends with "\n", and the result is an empty
     * string if reading fails.
     */
    public String httpPost(String url, JSONObject param) {
        HttpURLConnection con = null;
        try {
            URL u = new URL(url);
            con = (HttpURLConnection) u.openConnection();

            con.setConnectTimeout(10000);
            con.setReadTimeout(10000);

            // Cookie 头为 name=value 对，以 "; " 分隔
            StringBuilder cookie = new StringBuilder();
            if (Contants.COOKIESTORE != null) {
                for (Cookie c : Contants.COOKIESTORE.getCookies()) {
                    cookie.append(cookie.length() > 0 ? "; " : "")
                            .append(c.getName()).append("=").append(c.getValue());
                }
            }
            MyLog.d(TAG, "cookie:" + cookie);
            // The method and the output and input flags must be set before getOutputStream, which
            // opens the connection and sends the headers.
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type", "application/json");
            con.setRequestProperty("Cookie", cookie.toString());
            OutputStreamWriter osw = new OutputStreamWriter(con.getOutputStream(), "UTF-8");
            osw.write(param.toString());
            osw.flush();
            osw.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failure in the block above is only printed, so reading still runs; with con still null
        // the read throws and is caught, and the finally block skips disconnect.
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
            String temp;
            while ((temp = br.readLine()) != null) {
                sb.append(temp);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return sb.toString();
    }

    /**
     * Sends the map as a form-encoded POST with the shared cookies. It returns a ResultBean with
     * the status code and, only for a 200, the UTF-8 body, or null for a null or empty url.
     */
    public ResultBean post(String url, Map<String, String> params, String charset) {
        ResultBean result = new ResultBean();
        if (url != null && !"".equals(url)) {
            HttpPost httpPost = null;
            DefaultHttpClient httpClient = null;
            String jsonStr = null;
            try {
                httpClient = getDefaultHttpClient(charset);
                // Reusing the shared store sends cookies from an earlier post or post2; when there
                // is none, the new client keeps its own empty store.
                if (Contants.COOKIESTORE != null)
                    httpClient.setCookieStore(Contants.COOKIESTORE);
                MyLog.d(TAG, "url : == " + url);
                httpPost = new HttpPost(url);
                if (params.size() > 0) {
                    UrlEncodedFormEntity formEntity;
                    // With no charset, the entity uses the library's default form charset;
                    // otherwise the params are encoded with the given one.
                    if (TextUtils.isEmpty(charset)) {
                        formEntity = new UrlEncodedFormEntity(getParamsList(params));
                    } else {
                        formEntity = new UrlEncodedFormEntity(getParamsList(params), charset);
                        MyLog.d(TAG, "formEntity len : " + formEntity.getContent().toString());
                    }
                    httpPost.setEntity(formEntity);
                }
                MyLog.d(TAG, "hp url == " + httpPost.getURI());
                HttpResponse response = httpClient.execute(httpPost);
                result.setResponse(response.getStatusLine().getStatusCode());
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    // On a 200 the client's store becomes the shared one; when no shared store
                    // existed before, this is what first publishes the cookies this client
                    // received.
                    Contants.COOKIESTORE = httpClient.getCookieStore();
                    HttpEntity entity = response.getEntity();
                    jsonStr = EntityUtils.toString(entity, CHARSET);
                } else {
                    // other status codes leave the body unset
                    return result;
                }
            } catch (Exception e) {
                MyLog.d(TAG, "post 错误 : " + e.getMessage());
                e.printStackTrace();
            } finally {
                abortConnection(httpPost, httpClient);
            }
            result.setJsonStr(jsonStr);
        } else {
            result = null;
        }
        return result;
    }

    /**
     * Posts the JSON object as a UTF-8 application/json body and returns the UTF-8 response body
     * whatever the status code. It returns null for a null or empty url, or when the request or
     * the reading fails.
     */
    public String post2(String url, JSONObject params, String charset) {
        String jsonStr = null;
        HttpPost httpPost = null;
        DefaultHttpClient httpClient = null;
        if (url != null && !"".equals(url)) {
            try {
                httpClient = getDefaultHttpClient(charset);
                if (Contants.COOKIESTORE != null)
                    httpClient.setCookieStore(Contants.COOKIESTORE);
                MyLog.d(TAG, "url : == " + url);
                httpPost = new HttpPost(url);
                StringEntity se = new StringEntity(params.toString(), HTTP.UTF_8);
                se.setContentType(new BasicHeader(HTTP.CONTENT_TYPE, "application/json; charset=" + HTTP.UTF_8));
                httpPost.setEntity(se);
                MyLog.d(TAG, "hp url == " + httpPost.getURI());
                HttpResponse response = httpClient.execute(httpPost);
                response.getStatusLine().getStatusCode();
                // While Contants.LOGIN is false, the shared store is replaced by this client's
                // store after every response, whatever its status; once the flag is true, the
                // store is only read here.
                if (!Contants.LOGIN) {
                    Contants.COOKIESTORE = httpClient.getCookieStore();
                }
                HttpEntity entity = response.getEntity();
                jsonStr = EntityUtils.toString(entity, CHARSET);
            } catch (Exception e) {
                MyLog.d(TAG, "post 错误 : " + e.getMessage());
                e.printStackTrace();
            } finally {
                abortConnection(httpPost, httpClient);
            }

        } else {
            jsonStr = null;
        }
        return jsonStr;
    }

    private String getCookie(Context context) {
        CookieSyncManager.createInstance(context);
        CookieManager cookieManager = CookieManager.getInstance();
        String CookieStr = cookieManager.getCookie("cookie");
        if (CookieStr == null) {
            cookieManager.setCookie("cookie", CookieStr);
        }
        return CookieStr;
    }

    /**
     * Builds a new client on each call with 10 s connect and socket timeouts, an 8192-byte socket
     * buffer, redirect following and a fixed browser User-Agent. The caller owns the client and
     * releases it through abortConnection.
     */
    public static DefaultHttpClient getDefaultHttpClient(final String charset) {

        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, 10000);
        HttpConnectionParams.setSoTimeout(params, 10000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        HttpClientParams.setRedirecting(params, true);
        String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
        HttpProtocolParams.setUserAgent(params, userAgent);
        DefaultHttpClient httpClient = new DefaultHttpClient(params);
        return httpClient;
    }

    /**
     * Returns null, not an empty list, for a null or empty map, so get and downloadFile check for
     * null and post checks the size first. The keys 'jids' and 'jid' are split on ';' into
     * repeated pairs, e.g. jids='a;b' gives jids=a and jids=b. All other entries map one to one,
     * in the map's iteration order.
     */
    public static List<NameValuePair> getParamsList(Map<String, String> paramsMap) {
        if (paramsMap == null || paramsMap.size() == 0) {
            return null;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        for (Map.Entry<String, String> entry : paramsMap
                .entrySet()) {
            MyLog.d(TAG, "key : " + entry.getKey());
            MyLog.d(TAG, "value : " + entry.getValue());
            if (entry.getKey().equals("jids")) {
                String[] strL = entry.getValue().split(";");
                for (int i = 0; i < strL.length; i++) {
                    params.add(new BasicNameValuePair("jids", strL[i]));
                }
            } else if (entry.getKey().equals("jid")) {
                String[] strL = entry.getValue().split(";");
                for (int i = 0; i < strL.length; i++) {
                    params.add(new BasicNameValuePair("jid", strL[i]));
                }
            } else
                params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
        }
        MyLog.d(TAG, "params's size == " + params.size());
        return params;
    }

    /**
     * Aborts the request, then shuts down the client's connection manager. Each step swallows its
     * own exception, so the second still runs and nothing escapes the callers' finally blocks.
     * Either argument may be null, as it is when the failure came before it was created.
     */
    public static void abortConnection(final HttpRequestBase hrb,
                                       final org.apache.http.client.HttpClient httpclient) {
        if (hrb != null) {
            try {
                hrb.abort();
            } catch (Exception e) {

            }
        }
        if (httpclient != null) {
            try {
                httpclient.getConnectionManager().shutdown();

            } catch (Exception e) {

            }
        }
    }

    private String getCityUrl(long provinceCode) {
        return String.valueOf(provinceCode);
    }

    /**
     * Copies each top-level key into a new HashMap, with the string that getString returns for it.
     */
    public Map<String, String> toMap(JSONObject jsonObject) {
        Map<String, String> result = new HashMap();
        Iterator<String> iterator = jsonObject.keys();
        String key = null;
        String value = null;
        while (iterator.hasNext()) {
            key = iterator.next();
            try {
                value = jsonObject.getString(key);


            } catch (JSONException e) {
                e.printStackTrace();

            }
            result.put(key, value);
        }
        return result;
    }

    /**
     * Builds the query the same way as get, but sends the shared cookie store and returns the
     * buffered entity for any status code. It returns null for a null or empty url or on any
     * exception.
     */
    public static HttpEntity downloadFile(String url,
                                          final Map<String, String> params, final String charset) {
        HttpEntity entity = null;
        if (url != null && !"".equals(url)) {

            HttpGet httpGet = null;
            DefaultHttpClient httpClient = null;
            try {
                List<NameValuePair> lparams = getParamsList(params);
                if (lparams != null && lparams.size() > 0) {
                    String paramsCharset = null;
                    if (charset == null) {
                        paramsCharset = CHARSET;
                    } else {
                        paramsCharset = charset;
                    }
                    String str_params = URLEncodedUtils.format(lparams,
                            paramsCharset);
                    if (url.indexOf("?") < 0)
                        url += ("?" + str_params);
                    else
                        url = url.substring(0, url.indexOf("?") + 1) + str_params;
                }
                MyLog.d(TAG, "url == " + url);
                httpClient = getDefaultHttpClient(charset);
                httpClient.setCookieStore(Contants.COOKIESTORE);
                httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);
                // 先读入内存，关闭连接后仍可读取
                entity = new BufferedHttpEntity(response.getEntity());
            } catch (Exception e) {
                MyLog.d(TAG, "请求出错：" + e.getMessage());
            } finally {
                abortConnection(httpGet, httpClient);
            }
        }
        return entity;
    }

    /**
     * Returns null when downFile yields no bytes or when BitmapFactory cannot decode them.
     */
    public static Bitmap downBitmapFile(String urlStr) {
        Bitmap bmp = null;

        byte[] imgData = downFile(urlStr);
        if (imgData != null) {
            bmp = BitmapFactory.decodeByteArray(imgData, 0, imgData.length);
        }
        return bmp;
    }

    /**
     * Reads the body only when the server reports a Content-Length; with an unknown length (-1) it
     * returns null.
     */
    public static byte[] downFile(String urlStr) {
        HttpURLConnection urlConn = null;
        InputStream is = null;

        URL url;
        byte[] imgData = null;
        try {
            url = new URL(urlStr);
            urlConn = (HttpURLConnection) url.openConnection();
            is = urlConn.getInputStream();
            int count = urlConn.getContentLength();
            if (count != -1) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] tmp = new byte[512];

                int i = 0;
                int offset = 0;

                // Reads at most count bytes in 512-byte chunks and stops early if the stream ends;
                // for a count of 1300 the reads ask for 512, 512, then 276 bytes.
                while (offset < count
                        && (i = is.read(tmp, 0, Math.min(tmp.length, count - offset))) > 0) {
                    bos.write(tmp, 0, i);
                    offset += i;
                }
                imgData = bos.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each close is wrapped on its own because is or urlConn can still be null after an
            // early failure.
            try {
                is.close();
            } catch (Exception e2) {
            }
            try {
                urlConn.disconnect();
            } catch (Exception e2) {
            }
        }

        return imgData;
    }
}

/*
 * Shortens a URL by posting it to a configured shortening service. The request goes through one
 * shared Apache HttpClient that getHttpClient creates lazily with pooled, thread-safe connections.
 */
package com.zx.chuaweiwlpt.utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import com.zx.chuaweiwlpt.R;

/**
 * 获取短连接
 * HttpUtil
 */
public class HttpUtil {

    /**
     * 获取短连接
     *
     * @param url 长连接地址
     */
    public static String shortenUrl(String url) {
        LogUtil.debug("url", url);
        // Stays "Error" if anything fails, such as a network error, a body that is not JSON, or
        // JSON without a "tinyurl" key.
        String resultUrl = "Error";
        try {
            // The endpoint comes from the system property "shorten.url" when it is set, and
            // otherwise from the string resource.
            HttpPost post = new HttpPost(System.getProperty("shorten.url", UIUtils.getStringRes(R.string.shorten_url)));
            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("url", url));
            // Sends the long URL as the form field "url", UTF-8 encoded.
            post.setEntity(new UrlEncodedFormEntity(nvps, "utf-8"));
            HttpResponse response = getHttpClient().execute(post);
            String resultString = EntityUtils.toString(response.getEntity(), "utf-8");
            LogUtil.debug("GenerateShortUrlUtil", resultString);
            resultUrl = new JSONObject(resultString).getString("tinyurl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultUrl;
    }

    /**
     * 线程客户端
     */
    public static HttpClient httpClient;

    /**
     * Synchronized on the class, so concurrent first calls build only one client. Later calls
     * return the same instance.
     */
    public synchronized static HttpClient getHttpClient() {
        if (httpClient == null) {
            // 初始化工作
            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            HttpProtocolParams.setUseExpectContinue(params, true);
            // Waits at most 15 s for a free pooled connection, and the pool holds up to 500
            // connections in total.
            ConnManagerParams.setTimeout(params, 15000);
            ConnManagerParams.setMaxTotalConnections(params, 500);
            // 设置每个路由的最大连接数
            ConnPerRouteBean connPerRouteBean = new ConnPerRouteBean(20);
            HttpHost httpHost = new HttpHost("api.freight.example", 8088, "http");
            connPerRouteBean.setMaxForRoute(new HttpRoute(httpHost), 50);
            ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRouteBean);

            // 设置连接超时和 Socket 超时
            HttpConnectionParams.setConnectionTimeout(params, 30 * 1000);
            // Allows 30 s to establish a connection and 20 s of socket inactivity before a read
            // fails.
            HttpConnectionParams.setSoTimeout(params, 20 * 1000);

            // 支持HTTP和HTTPS两种模式
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            // Plain sockets on port 80 and the default SSL socket factory on 443 let both http and
            // https URLs be executed.
            schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            // 使用线程安全的连接管理来创建HttpClient
            ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schemeRegistry);
            // ThreadSafeClientConnManager lets requests from several threads share this client's
            // pool.
            httpClient = new DefaultHttpClient(conMgr, params);
        }
        return httpClient;
    }
}

/*
 * Sends JSON requests through one shared async client and turns each outcome into a single
 * HttpCallback call with an HttpResponses code and message. Each body is built from a string map
 * by CommUtil.params2StringEntity and sent as application/json, and headers, where taken, come
 * from CommUtil.map2Header. Failures pass the HttpAsync.Error code and message on with a null
 * result. On success the methods ending in Null report code 0 with a null result without reading
 * the body, while post, postHead and get hand the body to DataParser.commParser to build an
 * instance of Bean.
 */
package com.velrivik.cloud.xlink.http;

import com.loopj.android.http.AsyncHttpClient;
import com.velrivik.cloud.xlink.base.XLinkSdk;
import com.velrivik.cloud.xlink.entity.HttpResponses;
import com.velrivik.cloud.xlink.interfaces.HttpCallback;
import com.velrivik.cloud.xlink.utils.CommUtil;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.entity.StringEntity;

/**
 * 工具类：构造数据解析框架、封装包括请求的URL、Json串、头、回调函数等数据请求和返回的处理。
 */
public class HttpClient {

    /**
     * One client serves every request, so the timeouts set below apply to all methods here.
     */
    private static AsyncHttpClient mClient = new AsyncHttpClient();

    //设置超时时间
    static {
        // The response timeout is 5000 ms and the connect timeout 3000 ms. A request that exceeds
        // them reaches onFailure without a response and surfaces as the network-I/O error code.
        mClient.setTimeout(5000);
        mClient.setConnectTimeout(3000);
    }

    //POST请求：请求完成，返回的数据格式为Null
    public static void postReturnNull(String url, Map<String, String> parameters , final Class Bean, final HttpCallback callback){
        final StringEntity stringEntity = CommUtil.params2StringEntity(parameters);
        // The handler is typed String, so HttpAsync hands over the raw body unparsed.
        mClient.post(XLinkSdk.getContext(), url, stringEntity, "application/json", new HttpAsync.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpAsync.Error error) {
                callback.ParserCompleteListener(new HttpResponses(error.getCode(), error.getMsg()), null);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // The body is ignored, so a successful reply with any content counts as success.
                callback.ParserCompleteListener(new HttpResponses(0, "访问成功"), null);
            }

        });
    }

    //POST请求：请求完成，返回的数据格式为Null，并且可以添加头部内容
    public static void postNull(String url, Map<String, String> parametersHead, Map<String, String> parameters, final HttpCallback callback){
        StringEntity stringEntity = CommUtil.params2StringEntity(parameters);
        Header[] headers = CommUtil.map2Header(parametersHead);
        mClient.post(XLinkSdk.getContext(), url, headers, stringEntity, "application/json", new HttpAsync.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpAsync.Error error) {
                callback.ParserCompleteListener(new HttpResponses(error.getCode(), error.getMsg()), null);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                callback.ParserCompleteListener(new HttpResponses(0, "访问成功"), null);
            }

        });
    }

    //POST请求：请求完成，返回的数据在Json中，并且可以添加头部内容
    public static void postHead(String url, Map<String, String> parametersHead, Map<String, String> parameters, final Class Bean, final HttpCallback callback){
        StringEntity stringEntity = CommUtil.params2StringEntity(parameters);
        Header[] headers = CommUtil.map2Header(parametersHead);

        mClient.post(XLinkSdk.getContext(), url, headers, stringEntity, "application/json", new HttpAsync.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpAsync.Error error) {
                callback.ParserCompleteListener(new HttpResponses(error.getCode(), error.getMsg()), null);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                // The result code comes from the parser: 0 with the bean, or 1 with null when the
                // body is not a JSON object or does not map onto Bean.
                DataParser.commParser(response, Bean, callback);
            }

        });
    }

    //POST请求：请求完成，返回的数据在Json中
    public static void post(String url, Map<String, String> parameters, final Class Bean, final HttpCallback callback){
        StringEntity stringEntity = CommUtil.params2StringEntity(parameters);
        mClient.post(XLinkSdk.getContext(), url, stringEntity, "application/json", new HttpAsync.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpAsync.Error error) {
                callback.ParserCompleteListener(new HttpResponses(error.getCode(), error.getMsg()), null);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                DataParser.commParser(response, Bean, callback);
            }

        });
    }

    //GET请求：
    public static void get(String url, Map<String, String> parametersHead, final Class Bean, final HttpCallback callback){
        Header[] headers = CommUtil.map2Header(parametersHead);
        // A GET has no body, so the params argument is null and only the headers carry data such
        // as the access token.
        mClient.get(XLinkSdk.getContext(), url, headers, null, new HttpAsync.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpAsync.Error error) {
                callback.ParserCompleteListener(new HttpResponses(error.getCode(), error.getMsg()), null);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                DataParser.commParser(response, Bean, callback);
            }

        });
    }

    //PUT请求：请求完成，返回的数据为Null，并且可以添加头部内容
    public static void putNull(String url, Map<String, String> parametersHead, Map<String, String> parameters, final HttpCallback callback){
        StringEntity stringEntity = CommUtil.params2StringEntity(parameters);
        Header[] headers = CommUtil.map2Header(parametersHead);
        // Works like postNull but uses PUT, for updates whose reply carries nothing the caller
        // needs.
        mClient.put(XLinkSdk.getContext(), url, headers, stringEntity, "application/json", new HttpAsync.ResultCallback<String>() {
            @Override
            public void onError(Header[] headers, HttpAsync.Error error) {
                callback.ParserCompleteListener(new HttpResponses(error.getCode(), error.getMsg()), null);
            }

            @Override
            public void onSuccess(int statusCode, String response) {
                callback.ParserCompleteListener(new HttpResponses(0, "访问成功"), null);
            }

        });

    }

}

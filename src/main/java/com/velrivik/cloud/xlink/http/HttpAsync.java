/*
 * Adapts the text-based async HTTP response handler into a typed callback. On success the body is
 * passed on raw when the type argument is String, and otherwise converted by Gson into that type.
 * On failure it is reduced to an Error carrying a code and a message. The type argument is read
 * reflectively from the subclass's generic superclass when each handler is created, so every
 * handler must be a subclass that names its type argument.
 */
package com.velrivik.cloud.xlink.http;

import com.google.gson.Gson;
import com.google.gson.internal.$Gson$Types;
import com.loopj.android.http.TextHttpResponseHandler;
import com.velrivik.cloud.xlink.cont.Constant;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.apache.http.Header;

/**
 * 封装的模板类
 */
public class HttpAsync {
    public static abstract class ResultCallback<T> extends TextHttpResponseHandler {
        // 获取泛型的Type
        Type mType = getSuperclassTypeParameter(getClass());
        // 用于解析Json字符串，可以完成Bean和Json的相互转换
        private Gson mGson = new Gson();

        @Override
        public void onFailure(int statusCode, Header[] headers, String
                responseString, Throwable throwable) {
            // A positive status means the server answered, so its body is first tried as an error
            // JSON object. A status of 0 or less means no response arrived, and the throwable's
            // message is used with the network-I/O code.
            if (statusCode > 0) {
                try {
                    ErrorEntity mError = mGson.fromJson(responseString, ErrorEntity.class);
                    onError(headers, mError.error);
                } catch (Exception e) {
                    // Reached when the body does not parse, or parses to null as an empty body
                    // does, so that reading mError.error throws.
                    ErrorEntity mError = new ErrorEntity();
                    mError.error.setMsg(throwable.getMessage());
                    mError.error.setCode(Constant.PARAM_NETIO_ERROR);
                    onError(headers, mError.error);
                }
            } else {
                ErrorEntity mError = new ErrorEntity();
                mError.error.setMsg(throwable.getMessage());
                mError.error.setCode(Constant.PARAM_NETIO_ERROR);
                onError(headers, mError.error);
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String
                responseBody) {
            /*T为String时直接返回原始字符串*/
            if (mType == String.class) {
                // The unchecked cast holds because mType equals String.class in this branch.
                onSuccess(statusCode, (T) responseBody);
            } else {
               /*将json串转为字段和字段的内容相同的Bean或者List<Bean>，
                例如：json中Key值为msg，Bean中也必须有msg的字段*/
                T ent = mGson.fromJson(responseBody, mType);
                onSuccess(statusCode, ent);
            }
        }

        public abstract void onSuccess(int statusCode, T response);

        public abstract void onError(Header[] headers, Error error);

        static Type getSuperclassTypeParameter(Class<?> subclass) {
            Type superclass = subclass.getGenericSuperclass();
            System.out.println(superclass);
            if (superclass instanceof Class) {
                System.out.println(superclass);
            }
            // Throws ClassCastException if the subclass extends ResultCallback without a type
            // argument, since getGenericSuperclass then returns a plain Class. canonicalize puts
            // the argument into Gson's own Type form so it can be compared and passed to fromJson.
            ParameterizedType parameterized = (ParameterizedType) superclass;
            return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
        }
    }

    public static class Error {
        private int code;//错误码
        private String msg;//错误信息

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }

    private static class ErrorEntity {
        public Error error;

        public ErrorEntity() {
            error = new Error();
        }
    }

}

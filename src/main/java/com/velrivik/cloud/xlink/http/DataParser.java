package com.velrivik.cloud.xlink.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.velrivik.cloud.xlink.entity.HttpResponses;
import com.velrivik.cloud.xlink.interfaces.HttpCallback;

import org.json.JSONObject;

/**
 * 解析服务返回的json数据，json格式为约定好的，有明显的逻辑。
 */
public class DataParser {

    /**
     * Parses a JSON object body into Bean and reports code 0, or code 1 with a null result when
     * parsing throws.
     */
    public static void commParser(String json, Class Bean, HttpCallback callback){
        Object obj = null;
        try {
            //使用org.json解析json字符串
            JSONObject jsonRoot = new JSONObject(json);
            // Passing through org.json first makes a body that is not a JSON object throw before
            // Gson sees it.
            json = jsonRoot.toString();

            //使用Google的GSON库将Json数据转为Java Bean。
            Gson gson = new GsonBuilder().serializeNulls().create(); //允许Null对象序列化
            obj = gson.fromJson(json, Bean);

        }catch (Exception e){
            callback.ParserCompleteListener(new HttpResponses(1, "解析数据异常"), null);
            return;
        }
        //构造成功时的实体
        callback.ParserCompleteListener(new HttpResponses(0, "访问成功"), obj);
    }

}

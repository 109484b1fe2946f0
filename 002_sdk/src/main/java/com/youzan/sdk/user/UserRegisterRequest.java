/*
 * Request for user registration whose parsed result comes from the response header, turned into a
 * string by SdkHelper.parseHeader, and not from the JSON body.
 */
package com.youzan.sdk.user;

import com.youzan.sdk.YouzanException;
import com.youzan.sdk.core.SdkHelper;
import com.youzan.sdk.http.engine.BaseRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户注册请求
 */
final class UserRegisterRequest extends BaseRequest {

    @Override
    protected Object parseResponse(JSONObject jsonObject) throws YouzanException, JSONException {
        return parseUserResponse(jsonObject);
    }

    /**
     * The jsonObject argument is not read; only the stored response header feeds the result.
     */
    protected String parseUserResponse(JSONObject jsonObject) throws YouzanException, JSONException {
        // 解析响应头作为返回
        return SdkHelper.parseHeader(getResponseHeader());
    }
}

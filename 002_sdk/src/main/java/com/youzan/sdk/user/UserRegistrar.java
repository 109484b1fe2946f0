/*
 * Static entry points that start the SDK and register a user with the shop platform. initSdk
 * stores the context, loads app info and starts a sync with a null argument. registerUser checks
 * its inputs and posts the user's fields as a registration request. On success it saves the
 * returned string through SdkHelper.saveUser, then notifies the caller.
 */
package com.youzan.sdk.user;

import android.content.Context;

import com.youzan.sdk.YouzanLog;
import com.youzan.sdk.YouzanUser;
import com.youzan.sdk.core.SdkHelper;
import com.youzan.sdk.http.engine.OnQuery;
import com.youzan.sdk.http.engine.OnRegister;
import com.youzan.sdk.http.engine.QueryError;

/**
 * SDK用户管理相关逻辑
 */
public final class UserRegistrar {

    /**
     * SDK 初始化
     *
     * @param context : 上下文
     */
    public static void initSdk(final Context context) {
        SdkHelper.initContext(context);
        SdkHelper.loadAppInfo();
        RequestManager.getInstance().sync(null);
    }

    /**
     * 注册或更新有赞用户
     *
     * @param context        : 上下文
     * @param user           : 个人信息
     * @param onRegisterResp : 结果处理
     */
    public static void registerUser(final Context context, final YouzanUser user, final OnRegister onRegisterResp) {
        // A null context or user fails at once, with no network call. The error goes to the
        // callback if there is one; otherwise only a warning is logged.
        if (null == context || null == user) { // 入参检查
            if (null != onRegisterResp) {
                onRegisterResp.onFailed(new QueryError("initialize failed"));
            } else {
                YouzanLog.w("http query params is wrong");
            }
            return;
        }

        // Each user field is sent under its own parameter name. In onSuccess, data is the string
        // produced by UserRegisterRequest from the response header.
        new UserRegisterRequest().url("https://wap.shop-platform.example/v2/buyer/union/index.json").put("user_id", user.getUserId())
                .put("user_name", user.getUserName()).put("telephone", user.getTelephone())
                .put("avatar", user.getAvatar()).put("gender", user.getGender())
                .put("nick_name", user.getNickName()).put("customer_type", user.getCustomerType())
                .post(new OnQuery() {
                    @Override
                    public void onSuccess(Object data) {
                        handleSuccess((String) data);
                    }

                    @Override
                    public void onFailed(QueryError error) {
                        // Errors are always logged, and they are forwarded only when a callback
                        // exists.
                        YouzanLog.e(error.getMsg());
                        if (null != onRegisterResp) {
                            onRegisterResp.onFailed(error);
                        }
                    }

                    // The user data is saved even when no callback was given; a missing callback
                    // only logs.
                    public void handleSuccess(String data) {
                        SdkHelper.saveUser(context, data);
                        if (null != onRegisterResp) {
                            onRegisterResp.onSuccess();
                        } else {
                            YouzanLog.i("register youzan user callback is null");
                        }
                    }
                });
    }
}

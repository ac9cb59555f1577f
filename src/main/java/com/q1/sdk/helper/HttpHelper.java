package com.q1.sdk.helper;

import com.google.gson.reflect.TypeToken;
import com.q1.common.http.entity.HttpResponse;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.controller.DialogController;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.http.Router;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Continuation;
import bolts.Task;

/**
 * SDK 接口请求。请求在后台线程执行，结果回到主线程交给 InnerCallback。
 * sdkapi 接口返回 {"code":1,"message":"...","data":{...}}，code 为 1 表示成功。
 */
public class HttpHelper {
    /**
     * 接口返回的外层结构
     */
    private static class Result<T> {
        int code;
        String message;
        T data;
    }

    /**
     * 拉取 SDK 配置
     */
    public static void getConfig(final InnerCallback<ConfigEntity> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("appId", Q1Utils.getAppId());
        params.put("pid", Q1Utils.getPid());
        params.put("sdkVersion", Q1Utils.getVersion());
        final Type type = new TypeToken<Result<ConfigEntity>>() {
        }.getType();
        request(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() throws Exception {
                String url = Router.makeUrl(Router.Cmd.GET_APPSETTING);
                return com.q1.common.http.helper.HttpHelper.getInstance().request(url, params, "get");
            }
        }, new ResponseHandler() {
            @Override
            public void handle(HttpResponse response) {
                Result<ConfigEntity> result = GsonUtils.toBean(response.getBody(), type);
                if (result == null) {
                    callback.onFailure(-1, "empty response");
                } else if (result.code != 1) {
                    callback.onFailure(result.code, result.message);
                } else {
                    callback.onSuccess(result.data, result.message);
                }
            }
        }, callback);
    }

    /**
     * 一键登录：用运营商返回的 token 换取登录用户，成功后保存用户
     */
    public static void quicklyMobile(String token, final boolean needClose, final InnerCallback<UserInfo> callback) {
        final Map<String, Object> params = new HashMap<>();
        params.put("appId", Q1Utils.getAppId());
        params.put("pid", Q1Utils.getPid());
        params.put("uuid", Q1Utils.uuid());
        params.put("token", token);
        final Type type = new TypeToken<Result<UserInfo>>() {
        }.getType();
        request(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() throws Exception {
                String url = Router.makeUrl(Router.Cmd.PHONE_QUICKLY_LOGIN);
                return com.q1.common.http.helper.HttpHelper.getInstance().request(url, params, "post");
            }
        }, new ResponseHandler() {
            @Override
            public void handle(HttpResponse response) {
                Result<UserInfo> result = GsonUtils.toBean(response.getBody(), type);
                if (result == null) {
                    callback.onFailure(-1, "empty response");
                } else if (result.code != 1 || result.data == null) {
                    callback.onFailure(result.code, result.message);
                } else {
                    ObjectPoolController.getUserService().saveUserInfo(result.data);
                    if (needClose) {
                        DialogController.getInstance().close();
                    }
                    callback.onSuccess(result.data, result.message);
                }
            }
        }, callback);
    }

    /**
     * 上传图片（multipart），返回的 UploadEntity 中 code 为 200 表示成功，result 为图片地址
     */
    public static void uploadImage(String gameId, String channelId, String worldId, String actorId,
                                   String actorName, final String filePath,
                                   final InnerCallback<UploadEntity> callback) {
        final Map<String, Object> fields = new HashMap<>();
        fields.put("gameId", gameId);
        fields.put("channelId", channelId);
        fields.put("worldId", worldId);
        fields.put("actorId", actorId);
        fields.put("actorName", actorName);
        request(new Callable<HttpResponse>() {
            @Override
            public HttpResponse call() throws Exception {
                String url = Router.makeUrl(Router.Cmd.UPLOAD_IMAGE);
                return com.q1.common.http.helper.HttpHelper.getInstance().upload(url, fields, "file", new File(filePath));
            }
        }, new ResponseHandler() {
            @Override
            public void handle(HttpResponse response) {
                UploadEntity entity = GsonUtils.toBean(response.getBody(), UploadEntity.class);
                String message = entity == null || entity.getMessage() == null ? "" : entity.getMessage();
                callback.onSuccess(entity, message);
            }
        }, callback);
    }

    private interface ResponseHandler {
        void handle(HttpResponse response);
    }

    /**
     * 后台执行请求，主线程回调：HTTP 非 200 或解析失败走 onFailure
     */
    private static void request(Callable<HttpResponse> call, final ResponseHandler handler,
                                final InnerCallback<?> callback) {
        Task.callInBackground(call).continueWith(new Continuation<HttpResponse, Void>() {
            @Override
            public Void then(Task<HttpResponse> task) throws Exception {
                if (task.isFaulted()) {
                    Q1LogUtils.d("request failed: " + task.getError());
                    callback.onFailure(-1, String.valueOf(task.getError().getMessage()));
                    return null;
                }
                HttpResponse response = task.getResult();
                Q1LogUtils.d("response: " + response);
                if (response.getCode() != 200) {
                    callback.onFailure(response.getCode(), response.getBody());
                    return null;
                }
                try {
                    handler.handle(response);
                } catch (RuntimeException e) {
                    Q1LogUtils.d("parse response failed: " + e.getMessage());
                    callback.onFailure(-1, String.valueOf(e.getMessage()));
                }
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}

/*
 * Turns EventParams into signed JSON log requests for two routes. Start events go to
 * Router.Cmd.LOG_START and are built from device properties; user events go to
 * Router.Cmd.LOG_LOGIN and are built from role fields. Both paths parse a key=value; extra string,
 * add common SDK info and store the result as JSON in ExtInfo. Both add an MD5 Sign over a fixed
 * set of fields plus the app log key, then pass the map to a single-thread executor that posts it.
 * User events also change role state: logout and offline report online time and clear role info,
 * login sets the role-logged-in flag, and create and upgrade notify Advertiser.
 */
package com.q1.sdk.report.impl;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import bolts.Task;

import com.q1.common.http.entity.HttpResponse;
import com.q1.common.http.helper.HttpHelper;
import com.q1.common.util.DigestUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.Advertiser;
import com.q1.sdk.constant.ActionConstants;
import com.q1.sdk.controller.ObjectPoolController;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.entity.EventParams;
import com.q1.sdk.entity.ReportEntity;
import com.q1.sdk.http.Router;
import com.q1.sdk.report.IBcReporter;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1SpUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.ReportSpUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class BcReporter implements IBcReporter {

    /**
     * One worker thread, so requests are posted one at a time in the order they were queued and
     * never overlap.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();

    @Override
    public void trackUserEvent(EventParams eventParams) {
        // Built before the action check, so these getters and device lookups run even for an event
        // that is then dropped.
        Map<String, Object> params = getRoleParams(
                eventParams.getServerId(),
                eventParams.getRoleId(),
                eventParams.getRoleName(),
                eventParams.getRoleLevel(),
                eventParams.getUserId(),
                eventParams.getAction(),
                eventParams.getExtra()
        );
        // A null or empty action drops the event: nothing is posted and no role state changes.
        if (TextUtils.isEmpty(eventParams.getAction())) return;
        // Only offline is matched ignoring case; login, create, logout and upgrade must match
        // exactly.
        if(eventParams.getAction().toLowerCase().equals("offline")){
            // Online time is reported before the role flag and saved role info are cleared.
            ObjectPoolController.getOnlineTimeManager().reportOnlineTimeInternal();
            Q1Sdk.sharedInstance().setRoleLogin(false);
            ReportSpUtils.clearRoleInfo();
        }
        if(eventParams.getAction().equals("login")){
            Q1Sdk.sharedInstance().setRoleLogin(true);
        }
        if(eventParams.getAction().equals("create")){
            AdParams adParams = new AdParams();
            adParams.roleName = eventParams.getRoleName();
            Advertiser.getInstance().createRole(adParams);
        }
        if(eventParams.getAction().equals("logout")){
            ObjectPoolController.getOnlineTimeManager().reportOnlineTimeInternal();
            Q1Sdk.sharedInstance().setRoleLogin(false);
            ReportSpUtils.clearRoleInfo();
            Log.e("isRoleLogin:",Q1Sdk.sharedInstance().isRoleLogin()+"");
        }
        if(eventParams.getAction().equals("upgrade")){
            AdParams adParams = new AdParams();
            adParams.level = eventParams.getRoleLevel();
            Advertiser.getInstance().levelUp(adParams);
        }

        // Third-party actions are those starting with Q1_THIRD_ACTION_PRE. They rebuild the extra
        // string from the third-party fields and call putExtra again, which replaces the ExtInfo
        // that getRoleParams wrote from the plain extra.
        if(eventParams.getAction().startsWith(ActionConstants.Q1_THIRD_ACTION_PRE)){
            // Each field is written as key=value; so that putExtra can split it back. Text fields
            // are skipped when empty, and the two success flags are written only when true.
            StringBuilder extra = new StringBuilder();
            extra.append(ActionConstants.Q1_THIRD_SDK_NAME + "=");
            extra.append(eventParams.getThirdsdkName());
            extra.append(";");
            String msg = eventParams.getMsg();
            if(!TextUtils.isEmpty(msg)) {
                extra.append(ActionConstants.Q1_THIRD_MSG + "=");
                extra.append(msg);
                extra.append(";");
            }
            String thirdAppId = eventParams.getThirdAppId(); //第三方sdk 的 id
            if(!TextUtils.isEmpty(thirdAppId)) {
                extra.append(ActionConstants.Q1_THIRD_APP_ID + "=");
                extra.append(thirdAppId);
                extra.append(";");
            }
            String thirdAppName = eventParams.getThirdAppName(); //第三方sdk 的 名字
            if(!TextUtils.isEmpty(thirdAppName)) {
                extra.append(ActionConstants.Q1_THIRD_APP_NANE + "=");
                extra.append(thirdAppName);
                extra.append(";");
            }

            String thirdAppSecret = eventParams.getThirdAppSecret(); //第三方sdk 的 密钥
            if(!TextUtils.isEmpty(thirdAppSecret)) {
                extra.append(ActionConstants.Q1_THIRD_APP_SECRET + "=");
                extra.append(thirdAppSecret);
                extra.append(";");
            }

            String thirdUid = eventParams.getUserUniqueId(); //第三方sdk 的 用户唯一id
            if(!TextUtils.isEmpty(thirdUid)) {
                extra.append(ActionConstants.Q1_THIRD_USERUNIQUEID + "=");
                extra.append(thirdUid);
                extra.append(";");
            }

            String thirdAppPayNum = eventParams.getThirdAppPayNum(); //第三方sdk 订单号
            if(!TextUtils.isEmpty(thirdAppPayNum)) {
                extra.append(ActionConstants.Q1_THIRD_PAYNUM + "=");
                extra.append(thirdAppPayNum);
                extra.append(";");
            }

            String thirdAppRandomPayNum = eventParams.getThirdAppRandomPayNum(); //第三方sdk 客户端订单号
            if(!TextUtils.isEmpty(thirdAppRandomPayNum)) {
                extra.append(ActionConstants.Q1_THIRD_RANDOM_PAYNUM + "=");
                extra.append(thirdAppRandomPayNum);
                extra.append(";");
            }

            String thirdAppRoleName = eventParams.getThirdAppRoleName(); //第三方sdk 角色名
            if(!TextUtils.isEmpty(thirdAppRoleName)) {
                extra.append(ActionConstants.Q1_THIRD_ROLE_NAME + "=");
                extra.append(thirdAppRoleName);
                extra.append(";");
            }

            boolean thirdAppLoginSuccess = eventParams.isThirdAppLoginSuccess(); //第三方sdk 登录是否成功
            if(thirdAppLoginSuccess) {
                extra.append(ActionConstants.Q1_THIRD_LOGIN_SUCCESS + "=");
                extra.append(true);
                extra.append(";");
            }

            boolean thirdAppRegisterSuccess = eventParams.isThirdAppRegisterSuccess(); //第三方sdk 注册是否成功
            if(thirdAppRegisterSuccess) {
                extra.append(ActionConstants.Q1_THIRD_REGISTER_SUCCESS + "=");
                extra.append(true);
                extra.append(";");
            }

            // The level is always written, even when it is 0; level 0 adds the level key with
            // value 0.
            int level = eventParams.getThirdAppLevel(); //第三方sdk 等级
            extra.append(ActionConstants.Q1_THIRD_LOGIN_LEVEL + "=");
            extra.append(level);
            extra.append(";");
            // The caller's own extra goes last. A null extra appends the text null, which putExtra
            // drops because it has no '='.
            String thirdSdkExtra = extra.append(eventParams.getExtra()).toString();
            putExtra(params,thirdSdkExtra);
        }
        // Signed after ExtInfo is final, though neither ExtInfo nor Action is among the signed
        // fields.
        params.put("Sign", signRoleParams(params));
        reportAppData(Router.Cmd.LOG_LOGIN, params);
    }

    @Override
    public void trackStartEvent(EventParams eventParams) {
        // The public properties include StartTime, which sign covers, so this map must not be
        // rebuilt after signing.
        Map<String, Object> params = getPublicProperties();
        String action = eventParams.getAction();
        params.put("action", action);
        // Signing before action and ExtInfo are set is fine because neither is among the fields
        // sign reads.
        params.put("Sign", sign(params));
        StringBuilder extra = new StringBuilder();
        if ("onCreate".equals(action)) {
            // For example, if the stored start count is 5, an onCreate event's extra begins with
            // startNum=5;.
            extra.append("startNum=" + Q1SpUtils.getStartNum() + (";"));
        }

        // Third-party init results start from a new builder, dropping any startNum text. They
        // carry the SDK name plus whichever of the other third-party fields are non-empty.
        if(ActionConstants.Q1_THIRD_INIT_SUC.equals(eventParams.getAction()) || ActionConstants.Q1_THIRD_INIT_FAILED.equals(eventParams.getAction())){
            extra = new StringBuilder();
            extra.append(ActionConstants.Q1_THIRD_SDK_NAME + "=");
            extra.append(eventParams.getThirdsdkName());
            extra.append(";");
            String msg = eventParams.getMsg();
            if(!TextUtils.isEmpty(msg)) {
                extra.append(ActionConstants.Q1_THIRD_MSG + "=");
                extra.append(msg);
                extra.append(";");
            }
            String thirdAppId = eventParams.getThirdAppId(); //第三方sdk 的 id
            if(!TextUtils.isEmpty(thirdAppId)) {
                extra.append(ActionConstants.Q1_THIRD_APP_ID + "=");
                extra.append(thirdAppId);
                extra.append(";");
            }
            String thirdAppName = eventParams.getThirdAppName(); //第三方sdk 的 名字
            if(!TextUtils.isEmpty(thirdAppName)) {
                extra.append(ActionConstants.Q1_THIRD_APP_NANE + "=");
                extra.append(thirdAppName);
                extra.append(";");
            }

            String thirdAppSecret = eventParams.getThirdAppSecret(); //第三方sdk 的 密钥
            if(!TextUtils.isEmpty(thirdAppSecret)) {
                extra.append(ActionConstants.Q1_THIRD_APP_SECRET + "=");
                extra.append(thirdAppSecret);
                extra.append(";");
            }
            String thirdUid = eventParams.getUserUniqueId(); //第三方sdk 的 用户唯一id
            if(!TextUtils.isEmpty(thirdUid)) {
                extra.append(ActionConstants.Q1_THIRD_USERUNIQUEID + "=");
                extra.append(thirdUid);
                extra.append(";");
            }

        }
        // For example, onCreate with a count of 5 and a null extra gives startNum=5;null, from
        // which putExtra keeps only startNum.
        String startExtra = extra.append(eventParams.getExtra()).toString();
        putExtra(params, startExtra);
        reportAppData(Router.Cmd.LOG_START, params);

        // Incremented after every start event, not only onCreate, so startNum counts all start
        // events sent before this one.
        Q1SpUtils.incrementStartNum();
    }

    private void reportAppData(final Router.Cmd cmd, final Map<String, Object> params) {

        // The params map is built on the caller's thread; only URL building and the HTTP request
        // run on mExecutor. The returned Task is not kept, so this method returns before the
        // request is made.
        Task.call(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                String url = Router.makeUrl(cmd);
                reportAppDataInternal(url, params);
                return null;
            }
        }, mExecutor);


    }

    private void reportAppDataInternal(String url, Map<String, Object> params) {
        Q1Utils.getDomain();
        // Start events use the key action and user events use Action. Either one is read only for
        // the log lines below.
        Object action = params.containsKey("action") ? params.get("action") : params.get("Action");
        // Synchronous request on the executor thread, so a slow response delays every report
        // queued behind it.
        HttpResponse response = HttpHelper.getInstance()
                .request(url, params, "postJson");

        Q1LogUtils.d("url: " + url);
        Q1LogUtils.d("params: " + GsonUtils.toJson(params));
        Q1LogUtils.d("response: " + response.getBody());

        // Success needs both HTTP 200 and a body whose ReportEntity code is 1. Any other outcome
        // is only logged, and nothing goes back to the caller.
        if (response.getCode() != 200) {
            Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
        } else {
            ReportEntity entity = GsonUtils.toBean(response.getBody(), ReportEntity.class);
            if (entity.getCode() == 1) {
                Q1LogUtils.d("上报成功, " + action);
            } else {
                Q1LogUtils.d("上报失败, " + response.getCode() + " , " + action);
            }
        }
    }

    /**
     * Device and install identifiers for start events. Here ActorID comes from ReportSpUtils, not
     * from the event.
     */
    private Map<String, Object> getPublicProperties() {
        Map<String, Object> params = new HashMap<>();
        params.put("APPID", Q1Utils.getAppId());
        params.put("OS", "Android");
        params.put("MOD", Build.MODEL);
        params.put("VER", Build.VERSION.RELEASE);

        params.put("UUID", Q1Utils.uuid());
        params.put("OLD_UUID", Q1Utils.oldUuid());
        params.put("RADID", Q1Utils.radid());
        params.put("RSID", Q1Utils.rsid());
        params.put("PID", Q1Utils.getPid());
        // StartTime is one of the fields sign hashes.
        params.put("StartTime", TimeUtils.getNowTimeStamp());
        params.put("MAC", Q1Utils.getLocalMac());
        params.put("Location", Q1Utils.location());
        params.put("ConnType", Q1Utils.connectionType());
        params.put("oaid", Q1Utils.getOaid());
        params.put("imei1", Q1Utils.imei());
        params.put("android_id", Q1Utils.androidId());
        params.put("ActorID", ReportSpUtils.id());
        return params;
    }

    /**
     * Role and device fields for user events. LoginTime takes the current time and, together with
     * ServerID, is part of the signature.
     */
    private Map<String, Object> getRoleParams(
            int serverId,
            String roleId,
            String roleName,
            int roleLevel,
            String userId,
            String action,
            String extra) {

        Map<String, Object> params = new HashMap<>();

        params.put("APPID", Q1Utils.getAppId());

        params.put("OS", "Android");
        params.put("MOD", Build.MODEL);
        params.put("VER", Build.VERSION.RELEASE);

        params.put("ServerID", serverId);
        params.put("ActorID", roleId);
        params.put("ActorName", roleName);
        params.put("ActorLevel", roleLevel);
        params.put("User", userId);

        params.put("PID", Q1Utils.getPid());
        params.put("IP", Q1Utils.getIpAddress(true));
        params.put("MAC", Q1Utils.getLocalMac());
        params.put("UUID", Q1Utils.uuid());
        params.put("OLD_UUID", Q1Utils.oldUuid());
        params.put("RADID", Q1Utils.radid());
        params.put("RSID", Q1Utils.rsid());
        params.put("LoginTime",TimeUtils.getNowTimeStamp());


        params.put("Action", action);
        // Writes ExtInfo from the caller's extra; the third-party path in trackUserEvent may
        // overwrite it later.
        putExtra(params, extra);
        return params;
    }

    /**
     * Writes ExtInfo with only the common SDK fields.
     */
    private void putExtra(Map<String, Object> params) {
        putExtra(params, null);
    }

    // extra 格式为 "key1=value1;key2=value2;"，解析后与公共信息一起写入 ExtInfo
    private void putExtra(Map<String, Object> params, String extra) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Pairs are split on ';' and then on '='. Only pairs that split into exactly two parts
            // survive, and a later duplicate key overwrites an earlier one. For example,
            // a=1;b=x=y;c=;d keeps only a=1: b splits into three parts, c= splits into one, and d
            // has no '='.
            if (!TextUtils.isEmpty(extra)) {
                String[] splits = extra.split(";");
                for (String pair : splits) {
                    if (pair != null) {
                        String[] keySplits = pair.split("=");
                        if (keySplits.length == 2) {
                            String key = keySplits[0];
                            String value = keySplits[1];
                            if (key != null && value != null) {
                                jsonObject.put(key, value);
                            }
                        }
                    }
                }
            }
            // Written after the parsed pairs, so these common keys overwrite any pair of the same
            // name from extra.
            jsonObject.put("isSimulator", Q1Utils.isSimulator());
            jsonObject.put("sdkver", Q1Utils.getVersion());
            jsonObject.put("packageName", Q1Sdk.sharedInstance().getApplicationContext().getPackageName());
            jsonObject.put("_androidid", Q1Utils.androidId());
            jsonObject.put("userId",Q1Utils.getUserId());

        } catch (JSONException e) {
            // ExtInfo is set after the catch, so after a JSONException the keys written so far are
            // still stored.
            e.printStackTrace();
        }

        params.put("ExtInfo", jsonObject.toString());
    }

    /**
     * Joins PID, APPID, OS, MOD, VER, MAC, UUID, RADID, RSID, StartTime and the app log key with
     * '_' and takes the MD5. Changing any of those map values after this call leaves Sign out of
     * step with them.
     */
    private static String sign(Map<String, Object> params) {
        String appLogKey = Q1Utils.appLogKey();
        return DigestUtils.getMD5(TextUtils.join("_", new Object[]{
                params.get("PID"),
                params.get("APPID"),
                params.get("OS"),
                params.get("MOD"),
                params.get("VER"),
                params.get("MAC"),
                params.get("UUID"),
                params.get("RADID"),
                params.get("RSID"),
                params.get("StartTime"),
                appLogKey
        }));
    }

    /**
     * Same scheme for user events, over APPID, MAC, UUID, RADID, RSID, LoginTime, ServerID and the
     * app log key.
     */
    private static String signRoleParams(Map<String, Object> params) {
        String appLogKey = Q1Utils.appLogKey();
        return DigestUtils.getMD5(TextUtils.join("_", new Object[]{
                params.get("APPID"),
                params.get("MAC"),
                params.get("UUID"),
                params.get("RADID"),
                params.get("RSID"),
                params.get("LoginTime"),
                params.get("ServerID"),
                appLogKey
        }));
    }


}

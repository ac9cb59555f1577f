/*
 * Holds the H5 configuration. fastjson maps version, and maps the server url and platform id from
 * the keys __SER_URL__ and __PLATFORM_ID__. The raw string and the parsed JSONObject are excluded
 * from fastjson in both directions, so they are filled only through their setters. getString reads
 * any other key from that raw JSONObject.
 */
package com.sdk.base.models;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

/**
 * H5 配置 (config.json / configGO.json)。
 * 固定字段由 fastjson 解析；其余字段通过 getString 从原始 json 读取。
 */
public class H5ConfigResponseObject {
    //资源版本
    private int version;
    //游戏服地址
    @JSONField(name = "__SER_URL__")
    private String serUrl;
    //平台id，由客户端写入
    @JSONField(name = "__PLATFORM_ID__")
    private String platformId;
    //原始配置字符串
    @JSONField(serialize = false, deserialize = false)
    private String dataStr;
    //原始配置 json
    @JSONField(serialize = false, deserialize = false)
    private JSONObject jsonObj;

    /**
     * Gives null until setJsonObj has been called, and null for a key that is absent from the
     * json.
     */
    public String getString(String key) {
        return jsonObj == null ? null : jsonObj.getString(key);
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String get__SER_URL__() {
        return serUrl;
    }

    public void set__SER_URL__(String serUrl) {
        this.serUrl = serUrl;
    }

    public String get__PLATFORM_ID__() {
        return platformId;
    }

    public void set__PLATFORM_ID__(String platformId) {
        this.platformId = platformId;
    }

    public String getDataStr() {
        return dataStr;
    }

    public void setDataStr(String dataStr) {
        this.dataStr = dataStr;
    }

    public JSONObject getJsonObj() {
        return jsonObj;
    }

    public void setJsonObj(JSONObject jsonObj) {
        this.jsonObj = jsonObj;
    }
}

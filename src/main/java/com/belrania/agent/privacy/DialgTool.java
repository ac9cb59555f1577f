/*
 * Thin wrappers for the privacy-agreement code: one reads a query address from the first line of
 * an asset through the global application context, the other runs a blocking GET.
 */
package com.belrania.agent.privacy;

import com.belrania.agent.sdk.MyApplication;
import com.belrania.agent.tools.FilesTool;
import com.belrania.agent.tools.HttpUtils;

/**
 * 隐私协议查询用到的工具
 */
public class DialgTool {

    /**
     * 隐私配置的查询地址：assets 里 fileName 文件的第一行
     */
    public static String getpub(String fileName) {
        return FilesTool.getAssetsLine(MyApplication.context, fileName);
    }

    /**
     * GET 请求，返回响应内容；失败时返回 ""
     */
    public static String getWebMethod(String url) {
        return HttpUtils.doGet(url);
    }
}

package com.q1.sdk.service;

import android.content.Context;

/**
 * 渠道归因信息（radid 广告渠道、rsid 子渠道）
 */
public interface ChannelService {

    /**
     * 读取剪贴板中的渠道归因信息（radid=xxx&rsid=xxx），有则保存
     */
    void checkClipboard(Context context);

    void setRadidAndRsid(String radid, String rsid);

    String getRadid();

    String getRsid();
}

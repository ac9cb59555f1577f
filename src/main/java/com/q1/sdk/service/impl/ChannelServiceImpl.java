package com.q1.sdk.service.impl;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.service.ChannelService;
import com.q1.sdk.utils.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1SpUtils;

/**
 * radid/rsid 优先取已保存的值（剪贴板、头条分包或游戏设置），没有则取 AndroidManifest 中的 Q1_Radid/Q1_Rsid
 */
public class ChannelServiceImpl implements ChannelService {
    private static final String KEY_RADID = "radid";
    private static final String KEY_RSID = "rsid";

    @Override
    public void checkClipboard(Context context) {
        try {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null || !clipboard.hasPrimaryClip()) {
                return;
            }
            ClipData clip = clipboard.getPrimaryClip();
            if (clip == null || clip.getItemCount() == 0 || clip.getItemAt(0).getText() == null) {
                return;
            }
            String radid = null;
            String rsid = null;
            // 形如 radid=123&rsid=456
            for (String pair : clip.getItemAt(0).getText().toString().trim().split("&")) {
                String[] keyValue = pair.split("=", 2);
                if (keyValue.length != 2) {
                    continue;
                }
                if (KEY_RADID.equals(keyValue[0].trim())) {
                    radid = keyValue[1].trim();
                } else if (KEY_RSID.equals(keyValue[0].trim())) {
                    rsid = keyValue[1].trim();
                }
            }
            if (!TextUtils.isEmpty(radid)) {
                Q1LogUtils.d("checkClipboard radid: " + radid + ", rsid: " + rsid);
                setRadidAndRsid(radid, rsid);
            }
        } catch (Exception e) {
            Q1LogUtils.e("checkClipboard failed: " + e.getMessage());
        }
    }

    @Override
    public void setRadidAndRsid(String radid, String rsid) {
        // 没有渠道号（如分包未写入渠道）时保留已有的值
        if (TextUtils.isEmpty(radid)) {
            return;
        }
        Q1SpUtils.saveRadid(radid);
        Q1SpUtils.saveRsid(rsid);
    }

    @Override
    public String getRadid() {
        String radid = Q1SpUtils.getRadid();
        return TextUtils.isEmpty(radid) ? Q1MetaUtils.radid() : radid;
    }

    @Override
    public String getRsid() {
        String rsid = Q1SpUtils.getRsid();
        return TextUtils.isEmpty(rsid) ? Q1MetaUtils.rsid() : rsid;
    }
}

/*
 * Serves platform configuration flags and URLs from a single ConfigEntity that is loaded lazily.
 * The first read checks memory, then a serialized cache file in the app cache directory, and falls
 * back to an empty entity. getConfigAsync fetches a fresh entity over HTTP, and saveConfig
 * replaces both the in-memory copy and the cache file, so later getters see the new values while
 * the older cached ones serve until then. Most getters map raw integer fields to booleans or
 * supply default URLs when a field is empty. The pay-report rules list is filled only as a side
 * effect of getPayReport.
 */
package com.q1.sdk.service.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.q1.common.util.FileIOUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.entity.ConfigEntity;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.TouTiaoReportEntity;
import com.q1.sdk.helper.HttpHelper;
import com.q1.sdk.helper.NetWorkHelper;
import com.q1.sdk.helper.Q1AESHelper;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.utils.Q1LogUtils;

import java.io.File;
import java.util.List;

import org.json.JSONArray;

public class ConfigServiceImpl implements ConfigService {
    public static final String TAG = "ConfigService";

    /**
     * In-memory copy shared by every getter; it stays null until the first getConfig or saveConfig
     * call.
     */
    private ConfigEntity mConfig;
    /**
     * Set only by getPayReport, so getPayReportList returns null until getPayReport has parsed
     * rules.
     */
    private List<TouTiaoReportEntity> touTiaoReportEntityList = null;

    /**
     * Never returns null. For example, with no cache file on first launch, readConfigFromDisk
     * gives null and a default ConfigEntity is kept in memory, not written to disk, until
     * saveConfig replaces it.
     */
    private ConfigEntity getConfig() {
        if (mConfig != null) {
            return mConfig;
        }
        mConfig = readConfigFromDisk();
        if (mConfig == null) {
            mConfig = new ConfigEntity();
        }
        return mConfig;
    }

    /**
     * The same file is used for reading and writing, so what saveConfig writes is what the next
     * process start reads back.
     */
    private File getConfigCacheFile() {
        File cacheDir = Q1Sdk.sharedInstance().getApplicationContext().getCacheDir();
        return new File(cacheDir, "q1config.cache");
    }

    /**
     * An absent or empty list enables every login type; otherwise the type must be in the list.
     * Callers pass 1 for mobile, 2 for account and 3 for one-key, so a list of [1, 3] makes
     * needAccountLogin false.
     */
    private boolean loginLoginLogic(int type) {
        List<Integer> loginLogicList = getConfig().getLoginLogic();
        if (loginLogicList == null || loginLogicList.size() == 0) {
            return true;
        }

        Q1LogUtils.d(type + ",loginLoginLogic:" + loginLogicList.contains(type));

        return loginLogicList.contains(type);
    }

    private ConfigEntity readConfigFromDisk() {
        // The cast expects the file to hold a serialized ConfigEntity as written by saveConfig.
        Object cached = FileIOUtils.readObject(getConfigCacheFile());
        if (cached != null) {
            return (ConfigEntity) cached;
        }
        return null;
    }

    @Override
    public int getAgeAppropriate() {
        return getConfig().getAgeAppropriate();
    }

    @Override
    public int getAgeAppropriatePosition() {
        return getConfig().getAgeAppropriatePosition();
    }

    @Override
    public String getAgeAppropriateUrl() {
        return getConfig().getAgeAppropriateUrl();
    }

    @Override
    public int getAuthentication() {
        return getConfig().getRealName();
    }

    @Override
    public int getBindMobileState() {
        return getConfig().getCusRegisterBindMoblie();
    }

    @Override
    public String getCompany() {
        return getConfig().getCompany();
    }

    @Override
    public void getConfigAsync() {
        // Without a network the request is skipped, and the cached or default config stays in use.
        if (!NetWorkHelper.getNetworkStatus()) {
            return;
        }
        HttpHelper.getConfig(new InnerCallback<ConfigEntity>() {
            @Override
            public void onFailure(int code, String message) {

            }

            @Override
            public void onSuccess(ConfigEntity data, String message) {
                // A null body is dropped so saveConfig never receives null; a non-null entity
                // replaces both the memory and disk copies.
                if (data == null) {
                    return;
                }
                saveConfig(data);
            }
        });
    }

    @Override
    public String getDomain() {
        return getConfig().getDomain();
    }

    @Override
    public String getExtKeys() {
        return getConfig().getExtKeys();
    }

    @Override
    public String getImagePath() {
        return getConfig().getImagesPath();
    }

    @Override
    public int getMobileRegisterSatate() {
        return getConfig().getMobileRegister();
    }

    @Override
    public boolean getPayReport() {
        String payreport = getConfig().getPayReport();
        // The stored value passes through Q1AESHelper.desEncrypt before it is treated as a JSON
        // array of objects with a rules field.
        payreport = Q1AESHelper.desEncrypt(payreport);
        Q1LogUtils.d("getPayReport:" + payreport);
        // An empty result means no rules are configured, so the method returns true and leaves the
        // list as it was.
        if (TextUtils.isEmpty(payreport) || payreport == null) {
            return true;
        } else {
            try {
                String rules = "";
                JSONArray jsonArray = new JSONArray(payreport);
                // Each element's rules string is read in turn, and only the last one read is
                // parsed into the list.
                for (int i = 0; i < jsonArray.length(); ++i) {
                    rules = jsonArray.getJSONObject(i).getString("rules");
                }
                touTiaoReportEntityList = GsonUtils.toBean(rules, new TypeToken<List<TouTiaoReportEntity>>() {
                }.getType());
            } catch (Exception e) {
                Q1LogUtils.d("getPayReport Exception:" + e.getMessage());
            }
            // The method returns false even when parsing throws; in that case the list keeps its
            // previous value.
            return false;
        }

    }

    @Override
    public List<TouTiaoReportEntity> getPayReportList() {
        return touTiaoReportEntityList;
    }

    @Override
    public String getPrivacyChildren() {

        // An empty or null configured URL falls back to a built-in default; getPrivacyPolicy and
        // getUserProtocal follow the same pattern.
        if (TextUtils.isEmpty(getConfig().getChildPolicyprotocalUrl())) {
            return "https://www.company.example/PrivacyChildren.html";
        }
        return getConfig().getChildPolicyprotocalUrl();
    }

    @Override
    public String getPrivacyPolicy() {
        if (TextUtils.isEmpty(getConfig().getPrivacyPolicyprotocalUrl())) {
            return "https://www.company.example/PrivacyPolicy.html";
        }
        return getConfig().getPrivacyPolicyprotocalUrl();
    }

    @Override
    public String getPrivacyPolicyText() {
        return getConfig().getPrivacyPolicyprotocalText();
    }

    @Override
    public String getUserCenterUrl() {
        return getConfig().getUserCenter();
    }

    @Override
    public String getUserProtocal() {
        if (TextUtils.isEmpty(getConfig().getProtocalUrl())) {
            return "https://www.company.example/UserProtocol.html";
        }
        return getConfig().getProtocalUrl();
    }

    @Override
    public boolean needAccountLogin() {
        return loginLoginLogic(2);
    }

    @Override
    public boolean needBindMobile() {
        // Only the value 1 turns binding off; any other value, such as 0 or 2, requires it.
        return getConfig().getCusRegisterBindMoblie() != 1;
    }

    @Override
    public boolean needCustomShowLogoDisplay() {
        // A logo display value of 3 counts as both shown (needShowLogoDisplay) and custom; only 1
        // hides it.
        return getConfig().getLogoDisplay() == 3;
    }

    @Override
    public int needLoginMainPage() {
        return getConfig().getLoginMainPage();
    }

    @Override
    public boolean needMobileLogin() {
        return loginLoginLogic(1);
    }

    @Override
    public boolean needOneKeyLogin() {
        return loginLoginLogic(3);
    }

    @Override
    public boolean needShowChildPolicy() {
        return getConfig().getIsChildPrivacyPolicy() == 1;
    }

    @Override
    public boolean needShowLogoDisplay() {
        return getConfig().getLogoDisplay() != 1;
    }

    @Override
    public boolean needShowPrivacyPolicy() {
        SdkConfig sdkConfig = Q1Sdk.sharedInstance().getConfig();
        // Environment 2 in the SDK config suppresses the policy whatever the platform flag says.
        if (sdkConfig != null && sdkConfig.getEnvironment() == 2) {
            return false;
        }
        return getConfig().getIsPrivacyPolicy() == 1;
    }

    @Override
    public boolean needShowRegistration() {
        return getConfig().getIsCustomerRegister() != 0;
    }

    @Override
    public boolean needShowVisitorRegisterUpdate() {
        return getConfig().getIsVisitorRegisterUpdate() != 0;
    }

    @Override
    public boolean needVisitorHint() {
        // Constant false; the platform config is not consulted.
        return false;
    }

    @Override
    public boolean nendVisitorLogin() {
        return getConfig().getIsVisitorLogin() != 0;

    }

    @Override
    public void saveConfig(ConfigEntity config) {
        // config must be non-null because toString is called on it. Memory is updated before the
        // disk write, so getters see the new values from this point on.
        mConfig = config;
        Q1LogUtils.d("saveConfig:" + config.toString());
        FileIOUtils.writeObject(config, getConfigCacheFile());
    }

    @Override
    public boolean shouldForceAuth() {
        return getConfig().getRealName() == 3;
    }

    @Override
    public boolean showAgeAppropriate() {
        // Any nonzero age-appropriate type shows the mark.
        return getConfig().getAgeAppropriate() != 0;
    }
}

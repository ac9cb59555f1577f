/*
 * Stand-in for the android-upgrade library's UpgradeOptions (com.itsnows.upgrade): a small working
 * replacement holding what UpgradeManager needs to check for and download a new apk.
 */
package com.itsnows.upgrade.model.bean;

import android.graphics.Bitmap;

import java.io.File;

public class UpgradeOptions {
    private final Bitmap icon;
    private final String title;
    private final String description;
    private final String url;
    private final File storage;
    private final String md5;

    private UpgradeOptions(Builder builder) {
        icon = builder.icon;
        title = builder.title;
        description = builder.description;
        url = builder.url;
        storage = builder.storage;
        md5 = builder.md5;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Address of the update file (JSON: versionCode, versionName, url, description). */
    public String getUrl() {
        return url;
    }

    public File getStorage() {
        return storage;
    }

    public String getMd5() {
        return md5;
    }

    public static class Builder {
        private Bitmap icon;
        private String title;
        private String description;
        private String url;
        private File storage;
        private String md5;

        /** Colour of the library's own screens; this replacement uses a system dialog. */
        public Builder setTheme(int theme) {
            return this;
        }

        public Builder setIcon(Bitmap icon) {
            this.icon = icon;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDescription(String description) {
            this.description = description;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setStorage(File storage) {
            this.storage = storage;
            return this;
        }

        /** This replacement downloads on one thread; the pool settings are accepted and not used. */
        public Builder setMultithreadEnabled(boolean enabled) {
            return this;
        }

        public Builder setMultithreadPools(int pools) {
            return this;
        }

        /** When set, the downloaded file must have this MD5 (hex) or it is deleted. */
        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        /** Old downloads are not cleaned and the apk is not installed by this replacement. */
        public Builder setAutocleanEnabled(boolean enabled) {
            return this;
        }

        public Builder setAutomountEnabled(boolean enabled) {
            return this;
        }

        public UpgradeOptions build() {
            return new UpgradeOptions(this);
        }
    }
}

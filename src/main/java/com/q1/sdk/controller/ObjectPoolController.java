/*
 * Creates each SDK service and manager on first request and returns that same instance afterwards,
 * so every caller shares the state held inside it. Every getter is static synchronized on the
 * class, so creation happens once even when threads race, and every call takes that one shared
 * lock. Each getter fixes which implementation backs its interface, so swapping an implementation
 * is a one-line change in that getter. There is no reset: once created, an instance stays for as
 * long as the class is loaded.
 */
package com.q1.sdk.controller;

import com.q1.sdk.manager.DeviceManager;
import com.q1.sdk.manager.OnlineTimeManager;
import com.q1.sdk.manager.PermissionManager;
import com.q1.sdk.manager.PropertiesManager;
import com.q1.sdk.manager.PushManager;
import com.q1.sdk.manager.UserManager;
import com.q1.sdk.manager.ViewManager;
import com.q1.sdk.manager.impl.DeviceManagerImpl;
import com.q1.sdk.manager.impl.MobPushManagerImpl;
import com.q1.sdk.manager.impl.OnlineTimeManagerImpl;
import com.q1.sdk.manager.impl.PermissionManagerImpl;
import com.q1.sdk.manager.impl.PropertiesManagerImpl;
import com.q1.sdk.manager.impl.UserManagerImpl;
import com.q1.sdk.manager.impl.ViewManagerImpl;
import com.q1.sdk.service.ChannelService;
import com.q1.sdk.service.ConfigService;
import com.q1.sdk.service.DeviceService;
import com.q1.sdk.service.UserService;
import com.q1.sdk.service.impl.ChannelServiceImpl;
import com.q1.sdk.service.impl.ConfigServiceImpl;
import com.q1.sdk.service.impl.DeviceServiceImpl;
import com.q1.sdk.service.impl.UserServiceImpl;

/**
 * 服务与管理器对象池：每种服务、管理器只创建一个实例，首次获取时创建
 */
public class ObjectPoolController {

    /**
     * Plain static fields: every read and write happens inside a synchronized getter, and that
     * lock is what makes a newly created instance visible to other threads.
     */
    private static ConfigService sConfigService;
    private static DeviceService sDeviceService;
    private static ChannelService sChannelService;
    private static UserService sUserService;
    private static DeviceManager sDeviceManager;
    private static UserManager sUserManager;
    private static ViewManager sViewManager;
    private static PermissionManager sPermissionManager;
    private static PropertiesManager sPropertiesManager;
    private static OnlineTimeManager sOnlineTimeManager;
    private static PushManager sPushManager;

    /**
     * The private constructor leaves the static getters as the only way in.
     */
    private ObjectPoolController() {
    }

    /**
     * Checks and creates under the class lock. If a constructor throws, the field stays null and
     * the next call tries again.
     */
    public static synchronized ConfigService getConfigService() {
        if (sConfigService == null) {
            sConfigService = new ConfigServiceImpl();
        }
        return sConfigService;
    }

    /**
     * All getters share one reentrant lock, so a constructor that calls another getter re-enters
     * it instead of deadlocking.
     */
    public static synchronized DeviceService getDeviceService() {
        if (sDeviceService == null) {
            sDeviceService = new DeviceServiceImpl();
        }
        return sDeviceService;
    }

    public static synchronized ChannelService getChannelService() {
        if (sChannelService == null) {
            sChannelService = new ChannelServiceImpl();
        }
        return sChannelService;
    }

    public static synchronized UserService getUserService() {
        if (sUserService == null) {
            sUserService = new UserServiceImpl();
        }
        return sUserService;
    }

    public static synchronized DeviceManager getDeviceManager() {
        if (sDeviceManager == null) {
            sDeviceManager = new DeviceManagerImpl();
        }
        return sDeviceManager;
    }

    public static synchronized UserManager getUserManger() {
        if (sUserManager == null) {
            sUserManager = new UserManagerImpl();
        }
        return sUserManager;
    }

    public static synchronized ViewManager getViewManager() {
        if (sViewManager == null) {
            sViewManager = new ViewManagerImpl();
        }
        return sViewManager;
    }

    public static synchronized PermissionManager getPermissionManager() {
        if (sPermissionManager == null) {
            sPermissionManager = new PermissionManagerImpl();
        }
        return sPermissionManager;
    }

    public static synchronized PropertiesManager getPropertiesManager() {
        if (sPropertiesManager == null) {
            sPropertiesManager = new PropertiesManagerImpl();
        }
        return sPropertiesManager;
    }

    public static synchronized OnlineTimeManager getOnlineTimeManager() {
        if (sOnlineTimeManager == null) {
            sOnlineTimeManager = new OnlineTimeManagerImpl();
        }
        return sOnlineTimeManager;
    }

    public static synchronized PushManager getPushManager() {
        if (sPushManager == null) {
            // The PushManager interface is backed by the Mob push implementation; changing push
            // providers means changing this line.
            sPushManager = new MobPushManagerImpl();
        }
        return sPushManager;
    }
}

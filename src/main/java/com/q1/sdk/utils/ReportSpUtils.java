/*
 * Keeps the current role, user and image-selection details in shared preferences through SpUtils
 * and reads them back, so report code can reuse the latest values across calls. save merges only
 * meaningful fields from an EventParams, while the single-field setters write whatever they get.
 * clearRoleInfo resets the role fields to empty or zero, and the int getters default to 0, so a
 * cleared level reads the same as one never saved.
 */
package com.q1.sdk.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;
import com.q1.sdk.entity.EventParams;

public class ReportSpUtils {
    /**
     * Preference keys. The image_* keys hold the image-selection parameters and are left alone by
     * clearRoleInfo.
     */
    private static final String KEY_ID = "role_id";
    private static final String KEY_SERVER_ID = "server_id";
    private static final String KEY_NAME = "role_name";
    private static final String KEY_LEVEL = "role_level";
    private static final String KEY_VIP_LEVEL = "role_vip_level";
    private static final String KEY_GAME_USER_ID = "game_user_id";
    private static final String KEY_GAME_ID = "image_game_id";
    private static final String KEY_CHANNEL_ID = "image_channel_id";
    private static final String KEY_WORLD_ID = "image_world_id";
    private static final String KEY_ACTOR_ID = "image_actor_id";
    private static final String KEY_ACTOR_NAME = "image_actor_name";
    private static final String KEY_ACTOR_lIMII_MEMORY_SIZE = "image_limit_memory_size";

    /**
     * Key of the first-report flag, public so other code can use it. isFirst() reads it as 1 until
     * saveFirst writes a value.
     */
    public static final String KEY_IS_FIRST = "report_is_first";

    /**
     * Only non-empty strings and positive ints overwrite stored values, so a params object with a
     * missing field keeps the previously saved one. For example, a serverId of 0 leaves the old
     * server id in place.
     */
    public static void save(EventParams params) {
        String roleId = params.getRoleId();
        if (!TextUtils.isEmpty(roleId)) {
            SpUtils.putString(KEY_ID, roleId);
        }

        int serverId = params.getServerId();
        if (serverId > 0) {
            SpUtils.putInt(KEY_SERVER_ID, serverId);
        }

        String roleName = params.getRoleName();
        if (!TextUtils.isEmpty(roleName)) {
            SpUtils.putString(KEY_NAME, roleName);
        }

        int level = params.getRoleLevel();
        if (level > 0) {
            SpUtils.putInt(KEY_LEVEL, level);
        }

        int vipLevel = params.getVipLevel();
        if (vipLevel > 0) {
            SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
        }

        String userId = params.getGameUserId();
        if (!TextUtils.isEmpty(userId)) {
            SpUtils.putString(KEY_GAME_USER_ID, userId);
        }

        String channelUserId = params.getUserId();
        if (!TextUtils.isEmpty(channelUserId)) {
            // The channel user id is stored under SP_NAME_USER_ID, which getUserId reads back.
            SpUtils.putString(SP_NAME_USER_ID, channelUserId);
        }
    }

    /**
     * Writes all six image fields on every call, empty or null strings included, replacing earlier
     * values.
     */
    public static void saveSelectImageParameter(String gameId, String channelId,
                                                String worldId, String actorId,
                                                String actorName, int memory) {
        SpUtils.putString(KEY_GAME_ID, gameId);
        SpUtils.putString(KEY_CHANNEL_ID, channelId);
        SpUtils.putString(KEY_WORLD_ID, worldId);
        SpUtils.putString(KEY_ACTOR_ID, actorId);
        SpUtils.putString(KEY_ACTOR_NAME, actorName);
        SpUtils.putInt(KEY_ACTOR_lIMII_MEMORY_SIZE, memory);
    }

    /**
     * Unlike save, these setters write unconditionally, so an empty name or a level of 0 does
     * overwrite the stored value.
     */
    public static void saveRoleName(String name) {
        SpUtils.putString(KEY_NAME, name);
    }

    public static void saveServerId(int serverId) {
        SpUtils.putInt(KEY_SERVER_ID, serverId);
    }

    public static void saveLevel(int level) {
        SpUtils.putInt(KEY_LEVEL, level);
    }

    public static void saveVipLevel(int vipLevel) {
        SpUtils.putInt(KEY_VIP_LEVEL, vipLevel);
    }

    public static void saveFirst(int isFirst) {
        SpUtils.putInt(KEY_IS_FIRST, isFirst);
    }

    public static String id() {
        return SpUtils.getString(KEY_ID);
    }

    public static int serverId() {
        return SpUtils.getInt(KEY_SERVER_ID, 0);
    }

    public static String name() {
        return SpUtils.getString(KEY_NAME);
    }

    public static int level() {
        return SpUtils.getInt(KEY_LEVEL, 0);
    }

    public static int vipLevel() {
        return SpUtils.getInt(KEY_VIP_LEVEL, 0);
    }

    public static String gameUserId() {
        return SpUtils.getString(KEY_GAME_USER_ID);
    }

    public static String getGameId() {
        return SpUtils.getString(KEY_GAME_ID);
    }

    public static String getChannelId() {
        return SpUtils.getString(KEY_CHANNEL_ID);
    }

    public static String getWorld() {
        return SpUtils.getString(KEY_WORLD_ID);
    }

    public static String getActorId() {
        return SpUtils.getString(KEY_ACTOR_ID);
    }

    public static String getActorName() {
        return SpUtils.getString(KEY_ACTOR_NAME);
    }


    public static int getImageSize() {
        return SpUtils.getInt(KEY_ACTOR_lIMII_MEMORY_SIZE);
    }

    /**
     * Returns 1 when nothing was stored, so the flag reads as set until saveFirst is called.
     */
    public static int isFirst() {
        return SpUtils.getInt(KEY_IS_FIRST, 1);
    }

    /**
     * Resets only the role fields. The image fields, the first-report flag and the stored user id
     * are kept.
     */
    public static void clearRoleInfo() {
        SpUtils.putString(KEY_ID, "");
        SpUtils.putInt(KEY_SERVER_ID, 0);
        SpUtils.putString(KEY_NAME, "");
        SpUtils.putInt(KEY_LEVEL, 0);
        SpUtils.putInt(KEY_VIP_LEVEL, 0);
        SpUtils.putString(KEY_GAME_USER_ID, "");
    }

    public static final String SP_NAME_USER_ID = "report_user_id";

    public static String getUserId() {
        return SpUtils.getString(SP_NAME_USER_ID);
    }
}

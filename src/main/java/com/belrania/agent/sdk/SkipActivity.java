package com.belrania.agent.sdk;

/**
 * 保存游戏最近一次上报的角色信息(JSON)，渠道支付时从这里读取角色字段。
 */
public class SkipActivity {
    /**
     * Empty until the game reports a role, so a purchase before that carries no role fields.
     */
    public static String userInfo = "";
}

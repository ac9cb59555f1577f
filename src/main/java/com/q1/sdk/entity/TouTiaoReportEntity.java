package com.q1.sdk.entity;

import java.util.List;

/**
 * 头条付费回传规则（服务端配置 payReport 中的 rules，gson 解析）：
 * 真实充值金额 realPay 对应一组按比例抽取的回传金额。
 */
public class TouTiaoReportEntity {

    private int realPay;
    private List<RuleEntity> rule;

    public int getRealPay() {
        return realPay;
    }

    public List<RuleEntity> getRule() {
        return rule;
    }

    public static class RuleEntity {
        /**
         * 该回传金额被选中的比例（0~1）
         */
        private double percentage;
        private int reportPay;

        public double getPercentage() {
            return percentage;
        }

        public int getReportPay() {
            return reportPay;
        }
    }
}

package com.yolanda.health.qnblesdk.util;

import com.alibaba.fastjson.JSON;
import com.yolanda.health.qnblesdk.out.QNConfig;

/**
 * Saves and restores the scan config as JSON.
 */
public class ConfigJsonConverter {

    public static String toJson(QNConfig config) {
        return JSON.toJSONString(config);
    }

    /** An empty or broken text gives the default config. */
    public static QNConfig fromJson(String json) {
        if (json == null || json.isEmpty()) return new QNConfig();
        try {
            final QNConfig config = JSON.parseObject(json, QNConfig.class);
            return config != null ? config : new QNConfig();
        } catch (Exception e) {
            return new QNConfig();
        }
    }
}

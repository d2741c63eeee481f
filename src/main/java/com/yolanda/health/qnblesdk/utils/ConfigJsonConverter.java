package com.yolanda.health.qnblesdk.utils;

import com.alibaba.fastjson.JSON;
import com.yolanda.health.qnblesdk.model.InitFileData;

/**
 * Parses the (decrypted) init file JSON.
 */
public class ConfigJsonConverter {

    /** null when the text is not an init file */
    public static InitFileData fromJson(String json) {
        if (json == null || json.isEmpty()) return null;
        try {
            return JSON.parseObject(json, InitFileData.class);
        } catch (Exception e) {
            return null;
        }
    }
}

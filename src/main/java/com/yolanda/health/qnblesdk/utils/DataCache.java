package com.yolanda.health.qnblesdk.utils;

import com.yolanda.health.qnblesdk.capability.ScaleCapabilities;
import com.yolanda.health.qnblesdk.model.InitFileData;

import java.util.HashMap;
import java.util.Map;

/**
 * The checked init file kept in memory: app id, other-maker flag and the supported models.
 */
public class DataCache {

    public static String appId;
    /** 1: 可以连接其他厂商的秤 */
    public static int connectOtherDevice;

    private static final Map<String, ScaleCapabilities.CapabilityQuery> capabilities = new HashMap<>();

    public static synchronized void setFileData(InitFileData fileData) {
        appId = fileData.getAppId();
        connectOtherDevice = fileData.getConnectOtherDevice();
        capabilities.clear();
        if (fileData.getModels() != null) {
            for (InitFileData.Model model : fileData.getModels()) {
                if (model.getInternalModel() != null) {
                    capabilities.put(model.getInternalModel().toUpperCase(), ScaleCapabilities.of(model));
                }
            }
        }
    }

    public static synchronized boolean isSupportedModel(String internalModel) {
        return internalModel != null && capabilities.containsKey(internalModel.toUpperCase());
    }

    public static synchronized ScaleCapabilities.CapabilityQuery getCapability(String internalModel) {
        final ScaleCapabilities.CapabilityQuery capability = internalModel == null ? null : capabilities.get(internalModel.toUpperCase());
        return capability != null ? capability : ScaleCapabilities.UNKNOWN;
    }
}

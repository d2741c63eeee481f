package com.yolanda.health.qnblesdk.model;

import java.util.List;

/**
 * Content of the SDK init file: the app id, the accepted package names (comma separated), whether
 * an online check is needed (checkType 0), whether scales of other makers may connect
 * (connectOtherDevice 1) and the supported scale models.
 */
public class InitFileData {

    private String appId;
    private String packageNames;
    private int checkType;
    private int connectOtherDevice;
    private List<Model> models;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public int getCheckType() {
        return checkType;
    }

    public void setCheckType(int checkType) {
        this.checkType = checkType;
    }

    public int getConnectOtherDevice() {
        return connectOtherDevice;
    }

    public void setConnectOtherDevice(int connectOtherDevice) {
        this.connectOtherDevice = connectOtherDevice;
    }

    public List<Model> getModels() {
        return models;
    }

    public void setModels(List<Model> models) {
        this.models = models;
    }

    @Override
    public String toString() {
        return "InitFileData{appId=" + appId + ", packageNames=" + packageNames + ", checkType=" + checkType
                + ", connectOtherDevice=" + connectOtherDevice + ", models=" + (models == null ? 0 : models.size()) + "}";
    }

    /**
     * One supported scale model: internal model code, display name, algorithm method and the
     * indicator type ids it reports.
     */
    public static class Model {
        private String internalModel;
        private String name;
        private int method;
        private List<Integer> indicators;

        public String getInternalModel() {
            return internalModel;
        }

        public void setInternalModel(String internalModel) {
            this.internalModel = internalModel;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getMethod() {
            return method;
        }

        public void setMethod(int method) {
            this.method = method;
        }

        public List<Integer> getIndicators() {
            return indicators;
        }

        public void setIndicators(List<Integer> indicators) {
            this.indicators = indicators;
        }
    }
}

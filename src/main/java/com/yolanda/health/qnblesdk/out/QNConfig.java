/*
 * Holds scan and measurement settings (weight unit, screen-on filter, duplicate reporting and a
 * duration) and persists them as JSON in SharedPrefStore under the key "QNConfig". save serializes
 * this object through ConfigJsonConverter, and getConfigFromSp reads the same key back. Both are
 * package-private, so only code in this package loads or stores settings.
 */
package com.yolanda.health.qnblesdk.out;

import com.dravanex.qnble.utils.QNLogUtils;
import com.yolanda.health.qnblesdk.util.ConfigJsonConverter;
import com.yolanda.health.qnblesdk.utils.SharedPrefStore;

public class QNConfig{
    private int unit;
    private boolean onlyScreenOn;
    private boolean allowDuplicates;
    private int duration;

    public QNConfig() {

    }

    QNConfig getConfigFromSp() {
        SharedPrefStore sp = SharedPrefStore.getInstance();
        // An empty string is the default when nothing has been saved yet; the stored text is
        // logged before conversion.
        String savedValue = sp.getString("QNConfig", "");
        QNLogUtils.log("getConfig", "getConfigFromSp:" + savedValue);
        return ConfigJsonConverter.fromJson(savedValue);
    }

    public int getDuration() {
        return duration;
    }

    /**
     * 获取称返回的实时体重的单位
     * @return 称实时Q内部的单位
     */
    public int getUnit() {
        return unit;
    }

    public boolean isAllowDuplicates() {
        return allowDuplicates;
    }

    public boolean isOnlyScreenOn() {
        return onlyScreenOn;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * 设置称返回实时体重的单位
     * @param unit 单位
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    public void setOnlyScreenOn(boolean onlyScreenOn) {
        this.onlyScreenOn = onlyScreenOn;
    }

    void save() {
        SharedPrefStore sp = SharedPrefStore.getInstance();
       QNLogUtils.log("getConfig", "getConfigFromSp:" + ConfigJsonConverter.toJson(this));
        // The result of putString is only logged; save does not report a failure to its caller.
        QNLogUtils.log("QNConfig", "save--isSuc:" + sp.putString("QNConfig", ConfigJsonConverter.toJson(this)));
    }
}

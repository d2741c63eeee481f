/*
 * Serializable holder of the BLE scan mode, so it can travel as an intent extra to BleScanService;
 * the Builder starts from SCAN_MODE_LOW_LATENCY and build copies its value.
 */
package com.dravanex.qnble.scanner;

import android.bluetooth.le.ScanSettings;

import java.io.Serializable;

/**
 * Scan settings used by {@link BleScanService}.
 */
public class ScanConfig implements Serializable {

    private final int scanMode;

    private ScanConfig(Builder builder) {
        this.scanMode = builder.scanMode;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getScanMode() {
        return scanMode;
    }

    public static class Builder {
        private int scanMode = ScanSettings.SCAN_MODE_LOW_LATENCY;

        public ScanConfig build() {
            return new ScanConfig(this);
        }
    }
}

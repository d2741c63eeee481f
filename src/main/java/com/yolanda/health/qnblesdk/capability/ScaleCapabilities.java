package com.yolanda.health.qnblesdk.capability;

import com.yolanda.health.qnblesdk.model.InitFileData;

import java.util.Collections;
import java.util.List;

/**
 * What a scale model can measure, from the models of the init file.
 */
public class ScaleCapabilities {

    /** 未知型号：名称 "Scale"，算法 4，只有体重和 BMI */
    public static final CapabilityQuery UNKNOWN = new CapabilityQuery("Scale", 4, Collections.<Integer>emptyList());

    public static CapabilityQuery of(InitFileData.Model model) {
        final List<Integer> indicators = model.getIndicators() == null ? Collections.<Integer>emptyList() : model.getIndicators();
        return new CapabilityQuery(model.getName(), model.getMethod(), indicators);
    }

    public static class CapabilityQuery {
        private final String name;
        private final int method;
        private final List<Integer> indicators;

        CapabilityQuery(String name, int method, List<Integer> indicators) {
            this.name = name;
            this.method = method;
            this.indicators = indicators;
        }

        public String getName() {
            return name;
        }

        public int getMethod() {
            return method;
        }

        /** 是否测量该指标（QNIndicator 的类型 id） */
        public boolean hasIndicator(int type) {
            return indicators.contains(type);
        }
    }
}

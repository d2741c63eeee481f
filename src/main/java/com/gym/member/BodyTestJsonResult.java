/*
 * Response wrapper for a member's body-test timeline; the getter returns a new empty list when the
 * field is null, so callers can iterate without a null check.
 */
package com.gym.member;

import com.gym.bodytest.BodyTest;
import com.gym.util.HttpResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取会员体测数据时间线集合返回的数据格式
 */
public class BodyTestJsonResult extends HttpResponse {
    private List<BodyTest> physiqueTimeline = null;

    public List<BodyTest> getPhysiqueTimeline() {
        return null == physiqueTimeline ? new ArrayList<BodyTest>() : physiqueTimeline;
    }

    public void setPhysiqueTimeline(List<BodyTest> physiqueTimeline) {
        this.physiqueTimeline = physiqueTimeline;
    }
}

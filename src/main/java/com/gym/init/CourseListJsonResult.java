/*
 * HTTP response body that carries the CourseList entries under the field pll, in addition to what
 * HttpResponse holds.
 */
package com.gym.init;

import com.gym.util.HttpResponse;

import java.util.List;

public class CourseListJsonResult extends HttpResponse {

    private List<CourseList> pll = null;

    public List<CourseList> getPll() {
        return pll;
    }

    public void setPll(List<CourseList> pll) {
        this.pll = pll;
    }

}

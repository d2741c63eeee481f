/*
 * Response type whose gll field carries a list of group lessons, alongside whatever HttpResponse
 * holds.
 */
package com.gym.init;

import com.gym.util.HttpResponse;

import java.util.List;

public class TuanKeLessonJsonResult extends HttpResponse {
    private List<TuanKeLesson> gll = null;

    public List<TuanKeLesson> getGll() {
        return gll;
    }

    public void setGll(List<TuanKeLesson> gll) {
        this.gll = gll;
    }
}

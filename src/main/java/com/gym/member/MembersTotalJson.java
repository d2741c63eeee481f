/*
 * Bean holding a response's result and response codes and a MembersTotal payload. The codes
 * default to 0 and the payload to null until setters run.
 */
package com.gym.member;

public class MembersTotalJson {
    private int result = 0;
    private int response = 0;
    private MembersTotal total = null;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getResponse() {
        return response;
    }

    public void setResponse(int response) {
        this.response = response;
    }

    public MembersTotal getTotal() {
        return total;
    }

    public void setTotal(MembersTotal total) {
        this.total = total;
    }
}

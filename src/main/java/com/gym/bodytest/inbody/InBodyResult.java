/*
 * A data holder for the outcome of one test run. It pairs two int status fields and an error code
 * with a JSON text payload and two log strings. All fields are private and reached only through
 * plain getters and setters, which neither convert nor check the values.
 */
package com.gym.bodytest.inbody;

/*体测结果*/
public class InBodyResult {
    /**
     * The int fields start at 0 and the String fields start at null. A result that was never
     * filled therefore reads as zeros and nulls.
     */
    private int BleState = 0;
    private String DetailLog = null;
    private int ErrorCode = 0;
    private int IsSuccess = 0;
    private String JsonData = null;
    private String Log = null;

    public int getBleState() {
        return BleState;
    }

    public void setBleState(int bleState) {
        BleState = bleState;
    }

    public String getDetailLog() {
        return DetailLog;
    }

    public void setDetailLog(String detailLog) {
        DetailLog = detailLog;
    }

    public int getErrorCode() {
        return ErrorCode;
    }

    public void setErrorCode(int errorCode) {
        ErrorCode = errorCode;
    }

    public int getIsSuccess() {
        return IsSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        IsSuccess = isSuccess;
    }

    public String getJsonData() {
        return JsonData;
    }

    public void setJsonData(String jsonData) {
        // JsonData is kept as raw text. Nothing here parses it, so format errors only show up
        // wherever it is read.
        JsonData = jsonData;
    }

    public String getLog() {
        return Log;
    }

    public void setLog(String log) {
        Log = log;
    }
}

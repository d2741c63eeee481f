/*
 * Lists the status outcomes an SDK check can report, each pairing a readable message with a
 * numeric code. OK carries code 0. Error codes are grouped by hundreds: 1001–1006 cover the app
 * id, initialization, package or bundle id and config file; 1101–1105 cover Bluetooth state and
 * connection conflicts; 1201–1207 cover bad arguments, missing listeners and invalid user fields.
 */
package com.yolanda.health.qnblesdk.constant;

public enum CheckStatus {
    OK("success", 0),
    ERROR_INVALIDATE_APP_ID("app id is invalidate", 1001),
    ERROR_NOT_INIT_SDK("please call the method \"initSdk\" first", 1002),
    ERROR_FIRST_DATA_FILE_URI("the first data file uri is error, please provide the correct one", 1003),
    ERROR_PACKAGE_NAME("the Android Package Name is Error ,Please Check it Or Contact the SDK Provider", 1004),
    ERROR_BUNDLE_ID("the IOS APP Bundle Id is Error ,Please Check it Or Contact the SDK Provider", 1005),
    ERROR_INIT_FILE("The config file content is wrong ,Please provide the correct one", 1006),

    ERROR_BLUETOOTH_CLOSED("the bluetooth is closed,please enable it first", 1101),
    ERROR_LOCATION_PERMISSION("your app need the android authorize the location permission", 1102),
    ERROR_BLE_ERROR("bluetooth internal error occurred", 1103),
    ERROR_CONNECT_WHEN_CONNECTING("bluetooth is doing connect, you should not call connect right now", 1104),
    ERROR_CONNECT_WHEN_HAS_CONNECTED("bluetooth is connected another scale, please disconnect it first", 1105),

    ERROR_ILLEGAL_ARGUMENT("illegal argument,please check the api document", 1201),
    ERROR_MISS_DISCOVERY_LISTENER("miss the discovery listener, please set the listener first", 1202),
    ERROR_MISS_DATA_LISTENER("miss the data listener, please set the listener first", 1203),
    ERROR_USER_ID_EMPTY("the user id argument is null or empty", 1204),
    ERROR_USER_GENDER("the gender argument is wrong, please pass the \"male\" or \"female\"", 1205),
    ERROR_USER_HEIGHT("the height argument is wrong, please pass the value within 40 and 240 cm", 1206),
    ERROR_USER_BIRTHDAY("the birthday argument is wrong, please pass the date before today", 1207)
    ;
    /**
     * Both values are set once by the constructor and are read only through the getters, so each
     * constant keeps the message and code declared above.
     */
    private String msg;
    private int code;
    CheckStatus(String msg, int code) {
        this.msg = msg;
        this.code = code;
    }

    /**
     * Codes are distinct across all constants, so a code alone identifies the status.
     */
    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

}

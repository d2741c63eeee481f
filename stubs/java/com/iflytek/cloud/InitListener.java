// Stand-in for the iFlytek speech SDK (cloud speech service): only the members this app calls.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

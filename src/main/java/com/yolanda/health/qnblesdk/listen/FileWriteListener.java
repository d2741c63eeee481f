package com.yolanda.health.qnblesdk.listen;

public interface FileWriteListener {
    void writeSuc(boolean suc);
}

package com.yolanda.health.qnblesdk.listen;

public interface FileReadListener {
    /** The file content, or null when it could not be read. */
    void readSuc(String fileData);
}

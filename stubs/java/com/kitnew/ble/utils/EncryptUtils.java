// Stand-in for the Kitnew/QN scale SDK's EncryptUtils: only the member this app calls.
// The vendor's cipher for its licence files is not available here, so nothing can be decrypted:
// decrypt returns null and the SDK's own licence check (QNBleApi) fails as for an unreadable file.
package com.kitnew.ble.utils;

public class EncryptUtils {

    public static String decrypt(String data) {
        return null;
    }
}

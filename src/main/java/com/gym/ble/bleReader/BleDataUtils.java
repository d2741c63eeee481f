/*
 * Reverses the byte order of a hex string two characters at a time; the card reader listener
 * applies it to the card-number field before parsing it as a number.
 */
package com.gym.ble.bleReader;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class BleDataUtils {

    /**
     * 字节顺序转换，返回新的字符串
     * <p>
     * 将十六进制字符串按每个byte（2位）为单位倒序插入list，然后合并成新的字符串；
     * 空串或长度为奇数时原样返回
     * </p>
     */
    public  static String swapByteData(String srcData) {

        if (TextUtils.isEmpty(srcData)) {
            return srcData;
        }

        int len = srcData.length();
        if (len % 2 != 0) {
            return srcData;
        }

        int count = len / 2;
        List<String> srcList = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < count; i++) {
            String str1 = srcData.substring(index, index + 2);
            // Inserting each pair at index 0 reverses the order, e.g. "A1B2C3D4" becomes
            // "D4C3B2A1"; the characters inside each pair keep their order.
            srcList.add(0, str1);
            index = index + 2;
        }

        StringBuilder stringBuilder = new StringBuilder();
        for (String src : srcList) {
            stringBuilder.append(src);
        }
        return stringBuilder.toString();
    }
}

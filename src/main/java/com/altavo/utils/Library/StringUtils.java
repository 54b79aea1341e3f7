package com.altavo.utils.Library;

/**
 * 문자열 관련 공용 기능
 */
public class StringUtils {

    /**
     * 숫자를 지정 자리수만큼 왼쪽에 0 을 채워 반환한다. (예: 2, 5 -> "05")
     * 자리수보다 긴 값은 그대로 반환한다.
     */
    public static String convertFillZeroToLeft(int width, int value) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        while (sb.length() < width) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }
}

package com.altavo.utils.Library;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * 기능 : 단순 GET / POST 호출 및 결과 배열 타입 정의
 */
public class WebUtils {

    public enum REQUEST_TYPE {
        GET,
        POST,
    }

    public enum REQUEST_COOKIE {
        ENABLE,
        DISABLE,
    }

    public enum RETURN_JSON_TYPE {
        JSONObject,
        JSONArray,
    }

    /**
     * 결과 배열 위치 : [0] 상태코드(Integer), [1] 상태메세지(String), [2] 본문(String)
     */
    public enum RESULT_TYPE {
        CODE(0),
        MESSAGE(1),
        CONTENTS(2);

        private final int index;

        RESULT_TYPE(int index) {
            this.index = index;
        }

        public int GET() {
            return index;
        }
    }

    /**
     * URL 호출 후 {상태코드, 상태메세지, 본문} 을 반환한다.
     *
     * @param comment      호출 설명 (동작에는 사용하지 않음)
     * @param url          호출 URL
     * @param keys         파라미터 키 (null 가능)
     * @param values       파라미터 값 (null 가능)
     * @param type         GET / POST
     * @param cookie       ENABLE 이면 WebUtilsCookieSet 의 쿠키를 보내고 응답 쿠키를 저장
     * @param headerKeys   추가 요청 헤더 키 (null 가능)
     * @param headerValues 추가 요청 헤더 값 (null 가능)
     */
    public static Object[] requestProcessLogin(String comment, String url, String[] keys, String[] values,
                                               REQUEST_TYPE type, REQUEST_COOKIE cookie,
                                               String[] headerKeys, String[] headerValues) throws IOException {

        // 파라미터 조합 (key=value&key=value)
        StringBuilder params = new StringBuilder();
        if (keys != null && values != null) {
            for (int i = 0; i < keys.length && i < values.length; i++) {
                if (keys[i] == null || values[i] == null) continue;
                if (params.length() != 0) params.append("&");
                params.append(URLEncoder.encode(keys[i], "UTF-8")).append("=").append(URLEncoder.encode(values[i], "UTF-8"));
            }
        }

        boolean isPost = (type == REQUEST_TYPE.POST);
        String requestUrl = url;
        if (!isPost && params.length() != 0) {
            requestUrl = url + (url.contains("?") ? "&" : "?") + params;
        }

        HttpURLConnection urlConnection = (HttpURLConnection) new URL(requestUrl).openConnection();
        urlConnection.setRequestMethod(isPost ? "POST" : "GET");
        urlConnection.setConnectTimeout(5000);
        urlConnection.setUseCaches(false);

        // 추가 헤더
        if (headerKeys != null && headerValues != null) {
            for (int i = 0; i < headerKeys.length && i < headerValues.length; i++) {
                if (headerKeys[i] != null && headerKeys[i].length() != 0 && headerValues[i] != null) {
                    urlConnection.setRequestProperty(headerKeys[i], headerValues[i]);
                }
            }
        }

        // 세션 (쿠키) 적용
        boolean useCookie = (cookie == REQUEST_COOKIE.ENABLE && WebUtilsCookieSet.getInstance() != null);
        if (useCookie) {
            String cookieStr = WebUtilsCookieSet.getInstance().getCookieStringLiveData();
            if (cookieStr != null && cookieStr.length() != 0) {
                urlConnection.setRequestProperty("Cookie", cookieStr);
            }
        }

        // POST 본문 전송
        if (isPost) {
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream os = urlConnection.getOutputStream();
            os.write(params.toString().getBytes("UTF-8"));
            os.flush();
            os.close();
        }

        int connectionStatus = urlConnection.getResponseCode();
        String resultMessage = urlConnection.getResponseMessage();

        // 응답 쿠키 저장 (Set-Cookie 헤더별 첫번째 쿠키의 이름=값)
        if (useCookie) {
            for (Map.Entry<String, List<String>> header : urlConnection.getHeaderFields().entrySet()) {
                if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) continue;
                for (String cookieHeader : header.getValue()) {
                    HttpCookie httpCookie = HttpCookie.parse(cookieHeader).get(0);
                    WebUtilsCookieSet.getInstance().setChangeDirectCookieData(httpCookie.getName() + "=" + httpCookie.getValue());
                }
            }
        }

        // 본문 읽기 (400 이상은 에러 스트림, 없을 수 있음)
        String resultStr = "";
        InputStream is = (connectionStatus >= 400) ? urlConnection.getErrorStream() : urlConnection.getInputStream();
        if (is != null) {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = br.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            br.close();
            resultStr = sb.toString();
        }

        urlConnection.disconnect();

        return new Object[]{connectionStatus, resultMessage, resultStr};
    }
}

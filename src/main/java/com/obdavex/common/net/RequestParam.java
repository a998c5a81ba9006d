/*
 * Carries the URL, headers and timeouts for one page fetch; chained setters return the same
 * object, and unset timeouts stay 0.
 */
package com.obdavex.common.net;

import lombok.Data;
import lombok.experimental.Accessors;

import java.util.Map;

/** 一次页面请求的参数。 */
@Data
@Accessors(chain = true)
public class RequestParam {
    private String url;
    private Map<String, String> headers;
    /** 毫秒 */
    private int connectTimeout, readTimeout;

    public static RequestParam newInstance(String url) {
        return new RequestParam().setUrl(url);
    }
}

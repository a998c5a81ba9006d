package com.obdavex.common.utils;

/** 常用 User-Agent。 */
public class UserAgentUtil {

    /** 手机浏览器 */
    public static final String mobileUserAgent = "Mozilla/5.0 (iPhone; CPU iPhone OS 17_0 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148";
}

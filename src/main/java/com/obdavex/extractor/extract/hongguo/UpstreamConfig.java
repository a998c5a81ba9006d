package com.obdavex.extractor.extract.hongguo;

import lombok.Getter;

/** 上游接口所在。 */
@Getter
public class UpstreamConfig {
    /** 接口根地址，可由系统属性 hongguo.upstream.url 改写 */
    private final String baseUrl = System.getProperty("hongguo.upstream.url", "https://www.hongguoduanju.com");
    /** 毫秒 */
    private final int timeout = 15000;
}

/*
 * Names the site a list came from; list toString shows these constants as written.
 */
package com.obdavex.common.enums;

/** 视频来源站点。 */
public enum VideoHostEnum {
    hongguo,
    /** 慢剧 */
    hongguo_manju
}

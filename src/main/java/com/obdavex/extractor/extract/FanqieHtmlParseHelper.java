/*
 * Builds player URLs and pulls numeric series and chapter ids out of share-page HTML by regex; the
 * first match of each key wins.
 */
package com.obdavex.extractor.extract;

import cn.hutool.core.util.ReUtil;

/** 番茄系分享页 HTML 的解析。 */
public class FanqieHtmlParseHelper {

    /** 分集播放页，playerPattern 能读回 */
    public static String playerUrl(String seriesId, String vid) {
        return "https://www.hongguoduanju.com/player/" + seriesId + "/" + vid;
    }

    /** 从分享页 HTML 读出 {seriesId, chapterId}，读不到剧集 id 时为 null */
    public static String[] extractSeriesAndChapter(String html) {
        String seriesId = findId(html, "series_id");
        return seriesId == null ? null : new String[]{seriesId, findId(html, "chapter_id")};
    }

    /** "key":"123"、"key":123 或 key=123 */
    private static String findId(String html, String key) {
        // The leading \b stops a longer word such as xseries_id from matching, and only digits are
        // captured.
        return ReUtil.getGroup1("\\b" + key + "\"?\\s*[:=]\\s*\"?(\\d+)", html);
    }
}

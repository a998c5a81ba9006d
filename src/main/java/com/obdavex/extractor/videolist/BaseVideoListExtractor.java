/*
 * Defines the template for extractors that turn a link into an episode list. extract stamps the
 * list with the subclass's host and rejects links that no pattern finds. Only then does doExtract
 * fill the same list, so subclasses never see unsupported links, and exceptions from doExtract
 * reach the caller. getPageNoWithCookie is a helper that subclasses can use to fetch a page from a
 * RequestParam.
 */
package com.obdavex.extractor.videolist;

import cn.hutool.core.util.ReUtil;
import cn.hutool.http.HttpRequest;

import com.obdavex.common.enums.VideoHostEnum;
import com.obdavex.common.model.VideoList;
import com.obdavex.common.net.RequestParam;

import java.util.List;
import java.util.regex.Pattern;

/** 分集列表提取器：链接 → 分集列表。 */
public abstract class BaseVideoListExtractor {

    /** 本提取器认得的链接 */
    protected abstract List<Pattern> getUrlPatternList();

    public abstract VideoHostEnum getVideoHostEnum();

    protected abstract void doExtract(VideoList videoList, String url) throws Exception;

    public VideoList extract(String url) throws Exception {
        VideoList videoList = new VideoList().setVideoHostEnum(getVideoHostEnum());
        // ReUtil.contains searches rather than full-matching, so a pattern may hit anywhere in the
        // URL.
        if (getUrlPatternList().stream().noneMatch(pattern -> ReUtil.contains(pattern, url))) {
            return videoList.setInfoMessage("不支持的链接").setHasMore(false);
        }
        doExtract(videoList, url);
        return videoList;
    }

    /** GET 取页面，不带也不留 cookie，跟随跳转 */
    protected String getPageNoWithCookie(RequestParam param) {
        return HttpRequest.get(param.getUrl())
                .headerMap(param.getHeaders(), true)
                .setConnectionTimeout(param.getConnectTimeout())
                .setReadTimeout(param.getReadTimeout())
                .setFollowRedirects(true)
                .disableCookie()
                .execute()
                .body();
    }
}

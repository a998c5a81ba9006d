/*
 * Turns a short-drama series page or share link into its full episode list. It accepts several
 * share domains as well as direct player and detail URLs. doExtract first gets the series id,
 * either from the URL's capture groups or, failing that, by fetching the page and parsing its
 * HTML. It then fetches every episode in one UpstreamApi call and maps each one to a
 * VideoListItem. Every path through doExtract ends with hasMore set to false.
 */
package com.obdavex.extractor.videolist.impl;

import cn.hutool.core.util.ReUtil;
import cn.hutool.core.util.StrUtil;

import com.obdavex.common.enums.VideoHostEnum;
import com.obdavex.common.model.VideoList;
import com.obdavex.common.model.VideoListItem;
import com.obdavex.common.net.RequestParam;
import com.obdavex.common.utils.UserAgentUtil;
import com.obdavex.extractor.extract.FanqieHtmlParseHelper;
import com.obdavex.extractor.extract.hongguo.UpstreamApi;
import com.obdavex.extractor.extract.hongguo.UpstreamConfig;
import com.obdavex.extractor.videolist.BaseVideoListExtractor;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 红果剧集详情页 → 分集列表。
 * <p>
 * 一次取回全部分集，不分页。
 */
public class HongguoVideoListExtractor extends BaseVideoListExtractor {

    /** 番茄 novelquickapp 短剧详情页，如 https://novelquickapp.com/s/Aab8utvK7?... */
    Pattern novelPattern = Pattern.compile(
            "^https?://(?:www\\.)?novelquickapp\\.com/s/([\\w\\-]+)");
    /** 番茄 changdunovel 短剧详情页，如 https://changdunovel.com/t/Aab8uRGks?... */
    Pattern changduPattern = Pattern.compile(
            "^https?://(?:www\\.)?changdunovel\\.com/t/([\\w\\-]+)");
    /** 番茄 zlink 短链，如 https://zlink.fqnovel.com/Aab9tssn?... */
    Pattern zlinkPattern = Pattern.compile(
            "^https?://zlink\\.fqnovel\\.com/([\\w\\-]+)");
    /** fqnovel 主站，如 https://fqnovel.com/?#/detail/... */
    Pattern fqnovelPattern = Pattern.compile(
            "^https?://(?:[\\w-]+\\.)?fqnovel\\.com/");

    /**  qznovel.com */
    Pattern qznovelPattern = Pattern.compile(
            "^https?://(?:[\\w-]+\\.)?qznovel\\.com/");
    /** 慢剧分享短链，如 https://kylin.hainanyuyue.com/s/czythhumM?... */
    Pattern manjuPattern = Pattern.compile(
            "^https?://kylin\\.hainanyuyue\\.com/s/([\\w\\-]+)");
    /** 慢剧域名 */
    Pattern manjuPattern2 = Pattern.compile(
            "^https?://(?:www\\.)?hainanyuyue\\.com/");

    /**
     * Group 1 is the series id and group 2 the episode id; resolveSeriesId reads only the series
     * id, through playerPattern2.
     */
    Pattern playerPattern = Pattern.compile(
            "^https?://(?:www\\.)?hongguoduanju\\.com/player/(\\d+)/(\\d+)");
    Pattern playerPattern2 = Pattern.compile(
            "^https?://(?:www\\.)?hongguoduanju\\.com/player/(\\d+)");
    /**
     * Only the numeric series_id query value is captured, so URLs with other parameters before it
     * do not match.
     */
    Pattern detailPattern = Pattern.compile(
            "^https?://(?:www\\.)?hongguoduanju\\.com/detail\\?series_id=(\\d+)");

    @Override
    protected List<Pattern> getUrlPatternList() {
        // Share-link patterns carry no usable series id, so resolveSeriesId falls back to fetching
        // the page for them.
        return Arrays.asList(
                playerPattern, playerPattern2, detailPattern,
                novelPattern, changduPattern, zlinkPattern, manjuPattern, manjuPattern2,
                fqnovelPattern, qznovelPattern);
    }

    @Override
    public VideoHostEnum getVideoHostEnum() {
        return VideoHostEnum.hongguo;
    }

    @Override
    protected void doExtract(VideoList videoList, String url) throws Exception {
        // The manju host is set before id resolution, so even a failed list reports that host.
        if (isManju(url)) {
            videoList.setVideoHostEnum(VideoHostEnum.hongguo_manju);
        }
        String seriesId = resolveSeriesId(url);
        if (StrUtil.isBlank(seriesId)) {
            videoList.setInfoMessage("没有解析出剧集 id");
            videoList.setHasMore(false);
            return;
        }
        // An id already set on the list is kept; the series id only fills a blank one.
        if (StrUtil.isBlank(videoList.getId())) {
            videoList.setId(seriesId);
        }
        UpstreamApi.SeriesDetail detail;
        try {
            // Only RuntimeException is turned into an info message; checked exceptions propagate
            // through the method's throws clause.
            detail = new UpstreamApi(new UpstreamConfig()).getEpisodes(seriesId);
        } catch (RuntimeException e) {
            videoList.setInfoMessage(StrUtil.blankToDefault(e.getMessage(), "取剧集列表失败"));
            videoList.setHasMore(false);
            return;
        }
        if (detail.meta() != null && StrUtil.isNotBlank(detail.meta().title())) {
            videoList.setTitle(detail.meta().title());
        }
        // The series cover is the fallback picture for episodes that have no cover of their own.
        String seriesCover = detail.meta() == null ? null : detail.meta().cover();
        for (UpstreamApi.Episode episode : detail.episodes()) {
            // An episode without a vid is skipped, because its play URL is built from the vid.
            if (StrUtil.isBlank(episode.vid())) {
                continue;
            }
            VideoListItem item = new VideoListItem();
            item.setTitle(episodeTitle(episode))
                    .setPlayUrl(FanqieHtmlParseHelper.playerUrl(seriesId, episode.vid()))
                    .setPicSrc(StrUtil.blankToDefault(episode.cover(), seriesCover));
            // Episode index is a long; it is copied only when it fits a positive int, otherwise
            // the item's index stays unset.
            if (episode.index() > 0 && episode.index() <= Integer.MAX_VALUE) {
                item.setIndex((int) episode.index());
            }
            item.setDuration(durationSeconds(episode.duration()));
            videoList.addItem(item);
        }
        videoList.setHasMore(false);
    }

    private String resolveSeriesId(String url) throws Exception {
        // playerPattern2 also matches the two-id player form, so /player/123/456 yields 123; a
        // detail URL's series_id then overrides it.
        String fromUrl = ReUtil.getGroup1(playerPattern2, url);
        if (ReUtil.contains(detailPattern, url)) {
            fromUrl = ReUtil.getGroup1(detailPattern, url);
        }
        if (StrUtil.isNotBlank(fromUrl)) {
            return fromUrl;
        }
        // URLs without an id are fetched with a mobile User-Agent and 15-second connect and read
        // timeouts. The series id is then taken as element 0 of the parsed HTML result; a null
        // result gives null, which doExtract reports as a blank id.
        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", UserAgentUtil.mobileUserAgent);
        headers.put("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8");
        String html = getPageNoWithCookie(RequestParam.newInstance(url)
                .setHeaders(headers)
                .setConnectTimeout(15000)
                .setReadTimeout(15000));
        String[] ids = FanqieHtmlParseHelper.extractSeriesAndChapter(html);
        return ids == null ? null : ids[0];
    }

    private boolean isManju(String url) {
        return ReUtil.contains(manjuPattern, url)
                || ReUtil.contains(manjuPattern2, url);
    }

    private static String episodeTitle(UpstreamApi.Episode ep) {
        // For example, index 3 with title " Pilot " gives the 第3集 prefix plus " Pilot" trimmed;
        // index 0 returns the trimmed title alone, which may be null.
        String name = StrUtil.trim(ep.title());
        if (ep.index() > 0) {
            String prefix = "第" + ep.index() + "集";
            return StrUtil.isBlank(name) ? prefix : prefix + " " + name;
        }
        return name;
    }

    private static Integer durationSeconds(long duration) {
        // Non-positive or int-overflowing durations give a null duration rather than an invalid
        // number.
        if (duration <= 0 || duration > Integer.MAX_VALUE) {
            return null;
        }
        int sec = (int) duration;
        // 超过一天的数值按毫秒处理
        if (sec > 24 * 3600) {
            sec = sec / 1000;
        }
        return sec;
    }
}

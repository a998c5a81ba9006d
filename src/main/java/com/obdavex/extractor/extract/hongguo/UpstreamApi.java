/*
 * Fetches one series' episode list from the upstream HTTP API and maps the JSON reply into
 * records. getEpisodes checks, in order, the HTTP status, that the body is a JSON object, and that
 * code is 0, and it throws IllegalStateException with a readable message at the first failure. The
 * base URL and timeout come from the UpstreamConfig passed in, so one instance serves every call.
 */
package com.obdavex.extractor.extract.hongguo;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.HttpRequest;
import cn.hutool.http.HttpResponse;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.List;

/** 红果上游接口。出错时抛 RuntimeException，消息说明原因。 */
public class UpstreamApi {

    private final UpstreamConfig config;

    public UpstreamApi(UpstreamConfig config) {
        this.config = config;
    }

    /** 一次取回剧集的全部分集 */
    public SeriesDetail getEpisodes(String seriesId) {
        // On a GET, form parameters go into the query string, giving for example
        // /api/series/episodes?series_id=7001.
        HttpResponse response = HttpRequest.get(config.getBaseUrl() + "/api/series/episodes")
                .form("series_id", seriesId)
                .timeout(config.getTimeout())
                .execute();
        if (!response.isOk()) {
            throw new IllegalStateException("上游接口返回 HTTP " + response.getStatus());
        }
        String text = response.body();
        // parseObj would read an HTML page as XML
        if (!JSONUtil.isTypeJSONObject(text)) {
            throw new IllegalStateException("上游接口返回的不是 JSON");
        }
        JSONObject body = JSONUtil.parseObj(text);
        // A missing code reads as -1, so a reply without one counts as an error; a blank message
        // falls back to a generic one.
        if (body.getInt("code", -1) != 0) {
            throw new IllegalStateException(StrUtil.blankToDefault(body.getStr("message"), "上游接口出错"));
        }
        JSONObject data = body.getJSONObject("data");
        // A missing index or duration becomes 0, while vid and title may be null; for example, the
        // third episode of series 7001 in HongguoStubServer has no vid.
        List<Episode> episodes = data.getJSONArray("episodes").toList(JSONObject.class).stream()
                .map(e -> new Episode(e.getStr("vid"), e.getStr("title"), e.getStr("cover"),
                        e.getLong("index", 0L), e.getLong("duration", 0L)))
                .toList();
        return new SeriesDetail(new Meta(data.getStr("title"), data.getStr("cover")), episodes);
    }

    public record SeriesDetail(Meta meta, List<Episode> episodes) {}

    public record Meta(String title, String cover) {}

    /** duration 为秒或毫秒 */
    public record Episode(String vid, String title, String cover, long index, long duration) {}
}

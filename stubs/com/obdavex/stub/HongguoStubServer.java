package com.obdavex.stub;

import cn.hutool.core.util.StrUtil;
import cn.hutool.http.server.SimpleServer;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;

import java.util.Map;

/**
 * Stand-in, not the real service: plays the upstream API and the share hosts from the data below. Any path but the
 * API is a share page (reached as the HTTP proxy) whose last segment is the share code.
 */
public class HongguoStubServer {

    static final JSONObject SERIES = JSONUtil.parseObj("""
            {"7001": {"title": "归来", "cover": "c0", "episodes": [
                {"vid": "v1", "title": " 初见 ", "cover": "c1", "index": 1, "duration": 125000},
                {"vid": "v2", "title": "", "index": 2, "duration": 95},
                {"title": "x", "index": 3}]},
             "7002": {"title": "雾都", "episodes": [{"vid": "v3", "title": "雨夜", "index": 1, "duration": 300}]}}
            """);
    /** share code → series id */
    static final Map<String, String> SHARES = Map.of("Aab8utvK7", "7001", "czythhumM", "7002");

    public static SimpleServer start(int port) {
        SimpleServer server = new SimpleServer(port);
        server.addAction("/", (req, res) -> {
            if ("/api/series/episodes".equals(req.getPath())) {
                JSONObject series = SERIES.getJSONObject(req.getParam("series_id"));
                res.write((series == null ? JSONUtil.createObj().set("code", 1).set("message", "剧集不存在")
                        : JSONUtil.createObj().set("code", 0).set("data", series)).toString(), "application/json");
                return;
            }
            String seriesId = SHARES.get(StrUtil.subAfter(req.getPath(), "/", true));
            res.write(seriesId == null ? "<p>分享已失效</p>" : "<script>x={\"series_id\":\"" + seriesId + "\"}</script>",
                    "text/html");
        });
        server.start();
        return server;
    }

    public static void main(String[] args) {
        start(Integer.parseInt(args[0]));
    }
}

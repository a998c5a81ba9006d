package com.obdavex.extractor.videolist.impl;

import com.obdavex.common.model.VideoList;
import com.obdavex.stub.HongguoStubServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static com.obdavex.extractor.extract.FanqieHtmlParseHelper.extractSeriesAndChapter;
import static org.junit.jupiter.api.Assertions.*;

class HongguoVideoListExtractorTest {

    @BeforeAll
    static void startStub() {
        // Port 0 lets the system pick a free port.
        String port = HongguoStubServer.start(0).getAddress().getPort() + "";
        System.setProperty("hongguo.upstream.url", "http://127.0.0.1:" + port);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
    }

    static VideoList extract(String url) throws Exception {
        return new HongguoVideoListExtractor().extract(url);
    }

    @Test
    void playerUrlGivesEpisodeList() throws Exception {
        // These values come from series 7001. The title " 初见 " is trimmed under a 第1集 prefix,
        // 125000 shows as 125 while 95 stays 95, and a missing cover is taken from the series
        // (c0). The third episode, which has no vid, is dropped.
        assertEquals("VideoList(id=7001, title=归来, videoHostEnum=hongguo, infoMessage=null, hasMore=false, items=["
                + "VideoListItem(title=第1集 初见, playUrl=https://www.hongguoduanju.com/player/7001/v1, picSrc=c1, index=1, duration=125), "
                + "VideoListItem(title=第2集, playUrl=https://www.hongguoduanju.com/player/7001/v2, picSrc=c0, index=2, duration=95)])",
                extract("https://www.hongguoduanju.com/player/7001/v2").toString());
        assertEquals("7002", extract("https://www.hongguoduanju.com/detail?series_id=7002").getId());
    }

    @Test
    void shareLinkIsReadFromPage() throws Exception {
        assertEquals(2, extract("http://novelquickapp.com/s/Aab8utvK7").getItems().size());
    }

    @Test
    void manjuShareLinkSetsManjuHost() throws Exception {
        VideoList list = extract("http://kylin.hainanyuyue.com/s/czythhumM");
        assertEquals("7002 hongguo_manju", list.getId() + " " + list.getVideoHostEnum());
    }

    @Test
    void failuresAreSaidOnTheList() throws Exception {
        // A manju share page without series_id still reports the manju host.
        VideoList noId = extract("http://hainanyuyue.com/s/gone");
        assertEquals("没有解析出剧集 id hongguo_manju", noId.getInfoMessage() + " " + noId.getVideoHostEnum());
        assertEquals("剧集不存在", extract("https://www.hongguoduanju.com/player/9").getInfoMessage());
        assertEquals("不支持的链接", extract("https://example.com/player/7001").getInfoMessage());
    }

    @Test
    void extractSeriesAndChapterReadsJsonKeysAndQueryParameters() {
        assertArrayEquals(new String[]{"12", "45"}, extractSeriesAndChapter("{\"series_id\":12,\"chapter_id\":\"45\"}"));
        // The query form key=7 matches too, and an absent chapter_id leaves null.
        assertArrayEquals(new String[]{"7", null}, extractSeriesAndChapter("<a href=\"/detail?series_id=7&x=1\">"));
        assertNull(extractSeriesAndChapter("<p>分享已失效</p>"));
    }
}

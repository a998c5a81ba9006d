/*
 * Holds the result of one extraction, filled by chained setters and addItem. Field declaration
 * order fixes the Lombok toString that the extractor test compares verbatim.
 */
package com.obdavex.common.model;

import com.obdavex.common.enums.VideoHostEnum;
import lombok.Data;
import lombok.experimental.Accessors;

import java.util.ArrayList;
import java.util.List;

/** 剧集的分集列表。 */
@Data
@Accessors(chain = true)
public class VideoList {
    private String id;
    private String title;
    private VideoHostEnum videoHostEnum;
    /** 如失败的原因 */
    private String infoMessage;
    private boolean hasMore;
    /**
     * Starts empty so addItem works at once.
     */
    private List<VideoListItem> items = new ArrayList<>();

    public VideoList addItem(VideoListItem item) {
        items.add(item);
        return this;
    }
}

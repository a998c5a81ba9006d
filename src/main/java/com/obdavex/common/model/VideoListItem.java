/*
 * One episode; field order fixes the toString the test compares, and duration is in seconds.
 */
package com.obdavex.common.model;

import lombok.Data;
import lombok.experimental.Accessors;

/** 分集列表中的一集。 */
@Data
@Accessors(chain = true)
public class VideoListItem {
    private String title;
    private String playUrl;
    /** 封面 */
    private String picSrc;
    private Integer index;
    /** 时长，秒 */
    private Integer duration;
}

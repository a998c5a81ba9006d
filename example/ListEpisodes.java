/*
 * Runs the Hongguo extractor on the first argument and prints the resulting list as indented JSON.
 */
import cn.hutool.json.JSONUtil;

import com.obdavex.extractor.videolist.impl.HongguoVideoListExtractor;

/** 示例：打印一个链接的分集列表。 */
public class ListEpisodes {

    public static void main(String[] args) throws Exception {
        System.out.println(JSONUtil.toJsonPrettyStr(new HongguoVideoListExtractor().extract(args[0])));
    }
}

/*
 * Holds a news-feed response: a return code, type and message, plus a list of news units, each
 * with optional image, tag and tracking-URL lists. The static parise method builds an instance
 * from a JSON string, and Lombok @Data supplies the accessors used afterwards.
 */
package com.obnonex.struct;

import com.obnonex.base.JsonUtil;

import java.util.List;

import lombok.Data;

@Data
public class TNewsManager {
    public static final int CHANNEL_ADVISE = 1;
    public static final int CHANNEL_GAME = 10010;

    private String retCd;
    private String retType;
    private String retMsg;
    private List<NewsUnit> data;

    @Data
    public static class NewsUnit {
        private String id = "";
        private String title = "";
        private String pubTime = "";
        private int category = 0;
        private long expire = 0;
        private int template = 0;
        /**
         * These lists start as null rather than empty, so check them before iterating.
         */
        private List<String> imgs = null;
        private List<NewsTag> tags = null;
        private String url = "";
        private List<String> clickDc = null;
        private List<String> inview = null;
    }

    @Data
    public static class NewsTag {
        private int id = 0;
        private String text = "";
    }

    /**
     * Any exception from the JSON conversion is printed and turned into a null result, so callers
     * must null-check.
     */
    static public TNewsManager parise(String str) {
        try {
            return JsonUtil.fromJson(str, TNewsManager.class);
        }
        catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}

/*
 * Serializable holder for the topic home reply. It holds a code and a Result with two lists:
 * Carousels, each an id and image URL, and Channels, each an id, name and intro. Every nested type
 * is static and Serializable, so the whole graph serializes with the outer bean.
 */
package com.seltenor.youyunsheng.model.javaBean.CircleBean;

import java.io.Serializable;
import java.util.List;

/**
 * 话题首页：轮播与目录（topicChannel/channels）
 */
public class CircleBean implements Serializable {
    /**
     * Explicit, so deserialization checks this value rather than one computed from the fields.
     */
    private static final long serialVersionUID = 1L;
    private int code;
    private Result result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    /**
     * Both lists stay null until their setters run.
     */
    public static class Result implements Serializable {
        private static final long serialVersionUID = 1L;
        private List<Carousels> carousels;
        private List<Channels> channels;

        public List<Carousels> getCarousels() {
            return carousels;
        }

        public void setCarousels(List<Carousels> carousels) {
            this.carousels = carousels;
        }

        public List<Channels> getChannels() {
            return channels;
        }

        public void setChannels(List<Channels> channels) {
            this.channels = channels;
        }
    }

    /**
     * Static, so it can be created without a CircleBean instance.
     */
    public static class Carousels implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String imgUrl;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }

    /**
     * Follows the same rules as Carousels: plain properties, with ints at 0 and strings null until
     * set.
     */
    public static class Channels implements Serializable {
        private static final long serialVersionUID = 1L;
        private int id;
        private String channelName;
        private String intro;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }
    }
}

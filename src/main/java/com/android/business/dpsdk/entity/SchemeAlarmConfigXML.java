/*
 * XStream mapping of the AlarmConfig XML that AlarmLinkXML carries as text. It holds a TimePeriod
 * for alarm levels and a LinkVideo list of Video elements, where each Video names a ruleID and
 * lists the VideoContent entries linked to that rule.
 */
package com.android.business.dpsdk.entity;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * 报警预案的联动配置（AlarmLink中内嵌的XML）
 */
@XStreamAlias("AlarmConfig")
public class SchemeAlarmConfigXML {

    @XStreamAlias("TimePeriod")
    public TimePeriod timePeriod;

    @XStreamAlias("LinkVideo")
    public LinkVideo linkVideo;

    public static class LinkVideo {
        /**
         * Implicit list without an item name: Video elements sit directly inside LinkVideo and are
         * recognised by the Video class alias.
         */
        @XStreamImplicit
        public List<Video> videoList;
    }

    /** 一条规则联动的视频 **/
    @XStreamAlias("Video")
    public static class Video {
        @XStreamAsAttribute
        public String ruleID;

        /**
         * VideoContent elements sit directly inside their Video and are matched by the
         * VideoContent alias.
         */
        @XStreamImplicit
        public List<VideoContent> videoContentList;
    }

    @XStreamAlias("VideoContent")
    public static class VideoContent {
        /**
         * All attributes are strings; prepoint and staytime need parsing to fill the int fields of
         * AlarmSchemeLinkVideo.
         */
        @XStreamAsAttribute
        public String deviceid;
        @XStreamAsAttribute
        public String devicename;
        /** 预置点 **/
        @XStreamAsAttribute
        public String prepoint;
        /** 停留时间 **/
        @XStreamAsAttribute
        public String staytime;
    }
}

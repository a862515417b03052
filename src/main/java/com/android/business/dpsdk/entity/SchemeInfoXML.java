/*
 * Holds one alarm scheme read by XStream: metadata, a link block whose configuration arrives as an
 * embedded XML string, and a flat list of alarm sources. parseAlarmConfig must run first: it
 * strips the XML declaration from that string, parses it into alarmLink.alarmConfig, and
 * covSchemeXMLBeanToDetail then reads that object for time periods and linked videos. The
 * conversion builds an AlarmSchemeDetail with one source per enabled alarm that names a device,
 * attaching the videos whose rule id matches the alarm's.
 */
package com.android.business.dpsdk.entity;

import android.text.TextUtils;

import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.SchemeAlarmLevelPeriod;
import com.android.business.util.XmlUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.ArrayList;
import java.util.List;

/**
 * 报警预案数据
 */
@XStreamAlias("Alarm")
public class SchemeInfoXML {

    @XStreamAlias("AlarmMetadata")
    public AlarmMetadata alarmMetaData;

    @XStreamAlias("AlarmLink")
    public AlarmLinkXML alarmLink;

    /**
     * Each AlarmEnable element appears directly under Alarm with no wrapper list element.
     */
    @XStreamImplicit()
    public List<AlarmEnable> alarmEnables;

    /**
     * 解析AlarmLink 里的 alarmConfig
     *
     * @return true if 成功
     */
    public boolean parseAlarmConfig() {
        // A missing link block or an empty configuration string counts as failure; alarmConfig is
        // then left as it was.
        if ((alarmLink == null) || (alarmLink.alarmConfigXML == null) || (alarmLink
                .alarmConfigXML.isEmpty())) {
            return false;
        } else {
            SchemeAlarmConfigXML bean = XmlUtils.toBean(SchemeAlarmConfigXML.class, trimXMLHead
                    (alarmLink.alarmConfigXML).getBytes());
            if (bean != null) {
                // Parsed configuration is stored on the link object so later conversion and video
                // lookups can read it.
                alarmLink.alarmConfig = bean;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * 转换成AlarmSchemeDetail
     *
     * @return AlarmSchemeDetail or null
     */
    public AlarmSchemeDetail covSchemeXMLBeanToDetail() {
        AlarmSchemeDetail result = new AlarmSchemeDetail();
        // Metadata is optional; when present, templateID must be a decimal string.
        if (alarmMetaData != null) {
            result.timeTemplate = Integer.parseInt(alarmMetaData.templateID);
            result.schemeDsc = alarmMetaData.describe;
        }
        // Without any alarm entries there is no scheme to build, so null is returned even if
        // metadata was copied.
        if (alarmEnables == null) {
            return null;
        }
        TimePeriod timePeriod = alarmLink.alarmConfig.timePeriod;
        result.iDefaultLevel = Integer.parseInt(timePeriod.defaultlevel);
        // Only a divide value of exactly 1 turns on per-period levels; e.g. "0" or "2" leave
        // listPeriod unset.
        result.bDivideTime = (Integer.parseInt(timePeriod.divide) == 1);
        if (result.bDivideTime) {
            result.listPeriod = new ArrayList<>(timePeriod.periods.size());
            for (TimePeriod.Period period : timePeriod.periods) {
                SchemeAlarmLevelPeriod schemeAlarmLevelPeriod = new SchemeAlarmLevelPeriod(period
                        .beginhour, period.beginmin, period.beginsec, period.endhour, period
                        .endmin, period.endsec, period.level);
                result.listPeriod.add(schemeAlarmLevelPeriod);
            }
        }
        result.listSource = new ArrayList<>();
        for (AlarmEnable alarmEnable : alarmEnables) {
            AlarmSchemeSource alarmSchemeSource = new AlarmSchemeSource();
            // Entries without a source object or device are skipped, so listSource can hold fewer
            // items than alarmEnables.
            if (alarmEnable.alarmSrcObj == null) {
                continue;
            }
            if (alarmEnable.alarmSrcObj != null) {
                if (alarmEnable.alarmSrcObj.device == null) {
                    continue;
                }
                alarmSchemeSource.codeAlarmDevice = alarmEnable.alarmSrcObj.device.id;
                // Channel and input numbers stay at their defaults when the attribute is missing
                // or empty.
                if (!TextUtils.isEmpty(alarmEnable.alarmSrcObj.device.channelNum)) {
                    alarmSchemeSource.iChl = Integer.parseInt(alarmEnable.alarmSrcObj.device
                            .channelNum);
                }
                if (!TextUtils.isEmpty(alarmEnable.alarmSrcObj.device.inputNum)) {
                    alarmSchemeSource.iInput = Integer.parseInt(alarmEnable.alarmSrcObj.device
                            .inputNum);
                }
            }
            if (alarmEnable.type != null && alarmEnable.type.alarmType != null) {
                alarmSchemeSource.iAlarmType = Integer.parseInt(alarmEnable.type.alarmType.type);
                alarmSchemeSource.strAlarmTypeName = alarmEnable.type.alarmType.baseType;
            }
            // ruleID must be a decimal string; it selects this alarm's linked videos from the
            // shared configuration.
            List<SchemeAlarmConfigXML.VideoContent> videoList = getLinkVideos(Integer
                    .parseInt(alarmEnable.ruleID));
            // With no matching rule, listLinkVideo is left unset rather than made empty.
            if (videoList != null) {
                alarmSchemeSource.listLinkVideo = new ArrayList<>();
                for (SchemeAlarmConfigXML.VideoContent tmpVideo : videoList) {
                    AlarmSchemeLinkVideo tmpLinkVideo = new AlarmSchemeLinkVideo();
                    tmpLinkVideo.codeChannelId = tmpVideo.deviceid;
                    tmpLinkVideo.strChannelName = tmpVideo.devicename;
                    tmpLinkVideo.iPrePoint = Integer.parseInt(tmpVideo.prepoint);
                    tmpLinkVideo.iStayTime = Integer.parseInt(tmpVideo.staytime);
                    alarmSchemeSource.listLinkVideo.add(tmpLinkVideo);
                }
            }
            result.listSource.add(alarmSchemeSource);
        }

        return result;
    }

    private List<SchemeAlarmConfigXML.VideoContent> getLinkVideos(int ruleID) {
        if (alarmLink.alarmConfig == null) {
            return null;
        }
        if (alarmLink.alarmConfig.linkVideo == null || alarmLink.alarmConfig.linkVideo.videoList ==
                null) {
            return null;
        }
        List<SchemeAlarmConfigXML.VideoContent> result = null;
        // Returns the video list of the first entry whose rule id equals the one asked for; later
        // entries with the same id are ignored.
        for (SchemeAlarmConfigXML.Video video : alarmLink.alarmConfig.linkVideo.videoList) {
            if (ruleID == Integer.parseInt(video.ruleID)) {
                result = video.videoContentList;
                break;
            }
        }
        return result;
    }

    /**
     * 去除xml文件头
     *
     * @param fileData xml内容
     * @return 去除文件头后的xml内容
     */
    private String trimXMLHead(String fileData) {
        // Cuts at the first "?>", e.g. "<?xml version=\"1.0\"?><Config/>" becomes "<Config/>";
        // text without a declaration is returned unchanged.
        int index = alarmLink.alarmConfigXML.indexOf("?>");
        if (index < 0) {
            return fileData;
        }
        // 跳过"?>"
        return alarmLink.alarmConfigXML.substring(index + 2);
    }

}

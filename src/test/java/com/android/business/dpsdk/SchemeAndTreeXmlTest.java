/*
 * Tests how scheme XML and device-tree channel XML are bound to beans by XmlUtils.toBean and
 * turned into domain objects, and checks the defaults of AlarmMessageInfo. A scheme document
 * carries its alarm configuration as CDATA inside AlarmLink. The tests call parseAlarmConfig
 * before covSchemeXMLBeanToDetail, and the resulting detail holds the time periods and linked
 * videos from that embedded configuration.
 */
package com.android.business.dpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.android.business.dpsdk.entity.DeviceTreeChannel;
import com.android.business.dpsdk.entity.SchemeInfoXML;
import com.android.business.entity.AlarmDealwithType;
import com.android.business.entity.AlarmMessageInfo;
import com.android.business.entity.AlarmSchemeDetail;
import com.android.business.entity.AlarmSchemeLinkVideo;
import com.android.business.entity.AlarmSchemeSource;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.SchemeAlarmLevelPeriod;
import com.android.business.util.XmlUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SchemeAndTreeXmlTest {

    /**
     * Alarm configuration with one period from 08:00:00 to 17:30:59 at level 3 and one linked
     * video for rule 2.
     */
    private static final String CONFIG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AlarmConfig>"
            + "<TimePeriod defaultlevel=\"1\" divide=\"1\">"
            + "<Period beginhour=\"8\" beginmin=\"0\" beginsec=\"0\" endhour=\"17\" endmin=\"30\" endsec=\"59\" level=\"3\"/>"
            + "</TimePeriod><LinkVideo><Video ruleID=\"2\">"
            + "<VideoContent deviceid=\"1000001$1$0$0\" devicename=\"Class 1 front\" prepoint=\"4\" staytime=\"10\"/>"
            + "</Video></LinkVideo></AlarmConfig>";

    /**
     * Wraps the config in CDATA inside AlarmLink, or leaves AlarmLink empty when config is null.
     * The document has three AlarmEnable entries: two with rule 2, one of them empty, and one with
     * rule 9.
     */
    private static SchemeInfoXML scheme(String config) throws Exception {
        String xml = "<Alarm><AlarmMetadata TemplateID=\"5\" Describe=\"door\"/>"
                + "<AlarmLink>" + (config == null ? "" : "<AlarmConfig><![CDATA[" + config + "]]></AlarmConfig>") + "</AlarmLink>"
                + "<AlarmEnable ruleID=\"2\"><AlarmSrcObj><Device id=\"1000001\" channelNum=\"0\" inputNum=\"1\"/></AlarmSrcObj>"
                + "<Type><AlarmType type=\"3\" baseType=\"door\"/></Type></AlarmEnable>"
                + "<AlarmEnable ruleID=\"9\"><AlarmSrcObj><Device id=\"1000002\"/></AlarmSrcObj></AlarmEnable>"
                + "<AlarmEnable ruleID=\"2\"/></Alarm>";
        return XmlUtils.toBean(SchemeInfoXML.class, xml.getBytes("UTF-8"));
    }

    @Test
    public void schemeDocumentBecomesDetail() throws Exception {
        SchemeInfoXML scheme = scheme(CONFIG);
        assertTrue(scheme.parseAlarmConfig());
        AlarmSchemeDetail detail = scheme.covSchemeXMLBeanToDetail();
        assertEquals(5, detail.timeTemplate);
        assertEquals("door", detail.schemeDsc);
        assertEquals(1, detail.iDefaultLevel);
        assertTrue(detail.bDivideTime);
        SchemeAlarmLevelPeriod period = detail.listPeriod.get(0);
        // Begin and end are seconds since midnight: 8*3600 = 28800 and 17*3600 + 30*60 + 59 =
        // 63059.
        assertEquals(8 * 3600, period.getBeginTimeStamp());
        assertEquals(17 * 3600 + 30 * 60 + 59, period.getEndTimeStamp());
        assertEquals(3, period.level);

        // Only two sources come out of the three AlarmEnable entries, and only the first one
        // carries linked videos.
        assertEquals(2, detail.listSource.size());
        AlarmSchemeSource source = detail.listSource.get(0);
        assertEquals("1000001", source.codeAlarmDevice);
        assertEquals(1, source.iInput);
        assertEquals(3, source.iAlarmType);
        // The first source's rule 2 matches the Video ruleID 2, and that source holds the video
        // with its preset point and stay time.
        AlarmSchemeLinkVideo video = source.listLinkVideo.get(0);
        assertEquals("1000001$1$0$0", video.codeChannelId);
        assertEquals(4, video.iPrePoint);
        assertEquals(10, video.iStayTime);
        assertNull(detail.listSource.get(1).listLinkVideo);
    }

    @Test
    public void schemeWithoutConfigOrBrokenXmlFails() throws Exception {
        assertFalse(scheme(null).parseAlarmConfig());
        // A config cut off mid-element must make parseAlarmConfig return false rather than throw.
        assertFalse(scheme("<?xml version=\"1.0\"?>\n<AlarmConfig><TimePeriod").parseAlarmConfig());
        // An unknown root element yields null instead of a bean.
        assertNull(XmlUtils.toBean(SchemeInfoXML.class, "<Unknown/>".getBytes("UTF-8")));
    }

    @Test
    public void treeChannelGivesChannelInfoAndSort() throws Exception {
        String xml = "<channel id=\"1000001$1$0$3\" name=\"Gate\" rights=\"101\" Status=\"1\">"
                + "<SortInfo coding=\"001\" sort=\"7\"/><SortInfo coding=\"002\" sort=\"2\"/></channel>";
        DeviceTreeChannel channel = XmlUtils.toBean(DeviceTreeChannel.class, xml.getBytes("UTF-8"));
        ChannelInfo info = channel.getChannelInfo(8);
        assertEquals("1000001$1$0$3", info.getUuid());
        assertEquals("Gate", info.getName());
        // The expected index 3 matches the last $-separated field of the channel id.
        assertEquals(3, info.getIndex());
        assertEquals(1, info.getState());
        assertEquals(13, info.getRights());
        // The sort for a coding is taken from the matching SortInfo child; an absent or null
        // coding gives 0.
        assertEquals(2, channel.getSortByCoding("002"));
        assertEquals(0, channel.getSortByCoding("003"));
        assertEquals(0, channel.getSortByCoding(null));
    }

    @Test
    public void alarmMessageKeepsItsFields() {
        AlarmMessageInfo message = new AlarmMessageInfo();
        // A new message starts unprocessed, with an empty but non-null picture list and no link
        // videos.
        assertSame(AlarmDealwithType.ALARM_DEALWITH_UNPROCESSED, message.getDealWith());
        assertTrue(message.getPicurlArray().isEmpty());
        assertNull(message.getLinkVideos());
        message.setAlarmMessageType(AlarmMessageInfo.AlarmMessageType.DI);
        assertSame(AlarmMessageInfo.AlarmMessageType.DI, message.getmAlarmMessageType());
        message.setLinkVideos(Collections.singletonList(new AlarmSchemeLinkVideo()));
        message.setDealWith(AlarmDealwithType.ALARM_DEALWITH_PROCESSED);
        assertEquals(1, message.getLinkVideos().size());
        assertSame(AlarmDealwithType.ALARM_DEALWITH_PROCESSED, message.getDealWith());
    }
}

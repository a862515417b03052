package com.android.business.dpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.business.dpsdk.entity.DeviceTreeChannel;
import com.android.business.dpsdk.entity.FtpQueryResponse;
import com.android.business.dpsdk.entity.LoadDevicesResp;
import com.android.business.dpsdk.entity.LoginParam;
import com.android.business.dpsdk.entity.LoginResp;
import com.android.business.dpsdk.entity.UserOrgResp;
import com.android.business.util.XmlUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeneralManagerTest {

    /**
     * Builds a LoginParam for the fixed local address; only the user name and password vary
     * between calls.
     */
    private static LoginResp login(String user, String password) {
        LoginParam param = new LoginParam();
        param.ip = "127.0.0.1";
        param.port = 9000;
        param.userName = user;
        param.password = password;
        return GeneralManager.login(param);
    }

    @Test
    public void everyCallIsAnsweredForALoggedInUser() throws Exception {
        LoginResp login = login("teacher", "secret");
        assertEquals(0, login.errorCode);

        UserOrgResp org = GeneralManager.getUserOrg();
        assertEquals("001", org.orgCode);
        // With arguments 1 and 1 the XML must contain 1000002 but neither 001001 nor any channel
        // text.
        String tree = GeneralManager.getOrgTreeXML(org.orgCode, 1, 1);
        assertTrue(tree, tree.contains("1000002") && !tree.contains("001001") && !tree.contains("channel"));
        String snapshot = GeneralManager.getOrgXMLSnapShot(org.orgCode, 0, 1);
        assertTrue(snapshot, snapshot.contains("1000001$3$0$0") && !snapshot.contains("1000002"));

        LoadDevicesResp devices = GeneralManager.getDevicesInfoXML("001001");
        assertEquals(0, devices.errorCode);
        // Cuts the first channel element out of the device XML, where the +10 is the length of the
        // closing tag, and parses that element on its own.
        String channelXml = devices.xml.substring(devices.xml.indexOf("<channel"), devices.xml.indexOf("</channel>") + 10);
        assertEquals("Class 1 front", XmlUtils.toBean(DeviceTreeChannel.class, channelXml.getBytes("UTF-8")).name);

        FtpQueryResponse ftp = GeneralManager.getFtpServerInfo();
        assertEquals("127.0.0.1", ftp.ip);
        assertEquals(21, ftp.port);
        // The id argument 7 must come back as the response id, and the request params must be
        // returned unchanged.
        JSONObject json = new JSONObject(GeneralManager.generalJsonReq("{\"method\":\"query\",\"params\":{\"a\":1}}", 1, 7).json);
        assertEquals(7, json.getInt("id"));
        assertEquals(1, json.getJSONObject("params").getInt("a"));
        // The call number is 80 followed by the user id padded to four digits; for example, user
        // 12 gives 800012.
        assertEquals("80" + String.format("%04d", login.userId), GeneralManager.getCallNumber());
        assertEquals(0, GeneralManager.connectSCS("127.0.0.1", 5080, "phone"));

        // The change to "new" is proven by logging out and then logging in again with it.
        assertEquals(0, GeneralManager.changePassword(login.userId, "secret", "new"));
        assertEquals(0, GeneralManager.logout());
        assertEquals(0, login("teacher", "new").errorCode);
    }
}

package com.android.business.dpsdk;

import android.app.ActivityThread;
import android.app.Application;

import com.android.business.common.DSSErrorCode;
import com.android.business.dpsdk.entity.FtpQueryResponse;
import com.android.business.dpsdk.entity.GenJsonResp;
import com.android.business.dpsdk.entity.LoadDevicesResp;
import com.android.business.dpsdk.entity.LoginParam;
import com.android.business.dpsdk.entity.LoginResp;
import com.android.business.dpsdk.entity.UserOrgResp;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Stand-in for the DPSDK native library behind GeneralManager's native methods (Dahua's DSS
 * platform client; the platform is a server that commands cameras and can't be had here).
 * A Robolectric shadow (robolectric.properties) that answers as a small platform held in the app
 * process: it accepts any account with a non-empty user name and password, remembers the password
 * an account first logged in with (changePassword changes it), and serves the organisation and
 * device tree, FTP account and call number prefix of dss-platform.xml beside it. The FTP server is
 * the host given at login. Nothing is sent over the network.
 */
@Implements(GeneralManager.class)
public class ShadowGeneralManager {

    private static final Map<String, String> passwords = new HashMap<>();
    private static final Map<String, Integer> userIds = new HashMap<>();
    private static Element platform;
    /** Session: host and user of the current login, null when logged out. */
    private static String host;
    private static String user;

    /** The application whose process holds the state above; a new one starts afresh. */
    private static Application app;

    private static void forNewProcessStartAfresh() {
        Application current = ActivityThread.currentApplication();
        if (current != app) {
            app = current;
            passwords.clear();
            userIds.clear();
            host = null;
            user = null;
        }
    }

    @Implementation
    protected static LoginResp login(LoginParam param) {
        forNewProcessStartAfresh();
        LoginResp resp = new LoginResp();
        if (param == null || isEmpty(param.userName) || isEmpty(param.password)) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_NO_USER_NAME.getValue();
        } else if (isEmpty(param.ip) || param.port <= 0 || param.port > 65535) {
            resp.errorCode = DSSErrorCode.DPSDK_RET_NET_CONNECT_FAILED.getValue();
        } else if (passwords.containsKey(param.userName)
                && !passwords.get(param.userName).equals(param.password)) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_PASSWORD_INVALID.getValue();
        } else {
            if (!passwords.containsKey(param.userName)) {
                passwords.put(param.userName, param.password);
                userIds.put(param.userName, userIds.size() + 1);
            }
            host = param.ip;
            user = param.userName;
            resp.userId = userIds.get(user);
        }
        return resp;
    }

    @Implementation
    protected static int logout() {
        forNewProcessStartAfresh();
        if (user == null) {
            return DSSErrorCode.DPSDK_RET_ALREADY_LOGOUT.getValue();
        }
        host = null;
        user = null;
        return 0;
    }

    @Implementation
    protected static int changePassword(int userId, String oldPassWord, String newPassWord) {
        forNewProcessStartAfresh();
        if (user == null) {
            return DSSErrorCode.SERVER_RET_CMS_ERR_NO_SESSION.getValue();
        }
        if (userIds.get(user) != userId) {
            return DSSErrorCode.SERVER_RET_CMS_ERR_INVALID_USER_ID.getValue();
        }
        if (!passwords.get(user).equals(oldPassWord)) {
            return DSSErrorCode.SERVER_RET_CMS_ERR_PASSWORD_INVALID.getValue();
        }
        if (isEmpty(newPassWord)) {
            return DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID.getValue();
        }
        passwords.put(user, newPassWord);
        return 0;
    }

    /** The organisation at path (its coding; empty for the user's) with its direct children from start, at most count, without their contents. */
    @Implementation
    protected static String getOrgTreeXML(String path, int start, int count) {
        forNewProcessStartAfresh();
        return orgPage(path, start, count, false);
    }

    /** As getOrgTreeXML, with each child's whole subtree. */
    @Implementation
    protected static String getOrgXMLSnapShot(String path, int start, int count) {
        forNewProcessStartAfresh();
        return orgPage(path, start, count, true);
    }

    /** Every device, with its channels, in the organisation at path and below it. */
    @Implementation
    protected static LoadDevicesResp getDevicesInfoXML(String path) {
        forNewProcessStartAfresh();
        LoadDevicesResp resp = new LoadDevicesResp();
        Element org = user == null ? null : findOrg(path);
        if (user == null) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_NO_SESSION.getValue();
        } else if (org == null) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_NO_DEVICE.getValue();
        } else {
            Document doc = org.getOwnerDocument();
            Element devices = doc.createElement("Devices");
            for (Node device : descendants(org, "Device")) {
                devices.appendChild(device.cloneNode(true));
            }
            resp.xml = toXml(devices);
        }
        return resp;
    }

    @Implementation
    protected static UserOrgResp getUserOrg() {
        forNewProcessStartAfresh();
        UserOrgResp resp = new UserOrgResp();
        if (user == null) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_NO_SESSION.getValue();
        } else {
            Element org = findOrg(null);
            resp.orgCode = org.getAttribute("coding");
            resp.orgName = org.getAttribute("name");
        }
        return resp;
    }

    @Implementation
    protected static FtpQueryResponse getFtpServerInfo() {
        forNewProcessStartAfresh();
        FtpQueryResponse resp = new FtpQueryResponse();
        if (user == null) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_NO_SESSION.getValue();
        } else {
            resp.ip = host;
            resp.port = Integer.parseInt(platform().getAttribute("ftpPort"));
            resp.userName = platform().getAttribute("ftpUser");
            resp.password = platform().getAttribute("ftpPassword");
        }
        return resp;
    }

    /**
     * Answers a JSON request {"method": ..., "params": ...} with its request id, method and params
     * and code 0; auth other than 0 needs a login.
     */
    @Implementation
    protected static GenJsonResp generalJsonReq(String input, int auth, int reqId) {
        forNewProcessStartAfresh();
        GenJsonResp resp = new GenJsonResp();
        if (auth != 0 && user == null) {
            resp.errorCode = DSSErrorCode.SERVER_RET_CMS_ERR_NO_SESSION.getValue();
            return resp;
        }
        try {
            JSONObject request = new JSONObject(input == null ? "" : input);
            JSONObject answer = new JSONObject();
            answer.put("id", reqId);
            answer.put("method", request.getString("method"));
            answer.put("code", 0);
            answer.put("params", request.opt("params"));
            resp.json = answer.toString();
        } catch (JSONException e) {
            resp.errorCode = DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID.getValue();
        }
        return resp;
    }

    /** The call number prefix followed by the user's id in four digits; null when logged out. */
    @Implementation
    protected static String getCallNumber() {
        forNewProcessStartAfresh();
        if (user == null) {
            return null;
        }
        return platform().getAttribute("callPrefix") + String.format("%04d", userIds.get(user));
    }

    @Implementation
    protected static int connectSCS(String ip, int port, String localName) {
        forNewProcessStartAfresh();
        if (user == null) {
            return DSSErrorCode.SERVER_RET_CMS_ERR_NO_SESSION.getValue();
        }
        if (isEmpty(ip) || port <= 0 || port > 65535 || isEmpty(localName)) {
            return DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID.getValue();
        }
        return 0;
    }

    private static String orgPage(String path, int start, int count, boolean deep) {
        Element org = user == null ? null : findOrg(path);
        if (org == null || start < 0 || count < 0) {
            return null;
        }
        Element page = (Element) org.cloneNode(false);
        List<Element> children = children(org);
        for (int i = start; i < children.size() && i - start < count; i++) {
            page.appendChild(children.get(i).cloneNode(deep));
        }
        return toXml(page);
    }

    /** The organisation whose coding is path; the top one for an empty path. */
    private static Element findOrg(String path) {
        List<Node> orgs = descendants(platform(), "Organization");
        if (isEmpty(path)) {
            return (Element) orgs.get(0);
        }
        for (Node org : orgs) {
            if (path.equals(((Element) org).getAttribute("coding"))) {
                return (Element) org;
            }
        }
        return null;
    }

    private static List<Element> children(Element parent) {
        List<Element> result = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                result.add((Element) n);
            }
        }
        return result;
    }

    private static List<Node> descendants(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        List<Node> result = new ArrayList<>();
        for (int i = 0; i < nodes.getLength(); i++) {
            result.add(nodes.item(i));
        }
        return result;
    }

    private static Element platform() {
        if (platform == null) {
            try (InputStream in = ShadowGeneralManager.class.getResourceAsStream("dss-platform.xml")) {
                platform = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
                        .getDocumentElement();
            } catch (Exception e) {
                throw new IllegalStateException("dss-platform.xml", e);
            }
        }
        return platform;
    }

    private static String toXml(Element element) {
        try {
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            StringWriter out = new StringWriter();
            transformer.transform(new DOMSource(element), new StreamResult(out));
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}

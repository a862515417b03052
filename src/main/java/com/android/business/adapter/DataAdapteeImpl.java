/*
 * Implements DataAdapterInterface as one shared instance that forwards each call to
 * GeneralManager's static calls. Each nonzero platform error code is converted by
 * ErrorCodeConvertor and thrown as a BusinessException. initServer only stores the host and port,
 * and login copies them into LoginParam. getDeviceListByChannelList parses the device tree XML
 * through XmlUtils into the nested Devices, Device and UnitNodes classes and builds ChannelInfo
 * entries, keeping a device only when it holds a requested channel. operatePTZ wraps a direction
 * command as JSON and checks both the transport code and the code inside the reply.
 */
package com.android.business.adapter;

import com.android.business.common.DSSErrorCode;
import com.android.business.dpsdk.GeneralManager;
import com.android.business.dpsdk.entity.DeviceTreeChannel;
import com.android.business.dpsdk.entity.GenJsonResp;
import com.android.business.dpsdk.entity.LoadDevicesResp;
import com.android.business.dpsdk.entity.LoginParam;
import com.android.business.dpsdk.entity.LoginResp;
import com.android.business.entity.ChannelInfo;
import com.android.business.entity.DataInfo;
import com.android.business.entity.DeviceInfo;
import com.android.business.exception.BusinessException;
import com.android.business.util.ErrorCodeConvertor;
import com.android.business.util.XmlUtils;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过DPSDK(GeneralManager)访问DSS平台的数据适配器
 */
public class DataAdapteeImpl implements DataAdapterInterface {
    /**
     * Created lazily by getInstance and then shared by every caller in the process.
     */
    private static DataAdapteeImpl instance;

    /** DPSDK实体句柄，createDataAdapter之前为0 **/
    private long entityHandle;
    /**
     * Stored by initServer and read by login, so initServer has to run first; before it runs,
     * login sends a null ip and port 0.
     */
    private String host;
    private int port;
    /**
     * Incremented before each generalJsonReq, so the first PTZ request carries 1 and each later
     * one carries the next number.
     */
    private int requestId;

    /**
     * Synchronized so that two threads making the first call at the same moment still share one
     * instance.
     */
    public static synchronized DataAdapteeImpl getInstance() {
        if (instance == null) {
            instance = new DataAdapteeImpl();
        }
        return instance;
    }

    @Override
    public void createDataAdapter(String className) throws BusinessException {
        try {
            // Class.forName loads the named class, so a missing class and a class that does not
            // implement DataAdapterInterface both end in the same parameter error; entityHandle is
            // set only after the check passes and stays 0 otherwise.
            if (!DataAdapterInterface.class.isAssignableFrom(Class.forName(className))) {
                throw error(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID.getValue());
            }
        } catch (ClassNotFoundException e) {
            throw error(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID.getValue());
        }
        // 本进程只有一个DPSDK实体
        entityHandle = 1;
    }

    @Override
    public void initServer(String host, int port) throws BusinessException {
        this.host = host;
        this.port = port;
    }

    @Override
    public void login(String userName, String password, String loginType, String imei, int clientType) throws BusinessException {
        LoginParam param = new LoginParam();
        param.ip = host;
        param.port = port;
        param.userName = userName;
        param.password = password;
        param.loginType = loginType;
        param.imei = imei;
        param.clientType = clientType;
        // Every login field comes from the arguments except ip and port, which come from
        // initServer; a nonzero errorCode becomes a BusinessException.
        LoginResp resp = GeneralManager.login(param);
        if (resp.errorCode != 0) {
            throw error(resp.errorCode);
        }
    }

    @Override
    public void logout() throws BusinessException {
        // GeneralManager.logout returns the platform code directly, and 0 means success.
        int ret = GeneralManager.logout();
        if (ret != 0) {
            throw error(ret);
        }
    }

    /**
     * 从用户所在组织的设备树中找出含有这些通道的设备；通道类别取自其单元类型，码流取自设备
     */
    @Override
    public DeviceWithChannelList getDeviceListByChannelList(List<String> channelIds) throws BusinessException {
        // A nonzero code from the device query ends the call before any parsing starts.
        LoadDevicesResp resp = GeneralManager.getDevicesInfoXML("");
        if (resp.errorCode != 0) {
            throw error(resp.errorCode);
        }
        List<DeviceWithChannelListBean> result = new ArrayList<>();
        // toBean gives null when the XML fails to parse or its root is not Devices; the null check
        // and list() below turn that case, and any absent element list, into an empty result
        // rather than an exception.
        Devices devices = XmlUtils.toBean(Devices.class, resp.xml.getBytes(StandardCharsets.UTF_8));
        for (Device device : list(devices == null ? null : devices.devices)) {
            List<DataInfo> channels = new ArrayList<>();
            boolean wanted = false;
            for (UnitNodes unit : list(device.units)) {
                for (DeviceTreeChannel channel : list(unit.channels)) {
                    // Every channel of every unit is converted and kept, whether or not it was
                    // requested.
                    ChannelInfo info = channel.getChannelInfo(0);
                    // The category follows the unit's type attribute: "1" gives videoInputChannel,
                    // "3" gives alarmInputChannel, and any other value gives null.
                    info.setCategory("1".equals(unit.type) ? ChannelInfo.ChannelCategory.videoInputChannel
                            : "3".equals(unit.type) ? ChannelInfo.ChannelCategory.alarmInputChannel : null);
                    // The device's streamType attribute is compared with the decimal value of each
                    // stream enum; for example "2" matches MainAssist(2), and when nothing
                    // matches, setStreamType is not called.
                    for (ChannelInfo.ChannelStreamType type : ChannelInfo.ChannelStreamType.values()) {
                        if (String.valueOf(ChannelInfo.ChannelStreamType.getValue(type)).equals(device.streamType)) {
                            info.setStreamType(type);
                        }
                    }
                    channels.add(info);
                    // A device is wanted when any of its channels has a chnSncode in channelIds;
                    // for example, a request for [B] on a device with channels A, B and C returns
                    // that device with all three channels.
                    wanted |= channelIds.contains(info.getChnSncode());
                }
            }
            if (wanted) {
                DeviceInfo deviceInfo = new DeviceInfo();
                // Only the serial code is filled, taken from the Device id attribute.
                deviceInfo.setSnCode(device.id);
                result.add(new DeviceWithChannelListBean(deviceInfo, channels));
            }
        }
        return new DeviceWithChannelList(result);
    }

    @Override
    public long getDPSDKEntityHandle() throws BusinessException {
        return entityHandle;
    }

    /**
     * 以通用Json请求把云台方向命令发给平台
     */
    @Override
    public void operatePTZ(ChannelInfo.PtzOperation operation, String channelId, int step, boolean isStop) throws BusinessException {
        GenJsonResp resp;
        try {
            JSONObject params = new JSONObject();
            params.put("channelId", channelId);
            params.put("direction", operation.name());
            params.put("step", step);
            params.put("stop", isStop);
            JSONObject request = new JSONObject();
            request.put("method", "ptz.direction");
            request.put("params", params);
            // The second argument is passed as 1, and the third is a fresh request number from
            // requestId.
            resp = GeneralManager.generalJsonReq(request.toString(), 1, ++requestId);
            if (resp.errorCode == 0) {
                // When there is no transport error, the code field of the reply decides success;
                // optInt gives 0 when the field is absent, so a reply without it counts as
                // success.
                resp.errorCode = new JSONObject(resp.json).optInt("code");
            }
        } catch (JSONException e) {
            // The JSONException comes either from building the request or from parsing resp.json,
            // and both cases map to the parameter error.
            throw error(DSSErrorCode.DSS_MOBILE_SDK_ERR_PARAM_VALID.getValue());
        }
        if (resp.errorCode != 0) {
            throw error(resp.errorCode);
        }
    }

    /**
     * Platform codes pass through ErrorCodeConvertor before they are wrapped, so callers receive
     * converted codes rather than raw ones.
     */
    private static BusinessException error(int dssCode) {
        return new BusinessException(ErrorCodeConvertor.convert(dssCode));
    }

    /**
     * Null becomes a new empty list, which lets the nested loops in getDeviceListByChannelList run
     * without null checks.
     */
    private static <T> List<T> list(List<T> items) {
        return items != null ? items : new ArrayList<T>();
    }

    /** getDevicesInfoXML的结果：设备、其单元和通道 **/
    @XStreamAlias("Devices")
    static class Devices {
        /**
         * Implicit list: Device elements sit directly under the Devices root with no wrapping
         * element.
         */
        @XStreamImplicit(itemFieldName = "Device")
        List<Device> devices;
    }

    static class Device {
        @XStreamAsAttribute
        String id;
        /** 通道支持的码流个数 **/
        @XStreamAsAttribute
        String streamType;
        /**
         * UnitNodes elements sit directly under Device, and each unit's type attribute sets the
         * category of its channels.
         */
        @XStreamImplicit(itemFieldName = "UnitNodes")
        List<UnitNodes> units;
    }

    static class UnitNodes {
        @XStreamAsAttribute
        String type;
        /**
         * Channel elements map straight onto DeviceTreeChannel, whose getChannelInfo gives the
         * ChannelInfo kept for each one.
         */
        @XStreamImplicit(itemFieldName = "channel")
        List<DeviceTreeChannel> channels;
    }
}

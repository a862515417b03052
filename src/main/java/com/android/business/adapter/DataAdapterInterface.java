package com.android.business.adapter;

import com.android.business.entity.ChannelInfo;
import com.android.business.exception.BusinessException;

import java.util.List;

/**
 * 业务数据适配接口：平台连接、登录、设备通道和云台控制
 */
public interface DataAdapterInterface {

    /**
     * 创建数据适配器
     *
     * @param className 适配器实现类的全名
     */
    void createDataAdapter(String className) throws BusinessException;

    /**
     * 设置平台地址和端口，登录时使用
     */
    void initServer(String host, int port) throws BusinessException;

    /**
     * 登录平台
     *
     * @param loginType  登录类型
     * @param imei       终端标识
     * @param clientType 客户端类型
     */
    void login(String userName, String password, String loginType, String imei, int clientType) throws BusinessException;

    /**
     * Ends the session opened by login. DataAdapteeImpl throws BusinessException with the
     * converted code when the platform returns nonzero.
     */
    void logout() throws BusinessException;

    /**
     * 查询通道所属的设备，每个设备带其全部通道
     */
    DeviceWithChannelList getDeviceListByChannelList(List<String> channelIds) throws BusinessException;

    /**
     * DPSDK实体句柄，播放和对讲通过它取流
     */
    long getDPSDKEntityHandle() throws BusinessException;

    /**
     * 云台方向控制
     *
     * @param step   步长
     * @param isStop true为停止该方向的转动
     */
    void operatePTZ(ChannelInfo.PtzOperation operation, String channelId, int step, boolean isStop) throws BusinessException;
}

package com.android.business.dpsdk;

import com.android.business.dpsdk.entity.FtpQueryResponse;
import com.android.business.dpsdk.entity.GenJsonResp;
import com.android.business.dpsdk.entity.LoadDevicesResp;
import com.android.business.dpsdk.entity.LoginParam;
import com.android.business.dpsdk.entity.LoginResp;
import com.android.business.dpsdk.entity.UserOrgResp;

/**
 * Description: dpsdk返回数据透传类
 */
public class GeneralManager {

    /**
     * 登录
     */
    public native static LoginResp login(LoginParam param);

    /**
     * logout
     */
    public native static int logout();

    /**
     * changePassword
     */
    public native static int changePassword(int userId, String oldPassWord, String newPassWord);

    /**
     * 获取结构树
     */
    public native static String getOrgTreeXML(String path, int start, int count);

    /**
     * 获取结构树快照
     */
    public native static String getOrgXMLSnapShot(String path, int start, int count);

    /**
     * 获取组织设备信息
     */
    public native static LoadDevicesResp getDevicesInfoXML(String path);

    /**
     * 获取用户所在结构树
     * @return UserOrgResp
     */
    public native static UserOrgResp getUserOrg();

    /**
     * ftp服务器参数
     */
    public native static FtpQueryResponse getFtpServerInfo();

    /**
     * 通用网络传输Json接口
     */
    public native static GenJsonResp generalJsonReq(String input,int auth,int reqId);

    /**
     * 获取拨号号码
     */
    public native static String getCallNumber();

    /**
     * 连接SCS
     */
    public native static int connectSCS(String ip, int port,String localName);
}

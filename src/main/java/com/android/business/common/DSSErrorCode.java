/*
 * Maps numeric error codes to enum constants, and some raw codes to message strings from app
 * resources. The constants are grouped in blocks: each block opens with an explicit number, and
 * each constant without one takes the previous constant's number plus one through the shared
 * Counter.nextValue, so numbering depends on declaration order. getValue(int) turns a number back
 * into a constant by scanning. getErrorDesc reads strings through a Context that init must store
 * first.
 */
package com.android.business.common;

import android.content.Context;

import com.android.business.dataadaptermodule.R;

/**
 * Server module ranges are offsets from a module base: +420 opens client errors, +520 opens server
 * errors and +1000 closes the module. Inserting, removing or reordering a constant renumbers every
 * implicit constant after it, up to the next explicit value.
 */
public enum DSSErrorCode {
    //注册错误码
    DPSDK_RET_SYNC_FAIL(-1),

    /** 成功*/
    DPSDK_RET_SUCCESS(0),
    /**
     * Implicit value 1, continuing from DPSDK_RET_SUCCESS(0); the run reaches 9 at
     * DPSDK_RET_UNKNOW_CHANNEL.
     */
    DPSDK_RET_SERIALIZE_PDU_FAILED,  //序列化PDU头错误
    DPSDK_RET_SENDDATA_FAILED, //发送数据错误
    DPSDK_RET_NET_CONNECT_FAILED, //连接错误
    DPSDK_RET_ALREADY_LOGIN,           //已经登陆
    DPSDK_RET_ALREADY_LOGOUT,          //已经退出
    DPSDK_RET_SERIALIZE_XML_FAILED,
    DPSDK_RET_NODE_NO_RIGHT, // no right
    DPSDK_RET_UNKNOW_DEVICE, // unknow device
    DPSDK_RET_UNKNOW_CHANNEL, // unknow channel
    /**
     * Explicit 10 is exactly where the implicit run above ends. One more constant earlier in the
     * run would push DPSDK_RET_UNKNOW_CHANNEL to 10 as well, and getValue(10) would then return
     * whichever is declared first.
     */
    DPSDK_RET_DEVICE_OFFLINE(10), // device offline
    /**
     * Numbered 11 to 15 through DPSDK_RET_ALREADY_CANCELED, so the explicit 16 below continues
     * with no gap.
     */
    DPSDK_RET_RTSP_CONNECT_FAILED, // rtsp connect failed
    DPSDK_RET_RTP_LISTEN_FAILED, // rtp listen failed
    DPSDK_RET_RTP_CONNECT_FAILED, // rtp connect failed
    DPSDK_RET_PARSE_TRANSPORT_FAILED, // parse transport failed
    DPSDK_RET_ALREADY_CANCELED, // user already canceled

    //播放失败原因码
    DPSDK_RET_UNKNOWN_SESSION(16),
    /**
     * 17 and 18, meeting the explicit 19 that follows.
     */
    DPSDK_RET_TALK_INNVALIDPARAM,
    DPSDK_RET_TALK_NOT_SUPPORT,
    DPSDK_RET_DMSSESSION_NOT_FOUND(19),
    DPSDK_RET_ADSSESSION_NOT_FOUND,
    DPSDK_RET_ADSSESSION_NOT_LOGIN,
    DPSDK_RET_DATABASE_NO_RECORD,

    // ADS相关错误码
    DPSDK_RET_ALARMTYPE_NOT_MATCH(23),
    /**
     * Implicit 24 onward; blank lines do not affect the count, and the run ends at 73 with
     * DPSDK_RET_LOAD_JSON_FAILED.
     */
    DPSDK_RET_PLAYBACK_SESSION_NOT_FOUND,
    DPSDK_RET_PLAYBACK_UNKNOW_PLAYTYPE,
    DPSDK_RET_PLAYBACK_NETSDK_SEEK_FAIL,
    DPSDK_RET_PLAYBACK_SEEK_SIZE_ERROR,
    DPSDK_RET_PLAYBACK_SEEK_TIME_ERROR,
    DPSDK_RET_PLAYBACK_DEVICE_NOT_FOUND,
    DPSDK_RET_PLAYBACK_PLAY_REPEAT,
    DPSDK_RET_INVALID_CONFIGTYPE,
    DPSDK_RET_UNSUPPORTED_STREAM,
    DPSDK_RET_PLAYBACK_NOTFIND_DEV,
    DPSDK_RET_PLAYBACK_PARAM,
    DPSDK_RET_PLAYBACK_PARAM_CAMERA,
    DPSDK_RET_FTPSERVER_NOT_FIND,
    DPSDK_RET_FTPCURL_ERROR,
    DPSDK_RET_FTPCURL_LOCALFILE_NOT_OPEN,
    DPSDK_RET_FTPCURL_LOCALFILE_NOT_READ,
    DPSDK_RET_FTPCURL_FTPFILE_ERROR,
    DPSDK_RET_FTPCURL_FREE_ERROR,

    DPSDK_RET_PCS_ERROR,
    DPSDK_RET_PES_ERROR,
    DPSDK_RET_PES_NOT_LOGIN,
    DPSDK_RET_PES_ENCODE_AHSOTCMD_FAILED,
    DPSDK_RET_PES_ENCODE_DCTRL_FAILED,
    DPSDK_RET_PES_ENCODE_PGRID_FAILED,

    DPSDK_RET_CHANNEL_EMPTY,
    DPSDK_RET_MSG_EMPTY,
    DPSDK_RET_MSG_INVALID_CMD,
    DPSDK_RET_DECODE_PDU_FAILED,

    DPSDK_RET_SENDDATA_EMPTY,
    DPSDK_RET_PESSESSION_NOT_FOUND,
    DPSDK_RET_ALARMREPORT_NEW_FAILED,
    DPSDK_RET_PCS_NOT_LOGIN,

    DPSDK_RET_RTSPMDL_NOT_FIND,
    DPSDK_RET_RTSPMSG_INVALID_CMD,

    DPSDK_RET_LOAD_XML,

    DPSDK_RET_CONFIGEX_LOGIN_FAIL,
    DPSDK_RET_CONFIGEX_LOGINOUT_FAIL,
    DPSDK_RET_NETSDK_ERROR,
    DPSDK_RET_DEVCONFIG_STRUCT_UNABLE_OPERATOR,
    DPSDK_RET_LOCAL_INVALID_USERNAME,
    DPSDK_RET_LOCAL_INVALID_PASSWORD,
    DPSDK_RET_CMS_RET_ERROR,
    DPSDK_RET_DMS_RET_ERROR,
    DPSDK_RET_PCS_RET_ERROR,
    DPSDK_RET_RTSP_RET_ERROR,
    DPSDK_RET_ADSCOMFIRM_FAIL,
    DPSDK_RET_CMS_ERR_NOT_FOUND,
    DPSDK_RET_NO_FOUND_MGW,
    DPSDK_RET_ALARM_TRANSFER_FAILED,
    DPSDK_RET_LOAD_JSON_FAILED,

    /**
     * Explicit 5000 jumps past the implicit run, so numbers 74 to 4999 have no constant and
     * getValue returns null for them.
     */
    DPSDK_RET_END(5000),

    //CMS错误码
    SERVER_RET_CMS_ERR_BEGIN(1000000),
    /**
     * 1000001 and 1000002; 1000002 is also one of the cases in getErrorDesc.
     */
    SERVER_RET_CMS_ERR_QUERY_PU_SUCCESS,
    SERVER_RET_CMS_ERR_QUERY_CENTER_SUCCESS,

    // CMS 客户端错误
    SERVER_RET_CMS_CLIENT_ERROR_BEGIN(SERVER_RET_CMS_ERR_BEGIN.value + 420),
    SERVER_RET_CMS_ERR_NO_USER_ID,
    SERVER_RET_CMS_ERR_NO_USER_NAME_TO_ID,
    SERVER_RET_CMS_ERR_NO_USER_NAME,
    SERVER_RET_CMS_ERR_PASSWORD_INVALID,
    SERVER_RET_CMS_ERR_INVALID_USER_ID,
    SERVER_RET_CMS_ERR_USER_LOCKED,
    SERVER_RET_CMS_ERR_SESSION_EXIST,
    SERVER_RET_CMS_ERR_NO_SESSION,
    SERVER_RET_CMS_ERR_SERVER_REGISTERED,
    SERVER_RET_CMS_ERR_SERVER_NOT_REGISTER,
    SERVER_RET_CMS_ERR_INVALID_CAMERA_ID,
    SERVER_RET_CMS_ERR_NO_DEVICE,
    SERVER_RET_CMS_ERR_MEDIA_SESSION_EXIST,
    SERVER_RET_CMS_ERR_GRANT_SESSION_EXIST,
    SERVER_RET_CMS_ERR_NO_CAMERA_ROW,
    SERVER_RET_CMS_ERR_UNKNOWN_TYPE,
    SERVER_RET_CMS_ERR_TOO_MANY_GROUP_COUNT,
    SERVER_RET_CMS_ERR_TOO_MANY,
    SERVER_RET_CMS_ERR_EXIST_HIGH_USER,
    SERVER_RET_CMS_ERR_REACH_SESSION_LIMIT,
    SERVER_RET_CMS_ERR_USER_TIMEOUT,
    SERVER_RET_CMS_ERR_INVALID_MAC_ADDR,
    SERVER_RET_CMS_ERR_UNAUTHORIZED,
    SERVER_RET_CMS_ERR_INVALID_CU_VERSION,
    SERVER_RET_CMS_ERR_INVALID_PHONE_NUM,
    SERVER_RET_CMS_ERR_PASSWORD_LOCKED,
    /**
     * 1000520, the same number as SERVER_RET_CMS_SERVER_ERROR_BEGIN. getValue(1000520) returns
     * this constant because it is declared first.
     */
    SERVER_RET_CMS_CLIENT_ERROR_END(SERVER_RET_CMS_ERR_BEGIN.value + 420 + 100),

    // CMS 服务端错误
    SERVER_RET_CMS_SERVER_ERROR_BEGIN(SERVER_RET_CMS_ERR_BEGIN.value + 520),
    /**
     * 1000521 onward, reaching 1000565 at SERVER_RET_CMS_ERR_CU_OTHERUSER_RECORDING.
     */
    SERVER_RET_CMS_ERR_NO_CONNECTION,
    SERVER_RET_CMS_ERR_INVALID_SERVER,
    SERVER_RET_CMS_ERR_NO_DOMAIN,
    SERVER_RET_CMS_ERR_NO_SERVER_BEAN,
    SERVER_RET_CMS_ERR_NO_MTS_TO_USE,
    SERVER_RET_CMS_ERR_SESSION_DELETE,
    SERVER_RET_CMS_ERR_SERVER_RECONNECT,
    SERVER_RET_CMS_ERR_ADD_CAMERA_FAILED,
    SERVER_RET_CMS_ERR_ADD_CLIENT_FAILED,
    SERVER_RET_CMS_ERR_DATABASE_ACCESS_FAILED,
    SERVER_RET_CMS_ERR_DATABASE_NO_RECORD,
    SERVER_RET_CMS_ERR_DATA_TOO_LONG,
    SERVER_RET_CMS_ERR_NO_GROUPS_OF_USER,
    SERVER_RET_CMS_ERR_QUERY_RECORD_FAILED,
    SERVER_RET_CMS_ERR_OTHER_USER_PLAYBACK,
    SERVER_RET_CMS_ERR_REACH_PU_PLAYBACK_LIMIT,
    SERVER_RET_CMS_ERR_NO_DMS_TO_USE,
    SERVER_RET_CMS_ERR_DEV_GRANT_CHANGED,
    SERVER_RET_CMS_ERR_ADD_DVR_FAILED,
    SERVER_RET_CMS_ERR_GRANT_FAILED,
    SERVER_RET_CMS_ERR_SS_PLAYBACK_FAILED,
    SERVER_RET_CMS_ERR_REACH_SYSTEM_LIMIT,
    SERVER_RET_CMS_ERR_INVALID_DEVICE_PROVIDER,
    SERVER_RET_CMS_ERR_NO_URL,
    SERVER_RET_CMS_ERR_NO_SS_TO_USE,
    SERVER_RET_CMS_ERR_PU_QUERY_TIMEOUT,
    SERVER_RET_CMS_ERR_PU_QUERY_RECORD_FAILED,
    SERVER_RET_CMS_ERR_NO_MTS_FOR_DEVICE,
    SERVER_RET_CMS_ERR_DEVICE_IN_TALKING,
    SERVER_RET_CMS_ERR_DEVICE_NOT_TALKING,
    SERVER_RET_CMS_ERR_ENCODE_PDU,
    SERVER_RET_CMS_ERR_DECODE_PDU,
    SERVER_RET_CMS_ERR_NOT_FOUND_LOWER_DOMAIN,
    SERVER_RET_CMS_ERR_NOT_LOGIN_LOWER_DOMAIN,
    SERVER_RET_CMS_ERR_NO_RIGHT,
    SERVER_RET_CMS_ERR_QUERY_ALARM_FAILED,
    SERVER_RET_CMS_ERR_DEIVCE_OFFLINE,
    SERVER_RET_CMS_ERR_LOWER_DOMAIN_EXCEPTION,
    SERVER_RET_CMS_ERR_ALARM_PRE_RECORD_OPENED,
    SERVER_RET_CMS_ERR_RECONNECT_DEVICE,
    SERVER_RET_CMS_ERR_SEND_FUN_SVR_REQ_FAIL,

    SERVER_RET_CMS_ERR_CU_START_RECORD_FAIL,
    SERVER_RET_CMS_ERR_CU_RECORING_NOW,
    SERVER_RET_CMS_ERR_CU_STOP_RECORD_FAIL,
    SERVER_RET_CMS_ERR_CU_OTHERUSER_RECORDING,
    /**
     * 1000300 + 266 = 1000566, exactly the next implicit number, so the run stays contiguous.
     * Adding or removing a constant above would make this value overlap an earlier one or leave a
     * gap.
     */
    SERVER_RET_CMS_ERR_CU_START_RECORD_RUNNING(1000300 + 266),
    SERVER_RET_CMS_ERR_CU_START_RECORD_LIMITE,
    SERVER_RET_CMS_ERR_CU_START_RECORD_NO_SS,
    SERVER_RET_CMS_ERR_NO_PES_TO_USE,
    SERVER_RET_CMS_ERR_UNKNOWN_PROTOCOL,
    SERVER_RET_CMS_ERR_CONFIG_FILE_TIMEOUT,
    SERVER_RET_CMS_ERR_NO_BOLCK,

    /**
     * 1001000 is also SERVER_RET_DMS_ERR_BEGIN, and this constant wins the lookup. The same
     * overlap occurs wherever an END equals the next BEGIN: 1002000, 1003000, 1006000, 1007000 and
     * 1009000.
     */
    SERVER_RET_CMS_ERR_END(SERVER_RET_CMS_ERR_BEGIN.value + 1000),


    //DMS错误码
    SERVER_RET_DMS_ERR_BEGIN(1001000),
    // DMS 客户端错误
    SERVER_RET_DMS_CLIENT_ERROR_BEGIN(SERVER_RET_DMS_ERR_BEGIN.value + 420),
    /**
     * 1001421, the only DMS client error.
     */
    SERVER_RET_DMS_ERR_NO_PRIVILEGE,
    /**
     * 1001520, shared with SERVER_RET_DMS_SERVER_ERROR_BEGIN; this one is returned by the lookup.
     */
    SERVER_RET_DMS_CLIENT_ERROR_END(SERVER_RET_DMS_ERR_BEGIN.value + 420 + 100),
    // DMS 服务端错误
    SERVER_RET_DMS_SERVER_ERROR_BEGIN(SERVER_RET_DMS_ERR_BEGIN.value + 520),
    /**
     * 1001521 through 1001545 at SERVER_RET_DMS_ERR_STOP_QUERY_PERSON_COUNT.
     */
    SERVER_RET_DMS_ERR_PTZ_FAILED,
    SERVER_RET_DMS_ERR_CONFIG_SET_FAILED,
    SERVER_RET_DMS_ERR_CONFIG_GET_FAILED,
    SERVER_RET_DMS_ERR_CAMERA_OCCUPY,
    SERVER_RET_DMS_ERR_PTZ_ACCESS_FAILED,
    SERVER_RET_DMS_ERR_TCP_COMM_NO_CLIENT,
    SERVER_RET_DMS_ERR_CLIENT_UNIT_NOT_FOUND,
    SERVER_RET_DMS_ERR_DEVICE_NOT_FOUND,
    SERVER_RET_DMS_ERR_PRIVILEGE_NOT_FOUND,
    SERVER_RET_DMS_ERR_UNKNOWN_COMMAND,
    SERVER_RET_DMS_ERR_OCCUPY_BY_HIGHER_USER,
    SERVER_RET_DMS_ERR_NORMAL_LOCK_FAILED,
    SERVER_RET_DMS_ERR_OCCUPY_BY_OTHER_USER,
    SERVER_RET_DMS_ERR_NORMAL_UNLOCK_FAILED,
    SERVER_RET_DMS_ERR_NO_DEVICE,
    SERVER_RET_DMS_ERR_NO_RIGHT,
    SERVER_RET_DMS_ERR_NOT_FOUND_LOWER_DOMAIN,
    SERVER_RET_DMS_ERR_NOT_LOGIN_LOWER_DOMAIN,
    SERVER_RET_DMS_ERR_QUERY_DIAGNOSIS_ID,
    SERVER_RET_DMS_ERR_QUERY_DIAGNOSIS_TYPE_COUNT,
    SERVER_RET_DMS_ERR_QUERY_DIAGNOSIS_INFO,
    SERVER_RET_DMS_ERR_STOP_QUERY_DIAGNOSIS_INFO,
    SERVER_RET_DMS_ERR_START_QUERY_PERSON_COUNT,
    SERVER_RET_DMS_ERR_QUERY_PERSON_COUNT,
    SERVER_RET_DMS_ERR_STOP_QUERY_PERSON_COUNT,

    SERVER_RET_DMS_ERR_END(SERVER_RET_DMS_ERR_BEGIN.value + 1000),

    //VMS错误码
    SERVER_RET_VMS_ERR_BEGIN(1002000),
    // VMS 服务端错误
    SERVER_RET_VMS_SERVER_ERROR_BEGIN(SERVER_RET_VMS_ERR_BEGIN.value + 520),
    /**
     * Takes the server base itself, 1002520, so two constants share one number and the lookup
     * returns SERVER_RET_VMS_SERVER_ERROR_BEGIN; the run continues from 1002521.
     */
    SERVER_RET_VMS_ERR_FAILED(SERVER_RET_VMS_SERVER_ERROR_BEGIN.value),
    SERVER_RET_VMS_ERR_ID_ALREADY_EXIST,
    SERVER_RET_VMS_ERR_INVALID_ID,
    SERVER_RET_VMS_ERR_REACH_LIMIT,
    SERVER_RET_VMS_ERR_DEVICE_NOT_SUPPORT,
    SERVER_RET_VMS_ERR_CONFIG_TVWALL_FAILED,
    SERVER_RET_VMS_ERR_GET_VIRTUAL_CHANNEL_FAILED,
    SERVER_RET_VMS_ERR_SCREEN_SPLIT_FAILED,
    SERVER_RET_VMS_ERR_OPEN_WINDOW_FAILED,
    SERVER_RET_VMS_ERR_MOVE_WINDOW_FAILED,
    SERVER_RET_VMS_ERR_SET_WINDOW_TOP_FAILED,
    SERVER_RET_VMS_ERR_CLOSE_WINDOW_FAILED,
    SERVER_RET_VMS_ERR_SET_SOURCE_FAILED,
    SERVER_RET_VMS_ERR_CLOSE_SOURCE_FAILED,
    SERVER_RET_VMS_ERR_GET_SCENE_FAILED,
    SERVER_RET_VMS_ERR_SET_SCENE_FAILED,
    SERVER_RET_VMS_ERR_NETSDK_PACKET_DATA_FAILED,
    SERVER_RET_VMS_ERR_ALARM_OUT_CONTROL_FAILED,
    SERVER_RET_VMS_ERR_RESTART_FAILED,
    SERVER_RET_VMS_ERR_QUERY_STATUS_FAILED,
    SERVER_RET_VMS_ERR_QUERY_SYS_INFO_FAILED,
    SERVER_RET_VMS_ERR_TVWALL_LOCKED,
    SERVER_RET_VMS_ERR_LOCK_FAILED,
    SERVER_RET_VMS_ERR_END(SERVER_RET_VMS_ERR_BEGIN.value + 1000),

    //RTSP错误码
    SERVER_RET_RTSP_ERR_BEGIN(1003000),
    // RTSP 服务端错误
    SERVER_RET_RTSP_SERVER_ERROR_BEGIN(SERVER_RET_RTSP_ERR_BEGIN.value + 520),
    /**
     * 1003521.
     */
    SERVER_RET_RTSP_ERR_RECONNECT_DEVICE,
    SERVER_RET_RTSP_ERR_END(SERVER_RET_RTSP_ERR_BEGIN.value + 1000),

    //ADS相关错误码
    SERVER_RET_ALARM_ERR_BEGIN(1004720),
    SERVER_RET_ALARM_ERR_URL,
    SERVER_RET_ALARM_ERR_RES,
    SERVER_RET_ALARM_ERR_MDL_TYPE,
    SERVER_RET_ALARM_ERR_SCHEME_INDEX,   // 方案索引错误
    SERVER_RET_ALARM_ERR_SCHEME_TYPE,    // 方案类型不匹配
    SERVER_RET_ALARM_ERR_SCHEME_STRING,  // 方案字符串不合法
    SERVER_RET_ALARM_ERR_ALARM_NODE,
    SERVER_RET_ALARM_ERR_TRANSFER_LEADER_OFFLINE, // 存在Leader ADS掉线，已触发Leader选举，请稍后重试
    SERVER_RET_ALARM_ERR_TRANSFER_UNKNOW_TYPE,    // 无效消息类型
    SERVER_RET_ALARM_ERR_TRANSFER_NO_SESSION,     // 不存在存存活中会话
    SERVER_RET_ALARM_ERR_END(SERVER_RET_ALARM_ERR_BEGIN.value + 1000),


    //MS相关错误码
    SERVER_RET_MS_ERR_BEGIN(1005000),
    // MS 客户端错误
    SERVER_RET_MS_CLIENT_ERROR_BEGIN(SERVER_RET_MS_ERR_BEGIN.value + 420),
    /**
     * 1005421 to 1005435 at SERVER_RET_MS_ERR_PLAN_EXIST.
     */
    SERVER_RET_MS_ERR_ALREADY_LOGIN,
    SERVER_RET_MS_ERR_INVALID_SESSION_ID,
    SERVER_RET_MS_ERR_NOT_LOGIN,
    SERVER_RET_MS_ERR_INVALID_CONNECTION,
    SERVER_RET_MS_ERR_INVALID_DEV_TYPE,
    SERVER_RET_MS_ERR_INVALID_CAMERA_ID,  //实时;
    SERVER_RET_MS_ERR_CAMERA_SESSION_EXIST,
    SERVER_RET_MS_ERR_NO_CAMERA_SESSION,//end 实时
    SERVER_RET_MS_ERR_FIND_SAME_TOKEN,
    SERVER_RET_MS_ERR_UNKNOWN_RECORD_TYPE,  //录像回放
    SERVER_RET_MS_ERR_INVALID_FILE_NAME,
    SERVER_RET_MS_ERR_INVALID_TIME_VALUE,
    SERVER_RET_MS_ERR_NOT_FOUND_SESSION,
    SERVER_RET_MS_ERR_INVALID_RTSP_URL,//end 录像回放
    SERVER_RET_MS_ERR_PLAN_EXIST, // 录像回放&录像下载

    /**
     * Computed from the client base: 1005420 + 100 = 1005520, which equals
     * SERVER_RET_MS_SERVER_ERROR_BEGIN below.
     */
    SERVER_RET_MS_CLIENT_ERROR_END(SERVER_RET_MS_CLIENT_ERROR_BEGIN.value + 100),
    // MS 服务端错误
    SERVER_RET_MS_SERVER_ERROR_BEGIN(SERVER_RET_MS_ERR_BEGIN.value + 520),
    /**
     * 1005521 onward, ending at 1005548 with SERVER_RET_MS_ERR_NOT_FOUND_RECORD_PLAN.
     */
    SERVER_RET_MS_ERR_DEV_NOT_LOGIN,
    SERVER_RET_MS_ERR_SDK_OPERATE_FAILED,
    SERVER_RET_MS_ERR_SESSION_USE_OUT,
    SERVER_RET_MS_ERR_RTSP_CONNECT_FAILED,
    SERVER_RET_MS_ERR_RTP_LISTEN_FAILED,
    SERVER_RET_MS_ERR_RTSP_SETUP_FAILED,
    SERVER_RET_MS_ERR_RTSP_PLAY_FAILED,
    SERVER_RET_MS_ERR_ADD_RTP_SESSION_FAILED,
    SERVER_RET_MS_ERR_DISK_SPACE_NOT_ENOUGH,
    SERVER_RET_MS_ERR_OPEN_FILE_FAILED,
    SERVER_RET_MS_ERR_NOT_FOUND_RTSP_CLIENT,//end ms相关
    SERVER_RET_MS_ERR_RTSP_DISCONNECTED,              // rtsp异常断开;
    SERVER_RET_MS_ERR_RECORD_QUERY_TIMEOUT,           // 录像查询超时;
    SERVER_RET_MS_ERR_SDK_CALLBACK_INVALID_DATA,      // sdk回调了非法数据;
    SERVER_RET_MS_ERR_SNAP_STORE_PATH_INVALID,        // 抓图保存路径有问题;
    SERVER_RET_MS_ERR_SNAP_STORE_FILE_FAILED,         // 创建或写入文件异常;
    SERVER_RET_MS_ERR_SNAP_ENCODE_FAILED,             // 图片编码失败;
    SERVER_RET_MS_ERR_IFRAME_2_BMP,                   // i帧转码为bmp异常;
    SERVER_RET_MS_ERR_DUPLICATE_PLAN_FOUND,           // 增加录像计划时，提供的设备相关信息已有录像计划;
    SERVER_RET_MS_ERR_SDK_CALLBACK_TIMEOUT,           // sdk回调的数据超时;
    SERVER_RET_MS_ERR_NOT_FOUND_SESSION_ID,                     // 会话不存在;
    SERVER_RET_MS_ERR_INVALID_STREAM_TYPE,            // 流类型不对;
    SERVER_RET_MS_ERR_ADD_LIVECHANNEL_FAILED,         // 添加实时流通道失败;

    SERVER_RET_MS_ERR_GET_TALKDECODE_FAILED,         // 获取对讲编码参数失败
    SERVER_RET_MS_ERR_LOGIN_DEV_FAILED,             //登录相关设备失败；
    SERVER_RET_MS_ERR_NOT_MATCH_AUDIO_TYPE,     // 音频类型不匹配；
    SERVER_RET_MS_ERR_NOT_FOUND_DISK,                  // 没有找到磁盘;
    SERVER_RET_MS_ERR_NOT_FOUND_RECORD_PLAN,           // 未找到录像计划;
    /**
     * 1005520 + 100 = 1005620.
     */
    SERVER_RET_MS_SERVER_ERROR_END(SERVER_RET_MS_SERVER_ERROR_BEGIN.value + 100),
    SERVER_RET_MS_ERR_END(SERVER_RET_MS_ERR_BEGIN.value + 1000),




    //PCS相关错误码
    SERVER_RET_PCS_ERR_BEGIN(1006000),
    /**
     * Each PCS constant sets its own offset, so none depends on order; they run from 1006404 to
     * 1006715.
     */
    SERVER_RET_PCS_ERR_NOT_FOUND(SERVER_RET_PCS_ERR_BEGIN.value  + 404 ),
    SERVER_RET_PCS_ERR_NOT_ACCEPTABLE(SERVER_RET_PCS_ERR_BEGIN.value  + 406 ),
    SERVER_RET_PCS_ERR_DEVICE_OFFLINE(SERVER_RET_PCS_ERR_BEGIN.value  + 710 ), //设备不在线，或设备反控失败
    SERVER_RET_PCS_ERR_DOMIAN_OFFLINE(SERVER_RET_PCS_ERR_BEGIN.value  + 713 ), //即级联情况PES在一台新的机器上事，PES号码再局域码流平台全局缓存的信息过期或不存在报这个错误
    SERVER_RET_PCS_ERR_PTS_CANNOT_PING(SERVER_RET_PCS_ERR_BEGIN.value  + 714 ), //pes无响应，找不到设备或设备反控失败
    SERVER_RET_PCS_ERR_NO_ACK(SERVER_RET_PCS_ERR_BEGIN.value  + 715 ), //pes请求 MS或DMS或者其它模块无响应
    SERVER_RET_PCS_ERR_END(SERVER_RET_PCS_ERR_BEGIN.value + 1000),

    //cu to cu errors
    SERVER_RET_CUTOCU_ERR_BEGIN(1007000),
    SERVER_RET_CUTOCU_ERR_INVALID_CAMERA_USER_RELATION,              // 1. 同一账号不同设备连接时，无效的设备用户关系
    SERVER_RET_CUTOCU_ERR_USER_NOT_ONLINE,                           // 用户不在线，包括用户当前设备，但连接已经中断
    SERVER_RET_CUTOCU_ERR_GRADE_IS_LOWER,                            // 用户抢答时,等级比原持有者低
    SERVER_RET_CUTOCU_ERR_TIMEOUT,                                   // 超时
    /**
     * Implicit 1007005, one past SERVER_RET_CUTOCU_ERR_TIMEOUT; unlike the other END constants it
     * is not base plus 1000.
     */
    SERVER_RET_CUTOCU_ERR_END,

    SERVER_RET_SCS_ERR_BEGIN(1008000),
    /**
     * 1008000 + 500 = 1008500.
     */
    SERVER_RET_SCS_ERR_SIP_ERROR(SERVER_RET_SCS_ERR_BEGIN.value+500),//sip 超时、发送失败、不可达
    SERVER_RET_SCS_ERR_END(SERVER_RET_SCS_ERR_BEGIN.value+1000),

    //mobile SDK errors, the codes that ErrorCodeConvertor maps
    DSS_MOBILE_SDK_ERR_BEGIN(1009000),
    /**
     * 1009001 to 1009005.
     */
    DSS_MOBILE_SDK_ERR_TIMEOUT,
    DSS_MOBILE_SDK_ERR_PARAM_VALID,
    DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT,
    DSS_MOBILE_SDK_ERR_DPSDK_GENERAL_NULL,
    DSS_MOBILE_SDK_ERR_DPSDK_RECORD_NULL,
    /**
     * Explicit 11314 lies between DPSDK_RET_END and the server ranges; the semicolon ends the
     * constant list.
     */
    DPSDK_RET_FIRST_LOGIN(11314);

    /**
     * Set only by the constructors while the enum initializes, and only read afterwards.
     */
    private int          value;

    /**
     * Static and process-wide; read only by getErrorDesc, and null until init runs.
     */
    private static Context sContext;

    // Constants without an explicit value continue from the previous one
    private DSSErrorCode(){
        value = Counter.nextValue;
        Counter.nextValue = value + 1;
    }

    /**
     * Also resets the counter, so the next constant without an argument continues from here. For
     * example, DPSDK_RET_UNKNOWN_SESSION(16) makes DPSDK_RET_TALK_INNVALIDPARAM 17.
     */
    private DSSErrorCode(int value){
        this.value = value;
        Counter.nextValue = value + 1;
    }
    public int getValue(){
        return value;
    }

    /**
     * Returns the same number as the instance getValue(), but as a static call; a null argument
     * throws NullPointerException.
     */
    public static int parseToInt(DSSErrorCode name){
        return name.value;
    }

    /**
     * Scans a fresh values() array and returns the first constant in declaration order holding
     * that number, or null when none does. For example, 1000520 yields
     * SERVER_RET_CMS_CLIENT_ERROR_END, and 74 yields null.
     */
    public static DSSErrorCode getValue(int value){
        for (DSSErrorCode code : DSSErrorCode.values())
            if (code.value == value)
                return code;
        return null;
    }
    /**
     * Must run before getErrorDesc can return resource text; a later call replaces the stored
     * Context.
     */
    public static void init(Context context) {
        sContext = context;
    }

    /**
     * Switches on the raw number rather than on constants, so it also covers values such as 2003
     * or 3501 that no constant holds. Without a Context it returns a fixed literal instead of a
     * resource string.
     */
    public static String getErrorDesc(int errorCode) {
        if(sContext == null) {
            return "应用初始化异常";
        }
        switch (errorCode) {
            case 2:
                return sContext.getString(R.string.bad_request);

            case 10:
                return sContext.getString(R.string.null_point);

            case 13:
                return sContext.getString(R.string.time_out);

            case 15:
                return sContext.getString(R.string.connection_server_failed);

            // 2003, 2011 and 2022 all share one message.
            case 2003:
            case 2011:
            case 2022:
                return sContext.getString(R.string.username_password_error);

            case 2008:
                return sContext.getString(R.string.user_locked);
            case 2009:
                return sContext.getString(R.string.user_freezing);

            case 2019:
                return sContext.getString(R.string.user_already_login);

            case 3501:
                return sContext.getString(R.string.ptz_locked);

            case 1000002:
                return sContext.getString(R.string.confirm_alarm_error);

            // Every unlisted code, including 0 and negative values, gets the same text as 15; for
            // example, 5000 lands here.
            default:
                return sContext.getString(R.string.connection_server_failed);
        }
    }

    /**
     * Holds the running number outside the enum, because Java does not let enum constructors read
     * the enum's own non-constant static fields. Its field starts at 0 and is left at 11315 once
     * the last constant is built.
     */
    static class Counter {
        static int nextValue;
    }


}

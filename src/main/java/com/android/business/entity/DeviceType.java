/*
 * Maps each device category to an integer code, with BEGIN and END constants marking numbered
 * blocks per family, such as encoding devices from 0 and decoders from 200. A constant given an
 * explicit number uses it, and every other constant takes the previous constant's value plus one
 * through a shared counter that the constructors update in declaration order. getValue and
 * getIntValue turn a constant into its code, and parseToEnum does the reverse by linear search,
 * falling back to UNKNOWN. Because the implicit codes depend on position, inserting, removing or
 * reordering a constant shifts every implicit code after it up to the next explicit one.
 */
package com.android.business.entity;

/**
 * 设备类型
 */
public enum DeviceType {
    /** 未知设备 **/
    UNKNOWN(-1),
    /** 编码设备 开始 **/
    DEV_TYPE_ENC_BEGIN,
    /****** 编码设备 ********/
    DEV_TYPE_DVR,
    /**
     * Implicit codes run on from DEV_TYPE_ENC_BEGIN at 0: DVR is 1, IPC 2, NVS 3, and so on up to
     * SMART_NVR at 14, just before the explicit PRC(15).
     */
    DEV_TYPE_IPC,
    DEV_TYPE_NVS,
    DEV_TYPE_MCD,
    DEV_TYPE_MDVR,
    DEV_TYPE_NVR,
    /** SVR 服务器 *****/
    DEV_TYPE_SVR,
    /** PC-NVR *****/
    DEV_TYPE_PCNVR,
    DEV_TYPE_PVR,
    DEV_TYPE_EVS,
    DEV_TYPE_MPGS,
    /** 智能分析IPC设备*****/
    DEV_TYPE_SMART_IPC,
    /** 智能庭审设备*****/
    DEV_TYPE_SMART_TINGSHEN,
    /** 智能NVR */
    DEV_TYPE_SMART_NVR,
    /** 前端摄像机PRC */
    DEV_TYPE_PRC(15),
    DEV_TYPE_JT808(18),
    /** 全景*****/
    DEV_TYPE_VTT(21),
    /** 黑盒**/
    DEV_TYPE_HCVR,
    /** 车载**/
    DEV_TYPE_IF,
    /** 对讲类型**/
    DEV_TYPE_VTO,
    /**
     * The explicit 25 follows VTO, which gets 24 implicitly after VTT(21), HCVR 22 and IF 23, so
     * the sequence stays unbroken.
     */
    DEV_TYPE_ALARM_STUB_VTA(25), // 报警主机
    /**
     * 热成像 ***
     */
    DEVICE_TYPE_THERMAL(26),
    /**
     * MCS 音视频采集设备
     */
    DEV_TYPE_MCS(35),

    /**
     * SD 智能喇叭
     */
    DEV_TYPE_SD(42),
    /** 编码设备 结束 **/
    DEV_TYPE_ENC_END,

    /** 电视墙设备 开始 **/
    DEV_TYPE_TVWALL_BEGIN(100),
    /** 大屏 **/
    DEV_TYPE_BIGSCREEN(101),
    /** 电视墙设备 结束 **/
    DEV_TYPE_TVWALL_END,

    /** 解码设备 开始 **/
    DEV_TYPE_DEC_BEGIN(200),
    /**** NVD 解码器*****/
    DEV_TYPE_NVD,
    /**** SNVD 解码器*****/
    DEV_TYPE_SNVD,
    /**** UDS 解码器*****/
    DEV_TYPE_UDS(205),
    /** 解码设备 结束 **/
    DEV_TYPE_DEC_END,

    /* 矩阵 */
    DEV_TYPE_MATRIX_BEGIN(300),
    DEV_MATRIX_M60(301),
    DEV_MATRIX_NVR6000,
    DEV_TYPE_MATRIX_END,

    /**
     * IVS *
     */
    DEV_TYPE_IVS_BEGIN(400),
    DEV_TYPE_ISD,
    DEV_TYPE_IVS_B,
    DEV_TYPE_IVS_V,
    DEV_TYPE_IVS_FR,
    DEV_TYPE_IVS_PC,
    DEV_TYPE_IVS_M,
    DEV_TYPE_IVS_PC_BOX,
    DEV_TYPE_IVS_B_BOX,
    DEV_TYPE_IVS_M_BOX,
    DEV_TYPE_IVS_PRC,
    DEV_TYPE_IVS_IF,
    DEV_TYPE_IVS_IPC,
    DEV_TYPE_IVS_SmartIPC,
    DEV_TYPE_IVS_END,

    /* 卡口系统 */
    DEV_TYPE_BAYONET_BEGIN(500),
    DEV_TYPE_CAPTURE,
    DEV_TYPE_SPEED,
    DEV_TYPE_TRAFFIC_LIGHT,
    DEV_TYPE_INCORPORATE, // 其他，如诱导屏

    DEV_TYPE_PLATEDISTINGUISH,// 卡口摄像机->号牌识别摄像机
    DEV_TYPE_VIOLATESNAPPIC,// 卡口摄像机->高清违章抓拍摄像机
    DEV_TYPE_PARKINGSTATUSDEV,// 卡口摄像机->车位状态检测器
    DEV_TYPE_ENTRANCE,// 卡口摄像机->高清卡口摄像机
    DEV_TYPE_VIOLATESNAPBALL,// 卡口摄像机->违章抓拍球
    DEV_TYPE_THIRDBAYONET,// 卡口摄像机->第三方类型
    DEV_TYPE_ULTRASONIC,// 卡口摄像机->超声波检测器
    DEV_TYPE_FACE_CAPTURE,// 卡口摄像机->人脸识别
    /**
     * The explicit 513 equals what the counter would give after FACE_CAPTURE at 512, so it doesn't
     * shift BAYONET_END, which becomes 514.
     */
    DEV_TYPE_ITC_SMART_NVR(513),// 卡口摄像机->ITC智能NVR
    DEV_TYPE_BAYONET_END,

    /**
     * 报警控制器
     */
    DEV_TYPE_ALARM_BEGIN(600),
    DEV_TYPE_ALARMHOST, // 报警主机
    DEV_TYPE_ALARM_END,

    /**
     * 门禁控制器
     */
    DEV_TYPE_DOORCTRL_BEGIN(700),
    DEV_TYPE_DOORCTRL_DOOR,
    DEV_TYPE_DOORCTRL_END,

    /**
     * 周界系统
     */
    DEV_TYPE_PE_BEGIN(800),

    /****** PE系统设备 ********/
    DEV_TYPE_PE_PE,
    DEV_TYPE_PE_AE6016,
    DEV_TYPE_PE_NVS,
    DEV_TYPE_PE_END,

    /**
     * 语音系统
     */
    DEV_TYPE_VOICE_BEGIN(900),
    /****** 语音系统设备 ********/
    DEV_TYPE_VOICE_MIKE,
    DEV_TYPE_VOICE_NET,

    DEV_TYPE_VOICE_END,

    /**
     * IP设备
     */
    DEV_TYPE_IP_BEGIN(1000),
    /****** IP设备 ********/
    DEV_TYPE_IP_SCNNER, // 门禁扫码器
    DEV_TYPE_IP_SWEEP, // 扫地机器人
    DEV_TYPE_IP_POWERCONTROL(1003), // 电源控制器
    DEV_TYPE_IP_END,

    /**
     * 多功能报警主机
     */
    DEV_TYPE_MULTIFUNALARM_BEGIN(1100),
    /****** 多功能报警主机 ********/
    DEV_TYPE_VEDIO_ALARMHOST,

    DEV_TYPE_MULTIFUNALARM_END,

    /* 翻板机 */
    DEV_TYPE_SLUICE_BEGIN(1200),
    DEV_TYPE_SLUICE_DEV,
    DEV_TYPE_SLUICE_PARKING,
    DEV_TYPE_SLUICE_STOPBUFFER,
    DEV_TYPE_SLUICE_END,

    /* 电子围栏 */
    DEV_TYPE_ELECTRIC_BEGIN(1300),
    DEV_TYPE_ELECTRIC_DEV,
    DEV_TYPE_ELECTRIC_END,

    /* 电子大屏 */
    DEV_TYPE_LED_BEGIN(1400),
    DEV_TYPE_LED_DEV,
    DEV_TYPE_LED_END,

    /* 振动光纤 */
    DEV_TYPE_VIBRATIONFIBER_BEGIN(1500),
    DEV_TYPE_VIBRATIONFIBER_DEV,
    DEV_TYPE_VIBRATIONFIBER_END,

    /* 巡更系统 */
    DEV_TYPE_PATROL_BEGIN(1600),
    DEV_TYPE_PATROL_DEV, // 巡更设备
    DEV_TYPE_PATROL_SPOT, // 巡更点
    DEV_TYPE_PATROL_END,

    /* 岗亭系统 */
    DEV_TYPE_SENTRY_BOX_BEGIN(1700),
    DEV_TYPE_SENTRY_BOX_DEV, // 岗亭设备
    DEV_TYPE_SENTRY_BOX_END,

    /* 法庭系统 */
    DEV_TYPE_COURT_BEGIN(1800),
    DEV_TYPE_COURT_DEV, // 法庭设备
    DEV_TYPE_COURT_END,

    /* 可视对讲 */
    DEV_TYPE_VIDEO_TALK_BEGIN(1900),
    DEV_TYPE_VIDEO_TALK_VTNC, // VTNC
    DEV_TYPE_VIDEO_TALK_VTO, // VTO
    DEV_TYPE_VIDEO_TALK_VTH, // VTH
    DEV_TYPE_VIDEO_TALK_END,

    /* 可视广播 */
    DEV_TYPE_BROADCAST_BEGIN(2000),
    DEV_TYPE_BROADCAST_ITC_T6700R, // ITC-T6700R
    DEV_TYPE_BROADCAST_END,

    /* 录像管理服务器 */
    DEV_TYPE_VIDEO_RECORD_SERVER_BEGIN(2100),
    DEV_TYPE_VIDEO_RECORD_SERVER_BNVR, // 蓝光NVR
    DEV_TYPE_VIDEO_RECORD_SERVER_OE, // Open EC
    DEV_TYPE_VIDEO_RECORD_SERVER_END,
    /* 数字调度管理平台 */
    DEV_TYPE_DISPATCHER_BEGIN(2200),
    DEV_TYPE_DISPATCHER, // 数字调度管理平台
    DEV_TYPE_DISPATCHER_END,

    /* 公共交通设备 */
    DEVTYPE_TRANSPORT_STANDARD_BEGIN(4800),
    DEVTYPE_TRANSPORT_STANDARD_DEV(4801),// 公交监测快照设备
    DEVTYPE_TRANSPORT_STANDARD_END,

    /**
     * 适用于 IVSS 相关的设备
     * **/
    HDVR(5000),
    BOX, // 声光盒
    SWITCH, // 交换机
    JACK, // 挂架
    INFRARED_SENSOR, // 红外探测
    MOVE_SENSOR, // 移动侦测
    SMARTIPC, // 智能分析IPC设备 (AIIPC)
    PTZCAMERA,// PTZ智能球机
    GATEWAY, // 网关
    ALARMBOX, // 报警控制器
    /**
     * Last constant, taking 5010 after HDVR(5000) and the nine implicit entries that follow it.
     */
    DEVICE_TYPE_END;

    private int mValue;

    // 未指定值的枚举项取前一项的值加一
    DeviceType(int value) {
        mValue = value;
        // Leaves the next implicit code for the following constant's constructor; enum constants
        // are built one by one in declaration order, so the no-argument constructor always sees
        // the value left by its predecessor.
        Counter.nextValue = value + 1;
    }

    /**
     * Delegates to the int constructor, which both assigns the code and advances the counter;
     * UNKNOWN(-1) leaves 0, so DEV_TYPE_ENC_BEGIN gets 0.
     */
    DeviceType() {
        this(Counter.nextValue);
    }

    /**
     * Keeps the counter in a nested class because an enum constructor may not read the enum's own
     * non-constant static fields; this class is initialised on first use, with nextValue at 0.
     */
    static class Counter {
        static int nextValue = 0;
    }

    public int getValue() {
        return mValue;
    }

    public static int getIntValue(DeviceType type) {
        // Null yields -1, the same code as UNKNOWN, so a caller cannot tell a null type from
        // UNKNOWN by the result.
        return type != null ? type.mValue : -1;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches; any
     * unmatched code, such as 16 or 99, returns UNKNOWN rather than null.
     */
    static public DeviceType parseToEnum(int intValue) {
        DeviceType[] types = DeviceType.values();
        for (DeviceType type : types) {
            if (type.mValue == intValue) {
                return type;
            }
        }
        return DeviceType.UNKNOWN;
    }
}

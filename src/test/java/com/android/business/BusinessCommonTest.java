/*
 * Checks four groups of shared business helpers under Robolectric: error-code text lookup,
 * conversion of SDK codes to app codes, device-type enum mapping, and Parcel round trips of two
 * call-info types. Most tests use only static helpers or freshly built objects. The first test
 * also re-initialises the global DSSErrorCode state, first with null and then with the application
 * context.
 */
package com.android.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import org.robolectric.RuntimeEnvironment;

import com.android.business.common.DSSErrorCode;
import com.android.business.entity.CallConnectInfo;
import com.android.business.entity.DeviceType;
import com.android.business.entity.InviteVtCallInfo;
import com.android.business.util.ErrorCodeConvertor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BusinessCommonTest {

    @Test
    public void errorDescComesFromResourcesOnceInitialised() {
        // Before a context is given, code 2 must still yield a fixed description. init is then
        // called with the application, so the later codes are looked up with a context available.
        DSSErrorCode.init(null);
        assertEquals("应用初始化异常", DSSErrorCode.getErrorDesc(2));
        DSSErrorCode.init(RuntimeEnvironment.getApplication());
        assertEquals("请求超时", DSSErrorCode.getErrorDesc(13));
        assertEquals("用户名或密码错误", DSSErrorCode.getErrorDesc(2022));
        // An unrecognised code such as 424242 must return the same text as a failed server
        // connection, so the lookup falls back instead of returning null.
        assertEquals("连接服务器失败", DSSErrorCode.getErrorDesc(424242));
    }

    @Test
    public void convertorMapsListedCodesAndFallsBackTo15() {
        assertEquals(2019, ErrorCodeConvertor.convert(DSSErrorCode.DPSDK_RET_ALREADY_LOGIN.getValue()));
        assertEquals(13, ErrorCodeConvertor.convert(DSSErrorCode.DSS_MOBILE_SDK_ERR_TIMEOUT.getValue()));
        // Even the success code maps to the fallback 15, just like the arbitrary -12345.
        assertEquals(15, ErrorCodeConvertor.convert(DSSErrorCode.DPSDK_RET_SUCCESS.getValue()));
        assertEquals(15, ErrorCodeConvertor.convert(-12345));
    }

    @Test
    public void deviceTypeParsesItsValues() {
        for (DeviceType type : DeviceType.values()) {
            assertEquals(type.getValue(), DeviceType.getIntValue(type));
        }
        DeviceType last = DeviceType.values()[DeviceType.values().length - 1];
        assertEquals(last, DeviceType.parseToEnum(last.getValue()));
        // A null type gives -1 and an unknown number gives UNKNOWN, so neither call throws.
        assertEquals(-1, DeviceType.getIntValue(null));
        assertEquals(DeviceType.UNKNOWN, DeviceType.parseToEnum(987654));
    }

    @Test
    public void callInfosRoundTripThroughAParcel() {
        // Fields are written in the order the creator is expected to read them: four ints, a long,
        // a null string, an int and a byte that becomes the boolean call state. The parcel is then
        // rewound to position 0 before reading.
        Parcel in = Parcel.obtain();
        in.writeInt(1);
        in.writeInt(2);
        in.writeInt(3);
        in.writeInt(4);
        in.writeLong(5L);
        in.writeString(null);
        in.writeInt(6);
        in.writeByte((byte) 1);
        in.setDataPosition(0);
        CallConnectInfo call = CallConnectInfo.CREATOR.createFromParcel(in);
        Parcel out = Parcel.obtain();
        // Writing the parsed object to a second parcel and reading it back checks that
        // writeToParcel keeps the same field order as the creator, including the null group id.
        call.writeToParcel(out, 0);
        out.setDataPosition(0);
        CallConnectInfo copy = CallConnectInfo.CREATOR.createFromParcel(out);
        assertEquals(5L, copy.getRequestTime());
        assertNull(copy.getGroupId());
        assertEquals(6, copy.getTid());
        assertEquals(true, copy.isCallState());

        InviteVtCallInfo invite = new InviteVtCallInfo();
        invite.setUserId("u1");
        invite.setRtpServerIP("rtp.local");
        invite.setRtpVPort(8002);
        invite.setTid(9);
        Parcel p = Parcel.obtain();
        invite.writeToParcel(p, 0);
        p.setDataPosition(0);
        InviteVtCallInfo back = InviteVtCallInfo.CREATOR.createFromParcel(p);
        assertEquals("u1", back.getUserId());
        assertEquals("rtp.local", back.getRtpServerIP());
        assertEquals(8002, back.getRtpVPort());
        assertEquals(9, back.getTid());
    }
}

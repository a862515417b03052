/*
 * Converts a numeric server or SDK result code into an application error code. It first resolves
 * the integer to a DSSErrorCode constant, then switches over groups of constants, with several
 * constants sharing one result. Codes that resolve to no constant, or to a constant not listed,
 * yield 15.
 */
package com.android.business.util;

import com.android.business.common.DSSErrorCode;

public class ErrorCodeConvertor {
    // 转换错误码
    public static int convert(int nCode) {
        DSSErrorCode errorCode = DSSErrorCode.getValue(nCode);
        // 未匹配时的默认错误码
        int eCode = 15;
        // Returning early keeps a null enum out of the switch, where it would throw
        // NullPointerException.
        if (errorCode == null) {
            return eCode;
        }
        switch (errorCode) {
        // Any of these four user-lookup failures becomes 2003.
        case SERVER_RET_CMS_ERR_NO_USER_ID:
        case SERVER_RET_CMS_ERR_NO_USER_NAME_TO_ID:
        case SERVER_RET_CMS_ERR_NO_USER_NAME:
        case SERVER_RET_CMS_ERR_INVALID_USER_ID:
            eCode = 2003;
            break;

        case SERVER_RET_CMS_ERR_USER_LOCKED:
            eCode = 2009;
            break;

        case SERVER_RET_CMS_ERR_PASSWORD_LOCKED:
            eCode = 2008;
            break;

        case SERVER_RET_CMS_ERR_PASSWORD_INVALID:
            eCode = 2011;
            break;

        case SERVER_RET_CMS_ERR_SESSION_EXIST:
        // An existing session and an already-logged-in result both map to 2019.
        case DPSDK_RET_ALREADY_LOGIN:
        	eCode = 2019;
            break;
            
        case SERVER_RET_CMS_ERR_DATABASE_NO_RECORD:
        	eCode = 2022;
            break;
            
        case DSS_MOBILE_SDK_ERR_TIMEOUT:
        	eCode = 13;
            break;
            
        case DSS_MOBILE_SDK_ERR_PARAM_VALID:
        	eCode = 2;
            break;
            
        case DSS_MOBILE_SDK_ERR_GLOBAL_NOT_INIT:
        case DSS_MOBILE_SDK_ERR_DPSDK_GENERAL_NULL:
        case DSS_MOBILE_SDK_ERR_DPSDK_RECORD_NULL:
        	eCode = 10;
            break;
            
        case SERVER_RET_DMS_ERR_OCCUPY_BY_HIGHER_USER:
        	eCode = 3501; 
        	break;

        case  DPSDK_RET_ADSCOMFIRM_FAIL:
        	eCode = 1000002;
        	break;
        // Unlisted constants keep the default 15, the same as unresolved codes.
        default:
            break;
        }
        return eCode;
    }
}

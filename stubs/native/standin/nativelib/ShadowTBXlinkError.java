// Stands in for the native library TBSmartHome (account part): the cloud error code conversion.
package standin.nativelib;

import com.velrivik.base.TBSdkError;
import com.velrivik.base.TBXlinkError;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Maps nine cloud error codes to TBSdkError values, with communication failure as the fallback.
 */
@Implements(TBXlinkError.class)
public class ShadowTBXlinkError {

    @Implementation
    protected static long xlinkErrorConvert(int xlinkErrorCode) {
        switch (xlinkErrorCode) {
            case 0:
                return TBSdkError.ERR_NO_ERROR;
            case 4001001:
                return TBSdkError.ERR_INVALID_PARAM;
            case 4001005:
                return TBSdkError.ERR_PHONE_REGISTERED;
            case 4001007:
                return TBSdkError.ERR_PASSWORD_ERROR;
            case 4001031:
                return TBSdkError.ERR_INVALID_AUTH_CODE;
            case 4041011:
                return TBSdkError.ERR_ACCOUNT_NOT_EXISTS;
            case 4031003:
                return TBSdkError.ERR_SERVER_KICK_DISCONNECT;
            case 4031004:
                return TBSdkError.ERR_USER_NOT_LOGIN;
            case 1:
                return TBSdkError.ERR_INVALID_SERVER_DATA;
            default:
                // 1001001 (no connection / no error body) and any other code
                return TBSdkError.ERR_COMMUNICATION_FAIL;
        }
    }
}

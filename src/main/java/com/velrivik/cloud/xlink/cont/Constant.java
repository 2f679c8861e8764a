/*
 * Shared constants: a corp id string and two integer result codes.
 */
package com.velrivik.cloud.xlink.cont;

public class Constant {

    public static final String CORP_ID = "YOUR_CORP_ID";

    public static final int PARAM_NETIO_ERROR = 1001001;

    public static final int REQUEST_SUCCESS = 0;

}

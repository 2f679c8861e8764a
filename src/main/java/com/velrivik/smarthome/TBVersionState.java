/*
 * Integer codes for a firmware version's upgrade state: upgradable, upgrading, or already at the
 * latest version.
 */
package com.velrivik.smarthome;

public class TBVersionState {
    /**
     * .介绍: 可升级
     */
    public final static int TB_VERSION_STATE_CAN_UPGRADE = 0;
    /**
     * .介绍: 设备正在升级
     */
    public final static int TB_VERSION_STATE_UPGRADING = 1;
    /**
    * .介绍: 当前为最新版本
    */
    public final static int TB_VERSION_STATE_LATEST_VERSION = 2;
}

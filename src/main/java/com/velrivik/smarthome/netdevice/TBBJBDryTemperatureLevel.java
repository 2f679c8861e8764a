package com.velrivik.smarthome.netdevice;

/**
 * Plain int codes for drying heat levels; the numbering starts at 1, not 0.
 */
public class TBBJBDryTemperatureLevel {
    //正常
    public static final int NORMAL = 1;
    //低档
    public static final int LOW = 2;
    //中档
    public static final int MEDIUM = 3;
    //高档
    public static final int HIGH = 4;
}

package com.velrivik.smarthome.netdevice;

/**
 * Names the int codes for a control mode, from 0 for not started up to 7. They are plain ints, so
 * nothing limits callers to these values.
 */
public class TBBJBControlMode {
    //未启动
    public static final int UNSTART = 0;
    //臀部清洗
    public static final int HIP_WASH = 1;
    //下部清洗
    public static final int WOMEN_WASH = 2;
    //干燥
    public static final int DRY = 3;
    //小孩专用清洗
    public static final int CHILDREN_WASH = 4;
    //男士自动清洗
    public static final int MAN_AUTO = 5;
    //女士自动清洗
    public static final int WOMEN_AUTO = 6;
    //冲水
    public static final int FLUSH = 7;
}

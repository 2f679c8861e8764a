/*
 * Numbers the device types as consecutive int codes from 0X00 to 0X07, followed by an end marker;
 * the constants are compile-time values with no behaviour.
 */
package com.velrivik.protocol;

/***************************************************************************************
 ******************           设备Type移植接口定义         ***********************************
 **************************************************************************************/

public class TBDeviceType {
    //未知设备类型
    public static final int TB_DEVICE_TYPE_UNKNOWN_TYPE                 =    0X00;
    //普通设备
    public static final int TB_DEVICE_TYPE_DEVICE_GENERAL_TYPE  =    0X01;

    public static final int TB_DEVICE_TYPE_TOPHOME_HOST = 0X02;                //智能家居主机
    public static final int TB_DEVICE_TYPE_TOPHOME_1_CIRCUIT_SWITCH  =       0X03;  //1路智能家居产品
    public static final int TB_DEVICE_TYPE_TOPHOME_2_CIRCUITS_SWITCH =	 0X04;  //2路智能家居产品
    public static final int TB_DEVICE_TYPE_TOPHOME_3_CIRCUITS_SWITCH =	 0X05;  //3路智能家居产品

    public static final int TB_DEVICE_TYPE_BJB_CLOSESTOOL                 =	 0X06;  //智能坐便器

    public static final int TB_DEVICE_TYPE_WD_WATER_HEATER        =	 0X07;            //热水器

    /**
     * One past the last real type (0X07), so every listed type lies in the range 0 up to but not
     * including this value.
     */
    public static final int TB_DEVICE_TYPE_ENUM_END_MARK = 0X08;

}

/*
 * Holds the two byte-sized frame mark values; byte is the type of the Mark argument of
 * TBSmartHomeProtocol.ProduceCmd, so these can be passed there directly.
 */
package com.velrivik.protocol;

/***************************************************************************************
 ********************     协议中帧标签移植接口定义       ***********************************
 **************************************************************************************/
public class TBCmdFrameMark {
    public static final byte CMD_FRAME_MARK_DEFAULT                   =       0X00;       //默认下控制指令需要反馈
	public static final byte CMD_FRAME_MARK_NO_FEEDBACK               =       0X01;       //控制指令不需要反馈
}

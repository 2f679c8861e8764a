/*
 * Declares the two native protocol calls, each taking a TBGeneralCmd as the command holder and
 * returning a boolean; calling either throws UnsatisfiedLinkError unless a native library defining
 * them has been loaded.
 */
package com.velrivik.protocol;

/***************************************************************************************
 ******************           协议移植接口定义         ***********************************
 **************************************************************************************/
public class TBSmartHomeProtocol {
    public static native boolean ProduceCmd(TBGeneralCmd thiscmd, int Type, int ID, byte Mark, byte incdata);
    public static native boolean SeperateCmd(byte[] strbuffer, int Type, int Length, TBGeneralCmd thiscmd);
}

package com.velrivik.protocol;

/***************************************************************************************
 ******************           协议类型移植接口定义         ***********************************
 **************************************************************************************/

public class TBGeneralCmd {
    //指令码
    public int[] SendID = null;
    //发送内容
    public byte[] SendContent = null;
    //反馈指令码
    public int[] FeedbackID = null;
    //反馈内容
    public byte[] Feedback = null;
    //指令内容
    public byte[] WholeCmdBuffer = null;
    //由下位机给出,指令执行状态
    public int CmdResult = 0;
    //执行结束标志
    public int EndIndex;
}

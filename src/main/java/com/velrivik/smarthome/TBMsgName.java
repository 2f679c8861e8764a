/*
 * Int codes stored in a TBCallbackMsg's msgName that name the request or notification a callback
 * refers to. Codes are grouped in blocks by interface: 1 to 5 top level, the 100s generic device,
 * the 200s router host, the 300s, 400s and 500s one-, two- and three-circuit switches, the 600s
 * user account, the 700s closestool and the 800s water heater, plus one separate online-check
 * code. Every value in the class is distinct, so one code matches one constant, and any new code
 * has to keep that true.
 */
package com.velrivik.smarthome;

/**
 * 消息名称定义
 * 
 */
public class TBMsgName {

	/**
	 * 0 is also the default of an int field, so a TBCallbackMsg built with the no-argument
	 * constructor reports this code.
	 */
	public static final int TB_MSG_NAME_TBNOLINKDEVICE_UNKNOWN = 0;// 未知

	////////////////////////////////// 顶层接口，sdk使用
	////////////////////////////////// start/////////////////////////////////

	public static final int TB_MSG_NAME_TBSmartHome_asynSearchDevice = 1;// 搜索设备
	/**
	 * The top-level block uses 1 to 5 without gaps, and values from 6 to 99 are free below the
	 * device block at 100.
	 */
	public static final int TB_MSG_NAME_TBSmartHome_asynDeviceAccessWifi = 2;// 上网
	public static final int TB_MSG_NAME_TBSmartHome_asynDeleteDevice = 3;// 删除设备
	public static final int TB_MSG_NAME_TBSmartHome_DeviceOnOffLine = 4;// error_type
																		// 0-在线
																		// 1-离线
	public static final int TB_MSG_NAME_TBSmartHome_deviceFailureNotify = 5;//// error_type
																			//// 0-恢复正常
																			//// 1-出现故障

	////////////////////////////////// 顶层接口，sdk使用////////////////////////////////end/////////////////////////////////

	////////////////////////////////// 路由器接口start,sdk使用//////////////////
	public static final int TB_MSG_NAME_TBTophomeHost_asynAddSlave = 200;// 挂载设备
	/**
	 * In the 200 block only 200 and 201 are taken.
	 */
	public static final int TB_MSG_NAME_TBTophomeHost_asynDeleteSlave = 201;// 卸载设备

	/////////////////////路由器接口////////////////////////////end/////////////////////////////////////

	////////////////////////////// 一路开关接口，sdk使用/////////////////////////////////start

	public static final int TB_MSG_NAME_TB1CircuitSwitch_asynFirstCircuitON = 300;// 开
	public static final int TB_MSG_NAME_TB1CircuitSwitch_asynFirstCircuitOFF = 301;// 关

	//////////////////////////// 一路开关接口，sdk使用////////////////////////////////////end/////////////////////////////////////////////

	/////////////////////////////// 两路开关接口，sdk使用/////////////////////////////////start

	public static final int TB_MSG_NAME_TB2CircuitsSwitch_asynFirstCircuitON = 400;// 开1开关
	/**
	 * In each switch block, ON for circuit n is the block base plus 2(n-1) and OFF is one more.
	 * For example, second-circuit OFF on the three-circuit switch is 500 + 2 + 1 = 503.
	 */
	public static final int TB_MSG_NAME_TB2CircuitsSwitch_asynFirstCircuitOFF = 401;// 关1开关
	public static final int TB_MSG_NAME_TB2CircuitsSwitch_asynSecondCircuitON = 402;// 开2开关
	public static final int TB_MSG_NAME_TB2CircuitsSwitch_asynSecondCircuitOFF = 403;// 关2开关

	////////////////////// 两路开关接口 , SDK用/////////////////////////////end//////////////////////////////////

	///////////////////////////// TB3路开关接口, SDK用////////////////////////////////start///////////////////////////////////

	public static final int TB_MSG_NAME_TB3CircuitsSwitch_asynFirstCircuitON = 500;// 开1回路
	public static final int TB_MSG_NAME_TB3CircuitsSwitch_asynFirstCircuitOFF = 501;// 关1回路
	public static final int TB_MSG_NAME_TB3CircuitsSwitch_asynSecondCircuitON = 502;// 开2回路
	public static final int TB_MSG_NAME_TB3CircuitsSwitch_asynSecondCircuitOFF = 503;// 关2回路
	public static final int TB_MSG_NAME_TB3CircuitsSwitch_asynThirdCircuitON = 504;// 开3回路
	public static final int TB_MSG_NAME_TB3CircuitsSwitch_asynThirdCircuitOFF = 505;// 关3回路

	/////////////////////////////// TB3路开关接口, SDK用////////////////////////////////end///////////////////////////////////////

	////////////////////////////////// TB设备接口////////////////////////////////start/////////////////////////////////////

	public static final int TB_MSG_NAME_TBDevice_asynON = 100;// 开
	public static final int TB_MSG_NAME_TBDevice_asynOFF = 101;// 关
	public static final int TB_MSG_NAME_TBDevice_asynIdentifySignal = 102;// 识别灯信号
	public static final int TB_MSG_NAME_TBDevice_asynRefreshState = 104;// 刷新设备状态
	public static final int TB_MSG_NAME_TBDevice_asynCheckVersion = 108;// 检查版本
	public static final int TB_MSG_NAME_TBDevice_asynOperateAllSwitch = 105;// 全开全关
																			// 0-关闭
																			// 1-开启
	public static final int TB_MSG_NAME_TBDevice_asynShortcutOpration = 106;//// 所有快捷键操作
																			////// 输入类型：
																			////// 0-关闭
																			////// 1-开启
																			////// 2-快捷按键
	public static final int TB_MSG_NAME_TBDevice_asynStartUpgrade = 107;//// 升级

	//////////////////////////////// TB设备接口////////////////////////////////////end/////////////////////////////////////

	//////////////////////////////// SDKDevice继承标录/////////////////////////////start/////////////////////
	public static final int TB_MSG_NAME_SDKDevice_OnLineCheck = 1000112;// 设备在线检测

	////////////////////////////// SDKDevice继承标录////////////////////////////////////end/////////////////////////////////////////

	//////////////////////// 用户///////////////////////////////start/////////////
	public static final int TBUserManager_asynPhoneRegisterAuthCodeRequest = 600;// //注册请求验证码，
	/**
	 * From the 600 block on, constant names drop the TB_MSG_NAME_ prefix, so a search for that
	 * prefix misses every user, closestool and water-heater code.
	 */
	public static final int TBUserManager_asynRegisterUserWithPhoneNumber = 601;// //注册用户，
	public static final int TBUserManager_asynLogin = 602;// //用户登录
	public static final int TBUserManager_asynFindBackPasswordPhoneAuthCodeRequest = 603;// //请求找回密码验证码
	public static final int TBUserManager_asynFindBackPasswordWithPhoneAuthCode = 604;// 通过验证码找回密码
	public static final int TBUserManager_asynModifyUserNickName = 605;// 修改昵称
	public static final int TBUserManager_asynModifyPassword = 606;// 修改密码
	public static final int TBUserManager_asynModifyAvatars = 607;// 修改头像
	/**
	 * User codes run from 600 to 608 without gaps.
	 */
	public static final int TBUserManager_asynUpdateAllUserInfo = 608;// 本地用户信息

	////////////////////// 用户 //////////////////////////////end////////////////

	///////////////////// 坐便器///////////////////////////////start////////////
	public static final int TBBJBClosestool_AsynStart = 700;
	/**
	 * The 700 start code is spelled AsynStart with a capital A, while every other closestool
	 * constant uses lowercase asyn, which matters when searching.
	 */
	public static final int TBBJBClosestool_asynStop = 701;// //停止智能便座控制功能
	public static final int TBBJBClosestool_asynAdjustWaterTemperature = 702; //调节水温(0-四档)
	public static final int TBBJBClosestool_asynAdjustWaterPressure = 703;// //调节水压(无流量时无意义)(0-两档)
	public static final int TBBJBClosestool_asynAdjustWashPipeLocation = 704;// //调节清洗管位置(0-六档)
	public static final int TBBJBClosestool_asynAdjustWashTime = 705;// //调节清洗时间(0-五档)
	public static final int TBBJBClosestool_asynAdjustDryTime = 706;// //调节烘干时间(0-五档)
	public static final int TBBJBClosestool_asynAdjustDryTemperatureLevel = 707;// //调节烘干温度(0-四档)
	public static final int TBBJBClosestool_asynStartColdHotSPA = 708;// //开启冷温SPA
	public static final int TBBJBClosestool_asynStopColdHotSPA = 709;// //关闭冷温SPA
	public static final int TBBJBClosestool_asynStartMassageWash = 710;// //开始按摩洗功能
	public static final int TBBJBClosestool_asynStopMassageWash = 711;// //停止按摩洗功能
	public static final int TBBJBClosestool_asynStartMovePipeToWash = 712;// //开始前移管清洗
	public static final int TBBJBClosestool_asynStopMovePipeToWash = 713;// //停止前移管清洗(可任意时刻发送此命令停止前移管清洗)
	public static final int TBBJBClosestool_asynStartMenstruationCare = 714;// //开启经期护理功能
	public static final int TBBJBClosestool_asynStopMenstruationCare = 715;// //停止经期护理功能
	/**
	 * The Set...State codes 716, 717, 719 and 720 each cover turning a feature both on and off,
	 * unlike the separate Start and Stop pairs around them.
	 */
	public static final int TBBJBClosestool_asynSetOneKeySleepState = 716;// //启动（关闭）一键休眠功能功能
	public static final int TBBJBClosestool_asynSetLightSensorLightUpState = 717;// //启动（关闭)体感开灯功能
	public static final int TBBJBClosestool_asynSetSeatTemperature = 718;// //调节座圈温度(0C-两档)
	public static final int TBBJBClosestool_asynSetSavingPowerState = 719;// //设置（解除）节能待机模式
	public static final int TBBJBClosestool_asynSetBubbleWashState = 720;// //启动（关闭）泡沫清洗功能
	public static final int TBBJBClosestool_asynStartUnkeep = 721;// //启动保养功能(妇洗针管自洁保养)
	public static final int TBBJBClosestool_asynStopUnkeep = 722;// //停止保养功能(妇洗针管自洁保养)

	/**
	 * 723 to 725 follow the control codes without a gap, so the closestool block fills 700 to 725
	 * completely.
	 */
	public static final int TBBJBClosestool_asynUploadingTrouble = 723; //上传故障码
	public static final int TBBJBClosestool_asynRefreshStateBeforeUpkeep = 724;// //刷新保养前设备状态
	public static final int TBBJBClosestool_asynRefreshStateBeforeBubbleWash = 725;// //刷新泡沫洗前设备状态

	//////////////////////////// 坐便器 /////////////////////////////end/////////////

	///////////////////// 热水器 ///////////////////////////////start/////////////

	public static final int TBWDWaterHeater_asynAdjustWaterTemperature = 800;// //调节热水器水温(0-四档)
	/**
	 * Water-heater codes are 800 to 802; 800 reuses the AdjustWaterTemperature name of 702 under
	 * another prefix, so only the prefix tells the two apart.
	 */
	public static final int TBWDWaterHeater_asynStartHeat = 801;// //启动热水器加热功能(开机)
	public static final int TBWDWaterHeater_asynStopHeat = 802;// //关机
}

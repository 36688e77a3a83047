/*
 * Static bridge that passes a command and parameter to the GameApplication singleton's operate,
 * reaching every handler.
 */
package com.tordetix.mzcity.partner;

import com.tordetix.mzcity.GameApplication;

import java.io.IOException;

/**
 * 第三方CP请把支付和初始化的函数放到这个类里，并修改地方
 */
public class PartnerCall {

	public static void thirdPartyInvoke(String command, String param)
			throws IOException {
		GameApplication.getInstance().operate(command, param);
	}
}

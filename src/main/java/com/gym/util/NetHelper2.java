package com.gym.util;

/**
 * 业务接口请求，参数处理与 NetHelper3 相同(公共参数 + AES 加密的 data)
 */
public class NetHelper2 extends NetHelper3 {

	private static NetHelper2 netHelper2;

	public static NetHelper2 getInstance() {
		if (netHelper2 == null) {
			netHelper2 = new NetHelper2();
		}
		return netHelper2;
	}
}

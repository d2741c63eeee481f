package com.gym.util;

import com.alibaba.fastjson.JSON;

public class JSONHelper {

	public static String toJSON(Object object) {
		return JSON.toJSONString(object);
	}
}

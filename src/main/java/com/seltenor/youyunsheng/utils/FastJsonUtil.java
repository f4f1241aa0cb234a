/*
 * Thin static wrappers over fastjson's JSON class for turning JSON into beans or lists and back,
 * plus two helpers that render the current time as JSON date text.
 */
package com.seltenor.youyunsheng.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.Date;
import java.util.List;

public class FastJsonUtil {
	public static <T> T parseJsonToBean(String json,Class<T> clz){
		return JSON.parseObject(json, clz);
	}
	public static <T> String parseBeanToJson(T object){
		return JSON.toJSONString(object);
	}
	
	public static <T> List<T> parseJsonToList(String json,Class<T> clz){
		return JSON.parseArray(json, clz);
	}
	
	/**
	 * Takes a TypeReference for generic targets such as a List of beans, which a plain Class
	 * cannot express because of type erasure.
	 */
	public static <T> T parseJsonToAnyTypeBean(String json,TypeReference<T> type){
		return JSON.parseObject(json, type);
	}
	public static String getDateStr(){
		Date date = new Date();
		// Output is a JSON value, so the formatted date comes wrapped in double quotes.
		return JSON.toJSONString(date, SerializerFeature.WriteDateUseDateFormat);
	}
	
	public static String getDateStr(String format){
		Date date = new Date();
		return JSON.toJSONStringWithDateFormat(date, format, SerializerFeature.WriteDateUseDateFormat);
	}
}

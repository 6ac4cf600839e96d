/*
 * Holds one decoded server response for xUtils, which the annotation ties to JsonResponseParser.
 * Plain string fields carry status and account values, while data, hotCity and applyCountData stay
 * as raw Gson trees until a caller asks for a typed view. The to* methods pass those trees to
 * JsonUtil and return null instead of throwing when conversion fails.
 */
package com.calvaza.www.bean;

import com.google.gson.JsonElement;
import com.calvaza.www.util.JsonResponseParser;
import com.calvaza.www.util.JsonUtil;

import java.util.List;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class NetEntity {
	private JsonElement data;
	private JsonElement applyCountData;

	private String code;
	private String message;
	private String success;
	private String docActIntegral;
	private String activecode;

	private String spare;


	private String balance;
	private String bankid;
	public String getDocActIntegral() {
		return docActIntegral;
	}

	public void setDocActIntegral(String docActIntegral) {
		this.docActIntegral = docActIntegral;
	}

	private JsonElement hotCity;


	public String getActiveCode() {
		return activecode;
	}

	public JsonElement getHotCity() {
		return hotCity;
	}



	private String sessionid;
	
	
	public String getCode() {
		return code;
	}

	public JsonElement getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}

	public String getSessionid() {
		return sessionid;
	}

	public String getSuccess() {
		return success;
	}

	/**
	 * Serializes data back to JSON text for JsonUtil. A null data throws inside the try, so the
	 * method prints the stack trace and returns null.
	 */
	public <T> T toObj(Class<T> clazz) {
		T obj = null;
		try {
			obj = JsonUtil.jsonToEntity(data.toString(), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}

	/**
	 * Needs data to be a JSON array: an object makes getAsJsonArray throw, which is swallowed, and
	 * null is returned.
	 */
	public <T> List<T> toList(Class<T> clazz) {
		List<T> list = null;
		try {
			list = JsonUtil.jsonToEntityList(data.getAsJsonArray(), clazz);
		} catch (Exception e) {
		}
		return list;
	}

	public <T> T toObjCity(Class<T> clazz) {
		T obj = null;
		try {
			obj = JsonUtil.jsonToEntity(hotCity.toString(), clazz);
		} catch (Exception e) {

		}
		return obj;
	}

	public <T> List<T> toListCity(Class<T> clazz) {
		List<T> list = null;
		try {
			list = JsonUtil.jsonToEntityList(hotCity.getAsJsonArray(), clazz);
		} catch (Exception e) {
		}
		return list;
	}

	private String freeze;

	public String getFreeze() {
		return freeze;
	}

	/**
	 * True only for the exact string "1"; null or "0" gives false.
	 */
	public boolean isFreeze(){
		return "1".equals(freeze);
	}

	public String getSpare() {
		return spare;
	}

	public void setSpare(String spare) {
		this.spare = spare;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}


	public <T> T toObjApplyCountData(Class<T> clazz) {
		T obj = null;
		try {
			obj = JsonUtil.jsonToEntity(applyCountData.toString(), clazz);
		} catch (Exception e) {

		}
		return obj;
	}
}

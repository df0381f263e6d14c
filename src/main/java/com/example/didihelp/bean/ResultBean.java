/*
 * Outcome of HttpFileUpTool.post: the HTTP status code, plus the body text only when the status is
 * 200; otherwise jsonStr stays null.
 */
package com.example.didihelp.bean;

/**
 * 请求结果：状态码与返回内容
 */
public class ResultBean {
	private int response;
	private String jsonStr;

	public int getResponse() {
		return response;
	}

	public void setResponse(int response) {
		this.response = response;
	}

	public String getJsonStr() {
		return jsonStr;
	}

	public void setJsonStr(String jsonStr) {
		this.jsonStr = jsonStr;
	}
}

// 后台服务的替身（stand-in），不是真正的服务器：意见反馈
package com.example.didihelp.server;

public class Feedback {
	public String userId;
	public String content;
	public long createTime;

	public Feedback(String userId, String content, long createTime) {
		this.userId = userId;
		this.content = content;
		this.createTime = createTime;
	}
}

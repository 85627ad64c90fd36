/*
 * Stand-in for the Renren status request: the text of the status to post.
 */
package com.renren.api.connect.android.status;

public class StatusSetRequestParam {
	private String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}
}

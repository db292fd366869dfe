/*
 * Holds a list of ListUserDeviceImage under one content property; the setter stores the reference
 * it receives.
 */
package com.bradetec.PIE1023.entity;

import java.util.List;

public class GroupListUserDeviceImage {
	private List<ListUserDeviceImage> content;

	public List<ListUserDeviceImage> getContent() {
		return content;
	}

	public void setContent(List<ListUserDeviceImage> content) {
		this.content = content;
	}
}

// Stand-in for ProtocolLib's WrappedChatComponent: a chat component's JSON.
package com.comphenix.protocol.wrappers;

import com.google.gson.JsonObject;

public class WrappedChatComponent {
	private String json;

	public static WrappedChatComponent fromText(String text) {
		JsonObject object = new JsonObject();
		object.addProperty("text", text);
		WrappedChatComponent component = new WrappedChatComponent();
		component.json = object.toString();
		return component;
	}

	public String getJson() {
		return json;
	}

	public void setJson(String json) {
		this.json = json;
	}
}

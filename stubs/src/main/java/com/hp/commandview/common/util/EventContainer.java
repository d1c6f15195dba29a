// Stand-in for the maker's GUI framework: a named event with one piece of data.
package com.hp.commandview.common.util;

public class EventContainer {
	private final String name;
	private final Object data;

	public EventContainer(String name, Object data) {
		this.name = name;
		this.data = data;
	}

	public boolean is(String eventName) {
		return name.equals(eventName);
	}

	public Object getDataChunk() {
		return data;
	}

	String getName() {
		return name;
	}
}

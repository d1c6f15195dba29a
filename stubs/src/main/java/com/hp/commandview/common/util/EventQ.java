// Stand-in for the maker's GUI framework: the process-wide event queue, which hands each event at
// once to every listener that asked for its name.
package com.hp.commandview.common.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventQ {
	private static final EventQ instance = new EventQ();
	private final Map<String, List<EventQListener>> listeners = new HashMap<>();

	public static EventQ getInstance() {
		return instance;
	}

	public synchronized void requestEvents(String name, EventQListener listener) {
		listeners.computeIfAbsent(name, k -> new ArrayList<>()).add(listener);
	}

	public void sendEvent(EventContainer event) {
		List<EventQListener> targets;
		synchronized (this) {
			targets = new ArrayList<>(listeners.getOrDefault(event.getName(), new ArrayList<>()));
		}
		for (EventQListener l : targets)
			l.eventSent(event);
	}
}

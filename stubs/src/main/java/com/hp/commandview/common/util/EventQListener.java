// Stand-in for the maker's GUI framework: a receiver of EventQ events.
package com.hp.commandview.common.util;

public interface EventQListener {
	void eventSent(EventContainer event);
}

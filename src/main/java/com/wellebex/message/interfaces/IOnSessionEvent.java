package com.wellebex.message.interfaces;

import com.wellebex.message.net.SessionEvents;

public interface IOnSessionEvent {

	/**
	 * For the events HsSession sends, eventInfo is the session key.
	 */
	void onEvent(SessionEvents event, String eventInfo, IH5Session session);
}

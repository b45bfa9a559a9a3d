package com.wellebex.message.interfaces;

public interface ISessionReady {

	/**
	 * Reports the outcome together with the session it concerns.
	 */
	void onReady(IH5Session.SessionErrors result, IH5Session session);
}

package com.wellebex.message.net;

public enum SessionEvents {
	TEMPLATE_SYNC_SUCCESS, LOGIN_SUCCESS
}

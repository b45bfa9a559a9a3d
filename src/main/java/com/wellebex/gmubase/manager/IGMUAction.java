package com.wellebex.gmubase.manager;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

/**
 * 无界面的GMU动作
 */
public interface IGMUAction {

	void execute(Context context, JSONObject inputParams, Bundle arguments);
}

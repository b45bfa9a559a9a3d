/*
 * Bridges console commands from page JavaScript to the debug console of the current page: printing
 * text, hiding and opening the console, and running a script. Each method reads PageManager's
 * current page at call time and acts only when it is a WebGMUFragment; otherwise it does nothing.
 * JSON errors are printed to the stack trace and are never sent back to JavaScript.
 */
package com.wellebex.webgmu.JSAPI;

import com.wellebex.JSAPI.IPluginCallback;
import com.wellebex.hybrid.manager.PageManager;
import com.wellebex.webgmu.WebGMUFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class ConsoleJSAPI {

    /**
     * Only debugJS uses this, handing it on to WebGMUFragment; no other method here replies to
     * JavaScript.
     */
    private IPluginCallback mPluginCallback = null;

    public void setPluginCallback(IPluginCallback listener) {
        mPluginCallback = listener;
    }

    /**
     * The whole parameter object's JSON text is wrapped in square brackets, so {"a":1} is printed
     * as [{"a":1}].
     */
    public void log(final JSONObject param) {
        if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebPrint("[" + param.toString() + "]");
        }
    }

    public void hidden(final JSONObject param) {
        if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebHiden();
        }
    }

    /**
     * Picks the first argument for debugWebOpen by priority: adjustScope, then consoleHeight, then
     * the literal "Default". The second argument is console, or an empty string when that key is
     * absent. For example, {"consoleHeight":"300"} opens with ("300", "").
     */
    public void open(final JSONObject param) {
        try {
            if (param.has("adjustScope") && param.getString("adjustScope") != null) {
                try {
                    if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
                        if (param.has("console")) {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebOpen(param.getString("adjustScope"), param.getString("console"));
                        } else {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebOpen(param.getString("adjustScope"), "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (param.has("consoleHeight") && param.getString("consoleHeight") != null) {
                try {
                    if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
                        if (param.has("console")) {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebOpen(param.getString("consoleHeight"), param.getString("console"));
                        } else {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebOpen(param.getString("consoleHeight"), "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
                        if (param.has("console")) {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebOpen("Default", param.getString("console"));
                        } else {
                            ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).debugWebOpen("Default", "");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * The callback is stored on WebGMUFragment as static state before anything else. It is
     * therefore set even when JS is missing or the current page is not a WebGMUFragment and no
     * script runs.
     */
    public void debugJS(final JSONObject param) {
        WebGMUFragment.setPluginCallback(mPluginCallback);
        try {
            // The JS text is placed verbatim between double quotes inside eval(...), so it must
            // already be escaped as a JavaScript string literal. A missing JS key throws and is
            // only printed.
            final String js = "eval(\"" + param.getString("JS") + "\")";

            if (PageManager.getInstance().getCurrentPage() instanceof WebGMUFragment) {
                ((WebGMUFragment) PageManager.getInstance().getCurrentPage()).webloadJs(js);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}

/*
 * Stand-in for an ad network, which is not rebuilt here. It answers load, show and destroy through the
 * AdCallback from the options it is given: options holding "fail" fail with that reason and their
 * "code" (default -1); any others succeed with the kind, the action and the options.
 */
package stub;

import android.app.Activity;

import com.common.sdk.m.interfaces.AdInterface;
import com.common.sdk.open.interfaces.AdCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class StandInAds implements AdInterface {

    @Override
    public void load(Activity activity, String kind, JSONObject options, AdCallback callback) {
        answer("load", kind, options, callback);
    }

    @Override
    public void show(Activity activity, String kind, JSONObject options, AdCallback callback) {
        answer("show", kind, options, callback);
    }

    @Override
    public void destroy(Activity activity, String kind, JSONObject options, AdCallback callback) {
        answer("destroy", kind, options, callback);
    }

    private static void answer(String action, String kind, JSONObject options, AdCallback callback) {
        if (options != null && options.has("fail")) {
            callback.onFail(options.optInt("code", -1), options.optString("fail"));
            return;
        }
        try {
            callback.onSuccess(new JSONObject().put("kind", kind).put("action", action).put("options", options));
        } catch (JSONException e) {
            callback.onFail(-1, e.getMessage());
        }
    }
}

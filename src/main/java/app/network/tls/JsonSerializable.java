/*
 * Contract for objects that turn themselves into an org.json JSONObject.
 */
package app.network.tls;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonSerializable {
    JSONObject serialize() throws JSONException;
}

package lib.common.data.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A stored model that fills itself from one JSON item of a server reply (sync feeds and REST
 * replies alike).
 */
public interface JsonParsable {
    void parseJson(JSONObject data) throws JSONException;
}

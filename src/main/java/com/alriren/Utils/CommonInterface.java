/*
 * Callback contract that hands a single JSON object to its implementer.
 */
package com.alriren.Utils;

import org.json.JSONObject;

public interface CommonInterface {

    void getFinalLogger(JSONObject jobj);
}

package com.xnote.record.model;

import org.json.JSONException;
import org.json.JSONObject;

/** A message to Dart: its type and its data (itself a JSON string). */
public class BaseResponse {
    private int type;
    private String data;

    public void setType(int type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String toJson() {
        try {
            return new JSONObject().put("type", type).put("data", data).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

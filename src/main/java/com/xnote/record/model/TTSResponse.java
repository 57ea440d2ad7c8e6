package com.xnote.record.model;

import org.json.JSONException;
import org.json.JSONObject;

/** The outcome of one TTS file playback. */
public class TTSResponse {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String toJson() {
        try {
            return new JSONObject().put("success", success).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

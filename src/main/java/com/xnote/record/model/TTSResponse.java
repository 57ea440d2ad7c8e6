/*
 * Playback outcome for Dart: toJson writes {"success": true} or {"success": false}, and writes
 * false when setSuccess was never called.
 */
package com.xnote.record.model;

import json.JsonEncoder;

/** The outcome of one TTS file playback. */
public class TTSResponse {
    private boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String toJson() {
        return JsonEncoder.encode(this);
    }
}

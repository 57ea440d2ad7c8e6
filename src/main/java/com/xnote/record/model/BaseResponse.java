/*
 * Envelope for a message to Dart: toJson writes {"type": n, "data": "..."}, with data quoted
 * rather than nested, or null when it was never set.
 */
package com.xnote.record.model;

import json.JsonEncoder;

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
        return JsonEncoder.encode(this);
    }
}

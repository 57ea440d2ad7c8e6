/*
 * Fixed once built and has no accessors, so its fields reach JSON only by reflection. If
 * JsonEncoder writes it, raw comes out as a quoted string rather than as nested JSON, because
 * strings pass through unchanged.
 */
package com.xnote.record.bean;

/** One real-time transcription result (the SDK's raw JSON) as Dart receives it through "onMessage". */
public class TranslateInfoNew {
    private final String fromCode;
    private final String raw;
    private final String toCode;
    private final int status;
    private final int mainId;

    public TranslateInfoNew(String fromCode, String raw, String toCode, int status, int mainId) {
        this.fromCode = fromCode;
        this.raw = raw;
        this.toCode = toCode;
        this.status = status;
        this.mainId = mainId;
    }
}

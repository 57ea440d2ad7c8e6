/*
 * Immutable record of one short-ASR result, apart from recordType, which setRecordType can change
 * after construction. It has no getters, so its fields can only be read by reflection, as
 * JsonEncoder does, under these names.
 */
package com.xnote.record.bean;

/** One short-ASR result as Dart receives it through "onMessage". */
public class TranslateInfo {
    private final int status;
    private final String text;
    private final String dst;
    private final int begin;
    private final int end;
    private final long time;
    /**
     * Left non-final so that a built result can be retagged.
     */
    private int recordType;
    private final int mainId;

    public TranslateInfo(int status, String text, String dst, int begin, int end, long time, int recordType, int mainId) {
        this.status = status;
        this.text = text;
        this.dst = dst;
        this.begin = begin;
        this.end = end;
        this.time = time;
        this.recordType = recordType;
        this.mainId = mainId;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }
}

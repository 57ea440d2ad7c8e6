/*
 * All six fields are final and set once. RaAsrCallbacks fills them two ways: results with code 0
 * and a null error, and errors with status -1 and no orderId or result.
 */
package com.xnote.record.bean;

/** The outcome of a file-transcription upload or result query as Dart receives it through "onRAMessage". */
public class RATranslateInfo {
    private final String fileUid;
    private final String orderId;
    private final int status;
    private final String result;
    private final int code;
    private final String error;

    public RATranslateInfo(String fileUid, String orderId, int status, String result, int code, String error) {
        this.fileUid = fileUid;
        this.orderId = orderId;
        this.status = status;
        this.result = result;
        this.code = code;
        this.error = error;
    }
}

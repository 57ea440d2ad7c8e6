/*
 * Mutable translation result, filled in one setter at a time. success is the only field Java can
 * read back, through isSuccess; the rest reach JSON by reflection under their field names.
 */
package com.xnote.record.bean;

/** One finished text translation as Dart receives it through "onITSResult". */
public class TranslateResponse {
    /**
     * Starts false, so a response never passed to setSuccess reports failure.
     */
    private boolean success;
    private String fromText;
    private String fromCode;
    private String toCode;
    private String toText;
    private int style;
    private int mainId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setFromText(String fromText) {
        this.fromText = fromText;
    }

    public void setFromCode(String fromCode) {
        this.fromCode = fromCode;
    }

    public void setToCode(String toCode) {
        this.toCode = toCode;
    }

    public void setToText(String toText) {
        this.toText = toText;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setMainId(int mainId) {
        this.mainId = mainId;
    }
}

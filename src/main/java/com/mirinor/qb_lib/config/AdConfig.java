package com.mirinor.qb_lib.config;

/** One ad slot's configuration. */
public class AdConfig {
    /**
     * Slot id for the network. When it is empty, the loader falls back without sending a request.
     */
    private final String codeId;
    private final boolean callbackEnabled;

    /** An empty code id means that no slot is configured. */
    public AdConfig(String codeId , boolean callbackEnabled) {
        this.codeId = codeId;
        this.callbackEnabled = callbackEnabled;
    }

    public String getCodeId() {
        return codeId;
    }

    /** Whether clicks and exposures reach the app's listener. */
    public boolean isCallbackEnabled() {
        return callbackEnabled;
    }
}

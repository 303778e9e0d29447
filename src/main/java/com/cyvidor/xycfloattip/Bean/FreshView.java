package com.cyvidor.xycfloattip.Bean;

/**
 * Asks the open tip views to refresh one aspect: the clock text, or a changed setting.
 */
public class FreshView {

    public enum UpdateType {
        time, size, speed, color, alpha, mirror
    }

    private UpdateType updateType;
    private String value;

    public FreshView(UpdateType updateType, String value) {
        this.updateType = updateType;
        this.value = value;
    }

    public UpdateType getUpdateType() {
        return updateType;
    }

    public String getValue() {
        return value;
    }
}

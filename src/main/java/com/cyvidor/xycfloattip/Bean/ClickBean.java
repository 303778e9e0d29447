package com.cyvidor.xycfloattip.Bean;

/**
 * Posted on each scroll tick; the main-thread subscriber moves the text by one pixel.
 */
public class ClickBean {
    private String value;

    public ClickBean(String value) {
        this.value = value;
    }
}

package com.telvolio.webapp.modes;

/**
 * Posted on EventBus: 0 when the splash has closed, 1 when the first page has loaded.
 */
public class CheckUpdate {
    private final int dialogOrPage;

    public CheckUpdate(int dialogOrPage) {
        this.dialogOrPage = dialogOrPage;
    }

    public int getDialogOrPage() {
        return dialogOrPage;
    }
}

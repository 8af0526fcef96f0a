/*
 * Callback run after the user taps Ok in showAlertDialog.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.alert_dialog;

public interface OnAlertDialogCloseListener {
    void onDialogCloseClick();
}

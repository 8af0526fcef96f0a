/*
 * Callbacks for the server maintenance dialog's two buttons.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask;

public interface OnServerMaintenanceClickListener {
    void onClickTryAgain();
    void onClickTryLater();
}

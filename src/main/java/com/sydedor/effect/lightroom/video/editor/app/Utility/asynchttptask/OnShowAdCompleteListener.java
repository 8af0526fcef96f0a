/*
 * Callback interface whose only method is onShowAdComplete.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.asynchttptask;

public interface OnShowAdCompleteListener {
    void onShowAdComplete();
}

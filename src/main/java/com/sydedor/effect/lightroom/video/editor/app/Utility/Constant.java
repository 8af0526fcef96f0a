package com.sydedor.effect.lightroom.video.editor.app.Utility;

public class Constant {
    /**
     * Request code of the app-details settings screen opened for a permission.
     */
    public static final int READ_WRITE_PERMISSION = 201;
}

package com.sydedor.effect.lightroom.video.editor.app.Utility.objects;

/**
 * The part every server answer has: 1 is success, 4, 7 and 8 carry a message for the user.
 */
public class CommonResponse {
    public int statuscode;
    public String message;
}

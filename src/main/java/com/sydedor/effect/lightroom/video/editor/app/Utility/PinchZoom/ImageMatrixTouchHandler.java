/*
 * Every event goes to a ScaleGestureDetector, whose onScale scales the shared matrix around the
 * pinch focus. Single-finger moves are handled here by translating the same matrix by the change
 * since the last recorded point. Because scaling and dragging both post onto one matrix, the image
 * keeps its zoom while dragged and its position while zoomed.
 */
package com.sydedor.effect.lightroom.video.editor.app.Utility.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Set on an ImageView: two fingers pinch-zoom the image around their focus, one finger drags it.
 * The view's current image matrix is taken over on the first touch.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private ImageView imageView;
    private float lastX, lastY;

    public ImageMatrixTouchHandler(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous scale event, so the posts compound: 1.1
                // twice gives 1.21.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                imageView.setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A different view copies that view's matrix, so the first gesture continues from the
        // image's current placement; the MATRIX scale type makes the view apply setImageMatrix.
        if (imageView != view) {
            imageView = (ImageView) view;
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
        }
        // Fed before the switch so that isInProgress below already reflects this event.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            // When one finger of a pinch lifts, the anchor is reset so the next single-finger move
            // does not jump.
            case MotionEvent.ACTION_POINTER_UP:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Translation applies only with one finger down and no scale in progress, so a
                // pinch does not also drag.
                if (event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    imageView.setImageMatrix(matrix);
                }
                // Updated on every move, even unapplied ones, so the next drag delta starts from
                // the latest position.
                lastX = event.getX();
                lastY = event.getY();
                break;
        }
        // Returning true claims the whole gesture, so the view keeps receiving the following MOVE
        // and UP events.
        return true;
    }
}

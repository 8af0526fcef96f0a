/*
 * Stand-in for SimpleCropView's CropImageView (not served here): an ImageView with a square frame
 * over the bitmap, the largest that fits, which one finger drags. getActualCropRect() gives the
 * frame in the bitmap's own pixels.
 */
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF frame = new RectF();
    private Bitmap bitmap;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS, guideShowMode = ShowMode.SHOW_ALWAYS;
    private boolean touching;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        guidePaint.setStrokeWidth(1);
    }

    /** The frame is always square, the one mode there is. */
    public void setCropMode(CropMode mode) {
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        float side = Math.min(bm.getWidth(), bm.getHeight());
        frame.set((bm.getWidth() - side) / 2, (bm.getHeight() - side) / 2, (bm.getWidth() + side) / 2, (bm.getHeight() + side) / 2);
        invalidate();
    }

    /** The frame in the bitmap's pixels. */
    public RectF getActualCropRect() {
        return new RectF(frame);
    }

    private boolean shows(ShowMode mode) {
        return mode == ShowMode.SHOW_ALWAYS || (mode == ShowMode.SHOW_ON_TOUCH && touching);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF r = new RectF();
        getImageMatrix().mapRect(r, frame);
        r.offset(getPaddingLeft(), getPaddingTop());
        if (shows(guideShowMode)) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(r.left + r.width() * i / 3, r.top, r.left + r.width() * i / 3, r.bottom, guidePaint);
                canvas.drawLine(r.left, r.top + r.height() * i / 3, r.right, r.top + r.height() * i / 3, guidePaint);
            }
        }
        // Unlike SimpleCropView, no overlay darkens the image outside the frame; only the guides,
        // the outline and the handles are drawn.
        canvas.drawRect(r, framePaint);
        if (shows(handleShowMode)) {
            float h = 12;
            for (float x : new float[]{r.left, r.right}) {
                for (float y : new float[]{r.top, r.bottom}) {
                    canvas.drawRect(x - h, y - h, x + h, y + h, handlePaint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        // Touch points are taken back into the bitmap's pixels, where the frame lives.
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        float[] p = {event.getX() - getPaddingLeft(), event.getY() - getPaddingTop()};
        inverse.mapPoints(p);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            // A drag only moves the frame, kept inside the bitmap; unlike SimpleCropView, where
            // dragging a handle resizes the frame, no touch here changes its size.
            case MotionEvent.ACTION_MOVE:
                float dx = Math.max(-frame.left, Math.min(p[0] - lastX, bitmap.getWidth() - frame.right));
                float dy = Math.max(-frame.top, Math.min(p[1] - lastY, bitmap.getHeight() - frame.bottom));
                frame.offset(dx, dy);
                break;
            default:
                touching = false;
        }
        lastX = p[0];
        lastY = p[1];
        invalidate();
        return true;
    }

    public enum CropMode {
        SQUARE
    }

    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH, NOT_SHOW
    }
}

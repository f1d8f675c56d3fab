/*
 * Shows an image through a Matrix that onMeasure fits and centres in the view, then lets the user
 * pan with one finger and pinch to zoom between minScale and maxScale. Each touch event goes first
 * to the ScaleGestureDetector, whose ScaleListener multiplies curZoom and scales the matrix. The
 * same event then goes through a small NONE, DRAG, ZOOM state machine that moves the matrix while
 * dragging. Both paths end in fixTrans, which keeps the scaled content (contentWidth or
 * contentHeight times curZoom) inside the view, and a touch that barely moves is reported as a
 * click.
 */
package com.braberel.ecommerce.view.productdetail;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Immagine prodotto con gestioni pan e pinch.
 */
public class TouchImageView extends AppCompatImageView {

    /**
     * Single transform shared by the touch listener, onMeasure and ScaleListener; every change is
     * pushed to the view with setImageMatrix.
     */
    public Matrix matrix;
    /**
     * Scratch array of nine values that fixTrans fills from the matrix before reading the
     * translation.
     */
    public float[] matrixValues;
    /**
     * contentWidth and contentHeight are the image size after fitting at zoom 1, so the displayed
     * size is always content times curZoom; prevViewHeight stores the height used by the last fit.
     */
    public float prevViewHeight, viewWidth, viewHeight, contentWidth, contentHeight;
    public ScaleGestureDetector scaleDetector;
    public int mode = NONE;
    public PointF last = new PointF();
    public PointF start = new PointF();
    public float minScale = 1f;
    public float maxScale = 3f;
    public float curZoom = 1f;

    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setClickable(true);
        // Runs before the DRAG logic on every event, so onScaleBegin can switch mode to ZOOM and
        // stop panning during a pinch.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        matrix = new Matrix();
        matrixValues = new float[9];

        setImageMatrix(matrix);
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener((v, event) -> {
            // Feeding the detector first lets a pinch both scale the matrix and change mode within
            // the same event.
            scaleDetector.onTouchEvent(event);
            PointF current = new PointF(event.getX(), event.getY());

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    last.set(current);
                    start.set(last);
                    mode = DRAG;
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == DRAG) {
                        float deltaX = current.x - last.x;
                        float deltaY = current.y - last.y;
                        // Cast to int drops the fraction of the view size. When the zoomed content
                        // fits along an axis, the movement along that axis is zeroed.
                        float fixDragTransX = getFixDragTrans(deltaX, (int) viewWidth, contentWidth * curZoom);
                        float fixDragTransY = getFixDragTrans(deltaY, (int) viewHeight, contentHeight * curZoom);
                        matrix.postTranslate(fixDragTransX, fixDragTransY);
                        // Clamps after the raw move, so a drag past an edge stops at that edge.
                        fixTrans();
                        last.set(current.x, current.y);
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    mode = NONE;
                    int xDiff = (int) Math.abs(current.x - start.x);
                    int yDiff = (int) Math.abs(current.y - start.y);
                    // A touch that moved less than 3 pixels on both axes from ACTION_DOWN counts
                    // as a tap; for example, moving 2 px right and 1 px down still clicks.
                    if (xDiff < 3 && yDiff < 3) {
                        performClick();
                    }
                    break;

                case MotionEvent.ACTION_POINTER_UP:
                    mode = NONE;
                    break;
            }

            setImageMatrix(matrix);
            invalidate();
            // Consuming every event keeps later MOVE and UP events coming to this listener.
            return true;
        });
    }

    /**
     * Reads the current translation and shifts the matrix by the correction from getFixTrans on
     * each axis, so the image never drifts past its allowed range.
     */
    public void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];
        float fixTransX = getFixTrans(transX, viewWidth, contentWidth * curZoom);
        float fixTransY = getFixTrans(transY, viewHeight, contentHeight * curZoom);

        if (fixTransX != 0 || fixTransY != 0) {
            matrix.postTranslate(fixTransX, fixTransY);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Skips fitting while either measured size is zero, because the scale division below needs
        // real view sizes.
        if ((prevViewHeight == viewWidth && prevViewHeight == viewHeight) || viewWidth == 0 || viewHeight == 0) {
            return;
        }

        prevViewHeight = viewHeight;

        if (curZoom == 1) {
            Drawable drawable = this.getDrawable();
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                // Resetting to 0 means the next onMeasure is not skipped and tries the fit again
                // once a drawable with a size is present.
                prevViewHeight = 0; // not fitted yet: the next measure fits the image
                return;
            }

            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            float scaleX = viewWidth / (float) bmWidth;
            float scaleY = viewHeight / (float) bmHeight;
            // The smaller ratio makes the whole image fit. For example, a 1080x1920 view and a
            // 540x540 image give 2 and about 3.56, so the scale is 2 and the image shows at
            // 1080x1080.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            float redundantYSpace = (viewHeight - (scale * (float) bmHeight));
            float redundantXSpace = (viewWidth - (scale * (float) bmWidth));

            // Half the leftover space centres the image; in the example above that is (1920 -
            // 1080) / 2 = 420 px on top and 0 px at the sides.
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            contentWidth = viewWidth - (2 * redundantXSpace);
            contentHeight = viewHeight - (2 * redundantYSpace);

            setImageMatrix(matrix);
        }
        // Also runs when zoomed, so after a resize the current matrix is only clamped and not
        // refitted.
        fixTrans();
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mode = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float origScale = curZoom;

            // The zoom is clamped to [minScale, maxScale], and scaleFactor is recomputed so the
            // matrix reaches exactly the clamped zoom. For example, 2.8 times 1.2 gives 3.36,
            // which becomes 3, and the factor becomes 3 / 2.8, about 1.071.
            curZoom *= scaleFactor;
            if (curZoom > maxScale) {
                curZoom = maxScale;
                scaleFactor = maxScale / origScale;
            } else if (curZoom < minScale) {
                curZoom = minScale;
                scaleFactor = minScale / origScale;
            }

            // While the zoomed content fits along either axis, scaling pivots on the view centre;
            // otherwise it pivots on the fingers' focus point.
            if (contentWidth * curZoom <= viewWidth || contentHeight * curZoom <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            } else {
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            fixTrans();
            return true;
        }
    }

    /**
     * Returns the shift that brings trans back into the allowed range. With a view of 1000 and
     * content of 1500 the range is [-500, 0], so -600 returns 100 and 20 returns -20. With content
     * of 800 the range is [0, 200], so 250 returns -50.
     */
    public float getFixTrans(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;
        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Passes the finger movement through only when the content is larger than the view along this
     * axis.
     */
    public float getFixDragTrans(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }

        return delta;
    }

    /**
     * Applies from the next onScale step; the current curZoom is not clamped here.
     */
    public void setMaxZoom(float max) {
        maxScale = max;
    }
}

/*
 * Draws a spinning arc: a 270-degree stroke whose start angle moves forward 10 degrees on each
 * frame while started. onDraw draws the arc, advances the angle and invalidates itself, so frames
 * keep coming until stop clears the flag. The next draw then paints nothing and schedules no
 * further frame. onSizeChanged fits the arc inside the view, inset by half the stroke width.
 */
package com.q1.sdk.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 加载中的旋转圆弧：start 后每帧转动一段角度，stop 后不再绘制
 */
public class RotateLoading extends View {
    private static final int ARC_SWEEP = 270;
    private static final int STEP = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcRect = new RectF();
    private boolean mStart;
    private int mTopDegree;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float half = mPaint.getStrokeWidth() / 2;
        // The inset of half the stroke keeps the round-capped stroke inside the bounds; at density
        // 2 the stroke is 8px, so the inset is 4px.
        mArcRect.set(half, half, w - half, h - half);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mStart) {
            return;
        }
        canvas.drawArc(mArcRect, mTopDegree, ARC_SWEEP, false, mPaint);
        // Wraps at 360, so a start angle of 350 becomes 0 on the next frame.
        mTopDegree = (mTopDegree + STEP) % 360;
        invalidate();
    }

    public void start() {
        mStart = true;
        invalidate();
    }

    public void stop() {
        mStart = false;
        invalidate();
    }

    public boolean isStart() {
        return mStart;
    }
}

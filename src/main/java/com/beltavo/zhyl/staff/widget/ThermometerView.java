/*
 * Draws a thermometer scaled to the view: the value with a ℃ sign in a top band, a tube and bulb
 * below, and a narrower column plus inner bulb over them. setCurValue stores the value and
 * redraws. The column height is the value's share of the range from -20 to 50, clamped to that
 * range.
 */
package com.beltavo.zhyl.staff.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.beltavo.zhyl.staff.utils.DisplayUtils;

import java.text.DecimalFormat;

/**
 * A thermometer: the value as text on top, a tube below it and a bulb at the bottom. The red column
 * rises from the bulb in proportion to the value between MIN_VALUE and MAX_VALUE.
 */
public class ThermometerView extends View {
    private static final float MIN_VALUE = -20f;
    private static final float MAX_VALUE = 50f;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurValue;

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DisplayUtils.dip2px(context, 14));
    }

    public void setCurValue(float curValue) {
        mCurValue = curValue;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float textH = mPaint.getTextSize() * 1.5f;
        // With a 100 by 300 view and 28 px text, textH is 42, the bulb radius is min(100, 258) / 4
        // = 25, the tube half-width 12.5, bulbY 275 and tubeTop 54.5.
        float bulbR = Math.min(getWidth(), getHeight() - textH) / 4f;
        float tubeHalf = bulbR / 2f;
        float bulbY = getHeight() - bulbR;
        float tubeTop = textH + tubeHalf;
        // For example, 15 gives (15 + 20) / 70 = 0.5; values below -20 or above 50 clamp to an
        // empty or full column.
        float ratio = Math.max(0f, Math.min(1f, (mCurValue - MIN_VALUE) / (MAX_VALUE - MIN_VALUE)));
        // With the numbers above and ratio 0.5, the column top is 275 - 220.5 × 0.5 = 164.75.
        float fillTop = bulbY - (bulbY - tubeTop) * ratio;

        mPaint.setColor(Color.parseColor("#E0E0E0"));
        canvas.drawRect(cx - tubeHalf, tubeTop, cx + tubeHalf, bulbY, mPaint);
        canvas.drawCircle(cx, tubeTop, tubeHalf, mPaint);
        canvas.drawCircle(cx, bulbY, bulbR, mPaint);

        mPaint.setColor(Color.parseColor("#FB6A5A"));
        canvas.drawRect(cx - tubeHalf / 2f, fillTop, cx + tubeHalf / 2f, bulbY, mPaint);
        canvas.drawCircle(cx, bulbY, bulbR * 0.75f, mPaint);

        mPaint.setColor(Color.parseColor("#333333"));
        // The baseline sits one text size below the top, inside the band reserved by textH; "0.#"
        // prints 37.0 as 37 and 36.5 as 36.5.
        canvas.drawText(new DecimalFormat("0.#").format(mCurValue) + "℃", cx, mPaint.getTextSize(), mPaint);
    }
}

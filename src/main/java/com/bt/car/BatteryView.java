/*
 * Draws a fixed-size battery icon: a grey outlined body and cap, plus a filled bar that rises from
 * the bottom in proportion to a percentage passed to setmPowerHeight. initView builds the paints
 * and the two fixed rectangles once. setmPowerHeight turns the percentage into a bar height and
 * colour, then requests layout and a redraw. onDraw rebuilds the bar rectangle from that height on
 * every draw.
 */
package com.bt.car;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class BatteryView extends View {

    //电池画笔
    private Paint mBatteryPaint;
    private Paint mPowerPaint;

    //电池体矩形
    private RectF mBatteryRectF;
    private RectF mCapRectF;

    //电量矩形  限制电量在电池中的位置
    private RectF mPowerRectF;

    //圆角矩形的弧度
    private float mCorner = 2;

    //电池描边线条的粗细
    private float mBatteryStroke = 2;

    //电池整体的高度
    private float mBatteryHeight = 80;

    //电池头的高度
    private float mCapHeight = 5;

    //电池的总宽度
    private float mBatteryWidth = 40;
    //电池头的宽度
    private float mCapWidth = 15;

    //电池的间隙宽度
    private float mPowerPadding = 5;

    //电池容纳电量的最大高度
    private float mMaxPowerHeight = mBatteryHeight - mBatteryStroke - mPowerPadding * 2;

    //外部设置的电池当前电量  默认为0
    private float mPowerHeight = 0;
    private float mPowerWidth = mBatteryWidth - mBatteryStroke - mPowerPadding * 2;

    private int measureWidth;
    private int measureHeight;

    //我们可以预先确定电池体的宽度和高度 然后根据外部传来的电量来显示 电池体正常变化
    //同时在电量变化时 调用invalidate 重新绘制电池
    public BatteryView(Context context) {
        super(context);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        // Only this constructor sets an initial level of 0, giving a zero-height red bar; the
        // other two keep the colorMain paint until setmPowerHeight is first called.
        setmPowerHeight(context, 0);
    }

    private void initView(Context context) {
        mBatteryPaint = new Paint();
        //设置灰色
        mBatteryPaint.setColor(Color.GRAY);
        //设置画笔粗细
        mBatteryPaint.setStrokeWidth(mBatteryStroke);
        //设置画笔绘制为空心
        mBatteryPaint.setStyle(Paint.Style.STROKE);
        //自动抗锯齿
        mBatteryPaint.setAntiAlias(true);

        mPowerPaint = new Paint();
        mPowerPaint.setColor(context.getResources().getColor(R.color.colorMain));
        mPowerPaint.setStyle(Paint.Style.FILL);
        //设置画笔粗细
        mPowerPaint.setStrokeWidth(mBatteryStroke);
        mPowerPaint.setAntiAlias(true);
        //设置电池上方头的矩形
        mCapRectF = new RectF(mBatteryWidth / 2 - mCapWidth / 2, 0, mBatteryWidth / 2 + mCapWidth / 2, mCapHeight);
        // With the default sizes the cap spans x 12.5 to 27.5 and y 0 to 5, and the body runs from
        // y 5 to 85 just below it, in the same coordinates onDraw uses.
        mBatteryRectF = new RectF(0, mCapHeight, mBatteryWidth, mBatteryHeight + mCapHeight);
    }

    public void setmPowerHeight(Context context, int i) {
        if (context == null) {
            return;
        }
        if (i > 100) {
            i = 100;
        }
        // The percentage maps linearly onto a 68-pixel inner height (80 body minus 2 stroke minus
        // two paddings of 5), so 50 gives 34; anything over 100 was already capped to 100.
        mPowerHeight = mMaxPowerHeight * (i / 100.0f);
        if (mPowerPaint == null) {
            return;
        }
        if (context == null) {
            return;
        }
        // The colour follows the capped level: 21 and above uses colorPrimary, 20 and below red.
        if (i > 20) {
            mPowerPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
        } else {
            mPowerPaint.setColor(Color.RED);
        }
        // requestLayout re-runs onMeasure, and invalidate schedules onDraw, which reads the new
        // mPowerHeight.
        requestLayout();
        Log.d("BatteryView", "Battery update successful :" + i);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        measureWidth = (int) mBatteryWidth;
        // The size ignores the parent's mode and size: width 40, height 5 + 80 + 4 × 2 = 93 with
        // the defaults.
        measureHeight = (int) (mCapHeight + mBatteryHeight + mBatteryStroke * 4);
        setMeasuredDimension(measureWidth, measureHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //注意这个绘制的RectF矩形  是基于电池体内部的初始点0作为基准点的 所以 RectF的坐标要相对电池0点来计算

        //这里电量是自下向上的

        mPowerRectF = new RectF(mPowerPadding,
                mMaxPowerHeight - mPowerHeight + mCapHeight + mPowerPadding,
                mBatteryWidth - mPowerPadding,
                mMaxPowerHeight - mPowerHeight + mCapHeight + mPowerPadding + mPowerHeight);

        //保存初始图像
        canvas.save();

        //移动坐标系  这里无需移动 因为我们在进行RectF赋值的时候就顾及到了绘制的偏移量
        canvas.translate(0, 0);

        // The bar built above always ends at y 78 and starts mPowerHeight above it, spanning x 5
        // to 35; at 50 percent that is y 44 to 78, at 100 percent y 10 to 78, inside the body
        // drawn here.
        canvas.drawRoundRect(mBatteryRectF, mCorner, mCorner, mBatteryPaint);

        canvas.drawRoundRect(mCapRectF, mCorner, mCorner, mBatteryPaint);

        canvas.drawRect(mPowerRectF, mPowerPaint);

        canvas.restore();
    }
}

/*
 * Plots up to nine speed samples as a line chart over a 9-column by 6-row grid, with four quality
 * labels in the left padding, a gradient fill under the line and a bubble giving the speed at the
 * line's highest point. setData maps each speed to a fractional row through the speedLevels bands,
 * stores it in normalizedValues and invalidates. onLayout turns the padded size into column and
 * row spacing. onDraw then draws the grid, the labels and the curve in that order, and skips the
 * curve until setData has accepted data. Paints, paths, the matrix and the three bubble bitmaps
 * are created once in the constructor and reused on every frame.
 */
package com.tencent.tvmanager.base.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.tencent.tvmanager.R;

import java.math.BigDecimal;
import java.util.List;

public class WifiGridView extends View {

    private Context context;

    private Paint gridPaint;        // 画表格网格
    private Paint linePaint;// 画折线
    private Paint fillPaint;// 填充折线
    private Paint textPaint;// 绘制波浪峰值信息
    private Paint labelPaint;// 绘制左边文字信息标签
    private Paint dotPaint;// 绘制波峰圆点
    private Paint pointPaint;//绘制节点小白点

    /**
     * Pixel gap between adjacent columns, and for stepY between adjacent rows; both are set in
     * onLayout and stay 0 until the first layout.
     */
    private float stepX;            // x轴间隔
    private float stepY;            // y轴间隔

    private Path linePath;// 折线路径
    private Path fillPath;// 填充路径

    private Bitmap bubbleMiddleBitmap;
    private Bitmap bubbleLeftBitmap;
    private Bitmap bubbleRightBitmap;
    private Matrix bitmapMatrix;

    private float strokeWidth;

    /**
     * Also caps how many samples setData keeps, so a list of 12 speeds plots only the first 9.
     */
    private int columnCount = 9;        // 表格列
    private int rowCount = 6;        // 表格行
    /**
     * Held as passed, not copied. drawCurve reads the raw speed for the bubble at the same index
     * as normalizedValues, and that array is never longer than this list.
     */
    private List<Float> speedData; //  速度数值
    /**
     * Band edges in MB/s. Each pair of neighbours spans one grid row, so the five bands fill rows
     * 5 up to 0, and the band a speed falls in decides its height.
     */
    private static final float[] speedLevels = {0, 1.0f, 2.0f, 5.0f, 10.0f, 100.0f};
    /**
     * One row coordinate per sample, where 0 is the top grid line and rowCount - 1 is the bottom
     * one; null until setData accepts data.
     */
    private float[] normalizedValues;

    private int viewWidth;
    private int viewHeight;

    public WifiGridView(Context context) {
        this(context, null);
    }

    public WifiGridView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WifiGridView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    /**
     * Null or empty input is ignored and the previous chart stays. For example, 3.0 falls in the
     * band from 2 to 5 (j = 3), which gives 5 - (2 + (3 - 2) / 3) = 2.67, a third of a row above
     * the 2.0 line. A speed of 0 or less lands on row 5, and 100 or more lands on row 0.
     */
    public void setData(List<Float> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        speedData = data;
        normalizedValues = new float[Math.min(data.size(), columnCount)];
        // 按速度分段等级映射到行位置，速度越高越靠上
        for (int i = 0; i < normalizedValues.length; i++) {
            float f = data.get(i);
            if (f <= speedLevels[0]) {
                normalizedValues[i] = rowCount - 1;
            } else if (f >= speedLevels[speedLevels.length - 1]) {
                normalizedValues[i] = 0;
            } else {
                for (int j = 1; j < speedLevels.length; j++) {
                    if (f <= speedLevels[j]) {
                        normalizedValues[i] = rowCount - 1 - (
                                j - 1 + (f - speedLevels[j - 1]) / (speedLevels[j] - speedLevels[j - 1]));
                        break;
                    }
                }
            }
        }
        // Schedules onDraw so the new curve is painted.
        invalidate();
    }

    /**
     * step1.初始化画笔相关
     */
    private int defaultWidthDp = 300; // 表格横向长度
    /**
     * Together with defaultWidthDp, this is the fallback size in dp that onMeasure uses for a
     * dimension given as wrap_content.
     */
    private int defaultHeightDp = 200;// 表格高度

    /**
     * Keeps the context for later dp conversions and derives every stroke from one 0.3 dp base:
     * grid lines use it as is, intersection dots use four times it and the curve seven times it.
     */
    private void initPaints(Context context) {
        this.context = context;
        strokeWidth = dipToPx(context, 0.3f);

        // 画表格
        gridPaint = new Paint();
        gridPaint.setAntiAlias(true);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setColor(0xA02D2D6B);

        // 画网格节点
        pointPaint = new Paint();
        pointPaint.setAntiAlias(true);
        pointPaint.setStyle(Paint.Style.FILL);
        pointPaint.setStrokeWidth(strokeWidth * 4);
        pointPaint.setColor(0x33FFFFFF);

        // 画折线
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth * 7);
        linePaint.setColor(0xFF00FEFF);

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // 画波峰的圆点
        dotPaint = new Paint();
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
        dotPaint.setColor(0xFF00FEFF);

        // 文字画笔
        int textSize = spToPx(context, 13);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(textSize);

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xFF8B85B4);
        labelPaint.setTextSize(textSize);

        linePath = new Path();
        fillPath = new Path();

        bitmapMatrix = new Matrix();
        // Decoded once here. drawCurve stretches them through bitmapMatrix on every frame,
        // dividing by their pixel size.
        bubbleLeftBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_bubble_left);
        bubbleMiddleBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_bubble_middle);
        bubbleRightBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_bubble_right);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * step2.绘制 View 在 wrap_content 的时候的宽高
     *
     * @param widthMeasureSpec  widthMeasureSpec
     * @param heightMeasureSpec heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only a dimension in AT_MOST mode (wrap_content) takes its default dp size; EXACTLY and
        // UNSPECIFIED keep the spec size as given. For example, wrap_content on both axes at
        // density 2 gives 600 x 400 px.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // 宽高确定时（match_parent 或者 固定值）直接使用测量值
        int width = widthSpecSize;
        int height = heightSpecSize;

        // 如果宽、高都是 wrap_content
        if (widthSpecMode == MeasureSpec.AT_MOST && heightSpecMode == MeasureSpec.AT_MOST) {
            width = (int) dipToPx(context, defaultWidthDp);
            height = (int) dipToPx(context, defaultHeightDp);
        } else if (widthSpecMode == MeasureSpec.AT_MOST) {
            width = (int) dipToPx(context, defaultWidthDp);
        } else if (heightSpecMode == MeasureSpec.AT_MOST) {
            height = (int) dipToPx(context, defaultHeightDp);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();

        // The grid has lines on both padded edges, so columnCount lines enclose columnCount - 1
        // gaps. With a 600 px width and 40 px padding on each side, stepX is 520 / 8 = 65 px.
        stepX = ((float) (viewWidth - getPaddingLeft() - getPaddingRight())) / ((float) (columnCount - 1));
        stepY = ((float) (viewHeight - getPaddingTop() - getPaddingBottom())) / ((float) (rowCount - 1));
    }

    /**
     * step3.绘制波浪图表格
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 画表格
        drawGrid(canvas);
        //画左标签
        drawLabels(canvas);

        //画折线和波峰点文字
        drawCurve(canvas);
    }

    /**
     * step3.drawGrid 画表格
     *
     * @param canvas canvas
     */
    private void drawGrid(Canvas canvas) {

        // Draws one vertical line per column and a small dot at every row crossing on it; the
        // horizontal lines come from drawLabels.
        for (int x = 0; x < columnCount; x++) {
            float startX = stepX * x + getPaddingLeft();
            canvas.drawLine(startX, getPaddingTop(), startX, viewHeight - getPaddingBottom(), gridPaint);
            for (int y = 0; y < rowCount; y++) {
                float startY = stepY * y + getPaddingTop();
                canvas.drawPoint(startX, startY, pointPaint);
            }
        }
    }

    /**
     * step3.drawLabels 画Y轴标签
     *
     * @param canvas canvas
     */
    private void drawLabels(Canvas canvas) {
        // The horizontal grid lines are drawn here rather than in drawGrid.
        for (int y = 0; y < rowCount; y++) {
            float startY = stepY * y + getPaddingTop();
            canvas.drawLine(getPaddingLeft(), startY, viewWidth - getPaddingRight(), startY, gridPaint);
        }
        String text = "蓝光";
        int textWidth = measureTextWidth(labelPaint, text);
        // The labels sit on the baselines of rows 1 to 4, which are the rows where speeds of 10,
        // 5, 2 and 1 MB/s land in setData. All four share one x, computed by centring the first
        // label's width in the left padding.
        canvas.drawText("蓝光", (getPaddingLeft() - textWidth) / 2, getPaddingTop() + stepY, labelPaint);
        canvas.drawText("超清", (getPaddingLeft() - textWidth) / 2, getPaddingTop() + stepY * 2, labelPaint);
        canvas.drawText("高清", (getPaddingLeft() - textWidth) / 2, getPaddingTop() + stepY * 3, labelPaint);
        canvas.drawText("标清", (getPaddingLeft() - textWidth) / 2, getPaddingTop() + stepY * 4, labelPaint);
    }


    /**
     * step3.drawCurve 画实心区域和波峰文字
     *
     * @param canvas canvas
     */
    private void drawCurve(Canvas canvas) {
        // Nothing is drawn before setData has accepted data.
        if (normalizedValues == null) {
            return;
        }
        linePath.reset();
        fillPath.reset();
        // Tracks the smallest row value, which is the highest point. Because the test is <=, a
        // later sample wins a tie, so two samples of 100 MB/s put the bubble on the later one.
        float min = normalizedValues[0];
        int minIndex = 0;
        linePath.moveTo(getPaddingLeft(), getPaddingTop() + normalizedValues[0] * stepY);
        int width = viewWidth;
        for (int i = 1; i < normalizedValues.length; i++) {
            float y = normalizedValues[i] * stepY;
            linePath.lineTo(stepX * i + getPaddingLeft(), y + getPaddingTop());
            if (normalizedValues[i] <= min) {
                min = normalizedValues[i];
                minIndex = i;
            }
        }
        float minX = stepX * minIndex + getPaddingLeft();
        float minY = normalizedValues[minIndex] * stepY + getPaddingTop();

        // The fill copies the line, goes down to the grid's bottom-right corner, across to the
        // bottom-left corner and closes back to the first point. The right corner is the grid edge
        // even when fewer than nine points were plotted.
        fillPath.addPath(linePath);
        fillPath.lineTo(width - getPaddingRight(), viewHeight - getPaddingBottom());
        fillPath.lineTo(getPaddingLeft(), viewHeight - getPaddingBottom());
        fillPath.close();

        LinearGradient gradient = new LinearGradient(minX,
                minY, minX, viewHeight - getPaddingBottom(), 0x7F00FDFF, 0x0000FDFF, Shader.TileMode.CLAMP);
        fillPaint.setShader(gradient);
        // The fill goes first so the line stroke is painted over its upper edge. The gradient runs
        // from half-opaque cyan at the peak to transparent at the grid bottom.
        canvas.drawPath(fillPath, fillPaint);
        canvas.drawPath(linePath, linePaint);

        // A 3 dp solid dot marks the peak, and a 30 dp radial glow is drawn around it. The shader
        // must be cleared first because dotPaint still carries the glow shader from the previous
        // frame.
        float radius = dipToPx(context, 3);
        dotPaint.setShader(null);
        canvas.drawCircle(minX, minY, radius, dotPaint);
        radius = dipToPx(context, 30);
        Shader shader = new RadialGradient(minX, minY, radius,
                new int[]{0x0000FDFF, 0x4200FDFF, 0x0000FDFF},
                new float[]{0.0f, 0.1f, 1.0f}, Shader.TileMode.CLAMP);
        dotPaint.setShader(shader);
        canvas.drawCircle(minX, minY, radius, dotPaint);


        // The bubble shows the raw speed of the peak sample after rounding by formatSpeed; for
        // example, 3.14 becomes "3.1MB/S".
        String speedStr = formatSpeed(speedData.get(minIndex)) + "MB/S";
        int textWidth = measureTextWidth(textPaint, speedStr);
        int textHeight = getTextAscent(textPaint);
        int maxPaddingX = (int) dipToPx(context, 20);
        int maxPaddingY = (int) dipToPx(context, 16);
        // The bubble is the text width plus 20 dp across and the ascent plus 16 dp down, and its
        // top sits 11 dp above the peak. dx insets the text by half the horizontal padding, and dy
        // puts the baseline 5 dp below the ascent.
        int rectWidth = textWidth + maxPaddingX;
        int rectHeight = textHeight + maxPaddingY;
        float top = minY - rectHeight - dipToPx(context, 11);
        float offset = dipToPx(context, 5);
        float dx = (float) (maxPaddingX / 2);
        float dy = textHeight + offset;
        // save and restore undo the translate below so that later drawing is not shifted.
        canvas.save();
        float scaleW;
        // The first point uses the left bubble with its left edge at the peak, the last point uses
        // the right bubble ending at the peak, and any other point uses the middle bubble centred
        // on it. With a single sample, the first case applies. Each bitmap is stretched to the
        // bubble size through bitmapMatrix.
        if (minIndex == 0) {
            scaleW = ((float) rectWidth) * 1.0f / bubbleLeftBitmap.getWidth();
            float scaleH = ((float) rectHeight) * 1.0f / bubbleLeftBitmap.getHeight();
            bitmapMatrix.setScale(scaleW, scaleH);
            canvas.translate(minX, top);
            canvas.drawBitmap(bubbleLeftBitmap, bitmapMatrix, null);
            canvas.drawText(speedStr, dx, dy, textPaint);
        } else if (minIndex == normalizedValues.length - 1) {
            scaleW = ((float) rectWidth) * 1.0f / bubbleRightBitmap.getWidth();
            float scaleH = ((float) rectHeight) * 1.0f / bubbleRightBitmap.getHeight();
            bitmapMatrix.setScale(scaleW, scaleH);
            canvas.translate(minX - rectWidth, top);
            canvas.drawBitmap(bubbleRightBitmap, bitmapMatrix, null);
        } else {
            scaleW = ((float) rectWidth) * 1.0f / bubbleMiddleBitmap.getWidth();
            float scaleH = ((float) rectHeight) * 1.0f / bubbleMiddleBitmap.getHeight();
            bitmapMatrix.setScale(scaleW, scaleH);
            canvas.translate(minX - rectWidth / 2, top);
            canvas.drawBitmap(bubbleMiddleBitmap, bitmapMatrix, null);
        }

        // The text is drawn in the translated frame, so dx and dy are measured from the bubble's
        // top-left corner.
        canvas.drawText(speedStr, dx, dy, textPaint);
        canvas.restore();
    }

    /**
     * dp转像素
     *
     * @param context 上下文
     * @param dipValue dp数据
     * @return 像素px
     */
    public static float dipToPx(Context context, float dipValue) {
        // applyDimension multiplies dp by the screen density; for example, 3 dp is 6 px at density
        // 2.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                context.getResources().getDisplayMetrics());
    }


    /**
     * sp转px
     *
     * @param context 上下文
     * @param spValue sp数据
     * @return 像素px
     */
    public static int spToPx(Context context, float spValue) {
        // Works the same way for sp but uses the scaled density, which includes the user's font
        // size setting, and truncates the result to whole pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue,
                context.getResources().getDisplayMetrics());
    }

    private int measureTextWidth(Paint paint, String text) {
        return (int) paint.measureText(text);
    }

    private int getTextAscent(Paint paint) {
        // The font ascent is negative because it lies above the baseline, so its absolute value
        // gives the text height above the baseline that the bubble uses.
        return (int) Math.abs(paint.getFontMetrics().ascent);
    }

    // 0 到 10 之间保留一位小数，其余取整
    private float formatSpeed(float speed){
        // Speeds in [0, 10) keep one decimal and all others keep none, rounding half up on the
        // exact binary value of the float: 9.96 gives 10.0 and 12.5 gives 13.
        int accuracy = 0;
        try {
            if (speed < 10 && speed >= 0) {
                accuracy = 1;
            }
            BigDecimal clusterSpeed = new BigDecimal(speed);
            float clusterSpeedF = 0.0f;
            if (accuracy <= 0) {
                clusterSpeedF = clusterSpeed.setScale(0, BigDecimal.ROUND_HALF_UP).floatValue();
            } else {
                clusterSpeedF = clusterSpeed.setScale(accuracy, BigDecimal.ROUND_HALF_UP).floatValue();
            }

            return clusterSpeedF;
        } catch (ArithmeticException | NumberFormatException e) {
            // new BigDecimal throws NumberFormatException for a NaN or infinite speed; in that
            // case the speed is returned unrounded.
            e.printStackTrace();
        }
        return speed;
    }
}

/*
 * Draws a score as rolling digit columns that fade through a mask, and animates from the current
 * digits to a new score. setScore splits the value into a hundreds digit (LeadingDigit) and two
 * DigitColumn instances, marks them moving, and starts the first frame through the main-looper
 * handler. From then on each onDraw advances the tens and ones columns by one step, draws them
 * into an offscreen buffer, applies the mask, and requests another frame until both stop. When
 * motion ends, the listener gets onScoreSettled once per pending score.
 */
package com.tencent.tvmanager.base.view.score;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.tencent.tvmanager.R;
import com.tencent.tvmanager.TvApp;

import java.util.Locale;

import unnamed.DisplayUtil;
import unnamed.ServiceCallback;

public class QScoreView extends View {
    private static final String TAG = QScoreView.class.getSimpleName();

    /**
     * Rounds to the nearest pixel, e.g. 6dp at density 1.5 gives 9.0 + 0.5 = 9.5, truncated to 9.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Last value passed to setScore, capped at 100; it can be negative only after a non-silent
     * call with a negative value.
     */
    private int score = 99;
    private Paint paint;
    private Bitmap maskBitmap;
    private PorterDuffXfermode maskXfermode;
    /**
     * Offscreen bitmap the size of the view, cleared and redrawn with both columns on every frame
     * before being composited with the mask.
     */
    private Bitmap bufferBitmap;
    private Canvas bufferCanvas;

    private LeadingDigit hundredsDigit;
    private DigitColumn tensDigit;
    private DigitColumn onesDigit;
    /**
     * Fixed in init from the text metrics; onMeasure reports these sizes and the column wrap
     * distance equals viewHeight.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Baseline where a settled digit rests, topInset pixels above the bottom of the view.
     */
    private int baselineY;
    private int topInset;
    /**
     * Base per-frame movement in pixels; onDraw moves tens by twice this and ones by three times
     * this.
     */
    private int stepSize;
    private boolean ready = true;
    /**
     * True while onDraw keeps requesting frames; setScore reads it so a call during a running
     * animation does not start a second frame loop.
     */
    private boolean animating;
    /**
     * Set by setScore and cleared when onScoreSettled is delivered, so several setScore calls
     * during one animation yield a single callback after motion stops.
     */
    private boolean scorePending;
    private boolean silent;

    private Context context;
    private ServiceCallback scoreListener;

    public void setScoreListener(ServiceCallback listener) {
        this.scoreListener = listener;
    }

    public void clearScoreListener() {
        this.scoreListener = null;
    }

    private float textSize;

    public QScoreView(Context context) {
        super(context);
        init(context, null);
    }

    public QScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void init(Context context, AttributeSet attrs) {
        if (textSize == 0) {
            // 根据dpi选择合适的textSize
            float ppi = context.getResources().getDisplayMetrics().densityDpi;
            switch ((int) ppi) {
                case 120:
                    textSize = 64f;
                    break;
                case 160:
                    textSize = 86f;
                    break;
                case 240:
                    textSize = 130f;
                    break;
                case 320:
                    textSize = 172f;
                    break;
                case 480:
                    textSize = 258f;
                    break;
                default:
                    textSize = 130f;
            }
            textSize = DisplayUtil.dpToPx(context, 189f);
        }

        this.context = context;

        // One paint serves digit text, buffer compositing and the mask pass, so setColor and
        // setPaintAlpha affect all of them.
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        if (TvApp.instance.typeface != null)
            paint.setTypeface(TvApp.instance.typeface);
        paint.setShadowLayer(20f, 10f, 10f, 0x33000000);
        // Width fits two digits plus a 20dp margin; height is the font ascent plus 40dp, leaving
        // room for a digit whose baseline sits topInset above the bottom.
        viewWidth = measureTextWidth(paint, "11") + dpToPx(context, 20f);
        viewHeight = measureAscent(paint) + dpToPx(context, 40f);

        topInset = dpToPx(context, 12f);
        stepSize = dpToPx(context, 6f);
        baselineY = viewHeight - topInset;

        hundredsDigit = new LeadingDigit();
        tensDigit = new DigitColumn();
        onesDigit = new DigitColumn();

        // DST_IN keeps the already drawn digit pixels only where the mask is opaque, scaled by the
        // mask's alpha; the mask drawable is rendered once into a bitmap of the view's size.
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        Drawable maskDrawable = context.getResources().getDrawable(R.mipmap.health_score_mask);
        maskDrawable.setBounds(0, 0, viewWidth, viewHeight);
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        maskDrawable.draw(new Canvas(maskBitmap));

        bufferBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        bufferCanvas = new Canvas(bufferBitmap);

    }

    //设置画笔颜色
    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setPaintAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs; only bottom padding is added to the fixed size.
        setMeasuredDimension(viewWidth, viewHeight + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != View.VISIBLE)
            return;
        super.onDraw(canvas);
        // The layer isolates the digits so the DST_IN mask pass trims only them, not whatever was
        // drawn behind this view.
        final int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                Canvas.ALL_SAVE_FLAG);
        // Without clearing, glyphs from earlier frames at earlier positions would stay in the
        // buffer.
        bufferCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

        // Tens sits on the left half and ones on the right half; with a larger step the ones
        // column rolls faster.
        tensDigit.draw(bufferCanvas, 0, 2 * stepSize);
        onesDigit.draw(bufferCanvas, viewWidth / 2, 3 * stepSize);

        canvas.drawBitmap(bufferBitmap, 0, 0, paint);
        if (maskBitmap != null) {
            paint.setXfermode(maskXfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
        // Positions advance inside draw, so each invalidate here yields one more frame; once both
        // columns report stopped, the pending listener callback fires.
        if (tensDigit.moving || onesDigit.moving) {
            animating = true;
            invalidate();
        } else {
            animating = false;
            if (scoreListener != null && scorePending) {
                scoreListener.onScoreSettled(score, silent);
                scorePending = false;
            }
        }
    }

    /**
     * Example: 57 formats as "057", giving digits 0, 5, 7; 150 is capped to 100; a negative value
     * with silent true becomes 0, while without silent it sets targets 0, -1, -1.
     */
    public void setScore(int value, boolean silent) {
        Log.d(TAG, "set score:" + value + ", silent:" + silent);
        if (value < 0 && silent)
            value = 0;
        this.score = value < 100 ? value : 100;// 100满分
        scorePending = true;
        this.silent = silent;
        if (score < 0) {// 未测量分数
            hundredsDigit.targetDigit = 0;
            tensDigit.targetDigit = -1;
            onesDigit.targetDigit = -1;
        } else {// 正常计算得分
            // Zero padding makes the three substrings valid for every value from 0 to 100.
            String formatScore = String.format(Locale.getDefault(), "%03d", score);
            hundredsDigit.targetDigit = Integer.parseInt(formatScore.substring(0, 1));
            tensDigit.targetDigit = Integer.parseInt(formatScore.substring(1, 2));
            onesDigit.targetDigit = Integer.parseInt(formatScore.substring(2, 3));
        }
        hundredsDigit.animate(silent);
        tensDigit.animate(silent);
        onesDigit.animate(silent);
        if (silent) {
            animating = false;
            invalidate();
        } else {
            // A running animation picks up new targets by itself. Only an idle view needs the
            // first frame started and onScoreAnimationStarted sent.
            if (!animating) {
                animating = true;
                handler.sendEmptyMessage(1);
                if (scoreListener != null)
                    scoreListener.onScoreAnimationStarted();
            }
        }
    }

    public int getCurrentScore() {
        return score;
    }

    /**
     * Message 1 starts the frame loop on the main looper; it is skipped if the animation was
     * cancelled by a silent setScore before it arrived.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (animating)
                        invalidate();
                    break;
            }
        }

    };

    /**
     * A vertically rolling digit: the value shown steps down by one each time digitY passes a full
     * view height, so 3 to 7 shows 3, 2, 1, 0, 9, 8, 7.
     */
    class DigitColumn {
        int currentDigit = 0;
        int targetDigit = 0;
        int digitY = baselineY;
        int nextDigit;
        boolean moving;

        public DigitColumn() {
        }

        /**
         * Silent jumps straight to the target at the baseline; otherwise a column already moving
         * keeps going and stops at whatever target is current when it reaches the baseline.
         */
        public void animate(boolean silent) {
            if (silent) {
                currentDigit = targetDigit;
                digitY = 0;
                digitY = baselineY;
            } else {
                if (!moving)
                    moving = currentDigit != targetDigit;
            }
        }

        public void draw(Canvas canvas, int left, int step) {
            if (moving) {
                digitY += step;
                // Crossing one view height below the baseline moves the glyph back up by
                // viewHeight and shows the previous digit, wrapping 0 to 9.
                if (digitY > baselineY + viewHeight) {
                    digitY -= viewHeight;
                    currentDigit -= 1;
                    if (currentDigit < 0)
                        currentDigit = 9;
                }
            }
            // Stops only when the glyph is within one step of the baseline and shows the target,
            // then snaps to the exact baseline.
            if (Math.abs(digitY - baselineY) <= step && currentDigit == targetDigit) {
                digitY = baselineY;
                canvas.drawText(String.valueOf(currentDigit), left, digitY, paint);
                moving = false;
            } else {
                canvas.drawText(String.valueOf(currentDigit), left, digitY, paint);
                nextDigit = currentDigit - 1;
                if (nextDigit < 0)
                    nextDigit = 9;
                // The following digit is drawn one view height above, so it enters from the top as
                // the current one leaves at the bottom.
                canvas.drawText(String.valueOf(nextDigit), left, digitY - viewHeight, paint);
            }
        }

    }

    /**
     * Hundreds digit state plus a horizontal slide offset whose target is -7dp when the digit is 1
     * and -viewWidth/6 otherwise.
     */
    class LeadingDigit {
        private int currentDigit = 1;
        private int targetDigit = 1;
        private int digitY = baselineY;
        private boolean moving;

        private boolean slideStarted;
        private int slideOffset = -dpToPx(context, 7f);
        private int targetOffset;
        private int slideStep;
        private int textX = dpToPx(context, 10f);

        public LeadingDigit() {
        }

        /**
         * Silent sets the digit and offset at once; otherwise it picks the slide target and
         * direction and starts sliding only if the offset differs from it.
         */
        public void animate(boolean silent) {
            if (silent) {
                currentDigit = targetDigit;
                digitY = baselineY;
                moving = false;

                slideOffset = targetDigit == 1 ? -dpToPx(context, 7f) : (-viewWidth / 6);
                slideStarted = false;
            } else {
                if (!moving) {
                    moving = currentDigit != targetDigit;
                }

                if (targetDigit == 1) {
                    targetOffset = -dpToPx(context, 7f);
                    slideStep = stepSize;
                } else {
                    targetOffset = -viewWidth / 6;
                    slideStep = -stepSize;
                }
                if (!slideStarted) {
                    slideStarted = slideOffset != targetOffset;
                }
            }
        }
    }

    private int measureTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }

    /**
     * Ascent is negative in font metrics, so its absolute value gives the height above the
     * baseline.
     */
    private int measureAscent(Paint paint) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.abs(fm.ascent);
    }

}

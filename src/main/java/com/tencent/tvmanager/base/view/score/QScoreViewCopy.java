/*
 * Shows a score from 0 to 100 as three rolling digit columns, masked by a fading image and shifted
 * sideways depending on whether the leading 1 is visible. setScore splits the value into a
 * LeadingDigit and two DigitColumn targets and starts the frame loop through the main-looper
 * handler. Each onDraw advances the moving columns and the slide, composites the mask inside a
 * saved layer, and requests another frame while anything moves. The order of motion depends on the
 * hundreds target. When everything stops, the listener receives onScoreSettled once per pending
 * score.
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

public class QScoreViewCopy extends View {
    private static final String TAG = QScoreViewCopy.class.getSimpleName();
    /**
     * Last value passed to setScore, capped at 100; it can be negative only after a non-silent
     * call with a negative value.
     */
    private int score = 99;
    private Paint paint;
    private Bitmap maskBitmap;
    private PorterDuffXfermode maskXfermode;

    private LeadingDigit hundredsDigit;
    private DigitColumn tensDigit;
    private DigitColumn onesDigit;
    private int viewWidth;
    /**
     * Fixed in init from the text metrics; also the distance a column rolls per digit change.
     */
    private int viewHeight;
    /**
     * Resting baseline of every digit, topInset above the bottom edge.
     */
    private int baselineY;
    private int topInset;
    /**
     * Base per-frame movement in pixels for digits and for the horizontal slide.
     */
    private int stepSize;
    private boolean ready = true;
    /**
     * True while onDraw keeps requesting frames; setScore uses it so a call during motion does not
     * start another loop or announce a second start.
     */
    private boolean animating;
    /**
     * Set by each setScore and cleared once onScoreSettled is sent, giving one callback per quiet
     * period.
     */
    private boolean scorePending;
    private boolean silent;

    private Context context;
    private ServiceCallback scoreListener;

    private float textSize;

    public QScoreViewCopy(Context context) {
        super(context);
        init(context, null);
    }

    public QScoreViewCopy(Context context, AttributeSet attrs) {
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

        // Shared by digit text and the mask pass; setPaintAlpha changes the alpha of both.
        paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        if (TvApp.instance.typeface != null)
            paint.setTypeface(TvApp.instance.typeface);
        paint.setShadowLayer(20f, 10f, 10f, 0x33000000);
        // Width fits three digits plus 20dp; columns start at 0, one third and two thirds of it.
        viewWidth = measureTextWidth(paint, "111") + dpToPx(context, 20f);
        viewHeight = measureAscent(paint) + dpToPx(context, 40f);

        topInset = dpToPx(context, 12f);
        stepSize = dpToPx(context, 6f);
        baselineY = viewHeight - topInset;

        hundredsDigit = new LeadingDigit();
        tensDigit = new DigitColumn();
        onesDigit = new DigitColumn();

        // DST_IN keeps drawn pixels only where the mask image is opaque; the mask is rasterised
        // once at view size.
        maskXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        Drawable maskDrawable = context.getResources().getDrawable(R.mipmap.health_score_mask);
        maskDrawable.setBounds(0, 0, viewWidth, viewHeight);
        maskBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        maskDrawable.draw(new Canvas(maskBitmap));
    }

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 7dp at density 1.5 gives 10.5 + 0.5 = 11.
        return (int) (dp * density + 0.5f);
    }

    public void setPaintAlpha(int alpha) {
        if (paint != null) {
            paint.setAlpha(alpha);
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(viewWidth, viewHeight + getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getVisibility() != View.VISIBLE)
            return;
        super.onDraw(canvas);
        // The saved layer makes the DST_IN pass trim only this view's digits; restoreToCount
        // composites the result.
        final int layer = canvas.saveLayer(0, 0, viewWidth, viewHeight, null,
                Canvas.ALL_SAVE_FLAG);
        // Shifts all columns left by the current slide; at -viewWidth/6 the tens and ones, at one
        // third and two thirds, move to one sixth and one half, centring the two-digit block.
        canvas.translate(hundredsDigit.slideOffset, 0);
        if (hundredsDigit.isAnimating()) {
            // Going to 100: tens and ones roll first, and the leading 1 only advances and appears
            // once both have stopped.
            if (hundredsDigit.targetDigit == 1) {
                tensDigit.draw(canvas, (1 * viewWidth / 3), 2 * stepSize);
                onesDigit.draw(canvas, (2 * viewWidth / 3), 3 * stepSize);
                if (!tensDigit.moving && !onesDigit.moving)
                    hundredsDigit.draw(canvas, stepSize);
            } else if (hundredsDigit.targetDigit == 0) {
                hundredsDigit.draw(canvas, stepSize);
                tensDigit.draw(canvas, (1 * viewWidth / 3), 0);
                onesDigit.draw(canvas, (2 * viewWidth / 3), 0);
            }
        } else {
            hundredsDigit.draw(canvas, 0);
            tensDigit.draw(canvas, (1 * viewWidth / 3), 2 * stepSize);
            onesDigit.draw(canvas, (2 * viewWidth / 3), 3 * stepSize);
        }
        if (maskBitmap != null) {
            paint.setXfermode(maskXfermode);
            canvas.drawBitmap(maskBitmap, 0, 0, paint);
            paint.setXfermode(null);
        }
        canvas.restoreToCount(layer);
        // The slide or a rolling column keeps frames coming; the listener is told only after every
        // part has stopped.
        if (hundredsDigit.isAnimating() || tensDigit.moving || onesDigit.moving) {
            animating = true;
            invalidate();
        } else {
            animating = false;
            if (scoreListener != null && scorePending) {
                Log.d(TAG, "on score animation end.");
                scoreListener.onScoreSettled(score, silent);
                scorePending = false;
            }
        }
    }

    /**
     * Example: 57 formats as "057" for targets 0, 5, 7; 150 caps to 100; a negative value with
     * silent true becomes 0, without silent it sets targets 0, -1, -1.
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
            // Zero padding guarantees three characters for every value 0 to 100, so the substrings
            // never go out of range.
            String formatScore = String.format(Locale.getDefault(), "%03d", score);
            hundredsDigit.targetDigit = Integer.parseInt(formatScore.substring(0, 1));
            tensDigit.targetDigit = Integer.parseInt(formatScore.substring(1, 2));
            onesDigit.targetDigit = Integer.parseInt(formatScore.substring(2, 3));
        }
        // Silent snaps every part to its target; otherwise parts already moving keep going and aim
        // for the new targets.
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
     * Message 1 triggers the first frame on the main looper; later frames come from onDraw's own
     * invalidate calls.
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
     * One digit column. digitY grows by the step each frame. At or past baselineY + viewHeight it moves
     * back up by viewHeight and the digit drops by one, wrapping 0 to 9.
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
         * Silent puts the target at the baseline and stops motion; otherwise motion starts only if
         * the shown digit differs from the target.
         */
        public void animate(boolean silent) {
            if (silent) {
                currentDigit = targetDigit;
                digitY = 0;
                digitY = baselineY;
                moving = false;
            } else {
                if (!moving)
                    moving = currentDigit != targetDigit;
            }
        }

        public void draw(Canvas canvas, int left, int step) {
            if (moving) {
                digitY += step;
                if (digitY >= baselineY + viewHeight) {
                    digitY -= viewHeight;
                    currentDigit -= 1;
                    if (currentDigit < 0)
                        currentDigit = 9;
                }
            }
            // With step 0 this test never passes, which keeps a held column drawn in place without
            // stopping it.
            if (Math.abs(digitY - baselineY) < step && currentDigit == targetDigit) {
                digitY = baselineY;
                canvas.drawText(String.valueOf(currentDigit), left, digitY, paint);
                moving = false;
            } else {
                canvas.drawText(String.valueOf(currentDigit), left, digitY, paint);
                nextDigit = currentDigit - 1;
                if (nextDigit < 0)
                    nextDigit = 9;
                // Drawn one view height above, the following digit slides into view as the current
                // one rolls out below.
                canvas.drawText(String.valueOf(nextDigit), left, digitY - viewHeight, paint);
            }
        }

    }

    /**
     * Hundreds digit, which only takes 0 or 1 and draws nothing for 0, together with the
     * horizontal slide of the whole view content.
     */
    class LeadingDigit {
        private int currentDigit = 1;
        private int targetDigit = 1;
        private int digitY = baselineY;
        private int nextDigit;
        private boolean moving;

        private boolean slideStarted;
        /**
         * Current horizontal shift applied in onDraw: -7dp when the leading 1 is shown,
         * -viewWidth/6 when it is hidden.
         */
        private int slideOffset = -dpToPx(context, 7f);
        private int slideTarget;
        private int slideStep;
        private int textX = dpToPx(context, 10f);

        public LeadingDigit() {
        }

        /**
         * Non-silent calls choose the slide target and direction (right toward -7dp for a 1, left
         * toward -viewWidth/6 otherwise) and start the slide only if the offset is not already
         * there.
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
                    slideTarget = -dpToPx(context, 7f);
                    slideStep = stepSize;
                } else {
                    slideTarget = -viewWidth / 6;
                    slideStep = -stepSize;
                }
                if (!slideStarted) {
                    slideStarted = slideOffset != slideTarget;
                }
            }
        }

        /**
         * Drives which draw order onDraw uses and keeps frames coming until both the roll and the
         * slide finish.
         */
        public boolean isAnimating() {
            return slideStarted || moving;
        }

        /**
         * The textY argument is the per-frame roll step, not a coordinate; onDraw passes 0 when
         * nothing should move.
         */
        public void draw(Canvas canvas, int textY) {
            if (moving) {
                digitY += textY;
                if (digitY >= baselineY + viewHeight) {
                    digitY -= viewHeight;
                    currentDigit -= 1;
                    if (currentDigit < 0)
                        currentDigit = 1;
                }
            }
            if (Math.abs(digitY - baselineY) < textY && currentDigit == targetDigit) {
                digitY = baselineY;
                if (currentDigit == 1)
                    canvas.drawText(String.valueOf(currentDigit), textX, digitY, paint);
                moving = false;
            } else {
                if (currentDigit == 1)
                    canvas.drawText(String.valueOf(currentDigit), textX, digitY, paint);
                nextDigit = currentDigit - 1;
                if (nextDigit < 0)
                    nextDigit = 1;
                // The following value is drawn one view height above the current one.
                if (nextDigit == 1)
                    canvas.drawText(String.valueOf(nextDigit), textX, digitY - viewHeight, paint);
            }

            if (slideStarted) {
                slideOffset += slideStep;
                // Snaps once within one step of the target, e.g. stepping -9 from -11 toward -60
                // gives -20, -29, -38, -47, -56, then snaps to -60.
                if (Math.abs(slideOffset - slideTarget) < Math.abs(slideStep)) {
                    slideOffset = slideTarget;
                    slideStarted = false;
                }
            }
        }
    }

    private int measureTextWidth(Paint paint, String str) {
        return (int) paint.measureText(str);
    }

    private int measureAscent(Paint paint) {
        // Font ascent is negative, so its absolute value is the glyph height above the baseline.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.abs(fm.ascent);
    }

}

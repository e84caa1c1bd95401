/*
 * Single-line text view that draws its own text. At rest the text is drawn left aligned or
 * centered in the measured width. When running and too wide to fit, it scrolls left inside a
 * clipped layer under a gradient shader and redraws every 10 ms. configure must run after
 * measurement and before the first draw, because it sets the paint, text, width and baseline that
 * onDraw uses. startScroll and stopScroll only set the running flag and request a redraw, and
 * setScaled resizes the layout and reconfigures with fixed sizes and colors.
 */
package com.tencent.tvmanager.filemanager.view.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import unnamed.DisplayUtil;

public class AutoScrollTextView extends AppCompatTextView {
  public static final String TAG = AutoScrollTextView.class.getSimpleName();
  /**
   * Measured in configure with the view paint at its size before the scaled size is applied; it
   * sets when a scroll pass wraps around.
   */
  private float textWidth = 0;
  private float scrollDistance = 0f;
  /**
   * How far the text has moved left, in pixels; it grows by 1.5 each scrolling frame.
   */
  private float scrollOffset = 0f;
  public boolean running = false;
  private Paint paint = null;
  private float scaledTextSize;
  private float scaledHighlightSize;
  private String text = "";
  private int textColor;
  private int highlightColor;
  /**
   * Left x of the text, from measureCenterOffset when centered and 0 when left aligned.
   */
  private float centerOffset = 0;
  /**
   * getTextSize plus the top padding, taken in configure; every drawText call uses this y.
   */
  private float baselineY = 0;
  private int verticalOffset = 0;
  // 0: left aligned, 1: centered
  private int gravity = 1;
  /**
   * Zero marks that the layer edges, clip edges and gradient points are not yet scaled, so onDraw
   * computes them on its first frame.
   */
  private int layerLeft = 0;
  private int layerRight = 0;
  private int clipLeft = 0;
  private int clipRight = 0;
  private float scaleFactor = 1.0f;
  /**
   * Unscaled defaults that onDraw halves and scales once, replacing these values.
   */
  private int gradientStartX = 20;
  private int gradientEndX = 100;
  private int gradientEndY = 100;
  /**
   * Stops repeated scale-up calls from multiplying the width again.
   */
  private boolean scaled = false;

  public AutoScrollTextView(Context context) {
    super(context);
  }

  public AutoScrollTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public AutoScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * size and size2 are halved before scaling and truncated to int, so 34 becomes (int)
   * DisplayUtil.scale(17, 1). Gravity 1 centers and 0 left-aligns; any other value keeps the
   * earlier centerOffset.
   */
  public void configure(float size, int color, float size2, int color2, int gravity) {
    paint = getPaint();
    text = getText().toString();
    // Measured with the paint's current size, before the scaled size is set at the end of this
    // method.
    textWidth = paint.measureText(text);
    baselineY = getTextSize() + getPaddingTop();

    if (gravity == 1) {
      centerOffset = measureCenterOffset(text);
    } else if (gravity == 0) {
      centerOffset = 0;
    }
    scaledTextSize = (int)DisplayUtil.scale(size / 2, 1);
    textColor = color;
    scaledHighlightSize = (int)DisplayUtil.scale(size2 / 2, 1);
    highlightColor = color2;

    this.gravity = gravity;

    paint.setTextSize(scaledTextSize);
    Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
    verticalOffset = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
  }

  /**
   * Measured with a default Paint rather than the view paint. For a width of 400 and text bounds
   * of 300 it gives 200 - 150 = 50, and text wider than the view gives 0.
   */
  private float measureCenterOffset(String text) {
    Paint tempPaint = new Paint();
    Rect bounds = new Rect();
    tempPaint.getTextBounds(text, 0, text.length(), bounds);

    Paint.FontMetricsInt fontMetrics = tempPaint.getFontMetricsInt();
    int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

    int delta = getMeasuredWidth() / 2 - bounds.width() / 2;
    return delta > 0 ? (getMeasuredWidth() / 2 - bounds.width() / 2) : 0;
  }

  /**
   * Resetting the offset makes each start begin with the text at centerOffset.
   */
  public void startScroll() {
    scrollOffset = 0;
    running = true;
    invalidate();
  }

  public void stopScroll() {
    running = false;
    invalidate();
  }

  @Override public void onDraw(Canvas canvas) {
    // Runs on the first frame only, once layerLeft has been set.
    if (layerLeft == 0) {
      layerLeft = (int)DisplayUtil.scale(5, 0);
      layerRight = getMeasuredWidth() - layerLeft;
      clipLeft = (int)DisplayUtil.scale(5, 0);
      clipRight = layerRight - (int)DisplayUtil.scale(5, 0);
      gradientStartX = (int)DisplayUtil.scale(gradientStartX / 2, 0);
      gradientEndX = (int)DisplayUtil.scale(gradientEndX / 2, 0);
      gradientEndY = (int)DisplayUtil.scale(gradientEndY / 2, 0);
    }
    // At rest, gravity 0 draws at x 0 with the view paint. Centered text that fits is drawn
    // mid-view with a fresh paint. Text too wide starts at clipLeft inside a layer clipped to the
    // margins, so its end is cut off.
    if (!running) {
      if (gravity == 0) {
        paint.setLinearText(true);
        paint.setTextSize(scaledTextSize);
        paint.setColor(textColor);
        paint.setShader(null);
        paint.setAntiAlias(true);
        canvas.drawText(text, 0, baselineY, paint);
      } else {
        Paint tempPaint = new Paint();
        tempPaint.setTextSize(scaledTextSize);
        tempPaint.setColor(textColor);
        tempPaint.setShader(null);
        Rect bounds = new Rect();
        tempPaint.getTextBounds(text, 0, text.length(), bounds);

        Paint.FontMetricsInt fontMetrics = tempPaint.getFontMetricsInt();
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;

        int delta = getMeasuredWidth() / 2 - bounds.width() / 2;
        if (delta > 0) {
          tempPaint.setAntiAlias(true);
          canvas.drawText(text, getMeasuredWidth() / 2 - bounds.width() / 2, baselineY, tempPaint);
        } else {
          paint.setColor(textColor);
          paint.setShader(null);
          // The layer and clip rectangle use a fixed height of 200 px.
          canvas.saveLayerAlpha(layerLeft, 0, layerRight, 200, 255,
              Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                  | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
          canvas.clipRect(clipLeft, 0, clipRight, 200);
          paint.setAntiAlias(true);
          canvas.drawText(text, clipLeft, baselineY, paint);
          canvas.restore();
        }
      }
    } else {
      Paint tempPaint = new Paint();
      Rect bounds = new Rect();
      tempPaint.setTextSize(scaledTextSize);
      tempPaint.getTextBounds(text, 0, text.length(), bounds);
      int delta = getMeasuredWidth() / 2 - bounds.width() / 2;
      // Running text that fits does not scroll: running is cleared, the text is drawn once in the
      // highlight color, and no further frame is requested.
      if (delta > 0) {
        running = false;
        Paint.FontMetricsInt fontMetrics = tempPaint.getFontMetricsInt();
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        tempPaint.setTextSize(scaledTextSize);
        tempPaint.setColor(highlightColor);
        tempPaint.setShader(null);
        tempPaint.setAntiAlias(true);
        if (gravity == 1) {
          // The width is divided by scaleFactor first; for a width of 600, a factor of 1.5 and
          // bounds of 200 this gives 600 / 1.5 / 2 - 100 = 100.
          canvas.drawText(text, getMeasuredWidth() / scaleFactor / 2 - bounds.width() / 2, baselineY, tempPaint);
        } else if (gravity == 0) {
          canvas.drawText(text, 0, baselineY, tempPaint);
        }
      } else {
        canvas.saveLayerAlpha(layerLeft, 0, layerRight, 200, 255,
            Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        paint.setTextSize(scaledHighlightSize);
        paint.setColor(highlightColor);

        // The shader runs from transparent to opaque white between the scaled points, so text left
        // of gradientStartX is invisible and fades in toward gradientEndX.
        LinearGradient gradient =
            new LinearGradient(gradientStartX, 0, gradientEndX, gradientEndY, 0x00000000, 0xffffffff,
                Shader.TileMode.CLAMP);
        paint.setShader(gradient);

        canvas.clipRect(clipLeft, 0, clipRight, 200);
        tempPaint.setAntiAlias(true);
        canvas.drawText(text, centerOffset - scrollOffset, baselineY, paint);
        canvas.restore();
        scrollOffset += 1.5;
        // Wraparound: once the offset passes centerOffset plus textWidth, it becomes centerOffset
        // minus the canvas width, so x starts at the right edge. For centerOffset 0, textWidth 500
        // and a canvas of 400, the offset goes to -400 and the text reenters at x 400.
        if (scrollOffset > centerOffset + textWidth) {
          scrollOffset = centerOffset - canvas.getWidth();
        }
        // Each scrolling frame schedules the next one 10 ms later; after stopScroll the next draw
        // takes the at-rest branch and the loop ends.
        postInvalidateDelayed(10);
      }
    }
  }

  /**
   * Scale-up is ignored while already scaled, but scale-down always divides the width by factor,
   * so factor must match the one used to scale up. Both paths set the height and then reconfigure
   * at size 34, centered, with fixed colors.
   */
  public void setScaled(boolean scale, float factor, int height) {
    if (scale) {
      if (!scaled) {
        scaled = true;
        scaleFactor = factor;
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = (int)(params.width * factor);
        params.height = height;
        setLayoutParams(params);
        this.configure(34, 0xff918ab4, 34, 0xffffffff, 1);
      }
    } else {
      scaled = false;
      ViewGroup.LayoutParams params = getLayoutParams();
      params.width = (int)(params.width / factor);
      params.height = height;
      setLayoutParams(params);
      this.configure(34, 0xff918ab4, 34, 0xffffffff, 1);
    }
  }
}

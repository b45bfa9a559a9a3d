/*
 * A TextView that shrinks its own font when its text is wider than the view. Each draw measures
 * the current text with the view's paint, and if it overflows by more than 2 pixels, onDraw picks
 * a smaller pixel size before drawing. The constructors share init; setText and onMeasure only
 * pass through to TextView.
 */
package com.wellebex.quotewidget.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * 自适应文字大小的TextView
 */
public class QiiAutoTextSizeView  extends TextView {
    private Paint paint;
    private Rect textBounds;
    private Context context;
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;

    public QiiAutoTextSizeView(Context context) {
        super(context);
        init(context);
    }

    public QiiAutoTextSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QiiAutoTextSizeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        textBounds = new Rect();
        //获取屏幕宽度
        displayMetrics = new DisplayMetrics();
        windowManager =  (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // getPaint returns the TextView's own paint, so the size read next is the one in effect,
        // and the Paint made in init is replaced.
        paint = getPaint();
        String text = getText().toString();
        float textSize = paint.getTextSize();
        float boxWidth = getWidth();
        // Width is 0 before the first layout, and then the text is drawn unchanged.
        if (boxWidth != 0) {
            float width = paint.measureText(text);
            // 文字超出控件宽度时按比例缩小字号
            if (boxWidth < width - 2) {
                // size is the character count, and size * textSize / width is the font size over
                // the mean character width. The ladder takes the largest step from 1.1 to 1.8 that
                // this ratio exceeds as the factor f for a new size of boxWidth / size * f;
                // because f does not exceed the ratio, the scaled width stays at most boxWidth.
                int size = text.length();
                if (size * textSize > width * 1.8) {
                    // Setting the size makes the TextView lay out and redraw, so the next draw
                    // measures the smaller text and leaves it once it fits.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.8f);
                } else if (size * textSize > width * 1.7) {
                    // Example: "12345.67" has size 8 at textSize 30 and measures 135 in a
                    // 100-pixel box; 240 is not above 243 but is above 229.5, so the new size is
                    // 100 / 8 * 1.7 = 21.25, which scales the width to about 95.6.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.7f);
                } else if (size * textSize > width * 1.65) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.65f);
                } else if (size * textSize > width * 1.6) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.6f);
                } else if (size * textSize > width * 1.55) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.55f);
                } else if (size * textSize > width * 1.5) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.5f);
                } else if (size * textSize > width * 1.45) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.45f);
                } else if (size * textSize > width * 1.4) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.4f);
                } else if (size * textSize > width * 1.35) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.35f);
                } else if (size * textSize > width * 1.3) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.3f);
                } else if (size * textSize > width * 1.25) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.25f);
                } else if (size * textSize > width * 1.2) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.2f);
                } else if (size * textSize > width * 1.15) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.15f);
                } else if (size * textSize > width * 1.1) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth
                            / size * 1.1f);
                } else if (size * textSize - width < textSize) {
                    // Characters about as wide as the size (such as CJK): each one gives up its
                    // share of the overflow.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize
                            - (width - boxWidth) / size);
                } else {
                    // Reached when the ratio is at most 1.1 and the overflow gap is at least one
                    // font size: 20 characters at size 10 measuring 190 give 200 - 190 = 10, not
                    // below 10, so in a 150-pixel box the size becomes 150 / 20 = 7.5. For
                    // contrast, 4 characters at size 30 measuring 120 in a 100-pixel box take the
                    // branch above and get 30 - 20 / 4 = 25.
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, boxWidth / size);

                }
            }
        }
        // Draws with whatever size is now set, including one just changed above.
        super.onDraw(canvas);
    }
}

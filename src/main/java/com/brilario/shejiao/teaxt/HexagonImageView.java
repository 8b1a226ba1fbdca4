/*
 * Draws the image through a hexagon clip path that is built in onSizeChanged and applied around
 * the normal ImageView drawing in onDraw. The path is rebuilt only when the size changes and is
 * reused by every draw.
 */
package com.brilario.shejiao.teaxt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView clipped to a regular hexagon with a corner at the top and bottom.
 */
public class HexagonImageView extends AppCompatImageView {
    private final Path hexagon = new Path();

    public HexagonImageView(Context context) {
        super(context);
    }

    public HexagonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HexagonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Largest radius that fits: a hexagon with corners at top and bottom is √3·r wide and 2r
        // tall. For example, 300x300 gives min(173.2, 150) = 150.
        float r = Math.min(w / (float) Math.sqrt(3), h / 2f);
        float cx = w / 2f;
        float cy = h / 2f;
        hexagon.reset();
        for (int i = 0; i < 6; i++) {
            // Starting at −90 degrees puts the first corner straight above the centre; each
            // further corner is 60 degrees on, clockwise on screen because y grows downward.
            double angle = Math.toRadians(60 * i - 90);
            float x = cx + (float) (r * Math.cos(angle));
            float y = cy + (float) (r * Math.sin(angle));
            if (i == 0) {
                hexagon.moveTo(x, y);
            } else {
                hexagon.lineTo(x, y);
            }
        }
        hexagon.close();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save and restore keep the clip from affecting anything drawn after this view's content.
        canvas.save();
        canvas.clipPath(hexagon);
        super.onDraw(canvas);
        canvas.restore();
    }
}

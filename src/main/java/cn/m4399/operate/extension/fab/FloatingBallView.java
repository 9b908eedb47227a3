/*
 * Draws the floating ball as a fixed square icon that can slide and tilt toward a screen edge,
 * fade through alpha, switch to a second drawable and show a red dot badge. Each setter changes
 * one field and invalidates only on a real change, and onDraw applies the slide transform before
 * painting. The nested Builder fills a BallConfig with density-scaled defaults, the chosen logo
 * drawables and a direction. build then passes that config to FloatingBall.
 */
package cn.m4399.operate.extension.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import cn.m4399.operate.ResUtils;

class FloatingBallView extends View {
    final static int DIRECTION_LEFT = 1;
    final static int DIRECTION_RIGHT = 2;
    final static int DIRECTION_TOP = 3;
    final static int DIRECTION_BOTTOM = 4;
    final static float MIN_PROGRESS = 0.f;
    /**
     * cos 45 degrees, used to place the dot on the icon's diagonal.
     */
    private static final float COS_45 = 0.70710677f;
    /**
     * Shared with the builder that made it; sizes and drawables are read from it on every draw.
     */
    final BallConfig config;
    private final Paint paint;
    int direction = DIRECTION_LEFT;
    /**
     * 0 means resting; positive values shift the icon by up to half its size toward the edge given
     * by direction.
     */
    private float slideProgress;
    private int rotationAngle;
    private int alpha = 255;
    private boolean mirrored, dotVisible;
    private boolean flipped;

    FloatingBallView(Context context, BallConfig config) {
        super(context);
        this.config = config;
        direction = config.direction;
        // Anti-aliased, dithered paint; it is also used in red to draw the dot.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(config.size.textSize);
    }

    static Builder createBuilder(Context ctx) {
        return new Builder(ctx);
    }

    /**
     * Applied to the icon drawable at the next draw, on the drawable alpha scale where 255 is
     * fully opaque.
     */
    void setIconAlpha(int alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            invalidate();
        }
    }

    void setDotVisible(boolean visible) {
        if (dotVisible != visible) {
            dotVisible = visible;
            invalidate();
        }
    }

    public int getSize() {
        return config.size.iconSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int size = config.size.iconSize;
        int offset = size / 2; // For easy calculation.

        // Only a positive progress transforms the canvas. For top, left and right, the canvas is
        // rotated around a pivot that moves with the slide, then translated by offset times
        // progress. At progress 1 with a 60 px icon, left shifts the drawing 30 px, putting half
        // the icon outside the view. Bottom only translates downward.
        if (slideProgress > MIN_PROGRESS) {
            if (direction == DIRECTION_TOP) {
                canvas.rotate(rotationAngle, offset, (1 - slideProgress) * offset);
                canvas.translate(0, -offset * slideProgress);
            } else if (direction == DIRECTION_LEFT) {
                canvas.rotate(rotationAngle, (1 - slideProgress) * offset, offset);
                canvas.translate(-offset * slideProgress, 0);
            } else if (direction == DIRECTION_RIGHT) {
                canvas.rotate(rotationAngle, (1 + slideProgress) * offset, offset);
                canvas.translate(offset * slideProgress, 0);
            } else {
                // Slide down a little bit.
                canvas.translate(0, offset * slideProgress);
            }
        }

        // flipped selects the second drawable, so the array needs two entries; every array the
        // builder sets has two.
        Drawable icon = config.images.drawables[flipped ? 1 : 0];
        icon.setBounds(0, 0, size, size);
        icon.setAlpha(alpha);
        icon.draw(canvas);

        if (dotVisible) {
            int radius = config.size.dotRadius;
            paint.setColor(0xffff0000);
            // Places the dot centre on the 45 degree diagonal toward the top left, inset by the
            // radius so the dot stays inside the icon. With size 60 and radius 4, x = y = 30 - 26
            // * 0.7071, about 11.6. With mirrored set, the left or top coordinate moves from 11.6
            // at progress 0 to about 48.4 at progress 1.
            float x = offset - (offset - radius) * COS_45;
            float y = x;
            if (mirrored && direction == DIRECTION_LEFT) {
                x = offset + ((radius - offset) + (offset - radius) * 2 * slideProgress) * COS_45;
            } else if (mirrored && direction == DIRECTION_TOP) {
                y = offset + ((radius - offset) + (offset - radius) * 2 * slideProgress) * COS_45;
            }
            canvas.drawCircle(x, y, radius, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's specs and always measures as an iconSize square.
        int size = config.size.iconSize;
        setMeasuredDimension(size, size);
    }

    void setSlideState(int rotation, float progress) {
        // An unchanged progress returns early, so a new rotation alone is not applied. Every
        // accepted change clears the mirrored dot placement.
        if (progress == slideProgress) {
            return;
        }
        mirrored = false;
        slideProgress = progress;
        if (rotation != rotationAngle) {
            rotationAngle = rotation;
        }
        if (progress >= MIN_PROGRESS) {
            invalidate();
        }
    }

    void setFlipped(boolean flipped) {
        if (flipped != this.flipped) {
            this.flipped = flipped;
            invalidate();
        }
    }

    static class BallConfig {
        final Dimens size = new Dimens();
        final Drawables images = new Drawables();
        int direction = DIRECTION_LEFT;

        class Dimens {
            int iconSize;
            int textSize;
            int dotRadius;
            int textColor;
        }

        class Drawables {
            Drawable[] drawables;
        }
    }

    static class Builder {
        private final Context context;
        private final BallConfig config;

        private Builder(Context context) {
            this.context = context;
            config = new BallConfig();
            applyDefaults();
        }

        private void applyDefaults() {
            // Pixel sizes of 1 dp and 1 sp on this device. At density 3, for example, the icon is
            // 180 px and the dot radius is 12 px.
            float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, context.getResources().getDisplayMetrics());
            float sp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 1, context.getResources().getDisplayMetrics());
            config.size.iconSize = (int) (dp * 60);
            config.size.textSize = (int) (sp * 9);
            config.size.dotRadius = (int) (dp * 4);
            config.size.textColor = 0xffffffff;
            config.images.drawables = new Drawable[]{
                    ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_one_normal")),
                    ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_one_hide"))};
        }

        Builder setDirection(int direction) {
            // Read by the FloatingBallView constructor as the view's direction.
            config.direction = direction;
            return this;
        }

        public FloatingBall build() {
            return new FloatingBall(context, config);
        }

        /**
         * Styles 1 to 3 replace both drawables. Any other value keeps what the config already
         * holds, which is the defaults unless a style was set earlier.
         */
        Builder setLogoStyle(final int logoStyle) {
            Drawable[] drawables;
            if (logoStyle == 1) {
                drawables = new Drawable[]{
                        ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_two_normal")),
                        ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_two_hide"))
                };
            } else if (logoStyle == 2) {
                drawables = new Drawable[]{
                        ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_three_normal")),
                        ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_two_hide"))
                };
            } else if (logoStyle == 3) {
                drawables = new Drawable[]{
                        ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_four_normal")),
                        ResUtils.drawable(ResUtils.drawableId("m4399_ope_pop_logo_one_hide"))
                };
            } else {
                drawables = config.images.drawables;
            }

            config.images.drawables = drawables;

            return this;
        }
    }

}

// Stand-in for the maker's tools library (co.galrilor.tools), not served by any registry: builds
// a pressed/normal StateListDrawable of rounded GradientDrawables. Pressed colours that are not
// set fall back to the normal ones.
package co.galrilor.tools;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

public class SelectorFactory {
    public static ShapeSelector newShapeSelector() {
        return new ShapeSelector();
    }

    public static class ShapeSelector {
        private int defaultBgColor;
        private int defaultStrokeColor;
        private Integer pressedBgColor;
        private Integer pressedStrokeColor;
        private int cornerRadius;
        private int strokeWidth;

        public ShapeSelector setDefaultBgColor(int color) {
            defaultBgColor = color;
            return this;
        }

        public ShapeSelector setDefaultStrokeColor(int color) {
            defaultStrokeColor = color;
            return this;
        }

        public ShapeSelector setPressedBgColor(int color) {
            pressedBgColor = color;
            return this;
        }

        public ShapeSelector setPressedStrokeColor(int color) {
            pressedStrokeColor = color;
            return this;
        }

        public ShapeSelector setCornerRadius(int px) {
            cornerRadius = px;
            return this;
        }

        public ShapeSelector setStrokeWidth(int px) {
            strokeWidth = px;
            return this;
        }

        public StateListDrawable create() {
            StateListDrawable selector = new StateListDrawable();
            selector.addState(new int[]{android.R.attr.state_pressed},
                    shape(pressedBgColor != null ? pressedBgColor : defaultBgColor,
                            pressedStrokeColor != null ? pressedStrokeColor : defaultStrokeColor));
            selector.addState(new int[]{}, shape(defaultBgColor, defaultStrokeColor));
            return selector;
        }

        private GradientDrawable shape(int bgColor, int strokeColor) {
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(bgColor);
            shape.setCornerRadius(cornerRadius);
            shape.setStroke(strokeWidth, strokeColor);
            return shape;
        }
    }
}

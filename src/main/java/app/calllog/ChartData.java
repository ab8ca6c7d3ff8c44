/*
 * Holds one named chart series: a name set at construction, an optional label, and a growing list
 * of Sample records that each carry position and box geometry.
 */
package app.calllog;

import java.util.ArrayList;
import java.util.List;

public class ChartData {

    private String name;
    private String label;
    /**
     * getSamples returns this list itself, so callers fill the series by adding to it; it starts
     * empty and is never null.
     */
    private List<Sample> samples = new ArrayList<>();

    public ChartData(String name) {
        this.name = name;
    }

    public String getLabel() {
        // Stays null until setLabel is called.
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public List<Sample> getSamples() {
        return samples;
    }

    /**
     * Immutable: all seven floats are set once in the constructor and are only read afterwards.
     */
    public static class Sample {

        private float x;
        private float y;
        private float width;
        private float height;
        private float left;
        private float top;
        private float right;

        /**
         * Argument order is x, y, width, height, left, top, right, which differs from the getter
         * order, so match values by name.
         */
        public Sample(float x, float y, float width, float height, float left, float top, float right) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.left = left;
            this.top = top;
            this.right = right;
        }

        public float getRight() {
            return right;
        }

        public float getHeight() {
            return height;
        }

        public float getY() {
            return y;
        }

        public float getTop() {
            return top;
        }

        public float getWidth() {
            return width;
        }

        public float getX() {
            return x;
        }

        public float getLeft() {
            return left;
        }
    }
}

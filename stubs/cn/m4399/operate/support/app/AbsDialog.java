package cn.m4399.operate.support.app;

import android.content.DialogInterface;

/**
 * Plain stand-in for the operate SDK's AbsDialog, which this project doesn't hold: here only its
 * Builder, the content layout, width and two labelled buttons that ActionDialog shows.
 */
public class AbsDialog {
    public static class Builder {
        int layout;
        int width;
        String positiveText;
        String negativeText;
        DialogInterface.OnClickListener positive;
        DialogInterface.OnClickListener negative;

        public Builder layout(int layout) {
            this.layout = layout;
            return this;
        }

        /** The window width in pixels. */
        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder positive(String text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positive = listener;
            return this;
        }

        public Builder negative(String text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negative = listener;
            return this;
        }
    }
}

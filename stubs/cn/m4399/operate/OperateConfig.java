package cn.m4399.operate;

import android.content.Context;

/**
 * Plain stand-in for the operate SDK's OperateConfig, which this project doesn't hold: the
 * settings the channel hands the operate center; the fab extension reads the notch flag, the
 * logo style and the window position.
 */
public class OperateConfig {
    private boolean debugEnabled;
    private String gameKey;
    private int orientation;
    private PopLogoStyle popLogoStyle = PopLogoStyle.POPLOGOSTYLE_ONE;
    private PopWinPosition popWinPosition = PopWinPosition.POS_LEFT;
    private boolean supportExcess;
    private boolean compatNotch;

    public boolean compatNotch() {
        return compatNotch;
    }

    public PopLogoStyle getPopLogoStyle() {
        return popLogoStyle;
    }

    public PopWinPosition getPopWinPosition() {
        return popWinPosition;
    }

    /** The ball's logo; ordinal() 0 to 3 is the style FloatingBallView's builder takes. */
    public enum PopLogoStyle {
        POPLOGOSTYLE_ONE, POPLOGOSTYLE_TWO, POPLOGOSTYLE_THREE, POPLOGOSTYLE_FOUR
    }

    /** The screen side the ball starts on. */
    public enum PopWinPosition {
        POS_LEFT, POS_RIGHT
    }

    public static class Builder {
        private final OperateConfig config = new OperateConfig();

        public Builder(Context context) {
        }

        public Builder setDebugEnabled(boolean debugEnabled) {
            config.debugEnabled = debugEnabled;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setPopLogoStyle(PopLogoStyle style) {
            config.popLogoStyle = style;
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            config.popWinPosition = position;
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            config.supportExcess = supportExcess;
            return this;
        }

        public Builder compatNotch(boolean compatNotch) {
            config.compatNotch = compatNotch;
            return this;
        }

        public OperateConfig build() {
            return config;
        }
    }
}

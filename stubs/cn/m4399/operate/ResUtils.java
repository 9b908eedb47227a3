package cn.m4399.operate;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Plain stand-in for the operate SDK's ResUtils, which this project doesn't hold: the app's
 * resources looked up by name.
 */
public class ResUtils {
    private static int id(String name, String type) {
        Context context = OperateCenter.context();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int layoutId(String name) {
        return id(name, "layout");
    }

    public static int viewId(String name) {
        return id(name, "id");
    }

    public static int drawableId(String name) {
        return id(name, "drawable");
    }

    public static Drawable drawable(int id) {
        return OperateCenter.context().getDrawable(id);
    }

    public static String string(String name) {
        return OperateCenter.context().getString(id(name, "string"));
    }

    public static int color(String name) {
        return OperateCenter.context().getColor(id(name, "color"));
    }

    /** The dimension in pixels. */
    public static int dimen(String name) {
        return OperateCenter.context().getResources().getDimensionPixelSize(id(name, "dimen"));
    }
}

package cn.m4399.operate;

import android.widget.Toast;

/**
 * Plain stand-in for the operate SDK's Toasts, which this project doesn't hold: a short toast.
 */
public class Toasts {
    public static void show(String msg) {
        Toast.makeText(OperateCenter.context(), msg, Toast.LENGTH_SHORT).show();
    }
}

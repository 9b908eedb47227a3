package cn.m4399.operate;

import android.os.Build;

/**
 * Plain stand-in for the operate SDK's DeviceInfo, which this project doesn't hold.
 */
public class DeviceInfo {
    public static String model = Build.MODEL;
}

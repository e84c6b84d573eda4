/*
 * Keeps the application context in a static field rather than the caller's context, so an activity
 * passed to init is not held. After that, show needs no context argument.
 */
package com.vallaria.babysong.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts from anywhere; init(Context) must run first (App does it).
 */
public class ToastUtils {
    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static void show(int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}

/*
 * Wraps View.postOnAnimation, an API 16 method, in a class marked for API 16.
 */
package com.quadaren.changqingtianxia.demo.view.photoview;

import android.annotation.TargetApi;
import android.view.View;

@TargetApi(16)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }

}

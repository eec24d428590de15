/*
 * Saves the visible content of an Activity as a PNG file. shoot makes the parent folders, opens
 * the file and writes the bitmap from takeScreenShot. takeScreenShot reads the decor view's
 * drawing cache and crops off the status bar.
 */
package com.weltario.play.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class NutsScreenShot {

    /**
     * 将当前屏幕截图以PNG格式保存到指定文件
     */
    public static void shoot(Activity a, File filePath) {
        // If the path is null, nothing is written.
        if (null != filePath) {
            if (!filePath.getParentFile().exists()) {
                filePath.getParentFile().mkdirs();
            }
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(filePath);
                if (null != fos) {
                    // PNG is lossless, so the quality value of 100 is ignored by the encoder.
                    takeScreenShot(a).compress(Bitmap.CompressFormat.PNG, 100, fos);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } finally {
                // The stream is flushed and closed in finally, so it is released even if writing
                // fails.
                if (null != fos) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * 获取当前屏幕的截图
     */
    private static Bitmap takeScreenShot(Activity activity) {
        //View是你需要截图的View
        View view = activity.getWindow().getDecorView();
        // The drawing cache renders the whole decor view, including the status bar area, into a
        // bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap b1 = view.getDrawingCache();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame equals the status bar height.
        int statusBarHeight = frame.top;
        int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        //截取宽度为屏幕宽度 高度为（屏幕高度-状态栏的高度）的bitmap 起点Y 为状态栏的高度
        Bitmap b = Bitmap.createBitmap(b1, 0, statusBarHeight, width, activity.getWindowManager().getDefaultDisplay().getHeight() - statusBarHeight);
        // The cache is released only after the crop has been taken from it.
        view.destroyDrawingCache();
        return b;
    }
}

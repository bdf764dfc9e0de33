/*
 * Crops a bitmap to a square and paints it through a circular mask, returning a new ARGB_8888
 * bitmap whose side equals the shorter source dimension. The mask is drawn first as a rounded
 * rectangle whose corner radius is half the side, which makes it a full circle. The source is then
 * composited over it in SRC_IN mode, so only the pixels inside the circle survive.
 */
package com.solbevo.app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Bitmap转化成Round型的
 */
public final class BitmapUtil {
    
    /**
     * Bitmap转化成Round型的Bitmap
     * 
     * @param input 源数据
     * @return Bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap input) {
        Bitmap bitmap; 
        
        // Null input yields null rather than an exception.
        if (input == null) {
            return null;
        }
        
        int width = input.getWidth();
        int height = input.getHeight();
        final int roundPx;
        final float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
        // Portrait or square input keeps the top square of the source: a 100x150 image gives src
        // (0,0,100,100) and a 100x100 output.
        if (width <= height) {
            roundPx = width / 2;
            
            left = 0;
            top = 0;
            right = width;
            bottom = width;
            height = width;
            
            dst_left = 0;
            dst_top = 0;
            dst_right = width;
            dst_bottom = width;
        } else {
            roundPx = height / 2;
            
            // Landscape input is cropped evenly from both sides: 200x100 gives clip 50, src
            // (50,0,150,100) and a 100x100 output. The division is integer, so an odd difference
            // such as 201x100 gives a 101-wide src that is scaled into the 100-wide dst.
            float clip = (width - height) / 2;
            
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
            
            dst_left = 0;
            dst_top = 0;
            dst_right = height;
            dst_bottom = height;
        }
        
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint();
        final Rect src = new Rect((int)left, (int)top, (int)right, (int)bottom);
        final Rect dst = new Rect((int)dst_left, (int)dst_top, (int)dst_right, (int)dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);// 设置画笔无锯齿

        // Clears the canvas to fully transparent, so everything outside the circle stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas

        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角矩形，第一个参数为图形显示区域，第二个参数和第三个参数分别是水平圆角半径和垂直圆角半径。
        // SRC_IN模式取两层绘制交集，显示上层
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // drawBitmap scales the src rectangle into dst, and SRC_IN keeps only the parts where the
        // circle was drawn.
        canvas.drawBitmap(input, src, dst, paint);
        
        return bitmap;
    }
    
}

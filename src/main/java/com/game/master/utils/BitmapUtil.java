/*
 * Scales bitmaps with a Matrix and puts the result into an ImageView. Both public setters route
 * through scaleImageView and use one factor for both axes, so the aspect ratio is kept; they
 * differ only in how that factor is chosen.
 */
package com.game.master.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.ImageView;

public class BitmapUtil {
    /**
     * 等比例缩放图片
     * @param originBitmap 原图
     * @param scaleWidth   缩放宽度比例
     * @param scaleHeight  缩放高度比例
     * @return 缩放后的图片
     */
    public static Bitmap scaleImageView(Bitmap originBitmap, float scaleWidth, float scaleHeight) {

        //创建操作矩阵
        Matrix matrix = new Matrix();
        //设置缩放比例
        matrix.postScale(scaleWidth, scaleHeight);
        //创建并返回缩放后的图片
        Bitmap currentBitmap = Bitmap.createBitmap(originBitmap, 0, 0, originBitmap.getWidth(),
                originBitmap.getHeight(), matrix, true);

        // The returned size is the source size times each factor, rounded by createBitmap, with
        // filtering on for smoother output.
        Log.e("tag","width:"+currentBitmap.getWidth()+"    height:"+currentBitmap.getHeight());
        return currentBitmap;

    }

    /**
     * 获取宽度的五分之一
     */
    public static void setImageResource(Context context, ImageView imageView, Bitmap originBitmap, int screenWidth) {

        Bitmap currentBitmap;

        if (originBitmap.getWidth() * 5 > screenWidth) {     //默认图片的宽度5倍的宽度是否大于当前宽度

            // Integer division runs before the float cast; for a 300 px wide image on a 1080 px
            // screen, 1500 > 1080, so the factor is 216 / 300 = 0.72 and the result is 216 px
            // wide.
            currentBitmap = scaleImageView(originBitmap, (float) (screenWidth / 5) / originBitmap.getWidth(),
                    (float) (screenWidth / 5) / originBitmap.getWidth());

            imageView.setImageBitmap(currentBitmap);

        } else {
            //获取浮点框大小
            int floatmenuItem = DesityUtil.dp2px(context, 58);

            // Otherwise the image is sized to the pixel value DesityUtil.dp2px gives for 58, again
            // using the width ratio for both axes.
            currentBitmap = scaleImageView(originBitmap, (float) floatmenuItem / originBitmap.getWidth(),
                    (float) floatmenuItem / originBitmap.getWidth());

            imageView.setImageBitmap(currentBitmap);
        }
    }

    public static void setImageRes(Context context, final ImageView imageView, Bitmap originBitmap, int screenWidth) {

        Bitmap currentBitmap;
        float density = context.getResources().getDisplayMetrics().density;
        // The factor grows 0.1 per unit of display density: 0.85 at density 2, 0.95 at 3 and 0.8
        // at 1.5.
        currentBitmap = scaleImageView(originBitmap, 0.85f + (density - 2) * 0.1f, 0.85f + (density - 2) * 0.1f);
        imageView.setImageBitmap(currentBitmap);
    }
}

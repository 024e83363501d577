/*
 * Loads image files at reduced resolution and rescales loaded bitmaps. decodeSampledBitmap decodes
 * twice: the first pass fills options with the image bounds only, calculateInSampleSize turns
 * those bounds and the wanted size into a sample factor, and the second pass decodes at that
 * factor. zoomBitmap then stretches an already decoded bitmap to an exact size.
 */
package tw.solvetro.android.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

public class BitmapUtil {
    /**
     * 根据路径获得图片信息并按比例压缩，返回bitmap
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth,
            int reqHeight) {
        
        // 首先不加载图片,仅获取图片尺寸   
        final BitmapFactory.Options options = new BitmapFactory.Options();   
       // 当inJustDecodeBounds设为true时,不会加载图片仅获取图片尺寸信息   
        options.inJustDecodeBounds = true;   
       // 此时仅会将图片信息会保存至options对象内,decode方法不会返回bitmap对象   
        BitmapFactory.decodeFile(pathName, options);   
         
        // 计算压缩比例,如inSampleSize=4时,图片会压缩成原图的1/4   
         options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);   
        // 当inJustDecodeBounds设为false时,BitmapFactory.decode...就会返回图片对象了 
           options.inJustDecodeBounds = false;
         //利用计算的比例值获取压缩后的图片对象  
        return  BitmapFactory.decodeFile(pathName, options);     
    }
    
    public static int calculateInSampleSize(BitmapFactory.Options options,
            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        // Sampling applies only when the source exceeds the request in height or width; otherwise
        // 1 keeps full resolution.
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float)height/reqHeight);
            int widthRatio = Math.round((float)width/reqWidth);
            inSampleSize = heightRatio < widthRatio?heightRatio:widthRatio;
            // Results 3 to 6 become 4 and 7 becomes 8, while 1, 2 and 8 or more pass through; e.g.
            // a 4000x3000 image wanted at 1000x1000 gives ratios 3 and 4, minimum 3, returned as
            // 4.
            if(inSampleSize >= 3) {
                if(inSampleSize < 6.5) {
                    inSampleSize = 4;
                }
                else if(inSampleSize < 8) {
                    inSampleSize = 8;
                }
            }
        }
        return inSampleSize;
}

    /**
     * Width and height are scaled separately, so aspect ratio is not kept: 200x100 to 100x100
     * halves only the width. The input bitmap is not recycled.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap ,int w, int h){

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float)w / width);
            float scaleHeight = ((float)h / height);
            matrix.postScale(scaleWidth, scaleHeight);
            // filter false scales without bilinear smoothing.
            return Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, false);

    }
    
}

/*
 * File and image helpers: resolving a Uri to a filesystem path, decoding bitmaps at reduced size,
 * deleting files recursively, copying, and writing image bytes or bitmaps into a directory.
 * decodeSampledBitmapFromResource chains the private calculateInSampleSize and createScaleBitmap:
 * bounds are read first, a power-of-two sample factor is chosen, the resource is decoded at that
 * factor, and the result is scaled to the exact requested size. The two save methods name a file
 * by the current time when no name is given, through BaseUtils and DateUtils.
 */
package tw.solvetro.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    public static String getRealFilePathFromUri(Context context, Uri uri) {

        // Returns null for a null uri, an unrecognised scheme, or a content Uri whose query gives
        // no cursor, no row or no DATA column; a uri with no scheme or the file scheme is taken as
        // a plain path.
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null)
                filePath = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            }
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Only the MediaStore DATA column is requested, which holds the file path of a
                // media entry.
                Cursor cursor = context
                        .getContentResolver()
                        .query(uri,
                                new String[] { MediaStore.Images.ImageColumns.DATA },
                                null, null, null);
                if (null != cursor) {
                    if (cursor.moveToFirst()) {
                        int index = cursor
                                .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            filePath = cursor.getString(index);
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    cursor.close();
                }
            }
        }
        return filePath;
    }


    /**
     * Doubles the factor while both half-dimensions divided by it still exceed the request, so the
     * decoded image is never smaller than asked. E.g. 4000x3000 wanted at 500x500: halves
     * 2000x1500; factor 1 passes, 2 passes (1000, 750), at 4 the width check 500 > 500 fails, so 4
     * is returned, decoding to 1000x750.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight  && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * Same two-pass decode as BitmapUtil.decodeSampledBitmap but from a resource and with
     * power-of-two sampling; the sampled bitmap is then stretched to exactly reqWidth x reqHeight,
     * so aspect ratio is not kept.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res,
                                                         int resId, int reqWidth, int reqHeight) {

        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth,
                reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeResource(res, resId, options);
        return createScaleBitmap(bm, reqWidth, reqHeight);
    }


    public static void delete(String path) {
        File file = new File(path);
        delete(file);
    }

    /**
     * 删除文件以及目录下的所有文件
     * @param file
     */
    public static void delete(File file) {
        // Nothing happens for a path that does not exist. Every regular file under a directory is
        // deleted, but the directories themselves, the top one included, are left in place.
        if (file.exists()) {
            if (file.isDirectory()) {
                if (file.listFiles() != null && file.listFiles().length > 0) {
                    for (File f : file.listFiles()) {
                        delete(f);
                    }
                }

            } else {
                file.delete();
            }
        }
    }

    /**
     * 从SD卡取得图片的方法
     */
    public static Bitmap decodeBitmapFromSd(Context context, String iconPath) {
        // Decodes at full resolution with no sampling; BitmapFactory returns null if the file
        // cannot be decoded.
        return BitmapFactory.decodeFile(iconPath);
    }

    /**
     * Returns null for a null src. When a new scaled bitmap is made, src is recycled, so callers
     * must not use src afterwards.
     */
    private static Bitmap createScaleBitmap(Bitmap src, int dstWidth,
                                            int dstHeight) {
        Bitmap dst = null;
        if (src != null) {
            // createScaledBitmap can return src itself when the size already matches, which is why
            // the recycle below is guarded.
            dst = Bitmap.createScaledBitmap(src, dstWidth, dstHeight, false);
            if (src != dst) { // 如果没有缩放，那么不回收
                src.recycle(); // 释放Bitmap的native像素数组
            }

            ThumbnailUtils.extractThumbnail(dst, dstWidth, dstHeight);
            dst = ThumbnailUtils.extractThumbnail(dst, dstWidth, dstHeight);
        }
        return dst;
    }

    public static boolean copyFile(String srcPath, String destPath) {
        // Overwrites destPath and creates its parent directories. Returns true only after the whole
        // source is copied. Returns false if the source is not a readable file or if any step
        // throws.
        boolean result = false;
        File srcFile = new File(srcPath);
        File destFile = new File(destPath);
        // 文件存在并且可读
        if (srcFile.exists() && srcFile.isFile() && srcFile.canRead()) {
            // 不存在，则创建目录
            if (!destFile.getParentFile().exists()) {
                // If mkdirs fails, opening the output stream below throws and false is returned.
                destFile.getParentFile().mkdirs();
            }
            // 存在，则删除文件
            if (destFile.exists()) {
                destFile.delete();
            }

            // 定义读取输入流对象和写入输出流对象，出错时也会关闭
            try (FileInputStream fis = new FileInputStream(srcFile);
                 FileOutputStream fos = new FileOutputStream(destFile)) {
                // 定义读取大小
                byte[] buffer = new byte[1024];
                while (true) {
                    // Reads up to 1024 bytes at a time and writes exactly the count read; read
                    // gives -1 at end of file.
                    int ret = fis.read(buffer);
                    if (ret <= 0) {
                        break;
                    } else {
                        // 写入文件
                        fos.write(buffer, 0, ret);
                    }
                }
                // 关闭输入输出流
                fis.close();
                fos.close();
                result = true;
            } catch (Exception e) {
                Log.e("readfile", e.getMessage());
            }
        }
        return result;
    }

    public enum FileType {
        jpg,mp4,png,all
    }

    /**
     * Only jpg and mp4 are acted on; png and all return false at once. Otherwise directories are
     * walked recursively and regular files whose names end with the suffix, matched
     * case-sensitively, are deleted, leaving directories in place; true is returned even if a
     * delete fails.
     */
    public static boolean deleteFile(File file,FileType type) {
        String suffix = null;
        switch (type) {
            case jpg:
            {
                suffix = ".jpg";
                break;
            }
            case mp4:
            {
                suffix = ".mp4";
                break;
            }
            default:
                return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            for (File child : children) {
                deleteFile(child,type);
            }
        } else {
            if (file.getName().endsWith(suffix)) {
                file.delete();
            }

        }
        return true;
    }

    public static void saveToSDCard(byte[] data,String path,String name) throws IOException {

        // name is used as the whole file name, with no extension added; only the time-based
        // fallback gets ".jpg". path is joined directly, so it must end with a separator. Two
        // fallback names made in the same second overwrite each other.
        String fileName = name;
        if(BaseUtils.isEmpty(fileName)) {
            fileName = DateUtils.getTime("yyyyMMddHHmmss") + ".jpg";
        }
        File jpgFile = new File(path + fileName);
        try (FileOutputStream outputStream = new FileOutputStream(jpgFile)) { // 文件输出流，结束或出错时关闭
            // The bytes are written exactly as given, replacing any file of that name; a missing
            // parent directory makes the FileOutputStream constructor throw FileNotFoundException
            // to the caller.
            outputStream.write(data); // 写入sd卡中
        }

    }

    public static void saveCroppedImage(Bitmap bmp,String path,String name) throws IOException {
        // Uses the same naming rules as saveToSDCard. The data is always JPEG-encoded at quality
        // 100, whatever extension name has.
        String fileName = name;
        if(BaseUtils.isEmpty(fileName)) {
            fileName = DateUtils.getTime("yyyyMMddHHmmss") + ".jpg";
        }
        // As in saveToSDCard, the parent directory must already exist or the stream constructor
        // throws to the caller.
        File jpgFile = new File(path + fileName);

        try (FileOutputStream outputStream = new FileOutputStream(jpgFile)) { // 文件输出流，结束或出错时关闭
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            outputStream.flush();
        }
    }
}

/*
 * Static helpers that make new bitmaps from a source: rotate, mirror, tint by channel scaling,
 * greyscale, stretch to the crop size from the crop_width and crop_height resources, layer a frame
 * over a photo, and cut out a region outlined by a marker colour. Each transform allocates a fresh
 * Bitmap instead of editing its input. imagefilter and meargeBitmap write the crop size into the
 * static Width and Height fields, and detectframewidth scales through createNewBitmap before
 * scanning.
 */
package ws.e2m.main.Image.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import ws.e2m.main.R;

/**
 * Helpers for transforming an image in various ways:
 * colour filters, greyscale, flip vertically, flip horizontally, rotate, crop and merge.
 */
@SuppressWarnings("ALL")
public class ImageTransform {

    // camera, gallery, and view request codes
    public static final int CAMERA_CAPTURE = 100;
    public static int SELECT_PHOTO = 110;
    public static int SELECT_VIDEO = 180;
    public static Uri cropUri;
    public static Uri picUri = null;
    public static String picpath;
    /**
     * Width and Height are shared mutable state, overwritten with the crop size resources on each
     * call to imagefilter or meargeBitmap.
     */
    public static int Width;
    public static int Height;
    // the image
    public static Bitmap thePic = null;


    /**
     * createBitmap fits the output to the rotated bounds, so 90 or 270 degrees swaps width and
     * height and other angles give a larger box. outputBmp is recycled first, so it must not be
     * bitmapSrc and the caller must drop its reference to it.
     */
    public static Bitmap rotateImage(int angle, Bitmap bitmapSrc, Bitmap outputBmp) {
        //create a matrix object
        Matrix matrix = new Matrix();
        matrix.postRotate(angle); // clockwise by angle degrees

        if (outputBmp != null) {
            outputBmp.recycle();
            System.gc();
        }
        // create a new bitmap from the original using the matrix to transform the result
        return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);
    }

    /**
     * Scale (1, -1) maps each y to -y and the translation adds the height, so row y ends at height
     * - y; outputBmp is recycled first as in rotateImage.
     */
    public static Bitmap FlipVImage(Bitmap bitmapSrc, Bitmap outputBmp) {

        Matrix matrix = new Matrix();

        // vertical flip to matrix
        matrix.setScale(1, -1);
        matrix.postTranslate(0, bitmapSrc.getHeight());

        if (outputBmp != null) {
            outputBmp.recycle();
            System.gc();
        }
        // create a new bitmap from the original using the matrix to transform the result
        return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);
    }

    /**
     * Same construction across x: after the scale (-1, 1) and translation, x becomes width - x.
     */
    public static Bitmap FlipHImage(Bitmap bitmapSrc, Bitmap outputBmp) {

        Matrix matrix = new Matrix();
        // horizontal flip to matrix
        matrix.setScale(-1, 1);
        matrix.postTranslate(bitmapSrc.getWidth(), 0);

        if (outputBmp != null) {
            outputBmp.recycle();
            System.gc();
        }
        // create a new bitmap from the original using the matrix to transform the result
        return Bitmap.createBitmap(bitmapSrc, 0, 0, bitmapSrc.getWidth(), bitmapSrc.getHeight(), matrix, true);
    }

    /**
     * Draws bitmapSrc unscaled at the origin of a new ARGB_4444 bitmap of the crop size, so a
     * larger source is clipped and a smaller one leaves transparent area. Flags 1 to 5 scale red,
     * green, blue and alpha, e.g. flag 1 keeps red, halves green and quarters blue; any other
     * non-zero flag draws through an identity matrix, unchanged.
     */
    public static Bitmap imagefilter(Activity ac, Bitmap bitmapSrc, int flag) {
        Bitmap bitmapDst = null;
        if (bitmapSrc == null) {
            return null;
        } else {
            Width = ac.getResources().getInteger(R.integer.crop_width);
            Height = ac.getResources().getInteger(R.integer.crop_height);
            bitmapDst = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(bitmapDst);
            Paint paint = new Paint();
            ColorMatrix cm = new ColorMatrix();
            ColorMatrixColorFilter f;
            if (flag == 0)
                c.drawBitmap(bitmapSrc, 0, 0, null);
            else {
                if (flag == 1)
                    cm.setScale(1, 0.5f, 0.25f, 1);
                else if (flag == 2)
                    cm.setScale(0, 0, 1, 1);
                else if (flag == 3)
                    cm.setScale(0, 1, 0, 1);
                else if (flag == 4)
                    cm.setScale(1, 0, 0, 1);
                else if (flag == 5)
                    cm.setScale(0, 0.5f, 0.5f, 1);

                f = new ColorMatrixColorFilter(cm);
                paint.setColorFilter(f);
                c.drawBitmap(bitmapSrc, 0, 0, paint);
            }
        }
        return bitmapDst;
    }

    /**
     * Two passes: the first, with inJustDecodeBounds, reads only the dimensions, the second
     * decodes pixels at the sample size computed from them. The stream is reopened because the
     * first one is consumed and closed.
     */
    private static Bitmap loadScaledBitmap(Activity activity, Uri src, int reqWidth, int reqHeight)
            throws FileNotFoundException {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = activity.getContentResolver().openInputStream(src);
        try {
            BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        in = activity.getContentResolver().openInputStream(src);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            closeQuietly(in);
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException e) {
                // nothing more can be done with a stream that fails to close
            }
        }
    }

    /**
     * When either side exceeds the request, each ratio is rounded and the smaller is used.
     * Example: 2000 wide by 1000 high against 500x500 gives 4 and 2, returning 2. A side far below
     * its request can round to 0, which BitmapFactory treats as 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeigh) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeigh || width > reqWidth) {

            int halfHeight = Math.round((float) height / reqHeigh);
            int halfWidth = Math.round((float) width / reqWidth);
            if (halfHeight < halfWidth) {
                inSampleSize = halfHeight;
            } else {
                inSampleSize = halfWidth;
            }

        }
        return inSampleSize;
    }

    /**
     * Reads MediaStore's DATA column for the URI; with no cursor or no rows it falls back to the
     * URI's own path. managedQuery ties the cursor to the activity's lifecycle, so it is not
     * closed here.
     */
    @SuppressWarnings("deprecation")
    public static String getRealPathFromURI(Activity activity, Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(contentUri, proj, null, null, null);

        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            if (!cursor.moveToFirst()) {
                return contentUri.getPath();
            }
            String result = cursor.getString(column_index);
            return result;
        } else {
            return contentUri.getPath();
        }


    }

    public static void cropImage(Activity activity, Uri picUri) {
    }

    /**
     * Scans the crop-size copy column by column, top to bottom; since later matches overwrite
     * earlier ones, the result is the lowest pixel with ARGB value 0 in the rightmost column that
     * has one. With no match gxy is returned as constructed.
     */
    public static GetStartXY detectframewidth(Activity activity, Bitmap bmp) {
        int x = 0;
        int y = 0;
        Bitmap bitmap = createNewBitmap(activity, bmp);
        GetStartXY gxy = new GetStartXY();
        for (x = 0; x < bitmap.getWidth(); x++) {
            for (y = 0; y < bitmap.getHeight(); y++) {
                int pixel = bitmap.getPixel(x, y);
                // last fully transparent pixel wins
                if (pixel == 0) {
                    gxy.x = x;
                    gxy.y = y;
                }
            }
        }
        return gxy;
    }

    /**
     * Same rotation as rotateImage with a float angle, recycling nothing.
     */
    public static Bitmap rotateBitmapForAngle(Bitmap bmpOriginal, float degrees) {
        Bitmap myImg = bmpOriginal;
        Matrix matrix = new Matrix();

        matrix.postRotate(degrees);

        Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);

        return rotated;
    }

    /**
     * Overlays templateImage on img, finds the first row holding the exact marker RGB value, and
     * copies the area inside it. Example: markers at x 10 and 110 in row 40 with height 300 give a
     * 97x300 bitmap from x 12..108, rows 42..341.
     */
    public static Bitmap cropImageVer2(Bitmap img, Bitmap templateImage, int width, int height) {
        Bitmap bm = Bitmap.createBitmap(img.getWidth(), img.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas combineImg = new Canvas(bm);
        combineImg.drawBitmap(img, 0, 0, null);
        combineImg.drawBitmap(templateImage, 0, 0, null);

        int TopY = -2;

        // determine where the template is in the pasted image
        ArrayList<Integer> arr = new ArrayList<Integer>();
        for (int y = 0; y < bm.getHeight(); y++) {
            arr = new ArrayList<Integer>();

            for (int x = 0; x < bm.getWidth(); x++) {
                int px = bm.getPixel(x, y);
                if (Color.red(px) == 255 && Color.green(px) == 222 && Color.blue(px) == 0) {
                    arr.add(x);
                    TopY = y;
                    break;
                }
            }

            // This scan from the right succeeds whenever the left one did, so arr ends with no
            // entries or exactly two.
            for (int x = bm.getWidth() - 1; x >= 0; x--) {
                int px = bm.getPixel(x, y);
                if (Color.red(px) == 255 && Color.green(px) == 222 && Color.blue(px) == 0) {
                    arr.add(x);
                    break;
                }
            }

            if (arr.size() > 0) {
                break;
            }
        }

        // With no marker row, arr is empty and get(0) throws IndexOutOfBoundsException. The edges
        // must be over three pixels apart for a positive widthTemp, and TopY + 2 + height must fit
        // the combined bitmap, or createBitmap or getPixel throws.
        int leftX = arr.get(0) + 2;
        int RightX = arr.get(1) - 1;
        int BottomY = (TopY + 2) + height;
        TopY = TopY + 2;

        int widthTemp = RightX - leftX;
        int heightTemp = BottomY - TopY;

        Bitmap bmTemp = Bitmap.createBitmap(widthTemp, heightTemp, Bitmap.Config.ARGB_8888);
        int X = 0;
        int Y = 0;

        for (int x = leftX; x < RightX; x++) {
            Y = 0;
            for (int y = TopY; y < BottomY; y++) {
                int px = bm.getPixel(x, y);
                bmTemp.setPixel(X, Y, px);
                Y++;
            }

            X++;
        }

        // release the combined bitmap
        bm.recycle();

        return bmTemp;
    }

    /**
     * Both bitmaps are stretched to the crop size, bmpuri first and frame over it, so the photo
     * shows only where the frame is transparent. frame is recycled afterwards. On an exception the
     * result is null or partly drawn.
     */
    public static Bitmap meargeBitmap(Activity activity, Bitmap frame, Bitmap bmpuri) {
        Bitmap bitmap = null;

        Width = activity.getResources().getInteger(R.integer.crop_width);
        Height = activity.getResources().getInteger(R.integer.crop_height);

        try {
            bitmap = Bitmap.createBitmap(Width, Height, Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            Drawable drawable1 = new BitmapDrawable(activity.getResources(), frame);
            Drawable drawable2 = new BitmapDrawable(activity.getResources(), bmpuri);

            int drawable1Width = Width;
            int drawable1Height = Height;
            int drawable2Width = Width;
            int drawable2Height = Height;

            drawable1.setBounds(0, 0, drawable1Width, drawable1Height);
            drawable2.setBounds(0, 0, drawable2Width, drawable2Height);

            drawable2.draw(c);
            drawable1.draw(c);

            frame.recycle();
        } catch (Exception e) {
            // failures are ignored; whatever bitmap was created is returned
        }
        return bitmap;
    }


    /**
     * Stretches bmp to the crop size, ignoring aspect ratio; on an exception the trace is printed
     * and null or a partly drawn bitmap is returned.
     */
    public static Bitmap createNewBitmap(Activity activity, Bitmap bmp) {
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(activity.getResources().getInteger(R.integer.crop_width), activity.getResources().getInteger(R.integer.crop_height), Bitmap.Config.ARGB_8888);

            Canvas c = new Canvas(bitmap);
            Drawable drawable1 = new BitmapDrawable(activity.getResources(), bmp);

            drawable1.setBounds(0, 0, activity.getResources().getInteger(R.integer.crop_width), activity.getResources().getInteger(R.integer.crop_height));
            drawable1.draw(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public static Bitmap createNewBitmap(Activity activity, Bitmap bmp, int width, int height) {
        Bitmap bitmap = null;

        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(bitmap);
            Drawable drawable1 = new BitmapDrawable(activity.getResources(), bmp);

            drawable1.setBounds(0, 0, width, height);
            drawable1.draw(c);
        } catch (Exception e) {
            // failures are ignored; whatever bitmap was created is returned
        }
        return bitmap;
    }

    /**
     * Zero saturation replaces each pixel's colour with its luminance; ARGB_4444 keeps four bits
     * per channel, so grey levels are coarser than the source.
     */
    public static Bitmap toGrayScale(Bitmap bmpSelect) {
        Bitmap bmpGrayscale = null;
        if (bmpSelect == null) {
            return null;
        }
        final int height = bmpSelect.getHeight();
        final int width = bmpSelect.getWidth();
        bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmpSelect, 0, 0, paint);

        return bmpGrayscale;
    }


}

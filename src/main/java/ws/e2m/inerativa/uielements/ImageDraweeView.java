/*
 * Fresco drawee view that decodes each URI passed to setImageURI with EXIF auto-rotation,
 * downsized toward the screen width and half the screen height. It reuses the previous controller
 * when building the new one. It also exposes a controller listener field through a getter.
 */
package ws.e2m.inerativa.uielements;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ws.e2m.inerativa.util.UtilClass;

public class ImageDraweeView extends SimpleDraweeView {
    private UtilClass utils = UtilClass.getInstance();

    public ImageDraweeView(Context context) {
        super(context);
    }

    public ImageDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageURI(Uri uri, Object callerContext) {
        // Screen size comes from UtilClass; on a 1080 x 1920 screen the decode is resized toward
        // 1080 x 960. callerContext is not passed on to the controller.
        int width = utils.SCREEN_WIDTH;
        int height = utils.SCREEN_HEIGHT / 2;
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setAutoRotateEnabled(true)
                .setResizeOptions(new ResizeOptions(width,height))
                .build();
        // setOldController lets Fresco reuse the current controller instead of allocating a new
        // one for every image.
        PipelineDraweeController controller = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(request)
                .build();
        setController(controller);
    }

    private ControllerListener<Object> mListener;

    public ControllerListener<Object> getListener() {
        return mListener;
    }
}

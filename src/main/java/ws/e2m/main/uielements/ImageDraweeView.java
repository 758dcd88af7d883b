/*
 * Fresco image view whose setImageURI builds its own request. Images are auto-rotated and decoded
 * toward the screen width by half the screen height, and the new controller is built with the
 * view's current controller as its old one. The callerContext argument is not used.
 */
package ws.e2m.main.uielements;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import ws.e2m.main.util.UtilClass;

public class ImageDraweeView extends SimpleDraweeView {

	private ControllerListener<Object> mListener;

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

		// The resize target comes from the UtilClass screen size; for example, a 1080x1920 screen
		// asks for 1080x960, so large images are downsampled before display.
		ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).setAutoRotateEnabled(true).setResizeOptions(new ResizeOptions(utils.SCREEN_WIDTH, utils.SCREEN_HEIGHT / 2)).build();

		// Passing the current controller as the old one lets Fresco reuse it instead of allocating
		// a fresh controller for each URI.
		PipelineDraweeController controller = (PipelineDraweeController) ((PipelineDraweeControllerBuilder) ((PipelineDraweeControllerBuilder) Fresco.newDraweeControllerBuilder().setOldController(this.getController())).setImageRequest(request)).build();

		this.setController(controller);
	}

	public ControllerListener<Object> getListener() {

		return mListener;
	}

}

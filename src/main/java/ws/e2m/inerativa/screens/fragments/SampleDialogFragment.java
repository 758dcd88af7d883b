/*
 * Shows a gamification badge in a blurred-background dialog: its title, completed/total score, a
 * circular progress ring, an HTML description toggled by the info button, and its icon loaded with
 * Universal Image Loader. newInstance must be called first. It stores the blur settings in the
 * arguments and puts the owning Gamification_Fragment, the badge, the image options and the loader
 * in static fields, which onCreateDialog later reads. onAttach reads the blur settings back, and
 * the overridden hooks hand them to BlurDialogFragment. Proceed dismisses the dialog and passes
 * the badge to the owning fragment.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import ws.e2m.inerativa.Image.util.BlurDialogFragment;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.BadgeUserSpecific;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CircularProgressBar;
import ws.e2m.inerativa.util.HtmlTextView;
import ws.e2m.inerativa.util.UtilClass;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SampleDialogFragment extends BlurDialogFragment {

    private static final String BUNDLE_KEY_BLUR_RADIUS = "bundle_key_blur_radius";
    private static final String BUNDLE_KEY_DOWN_SCALE_FACTOR = "bundle_key_down_scale_factor";
    private static final String BUNDLE_KEY_DIMMING = "bundle_key_dimming_effect";
    private static final String BUNDLE_KEY_DEBUG = "bundle_key_debug_effect";

    private int mRadius;
    private float mDownScaleFactor;
    private boolean mDimming;
    private boolean mDebug;
    /**
     * These statics are shared by every instance, so each newInstance call replaces the badge and
     * owner for any dialog still showing.
     */
    static ImageLoader imageLoader ;
    static DisplayImageOptions options;
    static Gamification_Fragment mGamification_Fragment;
    static BadgeUserSpecific mBadge;

    public static SampleDialogFragment newInstance( int radius,
            float downScaleFactor, boolean dimming, boolean debug,Gamification_Fragment m,BadgeUserSpecific mmBadge) {
        SampleDialogFragment fragment = new SampleDialogFragment();

        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_BLUR_RADIUS, radius);
        args.putFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR, downScaleFactor);
        args.putBoolean(BUNDLE_KEY_DIMMING, dimming);
        args.putBoolean(BUNDLE_KEY_DEBUG, debug);
        fragment.setArguments(args);
        mGamification_Fragment=m;
        mBadge=mmBadge;
        
        // Uses the blank drawable for an empty URI or a failed load, and caches images in memory
        // and on disk. RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, and images
        // fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.blank)
				.showImageOnFail(R.drawable.blank).cacheOnDisk(true)
				.cacheInMemory(true)
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
        
        imageLoader = ImageLoader.getInstance();
    	// Reads the owning fragment's activity, so that fragment must be attached. Universal Image
    	// Loader keeps its first configuration, so calls after the first do not re-initialise it.
    	imageLoader.init(ImageLoaderConfiguration.createDefault((MainHome_Activity)mGamification_Fragment.getActivity()));
    	
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Needs the arguments set by newInstance. A fragment created any other way has no
        // arguments to read.
        final Bundle args = getArguments();
        mRadius = args.getInt(BUNDLE_KEY_BLUR_RADIUS);
        mDownScaleFactor = args.getFloat(BUNDLE_KEY_DOWN_SCALE_FACTOR);
        mDimming = args.getBoolean(BUNDLE_KEY_DIMMING);
        mDebug = args.getBoolean(BUNDLE_KEY_DEBUG);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt after a rotation or a restore, the dialog has lost its badge screen (and in a new
        // process its badge): it closes instead of showing.
        if (savedInstanceState != null) {
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());               
        // The no-title feature must be requested before setContentView, otherwise Android throws
        // when the feature is requested.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //before
             
        dialog.setContentView(R.layout.gamification_dialog);
                             
        TextView grid_text=(TextView)dialog.findViewById(R.id.grid_text);
        TextView grid_score=(TextView)dialog.findViewById(R.id.grid_score);
        TextView h_to_play_tv=(TextView)dialog.findViewById(R.id.h_to_play_tv);
        TextView proceed_tv=(TextView)dialog.findViewById(R.id.proceed_tv);
        final HtmlTextView description = (HtmlTextView) dialog.findViewById(R.id.description);
        description.setHtmlFromString(mBadge.BadgeDescription, false);
              
        grid_text.setText(mBadge.BadgeTitle.toUpperCase());
        h_to_play_tv.setText("How to play");
        proceed_tv.setText("Proceed");
        // For example, 3 completed of 5 items shows "3/5".
        grid_score.setText(mBadge.badgeCompleteItem+"/"+mBadge.badgeTotalItem);
        final  ImageView grid_image=(ImageView)dialog.findViewById(R.id.grid_image);
        ImageView h_to_play_iv=(ImageView)dialog.findViewById(R.id.h_to_play_iv);
        ImageView proceed_iv=(ImageView)dialog.findViewById(R.id.proceed_iv);
        ImageView grid_image_bk=(ImageView)dialog.findViewById(R.id.grid_image_bk);
        final RelativeLayout rl_grid_cancel=(RelativeLayout)dialog.findViewById(R.id.rl_grid_cancel);
        ImageView view1=(ImageView)dialog.findViewById(R.id.grid_cancel);
        
        final ProgressBar spinner = (ProgressBar) dialog.findViewById(R.id.loading);
        final LinearLayout ll_loading = (LinearLayout) dialog.findViewById(R.id.ll_loading);
        
        h_to_play_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The info button toggles the HTML description between shown and gone.
				if(description.getVisibility()==View.VISIBLE)
				{
					description.setVisibility(View.GONE);
				}
				else
				{
					description.setVisibility(View.VISIBLE);
				}
				
			}
		});
        proceed_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes the dialog first and then hands the badge to the owning
				// Gamification_Fragment.
				if(dialog.isShowing())
				dialog.dismiss();
				mGamification_Fragment.proceed(mBadge);
				
			}
		});
        rl_grid_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(dialog.isShowing())
					dialog.dismiss();
			}
		});

                 
        
        h_to_play_iv.setImageResource(R.drawable.game_info);
        proceed_iv.setImageResource(R.drawable.game_proceed);
        grid_image_bk.setImageResource(R.drawable.white_square);
       
       
   final CircularProgressBar c2 = (CircularProgressBar)dialog.findViewById(R.id.circularprogressbar);
        // The ratio is computed only for a non-zero total. For example, 3 of 8 gives 0.375 × 100 =
        // 37.5, which the int cast truncates to 37. A zero total sets the ring to 0 with no
        // animation. The animation listener callbacks are empty.
        if(mBadge.badgeTotalItem!=0){
        	Float top=(float)mBadge.badgeCompleteItem;
        	Float below=(float)mBadge.badgeTotalItem;
        	 int proGressValue=(int)((top/below)*100);
          c2.animateProgressTo(0, proGressValue,new CircularProgressBar.ProgressAnimationListener() {
			
			@Override
			public void onAnimationStart() {
				
			}
			
			@Override
			public void onAnimationProgress(int progress) {
				
			}
			
			@Override
			public void onAnimationFinish() {
				
			}
		});}
        else{
        	c2.setProgress(0);
        }
        // Only a non-blank URL is loaded. While it loads, the spinner replaces the image. On
        // success or failure the image is shown again, and on failure the options show the blank
        // drawable.
        if(!UtilClass.isNullOrBlank(mBadge.BadgeIconUrl)){
        	imageLoader.displayImage(mBadge.BadgeIconUrl, grid_image, options, new SimpleImageLoadingListener()
  		{
  			@Override
  			public void onLoadingStarted(String imageUri, View view1)
  			{
  				spinner.setVisibility(View.VISIBLE);
  				ll_loading.setVisibility(View.VISIBLE);
  				grid_image.setVisibility(View.GONE);
  			}

  			@Override
  			public void onLoadingFailed(String imageUri, View view1,FailReason failReason)
  			{
  				spinner.setVisibility(View.GONE);
  				ll_loading.setVisibility(View.GONE);
  				grid_image.setVisibility(View.VISIBLE);
  			}

  			@Override
  			public void onLoadingComplete(String imageUri, View view1,Bitmap loadedImage)
  			{
  				spinner.setVisibility(View.GONE);
  				ll_loading.setVisibility(View.GONE);
  				grid_image.setVisibility(View.VISIBLE);
  			}
  		}, new ImageLoadingProgressListener() {
  			@Override
  			public void onProgressUpdate(String imageUri, View view1, int current,int total) {
  				// Converts bytes to a percentage, for example 512 of 2048 becomes 25.
  				spinner.setProgress(Math.round(100.0f * current / total));

  			}
  		});
        	System.out.println("URL:"+mBadge.BadgeIconUrl);
        }
        else{
        	grid_image.setVisibility(View.VISIBLE);
        	grid_image.setImageResource(R.drawable.blank);
        }
        // Copies the window's current attributes and changes only the size: full width, with
        // height wrapping the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();

        Window window = dialog.getWindow();
            lp.copyFrom(window.getAttributes());

            lp.width = WindowManager.LayoutParams.MATCH_PARENT; 
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; 
            window.setAttributes(lp);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(getActivity().getResources().getColor(R.color.transparent_black)));
        // Touches outside the dialog do not close it. The cancel area or Proceed is needed.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected boolean isDebugEnable() {
        return mDebug;
    }

    @Override
    protected boolean isDimmingEnable() {
        return mDimming;
    }

    @Override
    protected boolean isActionBarBlurred() {
        // Always blurs the action bar along with the rest of the screen, whatever arguments were
        // passed.
        return true;
    }

    @Override
    protected float getDownScaleFactor() {
        return mDownScaleFactor;
    }

    @Override
    protected int getBlurRadius() {
        return mRadius;
    }
}

/*
 * Provides the compose screen for a photo-wall post: a text box, an "@" mention list, and a photo
 * from the camera or an in-app gallery that is previewed above the text. onCreateView wires the
 * views and builds the mention list. onResume takes the window out of fullscreen and hides the
 * activity's banner, header and footer; onPause puts fullscreen back, and onDetach shows the
 * banner and header again. Photos come back through onActivityResult, told apart by the two
 * request codes, and are shown in the preview as file URIs. Flurry sessions cover the visible
 * period, opened in onStart and closed in onStop.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.AtAdapter;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.models.SocialFeedModel;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.SocialFeedOpenGalleryActivity;
import ws.e2m.inerativa.uielements.ImageDraweeView;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Implements ChangeBrand through branding(), which the fragment calls itself at the end of
 * onCreateView once the icons are bound.
 */
public class SocialFeedShare_Fragment extends Fragment implements View.OnClickListener, ChangeBrand
{
	private EasyTracker easyTracker = null;
	private UtilClass util = UtilClass.getInstance();
	private View view;
	private Dialog pDialog;
	private EditText et_post_ideas;
	private RelativeLayout rl_captured;
	private ImageDraweeView iv_captured;
	private ImageView iv_camera, iv_at, iv_hash, iv_facebook, iv_twitter,iv_arrow;
	private RecyclerView mRecyclerView;
	private AtAdapter mAtAdapter;
	private List<SocialFeedModel> mSocialFeedModels;
	private AtAdapter.ClickListener clickListener;
	private DataBaseHandler dbHandler;
	/**
	 * Request codes passed to startActivityForResult; onActivityResult compares against them to
	 * tell a camera capture from an in-app gallery pick, so the two values must stay distinct.
	 */
	private static final int CAMERA_REQUEST = 1888;
	private static final int GALLERY_REQUEST = 1999;
	/**
	 * Path of the newest camera image read in onActivityResult; it starts empty, so the non-empty
	 * check there fails until a row has been read.
	 */
	private String imagePath = "";
	/**
	 * Views from the host activity's layout, not this fragment's; onResume hides them and onDetach
	 * makes them visible again.
	 */
	private RelativeLayout include_banner,include_header;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		view = inflater.inflate(R.layout.social_feed_share, container, false);
		// Looked up on the activity because the banner and header sit outside this fragment's
		// inflated view.
		include_banner=(RelativeLayout)getActivity().findViewById(R.id.include_banner);
		include_header=(RelativeLayout)getActivity().findViewById(R.id.include_header);
		
		mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		
		// Created before initControl runs because initSocialFeedList hands this listener to the
		// adapter; assigning it later would give the adapter a null listener.
		clickListener = new AtAdapter.ClickListener() 
		{
			@Override
			public void onAdapterItemClick(int position, String title) 
			{
				// Replaces the whole text, including the "@" put there by the iv_at button, with
				// the chosen title highlighted over its full length; a 9-character title gets a
				// span from 0 to 9. The list is then hidden until "@" is tapped again.
				SpannableString spannableString = new SpannableString(title);
				spannableString.setSpan(new BackgroundColorSpan(getResources().getColor(R.color.RoyalBlue)), 0, title.length(), 0);
				et_post_ideas.setText(spannableString, TextView.BufferType.SPANNABLE);
				mRecyclerView.setVisibility(View.GONE);
			}
		};
		
		et_post_ideas = (EditText) view.findViewById(R.id.et_post_ideas);
		rl_captured = (RelativeLayout) view.findViewById(R.id.rl_captured);
		iv_camera = (ImageView) view.findViewById(R.id.iv_camera);
		iv_captured = (ImageDraweeView) view.findViewById(R.id.iv_captured);
		iv_at = (ImageView) view.findViewById(R.id.iv_at);
		iv_hash = (ImageView) view.findViewById(R.id.iv_hash);
		iv_facebook = (ImageView) view.findViewById(R.id.iv_facebook);
		iv_twitter = (ImageView) view.findViewById(R.id.iv_twitter);
		iv_arrow = (ImageView) view.findViewById(R.id.iv_arrow);

		iv_camera.setOnClickListener(this);
		iv_at.setOnClickListener(this);
		iv_hash.setOnClickListener(this);
		iv_facebook.setOnClickListener(this);
		iv_twitter.setOnClickListener(this);
		iv_arrow.setOnClickListener(this);
		// Must follow the findViewById calls above: initSocialFeedList needs mRecyclerView and
		// branding needs iv_camera.
		initControl();
		branding(view);
		
		// The casts require a MainHome_Activity host; any other host throws ClassCastException.
		// The Flurry event name is the current event's name joined to "Photo Wall" by a colon.
		MyApplication.setScreenNameGa((MainHome_Activity) getActivity(), "Photo Wall");
		FlurryAgent.logEvent(""+ ((MainHome_Activity) getActivity()).util.currentevents.eventName + ":" + "Photo Wall");
		return view;
	}

	/**
	 * Image-loader options: the placeholder drawable is shown while loading, for an empty URI and
	 * on failure, and results are cached both in memory and on disk.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.resetViewBeforeLoading(false) // default
			.showImageOnLoading(R.drawable.default_placeholder) // resource or drawable
			.showImageForEmptyUri(R.drawable.default_placeholder) // resource or drawable
			.showImageOnFail(R.drawable.default_placeholder) // resource or drawable
			.cacheOnDisk(true).cacheInMemory(true).build();

	@Override
	public void onStart() {
		super.onStart();
		// Flurry errors are printed and swallowed, so an analytics failure does not stop the
		// fragment from starting.
		try {
			FlurryAgent.onStartSession(getActivity(),
					((MainHome_Activity) getActivity()).util.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onResume()
	{
		super.onResume();
		
		// Switches the window out of fullscreen while this screen is resumed; onPause applies the
		// reverse pair of flags.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		include_banner.setVisibility(View.GONE);
		include_header.setVisibility(View.GONE);
		((MainHome_Activity)getActivity()).include_footer.setVisibility(View.GONE);
		((MainHome_Activity) getActivity()).sm.setTouchModeAbove(2);
		// Posted to the view's queue so that focus and the soft keyboard are requested after the
		// current layout work, when the edit text is attached and can take input.
		et_post_ideas.post(new Runnable() 
		{
			public void run()
			{
				et_post_ideas.requestFocus();
				InputMethodManager imgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imgr.showSoftInput(et_post_ideas, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Restores fullscreen on leaving; the banner and header stay hidden until onDetach.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	@Override
	public void onDetach()
	{
		super.onDetach();
		include_banner.setVisibility(View.VISIBLE);
		include_header.setVisibility(View.VISIBLE);
		try
		{
	        // Clears the support Fragment's private child-manager field by reflection once the
	        // fragment is detached. If the field is missing or access is refused, the exception is
	        // rethrown unchecked and the detach fails.
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        childFragmentManager.set(this, null);

	    }
		catch (NoSuchFieldException e)
	    {
	        throw new RuntimeException(e);
	    }
		catch (IllegalAccessException e)
	    {
	        throw new RuntimeException(e);
	    }
	}

	/**
	 * Shows a bottom-anchored chooser with camera, video and gallery entries; each entry dismisses
	 * the dialog before acting.
	 */
	protected void openDialog()
	{
		pDialog = new Dialog(getActivity());
		pDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		pDialog.setContentView(R.layout.layout_popup);
		pDialog.setCancelable(true);
		pDialog.getWindow().setBackgroundDrawableResource(R.color.black_trans);
		TextView tv_camera, tv_video, tv_gallery;
		tv_camera = (TextView) pDialog.findViewById(R.id.tv_camera);
		tv_video = (TextView) pDialog.findViewById(R.id.tv_video);
		tv_gallery = (TextView) pDialog.findViewById(R.id.tv_gallery);

		tv_camera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				pDialog.dismiss();
				startCameraActivity();
			}
		});
		tv_video.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				pDialog.dismiss();
				
			}
		});
		tv_gallery.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				pDialog.dismiss();
				Intent mIntent = new Intent(getActivity(),SocialFeedOpenGalleryActivity.class);
				// Started from the fragment, not the activity, so the result comes back to this
				// fragment's onActivityResult with GALLERY_REQUEST.
				startActivityForResult(mIntent, GALLERY_REQUEST);
			}
		});
		Window window = pDialog.getWindow();
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Turns off dimming. The window then spans the full screen width and the screen height
		// less 30 pixels, so a height of 1920 becomes 1890.
		window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		wlp.dimAmount = 0f; 		
		wlp.gravity = Gravity.BOTTOM;
		wlp.width = util.SCREEN_WIDTH;
		wlp.height = util.SCREEN_HEIGHT - 30;
		// This assignment leaves FLAG_NOT_TOUCH_MODAL as the only window flag; touches outside the
		// dialog go to the windows behind it.
		wlp.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		window.setAttributes(wlp);
		pDialog.getWindow().setWindowAnimations(R.style.dialog_animation);
		pDialog.show();
	}

	@Override
	public void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(getActivity());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initControl()
	{
		initList();
		initSocialFeedList();
	}

	private void initList()
	{
		// Four fixed entries make up the "@" mention list shown by AtAdapter.
		mSocialFeedModels = new ArrayList<>();
		SocialFeedModel socialFeedModel = new SocialFeedModel("Sample Events Support","Locate an Acme dealer near you for your construction material requirements.", "LOCATE US");
		mSocialFeedModels.add(socialFeedModel);

		SocialFeedModel socialFeedModel1 = new SocialFeedModel("Sam Rivera","Use the search facility to find an architect near you.", "HIRE A ARCHITECT");
		mSocialFeedModels.add(socialFeedModel1);

		SocialFeedModel socialFeedModel2 = new SocialFeedModel("Dana Holt","User-friendly search to locate a mason near you.", "CONNECT US");
		mSocialFeedModels.add(socialFeedModel2);

		SocialFeedModel socialFeedModel3 = new SocialFeedModel("Chris Palmer","User-friendly search to locate a mason near you.", "CONNECT US");
		mSocialFeedModels.add(socialFeedModel3);
	}

	private void initSocialFeedList()
	{
		mAtAdapter = new AtAdapter(getActivity(), mSocialFeedModels);
		mRecyclerView.setAdapter(mAtAdapter);
		mAtAdapter.setAdapterItemClickListener(clickListener);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_camera:
				openDialog();
				break;
			case R.id.iv_at:
				// Replaces any text typed so far with a single "@" and reveals the mention list;
				// picking an entry then replaces the text again.
				et_post_ideas.setText("@");
				mRecyclerView.setVisibility(View.VISIBLE);
				break;

			default:
				break;
		}
	}
	public interface IBackPressed 
	{
		void onBackPressed();
	}
	private void startCameraActivity()
	{
		try
		{
			// Camera capture intent carrying crop extras for a 1:1, 150x150 result with no
			// returned bitmap; the receiving camera app decides whether to read them.
			Intent cropIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			cropIntent.putExtra("crop", "true");
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);
			cropIntent.putExtra("outputX", 150);
			cropIntent.putExtra("outputY", 150);
			cropIntent.putExtra("scale", false);
			cropIntent.putExtra("return-data", false);
			startActivityForResult(cropIntent, CAMERA_REQUEST);
		} 
		catch (ActivityNotFoundException anfe)
		{
			// display an error message
			String errorMessage = "Whoops - your device doesn't support the crop action!";
			// Shown when no app handles the capture intent; any other failure is only printed.
			Toast toast = Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK, such as a cancelled capture, match neither branch and
		// change nothing.
		if (requestCode == CAMERA_REQUEST && resultCode == getActivity().RESULT_OK)
		{
			// The camera result carries no data; take the most recently added image instead
			Cursor cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED,
					MediaStore.Images.ImageColumns.ORIENTATION}, MediaStore.Images.ImageColumns.DATE_ADDED, null, MediaStore.Images.ImageColumns.DATE_ADDED + " ASC");
			// Rows are sorted by DATE_ADDED ascending, so the last row is the newest image. The
			// cursor is closed whether or not a row is found.
			if (cursor != null && cursor.moveToLast())
			{
				Uri fileURI = Uri.parse(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
				imagePath = fileURI.toString();
			}
			if (cursor != null)
			{
				cursor.close();
			}
			// A path that is still empty means no image row was read; the preview stays hidden and
			// a toast is shown instead.
			if (imagePath != null && imagePath.length() > 0) 
			{
				try
				{
					rl_captured.setVisibility(View.VISIBLE);
					iv_captured.setImageURI(Uri.parse("file://" + imagePath));
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}

			}
			else
			{
				Toast.makeText(getActivity(), "Unable to fetch photo select another resource to crop", Toast.LENGTH_LONG).show();
			}

			
		}
		else if (requestCode == GALLERY_REQUEST && resultCode==getActivity().RESULT_OK)
		{
			rl_captured.setVisibility(View.VISIBLE);
			// The gallery activity returns a file path in the "URL" extra, which is turned into a
			// file URI the same way; data must be non-null on this path.
			iv_captured.setImageURI(Uri.parse("file://"+data.getStringExtra("URL")));
		}
	}
	
	@Override
	public void branding(View view) 
	{
		// Tints the camera icon with the current event's branding icon colour; iv_camera must
		// already be bound.
		iv_camera.setColorFilter(((MainHome_Activity) getActivity()).util.currentevents.Branding.getIconback());
		
	}
	
}

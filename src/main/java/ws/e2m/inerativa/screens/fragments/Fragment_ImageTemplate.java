/*
 * Lets the user lay one of three drawable overlays over the picture handed on through
 * ImageTransform.thePic, or keep it plain, then saves the result as a PNG on external storage and
 * posts it as a multipart upload. On view creation and resume, thePic is copied into the private
 * bmp and then recycled and cleared, so bmp becomes the source that every overlay button and the
 * upload read from. Each button puts its result into thePic and displays it. The upload button
 * starts a ProgressThreadClass whose background hook saves and uploads, while its onPreExecute
 * hook opens the photo wall and recycles both bitmaps.
 */
package ws.e2m.inerativa.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.uielements.CropFrameOverlay;
import ws.e2m.inerativa.uielements.TouchImageView;
import ws.e2m.inerativa.util.ProgressThreadClass;
import ws.e2m.inerativa.util.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageTemplate extends Fragment implements ChangeBrand {

	private Button btn_right;

	private TextView tv_next;

	MainHome_Activity mainActivity;
	String s;

	private int page;

	private Bitmap bmp;

	private ImageView mainimg;

	private TouchImageView imgvwHolder;

	private CropFrameOverlay cp_img;

	private TextView tv_title;

	UtilClass util = UtilClass.getInstance();
	private Fragment curr_frag;

	public Fragment_ImageTemplate(int title) {
		super();
	}
 
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Copies bmp back into thePic so the picture is available to whichever screen reads
			// thePic next. Errors are swallowed so onPause does not fail.
			if (bmp != null) {
				ImageTransform.thePic = ImageTransform.createNewBitmap(
						mainActivity, bmp);
				mainimg.setImageDrawable(null);
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Same handoff as in onCreateView: take a private copy, then recycle and clear the shared
		// bitmap so that only bmp holds the picture.
		if (ImageTransform.thePic != null) {
			bmp = ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic);
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.imgtemplate, container, false);
		mainimg = (ImageView) v.findViewById(R.id.mainimg);
		mainActivity = (MainHome_Activity) getActivity();
		// Kept so that the anonymous ProgressThreadClass can pass this fragment to startFragment,
		// where a bare this would mean the anonymous object.
		curr_frag = this;
		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.template));
		tv_next = (TextView) v.findViewById(R.id.tv_next);
		tv_next.setText("Upload");

		if (ImageTransform.thePic != null) {
			bmp = ImageTransform.createNewBitmap(mainActivity,
					ImageTransform.thePic);
			ImageTransform.thePic.recycle();
			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);
		}
		tv_next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				new ProgressThreadClass(mainActivity){
					// Filled by doinBackground with the server's reply text. It stays empty when
					// no file is saved or the upload fails.
					String resp = "";
					@Override
					public void onPreExecute() {
						Toast.makeText(mainActivity, resp, Toast.LENGTH_LONG).show();
						util.startFragment(curr_frag,
								new PhotoWall_Fragment(),
								"PhotoWall_Fragment",
								false);
						try {
							if (ImageTransform.thePic != null) {
								ImageTransform.thePic.recycle();
								ImageTransform.thePic = null;
							}
						} catch (Exception e) {
						}
						try {
							bmp.recycle();
							bmp = null;
						} catch (Exception e) {
						}
					}
					
					@Override
					public void doinBackground() {
						// If no overlay button was tapped, thePic is still null after the handoff,
						// so a copy of the plain bmp is saved and uploaded instead.
						if(ImageTransform.thePic == null){
							ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
						}
						File f = saveBitmaptoFile(ImageTransform.thePic);
						// saveBitmaptoFile returns null when the write throws, so the upload runs
						// only for a file that was actually written.
						if(f != null && f.isFile() && f.exists()){
							resp = uploadFileToserver(f);
						}
					}
				};
			}
		});

		v.findViewById(R.id.include_template).setVisibility(View.VISIBLE);

		v.findViewById(R.id.filter_0).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restores the plain picture. thePic becomes a fresh copy of bmp, not bmp
						// itself, so the two are separate bitmaps that are recycled separately
						// later.
						if (bmp != null) {
							ImageTransform.thePic = ImageTransform
									.createNewBitmap(mainActivity, bmp);
							mainimg.setImageBitmap(ImageTransform.thePic);
						}
					}
				});

		v.findViewById(R.id.filter_1).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bmp != null) {
							// Each overlay button decodes its drawable on every tap and merges it
							// with bmp, not with the previous thePic, so the result is built from
							// the plain picture each time.
							Bitmap mask1 = BitmapFactory.decodeResource(
									getResources(), R.drawable.image1);

							ImageTransform.thePic = ImageTransform
									.meargeBitmap(mainActivity, mask1, bmp);
							mainimg.setImageBitmap(ImageTransform.thePic);
						}
					}
				});

		v.findViewById(R.id.filter_2).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bmp != null) {
							Bitmap mask2 = BitmapFactory.decodeResource(
									getResources(), R.drawable.image2);

							ImageTransform.thePic = ImageTransform
									.meargeBitmap(mainActivity, mask2, bmp);
							mainimg.setImageBitmap(ImageTransform.thePic);
						}
					}
				});

		v.findViewById(R.id.filter_3).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (bmp != null) {
							Bitmap mask3 = BitmapFactory.decodeResource(
									getResources(), R.drawable.image3);

							ImageTransform.thePic = ImageTransform
									.meargeBitmap(mainActivity, mask3, bmp);
							mainimg.setImageBitmap(ImageTransform.thePic);
						}
					}
				});
		// Branding is applied last, once every view the method touches has been looked up in the
		// inflated layout.
		branding(v);
		return v;
	}
	 /**
	  * Posts the file in a multipart field named uploadedFile using a new DefaultHttpClient and
	  * returns the response body as text. Any exception is printed and yields an empty string, as
	  * does a response with no entity.
	  */
	 public String uploadFileToserver(File f) {
	    	String responseString = "";
	    	String urlServer = "https://uploads.example/FileUploader.ashx";
	    	try {
	    		HttpClient client = new DefaultHttpClient();
	    		String url = urlServer;
	    		HttpPost post = new HttpPost(url);
	    		
	    		 long totalSize = f.length();
	    		MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
	    		reqEntity.addPart("uploadedFile", new FileBody(f));
	    		post.setEntity(reqEntity);
	    		// Send it
	    	    HttpResponse response = client.execute(post);
	    	    HttpEntity resEntity = response.getEntity();
	    	    if (resEntity != null) {    
	    	        responseString = EntityUtils.toString(resEntity);
	    	    }
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    	
	        return responseString;
		}
	/**
	 * Writes the bitmap as a PNG at quality 100 to the external storage root, named E2M_Capture
	 * followed by the current millisecond clock value and .png. Returns the file, or null when the
	 * write throws.
	 */
	public File saveBitmaptoFile(Bitmap bmp) {
		 
        String extStorageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        OutputStream outStream = null;

        File file = null;
        String fileName = "E2M_Capture"+System.currentTimeMillis();
        File f = new File(fileName + ".png");
        if(f.exists()){
            f.delete();
        }
       file = new File(extStorageDirectory, fileName + ".png");
      try {
            outStream = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            // Flush and close sit inside the try so that a failing write sets the result to null.
            // The finally block closes the stream on the path where compress or flush throws
            // before the close is reached.
            outStream.flush();
            outStream.close();

        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (Exception e) {
                }
            }
        }
      return file;
	}
	/**
	 * Colours the header from the current event's top-bar colour, and both the title container and
	 * the title text from its font colour, taken through the host activity's util.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getTopBar());

		((RelativeLayout) view.findViewById(R.id.rl_title_container))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
		((TextView) view.findViewById(R.id.tv_title))
				.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding
						.getFont());
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// reset the support library's private child fragment manager
		try {
			// Clears the support library's private child fragment manager by reflection after
			// detaching. A missing field or a refused access is rethrown as a RuntimeException.
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

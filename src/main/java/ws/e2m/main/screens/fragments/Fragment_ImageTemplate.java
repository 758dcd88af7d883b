/*
 * Final step of the photo flow: takes the picture left in ImageTransform.thePic, lets the user
 * keep it plain or merge it with one of three frame drawables, then saves the result as a PNG on
 * external storage and posts it as a multipart upload. On create and on resume, bmp is built from
 * thePic, and thePic is then recycled and set to null. After that, bmp holds the base picture and
 * thePic holds the current template choice. The upload sends thePic if a template was chosen,
 * otherwise a bitmap built from bmp.
 */
package ws.e2m.main.screens.fragments;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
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

import ws.e2m.main.Image.util.ImageTransform;
import ws.e2m.main.R;
import ws.e2m.main.models.ChangeBrand;
import ws.e2m.main.screens.MainHome_Activity;
import ws.e2m.main.uielements.CropFrameOverlay;
import ws.e2m.main.uielements.TouchImageView;
import ws.e2m.main.util.ProgressThreadClass;
import ws.e2m.main.util.UtilClass;

@SuppressLint("ValidFragment")
public class Fragment_ImageTemplate extends Fragment
		implements ChangeBrand
{

	String s;

	MainHome_Activity mainActivity;

	private ImageView mainimg;

	private TouchImageView imgvwHolder;

	private Button btn_right;

	private TextView tv_next;

	private CropFrameOverlay cp_img;

	private Bitmap bmp;

	private int page;

	UtilClass util = UtilClass.getInstance();

	/**
	 * Lets the anonymous upload helper pass this fragment to startFragment.
	 */
	private Fragment curr_frag;

	private TextView tv_title;

	public Fragment_ImageTemplate(int p)
	{

	}


	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// A bitmap built from bmp is handed back through thePic so onResume can rebuild from
			// it. Errors are swallowed.
			if (bmp != null)
			{

				ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);
				mainimg.setImageDrawable(null);

			}
		}
		catch (Exception e)
		{

		}

	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Takes over the shared picture: bmp is built from thePic, then thePic is recycled and
		// cleared. After a pause, thePic holds what onPause built from bmp, so bmp is rebuilt from
		// its own earlier state.
		if (ImageTransform.thePic != null)
		{
			bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
			ImageTransform.thePic.recycle();

			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);

		}

	}


	@Override
	public View onCreateView(LayoutInflater inflater,
							 ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View v = inflater.inflate(R.layout.imgtemplate, container, false);
		mainimg = (ImageView) v.findViewById(R.id.mainimg);
		mainActivity = (MainHome_Activity) getActivity();
		curr_frag = this;

		tv_title = (TextView) v.findViewById(R.id.tv_title);
		tv_title.setText(getString(R.string.template));

		tv_next = (TextView) v.findViewById(R.id.tv_next);
		// In the shared layout, the next button becomes the upload button on this screen.
		tv_next.setText("Upload");


		// Same takeover as in onResume, so a template tap starts with thePic empty.
		if (ImageTransform.thePic != null)
		{
			bmp = ImageTransform.createNewBitmap(mainActivity, ImageTransform.thePic);
			ImageTransform.thePic.recycle();

			ImageTransform.thePic = null;
			mainimg.setImageBitmap(bmp);

		}


		tv_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In this helper, doinBackground saves and posts the picture. onPreExecute shows
				// resp, moves to PhotoWall_Fragment and recycles both bitmaps.
				ProgressThreadClass l = new ProgressThreadClass(mainActivity)
				{
					// Server reply text. It stays empty if the file could not be written or the
					// request failed.
					String resp = "";

					@Override
					public void onPreExecute() {

						Toast.makeText(mainActivity, resp,Toast.LENGTH_LONG).show();

						util.startFragment(curr_frag, new PhotoWall_Fragment(), "PhotoWall_Fragment", false);

						try
						{
							// Errors raised by recycling are swallowed.
							if (ImageTransform.thePic != null)
							{

								ImageTransform.thePic.recycle();

								ImageTransform.thePic = null;
							}
						}
						catch (Exception e)
						{

						}

						try
						{
							bmp.recycle();
							bmp = null;
						}
						catch (Exception e)
						{

						}

					}

					@Override
					public void doinBackground() {
						// A null thePic means no template was picked, so the plain picture is
						// built from bmp.
						if(ImageTransform.thePic==null)
							ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);

						File file = saveBitmaptoFile(ImageTransform.thePic);

						// Uploads only when saveBitmaptoFile produced a file; that method returns
						// null on any write error.
						if(file != null && file.isFile() && file.exists()){
							resp = uploadFileToserver(file);
						}
					}


				};



			}
		});
		// Reveals the template strip instead of the filter strip.
		v.findViewById(R.id.include_template).setVisibility(View.VISIBLE);

		v.findViewById(R.id.filter_0).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				// The plain option sets thePic to a bitmap built from bmp with no frame, replacing
				// any earlier choice.
				if (bmp != null)
				{
					ImageTransform.thePic = ImageTransform.createNewBitmap(mainActivity, bmp);

					mainimg.setImageBitmap(ImageTransform.thePic);

				}

			}
		});
		v.findViewById(R.id.filter_1).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				if (bmp != null)
				{
					// Frames 1 to 3 differ only in the drawable merged with bmp. The base is
					// always bmp, so switching frames never stacks them.
					Bitmap box = BitmapFactory.decodeResource(getResources(), R.drawable.image1);

					ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity, box, bmp);

					mainimg.setImageBitmap(ImageTransform.thePic);

				}

			}
		});
		v.findViewById(R.id.filter_2).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				if (bmp != null)
				{
					Bitmap box = BitmapFactory.decodeResource(getResources(), R.drawable.image2);

					ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity, box, bmp);

					mainimg.setImageBitmap(ImageTransform.thePic);

				}

			}
		});
		v.findViewById(R.id.filter_3).setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {

				if (bmp != null)
				{
					Bitmap box = BitmapFactory.decodeResource(getResources(), R.drawable.image3);

					ImageTransform.thePic = ImageTransform.meargeBitmap(mainActivity, box, bmp);

					mainimg.setImageBitmap(ImageTransform.thePic);

				}

			}
		});

		branding(v);
		return v;
	}



	/**
	 * Posts the file as the multipart part "uploadedFile" and returns the response body. An
	 * exception is printed and yields an empty string, and so does a response with no entity.
	 */
	public String uploadFileToserver(File file){
		String serverResponse="";
		String urlServer = "https://uploads.example/FileUploader.ashx";

		try {
			HttpClient client = new DefaultHttpClient();
			String postURL = urlServer;
			HttpPost post = new HttpPost(postURL);
			long length = file.length();
			MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			reqEntity.addPart("uploadedFile", new FileBody(file));
			post.setEntity(reqEntity);

			HttpResponse response = client.execute(post);

			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				serverResponse = EntityUtils.toString(resEntity);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}



		return serverResponse;
	}


	public File saveBitmaptoFile(Bitmap bmp)
	{
		File outFile = null;
		// The name is E2M_Capture plus the current time in milliseconds, so each save gets a
		// distinct name; a time of 1000 gives E2M_Capture1000.png.
		String outFileName = Environment.getExternalStorageDirectory().toString();
		String outFile1Name = "E2M_Capture" + System.currentTimeMillis();
		outFile = new File(outFile1Name + ".png");
		// This deletes any file of that name relative to the working directory, while the PNG
		// itself is written in the external storage root.
		if (outFile.exists())
		{

			outFile.delete();
		}

		outFile = new File(outFileName, outFile1Name + ".png");

		try
		{
			FileOutputStream fos = new FileOutputStream(outFile);
			// PNG is lossless, so the quality value 100 is ignored by the encoder.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
			fos.flush();
			fos.close();

		}
		catch (Exception ex)
		{
			// On any failure the method returns null, which the upload step checks for.
			outFile = null;
			ex.printStackTrace();
		}
		return outFile;
	}

	/**
	 * Applies the current event's branding: top-bar colour on the header, font colour on the title
	 * container and title.
	 */
	@Override
	public void branding(View view) {
		((RelativeLayout) view.findViewById(R.id.include_header)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getTopBar());
		((RelativeLayout) view.findViewById(R.id.rl_title_container)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());
		((TextView) view.findViewById(R.id.tv_title)).setBackgroundColor(((MainHome_Activity)getActivity()).util.currentevents.Branding.getFont());

	}

	@Override
	public void onDetach() {
		super.onDetach();
		try {
			// Sets the support Fragment's private child-manager field to null. Reflection failures
			// are rethrown unchecked.
			Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}

package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;
import com.facebook.Session;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.MeetingCheckInTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.asynctask.ResourceDownloadTask;
import ws.e2m.inerativa.asynctask.UserConnectionTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.GameLocation;
import ws.e2m.inerativa.models.Resource;
import ws.e2m.inerativa.models.UpdateDataListener;
import ws.e2m.inerativa.parser.ParseMeetingCheckIn;
import ws.e2m.inerativa.screens.fragments.AddSocialWall_Fragment;
import ws.e2m.inerativa.screens.fragments.GameLocationFragment;
import ws.e2m.inerativa.screens.fragments.GameMessageFragment;
import ws.e2m.inerativa.screens.fragments.Game_QRScan_Fragment;
import ws.e2m.inerativa.screens.fragments.ImageEditFragment;
import ws.e2m.inerativa.screens.fragments.MyProfileEdit_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfileImageViewFragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_Fragment;
import ws.e2m.inerativa.screens.fragments.MyProfile_ImageEditor;
import ws.e2m.inerativa.screens.fragments.Quiz_Fragment;
import ws.e2m.inerativa.screens.fragments.UploadVideoConditionFragment;
import ws.e2m.inerativa.screens.fragments.UploadVideoFragment;
import ws.e2m.inerativa.screens.fragments.WebFragment;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * This activity hosts the main screens. onActivityResult hands camera, gallery, video, QR-scan,
 * Twitter and Facebook results to whatever currentFrag holds.
 */
@SuppressLint("NewApi")
public class MainHome_Activity extends BaseActivity implements UpdateDataListener{

	/**
	 * This decides which fragment-specific branch of onActivityResult handles a result. When it is
	 * null, all of those branches are skipped.
	 */
	private Fragment currentFrag = null;
	public UtilClass util = UtilClass.getInstance();
	public AppPreferences pref; 
	/**
	 * When set, cancelled and OK results are treated as Twitter login results if no earlier branch
	 * matched.
	 */
	public boolean isTwitter;
	DisplayImageOptions options;
	public DataBaseHandler databaseHandler;
	/**
	 * This is compared with the scanned ID for request 363 to decide whether the quiz opens.
	 */
	public GameLocation currentGameLocation;
	WebFragment mWebFragment;
	
	/**
	 * Results are routed first by the type of currentFrag and only then by request and result
	 * codes. Once a branch's condition matches, no later branch runs, so while a video-condition
	 * or profile fragment is showing, scan, Twitter and Facebook results go unhandled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the first word of the device name is kept. It chooses how a camera result (request
		// 100) is read: on Samsung and LGEX the picture comes back in the result intent, and on
		// every other device it is decoded from the file at UtilClass.image_path.
		String device=UtilClass.getDeviceName().split(" ")[0];
		if(currentFrag!=null && currentFrag instanceof UploadVideoConditionFragment)
		{
			if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_VIDEO) {
			
				data.getData();
				
				String sendIt = data.getExtras().getString("video_path");
				
				int bytesAvailable = 0;
				
				System.out.println("selectedPath:"+sendIt);
				try {
					File sourceFile = new File(sendIt);
					FileInputStream inputStream = new FileInputStream(sourceFile);
					
					// available() on a freshly opened stream is taken as the file size for the
					// MAX_VIDEO_SIZE check. If it throws an IOException the size stays 0 and only
					// the extension test below applies.
					bytesAvailable = inputStream.available();
					
					System.out.println("bytesAvailable:"+bytesAvailable);
					
					inputStream.close();
							
				} catch (FileNotFoundException e3) {
					e3.printStackTrace();
				
					Toast.makeText(this,R.string.file_access, Toast.LENGTH_SHORT).show();
					
					// An unreadable path ends the whole result handling.
					return;
					
				} catch (IOException e) {
					e.printStackTrace();
				}
					
				// The suffix test is case-sensitive, so "clip.MP4" gets the video_type toast.
				if(sendIt.endsWith(".mp4"))
				{	 
					// The comparison is strict, so a file of exactly MAX_VIDEO_SIZE bytes is
					// rejected.
					if(bytesAvailable < util.MAX_VIDEO_SIZE)
					{	
						UploadVideoFragment uploadVideo_Fragment=new UploadVideoFragment();
						Bundle lBundle=new Bundle();
						lBundle.putString("VIDEO_PATH", sendIt);
						uploadVideo_Fragment.setArguments(lBundle);
						UtilClass.getInstance().startFragment(MainHome_Activity.this,uploadVideo_Fragment,"UploadVideoFragment",true);
					}
					else
					{
						Toast.makeText(this, R.string.max_video_size, Toast.LENGTH_SHORT).show();
					}
				}
				else
				{
					Toast.makeText(this, R.string.video_type, Toast.LENGTH_SHORT).show();
				}
			}
		}
		// If Edit Profile
		else if(currentFrag!=null && currentFrag instanceof MyProfileEdit_Fragment)
		{
			// Request code 100 is the camera capture. The image is published to MediaStore and its
			// content URI is left in the static ImageTransform.picUri. The editor is then started
			// without arguments.
			if (resultCode == RESULT_OK && requestCode == 100) {
				
				// Samsung and LGEX devices return the picture in the result intent
				try {
					
					if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
					{
						BitmapFactory.Options options = null;
						
						options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path);
						// The path is used up here and is cleared only after decodeFile has read
						// it.
						UtilClass.image_path = null;	
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						// insertImage stores the bitmap in the device gallery and returns the new
						// item's content URI as a string, which becomes picUri.
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
	
					}
					else
					{
						ImageTransform.picUri = data.getData();
						
						// When the camera returns no URI, only a bitmap under the "data" extra is
						// available. It is saved to MediaStore so that a URI still exists.
						if(ImageTransform.picUri==null && data.getExtras()!=null)
						{
							Bitmap photo = (Bitmap) data.getExtras().get("data"); 
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));

						}
					}
					
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
				 
				 ImageTransform.picUri = data.getData();
				 
				 try {

					if(ImageTransform.picUri==null && data.getExtras()!=null)
					{
						Bitmap photo = (Bitmap) data.getExtras().get("data"); 
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
					}
									 
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}
			 
			else if(resultCode == 0 && requestCode == ImageTransform.SELECT_PHOTO)
			{
		    	UtilClass.noProfileImage = false;
		    	UtilClass.isProfileImage = false;
		    	UtilClass.isPhotoTaken = false;
		    	UtilClass.editingProfileImage = false;
			}

		}
		else if(currentFrag!=null && currentFrag instanceof MyProfile_Fragment)
		{
			 if (resultCode == RESULT_OK && requestCode == 100) {
					
					// Samsung and LGEX devices return the picture in the result intent
					try {
						
						if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
						{
							BitmapFactory.Options options = null;
							
							options = new BitmapFactory.Options();
							options.inSampleSize = 4;
							Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path);
							UtilClass.image_path = null;	
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
											
						}
						else
						{
							ImageTransform.picUri = data.getData();
							
							if(ImageTransform.picUri==null && data.getExtras()!=null)
							{
								Bitmap photo = (Bitmap) data.getExtras().get("data"); 
								
								ByteArrayOutputStream bytes = new ByteArrayOutputStream();
								photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
								ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
								
							}
						}
							
						util.startFragment(this,new MyProfile_ImageEditor(),"",true);
							
					} catch (Exception e) {
						e.printStackTrace();
					}
				 }
				 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {

					 ImageTransform.picUri = data.getData();
					 
					 try {

						if(ImageTransform.picUri==null && data.getExtras()!=null)
						{
							Bitmap photo = (Bitmap) data.getExtras().get("data"); 
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
						}
										 
						util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
					
					} catch (Exception e) {
						e.printStackTrace();
					}
					 
				}
				else if(resultCode == 0 && requestCode == 100)
				{
			    	UtilClass.noProfileImage = false;
			    	UtilClass.isProfileImage = false;
			    	UtilClass.isPhotoTaken = false;
			    	UtilClass.editingProfileImage = false;
				}

		}
		else if(currentFrag!=null && currentFrag instanceof MyProfileImageViewFragment)
		{	
			if (resultCode == RESULT_OK && requestCode == 100) {
				
				// Samsung and LGEX devices return the picture in the result intent
				try {
					
					if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
					{
						BitmapFactory.Options options = null;
						
						options = new BitmapFactory.Options();
						options.inSampleSize = 4;
						Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path);
						UtilClass.image_path = null;	
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));

					}
					else
					{
						ImageTransform.picUri = data.getData();
						
						if(ImageTransform.picUri==null && data.getExtras()!=null)
						{
							Bitmap photo = (Bitmap) data.getExtras().get("data"); 
							
							ByteArrayOutputStream bytes = new ByteArrayOutputStream();
							photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
							ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
							
						}
					}
					
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
	
				} catch (Exception e) {
					e.printStackTrace();
				}
			 }
			 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {
				 
				 ImageTransform.picUri = data.getData();
				 
				 try {

					if(ImageTransform.picUri==null && data.getExtras()!=null)
					{
						Bitmap photo = (Bitmap) data.getExtras().get("data"); 
						
						ByteArrayOutputStream bytes = new ByteArrayOutputStream();
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
						ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
					}
									 
					util.startFragment(this,new MyProfile_ImageEditor() ,"",true);
				
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}
		}
	
		// Location Scan
		else if(resultCode==1 && requestCode==361)
		{
			// Scanners report success with result code 1, not RESULT_OK (-1), and request codes
			// 360 to 365 pick the scan type. This branch is entered on the codes alone, so a
			// location scan arriving while another fragment is showing is dropped.
			if(currentFrag!=null && currentFrag instanceof GameLocationFragment)
			{
				String mLocationId = null;
				
				if(data != null)
				{
					mLocationId = data.getStringExtra("LOCATIONID");
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
				}
				
				System.out.println("locId: "+mLocationId);
				
				if(!UtilClass.isNullOrBlank(mLocationId))
					addLocation(mLocationId);
				else
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
			}	
		}
		
		// User Scan
		else if(resultCode == 1 && requestCode==362)
		{
			if(currentFrag!=null && currentFrag instanceof Game_QRScan_Fragment)
			{
				String mUserId = null;
				
				if(data != null)
				{
					mUserId = data.getStringExtra("USERID");
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
				}
				
				// The user ID is only checked for blankness here. The fragment's own
				// onActivityResult receives the untouched intent and does the handling.
				if(!UtilClass.isNullOrBlank(mUserId))
					((Game_QRScan_Fragment)currentFrag).onActivityResult(requestCode, resultCode, data);
				else
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
			}
		}
		else if(resultCode==1 && requestCode==363)
		{
			if(currentFrag!=null && currentFrag instanceof GameLocationFragment)
			{
				GameMessageFragment mGameMessageFragment=new GameMessageFragment();
				
				String mLocationId = null;
				
				if(data != null)
				{
					mLocationId = data.getStringExtra("LOCATIONID");
				}
				else
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
				}
				
				if(!UtilClass.isNullOrBlank(mLocationId))
				{
					// A scan of the current game location opens the quiz, and the ID match ignores
					// case. Any other valid location shows GameMessageFragment with STATUSCODE
					// "1".
					if(currentGameLocation != null && currentGameLocation.gameLocationid.equalsIgnoreCase(mLocationId))
					{
						Quiz_Fragment mQuiz_Fragment = new Quiz_Fragment();
						util.startFragment(this,mQuiz_Fragment,"mQuiz_Fragment",true);
					}
					else
					{
						Bundle bundle=new Bundle();
						bundle.putString("STATUSCODE", "1");
						mGameMessageFragment.setArguments(bundle);
						util.startFragment(this,mGameMessageFragment,"mGameMessageFragment",true);
					}
				}
				else
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.invalid_qr_code), Toast.LENGTH_LONG).show();
			}	
		}
		
		// VCARD
		else if(resultCode == 1 && requestCode==360)
		{
			if(data != null)
			{
				String DisplayName=data.getStringExtra("NAME");
				String jobTitle=data.getStringExtra("TITLE");
				String company=data.getStringExtra("COMPANY");
				String address=data.getStringExtra("ADDRESS");
				String MobileNumber=data.getStringExtra("PHONE");
				String emailID=data.getStringExtra("EMAIL");
				String url=data.getStringExtra("URL");
				
				System.out.println("==========MainHome_Acitvity onActivityResult==============");
				System.out.println("DisplayName ::"+DisplayName+"TITLE::"+jobTitle+"COMPANY::"+company
									+"ADDRESS::"+address+"PHONE::"+MobileNumber+"EMAIL:::"+emailID+" url: "+url );
				
				// Cards with no e-mail, or with the signed-in user's own e-mail, only get the
				// vcard_found toast. Existing contacts are looked up by phone and e-mail.
				if(emailID!=null && emailID.trim().length()>0 && !emailID.equalsIgnoreCase(util.user.email))
				{
					if(!util.checkContactExists(this, MobileNumber,emailID))
					{
						if(util.createNewContact(this,DisplayName,MobileNumber,emailID,company,jobTitle,address))
							Toast.makeText(getApplicationContext(),R.string.add_contact, Toast.LENGTH_LONG).show();
					}
					else
						Toast.makeText(this,R.string.contact_exist, Toast.LENGTH_LONG).show();
					
					// The connection request for the current event is sent whether the contact was
					// created, already existed, or failed to be created.
					new UserConnectionTask(this,util.currentevents.eventID,emailID).execute();
				}
				else
					Toast.makeText(this,R.string.vcard_found, Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(getApplicationContext(),R.string.vcard_validity, Toast.LENGTH_LONG).show();
			}
		}
		
		else if(resultCode == 1 && requestCode==364)
		{
			if(data != null)
			{
				String id = data.getStringExtra("ID");
				
				System.out.println("==========MainHome_Acitvity onActivityResult==============");
				System.out.println("Id :"+id);
				
				if (!UtilClass.isNullOrBlank(id)) {
	
					// The ID is split on ':' and the second segment is the location, so "M:42"
					// gives "42" and "a:b:c" gives "b". Without a ':' nothing happens and no
					// message is shown.
					String[] LocationInfo=id.split("\\:");
					
					String locationID=null;
					if(LocationInfo.length>1) {
						locationID=LocationInfo[1];
					}
					
					System.out.println("LOCATION ID :"+locationID);
					
					if(locationID!=null) {
						if (UtilClass.isNetworkAvailable(this)) {
							
							// The stored access token is sent only when the signed-in user has a
							// non-blank user ID; otherwise the task gets null.
							String accessToken = null;
							
							if(util.user!=null && (util.user.userID).trim().length()>0){								
								accessToken = pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
							}
							
							new MeetingCheckInTask(this, accessToken, new CompleteTask() 
							{
								
								@Override
								public void completeTask(Object obj) {
									
									if(obj instanceof ParseMeetingCheckIn)
									{
										ParseMeetingCheckIn parser=(ParseMeetingCheckIn)obj;
										
										// Success and failure are reported the same way, by
										// toasting the server's message when it is non-blank. An
										// empty isSuccess shows nothing.
										if(parser.isSuccess!=null && parser.isSuccess.length()>0)
										{
											if(Boolean.parseBoolean(parser.isSuccess))
											{
												if(parser.message!=null && parser.message.trim().length()>0)
													Toast.makeText(MainHome_Activity.this, parser.message, Toast.LENGTH_LONG).show();
											}
											else
											{
												if(parser.message!=null && parser.message.trim().length()>0)
													Toast.makeText(MainHome_Activity.this, parser.message, Toast.LENGTH_LONG).show();
											}
										}
									}
								}
							},false).execute(new String[]{locationID.replaceAll("\r\n", ""),util.user.userID});
							
						} else 
							Toast.makeText(this, R.string.nonet, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				Toast.makeText(getApplicationContext(),R.string.qr_validity, Toast.LENGTH_LONG).show();
			}
					
			
		}
		// if capture new image
	  	else if (resultCode == RESULT_OK && requestCode == 100) {
	
	    	// Samsung and LGEX devices return the picture in the result intent
			try {
	
		    	// This is the general camera result, reached only when currentFrag is none of the
		    	// profile or video fragments above. Here UtilClass.image_path is not cleared after
		    	// decoding.
		    	if(!(device.equalsIgnoreCase("Samsung") || device.equalsIgnoreCase("LGEX")))
		    	{
					BitmapFactory.Options options = null;
					
					options = new BitmapFactory.Options();
					options.inSampleSize = 4;
					Bitmap bitmap = BitmapFactory.decodeFile(UtilClass.image_path);
							
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
					ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "title", null));
		    	}
		    	else
		    	{
		    		ImageTransform.picUri = data.getData();
		    		
		    		if(ImageTransform.picUri==null && data.getExtras()!=null)
		    		{
		    			Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		    			
		    			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    			photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		    			ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
		    		}
		    	}
	    	
		    	// AddSocialWall_Fragment takes the picture in place through setImage. Every other
		    	// screen opens ImageEditFragment.
		    	if(currentFrag instanceof AddSocialWall_Fragment){
		    		((AddSocialWall_Fragment)currentFrag).setImage();
		    	}
		    	else
		    		util.startFragment(this,new ImageEditFragment(),"",true);
		    		

	
			} catch (Exception e) {
				e.printStackTrace();
			}
	 }
	 // if capture from gallery
	 else if (resultCode == RESULT_OK && requestCode == ImageTransform.SELECT_PHOTO) {

		// Gallery Result
		ImageTransform.picUri =  getImageContentUri(getApplicationContext(), new File(data.getExtras().getString("img_path")));
		
		try {
		    	// The gallery picker returns a file path under "img_path", which is turned into a
		    	// content URI. The "data" bitmap is used only if that URI is null.
		    	if(ImageTransform.picUri==null && data.getExtras()!=null)
		    	{
		    	Bitmap photo = (Bitmap) data.getExtras().get("data"); 
		    	
		    	ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		    	photo.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		    	ImageTransform.picUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), photo, "title", null));
		    		}
		    	
		    	if(currentFrag instanceof AddSocialWall_Fragment){
		    		((AddSocialWall_Fragment)currentFrag).setImage();
		    	}
		    	else
		    		util.startFragment(this,new ImageEditFragment(),"",true);
		    	
	
			} catch (Exception e) {
				e.printStackTrace();
					}
		 
		}
	 else if(resultCode==0 && isTwitter)
	 {
		 // With isTwitter set, any cancelled result that reaches this point closes the Twitter
		 // login screen if one exists, whatever the request code.
		 if (TwitterWebViewActivity.getInstance() != null) {
				TwitterWebViewActivity.getInstance().finish();
	     }
	 }
	 else if(resultCode==RESULT_OK && isTwitter)
	 {
		 // A successful Twitter result hands UtilClass.verifier to the social-wall fragment. Any
		 // other screen ignores it.
		 if(currentFrag!=null && currentFrag instanceof AddSocialWall_Fragment)
			 ((AddSocialWall_Fragment)currentFrag).setAccessToken(UtilClass.verifier);
	 }
	 else if (resultCode == 1 && requestCode == 365) {
		if (data != null) {

			String url = data.getStringExtra("QR_URL");

			// Any URL beginning with "http" is accepted, which covers "https" as well.
			if (url != null && (url.startsWith("http") || url.startsWith("https"))) {
				// The regex removes CRLF pairs picked up from the scanned text.
				url=url.replaceAll("\\r\\n", "");
				String extension = url.substring(url.lastIndexOf('.'));
				if(extension.equalsIgnoreCase(".pdf") || extension.equalsIgnoreCase(".mp4")){

					String fileName;
					try {
						fileName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
					} catch (StringIndexOutOfBoundsException e) {
						Toast.makeText(this,R.string.invalid_qr,Toast.LENGTH_SHORT).show();
						return;
					}

					if (UtilClass.isNetworkAvailable(this)) {

						// The resource is synthetic and every ID field is "LOCALQRRES", so all QR
						// downloads for an event land in the same "<eventID>_LOCALQRRES/"
						// directory and are told apart only by file name.
						final Resource mResource = new Resource();
						mResource.eventID = util.currentevents.eventID;
						mResource.instanceID = "LOCALQRRES";
						mResource.resourceName = fileName;
						mResource.resourceTypeID="LOCALQRRES";
						mResource.resourceURL = url;
						mResource.resourceId = "LOCALQRRES";
						mResource.entityType = "0";
						mResource.isFile = "true";
						mResource.IsPresentation = "0";
						mResource.FileAttribute = "0";
						mResource.TypeID = "0";
						mResource.IsEventBrif = "0";
						mResource.IsInternal = "0";
						mResource.LastModifiedDate = "0";
						mResource.TypeName = "0";
						mResource.ViewCount = "0";
						mResource.isDownloaded = "0";
						mResource.categoryName = "";
						mResource.categoryId = "LOCALQRRES";
						mResource.resdownloadCount = "0";
						mResource.categoryTitlecaption = "0";
						
						// isEncrypted is set to "false" for URLs outside the resources host. For
						// that host it keeps whatever value Resource starts with.
						if(!UtilClass.isNullOrBlank(url) && !url.startsWith("https://resources.example/"))
							mResource.isEncrypted = "false";
						
						ResourceDownloadTask task = new ResourceDownloadTask(this, mResource, new ProcessTask() {

							@Override
							public void completeTask() {
								
								
								// The row is written by name before the file is opened, under an
								// explicit open and close of the handler.
								databaseHandler.open();
								databaseHandler.insertorupdateResourcebyName(mResource);
								databaseHandler.close();

								// Extension and name are rebuilt from the stored URL, so
								// ".../a.pdf" gives fileName "a.pdf" inside filePath.
								String extension = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('.'));
								String fullfileName = mResource.resourceURL.substring(mResource.resourceURL.lastIndexOf('/')+1, mResource.resourceURL.length());
								String fName=fullfileName.substring(0,fullfileName.lastIndexOf('.'));
								String fileName=fName+extension;

								final String filePath = UtilClass.getInstance().getCSDirpath("") + mResource.eventID + "_" + mResource.resourceId + "/";

								System.out.println("assest: "+filePath+fileName);

								File file = new File(filePath+fileName);

								if (extension.equalsIgnoreCase(".pdf")) {
									try {
										if (file.exists()) {
											
											Bundle bnd=new Bundle();
											bnd.putString("PDFNAME", mResource.resourceName);
											bnd.putString("PDFPATH", filePath);
											bnd.putString("PDFURL",fileName);
											bnd.putString("ISENC", mResource.isEncrypted);
											bnd.putString("RESOURCEURL", mResource.resourceURL);
												
											databaseHandler.insertorupdateResourceDownLoad(mResource);
												
											// The static flag is raised just before
											// PDFViewActivity starts.
											UtilClass.IS_QR_RES=true;
											
											Intent intent = new Intent(MainHome_Activity.this,PDFViewActivity.class);
											intent.putExtra("bnd",bnd);
											startActivity(intent);

										} else {
											Toast.makeText(MainHome_Activity.this,"File does not exists",Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (extension.equalsIgnoreCase(".xls")
										|| extension.equalsIgnoreCase(".xlsx")
										|| extension.equalsIgnoreCase(".doc")
										|| extension.equalsIgnoreCase(".docx")
										|| extension.equalsIgnoreCase(".pptx")) {

									String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(mResource.resourceURL));
									try {
										Intent intent = new Intent(
												"android.intent.action.VIEW");
										intent.setDataAndType(Uri.fromFile(
												new File(filePath
														.toString()
														+ fileName
														.toString())), mimetype);
										startActivity(intent);
									} catch (ActivityNotFoundException e) {
										Toast.makeText(
												MainHome_Activity.this,
												R.string.no_device_support_resource,
												Toast.LENGTH_LONG).show();

									} catch (Exception e) {
										e.printStackTrace();
									}
								} else if (extension.equalsIgnoreCase(".mp4")) {
									if (file.exists()) {

										System.out.println("Video File : "
												+ file.getParent());

										Uri fileUri = Uri.fromFile(file);

										Intent intent = new Intent();
										intent.setAction(Intent.ACTION_VIEW);
										intent.setDataAndType(fileUri,"video/mp4");

										try {
											startActivity(intent);
										} catch (Exception e) {
											Toast.makeText(
													MainHome_Activity.this,
													R.string.no_compatible_player_found,
													Toast.LENGTH_SHORT).show();
										}

									} else {
										Toast.makeText(
												MainHome_Activity.this,
												"File does not exists",
												Toast.LENGTH_SHORT).show();
									}

								} else {
									Bundle bnd=new Bundle();
									bnd.putString("TITLE", mResource.resourceName);
									bnd.putString("URL", mResource.resourceURL);
									WebFragment mWebFragment = new WebFragment();
									mWebFragment.setArguments(bnd);
									util.startFragment(MainHome_Activity.this, mWebFragment, "new WebFragment()", true);
								}

							}
						});

						task.execute();

					} else
						Toast.makeText(this, R.string.nonet,
								Toast.LENGTH_SHORT).show();
				}
				else{
		            
					// Any other http URL is stored with the same synthetic fields and named after
					// the URL itself. It is opened in WebFragment with no network check.
					Resource mResource = new Resource();
					mResource.eventID = util.currentevents.eventID;
					mResource.instanceID = "LOCALQRRES";
					mResource.resourceName = url;
					mResource.resourceTypeID="LOCALQRRES";
					mResource.resourceURL = url;
					mResource.resourceId = "LOCALQRRES";
					mResource.entityType = "0";
					mResource.isFile = "true";
					mResource.IsPresentation = "0";
					mResource.FileAttribute = "0";
					mResource.TypeID = "0";
					mResource.IsEventBrif = "0";
					mResource.IsInternal = "0";
					mResource.LastModifiedDate = "0";
					mResource.TypeName = "0";
					mResource.ViewCount = "0";
					mResource.isDownloaded = "0";
					mResource.categoryName = "";
					mResource.categoryId = "LOCALQRRES";
					mResource.resdownloadCount = "0";
					mResource.categoryTitlecaption = "0";

					databaseHandler.open();
					databaseHandler.insertorupdateResourcebyName(mResource);
					databaseHandler.close();

		            Bundle bnd=new Bundle();
		            bnd.putString("TITLE",url);
		            bnd.putString("URL", url);
					WebFragment mWebFragment = new WebFragment();
					mWebFragment.setArguments(bnd);
		            util.startFragment(this, mWebFragment, "new WebFragment()",true);
				}



			}else {
				Toast.makeText(this, R.string.invalid_qr,Toast.LENGTH_SHORT).show();
			}

		}

	 }
	// If result is not from Camera, Gallery or Twitter then call to Facebook
	else if(Session.getActiveSession()!=null)
	{
		// Facebook receives only the results that no branch above claimed.
		Session.getActiveSession().onActivityResult(this,requestCode, resultCode,data);
	}
  }
}

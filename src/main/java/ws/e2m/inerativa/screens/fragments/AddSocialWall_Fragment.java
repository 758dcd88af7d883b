/*
 * Builds the post as a JSON object, extracts its hashtags and hands both, together with the
 * optional picture file and access token, to Forum_Comment_AddTask. The Twitter checkbox gets a
 * listener only when the event enables sharing. Checking it while not signed in starts an OAuth
 * round trip: the request token is kept in fields until setAccessToken exchanges it and saves the
 * user token in preferences. tweet reads that saved token after a successful post. Network calls
 * to Twitter run on plain threads and return to the UI through activity.runOnUiThread.
 */
package ws.e2m.inerativa.screens.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.ConfigurationBuilder;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.Image.util.ImageTransform;
import ws.e2m.inerativa.asynctask.CompleteTask;
import ws.e2m.inerativa.asynctask.Forum_Comment_AddTask;
import ws.e2m.inerativa.models.ChangeBrand;
import ws.e2m.inerativa.parser.ParseForum;
import ws.e2m.inerativa.screens.MainHome_Activity;
import ws.e2m.inerativa.screens.TwitterWebViewActivity;
import ws.e2m.inerativa.uielements.CSDialog;
import ws.e2m.inerativa.util.AppPreferences;
import ws.e2m.inerativa.util.UtilClass;

/**
 * Screen for a new social-wall post (a forum topic). It checks that the title and description are
 * filled in, posts them with the picture picked or taken (setImage) through Forum_Comment_AddTask,
 * shares the post on Twitter when chosen (setAccessToken completes the Twitter sign-in) and goes
 * back once the server reports success.
 */
public class AddSocialWall_Fragment extends Fragment implements View.OnClickListener, ChangeBrand {

	/**
	 * Set in onCreateView and used later by the Twitter threads and callbacks, so those must not
	 * run before the view is created.
	 */
	MainHome_Activity activity;

	EditText et_title, et_comment;
	private TextView tv_title, tv_webview, tv_taplink;

	Button btn_submit;

	String noteMsg = null;

	private InputMethodManager imm;
	private ImageView homebtn;
	private TextView txt_topHeading;
	private EasyTracker easyTracker = null;
	
	UtilClass util=UtilClass.getInstance();

	/** The picture to post; Forum_Comment_AddTask deletes it once sent. */
	private File imageFile;
	private ImageView iv_post_image;
	private CheckBox cb_twitter;
	/**
	 * twitter and requestToken must come from the same sign-in; setAccessToken does nothing if
	 * either is null.
	 */
	private Twitter twitter;
	private RequestToken requestToken;
	/** Request code of the Twitter sign-in screen; MainHome_Activity hands its result on by isTwitter. */
	private static final int TWITTER_LOGIN = 370;
	/**
	 * The return address given to Twitter when the request token is asked for.
	 */
	private static final String TWITTER_CALLBACK = "oauth://socialwall";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FlurryAgent.logEvent(((MainHome_Activity) getActivity()).util.currentevents.eventName+":Start new forum");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.add_forum, container, false);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Unlike the note screen, the header views here are looked up in this fragment's own
		// layout.
		homebtn = (ImageView) view.findViewById(R.id.btn_home);
		homebtn.setVisibility(View.VISIBLE);

		homebtn.setOnClickListener(this);

		txt_topHeading = (TextView) view.findViewById(R.id.txt_topHeading);
		txt_topHeading.setText(getResources().getString(R.string.forum_addNew_title));
		activity = (MainHome_Activity) getActivity();

		if (activity.util.isTablet) {
			RelativeLayout headerView = (RelativeLayout) view.findViewById(R.id.include_header);
			headerView.setVisibility(View.GONE);
		}
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(this);

		et_title = (EditText) view.findViewById(R.id.et_title);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		tv_taplink = (TextView) view.findViewById(R.id.tv_taplink);
		tv_webview = (TextView) view.findViewById(R.id.tv_webview);
		view.findViewById(R.id.btn_add_photo).setOnClickListener(this);
		iv_post_image = (ImageView) view.findViewById(R.id.iv_post_image);
		cb_twitter = (CheckBox) view.findViewById(R.id.cb_twitter);
		// The comparison ignores case, so "TRUE" also enables sharing.
		if (activity.util.currentevents.IsTwitterShareEnable.equalsIgnoreCase("true")) {
			cb_twitter.setVisibility(View.VISIBLE);
			cb_twitter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Sign-in starts only when the box is checked and the preference is not
					// "true"; unchecking does nothing. A failed sign-in unchecks the box through
					// twitterFailed.
					if (isChecked && !"true".equalsIgnoreCase(activity.pref.LoadPreferences("is_twitter_loggedin"))) {
						loginTwitter();
					}
				}
			});
		}

		MyApplication.getGaTracker().set("&cd", UtilClass.CURRENT_EVENT_NAME_GA+"-New forum");
		MyApplication.getGaTracker().send(MapBuilder.createAppView().build());

		
		branding(view);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(getActivity(), UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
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


	@Override
	public void onClick(View v) {
		// The keyboard is hidden on every click before the click is handled.
		if (getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		switch (v.getId()) {
		case R.id.btn_submit:
			// The title is checked before the description, and whitespace-only input counts as
			// empty.
			if (et_title.getText().toString().trim().length() == 0) {
				Toast.makeText(getActivity(), R.string.pls_enter_title, Toast.LENGTH_SHORT).show();
			} else if (et_comment.getText().toString().trim().length() == 0) {
				Toast.makeText(getActivity(), R.string.pls_enter_desc, Toast.LENGTH_SHORT).show();
			} else {
				if (UtilClass.isNetworkAvailable(activity)) {
					// The timestamp uses the device's default time zone and the pattern shown.
					final SimpleDateFormat sdf = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String dateTime = sdf.format(new Date(System
							.currentTimeMillis()));
					JSONObject jobj = new JSONObject();
					try {
						// "0" marks a new topic.
						jobj.put("ID", "0");
						jobj.put("Topic", et_title.getText().toString().trim());
						jobj.put("Description", et_comment.getText().toString()
								.trim());
						// JSONObject.put with a null value removes the key, so OwnerId is left out
						// when no user is logged in.
						jobj.put("OwnerId", activity.util.user != null ? activity.util.user.userID : null);
						jobj.put("DateTime", dateTime);
					} catch (JSONException e) {
						e.printStackTrace();
					}

					String accessToken = null;
					if (activity.util.user != null && !UtilClass.isNullOrBlank(activity.util.user.userID)) {
						accessToken = activity.pref.LoadPreferences(AppPreferences.Storage.CS_LOGIN_ACCESSTOKEN.name());
					}

					// The hashtags of the title and the text, comma-joined in text order.
					String hashTag = "";
					// Splits on single whitespace characters, so double spaces give empty words,
					// which are tested too. For example, if tagMatcher matches "#a" and "#b", then
					// title "Hi #a" and text "see #b" give "#a,#b".
					for (String word : (et_title.getText() + " " + et_comment.getText()).trim().split("\\s")) {
						if (UtilClass.tagMatcher.matcher(word).matches()) {
							hashTag = hashTag.length() == 0 ? word : hashTag + "," + word;
						}
					}

					// imageFile is null when no picture was chosen.
					new Forum_Comment_AddTask(activity, imageFile, accessToken,
						new CompleteTask() {

							@Override
							public void completeTask(Object result) {
								// A result that arrives after the fragment is no longer added is
								// dropped before any view is read.
								if (!isAdded()) {
									return;
								}

								if (result instanceof ParseForum) {
									ParseForum parser = (ParseForum) result;
									if (parser.statusCode
											.equalsIgnoreCase("1")) {

										MyApplication.getGaTracker()
												.set("&cd",
														UtilClass.CURRENT_EVENT_NAME_GA+"-Forum added successfully for ");
										MyApplication.getGaTracker().send(
												MapBuilder
														.createAppView()
														.build());
										
										// The tracking label is at most 100 characters. For
										// example, a 150-character text is cut to characters 0–99,
										// and exactly 100 characters stay whole.
										if(!UtilClass.isNullOrBlank(et_comment.getText().toString())){
											String socialPost = et_comment.getText().toString();
											if(et_comment.getText().toString().length() >= 100){
												socialPost = et_comment.getText().toString().substring(0, 100);
											}
											MyApplication.setGATracking(getActivity(), "Social Wall", 
													socialPost, "Posted", null);
										}

										// The tweet is sent only after the server reports success,
										// as "title: text" with both parts trimmed.
										if (cb_twitter.isChecked()) {
											tweet(et_title.getText().toString().trim() + ": " + et_comment.getText().toString().trim());
										}
										Toast.makeText(getActivity(), R.string.add_forum, Toast.LENGTH_SHORT).show();
										getActivity().onBackPressed();
									} else {
										// On failure a toast appears only if the server sent a
										// non-blank message; otherwise nothing is shown.
										if(!UtilClass.isNullOrBlank(parser.message)) {
											Toast.makeText(activity, parser.message, Toast.LENGTH_LONG).show();
										}

									}
								}
							}
						}).execute(new String[] { jobj.toString(), "1",
						activity.util.currentevents.eventID, hashTag, "" });

				} else {
					Toast.makeText(activity, R.string.nonet, Toast.LENGTH_LONG).show();
				}
			}

			break;
		case R.id.btn_add_photo:
			// The picked or taken picture comes back later through setImage.
			new CSDialog(getActivity()).showDialoguploadImage();
			break;
		case R.id.btn_home:
			((MainHome_Activity) getActivity()).toggle();
			break;
		}
	}

	/**
	 * Takes the picture MainHome_Activity left in ImageTransform.picUri (camera or gallery), shows
	 * it and keeps a copy to post.
	 */
	public void setImage() {
		// If decoding gives no bitmap, the method returns and any earlier imageFile stays in
		// place.
		FileOutputStream out = null;
		try {
			InputStream in = getActivity().getContentResolver().openInputStream(ImageTransform.picUri);
			Bitmap bitmap = BitmapFactory.decodeStream(in);
			in.close();
			if (bitmap == null) {
				return;
			}
			// A fixed file name in the cache directory, so each new picture overwrites the
			// previous one.
			imageFile = new File(getActivity().getCacheDir(), "socialwall_post.jpg");
			out = new FileOutputStream(imageFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, UtilClass.IMAGE_QUALITY, out);
			out.close();
			iv_post_image.setImageBitmap(bitmap);
			iv_post_image.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
			if (out != null) {
				try {
					out.close();
				} catch (Exception ignored) {
				}
			}
		}
	}

	/**
	 * Each call builds a fresh client from the consumer key and secret resources, without a user
	 * token.
	 */
	private Twitter newTwitter() {
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(getResources().getString(R.string.twitter_consumer_key));
		builder.setOAuthConsumerSecret(getResources().getString(R.string.twitter_consumer_secret));
		return new TwitterFactory(builder.build()).getInstance();
	}

	/** Opens Twitter's sign-in page; its verifier comes back through setAccessToken. */
	private void loginTwitter() {
		// The request-token call goes over the network, so it runs off the UI thread; the sign-in
		// screen is then started back on the UI thread.
		twitter = newTwitter();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					requestToken = twitter.getOAuthRequestToken(TWITTER_CALLBACK);
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Set before the sign-in screen starts and cleared in setAccessToken
							// and twitterFailed.
							activity.isTwitter = true;
							Intent intent = new Intent(activity, TwitterWebViewActivity.class);
							intent.putExtra("URL", requestToken.getAuthenticationURL());
							activity.startActivityForResult(intent, TWITTER_LOGIN);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					twitterFailed();
				}
			}
		}).start();
	}

	/** Completes the Twitter sign-in with the verifier and keeps the user's token. */
	public void setAccessToken(final String verifier) {
		// The flag is cleared first, so it is false even on the early return.
		activity.isTwitter = false;
		if (twitter == null || requestToken == null) {
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					AccessToken token = twitter.getOAuthAccessToken(requestToken, verifier);
					// tweet reads oauth_token and oauth_token_secret, and the checkbox listener
					// reads is_twitter_loggedin.
					activity.pref.SavePreferences("oauth_token", token.getToken());
					activity.pref.SavePreferences("oauth_token_secret", token.getTokenSecret());
					activity.pref.SavePreferences("is_twitter_loggedin", "true");
					activity.pref.SavePreferences("twitter_user_name", token.getScreenName());
				} catch (Exception e) {
					e.printStackTrace();
					twitterFailed();
				}
			}
		}).start();
	}

	/**
	 * Called from background threads, so the UI work is posted to the UI thread; the box is
	 * unchecked only while the fragment is still added.
	 */
	private void twitterFailed() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.isTwitter = false;
				if (isAdded()) {
					cb_twitter.setChecked(false);
					Toast.makeText(activity, R.string.twitter_signin_failed, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/** Posts the text, cut to 140 characters, as the signed-in Twitter user. */
	private void tweet(String text) {
		// For example, a 150-character text is cut to its first 140 characters.
		final String status = text.length() > 140 ? text.substring(0, 140) : text;
		final Twitter sharer = newTwitter();
		// The token comes from preferences, not from the sign-in fields, so a sign-in from an
		// earlier session still works.
		sharer.setOAuthAccessToken(new AccessToken(activity.pref.LoadPreferences("oauth_token"),
				activity.pref.LoadPreferences("oauth_token_secret")));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					sharer.updateStatus(status);
				} catch (Exception e) {
					// A failed tweet is only printed; the user is not told.
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void branding(View rootView) {
		// Applies the event's top-bar colour to the header, and its font colour to the title
		// container, both labels and the submit button's background.
		RelativeLayout topbarLayout = (RelativeLayout) rootView.findViewById(R.id.include_header);
		topbarLayout.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getTopBar());
		
		RelativeLayout rl_title_container=(RelativeLayout) rootView.findViewById(R.id.rl_title_container);
		rl_title_container.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		TextView tv_title_label=(TextView) rootView.findViewById(R.id.tv_title_label);
		tv_title_label.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		TextView tv_description_title=(TextView) rootView.findViewById(R.id.tv_description_title);
		tv_description_title.setTextColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());
		
		Button btn_submit=(Button) rootView.findViewById(R.id.btn_submit);
		btn_submit.setBackgroundColor(((MainHome_Activity) getActivity()).util.currentevents.Branding.getFont());

	}

	
	@Override
	public void onDetach() {
	    super.onDetach();

	    // Reset the support library's child fragment manager so it is not reused after detaching
	    try {
	        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
	        childFragmentManager.setAccessible(true);
	        // Any reflection failure surfaces as a RuntimeException from onDetach.
	        childFragmentManager.set(this, null);

	    } catch (NoSuchFieldException e) {
	        throw new RuntimeException(e);
	    } catch (IllegalAccessException e) {
	        throw new RuntimeException(e);
	    }
	}
}

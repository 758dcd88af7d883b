/*
 * Shows a locally stored PDF page by page and lets the user add, edit and delete text notes tied
 * to the document's path, name and current page, stored through DataBaseHandler. When
 * UtilClass.IS_PDF_ENCRYPTED and the document's "ISENC" extra are both set, initPdf decrypts the
 * file in place with AES before loading it into the PDFView, and onDestroy encrypts it again.
 * Online, onCreate runs GetFileDecryptionKeyTask and calls initPdf only from its completion
 * callback; offline, it calls initPdf after a half-second delay. One layout switches between the
 * PDF, a note list and a note editor by toggling view visibility, and onClick and onBackPressed
 * move between these states. A share dialog sends the file, the notes as formatted text, or both,
 * through ACTION_SEND.
 */
package ws.e2m.inerativa.screens;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.AlgorithmParameterSpec;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.util.ByteArrayBuffer;

import ws.e2m.inerativa.MyApplication;
import ws.e2m.inerativa.R;
import ws.e2m.inerativa.adapters.PdfNoteAdapter;
import ws.e2m.inerativa.asynctask.GetFileDecryptionKeyTask;
import ws.e2m.inerativa.asynctask.ProcessTask;
import ws.e2m.inerativa.database.DataBaseHandler;
import ws.e2m.inerativa.models.PdfNote;
import ws.e2m.inerativa.util.UtilClass;

/**
 * The activity is its own page-change listener, passed to PDFView through onPageChange(this), and
 * the single click listener for every title-bar and editor button, which onClick tells apart by
 * view id.
 */
public class PDFViewActivity extends Activity implements OnPageChangeListener, OnLoadCompleteListener, OnClickListener {
	String pdfName = "";
	String pdfpath = "";
	String pdfUrl = "";
	PDFView pdfView;
	private ImageView iv_cancel_note_btn;
	/**
	 * The current page as reported by PDFView, starting at 1. It is the page part of every note
	 * lookup and insert, always passed as its decimal string.
	 */
	Integer pageNumber = 1;
	private TextView notes;
	private ImageView iv_edit_profile_btn;
	public Button cancel_btn;
	private ImageView iv_save_profile_btn;
	private ListView lv_taknote_notelist;
	private EditText et_addnote_detail;
	private ImageView iv_title_right, iv_title_centre;
	private TextView tv_title_left;
	DataBaseHandler dbHandler;
	PdfNoteAdapter pdfNoteAdapter;
	private InputMethodManager imm;
	ArrayList<PdfNote> dataObject;
	/**
	 * The id of the note last tapped in the list. Both the edit button and the delete dialog act
	 * on this id, so it must be set by a list tap before either is used.
	 */
	private int noteId;
	public UtilClass util = UtilClass.getInstance();
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private ImageView iv_share;
	public Dialog mDialog;
	Dialog dialogDelete;
	public Button share_prsntn, share_notes, share_prsntn_notes;
	LinearLayout ll_title_centre;
	/**
	 * True only while the editor was opened from the PDF view rather than from the note list, so
	 * onBackPressed returns to the PDF instead of the list.
	 */
	boolean isaddFromPDF = false;
	/**
	 * Set only in the encrypted branch of initPdf. onDestroy re-encrypts whatever file this points
	 * to.
	 */
	File file = null;
	String instanceName = "";
	private View vw_upld;
	byte[] encbyte = new byte[0];
	String isENC = "";
	/**
	 * Reads the document's location and flags from the "bnd" bundle, wires up the views, sets the
	 * title-bar icons from the note count of page 1, and then starts loading the PDF.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pdfview);

		if (getIntent().getExtras() != null) {
			final Bundle bnd = getIntent().getExtras().getBundle("bnd");
			pdfName = bnd.getString("PDFNAME");
			pdfpath = bnd.getString("PDFPATH");
			this.pdfUrl = bnd.getString("PDFURL");
			isENC =  bnd.getString("ISENC");
			instanceName = bnd.getString("instanceName");
			// A null or blank instance name becomes "", so it can be concatenated and passed to
			// tracking calls.
			if(UtilClass.isNullOrBlank(instanceName)){
				instanceName = "";
			}
			System.out.println("PDF view "+instanceName);
		}
		
		
		dbHandler = DataBaseHandler.getInstance(this);
		if(util.currentevents!= null)
		{
		if(util.currentevents.Branding != null){
		
		RelativeLayout rl_actionbar_container = (RelativeLayout) findViewById(R.id.rl_title_container);
		rl_actionbar_container.setBackgroundColor(util.currentevents.Branding.getTopBar());
		}
		}
		pdfView = (PDFView) findViewById(R.id.pdfView);
		notes = (TextView) findViewById(R.id.tv_title_centre);
		notes.setText(pdfName);
		iv_title_centre = (ImageView) findViewById(R.id.iv_title_centre);
		iv_title_right = (ImageView) findViewById(R.id.iv_title_right);
		tv_title_left = (TextView) findViewById(R.id.tv_title_left);
		iv_share = (ImageView) findViewById(R.id.iv_share);
		et_addnote_detail = (EditText) findViewById(R.id.et_addnote_detail);
		iv_save_profile_btn = (ImageView) findViewById(R.id.iv_save_profile_btn);
		iv_edit_profile_btn = (ImageView) findViewById(R.id.iv_edit_profile_btn);
		lv_taknote_notelist = (ListView) findViewById(R.id.lv_taknote_notelist);
		iv_cancel_note_btn = (ImageView) findViewById(R.id.iv_cancel_note_btn);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// With IS_QR_RES set, the add-note button stays hidden throughout this activity; every
		// later path that would show it checks this flag first.
		if(UtilClass.IS_QR_RES){
			iv_title_right.setVisibility(View.GONE);
		}
		
		
		// Tapping a note opens the editor in edit mode: its text is loaded, its id is kept in
		// noteId, and only the edit and delete buttons are shown.
		lv_taknote_notelist.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				PdfNote pnote = (PdfNote) lv_taknote_notelist.getAdapter().getItem(position);

				noteId = pnote.noteid;
				et_addnote_detail.setVisibility(View.VISIBLE);
				et_addnote_detail.setText(pnote.description);
				pdfView.setVisibility(View.GONE);
				iv_save_profile_btn.setVisibility(View.GONE);
				iv_edit_profile_btn.setVisibility(View.VISIBLE);
				iv_cancel_note_btn.setVisibility(View.VISIBLE);
				iv_title_right.setVisibility(View.GONE);
				lv_taknote_notelist.setVisibility(View.GONE);

			}

		});
		dbHandler.open();
		// Exactly one of the two title icons is shown. The centre icon opens the notes when the
		// current page has any; otherwise the right icon offers to add one.
		if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
			iv_title_centre.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
		} else {
			iv_title_centre.setVisibility(View.GONE);
			if(!UtilClass.IS_QR_RES){
				iv_title_right.setVisibility(View.VISIBLE);
			}
			
		}
		dbHandler.close();
		iv_title_centre.setOnClickListener(this);
		iv_title_right.setOnClickListener(this);
		tv_title_left.setOnClickListener(this);
		iv_save_profile_btn.setOnClickListener(this);
		iv_edit_profile_btn.setOnClickListener(this);
		iv_share.setOnClickListener(this);
		iv_cancel_note_btn.setOnClickListener(this);
		
		// agn_ImageOrDocSharing_Enable
		if (util.currentevents !=null&& dbHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"),util.currentevents.eventID).equalsIgnoreCase("True")) {
			iv_share.setVisibility(View.VISIBLE);
		}else{
				iv_share.setVisibility(View.GONE);
		}
		
		// Online, the file's key is fetched first, and getPdfEncryptionKey shows the file then.
		if (UtilClass.isNetworkAvailable(this))
			getPdfEncryptionKey();
		else
		new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            	initPdf();
            }
        }, 500);
		// Analytics event is logged only when a current event exists, because its name is part of
		// the event label.
		if(util.currentevents!= null)
		{
	
		FlurryAgent.logEvent(util.currentevents.eventName+ ":: Open resource(PDF)");
		
		}	
	}
	/**
	 * Network availability is checked again here, so when offline nothing runs and initPdf is
	 * never called from this path.
	 */
	private void getPdfEncryptionKey(){
		if(UtilClass.isNetworkAvailable(PDFViewActivity.this))
		{
			GetFileDecryptionKeyTask getFileDecryptionKeyTask = new GetFileDecryptionKeyTask(PDFViewActivity.this,new ProcessTask() {

				@Override
				public void completeTask() {
					// The key bytes left in util.encbyte by the task are copied; a one-byte result
					// sets the global OLD_PDF_ENCRYPTED flag.
					encbyte = util.encbyte;
					if(encbyte.length == 1){
						UtilClass.OLD_PDF_ENCRYPTED = true;
					}
					new Handler().postDelayed(new Runnable() {

			            @Override
			            public void run() {
			            	initPdf();
			            }
			        }, 500);
					
				}
			});
			// From API 11 the task runs on the thread-pool executor, so it does not wait behind
			// other AsyncTasks on the default serial executor.
			if(Build.VERSION.SDK_INT >= 11){
				getFileDecryptionKeyTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "14");
			}else{
				
				getFileDecryptionKeyTask.execute();
			}
		}
	
	}
	
	/**
	 * CBC mode needs a 16-byte IV, which this array supplies; AES_Encode and AES_Decode both use
	 * it, so a file encrypted by one decrypts with the other.
	 */
	public static byte[] ivBytes = { 0x02, 0x03, 0x00, 0x04, 0x02, 0x00, 0x01, 0x05, 0x09, 0x00, 0x01, 0x02, 0x04, 0x03, 0x05, 0x09 };
	/**
	 * Loads the document into pdfView. For an encrypted document, it first replaces the file on
	 * disk with its decrypted bytes; otherwise it loads the file as is.
	 */
	private void initPdf() {
			if(UtilClass.IS_PDF_ENCRYPTED && isENC.equalsIgnoreCase("true")){
			// Becomes true only after decryption succeeds. A failure while reading or decrypting
			// leaves the encrypted file alone, while a failure during the write deletes the partly
			// written file.
			boolean writing = false;
			try{
				file = new File(pdfpath, pdfUrl);
                InputStream is = new FileInputStream(file);
                BufferedInputStream bis = new BufferedInputStream(is);
                ByteArrayBuffer baf = new ByteArrayBuffer(1024);
                int current = 0;
                try {
                // The whole file is read one byte at a time into a buffer that starts at 1024
                // bytes and grows, because the cipher decrypts it in a single doFinal call.
                while ((current = bis.read()) != -1) {
                	baf.append((byte) current);
             	}

                } finally {
                	bis.close();
                }
                byte[] decoded = AES_Decode(baf.toByteArray());
                writing = true;
                // Opening the FileOutputStream truncates the file, so from here until onDestroy
                // re-encrypts it the file holds plaintext.
                FileOutputStream fos = new
                    FileOutputStream( file);
                try {
                	fos.write(decoded);
                } finally {
                	fos.close();
                }
			}catch(Exception ef) {
	            Log.d("DownloadFromUrl", "Error: " + ef);
	            if (writing && file != null && file.exists()) {
	            	file.delete();
	            }
			}
			// After a failed write the file has been deleted, so loading is skipped and neither
			// the PDF nor the error dialog appears.
			if(file.exists()){
				try {
					
					pdfView.fromAsset( pdfUrl, pdfpath).defaultPage(1)
							.showMinimap(false).enableSwipe(true).onLoad(new OnLoadCompleteListener() {

								@Override
								public void loadComplete(int nbPages) {
									
									// Fit-to-width zoom: for a view 1080 px wide and an optimal
									// page width of 540 px, the zoom is 1080 / 540 = 2.0.
									float pageWidth = pdfView.getOptimalPageWidth();

									float viewWidth = pdfView.getWidth();

									pdfView.zoomTo(viewWidth /pageWidth);

									pdfView.loadPages(); //for re-render
								}

								@Override
								public void loadFailed() {
								}

								
							}).onPageChange(this).load();
				} catch (Exception e) {
					Log.d("PDFViewActivity", "Error: " + e);
					// Any exception while building or starting the load shows the invalid-document
					// dialog, which finishes the activity when confirmed.
					loadFailed();
				
				}
			}
			}else{
				// Unencrypted documents load directly from pdfpath and pdfUrl. Exceptions here are
				// swallowed without any dialog, unlike in the encrypted branch.
				try {
					pdfView.fromAsset( pdfUrl, pdfpath).defaultPage(1)
					.showMinimap(false).enableSwipe(true).onLoad(new OnLoadCompleteListener() {
						
						@Override
						public void loadComplete(int nbPages) {
							float pageWidth = pdfView.getOptimalPageWidth();

							float viewWidth = pdfView.getWidth();

							// zoom to fit
							pdfView.zoomTo(viewWidth / pageWidth);

							pdfView.loadPages(); // re-render
						}
						
						@Override
						public void loadFailed() {
						}
					}).onPageChange(this).load();
	
				} catch (Exception e) {
				
				}
			}
	}

	/**
	 * Back steps through the screen states in order: editor to list or PDF, list to PDF, and PDF
	 * to leaving the activity.
	 */
	@Override
	public void onBackPressed() {
		if (pdfView.getVisibility() == View.VISIBLE) {

			super.onBackPressed();
		} else if (lv_taknote_notelist.getVisibility() != View.VISIBLE && !isaddFromPDF) {
			// The editor was opened from the list, so back rebuilds the list; createNoteList falls
			// back to the PDF view if the page has no notes left.
			createNoteList();
			
			
		}else if(isaddFromPDF){
			
			// The editor was opened from the PDF, so back restores the PDF view, the share icon
			// and the title icons directly without passing through the list.
			lv_taknote_notelist.setVisibility(View.GONE);
			iv_save_profile_btn.setVisibility(View.GONE);
			iv_edit_profile_btn.setVisibility(View.GONE);
			iv_cancel_note_btn.setVisibility(View.GONE);
			et_addnote_detail.setVisibility(View.GONE);
			tv_title_left.setVisibility(View.GONE);
			pdfView.setVisibility(View.VISIBLE);
			// agn_ImageOrDocSharing_Enable
			if(util.currentevents !=null &&  dbHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"),util.currentevents.eventID).equalsIgnoreCase("True")){
				 iv_share.setVisibility(View.VISIBLE);
			}else{
				iv_share.setVisibility(View.GONE);
			}
			iv_title_right.setImageResource(R.drawable.add_note);
			if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
				iv_title_centre.setVisibility(View.VISIBLE);
				iv_title_right.setVisibility(View.GONE);
			} else {
				iv_title_centre.setVisibility(View.GONE);
				if(!UtilClass.IS_QR_RES){
					iv_title_right.setVisibility(View.VISIBLE);
				}
				
			}
			if(isaddFromPDF){
				isaddFromPDF = false;
			}
			
		} else {

			// The note list is showing, so back hides it and restores the PDF view with the same
			// title-icon rule as onCreate.
			lv_taknote_notelist.setVisibility(View.GONE);
			iv_save_profile_btn.setVisibility(View.GONE);
			iv_edit_profile_btn.setVisibility(View.GONE);
			iv_cancel_note_btn.setVisibility(View.GONE);
			et_addnote_detail.setVisibility(View.GONE);
			tv_title_left.setVisibility(View.GONE);
			pdfView.setVisibility(View.VISIBLE);
			// agn_ImageOrDocSharing_Enable
			if(util.currentevents !=null &&  dbHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"),util.currentevents.eventID).equalsIgnoreCase("True")){
				iv_share.setVisibility(View.VISIBLE);
			}else{
				iv_share.setVisibility(View.GONE);
			}
			iv_title_right.setImageResource(R.drawable.add_note);
			if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
				iv_title_centre.setVisibility(View.VISIBLE);
				iv_title_right.setVisibility(View.GONE);
			} else {
				iv_title_centre.setVisibility(View.GONE);
				if(!UtilClass.IS_QR_RES){
					iv_title_right.setVisibility(View.VISIBLE);
				}
				
			}

		}

	}// on back

	/**
	 * Ends the analytics session that onStart began. Failures are only printed, so they never
	 * block the lifecycle.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts an analytics session each time the activity becomes visible. It is paired with
	 * onEndSession in onStop.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		try {
			FlurryAgent.onStartSession(this, UtilClass.FLURY_API_KEY);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Encrypts the file back in place whenever the global flag is set. When file was never
	 * assigned, the FileInputStream constructor throws, and the catch only logs because the delete
	 * needs a non-null file.
	 */
	@Override
	protected void onDestroy() {
		if(UtilClass.IS_PDF_ENCRYPTED)
		{
		
			try{
				InputStream is = new FileInputStream(file);
	               BufferedInputStream bis = new BufferedInputStream(is);
	               ByteArrayBuffer baf = new ByteArrayBuffer(1024);
	               int current = 0;
	               try {
	               while ((current = bis.read()) != -1) {
	               	baf.append((byte) current);
	            	}

	               } finally {
	               	bis.close();
	               }
	               // The re-encrypted output is padded to a multiple of 16 bytes, so the file
	               // grows slightly. A 1000-byte PDF is written back as 1008 bytes.
	               byte[] encoded = AES_Encode(baf.toByteArray());
	               FileOutputStream fos = new FileOutputStream( file);
	               try {
	               	fos.write(encoded);
	               } finally {
	               	fos.close();
	               }
			}catch(Exception ef) {
	           Log.d("DownloadFromUrl", "Error: " + ef);
	           // On any failure the file is deleted, even after a successful read, so a read or
	           // encryption error also removes the document.
	           if (file != null && file.exists()) {
	           	file.delete();
	           }
			}
		
		}
		super.onDestroy();
	}

	/**
	 * Its UTF-8 bytes form the AES key, so their count must be 16, 24 or 32 or cipher.init throws
	 * InvalidKeyException. The same value is used for both directions.
	 */
	String key = "PLACEHOLDER_AES_KEY_32_BYTES_XXX";
	
	/**
	 * Decrypts with AES/CBC/PKCS7Padding using key and ivBytes. The input must be a multiple of 16
	 * bytes, and bytes encrypted with another key or IV normally fail with BadPaddingException,
	 * which the callers catch.
	 */
	public byte[] AES_Decode(byte[] res) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

		AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);

		SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

		Cipher cipher = null;

		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

		cipher.init(Cipher.DECRYPT_MODE, newKey, ivSpec);

		return cipher.doFinal(res);

	}

	/**
	 * Encrypts with the same key, IV and padding as AES_Decode. PKCS7 always adds padding: 1000
	 * bytes become 1008, and exactly 1024 bytes become 1040.
	 */
	public byte[] AES_Encode(byte[] res) throws UnsupportedEncodingException, NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException {

		AlgorithmParameterSpec ivSpec = new IvParameterSpec(ivBytes);

		SecretKeySpec newKey = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

		Cipher cipher = null;

		cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");

		cipher.init(Cipher.ENCRYPT_MODE, newKey, ivSpec);

		return cipher.doFinal(res);

	}
	/**
	 * The menu key is consumed, so no options menu opens; all other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {

			return true;
		} else {

			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Reloads the current document at the current page through display, without jumping back to
	 * page 1.
	 */
	void afterViews() {
		display( pdfUrl,pdfpath, false);
	}

	/**
	 * Loads a document by asset name and path at pageNumber, or at page 1 when jumpToFirstPage is
	 * true.
	 */
	private void display(String assetFileName,String pdfPath, boolean jumpToFirstPage) {
		if (jumpToFirstPage)
			pageNumber = 1;
		// Replaces pdfName with the asset name, which changes the key that later note lookups and
		// inserts use.
		pdfName = assetFileName;
		setTitle(assetFileName);
		pdfView.fromAsset(assetFileName,pdfPath).defaultPage(pageNumber).onPageChange(this).load();
		
	}

	/**
	 * Called by PDFView on each page change. It records the page so notes are read and saved
	 * against it, and refreshes the title icons for that page.
	 */
	@Override
	public void onPageChanged(int page, int pageCount) {
		pageNumber = page;
		dbHandler.open();
		if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
			notes.setVisibility(View.VISIBLE);
			iv_title_centre.setVisibility(View.VISIBLE);
			iv_title_right.setVisibility(View.GONE);
		} else {
			iv_title_centre.setVisibility(View.GONE);
			if(!UtilClass.IS_QR_RES){
				iv_title_right.setVisibility(View.VISIBLE);
			}
			
		}
		dbHandler.close();
		// The activity title becomes the name, the page and the count, such as "Guide 3 / 12" on
		// page 3 of 12.
		setTitle(String.format("%s %s / %s", pdfName, page, pageCount));
	}

	/**
	 * Shows the notes icon when the current page already has notes; unlike onPageChanged, it
	 * leaves the add-note icon as it is.
	 */
	@Override
	public void loadComplete(int nbPages) {
		dbHandler.open();
		if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
			notes.setVisibility(View.VISIBLE);
			iv_title_centre.setVisibility(View.VISIBLE);
			dbHandler.close();
		} else {
			iv_title_centre.setVisibility(View.GONE);
			dbHandler.close();
		}
	}

	/**
	 * Shows a one-button error dialog; confirming it cancels the dialog and finishes the activity.
	 */
	@Override
	public void loadFailed() {
		final Dialog dialogError = new Dialog(PDFViewActivity.this);
		dialogError.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialogError.setContentView(R.layout.custom_bluetooth_dialog);

		TextView mTextView_dialoge = (TextView) dialogError.findViewById(R.id.tv_dialog_text);
		mTextView_dialoge.setText("The document cannot be opened because it is not a valid PDF document.");

		TextView btnOk = (TextView) dialogError.findViewById(R.id.text_ok);
		TextView btncancel = (TextView) dialogError.findViewById(R.id.text_cancel);
		btnOk.setText("OK");
		btncancel.setVisibility(View.GONE);
		
		// Branding colours apply only when a current event with branding exists; otherwise the
		// layout's own colours remain.
		if (util.currentevents != null && util.currentevents.Branding != null) {
			btnOk.setTextColor(util.currentevents.Branding.getFont());
			TextView tv_app_name = (TextView) dialogError.findViewById(R.id.tv_app_name);
			tv_app_name.setTextColor(util.currentevents.Branding.getFont());
			View v_sep = dialogError.findViewById(R.id.v_sep);
			v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					if (dialogError != null) {
						dialogError.cancel();
						finish();
					}
				} catch (Exception e) {
					dialogError.cancel();
				}

			}
		});

		
		dialogError.show();
	}

	/**
	 * Dispatches the title-bar and editor buttons, each of which switches the visible state or
	 * writes to the note table.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_share:
				showDialoguploadImage();

				break;
			case R.id.iv_save_profile_btn:
				// A blank note is rejected with a toast. Otherwise a new row is stored for the
				// current page, stamped with the current time as "yyyy-MM-dd HH:mm", and the list
				// is rebuilt.
				if (!UtilClass.isNullOrBlank(et_addnote_detail.getText().toString())) {
					PdfNote pNote = new PdfNote();
					pNote.pdfPath = pdfpath;
					pNote.pdfName = pdfName;
					pNote.page = pageNumber + "";
					pNote.description = et_addnote_detail.getText().toString();
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

					pNote.date = df.format(c.getTime());
					dbHandler.open();
					dbHandler.insertPdfNote(pNote);
					dbHandler.close();

					createNoteList();
				} else {
					Toast.makeText(this, R.string.enter_note , Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.iv_title_right:

				// The flag is set only when the add button is pressed from the PDF view; pressed
				// from the list, it stays false so back returns to the list.
				if(pdfView.getVisibility() == View.VISIBLE){
					isaddFromPDF = true;
				}
				et_addnote_detail.setText("");
				et_addnote_detail.setVisibility(View.VISIBLE);
				pdfView.setVisibility(View.GONE);
				iv_save_profile_btn.setVisibility(View.VISIBLE);
				iv_title_right.setVisibility(View.GONE);
				lv_taknote_notelist.setVisibility(View.GONE);
				iv_title_centre.setVisibility(View.GONE);
				iv_share.setVisibility(View.GONE);
				
				MyApplication.setGATracking(this, "Resource", instanceName, "Add Resources Note :"+pdfName, null);
				break;
			case R.id.iv_edit_profile_btn:
				// Works like save, but carries noteId so the existing row is updated rather than a
				// new one inserted.
				if (!UtilClass.isNullOrBlank(et_addnote_detail.getText().toString())) {
					PdfNote pNote = new PdfNote();
					pNote.pdfPath = pdfpath;
					pNote.pdfName = pdfName;
					pNote.page = pageNumber + "";
					pNote.description = et_addnote_detail.getText().toString();
					pNote.noteid = noteId;
					Calendar c = Calendar.getInstance();
					SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");

					pNote.date = df.format(c.getTime());
					dbHandler.open();
					MyApplication.setGATracking(this, "Resource", instanceName, "Edit Resources Note :"+pdfName, null);
					dbHandler.updatePdfNote(pNote);
					dbHandler.close();

					createNoteList();
				} else {
					Toast.makeText(this, R.string.enter_note , Toast.LENGTH_SHORT).show();
				}
				break;
			// Leaves the editor or list for the PDF view and shows the notes icon only when the
			// current page has notes.
			case R.id.tv_title_left:

			{
				tv_title_left.setVisibility(View.GONE);
				pdfView.setVisibility(View.VISIBLE);
				iv_title_right.setVisibility(View.VISIBLE);
				// agn_ImageOrDocSharing_Enable
				if(dbHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"),util.currentevents.eventID).equalsIgnoreCase("True")){
					iv_share.setVisibility(View.VISIBLE);
				}else{
					iv_share.setVisibility(View.GONE);
				}
				iv_edit_profile_btn.setVisibility(View.GONE);
				dbHandler.open();
				if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
					notes.setVisibility(View.VISIBLE);
					iv_title_centre.setVisibility(View.VISIBLE);
					dbHandler.close();
				} else {
					iv_title_centre.setVisibility(View.GONE);
					dbHandler.close();
				}

			}
				break;
			// Deleting goes through a confirmation dialog, which removes the note in noteId.
			case R.id.iv_cancel_note_btn:

				deleteDialog();
				
				break;
			// Hides the PDF and shows the notes for the current page; with none, createNoteList
			// shows the PDF again.
			case R.id.iv_title_centre:

				pdfView.setVisibility(View.GONE);

				createNoteList();
				break;
		}
	}

	/**
	 * Loads the current page's notes, sorts them oldest first, and shows either the list or, when
	 * none exist, the PDF view. It also hides the soft keyboard in both cases.
	 */
	private void createNoteList() {
		dbHandler.open();
		dataObject = dbHandler.getAllPdfNote(pdfpath ,pdfName,""+pageNumber);
		dbHandler.close();
		if (dataObject == null) {
			dataObject = new ArrayList<PdfNote>();
		} else {
		
			// Sorts by the parsed "yyyy-MM-dd HH:mm" date, earliest first, using the shared sdf.
			Collections.sort(dataObject, new Comparator<PdfNote>() {
				@Override
				public int compare(PdfNote lhs, PdfNote rhs) {
					Date lhsDate = null, rhsDate = null;
					try {
						lhsDate = sdf.parse(lhs.date);
					} catch (Exception e) {
					}
					try {
						rhsDate = sdf.parse(rhs.date);
					} catch (Exception e) {
					}
					// Unparsable dates sort first. With lhs unparsable and rhs valid, the result
					// is 0 - 1 = -1, and with both unparsable it is 0.
					if (lhsDate == null || rhsDate == null) {
						return (lhsDate == null ? 0 : 1) - (rhsDate == null ? 0 : 1);
					}
					return lhsDate.compareTo(rhsDate);
				}
			});
		}

		// With notes present, the right title icon switches to the plain add image and adds a note
		// to this page from the list.
		if (dataObject.size() > 0) {
			iv_save_profile_btn.setVisibility(View.GONE);
			iv_edit_profile_btn.setVisibility(View.GONE);
			iv_cancel_note_btn.setVisibility(View.GONE);
			iv_cancel_note_btn.setVisibility(View.GONE);
			et_addnote_detail.setVisibility(View.GONE);
			lv_taknote_notelist.setVisibility(View.VISIBLE);
			iv_share.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.VISIBLE);
			iv_title_right.setImageResource(R.drawable.add);
			iv_title_centre.setVisibility(View.GONE);
			tv_title_left.setVisibility(View.GONE);

			pdfNoteAdapter = new PdfNoteAdapter(PDFViewActivity.this, android.R.layout.simple_list_item_1, dataObject);
			lv_taknote_notelist.setAdapter(pdfNoteAdapter);
		} else {

			// With no notes, a null result included, the screen returns to the PDF with the
			// add-note icon, as after a delete of the last note.
			lv_taknote_notelist.setVisibility(View.GONE);
			iv_save_profile_btn.setVisibility(View.GONE);
			iv_edit_profile_btn.setVisibility(View.GONE);
			iv_cancel_note_btn.setVisibility(View.GONE);
			iv_cancel_note_btn.setVisibility(View.GONE);
			et_addnote_detail.setVisibility(View.GONE);
			tv_title_left.setVisibility(View.GONE);
			iv_title_right.setVisibility(View.VISIBLE);
			iv_title_right.setImageResource(R.drawable.add_note);
			pdfView.setVisibility(View.VISIBLE);
			if (dbHandler.getPdfNoteCount(pdfpath ,pdfName,""+pageNumber) > 0) {
				iv_title_centre.setVisibility(View.VISIBLE);
			} else {
				iv_title_centre.setVisibility(View.GONE);
			}
			if(dbHandler.getSettingValuebyName(String.valueOf("agn_ImageOrDocSharing_Enable"),util.currentevents.eventID).equalsIgnoreCase("True")){
				iv_share.setVisibility(View.VISIBLE);
			}else{
				iv_share.setVisibility(View.GONE);
			}
		}
		// Hides the soft keyboard left open by the note editor after a save, edit or delete.
		imm.hideSoftInputFromWindow(et_addnote_detail.getWindowToken(), 0);
	}

	/**
	 * Builds and shows the share dialog with three options, keeping the dialog in mDialog so each
	 * option and the cancel button can dismiss it.
	 */
	public Dialog showDialoguploadImage() {
		mDialog = new Dialog(this);

		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		mDialog.setContentView(R.layout.upd_dig_img);
		LinearLayout upld_lib_ll = (LinearLayout)mDialog.findViewById(R.id.upld_lib_ll);
		share_prsntn = (Button) mDialog.findViewById(R.id.upld_view);
		share_notes = (Button) mDialog.findViewById(R.id.upld_take);
		share_prsntn_notes = (Button) mDialog.findViewById(R.id.upld_lib);
		vw_upld = mDialog.findViewById(R.id.vw_upld);
		share_prsntn.setText("Share Presentation");
		share_notes.setText("Share presentation notes");
		share_prsntn_notes.setText("Share presentation with notes");

		share_prsntn.setVisibility(View.GONE);
		share_notes.setVisibility(View.GONE);
		share_prsntn_notes.setVisibility(View.GONE);
		
		vw_upld.setVisibility(View.VISIBLE);
		share_prsntn.setVisibility(View.VISIBLE);
		share_notes.setVisibility(View.VISIBLE);
		share_prsntn_notes.setVisibility(View.VISIBLE);
		
		// With IS_QR_RES set, the note-related options and their dividers are hidden, leaving only
		// Share Presentation and Cancel.
		if(UtilClass.IS_QR_RES){
			upld_lib_ll.setVisibility(View.GONE);
			mDialog.findViewById(R.id.upld_lib_div).setVisibility(View.GONE);
			mDialog.findViewById(R.id.vw_upld).setVisibility(View.GONE);
			share_notes.setVisibility(View.GONE);
			share_prsntn_notes.setVisibility(View.GONE);
		}
		
		cancel_btn = (Button) mDialog.findViewById(R.id.cancel_btn);

		if (util.currentevents != null && util.currentevents.Branding != null) {
			share_prsntn.setTextColor(util.currentevents.Branding.getFont());
		}
		if (util.currentevents != null && util.currentevents.Branding != null) {
			share_notes.setTextColor(util.currentevents.Branding.getFont());
		}
		if (util.currentevents != null && util.currentevents.Branding != null) {
			share_prsntn_notes.setTextColor(util.currentevents.Branding.getFont());
		}
		if (util.currentevents != null && util.currentevents.Branding != null) {
			cancel_btn.setTextColor(util.currentevents.Branding.getFont());
		}

		// Each option starts its share and then dismisses the dialog, so the chooser opens over
		// the PDF screen.
		share_prsntn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				onShareResource();
				

				
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}

			}
		});
		share_notes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				onShareNote();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			

			}
		});
		
		share_prsntn_notes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onShareResourceWithDoc();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		

		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});

		mDialog.show();
		return mDialog;
	}

	/**
	 * Sends the document itself as an application/pdf attachment through the system chooser, or
	 * shows a toast when the file is missing.
	 */
	public void onShareResource() {

		try {
			// Path and name are joined without a separator, so pdfpath must end with one to name
			// the same file that initPdf opens with new File(pdfpath, pdfUrl).
			File file = new File( pdfpath + pdfUrl);

			if (file.exists()) {

				Uri pngUri = Uri.fromFile(file);
				
				MyApplication.setGATracking(this, "Resource", instanceName, " Share Presentation :"+file.getName(), null);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+": Pdf ");
	            sendIntent.putExtra(Intent.EXTRA_TEXT, pdfName);
	            sendIntent.setType("application/pdf");
	            sendIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
	            startActivity(Intent.createChooser(sendIntent, "Email:"));

			} else

			{
				Toast.makeText(this, R.string.no_file , Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shares every note for this document, across all pages, as formatted text. It requires both
	 * at least one note and the document file to exist.
	 */
	public void onShareNote() {
		dataObject = null;
		dbHandler.open();
		// The two-argument lookup has no page, so notes from all pages are included, not just the
		// current one.
		dataObject = dbHandler.getAllPdfNote(pdfpath ,pdfName);
		dbHandler.close();

		try {
			File file = new File( pdfpath + pdfUrl);

			StringBuffer sb = new StringBuffer();
			if (dataObject != null && !dataObject.isEmpty() && file.exists()) {
				MyApplication.setGATracking(this, "Resource", instanceName, " Share Presentation :"+file.getName(), null);
				
				Uri pdfUri = Uri.fromFile(file);

				int noteSize = dataObject.size();
				// Each note becomes a paragraph holding its HTML-escaped text and, when present,
				// its date converted into the event's date format.
				for (int i1=0; i1<noteSize;i1++) {
					PdfNote pnote = dataObject.get(i1);
					
					sb.append("<p style=\"font-family:Arial; size:16px;\"><strong>");
					sb.append(TextUtils.htmlEncode(pnote.description));
					sb.append("<br/>");
					if(pnote.date!=null && pnote.date.trim().length()>0){
						String formatteddate = UtilClass.convertDateFormat(pnote.date, "yyyy-MM-dd HH:mm",util.currentevents.dateFormat);
						sb.append(formatteddate);
					}
					sb.append("</p>");
					
					// A dotted rule goes between notes but not after the last one, so three notes
					// get two rules.
					if(i1+1 != noteSize){
						sb.append(".............................................................................");
					}
				} 
				
				System.out.println("----NOTE EMAIL----------"+sb.toString());
				
				
				Intent emailIntent= new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+": Pdf Notes");
				// The HTML is converted to styled text, so a mail client receives formatting
				// rather than raw tags.
				emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));

			} else {
				Toast.makeText(this, R.string.no_pdf , Toast.LENGTH_SHORT).show();
			}
		} catch (ActivityNotFoundException e) {
			// With no app able to handle ACTION_SEND, the user gets a toast instead of a crash.
			Toast.makeText(this, R.string.no_email_client , Toast.LENGTH_SHORT).show();
		}
	}

	// dialog msg
	private void deleteDialog() {
		
		// Asks before deleting the note in noteId. Confirming deletes that row and rebuilds the
		// list, while cancelling only closes the dialog.
		dialogDelete = new Dialog(PDFViewActivity.this);
		dialogDelete.requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		dialogDelete.setContentView(R.layout.custom_bluetooth_dialog);

		TextView mTextView_dialoge = (TextView) dialogDelete.findViewById(R.id.tv_dialog_text);
		mTextView_dialoge.setText("Do you want to delete this note?");

		TextView btnOk = (TextView) dialogDelete.findViewById(R.id.text_ok);
		TextView btncancel = (TextView) dialogDelete.findViewById(R.id.text_cancel);

		if (util.currentevents != null && util.currentevents.Branding != null) {
		btncancel.setTextColor(util.currentevents.Branding.getFont());
		btnOk.setTextColor(util.currentevents.Branding.getFont());
		TextView tv_app_name = (TextView) dialogDelete.findViewById(R.id.tv_app_name);
		tv_app_name.setTextColor(util.currentevents.Branding.getFont());
		View v_sep = dialogDelete.findViewById(R.id.v_sep);
		v_sep.setBackgroundColor(util.currentevents.Branding.getFont());
		}
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The list is rebuilt after the delete, so removing the last note on a page
				// returns the user to the PDF view.
				MyApplication.setGATracking(PDFViewActivity.this, "Resource", instanceName, "Remove Resources Note :"+pdfName, null);
				dbHandler.open();
				dbHandler.deletePdfNote(noteId);
				dbHandler.close();
				createNoteList();
				dialogDelete.cancel();

			}

		});

		btncancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// The dialog is cancelled only while the activity is not finishing. If
					// cancelling throws, the catch tries to cancel once more.
					if (dialogDelete != null && !isFinishing()) {
						dialogDelete.cancel();
						MyApplication.setGATracking(PDFViewActivity.this, "Resource", instanceName, "Cancel Remove Resources Note :"+pdfName, null);
						
					}

				} catch (Exception e) {
					dialogDelete.cancel();
				}

			}
		});
		dialogDelete.show();
	}

	/**
	 * Attaches the document whenever the file exists and adds the notes from all pages as body
	 * text only when there are any, so with no notes it sends just the PDF.
	 */
	public void onShareResourceWithDoc(){
		dataObject = null;
		dbHandler.open();
		dataObject = dbHandler.getAllPdfNote(pdfpath ,pdfName);
		dbHandler.close();
		try {
			File file = new File( pdfpath + pdfUrl);
			StringBuffer sb = new StringBuffer();
			final Intent emailIntent= new Intent(Intent.ACTION_SEND);
			if (file.exists()) {
				Uri pngUri = Uri.fromFile(file);
				MyApplication.setGATracking(this, "Resource", instanceName, " Share Presentation With Note"+file.getName(), null);
				
				// Builds the same paragraph-and-rule text as onShareNote.
				if (dataObject != null && !dataObject.isEmpty()) {
					
					int noteSize = dataObject.size();
					for (int i=0; i<noteSize;i++) {
						PdfNote pnote = dataObject.get(i);
						
						sb.append("<p style=\"font-family:Arial; size:16px;\"><strong>");
						sb.append(TextUtils.htmlEncode(pnote.description));
						sb.append("<br/>");
						if(pnote.date!=null && pnote.date.trim().length()>0){
							String formatteddate = UtilClass.convertDateFormat(pnote.date, "yyyy-MM-dd HH:mm",util.currentevents.dateFormat);
							sb.append(formatteddate);
						}
						sb.append("</p>");
						
						if(i+1 != noteSize){
							sb.append(".............................................................................");
						}
					}
					emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sb.toString()));
					System.out.println("----NOTE EMAIL----------"+sb.toString());
				}
				// The type stays application/pdf even when note text is added, because the PDF is
				// the attached stream.
				emailIntent.setType("application/pdf");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, UtilClass.CURRENT_EVENT_NAME_GA+": Pdf Notes");
				emailIntent.putExtra(Intent.EXTRA_STREAM, pngUri);
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	
			
			}else{
				Toast.makeText(this, R.string.no_pdf , Toast.LENGTH_SHORT).show();
			}
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, R.string.no_email_client , Toast.LENGTH_SHORT).show();
		}
	
	}




}

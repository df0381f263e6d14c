/*
 * Collects a driver's name, ID card number and three ID photos, then uploads them all together as
 * one multipart request. Tapping one of the three image views stores that slot's key ("1", "2" or
 * "3") in the "currentimage" preference and opens a popup offering the camera or the gallery.
 * onActivityResult then usually sends the image through the system crop activity, saves it as a
 * per-slot JPEG and lets setImageView record its path in photoMap. postUserInfo validates the
 * fields, requires all three photoMap entries and posts them; jobCallback passes the outcome to
 * handler, which ends the progress display and, on success, broadcasts the auth action and
 * finishes. The "currentimage" preference is the state shared across these steps, so it must be
 * set before the camera, gallery or crop result arrives.
 */
package com.example.didihelp.ui.driver;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.example.didihelp.R;
import com.example.didihelp.asyncjob.BaseJob;
import com.example.didihelp.asyncjob.JobCallback;
import com.example.didihelp.http.HttpClient;
import com.example.didihelp.ui.BaseActivity;
import com.example.didihelp.util.ActivityStackControlUtil;
import com.example.didihelp.util.Contants;
import com.example.didihelp.util.MyLog;
import com.example.didihelp.util.PreferencesUtils;
import com.example.didihelp.util.Tool;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.james.mime4j.util.CharsetUtil;

public class AuthActivity extends BaseActivity {
	
	/**
	 * Used as the action of the broadcast that handler sends after a successful upload.
	 */
	public static String auth = "AuthActivity.auth";
	private TextView mTitleTextView;
	private ImageView mBackButton;
	@SuppressWarnings("unused")
	private Button mOtherButton;
	private EditText mnameEdittext;
	private EditText mIdentifyEdittext;
	private LinearLayout mIdentifyBeforLinearlayout;
	private ImageView mIdentifyBeforImageview;
	private LinearLayout mIdentifyAfterLinearlayout;
	private ImageView mIdentifyAfterImageview;
	private LinearLayout mIdentifyAllLinearlayout;
	private ImageView mIdentifyAllImageview;
	private Button mSureButton;
	
	private View view;
	/**
	 * Request code for the crop activity; the camera uses 101 and the gallery 102, written as
	 * literals in makePhoto, selectPhoto and onActivityResult.
	 */
	private static final int PHONE_CROP = 103;
	private PopupWindow popupWindowPhoto;
	private Button makePhotoBtn = null; // 拍照
	private Button selectPhotoBtn = null; // 相册
	private Button cancelBtn = null; // 取消
	/**
	 * Path of the image being processed; reassigned by makePhoto and by each onActivityResult
	 * branch, then read by setImageView when it fills photoMap.
	 */
	private String imagepath;
	private Bitmap mBitmap;
	/**
	 * Last EXIF rotation read by readPictureDegree, in degrees.
	 */
	private int degree;
	
	/**
	 * Maps slot key "1", "2" or "3" to the saved image file; postUserInfo sends these as
	 * idPositive, idNegative and cardPerson and refuses to upload unless all three are non-empty.
	 */
	private HashMap<String, String> photoMap = new HashMap<String, String>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_driver_auth);
		
		ActivityStackControlUtil.add(this);
		
		mTitleTextView = (TextView)findViewById(R.id.top_title_text);
		mTitleTextView.setText("提交认证审核");
		mBackButton = (ImageView)findViewById(R.id.top_back_button);
		mOtherButton = (Button)findViewById(R.id.top_other_button);
		mBackButton.setOnClickListener(this);
		mOtherButton.setOnClickListener(this);
		
		mOtherButton.setVisibility(View.GONE);
		initView();
		
	}
	
	public void initView() {
		mnameEdittext = (EditText)findViewById(R.id.name_edittext);
		mIdentifyEdittext =	(EditText)findViewById(R.id.identify_edittext);
		mIdentifyBeforLinearlayout = (LinearLayout)findViewById(R.id.identify_befor_linearlayout);
		mIdentifyBeforImageview =	(ImageView)findViewById(R.id.identify_befor_imageview);
		mIdentifyAfterLinearlayout = (LinearLayout)findViewById(R.id.identify_after_linearlayout);
		mIdentifyAfterImageview = (ImageView)findViewById(R.id.identify_after_imageview);
		mIdentifyAllLinearlayout = (LinearLayout)findViewById(R.id.identify_all_linearlayout);
		mIdentifyAllImageview = (ImageView)findViewById(R.id.identify_all_imageview);
		mSureButton = (Button)findViewById(R.id.sure_button);
		
		// The three image views and the submit button share this activity's onClick, which
		// dispatches on view id.
		mIdentifyBeforImageview.setOnClickListener(this);
		mIdentifyAfterImageview.setOnClickListener(this);
		mIdentifyAllImageview.setOnClickListener(this);
		mSureButton.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.top_back_button:
			exitActivity();
			break;
		case R.id.identify_befor_imageview:
			// The slot key goes into preferences rather than a field; makePhoto, onActivityResult
			// and setImageView all read it back to name the file and pick the image view.
			PreferencesUtils.setStringPreferences(getApplicationContext(), "currentimage", "1");
			showWindow(mIdentifyBeforLinearlayout);
			break;
		case R.id.identify_after_imageview:
			PreferencesUtils.setStringPreferences(getApplicationContext(), "currentimage", "2");
			showWindow(mIdentifyAfterLinearlayout);
			break;
		case R.id.identify_all_imageview://认证信息
			PreferencesUtils.setStringPreferences(getApplicationContext(), "currentimage", "3");
			showWindow(mIdentifyAllLinearlayout);
			break;
		case R.id.sure_button:
			postUserInfo();
			break;

		default:
			break;
		}
	}
	
	/**
	 * 拍照 popupwindow
	 */
	private void showWindow(View parent) {
		// The popup and its three buttons are inflated only on the first call and sized to the
		// full display; later calls reuse them, re-show the window centred over the given layout
		// and reattach the listeners.
		WindowManager windowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
		
		if (popupWindowPhoto == null) {
			LayoutInflater layoutInflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
			view = layoutInflater.inflate(R.layout.make_photo, null, true);
			makePhotoBtn = (Button) view.findViewById(R.id.make_photo_btn);
			selectPhotoBtn = (Button) view.findViewById(R.id.select_photo_btn);
			cancelBtn = (Button) view.findViewById(R.id.cancel);

			popupWindowPhoto = new PopupWindow(view, windowManager
					.getDefaultDisplay().getWidth(), windowManager
					.getDefaultDisplay().getHeight());
		}
		// With focus, outside touch and a non-null background drawable set, a tap outside the
		// popup or the back key dismisses it.
		popupWindowPhoto.setFocusable(true);
		popupWindowPhoto.setOutsideTouchable(true);
		popupWindowPhoto.setBackgroundDrawable(new BitmapDrawable());
		popupWindowPhoto.showAtLocation(parent, Gravity.CENTER, 0, 0);

		makePhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				makePhoto();
			}
		});

		selectPhotoBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				selectPhoto();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (popupWindowPhoto != null) {
					popupWindowPhoto.dismiss();
				}
			}
		});
	}
	
	/** 拍照 */
	public void makePhoto() {
		// With external storage mounted, the camera is told to write the full-size photo to
		// <storage>/didihelp/<slot>.jpg, e.g. slot "2" gives .../didihelp/2.jpg; otherwise no
		// EXTRA_OUTPUT is set and only a thumbnail comes back in the result's "data" extra.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		String sdStatus = Environment.getExternalStorageState();

		if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			Log.i("PersonCenterActivity", "有SDCARD----->");
			File file = new File(
					Environment.getExternalStorageDirectory()
							.getAbsolutePath() + "/didihelp/");
			// The directory has to exist before the camera can write the photo into it.
			if (!file.exists()) {
				file.mkdirs();
			}
			imagepath = Environment.getExternalStorageDirectory()
					.getAbsolutePath()
					+ "/didihelp/"
					+ PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage")
					+ ".jpg"; 
			File imageFile = new File(imagepath);
			Uri imageFileUri = Uri.fromFile(imageFile);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
		} else {
			Log.i("PersonCenterActivity", "没有SDCARD----->");
			
		}

		startActivityForResult(intent, 101);
	}
	
	/** 相册 */
	public void selectPhoto() {
		// The gallery returns a content URI, which onActivityResult resolves to a file path
		// through the MediaStore DATA column.
		Intent i = new Intent(Intent.ACTION_PICK,
				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult(i, 102);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Camera result; 101 only counts when the user confirmed the shot.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			try {
				
				Log.d("picture", "picture ======requestCode == 101");
				String sdStatus = Environment.getExternalStorageState();
				mBitmap = null;
				
				// Decodes the saved photo through Tool.decodeSampledBitmapFromPath with 300 by 300
				// as the requested size, before the storage branches run.
				mBitmap = Tool.decodeSampledBitmapFromPath(imagepath, 300, 300);
				
				if (sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					MyLog.i("PersonCenterActivity", "有SDCARD----->");
					// Only a null result Intent is handled here: the photo was written to
					// EXTRA_OUTPUT, so it is turned upright, written back over the same path and
					// then cropped.
					if (data == null) {
						// The EXIF angle is read before saveBitmap overwrites the file, because
						// Bitmap.compress writes no EXIF orientation; afterwards the rotated
						// pixels alone carry the orientation.
						degree = readPictureDegree(imagepath);
						mBitmap = rotateBitMap(mBitmap, degree);
						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
						
						saveBitmap(imagepath, mBitmap);
						startPhotoZoom(Uri.fromFile(new File(imagepath)));
					}
				} else {
					if (data != null) {
						// With no external storage, the camera thumbnail is written into the app's
						// private directory, one file per slot.
						File file = new File(getDir("didihelp", Context.MODE_PRIVATE)
								+ "/didihelp/");
						if (!file.exists()) {
							file.mkdirs();
						}
						imagepath = getDir("didihelp", Context.MODE_PRIVATE)
								+ "/didihelp/"
								+ PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage")
								+ ".jpg";
						File imageFile = new File(imagepath);
						// Without EXTRA_OUTPUT the camera delivers only a small bitmap in the
						// "data" extra.
						Bitmap bitmap = (Bitmap) data.getExtras().get("data");
						FileOutputStream fOut = null;
						try {
							fOut = new FileOutputStream(imageFile);
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						// The thumbnail is stored as PNG data under a .jpg name; Bitmap.compress
						// ignores the quality value 70 for PNG.
						bitmap.compress(Bitmap.CompressFormat.PNG, 70, fOut);
						try {
							fOut.flush();
							fOut.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
						degree = readPictureDegree(imagepath);
						mBitmap = rotateBitMap(bitmap, degree);
						// This branch skips cropping and fills the slot directly from the
						// thumbnail.
						setImageView();
					}
				}
				// The popup is closed after a camera result whichever branch ran.
				if (popupWindowPhoto != null) {
					popupWindowPhoto.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Gallery result; there is no resultCode check, only a non-null Intent is required.
		if (requestCode == 102 && data != null) {

			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				// Queries the single DATA column to turn the picked content URI into a file path.
				Cursor cursor = getContentResolver().query(selectedImage,
						filePathColumn, null, null, null);
				cursor.moveToFirst();
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				imagepath = cursor.getString(columnIndex);
				cursor.close();
				mBitmap = null;
				try {
					FileInputStream in = new FileInputStream(imagepath);
					mBitmap = BitmapFactory.decodeStream(in);
					in.close();
					
					// The cropped result, not the bitmap decoded above, is what finally reaches
					// the slot.
					startPhotoZoom(Uri.fromFile(new File(imagepath)));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Crop result: because startPhotoZoom sets return-data, the cropped 150 by 100 bitmap
		// arrives in the "data" extra instead of a file.
		if (requestCode == PHONE_CROP) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
					if (bitmap == null) {
						if (popupWindowPhoto != null) {
							popupWindowPhoto.dismiss();
						}
					} else {
						// Cropped images always go to external storage as
						// <storage>/didihelp/<slot>.jpg, whether they came from the camera or the
						// gallery.
						imagepath = Environment.getExternalStorageDirectory()
								.getAbsolutePath()
								+ "/didihelp/"
								+ PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage")
								+ ".jpg"; 
						new File(imagepath).getParentFile().mkdirs();// 从相册选时目录可能还没建
						mBitmap = bitmap;
						// saveBitmap deletes any earlier file for the slot first, so choosing a
						// new photo for a slot replaces the old one.
						saveBitmap(imagepath, bitmap);

						setImageView();

						if (popupWindowPhoto != null) {
							popupWindowPhoto.dismiss();
						}
					}
				}
			} else {
				// No Intent usually means the crop was cancelled; the popup is closed and the slot
				// keeps its previous image.
				popupWindowPhoto.dismiss();
			}
		}
	}
	
	/**
	 * Records imagepath under the current slot key and shows mBitmap in that slot's view with a
	 * transparent background; a key other than "1" to "3" still gets a photoMap entry but changes
	 * no view.
	 */
	private void setImageView() {
		MyLog.d("AuthActivity", "image");
		photoMap.put(PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage"), imagepath);
		if (!TextUtils.isEmpty(PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage"))) {
			if ( PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage").equals("1") ) {
				MyLog.d("AuthActivity", "image==正1");
				mIdentifyBeforImageview.setImageBitmap(mBitmap);
				mIdentifyBeforImageview.setBackgroundColor(getResources().getColor(R.color.transparent));
				MyLog.d("AuthActivity", "image==正2");
			} else if ( PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage").equals("2") ) {
				MyLog.d("AuthActivity", "image==反1");
				mIdentifyAfterImageview.setImageBitmap(mBitmap);
				mIdentifyAfterImageview.setBackgroundColor(getResources().getColor(R.color.transparent));
				MyLog.d("AuthActivity", "image==反2");
			} else if ( PreferencesUtils.getStringPreferences(getApplicationContext(), "currentimage").equals("3") ) {
				MyLog.d("AuthActivity", "image==其他1");
				mIdentifyAllImageview.setImageBitmap(mBitmap);
				mIdentifyAllImageview.setBackgroundColor(getResources().getColor(R.color.transparent));
				MyLog.d("AuthActivity", "image==其他2");
			}
		}
		
		
	}
	
	/***
	 * 启动系统裁剪功能
	 * **/
	@SuppressWarnings("unused")
	private void startPhotoZoom(Uri uri) {
		// Requests a 3:2 crop scaled to 150 by 100 pixels, which is also 3:2, so the output is not
		// stretched.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHONE_CROP);
	}
	
	/**
	 * 图片的旋转角度
	 * */
	public int readPictureDegree(String path) {

		// Maps the EXIF orientation to clockwise degrees 90, 180 or 270; a missing tag (read as
		// ORIENTATION_NORMAL), any other value or an IOException gives 0.
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * 将图片按照某个角度进行旋转
	 */
	public Bitmap rotateBitMap(Bitmap bp, int rotate) {
		// Rotates around the origin with filtering; createBitmap recentres the result, so a
		// 300x200 bitmap rotated 90 degrees becomes 200x300.
		Bitmap nowBp = null;
		Matrix matrix = new Matrix();
		matrix.reset();
		matrix.postRotate(rotate);
		nowBp = Bitmap.createBitmap(bp, 0, 0, bp.getWidth(), bp.getHeight(),
				matrix, true);
		// 释放资源
		if (bp.isRecycled()) {
			bp.recycle();
		}
		return nowBp;
	}

	/**
	 * A null bitmap is only logged; otherwise any existing file is deleted and the bitmap written
	 * as JPEG at quality 70. Failures are only logged, so callers cannot tell whether the file was
	 * written.
	 */
	public static void saveBitmap(String path, Bitmap bm) {
		Log.d("TaAG", "here is the saveBitmap===>");
		if(bm == null){
			Log.d("TaAG", "the ____ bm is null____----- ");
		}else{
			File f = new File(path);
			if (f.exists()) {
				f.delete();
			}
			try {
				FileOutputStream out = new FileOutputStream(f);
				bm.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				Log.d("TaAG", "FileNotFoundException here is the save bitmap error===>"
						+ e);
			} catch (IOException e) {
				e.printStackTrace();
				Log.d("TaAG", "IOException here is the save bitmap error===>" + e);
			}
		}
	}
	
	@SuppressLint("NewApi")
	public void postUserInfo() {
		// Checks run in order: name, ID number, Tool.IDCardValidate returning "ok", network, then
		// the three photos; the first failure shows a toast and stops.
		String name			= 	mnameEdittext.getText().toString();
		String identify 	=	mIdentifyEdittext.getText().toString();
		
		if ( TextUtils.isEmpty(name) ) {
			Toast.makeText(getApplicationContext(), "姓名必填", Toast.LENGTH_SHORT).show();
		} else if ( TextUtils.isEmpty(identify) ) {
			Toast.makeText(getApplicationContext(), "身份证号必填", Toast.LENGTH_SHORT).show();
		} else if ( !Tool.IDCardValidate(identify).equals("ok")) {
			Toast.makeText(getApplicationContext(), "身份证号码格式错误", Toast.LENGTH_SHORT).show();
			
		} else {
			 if ( !Tool.getNetworkState(AuthActivity.this) ) {
				 Toast.makeText(getApplicationContext(), getResources().getString(R.string.nonetwork), Toast.LENGTH_SHORT).show();
				 cancle(AuthActivity.this);
			 } else {
				HttpClient httpClient = new HttpClient();
				
				MultipartEntity mulentity = new MultipartEntity(
						HttpMultipartMode.BROWSER_COMPATIBLE);
				
				try {
					// The user id comes from the "id" preference; all text parts are sent as
					// UTF-8.
					mulentity.addPart("userId", new StringBody(PreferencesUtils.getStringPreferences(getApplicationContext(), "id"), CharsetUtil.UTF_8));
					mulentity.addPart("username", new StringBody(name, CharsetUtil.UTF_8));
					mulentity.addPart("cardNo", new StringBody(identify, CharsetUtil.UTF_8));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				
				// The photo check comes after the text parts are built but before the progress
				// display, so a missing photo aborts without showing it.
				if ( TextUtils.isEmpty(photoMap.get("1")) || TextUtils.isEmpty(photoMap.get("2")) || TextUtils.isEmpty(photoMap.get("3")) ) {
					Toast.makeText(getApplicationContext(), "身份证正反面和手持身份证照片必须上传", Toast.LENGTH_SHORT).show();
				} else {
					
					// Started only once every check has passed; handler's cancle call closes it
					// for both outcomes.
					show(AuthActivity.this, "正在认证");
					
					// Part names follow the slots: "1" is idPositive, "2" idNegative and "3"
					// cardPerson.
					if ( !TextUtils.isEmpty(photoMap.get("1"))) {
						File file0 = new File(photoMap.get("1"));
						FileBody filebody0 = new FileBody(file0);
						mulentity.addPart("idPositive", filebody0);
					}
					if ( !TextUtils.isEmpty(photoMap.get("2"))) {
						File file0 = new File(photoMap.get("2"));
						FileBody filebody0 = new FileBody(file0);
						mulentity.addPart("idNegative", filebody0);
					}
					if ( !TextUtils.isEmpty(photoMap.get("3"))) {
						File file0 = new File(photoMap.get("3"));
						FileBody filebody0 = new FileBody(file0);
						mulentity.addPart("cardPerson", filebody0);
					}
					
					// The outcome is reported through jobCallback, which passes it to handler so
					// the UI work runs on the thread that created handler.
					httpClient.postRequestMultipart(jobCallback, mulentity, Contants.AUTH);
				}
			 }
		}
	}
	
	private JobCallback jobCallback = new JobCallback() {
		
		@Override
		public void asyncJobForResult(BaseJob job) {
			
			// Success is sent to handler as message 100; failure as 200 with job.errorMsg in
			// msg.obj for the toast.
			if ( job.isSuccess ) {
				try {
					
					Message msg = handler.obtainMessage(100);
					msg.sendToTarget();
					
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = handler.obtainMessage(200);
					msg.obj = job.errorMsg;
					msg.sendToTarget();
				}
			} else {
				Message msg = handler.obtainMessage(200);
				msg.obj = job.errorMsg;
				msg.sendToTarget();
			}
		}
	};
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			// On success the progress display closes, the auth broadcast goes out and checkState
			// is set to 1 before the activity finishes.
			case 100:
				cancle(AuthActivity.this);
				Toast.makeText(getApplicationContext(), "认证信息已上传成功，请等待审核", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent();
				intent.setAction(auth);
				sendBroadcast(intent);
				
				PreferencesUtils.setIntPreferences(getApplicationContext(), "checkState", 1);
				finish();
				
				break;
			case 200:
				// The server's error text from job.errorMsg is shown as is; the form stays open
				// for another attempt.
				Toast.makeText(getApplicationContext(), (String)msg.obj, Toast.LENGTH_SHORT).show();
				cancle(AuthActivity.this);
				break;
			default:
				break;
			}
		}
	};
}

/*
 * Shows and edits the signed-in user's nickname, sex, birthday and avatar. Starting values come
 * from the launching intent's "alias", "sex" and "birth" extras. The avatar URL is fetched on a
 * worker thread and drawn when the handler gets HANDLE_HEAD. Each field opens an editor activity
 * for a result, and any confirmed edit sends all three fields to the server together. Tapping the
 * avatar runs a camera or gallery pick, then a square crop; the bitmap is saved under path and
 * uploaded. Worker threads pass results through fields (user_avatar, status) that the handler
 * reads after the matching message.
 */
package com.rp.repai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.rp.repai.application.MyApplication;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.myview.SelectPicPopup;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpMultipartPost;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.utils.lib.app.SwipeBackActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.yijia.ssg.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLEncoder;

public class NewMyInfoActivity extends SwipeBackActivity {
	private ImageView touxiang;
	private ImageView back;
	/**
	 * Current field values. onActivityResult overwrites them and saveInfo sends all three, so an
	 * edit to one field resends the other two unchanged.
	 */
	private String userName,userSex,userBirth,user_avatar_url,access_token;
	private RelativeLayout onelayout,twolayout,threelayout,fourlayout;
	private TextView alias,sex,birth;
	private SelectPicPopup spp;
	private String user_avatar;
	private Bitmap head;
	/**
	 * Save result, written by the saveInfo thread and read by the handler on message 3004. Only
	 * the exact string "true" counts as success.
	 */
	private String status;
	/**
	 * Folder where the cropped avatar is written as head.jpg; uploadUserIcon reads the same file.
	 */
	private static String path = "/sdcard/userinfo/";
	/**
	 * Birthday shown and sent when the incoming birth extra is four characters long.
	 */
	private String initStartDateTime = "2000-01-01";
	private DataParsing dataParsing=new DataParsing();
	public ImageLoader imageLoader = new ImageLoader(this);
	/**
	 * Size passed to ImageLoader.DisplayImage for the avatar.
	 */
	private int imageSize = 220;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_setuserinfo);
		PushAgent mPushAgent = PushAgent.getInstance(this.getApplicationContext());
		mPushAgent.onAppStart();
		MyApplication.getInstance().addActivity(this);
		access_token = AppFlag.getAccess_token();
		// Order matters here. access_token is read before loadHead appends it to the avatar URL,
		// and init finds the views before listener attaches handlers to them.
		init();
		loadHead();
		listener();
	}

	private void init() {
		touxiang = (ImageView) findViewById(R.id.touxiang);
		back = (ImageView) findViewById(R.id.back);
		alias = (TextView) findViewById(R.id.alias);
		sex = (TextView) findViewById(R.id.sex);
		birth = (TextView) findViewById(R.id.birth);
		
		// Trimmed only for the length test; the untrimmed extra is what gets stored. Example:
		// "1990-05-12" (ten characters) is kept as it is, while any four-character value is
		// replaced by initStartDateTime.
		String temp = getIntent().getStringExtra("birth").trim();
		if(temp.length() != 4){
			userBirth = getIntent().getStringExtra("birth");
			birth.setText(userBirth);
		}else{
			birth.setText(initStartDateTime);
			userBirth = initStartDateTime;
		}
		
		userSex = getIntent().getStringExtra("sex");
		JudgeSex();
		userName = getIntent().getStringExtra("alias");
		alias.setText(userName);
		
		onelayout =(RelativeLayout)findViewById(R.id.onelayout);
		twolayout =(RelativeLayout)findViewById(R.id.twolayout);
		threelayout =(RelativeLayout)findViewById(R.id.threelayout);
		fourlayout =(RelativeLayout)findViewById(R.id.fourlayout);
	}

	/**
	 * Maps the sex code to a label: "1" and "2" each get their own label, and any other non-null
	 * value gets the third. Null leaves the text as it was.
	 */
	private void JudgeSex() {
		if(userSex != null){
			if("1".equals(userSex)){
				sex.setText("我是帅哥");
			}else if("2".equals(userSex)){
				sex.setText("我是美女");
			}else{
				sex.setText("秘密");
			}
		}
	}

	/**
	 * Fetches the avatar URL off the UI thread. Only message HANDLE_HEAD is handled, so the
	 * ImageView is touched only from the handler.
	 */
	private void loadHead() {
		// The token is appended directly onto HttpUrl.infoUrl.
		user_avatar_url = HttpUrl.infoUrl+access_token;
		new Thread(new Runnable() {
			public void run() {
				try {
					user_avatar = dataParsing.getAvatar(getApplicationContext(), user_avatar_url);
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_HEAD));
				} catch (Exception e) {
					handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_ERROR));// 通知UI线程,有网络错误
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	private void listener() {
		// Each field has two click targets, its row layout and its text or image view, wired to
		// the same action. Every handler except back first checks SomeUtil.isFastClick and does
		// nothing when it returns true.
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		onelayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					setUserIcon();
				}
			}
		});
		
		touxiang.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					setUserIcon();
				}
			}
		});
		fourlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),MyInfoBirthActivity.class);
					intent.putExtra("birth", userBirth);
					// Request code 3 marks a birthday edit; onActivityResult reads the new value
					// from extra "result".
					startActivityForResult(intent, 3);
				}
			}
		});
		birth.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),MyInfoBirthActivity.class);
					intent.putExtra("birth", userBirth);
					startActivityForResult(intent, 3);
				}
			}
		});
		twolayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),MyInfoNameActivity.class);
					intent.putExtra("alias", userName);
					// Request code 1: nickname editor.
					startActivityForResult(intent, 1);
				}
			}
		});
		alias.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),MyInfoNameActivity.class);
					intent.putExtra("alias", userName);
					startActivityForResult(intent, 1);
				}
			}
		});
		threelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),MyInfoSexActivity.class);
					intent.putExtra("sex", userSex);
					// Request code 2: sex editor.
					startActivityForResult(intent, 2);
				}
			}
		});
		sex.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!SomeUtil.isFastClick()) {
					Intent intent = new Intent(getApplicationContext(),MyInfoSexActivity.class);
					intent.putExtra("sex", userSex);
					startActivityForResult(intent, 2);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Request codes: 1 to 3 come from the field editors, 4 is a gallery pick, 5 a camera
	    // capture and 6 the crop result. This first switch only updates the text fields and needs
	    // data; the photo switch below runs for every code.
	    if (data != null) {
	      switch (requestCode) {
	      case 1:
	    	  userName = data.getExtras().getString("result");
	    	  alias.setText(userName);
		        break;
	      case 2:
	    	  userSex = data.getExtras().getString("result");
	    	  JudgeSex();
		        break;
	      case 3:
	    	  userBirth = data.getExtras().getString("result");
	    	  birth.setText(userBirth);
		        break;
	      default:
	        break;
	      }
	      // The fields are updated whenever data comes back, but the server save runs only for a
	      // confirmed edit. Codes 4 to 6 also reach this line and are excluded by the requestCode
	      // test.
	      if (resultCode == RESULT_OK && requestCode <= 3)
	        saveInfo();
	    }
		switch (requestCode) {
	    case 4:
	      if (resultCode == RESULT_OK)
	        cropPhoto(data.getData());
	      break;
	    case 5:
	      if (resultCode == RESULT_OK) {
	        // The camera wrote its picture to head.jpg at the external storage root (see
	        // setUserIcon), so the crop reads it from there rather than from data.
	        File temp = new File(Environment.getExternalStorageDirectory() + "/head.jpg");
	        cropPhoto(Uri.fromFile(temp));
	      }
	      break;
	    case 6:
	      if (data != null) {
	        // The crop returns its bitmap inline under "data" because cropPhoto asks for
	        // return-data.
	        head = data.getExtras().getParcelable("data");
	        if (head != null) {
	          touxiang.setImageBitmap(SomeUtil.getRoundedCornerBitmap(head));
	          // Writing the file must come before the upload, which reads path + "head.jpg".
	          setPicToView(head);
	          uploadUserIcon();
	        }
	      }
	      break;
	    default:
	      break;
	    }
	    super.onActivityResult(requestCode,resultCode,data);
	  }
	
	/**
	 * Saves alias, sex and birth at once; the result lands in status and message 3004.
	 */
	private void saveInfo() {
		new Thread(new Runnable() {
			public void run() {
				// Cleared first so that a request which throws leaves null, which the handler
				// reports as a failure, instead of a result from an earlier save.
				status = null;
				try {
					// The nickname is URL-encoded as UTF-8 so non-ASCII characters survive in the
					// query string.
					status = dataParsing.getSaveInfoStatus(getApplicationContext(), HttpUrl.addnick_sex_birth + "?access_token=" + access_token + "&nick=" + URLEncoder.encode(userName, "UTF-8") + "&sex=" + userSex + "&birthday=" + userBirth);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Sent whether or not the request threw, so every save ends with a toast.
				handler.sendMessage(handler.obtainMessage(3004));
			}
		}).start();
	}

	private void uploadUserIcon() {
		new HttpMultipartPost(NewMyInfoActivity.this).execute(path+"head.jpg");
	}
	
	  private void setPicToView(Bitmap mBitmap) {
		  // Here status is a local holding the storage state, not the save-result field; the file
		  // is written only when this equals MEDIA_MOUNTED.
		  String status = Environment.getExternalStorageState();
		  if (status.equals(Environment.MEDIA_MOUNTED)) {
		    FileOutputStream b = null;
		    // Creates the folder chain if needed. The JPEG is written at quality 100, and the
		    // stream is flushed and closed in finally; after a failed open b stays null and
		    // finally skips the close.
		    File file = new File(path);
		    file.mkdirs();
		    String fileName = path + "head.jpg";
		    try {
		      b = new FileOutputStream(fileName);
		      mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
		    } catch (FileNotFoundException e) {
		      e.printStackTrace();
		    }finally{
		      if (b != null) {
		        try {
		          b.flush();
		          b.close();
		        } catch (IOException e) {
		          e.printStackTrace();
		        }
		      }
		    }
		  }
		}
	  
	  public void cropPhoto(Uri uri) {
		    // Asks a crop activity for a 1:1 crop scaled to 150 by 150 pixels, returned as a
		    // bitmap in the result extras. The answer arrives as request code 6.
		    Intent intent = new Intent("com.android.camera.action.CROP");
		    intent.setDataAndType(uri, "image/*");
		    intent.putExtra("crop", "true");
		    intent.putExtra("aspectX",1);
		    intent.putExtra("aspectY",1);
		    intent.putExtra("outputX", 150);
		    intent.putExtra("outputY", 150);
		    intent.putExtra("return-data", true);
		    startActivityForResult(intent, 6);
		  }
	  
	private void setUserIcon() {
		// The popup's listener dismisses the popup first. It then starts either a capture into
		// head.jpg (code 5) or a gallery pick of images (code 4); other buttons only dismiss it.
		spp = new SelectPicPopup(this,  new View.OnClickListener() {
			public void onClick(View v) {
				spp.dismiss();
				switch (v.getId()) {
				case R.id.btn_take_photo:
					Intent intent1 = new Intent("android.media.action.IMAGE_CAPTURE");
					intent1.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "head.jpg")));
					startActivityForResult(intent1, 5);
					break;
				case R.id.btn_pick_photo:
					Intent intent2 = new Intent(Intent.ACTION_PICK,null);
					intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
					startActivityForResult(intent2, 4);
					break;
				default:
					break;
				}
			}
		});
		// Shown at the bottom centre of the root view R.id.userinfo.
		spp.showAtLocation((View) findViewById(R.id.userinfo),Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3004:
				// On success the app goes to TabbarActivity with flag 4; this activity itself is
				// not finished here.
				if ("true".equals(status)) {
					Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
					Intent intent = new Intent(getApplicationContext(), TabbarActivity.class);
					intent.putExtra("flag", 4);
					startActivity(intent);
				} else{
					Toast.makeText(getApplicationContext(), "保存失败，请检查网络连接", Toast.LENGTH_SHORT).show();
				}
				break;
			case SomeFlagCode.HANDLE_HEAD:
				// A null avatar leaves the current image in place; R.drawable.touxiang is passed
				// to the loader along with the URL.
				if (user_avatar != null) {
					imageLoader.DisplayImage(user_avatar, NewMyInfoActivity.this, touxiang, imageSize, R.drawable.touxiang, "2");
				}
				break;
			}
		}
	};
	public void onResume() {
		super.onResume();
		// Page start and end calls are paired in onResume and onPause under the same page name for
		// Umeng, alongside Baidu StatService's resume and pause.
		MobclickAgent.onPageStart("个人中心");
		MobclickAgent.onResume(this);
		
		StatService.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("个人中心");
		MobclickAgent.onPause(this);
		
		StatService.onPause(this);
	}
	
}

/*
 * Lets a user rate a trade with 1 to 5 stars and a comment of up to 100 characters, and attach up
 * to three photos from the camera or the album. Each chosen photo is compressed into the temp
 * directory and its path is stored in the next free slot of tempPaths, with uploadPosition
 * counting the filled slots. Submitting posts the rating through saveJudge. On the id-50 success
 * callback, one sendFile call is made per stored path. A success dialog that closes the screen
 * appears once every upload has answered with success, or at once when there are no photos. The
 * slot paths, the pending camera path and the counters are written to the instance state so they
 * survive recreation.
 */
package com.quadaren.changqingtianxia.demo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.BaseActivity;
import com.quadaren.changqingtianxia.demo.BaseImageTask2;
import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.constant.RequestInformation;
import com.quadaren.changqingtianxia.demo.model.BaseResult;
import com.quadaren.changqingtianxia.demo.model.MResult;
import com.quadaren.changqingtianxia.demo.model.entity.TradeJudge;
import com.quadaren.changqingtianxia.demo.view.DDPopupMenu;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

import xtom.frame.exception.DataParseException;
import xtom.frame.net.XtomNetTask;
import xtom.frame.util.XtomBaseUtil;
import xtom.frame.util.XtomFileUtil;
import xtom.frame.util.XtomImageUtil;
import xtom.frame.util.XtomToastUtil;

public class JudgeTradeActivity extends BaseActivity {

	private ImageButton button_title_left;
	private TextView text_title, text_count;
	private RatingBar ratingbar;
	private EditText judge_content;
	private Button commit_judgetrade;
	private String trade_id, judge_con, food_id;
	private int judge_type;
	/**
	 * Preview slots for the attached photos, filled in order: slot uploadPosition-1 gets the
	 * newest image.
	 */
	private ImageView[] img = new ImageView[3];
	private ImageView upload_btn;
	/**
	 * onActivityResult switches on the literals 1 and 2, so these values must stay in step with
	 * those cases.
	 */
	private int albumRequestCode = 1, cameraRequestCode = 2;

	private String imagePathByCamera;
	private boolean imgFlag = false;
	/**
	 * Compressed file path for each preview slot, or null when the slot is empty; every non-null
	 * entry is uploaded after the rating is saved.
	 */
	private String[] tempPaths = new String[3]; // 压缩处理
	private String finalPath, tempPath;
	/**
	 * count grows by one for each upload started and suc_count by one for each upload success; the
	 * final dialog appears only when the two are equal.
	 */
	private int count = 0, suc_count = 0;
	private static final String IMAGE_TYPE = ".jpg";
	/**
	 * Number of filled photo slots, from 0 to 3; the photo button refuses further picks once it
	 * reaches 3.
	 */
	private int uploadPosition = 0;
	private TradeJudge judge;

	private String type;

	private DDPopupMenu mPopupMenu;

	private View.OnClickListener cameraListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			gotocamera();
			mPopupMenu.dimiss();
		}
	};

	private View.OnClickListener albumListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			gotoalbum();
			mPopupMenu.dimiss();
		}
	};

	@Override
	protected boolean onKeyBack() {

		return false;
	}

	@Override
	protected boolean onKeyMenu() {

		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed pickers are ignored entirely, and super is only called for
		// successful results.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				album(data);
				break;
			case 2:
				camera();
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void findView() {
		button_title_left = (ImageButton) this.findViewById(R.id.button_title_left);
		text_title = (TextView) this.findViewById(R.id.text_title);
		ratingbar = (RatingBar) this.findViewById(R.id.ratingbar);
		judge_content = (EditText) this.findViewById(R.id.judge_content);
		text_count = (TextView) this.findViewById(R.id.text_count);
		commit_judgetrade = (Button) this.findViewById(R.id.commit_judgetrade);
		img[0] = (ImageView) this.findViewById(R.id.img1);
		img[1] = (ImageView) this.findViewById(R.id.img2);
		img[2] = (ImageView) this.findViewById(R.id.img3);
		upload_btn = (ImageView) this.findViewById(R.id.upload_btn);
	}

	@Override
	protected void getExras() {

		trade_id = getIntent().getStringExtra("trade_id");
		food_id = getIntent().getStringExtra("food_id");
	}

	@Override
	protected void setListener() {

		text_title.setText(R.string.judge_trade);
		button_title_left.setOnClickListener(new View.OnClickListener() { // 返回

					@Override
					public void onClick(View arg0) {

						finish();
					}
				});

		upload_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// All three slots are full, so the camera/album menu is not offered.
				if (uploadPosition >= 3) {
					XtomToastUtil.showShortToast(
							JudgeTradeActivity.this, R.string.outofmax);
				} else {
					showPopupMenu();
				}
			}
		});

		judge_content.addTextChangedListener(new TextWatcher() {

			private CharSequence temp;
			private boolean isEdit = true;
			private int selectionStart, selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				// The counter shows the current length against the 100-character limit.
				text_count.setText(s.length() + "/100");
				selectionStart = judge_content.getSelectionStart();
				selectionEnd = judge_content.getSelectionEnd();
				/** 判断文本长度 **/
				int MaxLen = 100;
				// Over the limit, the characters from the one before the cursor up to the
				// selection end are deleted. For example, typing a 101st character with the cursor
				// at 101 removes the range 100..101, and the text is set back with the cursor
				// restored.
				if (temp.length() > MaxLen) {
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					judge_content.setText(s);
					judge_content.setSelection(tempSelection);
				}
			}
		});

		commit_judgetrade.setOnClickListener(new View.OnClickListener() { // 保存评价

					@Override
					public void onClick(View arg0) {

						judge_con = judge_content.getText().toString().trim();
						if (isNull(judge_con)) {
							XtomToastUtil
									.showShortToast(JudgeTradeActivity.this,
											R.string.no_judgecontent);
						} else {
							// A judge_type of 0 means no stars were chosen, so the request is not
							// sent.
							if (judge_type == 0) {
								XtomToastUtil.showShortToast(
										JudgeTradeActivity.this,
										R.string.no_judgetype);
							} else {
								saveJudge();
							}
						}
					}
				});

		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// (rating * 10) / 10 equals rating, so the cast just truncates: 3.5 stars becomes
				// judge_type 3 and 0.5 becomes 0, which counts as unrated.
				judge_type = (int) ((rating * 10) / 10);
			}
		});
	}

	/**
	 * 保存评价
	 */
	public void saveJudge() {
		HashMap<String, String> params = new HashMap<String, String>();

		RequestInformation requestInformation = RequestInformation.SAVE_JUDGE;

		params.put("token", getToken());
		params.put("food_id", food_id);
		params.put("judge_type", judge_type + "");
		params.put("judge_con", judge_con);
		params.put("trade_id", trade_id);
		// The company id is sent as a fixed value.
		params.put("company_id", "6");

		XtomNetTask netTask = new XtomNetTask(requestInformation.getTaskID(),
				requestInformation.getUrlPath(), params) {

			@Override
			public Object parse(JSONObject json) throws DataParseException {
				// The response is wrapped in MResult<TradeJudge>; callBackForServerSuccess takes
				// its first object to get the new judge id.
				MResult<TradeJudge> result = new MResult<TradeJudge>(json) {

					@Override
					public TradeJudge parse(JSONObject json)
							throws DataParseException {
						return new TradeJudge(json);
					}
				};
				return result;
			}
		};
		getDataFromServer(netTask);
	}

	/** 打开照相机 */
	private void gotocamera() {

		String filename = XtomBaseUtil.getFileName() + IMAGE_TYPE;
		Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // action is
																// capture
		String SDPath = XtomBaseUtil.getTempFileDir(mContext);
		// The target path is remembered in a field because camera() reads it only after the camera
		// returns. It is also kept in the instance state in case the activity is recreated while
		// the camera is open.
		imagePathByCamera = SDPath + filename;
		File file = new File(SDPath);
		if (!file.exists()) {
			// mkdir creates only the last directory level, unlike the mkdirs used in addPic.
			file.mkdir();
		}
		File file3 = new File(file, filename);
		Uri imageUri = Uri.fromFile(file3);
		i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		mContext.startActivityForResult(i, cameraRequestCode);
	}

	/** 打开相册 */
	private void gotoalbum() {

		Intent intentgallery = new Intent();
		intentgallery.setType("image/*");
		intentgallery.setAction(Intent.ACTION_GET_CONTENT);
		Intent intent = Intent.createChooser(intentgallery,
				getResources().getString(R.string.select_pic));
		mContext.startActivityForResult(intent, albumRequestCode);
	}

	/** 菜单弹出框 */
	private void showPopupMenu() {

		// The menu is built once and reused; its two buttons start the camera or the album, and
		// each dismisses the menu.
		if (mPopupMenu == null) {
			mPopupMenu = new DDPopupMenu(mContext);
			mPopupMenu.setbt1lisner(cameraListener);
			mPopupMenu.setbt2lisner(albumListener);
		}
		mPopupMenu.show();
	}

	/**
	 * The camera writes to imagePathByCamera, so that file is passed on to addPic.
	 */
	private void camera() {

		addPic(imagePathByCamera);
	}

	private void editImage1(String path, int requestCode) {
		if (path != null) {
			for (int i = 0; i < 3; i++) {
				if (!isNull(tempPaths[i])) {
					imageWorker.loadImage(new BaseImageTask2(img[i],
							tempPaths[i], mContext));
				}
			}
			if (uploadPosition > 0 && uploadPosition < 4) {
				imageWorker.loadImage(new BaseImageTask2(
						img[uploadPosition - 1], path, mContext));
				img[uploadPosition - 1].setVisibility(View.VISIBLE);
				tempPaths[uploadPosition - 1] = path;
				imgFlag = true;
			}
		}
	}

	public void addPic(String path) {
		if (path != null) {
			// First redraws every filled slot from its stored path, so previews come back after
			// recreation, since onCreate restores only the paths.
			for (int i = 0; i < 3; i++) {
				if (!isNull(tempPaths[i])) {
					try {
						img[i].setImageBitmap(XtomImageUtil
								.getRoundedCornerBitmap(tempPaths[i], 10f, 220,
										200));
						img[i].setVisibility(View.VISIBLE);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Claims the next slot before compressing; with two slots filled, uploadPosition goes
			// from 2 to 3 and the new image lands in img[2].
			uploadPosition++;
			if (uploadPosition > 0 && uploadPosition < 4) {
				String dir_path = XtomFileUtil
						.getTempFileDir(mContext);
				File file = new File(dir_path);
				if (!file.exists()) {
					file.mkdirs();
				}
				try {
					// Scales the picked image to at most 640x640 at quality 90 into the temp
					// directory. The upload uses this copy, not the original path.
					finalPath = XtomImageUtil.compressPictureWithSaveDir(path,
							640, 640, 90, dir_path,
							mContext);
					img[uploadPosition - 1].setImageBitmap(XtomImageUtil
							.getRoundedCornerBitmap(finalPath, 10f, 220, 180));
					img[uploadPosition - 1].setVisibility(View.VISIBLE);
					tempPaths[uploadPosition - 1] = finalPath;
					imgFlag = true;
				} catch (IOException e) {
					// Compression or decoding failed, so the claimed slot is given back and the
					// next pick reuses it.
					uploadPosition--;
					e.printStackTrace();
				}
			}
		}
	}

	private void editImage(String path, int requestCode) {

		Uri uri = Uri.fromFile(new File(path));
		startPhotoZoom(uri, requestCode);
	}

	/**
	 * 
	 * 裁剪图片方法实现
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri, int requestCode) {

		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, getTempUri());
		intent.putExtra("outputFormat",
				Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", false);
		intent.setDataAndType(uri, "image/*");
		// 下面这个crop=true是设置在开启的Intent中设置显示的VIEW可裁剪
		intent.putExtra("crop", "true");
		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 640);
		intent.putExtra("aspectY", 640);
		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 640);

		intent.putExtra("return-data", false);
		startActivityForResult(intent, requestCode);
	}

	private Uri getTempUri() {

		return Uri.fromFile(getTempFile());
	}

	private File getTempFile() {

		String dir_path = XtomFileUtil.getTempFileDir(mContext);
		File file = new File(dir_path);
		if (!file.exists()) {
			file.mkdirs();
		}
		tempPath = dir_path + XtomBaseUtil.getFileName() + IMAGE_TYPE;
		File tempFile = new File(tempPath);
		try {
			tempFile.createNewFile();
		} catch (IOException e) {
		}
		return tempFile;
	}

	private void album(Intent data) {
		String path = "";
		if (data != null) {
			Uri originalUri = data.getData();
			// Resolves the returned content Uri to a file path through the media DATA column. A
			// null cursor, a missing column or an empty result leaves the path empty, and no
			// picture is added.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(originalUri, proj, null,
					null, null);
			if (cursor == null)
				return;
			int column_index = cursor
					.getColumnIndex(MediaStore.Images.Media.DATA);
			if (column_index >= 0 && cursor.moveToFirst())
				path = cursor.getString(column_index);
			cursor.close();
			if (!isNull(path))
				addPic(path);
		}
	}

	private void submitJudge() {
		judge_con = judge_content.getText().toString().trim();
		if (isNull(judge_con)) {
			XtomToastUtil
					.showShortToast(JudgeTradeActivity.this,
							R.string.no_judgecontent);
		} else {
			if (judge_type == 0) {
				XtomToastUtil.showShortToast(JudgeTradeActivity.this,
						R.string.no_judgetype);
			} else {
				saveJudge();
			}
		}
	}

	@Override
	protected void callBeforeDataBack(XtomNetTask task) {
		
	}

	@Override
	protected void callAfterDataBack(XtomNetTask task) {
		
	}

	@Override
	protected void callBackForServerSuccess(XtomNetTask task, BaseResult result) {

		switch (task.getId()) {
		case 50:
			judge = ((MResult<TradeJudge>) result).getObjects().get(0);
			String judge_id = judge.getJudge_id();
			// imgFlag is set only in addPic once a photo has been stored, so it decides between
			// uploading and finishing at once.
			if (imgFlag) {
				for (int i = 0; i < 3; i++) {
					if (tempPaths[i] != null) {
						// count is raised before each sendFile, so with two photos count reaches 2
						// and the dialog waits for the second success.
						count++;
						sendFile("2", judge_id, tempPaths[i]);
					}
				}
			} else {
				// No photos to send, so the success dialog is shown right after the rating is
				// saved.
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				View dialogview = LayoutInflater.from(mContext).inflate(
						R.layout.e_dialog_item, null);
				TextView dialog_title = (TextView) dialogview.findViewById(R.id.dialog_title);
				TextView dialog_content = (TextView) dialogview.findViewById(R.id.dialog_content);
				dialog_title.setText(R.string.submit_suc);
				dialog_content.setText(R.string.msg_submit_suc);
				builder.setView(dialogview);
				builder.setPositiveButton(
						mContext.getResources().getString(R.string.ensure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
								// Confirming the dialog closes this screen.
								mContext.finish();
							}
						});
				builder.create().show();
			}
			break;
		case 6:
			suc_count += 1;
			// 图片上传完成
			if (suc_count == count) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						mContext);
				View dialogview = LayoutInflater
						.from(mContext).inflate(
								R.layout.e_dialog_item, null);
				
				TextView dialog_title = (TextView) dialogview.findViewById(R.id.dialog_title);
				TextView dialog_content = (TextView) dialogview.findViewById(R.id.dialog_content);
				dialog_title.setText(R.string.submit_suc);
				dialog_content.setText(R.string.msg_submit_suc);
				builder.setView(dialogview);
				builder.setPositiveButton(
						mContext.getResources().getString(
								R.string.ensure),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialogInterface,
									int i) {
								dialogInterface.dismiss();
								mContext.finish();
							}
						});
				builder.create().show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void callBackForServerFailed(XtomNetTask task, BaseResult result) {

		switch (task.getId()) {
		case 50:
			XtomToastUtil.showShortToast(JudgeTradeActivity.this, result.getMsg());
			break;
		case 6:
			XtomToastUtil.showShortToast(JudgeTradeActivity.this, result.getMsg());
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Restores photo slots, the pending camera path and the slot counter before the layout is
		// set and super.onCreate runs.
		if (savedInstanceState != null) {
			imagePathByCamera = savedInstanceState
					.getString("imagePathByCamera");
			type = savedInstanceState.getString("type");
			tempPaths[0] = savedInstanceState.getString("path1");
			tempPaths[1] = savedInstanceState.getString("path2");
			tempPaths[2] = savedInstanceState.getString("path3");
			uploadPosition = savedInstanceState.getInt("uploadPosition");
			imgFlag = savedInstanceState.getBoolean("imgFlag");
		}

		setContentView(R.layout.activity_tradeljudge);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Keys here must match the ones read back in onCreate.
		outState.putString("imagePathByCamera", imagePathByCamera);
		outState.putString("type", type);
		outState.putString("path1", tempPaths[0]);
		outState.putString("path2", tempPaths[1]);
		outState.putString("path3", tempPaths[2]);
		outState.putInt("uploadPosition", uploadPosition);
		outState.putBoolean("imgFlag", imgFlag);
		super.onSaveInstanceState(outState);
	}
}

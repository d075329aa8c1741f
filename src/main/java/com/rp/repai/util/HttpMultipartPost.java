/*
 * Uploads an avatar file in the background. onPreExecute shows a non-cancelable progress dialog,
 * doInBackground posts the file and reads the status from the JSON reply, and onPostExecute closes
 * the dialog and shows a toast. Execute it with the file path as the first parameter; the access
 * token is appended to the upload address as it stands.
 */
package com.rp.repai.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 上传头像：以文件路径执行，把文件作为multipart的"avatar"部分POST到HttpUrl.upload + token。
 */
public class HttpMultipartPost extends AsyncTask<String, Integer, String> {

	private Context context;
	private ProgressDialog pd;

	public HttpMultipartPost(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		pd = new ProgressDialog(context);
		pd.setMessage("正在上传...");
		pd.setCancelable(false);
		pd.show();
	}

	@Override
	protected String doInBackground(String... params) {
		// Stays null when any step throws, such as a missing file, a network failure or a reply
		// that is not JSON. onPostExecute then reports failure.
		String status = null;
		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(HttpUrl.upload + AppFlag.getAccess_token());
			post.setEntity(MultipartEntityBuilder.create()
					.addPart("avatar", new FileBody(new File(params[0]))).build());
			HttpResponse response = client.execute(post);
			status = StreamTool.inputStream2JSONObject(response.getEntity().getContent())
					.optString("status");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}

	@Override
	protected void onPostExecute(String result) {
		pd.dismiss();
		// Only the exact string "true" counts as success; optString gives an empty string when
		// status is missing.
		if ("true".equals(result)) {
			Toast.makeText(context, "头像上传成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(context, "头像上传失败", Toast.LENGTH_SHORT).show();
		}
	}
}

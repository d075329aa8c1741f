/*
 * Shows personal-center entries in a recycled list, each row with an icon, title, message and a
 * count badge, with its views cached in a ViewHolder kept as the row's tag. Rows whose type is not
 * "3" get a click handler. The handler hides the row's badge and, for a non-zero count, sends a
 * clear request on a new background thread through DataParsing.getPCInfo. It then opens
 * PersonCenterDetailActivity with the entry's title, url and type. Rows of type "3" get no
 * handler.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rp.repai.PersonCenterDetailActivity;
import com.rp.repai.dataload.DataLoader;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.PersonCenterInfo;
import com.yijia.ssg.R;

import java.util.ArrayList;
import java.util.List;

/*
 * 个人中心适配器
 */
public class PersonCenterAdapter extends BaseAdapter{
	private ViewHolder viewHolder;
	/**
	 * The empty list is replaced by the constructor argument, which may be null; getCount reports
	 * zero for a null or empty list.
	 */
	private List<PersonCenterInfo> mList = new ArrayList<PersonCenterInfo>();
	private Activity mContext;
	/**
	 * One parser instance is shared by every background clear request started from the click
	 * handlers.
	 */
	private DataParsing dataParsing = new DataParsing();
	//缓存变量
	public ImageLoader imageLoader; 
	  //定义数据加载类 
    DataLoader dataLoader = null;
    public  PersonCenterAdapter(List<PersonCenterInfo> mList,Activity mContext) {
//      使用ImageLoader加载图片
    	this.mList = mList;
		imageLoader = new ImageLoader(mContext.getApplicationContext());
		this.mContext = mContext;
		this.dataLoader=new DataLoader(mContext);
    }
	@Override
	public int getCount() {
		if(mList!=null&&mList.size()!=0){
			return mList.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, boxed, not the PersonCenterInfo at that position.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return  position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and then reused through the tag, so each field
		// set below must be set on every call to replace the previous row's state.
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) 
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(
					R.layout.item_personcenter, null);
			viewHolder = new ViewHolder();
			viewHolder.prLayout = (LinearLayout)  convertView.findViewById(R.id.prLayout);
			viewHolder.lefticon =  (ImageView)convertView.findViewById(R.id.lefticon);
			viewHolder.righttop =  (TextView)convertView.findViewById(R.id.righttop);
			viewHolder.rightbuttom =  (TextView)convertView.findViewById(R.id.rightbuttom);
			
			
			viewHolder.leftNumLayout = (RelativeLayout)convertView.findViewById(R.id.leftNumLayout);
			viewHolder.leftNum = (TextView)convertView.findViewById(R.id.leftNum);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
    viewHolder.righttop.setText(mList.get(position).getTitle());
    viewHolder.rightbuttom.setText(mList.get(position).getLmsg());
    imageLoader.DisplayImage(mList.get(position).getIcon(), mContext, viewHolder. lefticon,0,0,"0");
    // This row's own badge container, which the click handler hides.
    final RelativeLayout leftNumLayout = viewHolder.leftNumLayout;
    // The count badge is shown for any value except "0", and getNums() must not be null. The
    // equals test decides the result, because != compares only references. A recycled row's
    // badge is hidden again for "0".
    if(mList.get(position).getNums()!="0"&&!mList.get(position).getNums().equals("0")){
    	viewHolder.leftNumLayout.setVisibility(View.VISIBLE);
    	viewHolder.leftNum.setText(mList.get(position).getNums());
    }else{
    	viewHolder.leftNumLayout.setVisibility(View.GONE);
    }
    //消除信息提醒
	 if(!mList.get(position).getType().equals("3")){
		 // getType() must not be null, since equals is called on it.
		 viewHolder.prLayout.setOnClickListener(new  View.OnClickListener(){
	
				@Override
				public void onClick(View arg0) {	
					// A click does nothing when SomeUtil.isFastClick() returns true.
					if(!SomeUtil.isFastClick()){
				   //点击后是否将消息提醒去除
				   leftNumLayout.setVisibility(View.GONE);
				   // The badge is hidden even when the count is "0"; only the request depends on
				   // the count, which is read at click time.
				   if(!mList.get(position).getNums().equals("0")){
				   try{
					   // The request carries the entry's type and count and the access token
					   // current at click time.
					   final  String    temp = "https://m.store.example/service/clears"
								+ "?type="+mList.get(position).getType()
								+ "&nums="+mList.get(position).getNums()
								+ "&access_token="
								+ AppFlag.getAccess_token();
					   Log.i("message", "个人中心信息消除已发送");
						  //创建线程加载数据
						  new Thread(){
							@Override
							public void run() {
								try {
									// Runs off the UI thread; failures are only printed, and the
									// detail screen opens without waiting for the request.
									dataParsing.getPCInfo(temp,mContext);
								} catch (Exception e) {								
									e.printStackTrace();
								}								
							}
						}.start();
	                   
					}catch(Exception e){
						e.printStackTrace();
					};
				}
					//文字点每一项，跳到详情页面（公告，活动）
					Intent intent = new Intent(mContext, PersonCenterDetailActivity.class);
					 // Starts the detail screen on every accepted click, whether or not a clear
					 // request was sent.
					 intent.putExtra("text",
							 mList.get(position).getTitle());
					 intent.putExtra("url",
							 mList.get(position).getUrl());
					 intent.putExtra("type",
							 mList.get(position).getType());
					 mContext.startActivity(intent);
					}
				}});
	 }else{
		 // A recycled row drops the handler of the row it showed before, so the list's own
		 // item click opens the chat.
		 viewHolder.prLayout.setOnClickListener(null);
		 // Needed after the null listener because setOnClickListener marks the view clickable even
		 // for null, and a clickable row would take the touch before the list's item click.
		 viewHolder.prLayout.setClickable(false);
	 }

		return convertView;
	}

	
	/**
	 * Views of one row, kept as the row's tag so findViewById runs only when a row is inflated.
	 */
	static class ViewHolder{ 
		private LinearLayout prLayout = null;
		private ImageView lefticon = null;
		private TextView righttop = null;
		private TextView rightbuttom = null;
		private  RelativeLayout leftNumLayout = null;
		private TextView leftNum = null;
	};
}

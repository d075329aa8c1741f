/*
 * Backs a sticky-header list of detail entries. getView fills each row's title and message and
 * shows or hides its two images according to the adapter-wide type. getHeaderView shows an entry's
 * time, and getHeaderId groups rows by the entry's section number. Row views and header views are
 * recycled through separate holder classes kept as view tags.
 */
package com.rp.repai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.stickylistheaders.StickyListHeadersAdapter;
import com.rp.repai.vo.PersonCenterDetailDataInfo;
import com.yijia.ssg.R;

import java.util.List;

/*
 * 个人中心详情适配器
 */
@SuppressLint("HandlerLeak")
public class PersonCenterDetailAdapter extends BaseAdapter implements StickyListHeadersAdapter{
	private  Activity mContext;
	private  List<PersonCenterDetailDataInfo> mList;
	/**
	 * Fixed for the adapter's life, so every row gets the same image rule; it must not be null,
	 * since equals is called on it in getView.
	 */
	private  String type;
	 ViewHolder viewHolder;
	 HeadViewHolder headViewHolder;
	 //缓存变量
	 public ImageLoader imageLoader; 
	   public   PersonCenterDetailAdapter(List<PersonCenterDetailDataInfo> mList,String type,Activity context) {
//         使用ImageLoader加载图片
		   this.mContext=context;
		   this.mList=mList;
		   this.type=type;
		   imageLoader = new ImageLoader(mContext.getApplicationContext());
	}
	@Override
	public int getCount() {
		// No null check here, so mList must be non-null.
		return mList.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns the position itself, not the entry at that position.
		return arg0;
	}

	@Override
	public long getItemId(int position) {
		return  position;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater) 
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(
					R.layout.item_personcenterdetail, null);
			viewHolder = new ViewHolder();
			viewHolder.titleName =  (TextView)convertView.findViewById(R.id.titleName);
			viewHolder.detailImg =  (ImageView)convertView.findViewById(R.id.detailImg);
			viewHolder.titleImg =  (ImageView)convertView.findViewById(R.id.titleImg);
			viewHolder.detailText =  (TextView)convertView.findViewById(R.id.detailText);
			
			
			
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.titleName.setText(mList.get(position).getTitle());
		viewHolder.detailText.setText(mList.get(position).getMsg());

		//根据类型设置图片显示
    if(type!="0"&&!type.equals("0")){
		// Reached for any type other than "0": type "1" takes the else branch, "2" hides both
		// images, and any other value leaves both images as the inflated layout set them.
		if(type!="1"&&!type.equals("1")){
			if(type=="2"||type.equals("2")){
				viewHolder.titleImg.setVisibility(View.GONE);
				viewHolder.detailImg.setVisibility(View.GONE);
			}
     }else{
    	// Type "1" loads the entry's logo into detailImg without setting its visibility, so it
    	// stays as the layout defined it.
    	viewHolder.titleImg.setVisibility(View.GONE);
    	imageLoader.DisplayImage(mList.get(position).getLogo(), mContext, viewHolder.detailImg,0,0,"0");	
     }
   }else{
	   // Type "0" shows only the title image and loads nothing.
	   viewHolder.titleImg.setVisibility(View.VISIBLE);
	   viewHolder.detailImg.setVisibility(View.GONE);
   };
		return convertView;
	}
	static class ViewHolder{ 
		private TextView titleName = null;
		private ImageView detailImg = null;
		private ImageView titleImg = null;
		private TextView detailText = null;
	};
	//头部适配器
	@SuppressLint("HandlerLeak")
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		// Header rows are recycled the same way as item rows, with their own holder kept as the
		// tag.
		if (convertView == null) {  
		   headViewHolder = new HeadViewHolder();  
		   LayoutInflater inflater = (LayoutInflater) 
					mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			convertView = inflater.inflate(
					R.layout.item_personcenterdetailhead, null);
		   headViewHolder.headTime = (TextView) convertView.findViewById(R.id.head);  
		   convertView.setTag(headViewHolder);  
		} else {  
		   headViewHolder = (HeadViewHolder) convertView.getTag();  
		}  
		// The header text is the time of whichever row position the list passes for this section.
		headViewHolder.headTime.setText(mList.get(position).getTime());  

	  return convertView;
	}
	static class HeadViewHolder{ 
		private TextView headTime = null;
	};

	@Override
	public long getHeaderId(int position) {
		// Consecutive rows with the same section number share one sticky header, and a new number
		// starts a new header.
		return mList.get(position).getSection();
	}
	

}

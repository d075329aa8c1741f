/*
 * Backs the hot-coin exchange list. getView inflates dolla_list_item once per row, reuses rows
 * through a ViewHolder, and fills each from the ExchangeBean at that position. A row click opens
 * the item page, unless SomeUtil.isFastClick reports a rapid repeat. When signed in, the page
 * opens in WebActivity with the token added. When signed out, it goes to LoginActivity with the
 * bare address to open after login.
 */
package com.rp.repai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rp.repai.LoginActivity;
import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ExchangeBean;
import com.yijia.ssg.R;

import java.util.List;

/*
 * 热币兑换列表适配器
 */
public class DollaFragmentListViewAdapter extends BaseAdapter{
	/**
	 * One exchange item a row; the LayoutParams size the row's picture container.
	 */
	List<ExchangeBean> list=null;
	Activity context=null;
	/**
	 * Target edge in pixels for ImageLoader's power-of-two downsampling.
	 */
	private int imageSize=220;
	/**
	 * Shared by every row; only newly inflated rows receive it.
	 */
	private LinearLayout.LayoutParams params = null;
	//缓存变量
	public ImageLoader imageLoader;

	public DollaFragmentListViewAdapter(Activity context,List<ExchangeBean> list,LinearLayout.LayoutParams params){
		this.context=context;
		this.list=list;
		this.params=params;
		// The file cache keeps this context, so the adapter gives it the application context
		// rather than the activity.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	@Override
	public int getCount() {
		if(list!=null){
			return list.size();
		}else{
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.dolla_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.coin = (TextView) convertView.findViewById(R.id.coin);
			viewHolder.quantity = (TextView) convertView.findViewById(R.id.quantity);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Each field reads list.get(position) anew. The click listener also reads by position when
		// clicked, so if the list changes in between, the click opens whatever item is then at
		// that position.
		viewHolder.title.setText(list.get(position).getTitle());  //商品名称
		viewHolder.coin.setText(list.get(position).getRp_coin()+"热币");  //兑换所需热币
		viewHolder.quantity.setText("剩余"+list.get(position).getRang_num()+"件");  //剩余数量
		// Type "0" shows the picture without rounded corners.
		imageLoader.DisplayImage(list.get(position).getPic_url(), context, viewHolder.iv,imageSize,R.drawable.stub,"0");
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!SomeUtil.isFastClick()){
					String url = list.get(position).getItem_url();
					// A null token is treated as signed out.
					String access_token = AppFlag.getAccess_token();
					// Signed in, the item's page opens with the token; signed out, LoginActivity
					// gets the same page to open after the login.
					if(access_token != null){
						Intent intent = new Intent(context, WebActivity.class);
						// "item?id=9" with token T gives "item?id=9&access_token=T"; "item" gives
						// "item?access_token=T".
						intent.putExtra("url", url + (url.contains("?") ? "&" : "?")
								+ "access_token=" + access_token);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent(context, LoginActivity.class);
						// The bare address is passed, since LoginActivity's goOn adds the new
						// token to it after a successful login.
						intent.putExtra("url", url);
						intent.putExtra("isweb", 0);
						context.startActivity(intent);
					}
				}
			}
		});
		return convertView;
	}

	static class ViewHolder{
		private LinearLayout img_ll = null;
		private ImageView iv = null;
		private TextView title = null;
		private TextView coin = null;
		private TextView quantity = null;
	};
}

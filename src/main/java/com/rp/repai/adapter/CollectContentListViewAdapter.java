/*
 * Backs the favourites list. getView inflates collect_list_item once per row, reuses rows through
 * a ViewHolder, and fills each from its ProductBean. A row click opens the item page in
 * WebActivity. The cancel button calls the cancel address on a worker thread and posts
 * HANDLE_CANCLE to the adapter's handler. The handler removes the row and refreshes on success, or
 * shows a failure toast. Both clicks are skipped when SomeUtil.isFastClick reports a rapid repeat.
 */
package com.rp.repai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rp.repai.WebActivity;
import com.rp.repai.dataload.DataParsing;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeFlagCode;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ProductBean;
import com.yijia.ssg.R;

import java.util.List;

/*
 * 我的收藏列表适配器
 */
public class CollectContentListViewAdapter extends BaseAdapter{
	/**
	 * One favourite a row; the LayoutParams size the row's picture container. The cancel button
	 * asks the server to drop the favourite and removes the row once it answers "true".
	 */
	List<ProductBean> list=null;
	/**
	 * An Activity rather than a plain Context, because ImageLoader posts each finished bitmap
	 * through its runOnUiThread.
	 */
	Activity context=null;
	/**
	 * Target edge in pixels for ImageLoader. The picture is halved while both sides stay at least
	 * this size.
	 */
	private int imageSize=220;
	/**
	 * Shared by every row; each newly inflated picture container takes these params, and recycled
	 * rows keep them.
	 */
	private LinearLayout.LayoutParams params = null;
	/**
	 * Sent unchanged as the app_oid parameter of every cancel request.
	 */
	private String app_oid;
	private DataParsing dataParsing = new DataParsing();
	//缓存变量
	public ImageLoader imageLoader;

	public CollectContentListViewAdapter(Activity context,List<ProductBean> list,LinearLayout.LayoutParams params,String app_oid){
		this.context=context;
		this.list=list;
		this.params=params;
		this.app_oid=app_oid;
		// The file cache keeps this context, so the adapter gives it the application context
		// rather than the activity.
		imageLoader = new ImageLoader(context.getApplicationContext());
	}

	/**
	 * HANDLE_CANCLE carries the product in obj and, in arg1, 1 when the server removed it.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SomeFlagCode.HANDLE_CANCLE:
				if(msg.arg1 == 1){
					// Removes the product carried in obj rather than a position saved at click
					// time, since rows may have shifted while the request ran.
					list.remove(msg.obj);
					notifyDataSetChanged();
				}else{
					Toast.makeText(context, "取消收藏失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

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
		// The position doubles as the id, so ids change when a row above is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null) {
			LayoutInflater inflater = (LayoutInflater)
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.collect_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.img_ll = (LinearLayout) convertView.findViewById(R.id.img_ll);
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.sale = (TextView) convertView.findViewById(R.id.sale);
			viewHolder.cancle = (Button) convertView.findViewById(R.id.cancle);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// Kept final so both listeners act on this row's product. The listeners are set again on
		// each getView, so a recycled row acts on its current product.
		final ProductBean productBean = list.get(position);
		viewHolder.title.setText(productBean.getTitle());  //商品名称
		viewHolder.price.setText("￥"+productBean.getNow_price());  //商品现价
		viewHolder.sale.setText("月销"+productBean.getDeal_num()+"笔");  //商品月销售
		// Type "0" shows the picture without rounded corners.
		imageLoader.DisplayImage(productBean.getPic_url(), context, viewHolder.iv,imageSize,R.drawable.stub,"0");
		convertView.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!SomeUtil.isFastClick()){
					Intent intent = new Intent(context, WebActivity.class);
					intent.putExtra("url", productBean.getItem_url());
					context.startActivity(intent);
				}
			}
		});
		viewHolder.cancle.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!SomeUtil.isFastClick()){
					// With token T, product id 42 and app_oid A, this gives cancel_collect +
					// "?access_token=T&rp_iid=42&app_oid=A".
					final String cancleUrl = HttpUrl.cancle_collect + "?access_token="
							+ AppFlag.getAccess_token() + "&rp_iid=" + productBean.getNum_iid()
							+ "&app_oid=" + app_oid;
					new Thread(new Runnable() {
						@Override
						public void run() {
							// status stays null when the call throws, which becomes arg1 0 and the
							// failure toast.
							String status = null;
							try {
								status = dataParsing.getCancle(context, cancleUrl);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// arg1 is 1 only for a "true" answer; obj carries the product, so the
							// handler can remove that exact row.
							handler.sendMessage(handler.obtainMessage(SomeFlagCode.HANDLE_CANCLE,
									"true".equals(status) ? 1 : 0, 0, productBean));
						}
					}).start();
				}
			}
		});
		return convertView;
	}

	static class ViewHolder{
		private LinearLayout img_ll = null;
		private ImageView iv = null;
		private TextView title = null;
		private TextView price = null;
		private TextView sale = null;
		private Button cancle = null;
	};
}

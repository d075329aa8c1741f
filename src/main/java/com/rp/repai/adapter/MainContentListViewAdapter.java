/*
 * Lays out the home product list two products per row: getCount turns the product count into a row
 * count, and getView maps row position p to products 2p and 2p+1 and fills the left and right
 * halves of one row view. Each getView call inflates a new row from one of two layouts. The layout
 * is chosen by the flag that setFlag changes, and setFlag also swaps the layout params applied to
 * both image containers. Product images go through the shared ImageLoader, and each half gets a
 * click listener that opens WebActivity for that product. setList and setFlag only swap fields,
 * and neither tells the list view to redraw.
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

import com.rp.repai.WebActivity;
import com.rp.repai.dataload.ImageLoader;
import com.rp.repai.util.AppFlag;
import com.rp.repai.util.HttpUrl;
import com.rp.repai.util.SomeUtil;
import com.rp.repai.vo.ProductBean;
import com.yijia.ssg.R;

import java.util.List;

/*
 * 首页商品详情适配器
 */
public class MainContentListViewAdapter extends BaseAdapter{
	/**
	 * Product list shared by getCount, getView and the click listeners; a null or empty list gives
	 * zero rows.
	 */
	List<ProductBean> list=null;
	Activity context=null;
	//listView的图片尺寸
	private String imageScale="_400x400.jpg";
	/**
	 * Pixel size handed to ImageLoader.DisplayImage with every product image, whose URL is the
	 * product's pic URL with imageScale appended.
	 */
	private int imageSize=220;
	/*item布局参数*/
	private LinearLayout.LayoutParams params = null;
	//标识是单列布局还是双列
	private boolean flag=true;
	/**
	 * Reassigned to a new holder on every getView call and not stored as a view tag, so it only
	 * lives for the row being built.
	 */
	ViewHolder viewHolder = null;
	
	/**
	 * The ImageLoader is built from the application context, while the Activity itself is kept for
	 * inflating rows and starting WebActivity.
	 */
	public MainContentListViewAdapter(Activity context,List<ProductBean> list,LinearLayout.LayoutParams params){
		this.context=context;
		this.list=list;
		imageLoader = new ImageLoader(context.getApplicationContext());
		this.params=params;
	}
	
    int viewHolderIndex = 0;
    private boolean changeFlag=false;//标识是否需要强制设置
    /*
     * 设置使用布局类型
     */
    public void setFlag(boolean flag,LinearLayout.LayoutParams paramstemp){
    	// true selects main_content_list_item2 and false selects main_content_list_item; rows
    	// already on screen keep their old layout and params until getView runs for them again.
    	this.flag=flag;
    	this.params=paramstemp;
    	this.changeFlag=true;
    }

    /*
     * 换用新加载的商品列表
     */
    public void setList(List<ProductBean> list){
    	// Click listeners read this field when clicked, not when bound, so after a swap an old row
    	// opens whatever product now sits at its index.
    	this.list=list;
    }

	// 每行显示两个商品
	@Override
	public int getCount() {
		// Rounds up: 5 products give 5/2+1 = 3 rows, the last with only a left product; 4 products
		// give 4/2 = 2 rows.
		if(list!=null&&list.size()!=0){
			if(list.size()%2==1){
				return list.size()/2+1;
			}else{
				return list.size()/2;
			}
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

	int viewHolderIndex2=0;
	@SuppressWarnings("unused")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Row 2 shows products 4 and 5; with 5 products, right is 5, which is out of range, so the
		// right half is hidden below.
		final int left=position*2;
		final int right=position*2+1;
		View view=null;
		// convertView is not reused: each call inflates a fresh row, so the flag and params in
		// force now apply to this row, and a right half set to GONE cannot carry over to another
		// row.
		viewHolder = new ViewHolder();
		// The two layouts use different view ids for the same roles; only the flag=true layout has
		// the tv2 and tv22 image views, which the other branch sets to null.
		if(flag){
			LayoutInflater inflater = (LayoutInflater) 
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			view = inflater.inflate(
					R.layout.main_content_list_item2, null);
			viewHolder.ll = (LinearLayout)  view.findViewById(R.id.ll);
			viewHolder.img_ll = (LinearLayout)  view.findViewById(R.id.img_ll);
			// Both halves get the same params so the left and right image areas match in size.
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView)  view.findViewById(R.id.iv);
			viewHolder.tv1 = (TextView)  view.findViewById(R.id.tv1);
			viewHolder.tv2 =  (ImageView) view.findViewById(R.id.tv2);
			viewHolder.tv3 = (TextView)  view.findViewById(R.id.tv3);
			viewHolder.tv4 = (TextView)  view.findViewById(R.id.tv4);
			viewHolder.tv5 = (TextView)  view.findViewById(R.id.tv5);
			
			viewHolder.ll2 = (LinearLayout)  view.findViewById(R.id.ll2);
			viewHolder.img_ll2 = (LinearLayout)  view.findViewById(R.id.img_ll2);
			viewHolder.img_ll2.setLayoutParams(params);
			viewHolder.iv2 = (ImageView)  view.findViewById(R.id.iv2);
			viewHolder.tv12  = (TextView)  view.findViewById(R.id.tv12);
			viewHolder.tv22  = (ImageView)  view.findViewById(R.id.tv22);
			viewHolder.tv32 = (TextView)  view.findViewById(R.id.tv32);
			viewHolder.tv42 = (TextView)  view.findViewById(R.id.tv42);
			viewHolder.tv52 = (TextView)  view.findViewById(R.id.tv52);
		}
		else{
			LayoutInflater inflater = (LayoutInflater) 
					context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
			view = inflater.inflate(R.layout.main_content_list_item, null);
			viewHolder.ll = (LinearLayout)  view.findViewById(R.id.leftLayout);
			viewHolder.img_ll = (LinearLayout)  view.findViewById(R.id.leftImgLayout);
			viewHolder.img_ll.setLayoutParams(params);
			viewHolder.iv = (ImageView)  view.findViewById(R.id.leftImg);
			viewHolder.tv1 = (TextView)  view.findViewById(R.id.leftName);
			viewHolder.tv2 = null;
			viewHolder.tv3 = (TextView)  view.findViewById(R.id.leftNewPrice);
			viewHolder.tv4 = (TextView)  view.findViewById(R.id.leftOldPrice);
			viewHolder.tv5 = (TextView)  view.findViewById(R.id.leftSale);
			
			viewHolder.ll2 = (LinearLayout)  view.findViewById(R.id.rightLayout);
			viewHolder.img_ll2 = (LinearLayout)  view.findViewById(R.id.rightImgLayout);
			viewHolder.img_ll2.setLayoutParams(params);
			viewHolder.iv2 = (ImageView)  view.findViewById(R.id.rightImg);
			viewHolder.tv22 = null;
			viewHolder.tv12  = (TextView)  view.findViewById(R.id.rightName);
			viewHolder.tv32 = (TextView)  view.findViewById(R.id.rightNewPrice);
			viewHolder.tv42 = (TextView)  view.findViewById(R.id.rightOldPrice);
			viewHolder.tv52 = (TextView)  view.findViewById(R.id.rightsale);
		}

        // True for every row getCount reports for the current list; it can fail only if the list
        // changed after the count was taken.
        if(left<list.size()){
		viewHolder.tv1.setText(list.get(left).getTitle());  //商品名称
		viewHolder.tv3.setText("￥"+list.get(left).getNow_price());  //商品现价
		viewHolder.tv4.setText("￥"+list.get(left).getOrigin_price());  //商品原价
		viewHolder.tv5.setText("月销"+list.get(left).getDeal_num()+"笔");  //商品月销售
        
		//设置图片
		 imageLoader.DisplayImage(list.get(left).getPic_url()+imageScale, context, viewHolder.iv,imageSize,R.drawable.stub,"0");  
		
		  //判断右上角是否显示图标
		if(list.get(left).getDiscount()!=""||list.get(left).getDiscount()!=null){
			if(viewHolder.iv2!=null){
         }
       }
		viewHolder.ll.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {	
				// A click does nothing when SomeUtil.isFastClick() returns true.
				if(!SomeUtil.isFastClick()){
					Intent intent1 = new Intent(context, WebActivity.class);
					intent1.putExtra("flag", 1);
					intent1.putExtra("goods", 1);
					intent1.putExtra("chatflag", 1);
					intent1.putExtra("rp_type", list.get(left).getRp_type());
					intent1.putExtra("titleContent",list.get(left).getTitle());
					// The page URL joins the product's item_urls, HttpUrl.mainFix and the access
					// token, which is read at click time rather than when the row is drawn.
					intent1.putExtra("url", list.get(left).getItem_urls()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
					// A new ProductBean is built from fifteen of the product's getters and passed
					// as an extra, so ProductBean must be Serializable or Parcelable for putExtra
					// to accept it.
					intent1.putExtra("bean", new ProductBean(list.get(left).getRp_type(),list.get(left).getNum_iid(),list.get(left).getTitle(),list.get(left).getPic_url(),list.get(left).getNow_price(),list.get(left).getShow_time(),
							list.get(left).getOrigin_price(),list.get(left).getDiscount(),list.get(left).getStart_discount(),list.get(left).getDeal_num(),list.get(left).getIs_vip_price(),
							list.get(left).getIs_onsale(),list.get(left).getTotal_love_number(),list.get(left).getItem_url(),list.get(left).getItem_urls()));
					// The share image uses the same sized URL as the list thumbnail.
					intent1.putExtra("shareImg", list.get(left).getPic_url()+imageScale);
					intent1.putExtra("actStats", "商品");
					context.startActivity(intent1);
				}
			}
		});
		
        }
		
        // Mirrors the left half with the right-side views; only the last row of an odd-length list
        // takes the else branch.
        if(right<list.size()){
		viewHolder.tv12.setText(list.get(right).getTitle());  //商品名称
		viewHolder.tv32.setText("￥"+list.get(right).getNow_price());  //商品现价
		viewHolder.tv42.setText("￥"+list.get(right).getOrigin_price());  //商品原价
		viewHolder.tv52.setText("月销"+list.get(right).getDeal_num()+"笔");  //商品月销售
        
		 		imageLoader.DisplayImage(list.get(right).getPic_url()+imageScale, context, viewHolder.iv2,imageSize,R.drawable.stub,"0");  
					
		  if(list.get(right).getDiscount()!=""||list.get(right).getDiscount()!=null){
			if(viewHolder.tv22!=null){
         }
       }
		
		viewHolder.ll2.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				if(!SomeUtil.isFastClick()){
					Intent intent1 = new Intent(context, WebActivity.class);
					intent1.putExtra("flag", 1);
					intent1.putExtra("goods", 1);
					intent1.putExtra("chatflag", 1);
					intent1.putExtra("rp_type", list.get(right).getRp_type());
					intent1.putExtra("titleContent",list.get(right).getTitle());
					intent1.putExtra("url", list.get(right).getItem_urls()+HttpUrl.mainFix+"&access_token="+AppFlag.getAccess_token());
					intent1.putExtra("bean", new ProductBean(list.get(right).getRp_type(),list.get(right).getNum_iid(),list.get(right).getTitle(),list.get(right).getPic_url(),list.get(right).getNow_price(),list.get(right).getShow_time(),
							list.get(right).getOrigin_price(),list.get(right).getDiscount(),list.get(right).getStart_discount(),list.get(right).getDeal_num(),list.get(right).getIs_vip_price(),
							list.get(right).getIs_onsale(),list.get(right).getTotal_love_number(),list.get(right).getItem_url(),list.get(right).getItem_urls()));
					intent1.putExtra("shareImg", list.get(right).getPic_url()+imageScale);
					intent1.putExtra("actStats", "商品");
					context.startActivity(intent1);
				}
			}
		});
        }else{
        	viewHolder.ll2.setVisibility(View.GONE);
        }
		
		return view;
	}
	
	//缓存变量
	public ImageLoader imageLoader; 
		
	/**
	 * Views of one row: fields without a trailing 2 belong to the left product, and fields ending
	 * in 2 belong to the right one.
	 */
	static class ViewHolder{ 
		private LinearLayout ll = null;
		private LinearLayout img_ll = null;
		private ImageView iv = null;
		private TextView tv1 = null;
		private TextView tv3 = null;
		private TextView tv4 = null;
		private TextView tv5 = null;
		private ImageView tv2 = null;
		
		private LinearLayout ll2 = null;
		private LinearLayout img_ll2 = null;
		private ImageView iv2 = null;
		private TextView tv12 = null;
		private TextView tv32 = null;
		private TextView tv42 = null;
		private TextView tv52 = null;
		private ImageView tv22 = null;
	};
	
}

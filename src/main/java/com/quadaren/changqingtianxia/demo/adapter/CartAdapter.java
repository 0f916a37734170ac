/*
 * Drives the shopping cart list in ShopcartActivity: each row shows one Trade1 with its name, line
 * total, image, quantity and a selection checkbox. The adapter itself listens for row taps, long
 * presses, the plus and minus buttons and the checkboxes. It finds the affected item through the
 * view tags set in setData. Quantity changes and deletions go to the activity's cartOperateNum.
 * Selection lives on each Trade1 and is reported to the activity as all-selected or not after each
 * checkbox change. The context must be a ShopcartActivity for these casts to work.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.DishDetailActivity;
import com.quadaren.changqingtianxia.demo.activity.ShopcartActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

import xtom.frame.image.load.XtomImageTask;
import xtom.frame.util.XtomToastUtil;
import xtom.frame.view.XtomListView;

public class CartAdapter extends HemaAdapter implements View.OnClickListener,View.OnLongClickListener
,CompoundButton.OnCheckedChangeListener {
	private Context mContext;
	private ArrayList<Trade1> goods;
	/**
	 * Item of the most recently clicked view, set at the start of onClick.
	 */
	public Trade1 s_goods;
	private AlertDialog.Builder builder;
	/**
	 * Item of the most recently long-pressed row; the delete dialog reads it when an option is
	 * chosen, not when the dialog is built.
	 */
	private Trade1 sl_goods;
	private XtomListView  listView;
	public CartAdapter(Context context, ArrayList<Trade1> goods,XtomListView listView) {
		super(context);
	    this.mContext=context;
		this.goods = goods;
		this.listView=listView;
	}

	@Override
	public int getCount() {
		int count = (goods == null ? 0 : goods.size());
		// A null or empty list still reports one row so getView can put the empty view there, e.g.
		// zero goods gives 1 and three goods gives 3.
		return count == 0 ? 1 : goods.size();
	}

	@Override
	public boolean isEmpty() {
		// Empty means no goods at all, even though getCount then returns 1; getView checks this
		// before touching the list.
		return (goods == null ? 0 : goods.size()) == 0;
	}

	/** ----------------------------- 重写父类方法 -----------------------------**/
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 1.判断是否数据为空
		if (isEmpty()) {
			// With no goods, the single row is whatever getEmptyView returns for this parent.
			convertView = getEmptyView(parent);
		} else {
			ViewHolder holder;
			// 2.判断convertView是否已经刷新过，以及重用它
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_cart, null);
				holder = new ViewHolder();
				findView(convertView, holder);
				// The holder goes under the keyed tag R.id.TAG_VIEWHOLDER, leaving the plain tags
				// on the child views free for the item.
				convertView.setTag(R.id.TAG_VIEWHOLDER,holder);
			} else {
				holder = (ViewHolder) convertView.getTag(R.id.TAG_VIEWHOLDER);
			}
			Trade1 trade = goods.get(position);
			setData(position,holder,trade);
		}
		return convertView;
	
	}

	/**
	 * 数据装载
	 */
	private void setData(int position,ViewHolder holder, Trade1 good){
		holder.name.setText(good.getFood_name());
		holder.top_line.setVisibility(View.GONE);
		// food_count must parse as an integer, or parseInt throws NumberFormatException and the
		// row cannot bind.
		int number = Integer.parseInt(good.getFood_count());
		if(!isNull(good.getFood_price())){
		// The line total is count times price, formatted to two decimals with US symbols so the
		// decimal point stays a dot in any locale. For example, 3 × "4.333" = 12.999 formats as
		// "13.00" and shows as 13.0 after the round trip through Double.
		Double cost = number*Double.valueOf(good.getFood_price());
		Double s = Double.valueOf(new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US)).format(cost));
			holder.needfee.setText(s.toString());
		}else{
			holder.needfee.setText("0");
		}
		try {
			String url = good.getImgurl();
			URL mUrl = new URL(url);
			ImageTask task=new ImageTask(holder.food_img, mUrl, mContext, null);
			// The image load is queued on the list per position, index 0, and an unparsable image
			// URL shows the placeholder instead of a recycled row's earlier picture.
			listView.addTask(position, 0, task);//第一人参数为position，第二参数为索引.
		} catch (MalformedURLException e) {
			holder.food_img.setImageResource(R.drawable.nopage1);
		}
		// A recycled row still has the listener from its last bind, so it is cleared before
		// setChecked and set again after, and restoring the state does not fire onCheckedChanged
		// for the wrong item.
		holder.checkBox.setOnCheckedChangeListener(null);
		holder.checkBox.setChecked(good.isChecked());
		holder.checkBox.setTag(good);
		holder.checkBox.setOnCheckedChangeListener(this);
		
		// Each button carries the Trade1 as its tag, and the shared onClick and onLongClick read
		// it back and pick the action by view id.
		holder.reduce.setTag(good);
		holder.reduce.setOnClickListener(this);
		
		holder.add.setTag(good);
		holder.add.setOnClickListener(this);
		
		holder.number.setTag(good);
		holder.number.setText(good.getFood_count());
		holder.number.setOnClickListener(this);
		
		holder.view.setTag(good);
		holder.view.setOnClickListener(this);
		holder.view.setOnLongClickListener(this);
	}

	//就是快速获取控件
	private void findView(View view, ViewHolder holder) {
		holder.view = view.findViewById(R.id.allitem);  //为点击进入详情
		holder.food_img = (ImageView) view.findViewById(R.id.food_img);
		holder.top_line = (ImageView) view.findViewById(R.id.top_line);
		holder.checkBox = (CheckBox) view.findViewById(R.id.checkbox);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.needfee = (TextView) view.findViewById(R.id.single_price);
		
		holder.reduce = (ImageButton) view.findViewById(R.id.reduce);  //减少图标
		holder.add = (ImageButton) view.findViewById(R.id.add);      //增加图标
		holder.number = (TextView) view.findViewById(R.id.number);  //数量
		
	}

	public void onClick(View v) {
		// Every view wired in setData was tagged with its Trade1, so the cast finds the item. A
		// tap on the quantity text matches no case below and only stores s_goods.
		s_goods = (Trade1) v.getTag();

		switch (v.getId()) {

		case R.id.allitem:
			// 启动商品详情页
			Intent intent = new Intent((ShopcartActivity)mContext, DishDetailActivity.class);
			intent.putExtra("food_id", s_goods.getFood_id());
			((ShopcartActivity)mContext).startActivity(intent);
			break;
		case R.id.reduce: 
			// 点击减就请求一次接口
			int number = Integer.parseInt(s_goods.getFood_count())-1;
			if(number<1){
				XtomToastUtil.showShortToast((ShopcartActivity)mContext, "数量不能小于1哦");
			}else{
				((ShopcartActivity)mContext).cartOperateNum("3", s_goods.getId(), String.valueOf(number));
				s_goods.setFood_count(s_goods.getFood_count());
				notifyDataSetChanged();
			}
			break;
		case R.id.add: // 点击加就请求一次接口
			// The count goes up by one, e.g. "2" sends "3" to cartOperateNum.
			int number1 = Integer.parseInt(s_goods.getFood_count())+1;
			 ((ShopcartActivity)mContext).cartOperateNum("3", s_goods.getId(), String.valueOf(number1));
			 s_goods.setFood_count(s_goods.getFood_count());
			 notifyDataSetChanged();
			break;
		}

	}
	
	/**设置CheckBox状态改变的监听事件，点对称框，购物车相对应的项是选中的还是没选中的*/
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// setData sets the checkbox tag before attaching this listener, so the item here is the
		// one the row currently shows.
		Trade1 good = (Trade1) buttonView.getTag();
		good.setChecked(isChecked);
		// The activity is told after every change whether all goods are now checked, e.g.
		// unchecking one of three gives false.
		if (isSelectAll()) { // 判断是否全选
			((ShopcartActivity)mContext).setSelectAll(true);
		} else {
			((ShopcartActivity) mContext).setSelectAll(false);
		}
	}
	
	/**判断商品是不是都被选中了*/
	private boolean isSelectAll() {
		
		// An empty list leaves result true, so with no goods every item counts as selected.
		boolean result = true;
		
		for (Trade1 g : goods) {
			if ( !g.isChecked() ) {		//如果有一个没有被选中，直接跳出
			    result = false;
				break;
			}
		}
		return result;
	}
	
	/**设置当点击全选时所有的item全部选中*/
	public void  selectAll(){
		
		// Only the items' flags change here; notifyDataSetChanged rebinds the rows, and setData
		// restores each checkbox with the listener detached, so onCheckedChanged does not fire per
		// item.
		for(Trade1 g : goods){
			g.setChecked(true);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Same as selectAll, with every flag cleared instead.
	 */
	public void deselectAll(){
		for (Trade1 g : goods) {
			g.setChecked(false);
		}
		notifyDataSetChanged();
	}

	@Override
	public boolean onLongClick(View v) {
		// Only the row view gets a long-click listener in setData, so the tag is the row's Trade1.
		// Returning true marks the press as handled.
		sl_goods = (Trade1) v.getTag();
		switch (v.getId()) {
		case R.id.allitem:
			showLongDialog();
		  break;
		  default:
		   break;
		}
		    return true;
	}
	
	public void showLongDialog(){
		
		// The builder and its item listener are made once and reused. The listener reads sl_goods
		// when an option is tapped, so it acts on the latest long-pressed item, and the title is
		// reset before each show.
		if(builder ==null){		
			builder = new AlertDialog.Builder(mContext);
			builder.setTitle(sl_goods.getFood_name());
			builder.setItems(R.array.delete,	new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					switch (which){
					
					// Option 0 of R.array.delete removes the item: operation "1" with count "0"
					// for its id.
					case 0:
						//删除
						((ShopcartActivity)mContext).cartOperateNum("1", sl_goods.getId(), "0");
						break;
					}
				}
			});
		}
		
		builder.setTitle(sl_goods.getFood_name());
		builder.show();
		
	}
	/**
	 * Passes its arguments straight to XtomImageTask; setBitmap only defers to the parent.
	 */
	private class ImageTask extends XtomImageTask {

		public ImageTask(ImageView iv, URL mUrl, Object ct, XtomImageTask.Size imgsize) {
			super(iv, mUrl, ct, imgsize);
		}

		@Override
		public void setBitmap(Bitmap bm) {
		   super.setBitmap(bm);
		}
		
	}

	private static class ViewHolder {
		View view;
		ImageView top_line;
		ImageView food_img;
		CheckBox checkBox;
		TextView name;
		TextView needfee;
		ImageButton reduce;
		TextView number;
		ImageButton add;
		
	}

}

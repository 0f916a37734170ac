/*
 * Binds a list of Trade1 orders to item_trade2 rows shown inside a NoPaymentActivity. getView
 * inflates or reuses a row and hands it to setDataText, which fills the image, name, price and
 * quantity and wires two buttons on every bind. Each button carries the row's Trade1 as its tag,
 * so its handler acts on the trade bound most recently to that row. The edit button opens
 * ModifyOrderActivity with the trade's fields as extras. The delete button asks for confirmation
 * before passing the trade id to the activity's removeTrade.
 */
package com.quadaren.changqingtianxia.demo.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.ModifyOrderActivity;
import com.quadaren.changqingtianxia.demo.activity.NoPaymentActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class NopayList2Adapter extends XtomAdapter{

	/**
	 * Host activity, used as the context for inflation, dialogs and intents, and for preferences,
	 * image loading, wifi state and trade removal.
	 */
	private NoPaymentActivity mContext;
	private ArrayList<Trade1>tradelist;
	private ListViewForScrollView mListView;
	private boolean wifi;
	private int size;
	private String openwifi;
	private boolean open;
	private String myid=null;
	/**
	 * The list must not be null here, because its size is read at once.
	 */
	public NopayList2Adapter(NoPaymentActivity context, ArrayList<Trade1>tradelist, ListViewForScrollView mListView) {
		super(context);
		this.mContext = context;
		this.tradelist=tradelist;
		this.mListView=mListView;
		size=tradelist.size();
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows.
		return tradelist==null?0:tradelist.size();
	}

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
		ViewHolder holder = null;
		// A new row is inflated and bound; a supplied convertView is bound again to this position.
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_trade2, null);
			Trade1 t=tradelist.get(position);
			holder = new ViewHolder();
			findViewText(holder,convertView);
			setDataText(holder,t);
			// The plain tag holds the Trade1 and the R.id.TAG key holds the holder, so one does
			// not overwrite the other.
			convertView.setTag(t);
			convertView.setTag(R.id.TAG,holder);
			
		} else {
			Trade1 t=tradelist.get(position);
			// Reuse assumes the row came from this adapter, since the holder is read back from the
			// R.id.TAG key.
			setDataText((ViewHolder) convertView.getTag(R.id.TAG),t);
			convertView.setTag(t);
		}
		convertView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Fills one row from a trade and rebinds both buttons. Because it runs on every bind, the
	 * preference and wifi state are read fresh each time.
	 */
	private void setDataText(ViewHolder holder, Trade1 trade1){
		openwifi=XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
		wifi=mContext.isWifi();
		// The placeholder image is shown only when the "openwifi" preference is "2" and the device
		// is not on wifi. A preference never saved counts as "1".
		if ("2".equals(openwifi)&&!wifi) {
			holder.food_img.setImageResource(R.drawable.nopage1);
		}else{
			mContext.loadImage2(trade1.getImgurl(), holder.food_img);
		}
		holder.food_name.setText(trade1.getFood_name());
		// The raw total_fee value is shown after a yuan sign, with no number formatting.
		holder.total_price.setText("￥"+trade1.getTotal_fee());
		holder.quantity.setText(trade1.getFood_count());
		// Replaced on every bind, so a recycled row's button always points at its current trade.
		holder.goto_payment.setTag(trade1);
		holder.goto_payment.setText("修改订单");
		holder.goto_payment.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Trade1 t1 = (Trade1)v.getTag();
				// Seven trade fields, including id, food id and out_trade_no, are copied as
				// extras.
				Intent intent = new Intent(mContext,ModifyOrderActivity.class);
				intent.putExtra("trade_id", t1.getId());
				intent.putExtra("food_count", t1.getFood_count());
				intent.putExtra("food_id", t1.getFood_id());
				intent.putExtra("tot_price",  t1.getTotal_fee());
				intent.putExtra("order_address",  t1.getOrder_address());
				intent.putExtra("food_name",  t1.getFood_name());
				intent.putExtra("out_trade_no",  t1.getOut_trade_no());
				mContext.startActivity(intent);
			}
		});
		holder.del_trade.setTag(trade1);
		holder.del_trade.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Trade1 trade1 = (Trade1)v.getTag();//取消订单
					// The e_dialog_item view supplies the title and message; the builder adds only
					// the two buttons.
					final AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
					View view =LayoutInflater.from(mContext).inflate(R.layout.e_dialog_item, null);
					TextView dialog_title =(TextView)view.findViewById(R.id.dialog_title);
					TextView dialog_content=(TextView)view.findViewById(R.id.dialog_content);
					dialog_title.setText(R.string.delete_trade);
					dialog_content.setText(R.string.confirm_delete);
					builder.setView(view);
					builder.setPositiveButton(mContext.getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Only the positive button removes, passing the trade id to the
							// activity; the adapter's list is not changed here.
							mContext.removeTrade(trade1.getId());
							dialog.dismiss();
						}
					});
					builder.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.create().show();				
				
			}
		});
	}
	/**
	 * Looks up the six child views once per inflated row so later binds skip findViewById.
	 */
	private void findViewText(ViewHolder holder,View convertView){
		holder.food_img=(ImageView)convertView.findViewById(R.id.food_img);
		holder.food_name=(TextView)convertView.findViewById(R.id.food_name);
		holder.total_price=(TextView)convertView.findViewById(R.id.total_price);
		holder.quantity=(TextView)convertView.findViewById(R.id.quantity);
		holder.goto_payment=(Button)convertView.findViewById(R.id.goto_payment);
		holder.del_trade=(ImageButton)convertView.findViewById(R.id.del_trade);
	}

	/**
	 * Per-row cache of child views, kept on the row under the R.id.TAG key.
	 */
	private static class ViewHolder {
		ImageView food_img;
		TextView food_name;
		TextView total_price;
		TextView quantity;
		Button goto_payment;
		ImageButton del_trade;
	}
	

}

/*
 * Binds Trade1 orders to item_payment_trade2 rows in a PaymentActivity, with a delete button next
 * to the status-driven action button. Each bind loads the image or a placeholder and fills the
 * name, price and quantity. It styles the action button from the numeric status and reattaches
 * click handlers that read the trade from the button tags. The action button confirms receipt for
 * statuses 1 and 2 and opens JudgeTradeActivity for 3. Deletion goes ahead only when the status
 * string is exactly "4": it then asks for confirmation and calls the activity's removeTrade, and
 * otherwise it shows a short toast.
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
import com.quadaren.changqingtianxia.demo.activity.JudgeTradeActivity;
import com.quadaren.changqingtianxia.demo.activity.PaymentActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;
import xtom.frame.util.XtomToastUtil;

public class PayList2Adapter extends XtomAdapter{

	/**
	 * Host activity used for context, preferences, image loading and wifi state, and for the
	 * receipt and removeTrade actions.
	 */
	private PaymentActivity mContext;
	private ArrayList<Trade1>tradelist;
	private ListViewForScrollView mListView;
	private boolean wifi;
	private int size;
	private String openwifi;
	private boolean open;
	private String myid=null;
	/**
	 * The list must not be null; its size is read here.
	 */
	public PayList2Adapter(PaymentActivity context, ArrayList<Trade1>tradelist, ListViewForScrollView mListView) {
		super(context);
		this.mContext = context;
		this.tradelist=tradelist;
		this.mListView=mListView;
		size=tradelist.size();
	}
	
	@Override
	public int getCount() {
		// Zero rows when there is no list.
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
		// Binding happens on inflation and again for a recycled row, and each row is tagged with
		// the trade and holder.
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_payment_trade2, null);
			Trade1 t=tradelist.get(position);
			holder = new ViewHolder();
			findViewText(holder,convertView);
			setDataText(holder,t);
			// The plain tag holds the Trade1 and R.id.TAG holds the holder, so both live on one
			// row.
			convertView.setTag(t);
			convertView.setTag(R.id.TAG,holder);
			
		} else {
			Trade1 t=tradelist.get(position);
			// A recycled row must come from this adapter, or the R.id.TAG lookup yields no holder.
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
	 * Fills a row and rewires both buttons. It runs on every bind, so the wifi state and the
	 * preference are read each time.
	 */
	private void setDataText(ViewHolder holder, Trade1 trade1){
		openwifi=XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
		wifi=mContext.isWifi();
		// The placeholder is shown when "openwifi" is "2" and the device is not on wifi. A missing
		// preference counts as "1".
		if ("2".equals(openwifi)&&!wifi) {
			holder.food_img.setImageResource(R.drawable.nopage1);
		}else{
			mContext.loadImage2(trade1.getImgurl(), holder.food_img);
		}
		holder.food_name.setText(trade1.getFood_name());
		// The raw total_fee value follows a yuan sign, with no number formatting.
		holder.total_price.setText("￥"+trade1.getTotal_fee());
		holder.quantity.setText(trade1.getFood_count());
		// Refreshed on each bind so the action handler sees this row's current trade.
		holder.paybtn.setTag(trade1);
		// The status must be numeric, or NumberFormatException is thrown; values outside 1–4 keep
		// the button's current look.
		switch (Integer.parseInt(trade1.getStatus())) {
		// Statuses 1 and 2 look the same and lead to the same receipt dialog.
		case 1:
			holder.paybtn.setText(R.string.receipt);
			holder.paybtn.setBackgroundResource(R.drawable.receipt);
			break;
		case 2:
			holder.paybtn.setText(R.string.receipt);
			holder.paybtn.setBackgroundResource(R.drawable.receipt);
			break;
		case 3:
			holder.paybtn.setText(R.string.evaluate);
			holder.paybtn.setBackgroundResource(R.drawable.judge);
			break;
		case 4:
			holder.paybtn.setBackgroundResource(R.drawable.tradesuc);
			holder.paybtn.setText(R.string.trade_suc);
			break;
		default:
			break;
		}
		// The status is parsed again at click time from the tagged trade, so a non-numeric status
		// fails here as well as at bind time.
		holder.paybtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Trade1 trade=(Trade1) v.getTag();
				switch (Integer.parseInt(trade.getStatus())) {
				//确认收货
				case 1:
					// Only the positive button calls receipt with the trade id; the negative one
					// just dismisses.
					final AlertDialog.Builder builder =new AlertDialog.Builder(mContext);
					View view1 =LayoutInflater.from(mContext).inflate(R.layout.e_dialog_item1, null);
					TextView dialog_title1 =(TextView)view1.findViewById(R.id.dialog_title1);
					dialog_title1.setText(R.string.receipt);
					builder.setView(view1);
					builder.setPositiveButton(mContext.getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mContext.receipt(trade.getId());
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
					break;
				case 2:
					
					// Same dialog and receipt call as status 1.
					final AlertDialog.Builder builder1 =new AlertDialog.Builder(mContext);
					View view2 =LayoutInflater.from(mContext).inflate(R.layout.e_dialog_item1, null);
					TextView dialog_title2 =(TextView)view2.findViewById(R.id.dialog_title1);
					dialog_title2.setText(R.string.receipt);
					builder1.setView(view2);
					builder1.setPositiveButton(mContext.getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mContext.receipt(trade.getId());
							dialog.dismiss();
						}
					});
					builder1.setNegativeButton(mContext.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder1.create().show();
					break;
					//评价
				case 3:
					// Passes the trade id and food id to JudgeTradeActivity.
					Intent intent1 = new Intent(mContext,JudgeTradeActivity.class);
					intent1.putExtra("trade_id", trade.getId());
					intent1.putExtra("food_id", trade.getFood_id());
					mContext.startActivity(intent1);
					break;
					//交易成功
				case 4:
					
					break;
				}
			}
		});
		// The delete button carries its own copy of the trade so its handler can check the status
		// independently.
		holder.del_trade.setTag(trade1);
		holder.del_trade.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Trade1 trade1 = (Trade1)v.getTag();
				// Compared as a string, so a status of "04" is refused here even though parseInt
				// reads it as 4 and styles the button as status 4. A null status throws.
				if (trade1.getStatus().equals("4")) {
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
							// Removal is handed to the activity by trade id; the adapter's list is
							// not touched here.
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
				} else {
					// Any other status only shows the delete_fai toast and leaves the trade in
					// place.
					XtomToastUtil.showShortToast(mContext, R.string.delete_fai);
				}
				
			}
		});
	}
	/**
	 * Finds the six child views once per inflated row so later binds skip findViewById.
	 */
	private void findViewText(ViewHolder holder,View convertView){
		holder.food_img=(ImageView)convertView.findViewById(R.id.food_img);
		holder.food_name=(TextView)convertView.findViewById(R.id.food_name);
		holder.total_price=(TextView)convertView.findViewById(R.id.total_price);
		holder.quantity=(TextView)convertView.findViewById(R.id.quantity);
		holder.paybtn=(Button)convertView.findViewById(R.id.paybtn);
		holder.del_trade=(ImageButton)convertView.findViewById(R.id.del_trade);
	}

	/**
	 * Per-row view cache, stored on the row under the R.id.TAG key.
	 */
	private static class ViewHolder {
		ImageView food_img;
		TextView food_name;
		TextView total_price;
		TextView quantity;
		Button paybtn;
		ImageButton del_trade;
	}
	

}

/*
 * Binds Trade1 orders to item_payment_trade1 rows in a PaymentActivity. Each bind fills the image,
 * name, price and quantity, then sets the action button's text and background from the numeric
 * status. It also attaches a handler that switches on the status again at click time. Statuses 1
 * and 2 open a confirmation dialog that calls the activity's receipt, and status 3 opens
 * JudgeTradeActivity. Tapping the row itself opens OrderDetailActivity for that trade. The row and
 * the button both carry the row's Trade1 as their tag, and the handlers read it when clicked.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.quadaren.changqingtianxia.demo.R;
import com.quadaren.changqingtianxia.demo.activity.JudgeTradeActivity;
import com.quadaren.changqingtianxia.demo.activity.OrderDetailActivity;
import com.quadaren.changqingtianxia.demo.activity.PaymentActivity;
import com.quadaren.changqingtianxia.demo.model.entity.Trade1;
import com.quadaren.changqingtianxia.demo.view.ListViewForScrollView;

import java.util.ArrayList;

import xtom.frame.XtomAdapter;
import xtom.frame.util.XtomSharedPreferencesUtil;

public class PayList1Adapter extends XtomAdapter{

	/**
	 * Host activity providing the context, preferences, image loading, wifi state and the receipt
	 * action.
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
	 * The list must not be null because its size is read at once.
	 */
	public PayList1Adapter(PaymentActivity context, ArrayList<Trade1>tradelist, ListViewForScrollView mListView) {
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
		// A new row is inflated and bound; a recycled convertView is bound again to this position.
		if (convertView == null) {
			convertView=LayoutInflater.from(mContext).inflate(R.layout.item_payment_trade1, null);
			Trade1 t=tradelist.get(position);
			holder = new ViewHolder();
			findViewText(holder,convertView);
			setDataText(holder,t);
			// The plain tag holds the Trade1 that the row click handler reads; the holder uses the
			// separate R.id.TAG key.
			convertView.setTag(t);
			convertView.setTag(R.id.TAG,holder);
			
		} else {
			Trade1 t=tradelist.get(position);
			// Reuse assumes the row came from this adapter, since the holder is read back from the
			// R.id.TAG key.
			setDataText((ViewHolder) convertView.getTag(R.id.TAG),t);
			convertView.setTag(t);
		}

		// Set on every bind, but the trade is read from the view's tag, so the click follows
		// whatever trade was last bound to this row.
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Trade1 t=(Trade1) v.getTag();
				Intent intent = new Intent(mContext,OrderDetailActivity.class);
				// Only the trade id is passed to OrderDetailActivity.
				intent.putExtra("trade_id", t.getId());
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	/**
	 * Fills one row and wires its action button, reading the image preference and wifi state again
	 * on every call.
	 */
	private void setDataText(ViewHolder holder, Trade1 trade1){
		openwifi=XtomSharedPreferencesUtil.get(mContext.getMyApplication(), "openwifi");
		wifi=mContext.isWifi();
		// The placeholder is shown when the "openwifi" preference is "2" and the device is off
		// wifi. Otherwise the image loads from imgurl. A null preference counts as "1".
		if ("2".equals(openwifi)&&!wifi) {
			holder.food_img.setImageResource(R.drawable.nopage1);
		}else{
			mContext.loadImage2(trade1.getImgurl(), holder.food_img);
		}
		holder.food_name.setText(trade1.getFood_name());
		// The raw total_fee value is shown after a yuan sign.
		holder.total_price.setText("￥"+trade1.getTotal_fee());
		holder.quantity.setText(trade1.getFood_count());
		// Updated on each bind so a recycled button points at its current trade.
		holder.paybtn.setTag(trade1);
		// The status must parse as an int; a non-numeric status throws NumberFormatException. Any
		// status other than 1–4 leaves the button's text and background as they are.
		switch (Integer.parseInt(trade1.getStatus())) {
		// Statuses 1 and 2 share the receipt text and background. For example, status "2" shows
		// the receipt button, and clicking it also opens the receipt dialog.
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
		// The handler parses the tagged trade's status afresh rather than capturing it, so it acts
		// on the status as of the latest bind.
		holder.paybtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Trade1 trade=(Trade1) v.getTag();
				switch (Integer.parseInt(trade.getStatus())) {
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
				// Same dialog and receipt call as status 1.
				case 2:
					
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
				case 3:
					// Passes the trade id and food id to JudgeTradeActivity.
					Intent intent1 = new Intent(mContext,JudgeTradeActivity.class);
					intent1.putExtra("trade_id", trade.getId());
					intent1.putExtra("food_id", trade.getFood_id());
					mContext.startActivity(intent1);
					break;
				case 4:
					
					break;
				}
			}
		});
		
	}
	
	/**
	 * Looks up the five child views once per inflated row.
	 */
	private void findViewText(ViewHolder holder,View convertView){
		holder.food_img=(ImageView)convertView.findViewById(R.id.food_img);
		holder.food_name=(TextView)convertView.findViewById(R.id.food_name);
		holder.total_price=(TextView)convertView.findViewById(R.id.total_price);
		holder.quantity=(TextView)convertView.findViewById(R.id.quantity);
		holder.paybtn=(Button)convertView.findViewById(R.id.paybtn);
	}

	/**
	 * Cache of child views, kept on the row under the R.id.TAG key.
	 */
	private static class ViewHolder {
		ImageView food_img;
		TextView food_name;
		TextView total_price;
		TextView quantity;
		Button paybtn;
	}
	

}

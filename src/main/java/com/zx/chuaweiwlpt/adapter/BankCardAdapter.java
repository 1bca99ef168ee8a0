/*
 * Shows the user's bound bank cards as rows with masked number, bank name and bank icon, and opens
 * BoundBankCardActivity with the tapped card. Finding the icon takes two lookups. The card's bank
 * name is looked up in the BANK_TYPE dictionary from ConfigStore to get a bank code, and that code
 * is then looked up in the drawable table built by initBankIcons. The constructor fills both maps
 * before any row is drawn.
 */
package com.zx.chuaweiwlpt.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.BoundBankCardContentBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.ui.BoundBankCardActivity;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;

import java.util.HashMap;
import java.util.List;

public class BankCardAdapter extends BaseAdapter {
	private final List<BoundBankCardContentBean> cards;
	private final Activity activity;
	/**
	 * Keyed by bank name, giving the bank code. It is read once in the constructor, so later
	 * dictionary changes are not seen by this adapter.
	 */
	private final HashMap<String, String> bankNames;
	/**
	 * Filled by initBankIcons in the constructor; getView relies on it being non-null.
	 */
	private HashMap<String, Integer> bankIconMap = null;
	
	public BankCardAdapter(Activity activity, List<BoundBankCardContentBean> cards) {
		this.activity = activity;
		this.cards = cards;
		initBankIcons();
		bankNames = ConfigStore.getInstance(activity).getDictionary("BANK_TYPE");
	}
	
	class ViewHolder {
		public RelativeLayout itemLayout;
		TextView cardType;		// 卡类型：信用卡，储蓄卡等
		TextView cardName;		// 银行名称
		TextView cardNumber;	// 卡号码
		ImageView cardIcon ;
	}
	
	// bank code -> bank icon
	private void initBankIcons(){
		// Keys must match codes from the BANK_TYPE dictionary. A code with no entry shows no
		// icon.
		bankIconMap = new HashMap<>();
		bankIconMap.put("102", R.drawable.bank_102);
		bankIconMap.put("103", R.drawable.bank_103);
		bankIconMap.put("104", R.drawable.bank_104);
		bankIconMap.put("105", R.drawable.bank_105);
		bankIconMap.put("301", R.drawable.bank_301);
		bankIconMap.put("302", R.drawable.bank_302);
		bankIconMap.put("303", R.drawable.bank_303);
		bankIconMap.put("304", R.drawable.bank_304);
		bankIconMap.put("305",R.drawable.bank_305);
		bankIconMap.put("306",R.drawable.bank_306);
		bankIconMap.put("307",R.drawable.bank_307);
		bankIconMap.put("308",R.drawable.bank_308);
		bankIconMap.put("310",R.drawable.bank_310);
		bankIconMap.put("403",R.drawable.bank_403);
		bankIconMap.put("04012900",R.drawable.bank_04012900);
		bankIconMap.put("04031000",R.drawable.bank_04031000);
	}
	
	
	@Override
	public int getCount() {
		return cards.size();
	}

	/**
	 * Returns the position, not the card bean.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A reused row already carries the ViewHolder set on it below.
		if(convertView != null){
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = LayoutInflater.from(activity).inflate(R.layout.activity_bank_card_item, null);
			holder = new ViewHolder();
			holder.cardIcon = (ImageView)convertView.findViewById(R.id.bankCardIV);
			holder.cardName	 = (TextView)convertView.findViewById(R.id.bankCardNameTV);
			holder.cardType = (TextView)convertView.findViewById(R.id.bankCardTypeTV);
			holder.cardNumber = (TextView)convertView.findViewById(R.id.bankCardNumberTV);
			holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.bankCardItemRL);
			convertView.setTag(holder);
		}

		final BoundBankCardContentBean card = cards.get(position);
		String bankNumber = card.getAcctNo();
		// Only the masked form is displayed; the full account number stays in the bean.
		holder.cardNumber.setText(StringCheckUtil.maskBankCard(bankNumber));
		String bankName = card.getBankName();
		holder.cardName.setText(bankName);
		// Cleared first so a reused row shows no icon from a previous card when this card has no
		// match.
		holder.cardIcon.setBackgroundResource(0);
		// A blank name skips both lookups. A name missing from the dictionary gives a null code,
		// which has no entry in bankIconMap, so no icon is shown.
		if(!StringCheckUtil.isBlank(bankName)) {
			final String bankCode = bankNames.get(bankName);
			Integer iconId = bankIconMap.get(bankCode);
			if(iconId != null) {
				holder.cardIcon.setBackgroundResource(iconId);
			}
		}
		
		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, BoundBankCardActivity.class);
				// Every card opened from this list sets the flag to true.
				intent.putExtra("isCardBounded", true);
				// The whole bean travels as an Intent extra, so it must be Serializable or
				// Parcelable.
				intent.putExtra("boundBankCardContentBean", card);
				activity.startActivity(intent);
			}
		});
		
		return convertView;
	}

}

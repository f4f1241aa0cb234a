/*
 * Lets the user pick one of a doctor's charged services, choose in-person or phone delivery, and
 * submit an order with a phone number and remark. onCreate reads the doctor id, wires the views
 * and asks ChargeService for the service list through ServePriceCallback. ServeAdapter draws that
 * list, and while it binds the row at selectedIndex it calls showPrices on this activity, which
 * records serveId and fills both price labels. The two option panels set serviceType. submitOrder
 * sends serveId, serviceType and the typed contact data to ChargeService only once a type is
 * chosen and a phone number is entered.
 */
package com.seltenor.youyunsheng.control.activity.ChargeServe;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.config.YysApplication;
import com.seltenor.youyunsheng.control.base.BaseActivity;
import com.seltenor.youyunsheng.control.listener.ServePriceListener;
import com.seltenor.youyunsheng.model.api.ChargeService;
import com.seltenor.youyunsheng.model.javaBean.ServeBean.ChooseServeBean;
import com.seltenor.youyunsheng.utils.UmengUtil;
import com.seltenor.youyunsheng.view.customView.ScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ChooseChargeActivity extends BaseActivity implements
		View.OnClickListener,ServePriceListener {

	private ScrollListView serveList;
	private LinearLayout meetView;
	private LinearLayout phoneView;
	private ImageView meetIcon;
	private ImageView phoneIcon;
	private TextView meetPriceView;
	private TextView phonePriceView;
	private EditText phoneInput;
	private EditText remarkInput;

	int doctorId;
	String doctorName;
	String serveTitle;
	String servePrice;
	ServeAdapter serveAdapter;
	Context context = this;

	/**
	 * Entry point for the doctor screens. doctorId is the only extra, and onCreate falls back to 0
	 * when it is absent.
	 */
	public static void start(Context from,int doctorId) {
		Intent intent = new Intent();
		intent.setClass(from, ChooseChargeActivity.class);
		intent.putExtra("doctorId", doctorId);
		from.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_charge);
		// Read before loadCharges, because the service list request is keyed on it.
		doctorId = getIntent().getIntExtra("doctorId", 0);
		this.initViews();
		this.loadCharges();
	}


	private void initViews() {
		this.findViewById(R.id.iv_back).setOnClickListener(this);
		this.findViewById(R.id.btn_submit).setOnClickListener(this);

		serveList = (ScrollListView) this.findViewById(R.id.lv_charge);

		meetView = (LinearLayout) this.findViewById(R.id.ll_meetView);
		meetView.setOnClickListener(this);
		phoneView = (LinearLayout) this.findViewById(R.id.ll_phoneView);
		phoneView.setOnClickListener(this);
		meetIcon = (ImageView) this.findViewById(R.id.iv_meet);
		phoneIcon = (ImageView) this.findViewById(R.id.iv_phone);
		meetPriceView = (TextView) this.findViewById(R.id.tv_meet_price);
		phonePriceView = (TextView) this.findViewById(R.id.tv_phone_price);

		phoneInput = (EditText) this.findViewById(R.id.et_phone);
		remarkInput = (EditText) this.findViewById(R.id.et_remark);

		// The activity passes itself as the ServePriceListener, so binding the selected row is
		// what updates serveId and the price labels.
		serveAdapter = new ServeAdapter(context,this);
		serveList.setAdapter(serveAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// The meet and phone panels work as a two-way toggle. Each branch paints its own panel red
		// and checked and resets the other, so after the first tap only one looks selected. Until
		// a panel is tapped, serviceType stays 0 and submitOrder refuses to proceed.
		case R.id.ll_meetView:
			UmengUtil.onEvent(context, "serve_choose_meet");
			meetView.setBackgroundResource(R.drawable.shape_round_red_bg);
			meetIcon.setImageResource(R.mipmap.icon_meet_serve_checked);
			phoneView.setBackgroundResource(R.drawable.shape_round_bg);
			phoneIcon.setImageResource(R.mipmap.icon_phone_serve_default);
			this.serviceType = 2;
			break;
		case R.id.ll_phoneView:
			UmengUtil.onEvent(context, "serve_choose_phone");
			meetView.setBackgroundResource(R.drawable.shape_round_bg);
			meetIcon.setImageResource(R.mipmap.icon_meet_serve_default);
			phoneView.setBackgroundResource(R.drawable.shape_round_red_bg);
			phoneIcon.setImageResource(R.mipmap.icon_phone_serve_checked);
			this.serviceType = 1;
			break;
		case R.id.btn_submit:
			UmengUtil.onEvent(context, "serve_choose_submit");
			this.submitOrder();
			break;
		default:
			break;
		}
	}

	private void loadCharges() {
		ChargeService.getInstance().getServeList(context, doctorId,
				new ServePriceCallback(this));
	}

	/**
	 * Row index that getView treats as selected. It starts at 0, so the first service is
	 * highlighted and priced by default.
	 */
	int selectedIndex = 0;
	/**
	 * Set only by showPrices, so it stays 0 until the selected row has been bound at least once.
	 */
	private int serveId = 0;
	private int serviceType = 0;          // 1 电话  2 面诊
	@Override
	public void showPrices(int serveId,String meetPrice, String phonePrice) {
		LogUtils.d("---> serveId " + serveId);
		this.serveId = serveId;
		meetPriceView.setText("面诊  " + meetPrice + "元/次");
		phonePriceView.setText("连线  " + phonePrice + "元/次");
	}


	/**
	 * The checks run in order. A missing service type shows one prompt, and then an empty phone
	 * number shows another; the number is trimmed first, so "   " counts as empty. The remark may
	 * be empty. Only when both checks pass is the order sent, with the current user id and the
	 * serveId left by the last showPrices call.
	 */
	private void submitOrder(){
		if(serviceType == 0){
			showToast("请选择服务方式");
		}else{
			String remark = remarkInput.getText().toString().trim();
			String phone = phoneInput.getText().toString().trim();
			if(TextUtils.isEmpty(phone)){
				showToast("请输入电话号码");
			}else{
				ChargeService.getInstance().submitOrder(context, YysApplication.getInstance().getUserId(), serveId, serviceType, phone, remark, new SubmitOrderCallback(this));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause under the same page name, so the analytics page and session open and
		// close together.
		MobclickAgent.onPageStart("ChooseChargeActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ChooseChargeActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Keeps the service entries in its own list. updateItems with clearCaches true replaces them;
	 * with false it appends them, keeping any duplicates, and then refreshes the list.
	 */
	class ServeAdapter extends BaseAdapter{

		private List<ChooseServeBean.ResultEntity> serves = new ArrayList<ChooseServeBean.ResultEntity>();
		private LayoutInflater inflater;
		private ServePriceListener listener;

		public ServeAdapter(Context context,ServePriceListener listener){
			this.inflater = LayoutInflater.from(context);
			this.listener =listener;
		}

		public void updateItems(List<ChooseServeBean.ResultEntity> serves,boolean clearCaches){
			if(clearCaches){
				this.serves.clear();
			}
			this.serves.addAll(serves);
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return serves.size();
		}

		@Override
		public Object getItem(int position) {
			return serves.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so an id stays tied to its entry only while the list
			// order is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ServeViewHolder holder = null;
			// Standard recycling: a new row is inflated and its child views are cached in a
			// ServeViewHolder tag, and a recycled row reuses that tag instead of looking the views
			// up again.
			if(convertView == null){
				holder= new ServeViewHolder();
				convertView = inflater.inflate(R.layout.item_choose_serve, null);
				holder.dotView = (ImageView) convertView.findViewById(R.id.iv_serveDot);
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_serveName);
				convertView.setTag(holder);
			}else{
				holder = (ServeViewHolder)convertView.getTag();
			}
			ChooseServeBean.ResultEntity model = serves.get(position);
			holder.nameView.setText(model.getTitle());
			// A fresh listener is attached on every bind because a recycled row may now stand for
			// a different position.
			convertView.setOnClickListener(new ServeClickListener(this,position));
			// Both branches set the dot icon, so a recycled row never keeps the checked dot from
			// its previous position.
			if(position == selectedIndex){
				holder.dotView.setImageResource(R.mipmap.icon_choose_serve_dot_checked);
				listener.showPrices(model.getId(),model.getMeetPrice(), model.getPhonePrice());
			}else{
				holder.dotView.setImageResource(R.mipmap.icon_choose_serve_dot_default);
			}
			return convertView;
		}

		class ServeViewHolder{

			ImageView dotView;
			TextView nameView;
		}
	}



}

/*
 * Hosts ConversationListFragment below a back button that closes the screen; launch opens it from
 * any context.
 */
package com.seltenor.youyunsheng.EMChat.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.control.activity.home.message.ConversationListFragment;

/**
 * 私信会话列表
 */
public class ConversationListActivity extends FragmentActivity {

	public static void launch(Context context) {
		context.startActivity(new Intent(context, ConversationListActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_conversation_list);
		findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The fragment is added only on a fresh start. After recreation the fragment manager
		// restores the existing one, and adding another would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_conversation, new ConversationListFragment()).commit();
		}
	}
}

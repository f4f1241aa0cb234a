/*
 * Builds a map from name to ContactBean for a fixed list of twenty-one names; each bean gets its
 * pinyin from its constructor and an image id picked round-robin from picList.
 */
package com.seltenor.youyunsheng.EMChat.utils;

import com.seltenor.youyunsheng.EMChat.bean.ContactBean;
import com.seltenor.youyunsheng.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 此代码文件负责创建联系人集合,每个联系人带名字和头像资源图片
 *
 */
public class ListFactory {
	public static Map<String, ContactBean> getContactSet() {
		String[] nameList = { "hayden", "tina",
				"miwa", "linda", "tracy", "rachel", "peter", "rose", "kevin",
				"tom", "jason", "mike", "akon", "marry", "benny", "steven",
				"candy", "rebeca", "danny", "sunny", "robot" };
		
		// With one entry, i % 1 is 0 for every i, so all 21 contacts share this image; an empty
		// array would make the modulo throw ArithmeticException.
		int[] picList = { R.mipmap.ic_launcher
				};
		
		
		Map<String, ContactBean> contactSet = new HashMap<String, ContactBean>();
		for (int i = 0; i < nameList.length; i++) {
			//每个名字创建一个 ContactBean对象contact
			String name = nameList[i];
			//new的时候就把name转全拼,而且是String类型的构造方法
			ContactBean contact = new ContactBean(name);
			// 头像图片少于名字时循环使用
			contact.pic = picList[i % picList.length];
			// HashMap keeps no order, and a repeated name would replace the earlier bean.
			contactSet.put(name, contact);
		}
		return contactSet;
	}
}

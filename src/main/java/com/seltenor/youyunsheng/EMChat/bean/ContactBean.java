/*
 * Holds a contact's name, image resource id and name pinyin; the pinyin is computed once by the
 * constructor, so a later change to name leaves it stale.
 */
package com.seltenor.youyunsheng.EMChat.bean;

import com.seltenor.youyunsheng.EMChat.utils.PinyinUtils;

import java.io.Serializable;

public class ContactBean implements Comparable<ContactBean>, Serializable {
    public int pic;//头像资源id
    public String name;
    public String pinyin;//会话昵称对应拼音

    public ContactBean(String name) {
        this.name = name;
        // 在new的时候,对会话昵称转换成对应的拼音
        pinyin = PinyinUtils.getPinyin(name);
    }
    @Override
    /*
	 * 方法描述：本类中只实现对拼音的比较
	 */
    public int compareTo(ContactBean another) {
        // String.compareTo orders by char value, and a null pinyin on either side throws
        // NullPointerException.
        return this.pinyin.compareTo(another.pinyin);
    }
}

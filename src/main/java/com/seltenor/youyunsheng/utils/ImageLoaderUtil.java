/*
 * Shows images through Universal Image Loader's singleton by putting a FilePrefix scheme in front
 * of the caller's path or id. The four overloads differ only in whether display options and/or a
 * loading listener are passed on. ImageLoader must be initialised with a configuration before any
 * of them is called.
 */
package com.seltenor.youyunsheng.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderUtil {
	
	public enum FilePrefix{
		HTTP{
			@Override
			public String getPathPrefix() {
				// Empty prefix, so the uri must already be a full http or https address.
				return "";
			}
		},
		FILE{
			@Override
			public String getPathPrefix() {
				// The path is appended as given, so the caller decides how many slashes the result
				// has.
				return "file:///";
			}
		},
		CONTENT{
			@Override
			public String getPathPrefix() {
				return "content://";
			}
		},
		ASSETS{
			@Override
			public String getPathPrefix() {
				return "assets://";
			}
		},
		DRAWABLE{
			@Override
			public String getPathPrefix() {
				return "drawable://";
			}
		};
		
		public abstract String getPathPrefix();
	}
	
	/**
	 * Private constructor blocks instantiation; all use goes through the static methods.
	 */
	private ImageLoaderUtil() {
		
	};
	
	public static void displayImage(FilePrefix prefix,String uri,ImageView iv){
		ImageLoader.getInstance().displayImage(prefix.getPathPrefix() + uri, iv); 
	}
	public static void displayImage(FilePrefix prefix,String uri,ImageView iv,DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(prefix.getPathPrefix() + uri, iv, options); 
	}
	public static void displayImage(FilePrefix prefix,String uri,ImageView iv,ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(prefix.getPathPrefix() + uri, iv, listener); 
	}
	public static void displayImage(FilePrefix prefix,String uri,ImageView iv,DisplayImageOptions options,ImageLoadingListener listener){
		ImageLoader.getInstance().displayImage(prefix.getPathPrefix() + uri, iv, options,listener); 
	}
}

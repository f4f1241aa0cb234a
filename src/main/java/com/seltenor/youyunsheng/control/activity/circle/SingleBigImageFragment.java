/*
 * Shows one full-size image from the "url" argument, as a zoomable still picture or as an animated
 * gif. URLs ending in "gif" are downloaded whole on a background task and played by a GifView that
 * is added to its container only on success. Every other URL goes through ImageLoader into an
 * ImageView that PhotoViewAttacher makes zoomable. In both cases the progress bar shows until the
 * load ends, and tapping the picture closes the host activity.
 */
package com.seltenor.youyunsheng.control.activity.circle;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seltenor.youyunsheng.R;
import com.seltenor.youyunsheng.view.openSourceView.gifView.GifView;
import com.seltenor.youyunsheng.view.openSourceView.photoView.PhotoViewAttacher;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class SingleBigImageFragment extends Fragment {
  HttpUtils httpUtils;   
  /**
   * Container that receives the inflated gif layout once its bytes have loaded.
   */
  ViewGroup vgGif;

	private View rootView;
	private String mImageUrl;
	private ImageView mImageView;
	private ProgressBar progressBar;
	private PhotoViewAttacher mAttacher;
	private ViewGroup vgRoot;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root layout parameters are not applied.
        rootView = inflater.inflate(R.layout.fragment_single_big_image, null);
        vgGif = (ViewGroup) rootView.findViewById(R.id.vgGif);
        mImageView = (ImageView) rootView.findViewById(R.id.image);
        progressBar = (ProgressBar) rootView.findViewById(R.id.loading);
        // The attacher adds pinch zoom to the still picture; its tap listener finishes the host
        // activity when the fragment is still attached.
        mAttacher = new PhotoViewAttacher(mImageView);
        mAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {

            @Override
            public void onViewTap(View view, float x, float y) {
                if(getActivity()!=null) getActivity().finish();
            }
        });
		 return rootView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the "url" argument here so it is set before onActivityCreated chooses the display
		// path.
		mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		progressBar.setVisibility(View.VISIBLE);
		// The choice rests on the case-sensitive URL suffix alone: "a.gif" takes the gif path,
		// while "a.GIF" goes to ImageLoader.
		if (!mImageUrl.endsWith("gif")) {
			mImageView.setVisibility(View.VISIBLE);
			vgGif.setVisibility(View.GONE);
		ImageLoader.getInstance().displayImage(mImageUrl, mImageView, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				// The attacher is updated after the bitmap arrives so its zoom matches the new
				// drawable's size.
				mAttacher.update();
			}
		});
		}else{
			mImageView.setVisibility(View.GONE);
			vgGif.setVisibility(View.VISIBLE);
			// The gif layout is inflated without a parent and is attached only once its bytes have
			// loaded.
			final View gifLayout = getActivity().getLayoutInflater().inflate(R.layout.layout_gif, null);
			final GifView gifView = (GifView) gifLayout.findViewById(R.id.iv_gif);
			// gif 需下载完整字节后交给 GifView 播放
			new AsyncTask<String, Void, byte[]>() {

				@Override
				protected byte[] doInBackground(String... params) {

					byte[] result = null;
					try {
		                // Each download uses its own client, which is shut down after the body is
		                // read.
		                HttpClient httpClient = new DefaultHttpClient();
		                HttpGet get = new HttpGet(params[0]);
		                HttpResponse response = httpClient.execute(get);
		                // Any status but 200 leaves the result null, so nothing is shown.
		                if (response.getStatusLine().getStatusCode() == 200) {
		                	
		                    result = EntityUtils.toByteArray(response.getEntity());
		                }
		                httpClient.getConnectionManager().shutdown();
		            } catch (Exception e) {
		                e.printStackTrace();
		            }
					return result;
				}

				@Override
				protected void onPostExecute(byte[] result) {
					progressBar.setVisibility(View.GONE);
					// A null or empty download only hides the progress bar and leaves the gif
					// container empty.
					if (result != null && result.length != 0){
						gifView.setGifImage(result);
						gifView.setGifImageType(GifView.GifImageType.COVER);
					vgGif.addView(gifLayout);
					}
				}
			}.execute(mImageUrl);
		}
	}
	
}

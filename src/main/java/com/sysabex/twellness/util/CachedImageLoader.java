/*
 * Fetches image bytes over HTTP, decodes them with BitmapFactory and hands each bitmap to
 * whichever of the two listener kinds is set; a failed request or a body that does not decode
 * reaches the listeners as null. getImage always downloads and reports the index given to the
 * constructor, while getImageWithCaching checks the shared cache first and reports the index the
 * caller passes in. Only getInstance builds the cache, so it has to run once before any
 * getImageWithCaching call.
 */
package com.sysabex.twellness.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.apache.http.Header;

/**
 * Downloads images through the shared TFitServiceAPI client. Listeners belong to each instance,
 * but the URL-to-bitmap cache is static and shared by all instances. It holds up to an eighth of
 * the heap and drops the least recently used bitmaps first.
 */
public class CachedImageLoader {

	public interface ImageDownloadListener
	{
		public void onImageDownloadComplete(Bitmap bmp);
	}

	public interface ImageDownloadListenerWithIndex
	{
		public void onImageDownloadComplete(Bitmap bmp,int index);
	}

	/**
	 * Single shared instance, created on the first getInstance call; objects built directly with
	 * the constructors are separate and never replace it.
	 */
	static CachedImageLoader loader;
	static LruCache<String, Bitmap> imgCache;

	public static CachedImageLoader getInstance()
	{
		if(loader == null)
		{
			loader = new CachedImageLoader();

		}

		if(imgCache == null)
		{
			// maxMemory and getByteCount are both in bytes, so the cap is an eighth of the heap in
			// bytes: a 256 MB heap gives a 33554432-byte cap.
			imgCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap value) {
					return value.getByteCount();
				}
			};
		}

		return loader;
	}

	/**
	 * Each setter replaces the previous listener of its kind, so callers sharing the getInstance
	 * object overwrite each other; when both kinds are set, both are called.
	 */
	ImageDownloadListener downloadListener;
	public void setImageDownloadListener(ImageDownloadListener listener)
	{
		downloadListener = listener;
	}

	ImageDownloadListenerWithIndex downloadListenerWithIndex;
	public void setImageDownloadListenerWithListener(ImageDownloadListenerWithIndex listener)
	{
		downloadListenerWithIndex = listener;
	}

	/**
	 * Stays -1 for the no-argument constructor and for getInstance; only getImage reports this
	 * value.
	 */
	int loaderIndex = -1;

	public CachedImageLoader(int index)
	{
		this.loaderIndex = index;
	}

	public CachedImageLoader()
	{
	}


	/**
	 * Never reads or fills the cache, and returns the request handle so the caller can cancel it.
	 */
	public RequestHandle getImage(final String strUrl)
	{
		return TFitServiceAPI.getInstance().getClient().get(strUrl, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				InputStream is = new ByteArrayInputStream(responseBody);
				Bitmap bitmap = BitmapFactory.decodeStream(is);

				if(downloadListener != null)
				{
					downloadListener.onImageDownloadComplete(bitmap);
				}

				if(downloadListenerWithIndex != null)
				{
					downloadListenerWithIndex.onImageDownloadComplete(bitmap, loaderIndex);
				}
			}



			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

				if(downloadListener != null)
				{
					downloadListener.onImageDownloadComplete(null);
				}

				if(downloadListenerWithIndex != null)
				{
					downloadListenerWithIndex.onImageDownloadComplete(null, loaderIndex);
				}
			}

		});
	}

	public void getImageWithCaching(final String strUrl, final int index)
	{
		// A cache hit calls the listeners on the caller's thread before this method returns; a
		// miss calls them later, from the response handler.
		Bitmap bmp = imgCache.get(strUrl);
		if(bmp != null)
		{
			if(downloadListener != null)
			{
				downloadListener.onImageDownloadComplete(bmp);
			}

			if(downloadListenerWithIndex != null)
			{
				downloadListenerWithIndex.onImageDownloadComplete(bmp,index);
			}
		}
		else
		{
			// The request handle is not returned, so this download cannot be cancelled through
			// this method.
			TFitServiceAPI.getInstance().getClient().get(strUrl, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					InputStream is = new ByteArrayInputStream(responseBody);
					Bitmap bitmap = BitmapFactory.decodeStream(is);
					// A null decode result is not stored, so the next call downloads that URL again.
					if (bitmap != null)
						imgCache.put(strUrl, bitmap);

					if(downloadListener != null)
					{
						downloadListener.onImageDownloadComplete(bitmap);
					}

					if(downloadListenerWithIndex != null)
					{
						downloadListenerWithIndex.onImageDownloadComplete(bitmap, index);
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {

					if(downloadListener != null)
					{
						downloadListener.onImageDownloadComplete(null);
					}

					if(downloadListenerWithIndex != null)
					{
						downloadListenerWithIndex.onImageDownloadComplete(null, index);
					}
				}

			});
		}

	}

}

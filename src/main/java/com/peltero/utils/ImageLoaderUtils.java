/*
 * Wraps Glide requests that put an image from a resource id or a URL string either into an
 * ImageView or into a caller's SimpleTarget as a Bitmap. Each overload builds one request chain:
 * optional fixed size, a 5% thumbnail shown first, one drawable used as both placeholder and error
 * image, no fade-in, and source-only disk caching. Each method catches every exception and returns
 * nothing, so a failed start leaves the view or target untouched and the caller never learns of
 * it.
 */
package com.peltero.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageLoaderUtils {
	
	/**
	 * Always decodes at 80x80 pixels, whatever the ImageView's measured size is, so a larger view
	 * shows the image scaled up.
	 */
	public static void showDefaultThumImg(Context pContext, int pResId, ImageView pImageView, int pDrawableRes) {
		// Any exception is discarded here, for example the one Glide.with throws when asked to
		// load for an Activity that is already destroyed.
		try {
			// DiskCacheStrategy.SOURCE writes only the original fetched data to disk, so each size
			// is decoded again from that cached source rather than read as a stored resized copy.
			Glide.with(pContext).load(pResId).override(80, 80).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}

	public static void showDefaultThumImg(Context pContext, String pUrl, ImageView pImageView, int pDrawableRes) {
		try {
			Glide.with(pContext).load(pUrl).override(80, 80).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	/**
	 * No placeholder or error drawable is set, so the view gets no fallback image while loading or
	 * on failure.
	 */
	public static void showThumImg(Context pContext, int pResId, ImageView pImageView) {
		try {
			Glide.with(pContext).load(pResId).thumbnail(0.05f).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	public static void showThumImg(Context pContext, int pResId, ImageView pImageView, int pDrawableRes) {
		try {
			Glide.with(pContext).load(pResId).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	/**
	 * width and height are pixel sizes that replace the view's own size; for example 200 and 100
	 * decode the image to fit 200x100.
	 */
	public static void showThumImg(Context pContext, int pResId, ImageView pImageView, int pDrawableRes, int width, int height) {
		try {
			Glide.with(pContext).load(pResId).thumbnail(0.05f).override(width, height).placeholder(pDrawableRes).error(pDrawableRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The String overloads pass the text straight to Glide as the model, so it can be a network
	 * URL or any other string form Glide accepts.
	 */
	public static void showThumImg(Context pContext, String pUrl, ImageView pImageView) {
		try {
			Glide.with(pContext).load(pUrl).thumbnail(0.05f).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	public static void showThumImg(Context pContext, String pUrl, ImageView pImageView, int pDrawableRes) {
		try {
			Glide.with(pContext).load(pUrl).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	public static void showThumImg(Context pContext, String pUrl, ImageView pImageView, int pDrawableRes, int width, int height) {
		try {
			Glide.with(pContext).load(pUrl).override(width, height).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(pImageView);
		} catch (Exception e) {
		}
	}
	
	/**
	 * asBitmap hands the decoded Bitmap to the SimpleTarget's callbacks instead of setting a view;
	 * the target also receives the placeholder and error drawables.
	 */
	public static void showWithBitmapBack(Context pContext, int pResId, SimpleTarget pTarget, int pDrawableRes) {
		try {
			Glide.with(pContext).load(pResId).asBitmap().thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(pTarget);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Here the override size is used in place of the size that the SimpleTarget reports.
	 */
	public static void showWithBitmapBack(Context pContext, int pResId, SimpleTarget pTarget, int pDrawableRes, int width, int height) {
		try {
			Glide.with(pContext).load(pResId).asBitmap().override(width, height).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(pTarget);
		} catch (Exception e) {
		}
	}
	
	public static void showWithBitmapBack(Context pContext, String pUrl, SimpleTarget pTarget, int pDrawableRes) {
		try {
			Glide.with(pContext).load(pUrl).asBitmap().thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(pTarget);
		} catch (Exception e) {
		}
	}
	
	public static void showWithBitmapBack(Context pContext, String pUrl, SimpleTarget pTarget, int pDrawableRes, int width, int height) {
		try {
			Glide.with(pContext).load(pUrl).asBitmap().override(width, height).thumbnail(0.05f).placeholder(pDrawableRes).error(pDrawableRes).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(pTarget);
		} catch (Exception e) {
		}
	}
}

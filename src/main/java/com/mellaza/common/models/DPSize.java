package com.mellaza.common.models;

import android.content.Context;
import android.util.TypedValue;

/**
 * Holder class for sizes measured with density pixels (dp).
 **/
public final class DPSize {

	private float mCachedResult;

	private final float dp;

	public DPSize(float dp) {
		this.dp = dp;
	}

	/**
	 * @param context optional context, could be null. In case of null, just return the cached value.
	 **/
	public final float getAsPixel(Context context) {
		if (context == null) {
			return mCachedResult;
		}

		if (mCachedResult == 0f) {
			mCachedResult = TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP,
				this.dp,
				context.getResources().getDisplayMetrics()
			);
		}

		return mCachedResult;
	}

}

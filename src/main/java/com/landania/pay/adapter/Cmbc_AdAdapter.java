package com.landania.pay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * @方法说明：顶部广告图片轮播适配器。
 */
public class Cmbc_AdAdapter extends PagerAdapter {
	private Context context;
	private List<Bitmap> list;

	public Cmbc_AdAdapter(Context context, List<Bitmap> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The page count follows the list, so changing the list needs notifyDataSetChanged.
		return list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * A new ImageView is built and added for each page; the view itself is the key, which
	 * isViewFromObject compares by identity.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		// FIT_XY stretches each bitmap to the page and ignores its aspect ratio.
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setImageBitmap(list.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

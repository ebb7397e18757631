/*
 * Adapts Item rows for a ListView-style list with two kinds of row. An image row loads the Item's
 * picture through GlideUtils, and an "all" row only inflates a fixed layout. getItemViewType
 * returns each Item's type, and getViewTypeCount declares two kinds, so a recycled view is only
 * handed back for a row of the same kind.
 */
package com.galnovik.patient.ui.activity.report.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.adapter.BtAdapter;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;

public class AdImg extends BtAdapter<AdImg.Item> {
	public AdImg(Context context) {
		super(context);
	}

	public static class Item{

		public static final int TYPE_IMG = 0;
		public static final int TYPE_ALL = 1;

		private int type;
		private String img;

		public Item(int type,String img){
			this.type = type;
			this.img = img;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public String getImg() {
			return img;
		}

		public void setImg(String img) {
			this.img = img;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Because recycled views only come from rows of the same type, inflating only when
		// convertView is null is enough. The image layout's root view is cast directly to
		// ImageView.
		if (getItemViewType(position) == Item.TYPE_IMG) {
			if (convertView == null)
				convertView = mInflater.inflate(
                        R.layout.ad_diagnosis_record_img, null);


			ImageView img = (ImageView) convertView;
			GlideUtils.load(context,getItem(position).getImg(),img);

		} else {
			if (convertView == null)
				convertView = mInflater.inflate(
                        R.layout.ad_diagnosis_record_all, null);
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * Must stay 2 to cover TYPE_IMG (0) and TYPE_ALL (1), since Android requires every item view
	 * type to be below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}

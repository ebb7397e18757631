/*
 * Adapts record entries for a ListView with two kinds of row. A text row shows a user name,
 * message text and a rounded avatar. A "more" row inflates a fixed layout with nothing bound to
 * it. getItemViewType returns each Item's own type, and getViewTypeCount of two lets the list hand
 * back a recycled view of the same kind before getView fills it. The texts go through
 * VerificationUtil and the avatar through GlideUtils as a bitmap.
 */
package com.galnovik.patient.ui.activity.report.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnovik.patient.R;
import com.galnovik.patient.patientlibrary.adapter.BtAdapter;
import com.galnovik.patient.patientlibrary.commonutils.VerificationUtil;
import com.galnovik.patient.patientlibrary.commonutils.ViewHolder;
import com.galnovik.patient.patientlibrary.commonutils.imge.GlideUtils;
import com.joooonho.SelectableRoundedImageView;

public class AdRecord extends BtAdapter<AdRecord.Item> {
	public AdRecord(Context context) {
		super(context);
	}

	/**
	 * Row model: type selects TYPE_TEXT or TYPE_MORE, text is the content line, username the
	 * display name and image the avatar source. type_status is stored and exposed, but getView
	 * does not read it.
	 */
	public static class Item{
		public static final int TYPE_MORE = 1;
		public static final int TYPE_TEXT = 0;
		private int type;
		private String text;
		private String image;
		private String username;
		private String type_status;
		public String getType_status() {
			return type_status;
		}
		public void setType_status(String type_status) {
			this.type_status = type_status;
		}
		/**
		 * The argument order differs from the field order, because username comes before image
		 * here.
		 */
		public Item(int type, String text, String username, String image, String type_status) {
			this.type = type;
			this.text = text;
			this.image = image;
			this.username =username;
			this.type_status = type_status;
		}
		public String getUsername() {
			return username;
		}
		public void setUsername(String username) {
			this.username = username;
		}
		public String getImage() {
			return image;
		}
		public void setImage(String image) {
			this.image = image;
		}
		public int getType() {
			return type;
		}
		public void setType(int type) {
			this.type = type;
		}

		public String getText() {
			return text;
		}

		public void setText(String text) {
			this.text = text;
		}
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only TYPE_TEXT rows have data bound; any other type value falls through to the "more"
		// layout.
		if (getItemViewType(position) == Item.TYPE_TEXT) {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.ad_diagnosis_record_text,
						null);
			SelectableRoundedImageView img = ViewHolder
                    .get(convertView, R.id.img_head);

			TextView tv_text = ViewHolder.get(convertView, R.id.tv_name);
			TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);


			// Each call to getItem(position) returns the same Item, so name, content and avatar
			// all come from one row.
			VerificationUtil.setViewValue(tv_text, getItem(position).getUsername());
			VerificationUtil.setViewValue(tv_content, getItem(position).getText());
			// Runs on every bind, so a recycled row gets this row's avatar rather than the one it
			// showed before.
			GlideUtils.loadAsBitmap(context,getItem(position).getImage(),img);
		} else {
			if (convertView == null)
				convertView = mInflater.inflate(R.layout.ad_diagnosis_record_more,
						null);
		}
		return convertView;

	}
	@Override
	public int getItemViewType(int position) {
		return getItem(position).getType();
	}

	/**
	 * Must stay 2 to cover TYPE_TEXT (0) and TYPE_MORE (1), since Android requires item view types
	 * below this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}

/*
 * Feeds a photo-picker grid with one cell per path in photoPaths plus a trailing add cell, capped
 * at nine cells. getView stores the bound cell's holder and position in fields, and loadThumbnail
 * then reads those fields to decode and round the image, so the two steps must run in that order.
 * Text tags are shown under cells whose index has a non-empty tag. The most recently decoded
 * bitmap is kept in a field so that recycleBitmap can free it.
 */
package com.cyvirix.kzhuobusiness.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvirix.kzhuobusiness.R;
import com.cyvirix.kzhuobusiness.utils.CommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private LinkedList<String> photoPaths = new LinkedList<String>();
	public static boolean pickerOpen = false;
	/**
	 * Set by getView to the cell being bound; loadThumbnail and showBitmap draw into whichever
	 * cell was bound last.
	 */
	ViewHolder holder;
	Bitmap bitmap;
	/**
	 * The photo view of each newly inflated cell is appended here; recycled cells are not added
	 * again.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<String> tags = new ArrayList<String>();
	private int[] sizes;
	private int position;

	public PhotoGridAdapter(Context context) {
		super();
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}

	public void setTags(List<String> tags) {
		this.tags = tags;
	}

	public void setPhotoPaths(LinkedList<String> photoPaths) {
		this.photoPaths = photoPaths;
	}

	public void setSizes(int[] sizes) {
		this.sizes = sizes;
	}

	public void setImageViews(List<ImageView> imageViews) {
		this.imageViews = imageViews;
	}

	@Override
	public int getCount() {
		// One more than the photo count, capped at 9: 3 photos give 4 cells, and 8 or more give 9.
		if (this.photoPaths.size() + 1 < 9) {
			return this.photoPaths.size() + 1;
		} else {
			return 9;
		}
	}

	@Override
	public Object getItem(int position) {
		// Only positions below photoPaths.size() hold a path; the trailing add cell has none.
		return photoPaths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_gridview_photo, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			holder.tagView = (TextView) convertView.findViewById(R.id.tv_pic_tag);
			imageViews.add(holder.photo);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both fields must be set before loadThumbnail, which reads them instead of taking
		// arguments.
		this.position = position;
		this.loadThumbnail(1);

		// Every cell gets the add icon as background; photo cells cover it with their image.
		holder.photo.setBackgroundResource(R.drawable.pic_add);
		// A tag shows only when the list reaches this position and its entry there is non-empty.
		if (tags.size() < 1) {
			holder.tagView.setVisibility(View.GONE);
		} else {
			if (position > tags.size() - 1) {
				holder.tagView.setVisibility(View.GONE);
			} else if (tags.get(position).equals("")) {
				holder.tagView.setVisibility(View.GONE);
			} else {
				holder.tagView.setText(tags.get(position));
				holder.tagView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;

	}

	class ViewHolder {
		private ImageView photo;
		private TextView tagView;
	}

	// shows the photo of the current position; the trailing "add" slot gets no image
	public void loadThumbnail(int scale) {
		// Errors are caught and printed, so the cell keeps its previous image.
		try {
			if (position <= photoPaths.size() - 1) {
				if (this.photoPaths.get(position) != null) {

					// Sampled to about 120 by 120 pixels, then rounded with radius 15; the bitmap
					// field keeps it for recycleBitmap.
					bitmap = CommonUtils.decodeSampledBitmap(this.photoPaths.get(position),
							120, 120);
					holder.photo.setImageBitmap(
							CommonUtils.getRoundedBitmap(bitmap, 15));
				}
			} else {
				holder.photo.setImageBitmap(null);
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Decodes at 80 by 80, smaller than loadThumbnail does, and draws into the holder of the cell
	 * bound last.
	 */
	public void showBitmap(String thumb) {
		try {

			bitmap = CommonUtils.decodeSampledBitmap(thumb, 80, 80);
			holder.photo.setImageBitmap(CommonUtils.getRoundedBitmap(bitmap, 15));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Frees only the bitmap decoded most recently, since each decode overwrites the field.
	 */
	public void recycleBitmap() {
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
		}
	}
}

/*
 * Serves a fixed list of ready-made views to a Gallery. The count and items come straight from the
 * list, the id is the position, and getView ignores convertView and returns the stored view for
 * that position.
 */
package yj.fs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.List;

/**
 * Title: PhotoGalleryAdapter
 * Description: hands the guide's page views to the Gallery, each filling it
 */
public class PhotoGalleryAdapter extends BaseAdapter {
	private List<View> viewlist;

	public PhotoGalleryAdapter(Context context, List<View> viewlist) {
		this.viewlist = viewlist;
	}

	@Override
	public int getCount() {
		return viewlist.size();
	}

	@Override
	public Object getItem(int position) {
		return viewlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = viewlist.get(position);
		// Every call sets Gallery layout params that match the parent on both axes, so each page
		// fills the gallery.
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return view;
	}
}

/*
 * Binds each cursor row to a step row that shows the row's "Body" text and an image built from its
 * "Img" path. CursorAdapter calls newView to create a row and then bindView to fill it. The
 * TextView and ImageView fields are shared across calls, so they only ever hold the views of the
 * row most recently created or bound.
 */
package com.lib.wiltoncore.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.utils.ImageLoader;

public class ListAdapter_InstructionsList extends CursorAdapter {

	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	
	private TextView txt_stepNumber;
	private TextView txt_stepDetail;
	private ImageView img_stepImage;
	
	private View view_root;
	
	String ImageUrl;
	
    public ListAdapter_InstructionsList(Context context, Cursor c) {
        super(context, c);
        mInflater  = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = new ImageLoader(context);
    }
    
	@Override
	public void bindView(View view, Context cxt, Cursor cursor) {

		// Recycled rows are bound without newView, so look up the row's own views
		txt_stepDetail = (TextView) view.findViewById(R.id.txt_item_list_instructionslist_stepDetail);
		img_stepImage = (ImageView) view.findViewById(R.id.img_item_list_instructionslist_stepImage);
		
		txt_stepDetail.setText(cursor.getString(cursor.getColumnIndex("Body")));
		// No separator is inserted between host and column value, so the stored path has to carry
		// its own leading slash, e.g. "/img/1.jpg".
		ImageUrl = "http://www.bakery.example"+cursor.getString(cursor.getColumnIndex("Img"));
		mImageLoader.DisplayImage(ImageUrl, img_stepImage, R.drawable.fallback_idea_list);
		
	}
	
	@Override
	public View newView(Context cxt, Cursor cursor, ViewGroup parent) {
		
		// With a null parent the inflater applies no parent layout params; the list attaches the
		// row itself later.
		view_root = mInflater.inflate( R.layout.item_list_instructionslist, null);
		
		txt_stepNumber = (TextView) view_root.findViewById(R.id.txt_item_list_instructionslist_stepNumber);
		txt_stepDetail = (TextView) view_root.findViewById(R.id.txt_item_list_instructionslist_stepDetail);
		img_stepImage = (ImageView) view_root.findViewById(R.id.img_item_list_instructionslist_stepImage);
		
		// No data is set here, because CursorAdapter follows newView with bindView on the same
		// row.
		return view_root;
	}
}

/*
 * Keeps the resolver and provider authority from attach, and when given an asset id it queries the
 * steps table for rows with that Id, reading the image, id and body columns, then moves through
 * each row of the result.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.data.resolver.StepsColumns;

public class InstructionsFragment extends BaseFragment {
	private View view_root;
	private Context cxt;
	private String mAssetId;
	private String authority;
	ContentResolver cr;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		cxt = getSherlockActivity();
		cr = getActivity().getContentResolver();
		authority = getSherlockActivity().getString(
				R.string.content_provider_authority);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Get the activity context.
		cxt = getSherlockActivity();
		return view_root;
	}

	/**
	 * Depends on cr and authority, so onAttach must have run first; the query runs on the calling
	 * thread.
	 */
	public void getsetStoreItemID(String AssetId) {
		mAssetId = AssetId;
		String[] assetdetailinsProjection = { "_id",
				"Img", "Id", "Body", };

		Cursor stepscur = cr
				.query(StepsColumns.getCONTENT_URI(authority),
						assetdetailinsProjection, "Id=?",
						new String[] { mAssetId }, null);
		while (stepscur.moveToNext()) {

		}
	}
}

/*
 * Shows the shopping list screen by inflating its layout; it holds no data or listeners of its
 * own.
 */
package com.lib.wiltoncore.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.wiltoncore.R;

public class ShoppingListFragment extends BaseFragment
{
	private Context cxt;
	private View view_root;

	// ============================================================================================
	// Lifecycle methods.
	// ============================================================================================

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		cxt = getSherlockActivity();
		// Inflated with attachToRoot false because the fragment manager adds the returned view to
		// the container itself.
		view_root = inflater.inflate(R.layout.fragment_shoppinglist, container, false);
		return view_root;
	}

}

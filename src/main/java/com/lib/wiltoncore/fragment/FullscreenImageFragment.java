/*
 * Shows one image from a URL in a pinch-zoom view, passing fallback_idea_gallery to ImageLoader as
 * the placeholder. The URL given to the constructor is loaded when the view is created.
 * displayImage later loads a new URL into the existing view through the same loader. Both paths
 * skip a null or empty URL.
 */
package com.lib.wiltoncore.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lib.wiltoncore.R;
import com.lib.wiltoncore.utils.ImageLoader;
import com.lib.wiltoncore.widget.PinchZoomImageView;

/**
 * Display fullscreen image.
 */
public class FullscreenImageFragment extends BaseFragment {

	private Context cxt;
	private View view_root;
	private PinchZoomImageView img_pinchZoomImage;
    /**
     * Held only in this field and never put in the arguments. A fragment the system recreates with
     * the empty constructor therefore starts with null and shows nothing until displayImage is
     * called.
     */
    private String mURL;
    private ImageLoader mImageLoader;



    public FullscreenImageFragment() {
        this.mURL = null;
    }


	public FullscreenImageFragment(String image_url) {
		this.mURL = image_url;
	}

	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);		
		this.cxt = getSherlockActivity();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.cxt = getSherlockActivity();
        this.mImageLoader = new ImageLoader(this.cxt);
		view_root = inflater.inflate(R.layout.fragment_fullscreenimage, container, false);

		this.img_pinchZoomImage = (PinchZoomImageView) view_root.findViewById(R.id.pinchZoomImageView_fullscreenimage);
        if (this.mURL != null && this.mURL.length() != 0) {
            this.mImageLoader.DisplayImage(mURL, this.img_pinchZoomImage, R.drawable.fallback_idea_gallery);
        }
        return view_root;
	}
	
	
	/**
	 * Needs onCreateView to have run first, since it uses the loader and image view created there.
	 */
	public void displayImage(String image_url) {
        this.mURL = image_url;
        if (this.mURL != null && this.mURL.length() != 0) {
            this.mImageLoader.DisplayImage(mURL, this.img_pinchZoomImage, R.drawable.fallback_idea_gallery);
        }
    }
}

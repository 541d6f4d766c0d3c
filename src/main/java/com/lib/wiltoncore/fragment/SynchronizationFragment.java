/*
 * Shows a synchronization screen whose progress bar follows completion flags read from private
 * SharedPreferences. onCreateView inflates the layout, finds the views and starts a background
 * thread. That thread polls the flags every 100 ms, adds each flag's weight to myProgress once,
 * and posts the current value to the progress bar through mHandler. When myProgress reaches 100
 * the in-process label switches to the completion text, and onResume repeats that switch so a
 * screen that returns after completion still shows it.
 */
package com.lib.wiltoncore.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvavik.utils.ApplicoLogger;
import com.lib.wiltoncore.R;

public class SynchronizationFragment extends BaseFragment {

	// -----------------------------------------------------------------------------------------
	// #region Constants & Variables

	/** Logcat filter Tag **/
	private static final String LOG_TAG = SynchronizationFragment.class.getSimpleName();
	private Context cxt;	
	private SharedPreferences mPrefs;
	/**
	 * Each flag starts false and is read again from the preferences on every pass until it reads
	 * true; after that it is no longer queried.
	 */
	boolean assetstatus = false;
	boolean assetratingsstatus = false;
	boolean assetdetailstatus = false;
	boolean assetstorestatus = false;
	boolean assetcategoriesstatus = false;
	boolean assetcelebrationsstatus = false;
	boolean assetthemesstatus = false;
	boolean categoriesstatus = false;
	boolean celebrationsstatus = false;
	boolean themesstatus = false;
	/**
	 * Each counter stays 1 until its flag has been counted, then drops to 0, so a flag adds its
	 * weight exactly once while the loop keeps running; for example, assets adds 20 on the first
	 * pass after it reads true and nothing afterwards.
	 */
	int assetstatuscounter = 1;
	int assetratingsstatuscounter = 1;
	int assetdetailstatuscounter = 1;
	int assetstorestatuscounter = 1;
	int assetcategoriesstatuscounter = 1;
	int assetcelebrationsstatuscounter = 1;
	int assetthemesstatuscounter = 1;
	int categoriesstatuscounter = 1;
	int celebrationsstatuscounter = 1;
	int themesstatuscounter = 1;
	/**
	 * Sum of the weights counted so far, from 0 to 100; the polling thread writes it, and the
	 * posted runnables and onResume read it.
	 */
	int myProgress = 0;
	private View view_root;
	private TextView syncDesc;
	private TextView syncInProcess;
	private ProgressBar progressBar;
	/**
	 * Built with the no-argument constructor, so it posts to the Looper of the thread that
	 * constructs the fragment; the polling thread uses it to reach the views.
	 */
	private Handler mHandler=new Handler();

	
	// #endregion
	
	
	
	// -----------------------------------------------------------------------------------------
	// #region Lifecycle Methods
	    
	    @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    	cxt = getSherlockActivity();	    	
	    	view_root = inflater.inflate(R.layout.fragment_synchronization, container, false);
	    	// The preferences are opened by name in private mode; this class only reads the sync
	    	// flags from them and never writes to them.
	    	mPrefs = cxt.getSharedPreferences("poc.applicowilton.solnefen", Context.MODE_PRIVATE);
	    	syncDesc = (TextView) view_root.findViewById(R.id.txt_synchronization_description);
	    	syncInProcess = (TextView) view_root.findViewById(R.id.txt_synchronization_synchronizationInProcess);
	    	progressBar = (ProgressBar) view_root.findViewById(R.id.progressBar_synchronization_synchronizationProgress);
			// Polls the sync flags in the preferences and advances the progress bar until all are done
			new Thread(new Runnable () {
			public void run(){
				// Runs until the weighted flags reach 100, or the fragment leaves its activity.
				// Weights: assets 20, store items 20, and 10 each for asset categories, asset
				// celebrations, asset themes, categories, celebrations and themes (20+20+6×10 = 100).
				while(myProgress < 100 && isAdded()) {
					
			// A flag that first reads true here adds no weight in this pass; its weight is added
			// in the else branch on the next pass, about 100 ms later.
			if (!assetstatus && assetstatuscounter == 1) {
				assetstatus = mPrefs.getBoolean("PREFERENCE_GET_ASSETS", false);
			} else {
				if (assetstatus && assetstatuscounter == 1) {
					myProgress = myProgress+20;
					assetstatuscounter = 0;
				}
			}
			// The asset-detail flag is polled and latched like the others, but its branch adds no
			// weight, so it never moves the bar.
			if (!assetdetailstatus && assetdetailstatuscounter == 1) {
				assetdetailstatus = mPrefs.getBoolean("PREFERENCE_GET_ASSET_DETAIL", false);
				ApplicoLogger.d(LOG_TAG, "assetdetailstatus in if progress "+myProgress);
			} else {
				if (assetdetailstatus && assetdetailstatuscounter == 1) {
					assetdetailstatuscounter = 0;
				}
			}
			if (!assetstorestatus && assetstorestatuscounter == 1) {
				assetstorestatus = mPrefs.getBoolean("PREFERENCE_GET_ASSET_STORE_ITEMS", false);
				ApplicoLogger.d(LOG_TAG, "assetstorestatus in if progress "+myProgress);
			} else {
				if (assetstorestatus && assetstorestatuscounter == 1) {
					myProgress = myProgress+20;
					assetstorestatuscounter = 0;
				}
			}
			
			if (!assetcategoriesstatus && assetcategoriesstatuscounter == 1) {
				assetcategoriesstatus = mPrefs.getBoolean("PREFERENCE_GET_ASSET_CATEGORIES", false);
				ApplicoLogger.d(LOG_TAG, "assetcategoriesstatus in if progress "+myProgress);
			} else {
				if (assetcategoriesstatus && assetcategoriesstatuscounter == 1) {
					myProgress = myProgress+10;
					assetcategoriesstatuscounter = 0;
				}
			}
			if (!assetcelebrationsstatus && assetcelebrationsstatuscounter == 1) {
				assetcelebrationsstatus = mPrefs.getBoolean("PREFERENCE_GET_ASSET_CELEBRATIONS", false);
				ApplicoLogger.d(LOG_TAG, "assetcelebrationsstatus in if progress "+myProgress);
			} else {
				if (assetcelebrationsstatus && assetcelebrationsstatuscounter == 1) {
					myProgress = myProgress+10;
					assetcelebrationsstatuscounter = 0;
				}
			}
			if (!assetthemesstatus && assetthemesstatuscounter == 1) {
				assetthemesstatus = mPrefs.getBoolean("PREFERENCE_GET_ASSET_THEMES", false);
				ApplicoLogger.d(LOG_TAG, "assetthemesstatus in if progress "+myProgress);
			} else {
				if (assetthemesstatus && assetthemesstatuscounter == 1) {
					myProgress = myProgress+10;
					assetthemesstatuscounter = 0;
				}
			}
			if (!categoriesstatus && categoriesstatuscounter == 1) {
				categoriesstatus = mPrefs.getBoolean("PREFERENCE_CATEGORIES", false);
				ApplicoLogger.d(LOG_TAG, "categoriesstatus in if progress "+myProgress);
			} else {
				if (categoriesstatus && categoriesstatuscounter == 1) {
					myProgress = myProgress+10;
					categoriesstatuscounter = 0;
				}
			}
			if (!celebrationsstatus && celebrationsstatuscounter == 1) {
				celebrationsstatus = mPrefs.getBoolean("PREFERENCE_CELEBRATIONS", false);
				ApplicoLogger.d(LOG_TAG, "celebrationsstatus in if progress "+myProgress);
			} else {
				if (celebrationsstatus && celebrationsstatuscounter == 1) {
					myProgress = myProgress+10;
					celebrationsstatuscounter = 0;
				}
			}
			if (!themesstatus && themesstatuscounter == 1) {
				themesstatus = mPrefs.getBoolean("PREFERENCE_THEMES", false);
				ApplicoLogger.d(LOG_TAG, "themesstatus in if progress "+myProgress);
			} else {
				if (themesstatus && themesstatuscounter == 1) {
					myProgress = myProgress+10;
					themesstatuscounter = 0;
				}
			}
			
			// Limits polling to about ten passes a second; after the pause each pass hands the
			// current value to the UI through the handler.
			android.os.SystemClock.sleep(100);  
			// The runnable reads myProgress when it runs, not when it is posted, so it may show a
			// later value than this pass computed.
			mHandler.post(new Runnable() {  
			public void run() {
				ApplicoLogger.d(LOG_TAG, "myprogress is "+myProgress);
			
				progressBar.setProgress(myProgress);  
				// The label switches as soon as a posted update sees 100, for example after assets
				// 20 plus store items 20 plus the six 10-point flags.
				if (myProgress >= 100) {
					syncInProcess.setText(R.string.text_synchronization_synchronizationComplete);
				} 
				}  
			});  
			} 
			// The loop also ends when isAdded() turns false; only a finished count reaches this
			// label update, and any exception it throws is dropped.
			if(myProgress >= 100) {
				try {
					syncInProcess.setText(R.string.text_synchronization_synchronizationComplete);				
				} catch (Exception e) {}
			}
			}
			}).start();
			
			
	    	return view_root;
	    }
	    
	    
	    
	    @Override
	    public void onResume() {
	        super.onResume();
	        
	        // If the view is created again, the new thread's loop exits at once because myProgress
	        // is already 100; this line sets the label again on every resume as well.
	        if(myProgress >= 100) {
        	 syncInProcess.setText(R.string.text_synchronization_synchronizationComplete);
	        }
	    }
	    
	    
	    
	// #endregion
	    
	    
	    
}

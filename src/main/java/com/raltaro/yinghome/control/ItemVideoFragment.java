/*
 * A fragment whose whole view is a ListView passed to its constructor, kept in the inherited
 * rootView.
 */
package com.raltaro.yinghome.control;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class ItemVideoFragment extends BaseFragment {

	private ListView view;
 
	public ItemVideoFragment(ListView view){
		this.view=view;
	}
 
	public ItemVideoFragment() {
	}
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// With the no-argument constructor, view is null, so the fragment returns no view.
		if(rootView == null){
			rootView=view;
		}
		return rootView;
	}
 
}

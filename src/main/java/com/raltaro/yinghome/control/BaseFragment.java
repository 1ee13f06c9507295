package com.raltaro.yinghome.control;

import android.support.v4.app.Fragment;
import android.view.View;

import java.lang.reflect.Field;

/**
 * Fragment 基类: 保存已创建的根视图, 再次显示时复用
 */
public class BaseFragment extends Fragment {
	protected View rootView;

	// support-v4 19.1.0 keeps the destroyed child FragmentManager of a fragment that is added again
	// ("No activity" when coming back to its tab): let it make a new one
	@Override
	public void onDetach() {
		super.onDetach();
		try {
			Field childManager = Fragment.class.getDeclaredField("mChildFragmentManager");
			childManager.setAccessible(true);
			childManager.set(this, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}

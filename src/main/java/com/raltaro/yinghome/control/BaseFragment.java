package com.raltaro.yinghome.control;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类: 保存已创建的根视图, 再次显示时复用
 */
public class BaseFragment extends Fragment {
	protected View rootView;
}

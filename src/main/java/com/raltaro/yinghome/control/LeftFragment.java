/*
 * Builds the side menu: the layout is inflated into the inherited rootView, each menu entry is
 * wired to this fragment, and every onResume refreshes the user and company names from
 * MyApplication.member. A click on an entry opens the activity chosen by the entry's view id.
 */
package com.raltaro.yinghome.control;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltaro.yinghome.IncomeActivity;
import com.raltaro.yinghome.MyApplication;
import com.raltaro.yinghome.MyCustomerActivity;
import com.raltaro.yinghome.R;

/**
 * 侧滑菜单: 用户名, 公司名和各功能入口
 */
public class LeftFragment extends BaseFragment implements View.OnClickListener {
	TextView name, company;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// rootView must be set before initial(), which looks up every view inside it.
		rootView = inflater.inflate(R.layout.left_fragment, container, false);
		initial();
		return rootView;
	}

	private void initial() {
		name = (TextView) rootView.findViewById(R.id.tv_left_name);
		company = (TextView) rootView.findViewById(R.id.tv_left_company);
		// Each id listed here needs a matching case in onClick; an id without one is ignored
		// there.
		int[] ids = { R.id.tv_left_useradmin, R.id.tv_left_collect,
				R.id.tv_left_need, R.id.tv_left_invite, R.id.tv_left_account,
				R.id.tv_left_addcompany, R.id.tv_left_income,
				R.id.tv_left_customer, R.id.tv_left_ess, R.id.tv_left_install };
		for (int id : ids) {
			rootView.findViewById(id).setOnClickListener(this);
		}
	}

	// 完善公司信息后回到主界面时公司名随之更新
	@Override
	public void onResume() {
		super.onResume();
		// MyApplication.member must already be filled in by a successful login.
		name.setText(MyApplication.member.getName());
		company.setText(MyApplication.member.getCompanyName());
	}

	@Override
	public void onClick(View v) {
		// One Intent is built and its target chosen by id; the default branch returns so unknown
		// ids start nothing.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.tv_left_useradmin:
			intent.setClass(getActivity(), UserAdminActivity.class);
			break;
		case R.id.tv_left_collect:
			intent.setClass(getActivity(), CollectActivity.class);
			break;
		case R.id.tv_left_need:
			intent.setClass(getActivity(), NeedActivity.class);
			break;
		case R.id.tv_left_invite:
			intent.setClass(getActivity(), InviteActivity.class);
			break;
		case R.id.tv_left_account:
			intent.setClass(getActivity(), AccountActivity.class);
			break;
		case R.id.tv_left_addcompany:
			intent.setClass(getActivity(), AddCompanyActivity.class);
			break;
		case R.id.tv_left_income:
			intent.setClass(getActivity(), IncomeActivity.class);
			break;
		case R.id.tv_left_customer:
			intent.setClass(getActivity(), MyCustomerActivity.class);
			break;
		case R.id.tv_left_ess:
			intent.setClass(getActivity(), EssActivity.class);
			break;
		case R.id.tv_left_install:
			intent.setClass(getActivity(), InstallActivity.class);
			break;
		default:
			return;
		}
		startActivity(intent);
	}
}

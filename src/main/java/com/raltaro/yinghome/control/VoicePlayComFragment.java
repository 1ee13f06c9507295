package com.raltaro.yinghome.control;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;

import com.raltaro.yinghome.R;
import com.raltaro.yinghome.entity.MyComment;
import com.raltaro.yinghome.model.biz.SeeCommentManager;
import com.raltaro.yinghome.view.adapter.MyCommentAdapter;
import com.raltaro.yinghome.view.xlistview.XListView;

import java.util.ArrayList;

public class VoicePlayComFragment extends Fragment implements XListView.IXListViewListener {
	MyCommentAdapter adapter;
	XListView comment;
	private View rootView;
	/**
	 * Page number sent with each request: onLoadMore raises it and updatePage lowers it.
	 */
	int page = 1;
	/**
	 * Read by the listener to decide whether a reply starts the data over or extends it.
	 */
	public int mode = 0;
	public final int MODE_REFRESH = 0x00;
	public final int MODE_LOADMORE = 0x01;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.voice_play_comment, container, false);
		}
		adapter = new MyCommentAdapter(getActivity(), comment);
		comment = (XListView) rootView.findViewById(R.id.lv_vp_comment);
		// Pull-to-refresh is off and load-more is on, so onLoadMore is the gesture users can
		// trigger.
		comment.setPullRefreshEnable(false);
		comment.setPullLoadEnable(true);
		comment.setXListViewListener(this);
		// The first page is requested as soon as the view is built, with mode still at its initial
		// MODE_REFRESH.
		SeeCommentManager manager = new SeeCommentManager(getActivity(),
				((VoicePlayActivity) getActivity()).voiceNum, page, listener);
		manager.seeComment();
		super.onCreateView(inflater, container, savedInstanceState);
		return rootView;
	}

	/**
	 * Shared by every SeeCommentManager this fragment creates; each reply goes to the adapter and
	 * ends the list view's loading indicators.
	 */
	SeeCommentManager.GetListListener listener = new SeeCommentManager.GetListListener() {

		@Override
		public void getlist(ArrayList<MyComment> list) {
			if (mode == MODE_REFRESH) {
				// On refresh the adapter gets the flag true, while load-more passes false.
				adapter.addendData(list, true);
				comment.stopLoadMore();
				comment.stopRefresh();

			} else if (mode == MODE_LOADMORE) {

				if (list.size() != 0) {

					adapter.addendData(list, false);
				} else {
					adapter.addendData(list, false);
				}
				comment.stopLoadMore();
				comment.stopRefresh();
			}

			// set once per adapter: set again on a later page, the list would jump back to its top
			if (comment.getAdapter() == null || ((HeaderViewListAdapter) comment.getAdapter()).getWrappedAdapter() != adapter) {
				comment.setAdapter(adapter);
			}
			adapter.updateAdapter();

		}

		@Override
		public void updatePage() {
			// Steps page back by one, for example from 3 to 2, so the next load-more asks for the
			// same page again.
			page--;
		}
	};

	@Override
	public void onRefresh() {
		SeeCommentManager manager = new SeeCommentManager(getActivity(),
				((VoicePlayActivity) getActivity()).voiceNum, page, listener);
		// Paging starts over from page 1.
		page = 1;
		manager.seeComment();
		mode = MODE_REFRESH;
	}

	@Override
	public void onLoadMore() {
		// page is raised before the manager is built, so the request asks for the next page.
		page++;
		SeeCommentManager manager = new SeeCommentManager(getActivity(),
				((VoicePlayActivity) getActivity()).voiceNum, page, listener);
		manager.seeComment();
		// mode is set only after the request is sent, and the listener reads it when the reply
		// arrives.
		mode = MODE_LOADMORE;
	}
}

/*
 * Inflates a layout, sets it as the activity's content, and switches between a loading layout and
 * a failure layout based on network state. When connected, the ReloadHandler is given the loading
 * layout to fill. The order of calls is the constructor, then setReloadHandler, then init. init
 * looks up both layouts and calls the handler at once, so a handler set later misses that first
 * call. setLoading and setloadfail need init to have run, since the layout fields are null until
 * then.
 */
package com.drarotro.awgame.view;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotro.awgame.R;
import com.drarotro.awgame.utils.NetWorkUtils;
import com.drarotro.awgame.utils.ShowMessageUtils;

public class ClickToReloadHelp {

	public interface ReloadHandler {
		void onReloadSuccess(ViewGroup loadLayout);
	}

	private ViewGroup fail_load_layout;
	private ViewGroup need_load_layout;
	private View view;
	private ReloadHandler reload;
	private Context context;

	public ClickToReloadHelp(Context context , int layoutid){
		this.context = context;
		try {
			view = LayoutInflater.from(context).inflate(layoutid, null);
			((Activity) context).setContentView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setReloadHandler(ReloadHandler reloadHandler) {
		// A null argument is ignored, keeping any handler set earlier.
		if (reloadHandler != null)
			this.reload = reloadHandler;
	}

	public void setLoading() {
		fail_load_layout.setVisibility(View.GONE);
		need_load_layout.setVisibility(View.VISIBLE);
	}

	public void setloadfail() {
		fail_load_layout.setVisibility(View.VISIBLE);
		need_load_layout.setVisibility(View.GONE);
	}

	public void init() {
		need_load_layout = view.findViewById(R.id.need_load_layout);
		fail_load_layout = view.findViewById(R.id.fail_load_layout);
		// Tapping the failure layout retries only when connected: the handler runs, then the view
		// switches to loading. Otherwise it just shows the no-network message.
		fail_load_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (NetWorkUtils.isNetworkConnected(context)) {
					if(reload != null){
						reload.onReloadSuccess(need_load_layout);
					}
					setLoading();
				} else {
					ShowMessageUtils.show(context, R.string.no_network);
				}
			}
		});
		// First check on init, which decides the first screen the user sees.
		if (!NetWorkUtils.isNetworkConnected(context)) {
			ShowMessageUtils.show(context, R.string.no_network);
			setloadfail();
		}else {
			setLoading();
			if(reload != null){
				reload.onReloadSuccess(need_load_layout);
			}
		}
	}
}

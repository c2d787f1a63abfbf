/*
 * Asks for runtime permissions through a builder chain: getManager wraps an activity, request
 * stores the names, and execute checks each name and calls back true at once when none is missing.
 * Otherwise execute adds a headless RequestFragment that carries the missing names and the
 * callback. The fragment asks the system in onCreate. When the answer comes, it detaches its
 * callback, removes itself and reports whether every missing permission was granted.
 */
package com.drarotro.awgame.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限申请：getManager(activity).request(...).execute(callback)
 */
public class PermissionsManager {

	public interface Callback {
		void onResult(boolean agreed);
	}

	/**
	 * Tag of the headless fragment that asks the system and takes its answer.
	 */
	public static final String FRAGMENT_TAG = "PermissionsManager";

	private final Activity activity;
	/**
	 * This stays empty until request is called, so calling execute without request calls back true
	 * at once.
	 */
	private String[] permissions = new String[0];

	private PermissionsManager(Activity activity) {
		this.activity = activity;
	}

	public static PermissionsManager getManager(Activity activity) {
		return new PermissionsManager(activity);
	}

	public PermissionsManager request(String... permissions) {
		this.permissions = permissions;
		return this;
	}

	/**
	 * Calls back true at once when every permission is granted; else asks the system and calls
	 * back once, with whether all were granted, when the user has answered.
	 */
	public void execute(Callback callback) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			callback.onResult(true);
			return;
		}
		RequestFragment fragment = new RequestFragment();
		fragment.missing = missing.toArray(new String[0]);
		fragment.callback = callback;
		// commitAllowingStateLoss lets the fragment be added even after the activity has saved its
		// state; the fragment's onCreate then sends the system request.
		activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
	}

	public static class RequestFragment extends Fragment {
		private static final int REQUEST_CODE = 1;
		private String[] missing;
		private Callback callback;

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The fields are set before the fragment is added. When missing was never set, nothing
			// is asked and no callback ever comes.
			if (missing != null) {
				requestPermissions(missing, REQUEST_CODE);
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
			// A result with another request code, or one that arrives after the callback was used,
			// is ignored.
			if (requestCode != REQUEST_CODE || callback == null) {
				return;
			}
			// An empty result array, as a cancelled request gives, counts as refused; otherwise
			// one denial is enough to make agreed false.
			boolean agreed = grantResults.length > 0;
			for (int result : grantResults) {
				agreed &= result == PackageManager.PERMISSION_GRANTED;
			}
			Callback answer = callback;
			// callback is cleared before the fragment is removed, so a repeated result returns
			// early and the caller hears exactly once.
			callback = null;
			getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
			answer.onResult(agreed);
		}
	}
}

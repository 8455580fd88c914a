/*
 * Shared base activity that hosts the toolbar, the navigation drawer and a fragment container, and
 * routes navigation ids to screens. Subclasses set the layout and toolbar, then call setNavigation
 * and optionally setHomeUpButton. setNavigationItem records the chosen id and tag in
 * GazetaApp.state and hands fragments to presentFragment, which commits them into R.id.container.
 * In onCreate it registers local receivers: one finishes the activity on logout, the other
 * refreshes the drawer header after a sync. onDestroy unregisters both. Each onStart sends the FCM
 * token to the server and creates the notification channels.
 */
package com.rentabex.gazeta.ui;

import android.animation.ValueAnimator;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.text.TextUtils;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.rentabex.gazeta.GazetaApp;
import com.rentabex.gazeta.R;
import com.rentabex.gazeta.commons.IHasComponent;
import com.rentabex.gazeta.commons.SyncResultBroadcast;
import com.rentabex.gazeta.components.navigation.INavigation;
import com.rentabex.gazeta.components.navigation.INavigationDrawer;
import com.rentabex.gazeta.components.navigation.Navigation;
import com.rentabex.gazeta.components.navigation.NavigationDrawer;
import com.rentabex.gazeta.components.navigation.NavigationListener;
import com.rentabex.gazeta.components.notifications.FcmUtils;
import com.rentabex.gazeta.di.components.AppComponent;
import com.rentabex.gazeta.retrofit.models.Init;
import com.rentabex.gazeta.retrofit.models.NewsList;
import com.rentabex.gazeta.utils.AndroidUtilities;
import com.rentabex.gazeta.views.IBaseActivityNavigation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity
		implements IHasComponent<AppComponent>, IBaseActivityNavigation, NavigationView.OnNavigationItemSelectedListener,
		NavigationListener, SyncResultBroadcast.Receiver {

	private Toolbar mToolbar;
	public INavigationDrawer navigationDrawer;
	public INavigation navigationView;

	/**
	 * Used by presentFragment for every transaction; other methods call getSupportFragmentManager
	 * directly.
	 */
	public FragmentManager fragmentManager = getSupportFragmentManager();
	private SyncResultBroadcast syncDataReceiver;

	/**
	 * Finishes this activity when the logout action arrives. It is set to null in onDestroy, so it
	 * is unregistered at most once.
	 */
	private BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	/**
	 * When the back stack becomes empty, the app-wide navigation state is reset, so the recorded
	 * fragment id and tag do not outlive the screens they describe.
	 */
	private FragmentManager.OnBackStackChangedListener backStackListener =
			new FragmentManager.OnBackStackChangedListener() {
				@Override
				public void onBackStackChanged() {
					if(getSupportFragmentManager().getBackStackEntryCount() <= 0){
						GazetaApp.state.reset();
					}
				}
			};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Removing the listener before adding it keeps it from being registered twice.
		getSupportFragmentManager().removeOnBackStackChangedListener(backStackListener);
		getSupportFragmentManager().addOnBackStackChangedListener(backStackListener);

		LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("uz.ACTION_LOGOUT"));

		// The receiver forwards sync broadcasts to onBroadcastSync through setReceiver(this).
		// onDestroy detaches it again.
		syncDataReceiver = new SyncResultBroadcast();
		syncDataReceiver.setReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(syncDataReceiver,
				new IntentFilter("com.afisha.android.thread.BROADCAST.SYNC"));
	}

	/**
	 * The application-level DI component. BaseFragment.getComponent reaches it through the
	 * IHasComponent interface.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public AppComponent getComponent() {
		return ((GazetaApp) getApplication()).getAppComponent();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// This branch does not return, so the home item also reaches super.onOptionsItemSelected.
		if (item.getItemId() == android.R.id.home) {
			onHomeUpButtonClicked();
		}
		if (item.getItemId() == R.id.action_search_open) {
			// Opens search with an empty query.
			AndroidUtilities.search(this, "");
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	public Toolbar getToolbar() {
		return mToolbar;
	}

	@Override
	public void setView(int layoutId) {
		setContentView(layoutId);
	}

	/**
	 * The field is overwritten even with null, but a null toolbar leaves the current action bar in
	 * place.
	 */
	@Override
	public void setToolbar(Toolbar toolbar) {
		mToolbar = toolbar;
		if(mToolbar != null){
			setSupportActionBar(mToolbar);
		}
	}

	@Override
	public void setToolbarTitle(CharSequence title) {
		ActionBar actionBar = getSupportActionBar();
		// Without an action bar the title change is silently dropped.
		if (actionBar != null) {
			actionBar.setTitle(title);
		}
	}


	/**
	 * The layout must contain drawer_layout and nav_view. This activity becomes both the
	 * item-selection listener and the header listener, and items and header are refreshed once at
	 * setup.
	 */
	@Override
	public void setNavigation(Toolbar toolbar) {
		navigationDrawer = new NavigationDrawer();
		navigationDrawer.setNavigationDrawer(findViewById(R.id.drawer_layout),toolbar,this);

		navigationView = new Navigation();
		navigationView.setNavigation(findViewById(R.id.nav_view));
		navigationView.setNavigationItemSelectedListener(this);
		navigationView.setNavigationListener(this);
		navigationView.updateNavigationItems();
		navigationView.updateHeader();
	}

	/**
	 * With a drawer, the toggle's slide offset is animated from 0.1 to 1.0 over 200 ms, after a
	 * 500 ms delay, and then swapped for the up arrow. Without a drawer, the up arrow is shown at
	 * once. In both cases a click leads to onHomeUpButtonClicked.
	 */
	@Override
	public void setHomeUpButton() {
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			if(navigationDrawer != null){
				// The toggle's navigation click listener, rather than onOptionsItemSelected,
				// handles the arrow while the drawer toggle owns the toolbar icon.
				navigationDrawer.getDrawerToggle().setToolbarNavigationClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onHomeUpButtonClicked();
					}
				});

				// Animate the drawer icon into the back arrow
				ValueAnimator anim = ValueAnimator.ofFloat(0.1f,1.0f);
				anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						final float floatValue = (float) valueAnimator.getAnimatedValue();
						navigationDrawer.getDrawerToggle().onDrawerSlide(navigationDrawer.getDrawerLayout(), floatValue);
						// The indicator is only swapped near the end of the slide. Every frame
						// above 0.9 repeats the same calls, which has no further effect.
						if(floatValue > 0.9f) {
							if (navigationDrawer != null) {
								navigationDrawer.getDrawerToggle().setDrawerIndicatorEnabled(false);
								actionBar.setDisplayHomeAsUpEnabled(true);
								actionBar.setDisplayShowHomeEnabled(false);
							}
						}
					}
				});
				anim.setDuration(200);
				anim.setStartDelay(500);
				anim.start();
			}else {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowHomeEnabled(false);
			}
		}
	}

	@Override
	public void onHomeUpButtonClicked() {
		// Pops one entry synchronously. With nothing to pop, the whole activity closes.
		if(getSupportFragmentManager().getBackStackEntryCount() > 0){
			getSupportFragmentManager().popBackStackImmediate();
		}else{
			finish();
		}
	}


	@Override
	public boolean onNavigationItemSelected(@NonNull MenuItem item) {
		final int id = item.getItemId();

		if(navigationDrawer != null){
			navigationDrawer.closeNavigation();
		}

		setNavigationItem(id);

		// Returning false tells NavigationView not to mark the tapped item as selected.
		// selectNavigationItem handles selection instead.
		return false;
	}

	@Override
	public void setNavigationItem(int id) {
		setNavigationItem(id,null);
	}

	@Override
	public void setNavigationItem(int id, Bundle args) {

		// Choosing the section already current in the navigation does nothing, so it is not
		// reloaded.
		if(navigationView != null && navigationView.getId() == id){
			return;
		}

		// The state is written before the early returns, so ids -4 to -2 still update it. For
		// example, if getLang returns "en" and the id is 5, the tag is "menu_en_5".
		GazetaApp.state.fragmentId = id;
		GazetaApp.state.fragmentTag = "menu_" + GazetaApp.getLang() + "_" + id;

		// -4, -3 and -2 open nothing here, -1 opens the notification settings,
		// 0 shows a single news page and any other id a news list
		if(id == -4 || id == -3 || id == -2){
			return;
		}

		if(id == -1){
			// Opens the preferences screen straight at the notification fragment, with the headers
			// list hidden.
			Intent prefsIntent = new Intent(this, PreferencesActivity.class);
			prefsIntent.putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, PreferencesActivity.NotificationPreferenceFragment.class.getName());
			prefsIntent.putExtra(PreferenceActivity.EXTRA_NO_HEADERS, true);
			startActivity(prefsIntent);
		}else{
			String code = "";
			String title = getString(R.string.main);
			if(id == 0){

				String view_mode = "";
				// The News comes from BaseFragment.present under the "serializable" key. A null
				// news or a null view_mode falls back to PageFragment, and only "html" picks
				// PageHtmlFragment. Both go on the back stack.
				NewsList.News news = (NewsList.News) args.getSerializable("serializable");
				if (news != null && news.view_mode != null) {
					view_mode = news.view_mode;
				}

				if("html".equals(view_mode)){
					replaceFragment(PageHtmlFragment.newInstance(args), true, GazetaApp.state.fragmentTag);
				}else{
					replaceFragment(PageFragment.newInstance(args), true, GazetaApp.state.fragmentTag);
				}
			}else{
				if(navigationView != null){
					// The section's code and title come from the navigation item. Without a
					// navigation view they stay as "" and the "main" string.
					Init.Item item = (Init.Item) navigationView.getItem(id);
					code = item.code;
					title = item.title;
				}
				boolean backstack = true;
				// Id 1, or any list shown without a navigation view, becomes the root screen and
				// is not added to the back stack.
				if (navigationView == null || id == 1) {
					backstack = false;
				}
				// Any incoming args are replaced. A list fragment only receives id, code and
				// title.
				args = new Bundle();
				args.putInt("id",id);
				args.putString("code",code);
				args.putString("title",title);
				replaceFragment(ListFragment.newInstance(args), backstack,GazetaApp.state.fragmentTag);
			}
		}
	}

	@Override
	public void onLoginClick() {
		if(navigationDrawer != null){
			navigationDrawer.closeNavigation();
		}
		Intent intent = new Intent(this, ProfileActivity.class);
		startActivity(intent);
	}

	@Override
	public void selectNavigationItem(int item) {
		if(navigationView != null){
			navigationView.selectItem(item);
			// The toolbar title is taken from the navigation after the selection changes.
			setToolbarTitle(navigationView.getTitle());
		}
	}

	@Override
	public void setStatusBarColor(int color) {
		Window window = getWindow();
		// Before Lollipop this is a no-op.
		if (AndroidUtilities.isLollipop()) {
			// TRANSPARENT makes the status bar translucent so content can draw under it. Any other
			// color clears that flag and enables FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, which
			// setStatusBarColor needs to take effect.
			if(color == Color.TRANSPARENT){
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
				window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.setStatusBarColor(Color.TRANSPARENT);
			}else {
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);
			}
		}
	}

	public void replaceFragment(Fragment fragment, boolean addToBackStack, String tag){
		presentFragment(fragment,addToBackStack,tag,true);
	}

	public void addFragment(Fragment fragment, boolean addToBackStack, String tag){
		presentFragment(fragment,addToBackStack,tag,false);
	}

	/**
	 * An empty tag becomes the fragment's class name. The tag serves both as the back stack entry
	 * name and as the fragment tag. With replace true, the fragments in the container are removed;
	 * with replace false, the new one is layered on top.
	 */
	public void presentFragment(Fragment fragment, boolean addToBackStack, String tag, boolean replace){

		if(TextUtils.isEmpty(tag)){
			tag = fragment.getClass().getName();
		}

		FragmentTransaction transaction = fragmentManager.beginTransaction();

		// On Lollipop and later, the transitions are set on the fragment itself. On older
		// versions, fade animations are set on the transaction for enter, exit, pop enter and pop
		// exit.
		if(AndroidUtilities.isLollipop()){

			Transition fadeTransform = TransitionInflater.from(this).inflateTransition(android.R.transition.fade);

			Transition sharedTransform = TransitionInflater.from(this).inflateTransition(android.R.transition.slide_bottom);
			fragment.setSharedElementEnterTransition(sharedTransform);


			fragment.setEnterTransition(fadeTransform);
			fragment.setExitTransition(fadeTransform);
		}else{
			transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
					android.R.anim.fade_in, android.R.anim.fade_out);
		}

		if(addToBackStack){
			transaction.addToBackStack(tag);
		}

		if(replace){
			transaction.replace(R.id.container,fragment,tag);
		}else{
			transaction.add(R.id.container,fragment,tag);
		}

		// commit() schedules the transaction to run later, not at once.
		transaction.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so the token is posted each time the activity becomes visible.
		FirebaseInstanceId.getInstance().getInstanceId()
				.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
					@Override
					public void onComplete(@NonNull Task<InstanceIdResult> task) {
						// A failed token request is ignored with no retry.
						if (!task.isSuccessful()) {
							return;
						}

						// Get new Instance ID token
						String token = task.getResult().getToken();

						Log.i("FCM", "Token received");

						if (!TextUtils.isEmpty(token)) {

							Map<String, Object> map = new HashMap<>();
							map.put("token", token);

							// The token is sent both in the URL query and in the posted map.
							FcmUtils.post(GazetaApp.config.domain +
									GazetaApp.buildApiUrl(new String[]{"device/fcm/?token="}) +
									token, map);
						}
					}
				});

		// Creating a channel that already exists is allowed, so calling this on every start is
		// harmless.
		createNotificationChannel();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onBroadcastSync(Context context, Intent intent) {
		if(navigationView != null){
			navigationView.updateHeader();
		}
	}

	@Override
	public void onBackPressed() {
		// When closeNavigation reports true, the back press only closes the drawer.
		if(navigationDrawer != null && navigationDrawer.closeNavigation()){
			return;
		}
		super.onBackPressed();
	}

	/**
	 * Ids missing from the menu are ignored.
	 */
	public void enableOptionButton(int buttonId, Menu menu) {
		MenuItem item = menu.findItem(buttonId);
		if (item != null) {
			item.setVisible(true);
		}
	}


	/**
	 * Shows text in the custom view_toast layout for the long duration.
	 */
	public void toast(String text){
		View layout = getLayoutInflater().inflate(R.layout.view_toast, null);

		TextView tv_message = layout.findViewById(R.id.message);
		tv_message.setText(text);

		Toast toast = new Toast(BaseActivity.this);

		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		toast.show();
	}

	/**
	 * The action is added only when both the label and the listener are non-null. The action text
	 * is red and the message is 16 sp.
	 */
	public void snack(String message, String action, View.OnClickListener actionListener){

		Snackbar snackbar = Snackbar.make(getContentRoot(), message, Snackbar.LENGTH_LONG);
		snackbar.setActionTextColor(Color.RED);
		TextView snackbarTextView = snackbar.getView().findViewById(R.id.snackbar_text);
		snackbarTextView.setTextSize(16);

		if(actionListener != null && action != null){
			snackbar.setAction(action, actionListener);
		}
		snackbar.show();
	}

	private void createNotificationChannel() {
		// Notification channels exist only on API 26+
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager notificationManager = getSystemService(NotificationManager.class);
			CharSequence name = getString(R.string.channel_high_name);
			String description = getString(R.string.channel_high_desciption);
			int importance = NotificationManager.IMPORTANCE_HIGH;
			NotificationChannel channel = new NotificationChannel("high", name, importance);
			channel.setDescription(description);
			notificationManager.createNotificationChannel(channel);

			name = getString(R.string.channel_regular_name);
			description = getString(R.string.channel_regular_desciption);
			importance = NotificationManager.IMPORTANCE_DEFAULT;
			channel = new NotificationChannel("regular", name, importance);
			channel.setDescription(description);
			notificationManager.createNotificationChannel(channel);
		}
	}

	public ViewGroup getContentRoot() {
		// The coordinatorLayout is preferred as the Snackbar anchor. Otherwise the window's
		// content view is used.
		ViewGroup localView = findViewById(R.id.coordinatorLayout);
		if (localView == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				localView = findViewById(android.R.id.content);
			} else {
				localView = findViewById(R.id.action_bar_activity_content);
			}
		}
		return localView;
	}

	@Override
	public void onDestroy() {
		// Nulling the logout receiver keeps a repeated onDestroy from unregistering it again.
		if(logoutReceiver != null){
			LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
			logoutReceiver = null;
		}

		if (navigationView != null) {
			// Clears the listeners so the navigation no longer calls back into a destroyed
			// activity.
			navigationView.setNavigationItemSelectedListener(null);
			navigationView.setNavigationListener(null);
		}

		if (syncDataReceiver != null) {
			// The callback is detached before unregistering, so a broadcast already in flight does
			// not reach this activity.
			syncDataReceiver.setReceiver(null);
			LocalBroadcastManager.getInstance(this).unregisterReceiver(syncDataReceiver);
		}

		super.onDestroy();
	}
}

/*
 * Shows a pull-to-refresh list of stores and three drop-down pickers (category, city and sort
 * order) whose options come from a category presenter. onCreate starts both requests, and each
 * presenter reports back through a callback. ShowCategoryList only caches the three option lists.
 * ShowStoresList rebuilds the store adapter and, once a non-empty list arrives, lets the list be
 * pulled from both ends. A pull calls initData, which records loadType and asks the stores
 * presenter again, growing pagesize for a load-more. The shared type field, set in onClick,
 * decides which cached list the popup shows and which label a pick updates.
 */
package com.zenlaro.ktv.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.ShopCategoryAdapter;
import com.zenlaro.ktv.adapter.ShopCityAdapter;
import com.zenlaro.ktv.adapter.ShopSortWaysAdapter;
import com.zenlaro.ktv.adapter.StoresAdapter;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.bean.ShopCategoryList;
import com.zenlaro.ktv.bean.Stores;
import com.zenlaro.ktv.interf.IShowCategoryList;
import com.zenlaro.ktv.interf.IShowStoresList;
import com.zenlaro.ktv.presenter.IShopCategoryListPresenter;
import com.zenlaro.ktv.presenter.IStoresPresenter;
import com.zenlaro.ktv.presenter.impl.ShopCategoryListPresenter;
import com.zenlaro.ktv.presenter.impl.StoresPresenter;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.List;

public class ShopActivity extends BaseActivity implements
		View.OnClickListener, IShowStoresList, IShowCategoryList {
	/**
	 * A header (top) refresh calls initData(REFRESH) and a footer refresh calls
	 * initData(LOAD_MORE). The same values are stored in loadType, which ShowStoresList compares
	 * against.
	 */
	public static final int REFRESH = 0;
	public static final int LOAD_MORE = 1;
	public static String TAG = "ShopActivity";
	ImageView ivLocation;
	Button btnAllShop;
	Button btnPreferentialShop;
	LinearLayout linLayout;
	TextView tvAllShop;
	TextView tvAllCity;
	TextView tvOrder;
	ProgressDialog progressDialog;
	LinearLayout layout;
	PopupWindow mPopWin;
	List<ShopCategoryList.cities> cities;
	List<ShopCategoryList.categories> categories;
	List<ShopCategoryList.sortWays> sortWays;
	ListView rootList;
	FrameLayout flChild;
	ListView childList;
	List<Stores> stores;
	StoresAdapter storesAdapter;
	/**
	 * Picker selector: 1 for categories, 2 for cities, 3 for sort ways. onClick sets it just
	 * before showPopupWindow, and both the popup builder and its item listener read it, so a pick
	 * updates the label of the picker that opened the popup.
	 */
	int type;
	/**
	 * Starts at 0 (REFRESH), so the first load from onCreate is handled like a top refresh.
	 */
	int loadType;
	
	/**
	 * The "tag" extra from the launching intent. When it is non-null, Back simply finishes this
	 * screen instead of using the double-press exit.
	 */
	String tag;

	PullToRefreshListView mPullToRefreshListView;
	ListView lvStores;
	Button loadMore;
	Handler handler = new Handler();
	
	/**
	 * Static handle to the "location" preferences, replaced on every onCreate. SplashActivity and
	 * StoresActicity open the same preferences name.
	 */
	public static SharePrefenceUtils sp;
	
	/**
	 * pageindex stays "1" for every request. pagesize is a number kept as a string and grows by 10
	 * on each load-more, so each response holds the whole list so far.
	 */
	String pageindex = "1";
	String pagesize = "10";
	/**
	 * Both presenters are built with this activity as the view they report to, before onCreate
	 * runs.
	 */
	IStoresPresenter storesPresenter = new StoresPresenter(this);
	IShopCategoryListPresenter categoryPresenter = new ShopCategoryListPresenter(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop);
		
		sp = new SharePrefenceUtils("location");
		
		Intent intent = getIntent();
		tag = intent.getStringExtra("tag");
		initView();
		// The category request goes out before the first store request. Until ShowCategoryList has
		// stored the lists, the popups open with no adapter set.
		initShopCategoryDates();
		// The optional "ktv" extra replaces the category label. It is read after initView because
		// tvAllShop must already be bound.
		String ktv = getIntent().getStringExtra("ktv");
		if (ktv != null) {
			tvAllShop.setText(ktv);
		}
		// First store load. loadType is still 0 (REFRESH), so the result takes the refresh branch
		// of ShowStoresList.
		storesPresenter.loadStoresDates(pageindex, pagesize);
		
	}

	private void initView() {
		ivLocation = (ImageView) findViewById(R.id.iv_shop_location);
		ivLocation.setOnClickListener(this);
		btnAllShop = (Button) findViewById(R.id.button_all_shop);
		btnAllShop.setOnClickListener(this);
		btnPreferentialShop = (Button) findViewById(R.id.button_yh_shop);
		btnPreferentialShop.setOnClickListener(this);

		linLayout = (LinearLayout) findViewById(R.id.linearlayout);
		tvAllShop = (TextView) findViewById(R.id.tv_shop_all);
		tvAllCity = (TextView) findViewById(R.id.tv_shop_quancheng);
		tvOrder = (TextView) findViewById(R.id.tv_shop_order);
		tvAllShop.setOnClickListener(this);
		tvAllCity.setOnClickListener(this);
		tvOrder.setOnClickListener(this);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		// The adapter and the item listener go on the inner ListView, not on the pull-to-refresh
		// wrapper.
		lvStores = mPullToRefreshListView.getRefreshableView();

		lvStores.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the list has a refresh header, so positions are shifted by one
				Stores s = stores.get(position - 1);
				Intent intent = new Intent(ShopActivity.this,
						StoresActicity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lng", s.getStore_lng());
				bundle.putString("lat", s.getStore_lat());
				bundle.putString("store_id", s.getStore_id());
				// The id, name, address and phone are both put in the extras and saved to
				// preferences. The coordinates and picture go only into the extras.
				sp.setPackageStoresId(s.getStore_id());
				bundle.putString("store_name", s.getStore_name());
				sp.setStoresName(s.getStore_name());
				bundle.putString("store_address", s.getStore_address());
				sp.setStoresAddress(s.getStore_address());
				bundle.putString("store_phone", s.getStore_phone());
				sp.setStoresPhone(s.getStore_phone());
				bundle.putString("store_pic", s.getStore_pic());
				intent.putExtras(bundle);
				startActivity(intent);

			}

		});

	}

	/**
	 * loadType is set before the request so the callback can tell which kind of load returned.
	 * LOAD_MORE grows the page, for example "10" becomes "20", and refetches from page 1.
	 */
	protected void initData(int type) {
		if (type == REFRESH) {
			loadType = REFRESH;
			storesPresenter.loadStoresDates(pageindex, pagesize);
		}
		if (type == LOAD_MORE) {
			loadType = LOAD_MORE;
			// Parses the string, adds 10 and turns it back into a string, for example "10" to
			// "20".
			pagesize = Integer.valueOf(pagesize) + 10 + "";
			storesPresenter.loadStoresDates(pageindex, pagesize);
		}

	}

	private void initShopCategoryDates() {
		categoryPresenter.loadCategoryDates();
	}

	protected void showPopupWindow(int width, int height) {
		// A new popup and new views are built on every call, so no adapter or listener carries
		// over from an earlier popup.
		layout = (LinearLayout) LayoutInflater.from(MyApp.context).inflate(
				R.layout.popup_category, null);

		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		flChild = (FrameLayout) layout.findViewById(R.id.child_lay);
		childList = (ListView) layout.findViewById(R.id.child_shop_category);

		// Only the root list is used; the child panel stays hidden.
		flChild.setVisibility(View.INVISIBLE);
		if (type == 1) {
			if (categories != null) {
				ShopCategoryAdapter cla = new ShopCategoryAdapter(
						MyApp.context, categories);
				rootList.setAdapter(cla);
			}
		}
		if (type == 2) {
			if (cities != null) {
				ShopCityAdapter sca = new ShopCityAdapter(MyApp.context,
						cities);
				rootList.setAdapter(sca);
			}
		}
		if (type == 3) {
			if (sortWays != null) {
				ShopSortWaysAdapter sswa = new ShopSortWaysAdapter(
						MyApp.context, sortWays);
				rootList.setAdapter(sswa);
			}
		}

		// The popup is focusable, and setting a background drawable lets a touch outside it or
		// Back dismiss it.
		mPopWin = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		mPopWin.setBackgroundDrawable(new BitmapDrawable());

		// The popup always drops below the category label, shifted 15 px right and 1 px down,
		// whichever picker opened it.
		mPopWin.showAsDropDown(tvAllShop, 15, 1);
		mPopWin.update();

		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The popup list has no header, so position indexes the cached list directly.
				if (type == 1) {
					ShopCategoryList.categories c = categories.get(position);
					tvAllShop.setText(c.getValue());
					mPopWin.dismiss();
				}
				if (type == 2) {
					ShopCategoryList.cities cs = cities.get(position);
					tvAllCity.setText(cs.getKey());
					mPopWin.dismiss();
				}
				if (type == 3) {
					ShopCategoryList.sortWays s = sortWays.get(position);
					tvOrder.setText(s.getValue());
					mPopWin.dismiss();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_shop_location:
			jump(MyLocationActivity.class, false);
			break;
		case R.id.button_all_shop:
			// Only swaps colours between the two buttons: the chosen one turns white with black
			// text and the other red (235, 79, 56) with white text. Neither button triggers a new
			// load.
			btnAllShop.setTextColor(Color.BLACK);
			btnAllShop.setBackgroundColor(Color.WHITE);
			btnPreferentialShop.setTextColor(Color.WHITE);
			btnPreferentialShop.setBackgroundColor(Color.rgb(235, 79, 56));
			break;
		case R.id.button_yh_shop:
			btnPreferentialShop.setTextColor(Color.BLACK);
			btnPreferentialShop.setBackgroundColor(Color.WHITE);
			btnAllShop.setTextColor(Color.WHITE);
			btnAllShop.setBackgroundColor(Color.rgb(235, 79, 56));
			break;
		case R.id.tv_shop_all:
			type = 1;
			showPopupWindow(linLayout.getWidth(), linLayout.getHeight());
			break;
		case R.id.tv_shop_quancheng:
			type = 2;
			showPopupWindow(linLayout.getWidth(), linLayout.getHeight());
			break;
		case R.id.tv_shop_order:
			type = 3;
			showPopupWindow(linLayout.getWidth(), linLayout.getHeight());
			break;
		default:
			break;
		}

	}

	/**
	 * Every load returns the full list from page 1, so the adapter is rebuilt rather than appended
	 * to; a load-more then scrolls to where the new stores begin. An empty result ends the refresh
	 * and returns before any listener is installed.
	 */
	@Override
	public void ShowStoresList(List<Stores> stores) {
		// Taken before this.stores is replaced, so it is the count before this load. Example: 10
		// stores are shown and a load-more asks for 20. If 20 come back, the list scrolls to 10,
		// where the new stores begin. If 10 come back, size equals oldSize and the last-page toast
		// shows.
		int oldSize = this.stores == null ? 0 : this.stores.size();
		this.stores = stores;
		// A fresh adapter is built even when the refresh branch later returns early on an empty
		// list, so an empty result clears the shown stores.
		storesAdapter = new StoresAdapter(ShopActivity.this, stores);
		lvStores.setAdapter(storesAdapter);
		if(loadType == REFRESH){
			this.stores = stores;
			if(stores.size()==0){
				mPullToRefreshListView.onRefreshComplete();
				return;
			}else{
				storesAdapter.notifyDataSetChanged();
				mPullToRefreshListView.onRefreshComplete();
			}
		}
		if(loadType == LOAD_MORE){
			this.stores = stores;
			
			if(stores.size()==0){
				mPullToRefreshListView.onRefreshComplete();
				return;
			}else{
				int size = stores.size();
				Log.i("-----size----", "size---------"+size);
				if(size==oldSize){
					toast("已经加载到最后一页。");
				}
				storesAdapter.notifyDataSetChanged();
				lvStores.setSelection(oldSize);
				mPullToRefreshListView.onRefreshComplete();
			}
		}
		// The refresh listener is attached only after a non-empty result and is replaced on each
		// one. An empty first load leaves no listener from this code attached.
		if (stores.size() != 0) {

			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@SuppressLint("ResourceAsColor")
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {

					// Formats the current date and time, abbreviated, for the "last updated" or
					// "last loaded" label.
					String refreshTime = DateUtils.formatDateTime(ShopActivity.this,
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME
									| DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// The header shows when the user pulls down from the top, which means refresh.
					// Otherwise the pull came from the bottom, which means load-more. Each branch
					// first sets its own loading labels.
					if (refreshView.isHeaderShown()) {
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setRefreshingLabel("正在刷新");
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setPullLabel("下拉刷新");
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setReleaseLabel("释放开始刷新");
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后更新时间:" + refreshTime);
						mPullToRefreshListView.setBackgroundColor(Color.BLACK);
						initData(REFRESH);
					} else {
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setRefreshingLabel("正在加载");
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setPullLabel("上拉加载更多");
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setReleaseLabel("释放开始加载");
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后加载时间:" + refreshTime);
						initData(LOAD_MORE);
					}

				}
			});
		}
	}

	/**
	 * Only caches the lists, with no UI update. showPopupWindow reads them later, and a null list
	 * leaves that picker empty.
	 */
	@Override
	public void ShowCategoryList(List<ShopCategoryList.cities> cities,
			List<ShopCategoryList.categories> categories, List<ShopCategoryList.sortWays> sortWays) {
		this.categories = categories;
		this.cities = cities;
		this.sortWays = sortWays;
	}
	
	/**
	 * Time of the last Back press that showed the exit toast. It starts at 0, so the first press
	 * always shows the toast.
	 */
	private long exitTime;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			
			// A screen opened with a tag finishes on Back and still passes the key to the
			// superclass.
			if (tag != null) {
				finish();
				return super.onKeyDown(keyCode, event);
			}
			
			// Example: a press at time t shows the toast and stores t. A second press before
			// t+2000 ms finishes the screen and ends the process with System.exit(0). A later
			// press shows the toast again and restarts the window.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(ShopActivity.this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

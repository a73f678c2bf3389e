/*
 * Home screen that shows the selected city, a four-page banner pager with indicator dots, a
 * countdown label and a grid of entry tiles. onCreate loads the city from the "location"
 * preferences, wires views, starts a countdown timer whose messages mHandler turns into text, and
 * attaches the pager adapter and dots. While the activity is started, a single-thread scheduler
 * posts to a second handler every two seconds, which advances the pager, and onPageSelected keeps
 * the dots and currentIndex in step. Tile clicks either open another activity or show a "coming
 * soon" toast, and a double back press within two seconds exits.
 */
package com.zenlaro.ktv.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.app.MyApp;
import com.zenlaro.ktv.util.KjCountDownTimer;
import com.zenlaro.ktv.util.SharePrefenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 主界面activity
 * 
 */
public class HomeActivity extends Activity implements ViewPager.OnPageChangeListener,
		View.OnClickListener {
	public static final String TAG = "HomeActivity";

	// 定时器
	private KjCountDownTimer kJCountDownTimer;
	/**
	 * * 用于记录每次现实的倒计时剩余时间
	 */
	private String showTimer;
	/**
	 * 定时器到计时的
	 */
	private long mSetTotalTime = 26400000L;
	/**
	 * 开始倒计时初始时间，默认为一秒
	 */
	private long mSetDownValue = 1000;

	/**
	 * showPopupWindow
	 */
	private PopupWindow mPopWin;
	/**
	 * Static, so the preferences wrapper created in onCreate is reachable from other classes
	 * through HomeActivity; it is replaced each time onCreate runs.
	 */
	public static SharePrefenceUtils sp;
	// 当前城市
	private String currentCity;
	/**
	 * 顶部部分
	 */
	private ImageView ivCode;// 二维码
	private TextView tvCity, tvSearch;// 城市名称,搜索框

	private TextView tvKTV;// ktv切换
	// 联动模块
	private LinearLayout llKTV, llBar;// ktv娱乐，酒吧畅饮
	private ImageView ivKTV;

	// 滑动模块
	private TextView tvTime;
	private RelativeLayout relPanicBuying;

	private LinearLayout llSpecialOffer, llGetTogether, llWuZhe, llAppointment,
			llBirthday, llPackage, llWine, llRedPacket;

	private LinearLayout llShowPop;// popupWindow查询阴影
	private TextView tvMyCode, tvScan;

	private ScheduledExecutorService scheduledExecutorService;
	private ViewPager viewPager;

	private List<View> views;
	private ViewPagerAdapter vpAdapter;
	// view1~view4
	private View view1, view2, view3, view4;
	// 定义一组小圆点(ImageView)
	private ImageView[] points;
	// 当前索引
	private int currentIndex;
	private LinearLayout llPoint;
	// 返回键 点击2次退出
	private long exitTime = 0;

	private static final int UI_KAI_JIANG_DAO_JI_SHI_MSG = 1; // 开奖倒计时的Message
	private static final int UI_KAI_JIANG_ZHONG_MSG = 2; // 正在开奖中的Message
	/**
	 * Created on the main thread and passed to the countdown timer, so updates to tvTime run on
	 * the UI thread. For the countdown message, the string form of msg.obj is parsed as a
	 * remaining time in milliseconds, so obj must hold a number or parseLong throws.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UI_KAI_JIANG_DAO_JI_SHI_MSG:
				showTimer = changeTimerFormat(Long.parseLong(msg.obj.toString()));
				tvTime.setText(showTimer);
				break;
			case UI_KAI_JIANG_ZHONG_MSG:
				tvTime.setText("抢购中...");
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		sp = new SharePrefenceUtils("location");
		currentCity = sp.centerCity();
		// 初始化
		initViews();
		// 定时器
		kJCountDownTimer = new KjCountDownTimer(mSetTotalTime, mSetDownValue,
				mHandler);
		// The total of 26,400,000 ms is 7 h 20 min, ticking every 1000 ms; the timer is cancelled
		// in onDestroy.
		kJCountDownTimer.start();
		// 跑马灯
		initAdapter();
		initPoints();
	}

	private void initPoints() {
		// One dot per pager page, so llPoint must have at least views.size() children (four), or
		// getChildAt returns null and the calls below fail.
		points = new ImageView[views.size()];
		for (int i = 0; i < points.length; i++) {
			// 获得一个ImageView实例
			points[i] = (ImageView) llPoint.getChildAt(i);
			points[i].setEnabled(true);
			points[i].setOnClickListener(this);
			points[i].setTag(i);
		}
		// A disabled dot marks the selected page; all dots start enabled and only page 0 is then
		// disabled.
		currentIndex = 0;
		// 设置为选中
		points[currentIndex].setEnabled(false);
	}

	private void initAdapter() {
		viewPager.setAdapter(vpAdapter);
		viewPager.setOnPageChangeListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		tvKTV = (TextView) findViewById(R.id.tv_home_ktv);
		tvSearch = (TextView) findViewById(R.id.tv_home_search);
		tvSearch.setOnClickListener(this);
		ivCode = (ImageView) findViewById(R.id.iv_home_code);
		ivCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow();

			}
		});

		tvCity = (TextView) findViewById(R.id.tv_home_city);
		// The "市" suffix is removed for display, so "杭州市" shows as "杭州".
		tvCity.setText(currentCity.replace("市", ""));
		tvCity.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 选择地区
				Intent intent = new Intent(HomeActivity.this,
						CityChooseActivity.class);
				// Request code 1; the chosen city comes back in onActivityResult under result code
				// 1.
				startActivityForResult(intent, 1);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.vp_home_viewpager);
		llPoint = (LinearLayout) findViewById(R.id.ll_home_point);
		views = new ArrayList<View>();

		// The four inflated pages are kept in views for the whole life of the activity; the
		// adapter adds and removes these same instances instead of inflating new ones.
		vpAdapter = new ViewPagerAdapter();
		LayoutInflater inflater = LayoutInflater.from(MyApp.context);
		view1 = inflater.inflate(R.layout.home_vp_view1, null);
		views.add(view1);
		view2 = inflater.inflate(R.layout.home_vp_view2, null);
		views.add(view2);
		view3 = inflater.inflate(R.layout.home_vp_view3, null);
		views.add(view3);
		view4 = inflater.inflate(R.layout.home_vp_view4, null);
		views.add(view4);

		llKTV = (LinearLayout) findViewById(R.id.ll_home_ktv);
		llKTV.setOnClickListener(this);
		ivKTV = (ImageView) findViewById(R.id.iv_home_ktv);
		ivKTV.setOnClickListener(this);

		llBar = (LinearLayout) findViewById(R.id.ll_home_jiuba);
		llBar.setOnClickListener(this);

		tvTime = (TextView) findViewById(R.id.tv_home_time);
		relPanicBuying = (RelativeLayout) findViewById(R.id.rel_home_qianggou);
		relPanicBuying.setOnClickListener(this);

		llSpecialOffer = (LinearLayout) findViewById(R.id.ll_home_discount);
		llSpecialOffer.setOnClickListener(this);
		llGetTogether = (LinearLayout) findViewById(R.id.ll_home_zhuanxiang);
		llGetTogether.setOnClickListener(this);
		llWuZhe = (LinearLayout) findViewById(R.id.ll_home_5zhe);
		llWuZhe.setOnClickListener(this);
		llAppointment = (LinearLayout) findViewById(R.id.ll_home_yuehui);
		llAppointment.setOnClickListener(this);
		llBirthday = (LinearLayout) findViewById(R.id.ll_home_birthday);
		llBirthday.setOnClickListener(this);
		llPackage = (LinearLayout) findViewById(R.id.ll_home_package);
		llPackage.setOnClickListener(this);
		llWine = (LinearLayout) findViewById(R.id.ll_home_jiushui);
		llWine.setOnClickListener(this);
		llRedPacket = (LinearLayout) findViewById(R.id.ll_home_hongbao);
		llRedPacket.setOnClickListener(this);
	}

	/**
	 * 查询方式选框
	 */
	protected void showPopupWindow() {
		// A new layout and PopupWindow are built on each tap, and the two item listeners are bound
		// to that new layout. The popup is focusable and is shown 90 px right and 10 px below
		// ivCode.
		llShowPop = (LinearLayout) LayoutInflater.from(MyApp.context).inflate(
				R.layout.popup_code, null);

		// 创建一个PopuWidow对象
		mPopWin = new PopupWindow(llShowPop, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(ivCode, 90, 10);
		// 监听获焦
		mPopWin.setFocusable(true);
		mPopWin.update();

		tvMyCode = (TextView) llShowPop.findViewById(R.id.tv_popup_erweima);
		tvMyCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						ProducedCodActivity.class);
				startActivity(intent);
				mPopWin.dismiss();
			}
		});

		tvScan = (TextView) llShowPop.findViewById(R.id.tv_popup_saoyisao);
		tvScan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HomeActivity.this,
						CaptureActivity.class);
				startActivity(intent);
				mPopWin.dismiss();
			}
		});

	}

	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts the previous one down, and a
		// shut-down executor can't take new tasks. The first scroll comes 1 s after start and then
		// every 2 s.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每两秒切换一次图片显示
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 2,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		kJCountDownTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1 carries a "city" extra; any other code keeps the previous city, and
		// the label is refreshed either way.
		switch (resultCode) {
		case 1:
			currentCity = data.getExtras().getString("city");
			break;

		default:
			break;
		}
		tvCity.setText("");
		tvCity.setText(currentCity.replace("市", ""));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_home_search:
			// 搜索商店
			Intent intent2 = new Intent(HomeActivity.this,
					SearchStoreActivity.class);
			startActivity(intent2);
			overridePendingTransition(R.anim.alpha_right_in,
					R.anim.alpha_left_out);
			break;
		case R.id.rel_home_qianggou:// 抢购
		case R.id.ll_home_discount:// 特惠
		case R.id.ll_home_zhuanxiang:// 专享
		case R.id.ll_home_5zhe:// 5折
		case R.id.ll_home_yuehui:// 约会
		case R.id.ll_home_birthday:// 生日会
		case R.id.ll_home_package:// 包房
		case R.id.ll_home_jiushui:// 酒水
		case R.id.ll_home_hongbao:// 红包
			// 不监听
			Toast.makeText(HomeActivity.this, "活动即将启动，敬请期待", Toast.LENGTH_SHORT)
					.show();
			break;
		case R.id.ll_home_ktv:// 娱乐ktv
		case R.id.iv_home_ktv:
			// Passes the current text of the KTV label and a "tag" of "1" to ShopActivity.
			Intent intent = new Intent(HomeActivity.this, ShopActivity.class);
			intent.putExtra("ktv", tvKTV.getText());
			intent.putExtra("tag", "1");

			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// 设置底部小点选中状态
		currentIndex = position;
		// oldPosition holds the last selected dot so that only it is re-enabled; currentIndex is
		// updated too, so auto-scroll carries on from a page the user swiped to.
		points[oldPosition].setEnabled(true);
		points[position].setEnabled(false);
		oldPosition = position;
	}

	// viewPager选中当前索引
	private int oldPosition = 0;
	/**
	 * 利用线程池定时执行动画轮播
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			synchronized (viewPager) {
				// The task runs on the executor thread, so it only posts an empty message and
				// leaves the page change to the main-thread handler.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	// 切换当前显示的图片
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// Wraps around after the last page: with four pages, index 3 becomes (3 + 1) % 4 = 0.
			currentIndex = (currentIndex + 1) % views.size();
			viewPager.setCurrentItem(currentIndex);// 切换当前显示的图片
		}
	};

	public static String changeTimerFormat(long time) {
		long SECONED = 1000;
		long MINUTE = 60 * 1000;
		long HOUR = 60 * 60 * 1000;
		long DAY = 24 * 60 * 60 * 1000;

		// Splits milliseconds into day, hour, minute and second parts. For example, 3,725,000 ms
		// gives 0 days, 1 h, 2 min, 5 s, formatted as "01:02:05".
		long day = time / DAY;
		long hour = (time % DAY) / HOUR;
		long minute = (time % HOUR) / MINUTE;
		long second = (time % MINUTE) / SECONED;
		String Shour = String.valueOf(hour);
		String Sminute = String.valueOf(minute);
		String Ssecond = String.valueOf(second);

		// Hours are shown without padding only when there is no day part and hour is 10 or more;
		// every other case gets a leading 0, so 10 h shows "10" but 1 day 3 h shows "03".
		if (day == 0 && hour >= 10) {
			Shour = "" + hour;
		} else {
			Shour = 0 + "" + hour;
		}
		if (minute < 10) {
			Sminute = 0 + "" + minute;
		}
		if (second < 10) {
			Ssecond = 0 + "" + second;
		}
		return Shour + ":" + Sminute + ":" + Ssecond;
	}

	class ViewPagerAdapter extends PagerAdapter {

		// 获取要滑动的控件的数量，在这里我们以滑动的广告栏为例，那么这里返回的数量为图片的张数
		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		// 来判断显示的是否是同一张图片，这里我们将两个参数相比较返回即可
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity compare is
			// enough.
			return view == object;
		}

		// PagerAdapter只缓存三张要显示的图片，如果滑动的图片超出了缓存的范围，就会调用这个方法，将图片销毁
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(views.get(position));
		}

		// 当要显示的图片可以进行缓存的时候，会调用这个方法进行显示图片的初始化，我们将要显示的ImageView
		// 加入到ViewGroup中，然后作为返回值返回即可
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// A first press, or a press more than 2000 ms after the last, only shows a toast and
			// records the time; a second press within 2 s finishes and ends the process. Either
			// way the key is consumed.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(HomeActivity.this, "再按一次退出应用",
						Toast.LENGTH_SHORT).show();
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

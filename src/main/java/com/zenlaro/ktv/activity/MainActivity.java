/*
 * Hosts four child screens in a TabHost and drives them from four bottom buttons rather than from
 * the tab indicators. onCreate binds the buttons, registers one tab per child activity under a tag
 * constant, and then shows the home tab. Each button click goes through onClick, which switches
 * the TabHost by tag and calls setTabMenuSelected so that only the pressed button is marked
 * selected.
 */
package com.zenlaro.ktv.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TabHost;

import com.zenlaro.ktv.R;

/**
 * 主界面，底部菜单切换各个选项卡
 */
@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {

	// 用来记录标签的常量
	private static final String HOME_STRING = "SHOUYE_STRING";
	private static final String SHOP_STRING = "MERCHANT_STRING";
	private static final String MYSET_STRING = "MYSELF_STRING";
	private static final String MORE_STRING = "MORE_STRING";

	// Tab主界面
	private TabHost tabhost;
	// 底部菜单
	private Button mHome;// 首页
	private Button mShop;// 商家
	private Button mMySet;// 我的
	private Button mMore;// 更多

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		
		// initView must run first, because setTabMenuSelected below dereferences all four buttons,
		// and they stay null until bound.
		initView();

		tabhost = getTabHost();//取得TabHost对象 
		tabhost.setup();
		// Tabs are added in this order, so home is index 0, shop 1, personal 2 and more 3; each
		// tab's content is its own activity started from an Intent.
		setHomeTab();
		setShopTab();
		setMySetTab();
		setMoreTab();
		// 指定首先显示
		tabhost.setCurrentTabByTag(HOME_STRING);
		setTabMenuSelected(mHome);
	}

	/**
	 * 处理 “更多”选项卡的处理
	 */
	private void setMoreTab() {
		// Each setXxxTab method builds its spec the same way: the tag constant identifies the tab,
		// the same string is the indicator text, and an Intent naming the child activity is the
		// content.
		TabHost.TabSpec spec;
		spec = tabhost.newTabSpec(MORE_STRING);
		spec.setIndicator(MORE_STRING);
		Intent intent = new Intent(this, MoreActivity.class);
		spec.setContent(intent);
		tabhost.addTab(spec);
	}
	
	/**
	 * 处理 我的选项卡的处理
	 */
	private void setMySetTab() {
		TabHost.TabSpec spec;
		spec = tabhost.newTabSpec(MYSET_STRING);
		spec.setIndicator(MYSET_STRING);
		Intent intent = new Intent(this, MySetActivity.class);
		spec.setContent(intent);
		tabhost.addTab(spec);
	}

	/**
	 * 处理 商家选项卡的处理
	 */
	private void setShopTab() {
		TabHost.TabSpec spec;
		spec = tabhost.newTabSpec(SHOP_STRING);
		spec.setIndicator(SHOP_STRING);
		Intent intent = new Intent(this, ShopActivity.class);
		spec.setContent(intent);
		tabhost.addTab(spec);
	}

	/**
	 * 处理首页选项卡的处理
	 */
	private void setHomeTab() {
		TabHost.TabSpec spec;
		spec = tabhost.newTabSpec(HOME_STRING);
		spec.setIndicator(HOME_STRING);
		Intent intent = new Intent(this, HomeActivity.class);
		spec.setContent(intent);
		tabhost.addTab(spec);
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mHome = (Button) findViewById(R.id.btn_main_home);
		mHome.setOnClickListener(this);
		mShop = (Button) findViewById(R.id.btn_main_shop);
		mShop.setOnClickListener(this);
		mMySet = (Button) findViewById(R.id.btn_main_myset);
		mMySet.setOnClickListener(this);
		mMore = (Button) findViewById(R.id.btn_main_more);
		mMore.setOnClickListener(this);
	}

	/**
	 * 菜单选中的效果
	 */
	private void setTabMenuSelected(Button btn) {
		// Clearing all four buttons before selecting one leaves exactly one button in the selected
		// state.
		mHome.setSelected(false);
		mShop.setSelected(false);
		mMySet.setSelected(false);
		mMore.setSelected(false);
		btn.setSelected(true);
	}

	@Override
	public void onClick(View v) {
        
		// Every click first switches to home, and the matching case then moves on to its own tab.
		// The home case therefore needs no second call, and an unknown id leaves home showing.
		tabhost.setCurrentTabByTag(HOME_STRING);// 默认显示首页
		// 选中tab标签的时候改变图标
		// 什么时候点击了哪一个tab标签，就要跳转至哪一个tab标签对应的Activity
		switch (v.getId()) {
		case R.id.btn_main_home:
			// 选中Tab
			setTabMenuSelected(mHome);
			break;
		case R.id.btn_main_shop:
			// 选中Tab
			setTabMenuSelected(mShop); 
			tabhost.setCurrentTabByTag(SHOP_STRING);
			break;
		case R.id.btn_main_myset:
			// 选中Tab
			setTabMenuSelected(mMySet); 
			tabhost.setCurrentTabByTag(MYSET_STRING);
			break;
		case R.id.btn_main_more:
			// 选中Tab
			setTabMenuSelected(mMore);
			tabhost.setCurrentTabByTag(MORE_STRING);
			break;
		default:
			break;
		}
	}

}

/*
 * Store search screen that loads its layout and routes the back and search icons to one click
 * handler.
 */
package com.zenlaro.ktv.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenlaro.ktv.R;

public class SearchStoreActivity extends BaseActivity implements View.OnClickListener {
	ImageView mBack;// 返回键
	EditText etSearch;// 搜索的关键字
	ImageView ivGoSearch;// 搜索的响应按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_store);
		initView();
	}

	private void initView() {
		mBack = (ImageView) findViewById(R.id.iv_search_back);
		mBack.setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.et_search_store_search);
		ivGoSearch = (ImageView) findViewById(R.id.iv_search_store_search);
		ivGoSearch.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only the back icon is matched; a click on the search icon reaches default and has no
		// effect.
		switch (v.getId()) {
		case R.id.iv_search_back:
			finish();
			break;
		default:
			break;
		}

	}

}

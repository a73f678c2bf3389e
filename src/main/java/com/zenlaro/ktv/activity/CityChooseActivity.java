/*
 * Lists the cities loaded through ShopCategoryListModle and hands the tapped city's key back to
 * the caller under the extra "city" with result code 1; the categories and sort ways from the same
 * load are ignored.
 */
package com.zenlaro.ktv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlaro.ktv.R;
import com.zenlaro.ktv.adapter.ShopCityAdapter;
import com.zenlaro.ktv.bean.ShopCategoryList;
import com.zenlaro.ktv.modle.IShopCategoryListModle;
import com.zenlaro.ktv.modle.impl.ShopCategoryListModle;

import java.util.List;

/**
 * 城市选择界面：从服务器加载城市列表，点击后把城市名(key)以结果码1返回
 */
public class CityChooseActivity extends BaseActivity {
	ListView lvCity;
	List<ShopCategoryList.cities> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_choose);
		lvCity = (ListView) findViewById(R.id.lv_city_choose);
		lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// cities stays null until onSuccess runs, but until then the list has no adapter
				// and so no rows to tap.
				intent.putExtra("city", cities.get(position).getKey());
				setResult(1, intent);
				finish();
			}
		});
		new ShopCategoryListModle().loadAllCategory(new IShopCategoryListModle.Callback() {

			@Override
			public void onSuccess(List<ShopCategoryList.cities> cities,
					List<ShopCategoryList.categories> categories,
					List<ShopCategoryList.sortWays> sortWays) {
				// The same list backs both the adapter and the click handler, so positions line
				// up.
				CityChooseActivity.this.cities = cities;
				lvCity.setAdapter(new ShopCityAdapter(CityChooseActivity.this, cities));
			}
		});
	}
}

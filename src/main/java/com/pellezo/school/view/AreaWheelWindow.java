/*
 * A popup with two linked wheels picks a top-level area and then one of its child areas, and
 * writes the result back into a TextView. The constructor splits the view's current text on three
 * spaces to find the names to preselect. setupWheels then loads the top-level areas from AreaDao,
 * fills both wheels and attaches their listeners. updateCityWheel reloads the second wheel after
 * countryIndex changes and keeps countryName and cityName in step with the wheels. onClick either
 * clears the target view or writes the joined names, and then dismisses the popup.
 */
package com.pellezo.school.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pellezo.school.R;
import com.pellezo.school.adapter.IndustryPopupAdapter;
import com.pellezo.school.db.AreaDao;
import com.pellezo.school.model.entity.Area;

import java.util.ArrayList;

public class AreaWheelWindow extends PopupWindow implements View.OnClickListener{
	
	private Context context;
	private TextView targetView;
	private boolean showReset;
	/**
	 * An empty initial name means nothing is preselected, so the matching wheel starts at index 0.
	 */
	private String initialCountry = "";
	private String initialCity = "";
	private TextView hideTarget;
	private boolean linkedHideView;
	/**
	 * Holds top-level area names in the order AreaDao returns them, so an index into this list
	 * also indexes the provinces list used to load child areas.
	 */
	public ArrayList<String> countries = new ArrayList<String>();
	String countryName = "";
	String cityName = "";
	ArrayList<String> cityNames;
	/**
	 * Both indices start at 0, and a search that finds no matching name leaves them unchanged.
	 */
	int countryIndex;
	int cityIndex;
	public AreaWheelWindow(Context context, TextView textV, boolean showReset) {
		super(LayoutInflater.from(context).inflate(com.pellezo.school.R.layout.pop_select_industry, null),
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		this.context = context;
		this.targetView = textV;
		this.showReset = showReset;
		
		// onClick joins the two names with three spaces, so splitting on that separator recovers
		// them; for example "X   Y" gives initialCountry X and initialCity Y. Text without the
		// separator sets only initialCountry.
		String targetText = textV.getText().toString();
		if(!TextUtils.isEmpty(targetText)){
			String[] splitStr = targetText.split("   ");
			if(!splitStr[0].equals("")){
				initialCountry = splitStr[0].trim();
			}
			if(splitStr.length == 2 && !splitStr[1].equals("")){
				initialCity = splitStr[1].trim();
			}
		}
		setupWheels();
	}
	
	
	private void setupWheels() {
		View conentV = View.inflate(context, R.layout.pop_select_industry, null);
		final WheelView countryV = (WheelView) conentV.findViewById(R.id.country);
		final WheelView cityV = (WheelView) conentV.findViewById(R.id.city);
		if(showReset)
			conentV.findViewById(R.id.btn_reset).setVisibility(View.VISIBLE);
		
		
		conentV.findViewById(R.id.btn_reset).setOnClickListener(this);
		conentV.findViewById(R.id.btn_select_finish).setOnClickListener(this);
		
		
		// When no top-level areas come back, neither wheel gets an adapter or listeners, both
		// names stay empty, and the finish button writes an empty string.
		ArrayList<Area> provinces = AreaDao.getTopLevelAreas(context);
		if(!provinces.isEmpty()){
			countries.clear();
			for(Area area : provinces){
				countries.add(area.getName());
			}
			countryV.setAdapter(new IndustryPopupAdapter(context, countries));
			if(!TextUtils.isEmpty(initialCountry)){
				// The loop does not break, so if a name appears twice the last match wins.
				for(int i=0;i<countries.size();i++){
					if(countries.get(i).equals(initialCountry)){
						countryIndex = i;
					}
				}
			}else{
				countryIndex = 0;
			}
			countryV.setCurrentItem(countryIndex);
			//获取省名称
			countryName = countries.get(countryIndex);
			// The same listener class is registered twice, once for scroll stop and once for item
			// selection, and each instance gets the provinces list so it can look up child areas.
			countryV.addScrollStopListener(new AreaWheelScrollStopListener(this, countryV, cityV, provinces));
			countryV.addItemSelectedListener(new AreaWheelScrollStopListener(this, countryV, cityV, provinces));
			
			//市选择
			cityNames = loadCities(provinces.get(countryIndex).getName());
			if(cityNames != null){
				if(cityNames.size()>0){
					if(!TextUtils.isEmpty(initialCity)){
						for(int i=0;i<cityNames.size();i++){
							if(cityNames.get(i).equals(initialCity)){
								cityIndex = i;
							}
						}
					}else{
						cityIndex = 0;
					}
					// If the child list is empty, cityName stays at its previous value, which is
					// empty on first setup.
					cityName = cityNames.get(cityIndex);
				}
			}
			// This runs even for an empty child list, and it reads the cityIndex chosen above, so
			// cityIndex must be set before this call.
			setCityAdapter(cityV, cityNames);
			
			cityV.addScrollStopListener(new AreaWheelSelectionListener(this, cityV));
			cityV.addItemSelectedListener(new AreaWheelValueListener(this, cityV));
		}
		
		setContentView(conentV);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setOutsideTouchable(true);
		setBackgroundDrawable(context.getResources().getDrawable(R.color.pop_dark_black));
		setTouchable(true);
		setFocusable(true);
	}
	
	// 省份切换后重新加载城市列表并更新选中的名称
	static void updateCityWheel(AreaWheelWindow window, WheelView cityView, ArrayList<Area> provinces) {
		// cityIndex is reset to 0 because the old index may be past the end of the new, shorter
		// child list.
		window.cityNames = window.loadCities(provinces.get(window.countryIndex).getName());
		window.cityIndex = 0;
		window.setCityAdapter(cityView, window.cityNames);
		if(window.countries.size() > 0){
			window.countryName = window.countries.get(window.countryIndex);
		}else{
			window.countryName = "";
		}
		if(window.cityNames != null && window.cityNames.size() > 0){
			window.cityName = window.cityNames.get(window.cityIndex);
		}else{
			window.cityName = "";
		}
	}
	
	/**
	 * Looks up child areas by the parent's name. For the four parents named by the beijing,
	 * shanghai, chongqing and tianjin string resources, it adds the "all" entry at index 0, and
	 * onClick reads that entry as a pick of the whole parent area.
	 */
	final ArrayList<String> loadCities(String province) {
		ArrayList<Area> cities = AreaDao.getAreasByParent(context, province);
		ArrayList<String> cityNames = new ArrayList<String>();
		for(Area area : cities){
			cityNames.add(area.getName());
		}
		if (province.equals(context.getString(R.string.beijing))
				|| province.equals(context.getString(R.string.shanghai))
				|| province.equals(context.getString(R.string.chongqing))
				|| province.equals(context.getString(R.string.tianjin))) {
			
			cityNames.add(0, context.getString(R.string.all));
		}
		
		return cityNames;
	}
	
	final void setCityAdapter(WheelView cityViewer, ArrayList<String> cityNames) {
		cityViewer.setAdapter(new IndustryPopupAdapter(context, cityNames));
		cityViewer.setCurrentItem(cityIndex);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_reset:
			targetView.setText("");
			targetView.setTag(null);
			break;
		case R.id.btn_select_finish:
			StringBuilder builder = new StringBuilder();
			String name = "";
			// With no top-level name, only the child name is written.
			if(TextUtils.isEmpty(countryName.trim())){
				name = cityName.trim();
			}else{
				// Choosing the "all" entry writes just the parent name. Otherwise the two names
				// are joined with the same three-space separator the constructor splits on, so
				// reopening the popup preselects both wheels.
				if( context.getString(R.string.all).equals(cityName)){
					name = countryName.trim();
				}else{
					builder.append(countryName.trim()).append("   ").append(cityName.trim());
					name = builder.toString().trim();
				}
			}
			targetView.setText(name);
			
			if(linkedHideView){
				hideTarget.setVisibility(View.GONE);
			}
			break;
		default:
			// Any other view id returns without dismissing the popup.
			return;
		}
		dismiss();
	}
	
}

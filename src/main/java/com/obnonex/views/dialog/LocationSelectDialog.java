/*
 * A bottom sheet for choosing a province, then a city, then a district from the area data. Three
 * tag lists drive it, and the TypeData type marks the level, with 1 for province, 2 for city and 3
 * for district. Picking an item fills the next list and clears the ones below, and a red underline
 * marks each level chosen. Choosing a district reports its name and code to the listener. An
 * initial area code can preselect the province.
 */
package com.obnonex.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cm.common.util.StringUtils;

import com.obnonex.R;
import com.obnonex.adapter.TagSelectAdapter;
import com.obnonex.struct.TypeData;
import com.obnonex.tools.AreaManager;
import com.obnonex.tools.ChinaAreaData;
import com.obnonex.tools.ClickGuard;
import com.obnonex.views.BottomDialog;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectDialog extends BottomDialog implements View.OnClickListener,
        TagSelectAdapter.OnTagSelectListener {

    public interface OnLocationSelectListener {
        void onLocationSelected(Dialog dlg, String area, String code);
    }

    Context context = null;
    /**
     * Initial area code; only its province part is used to preselect.
     */
    String areaCode = "";


    TextView provinceView = null;
    View provinceLine = null;
    RecyclerView provinceList = null;

    TextView cityView = null;
    View cityLine = null;
    RecyclerView cityList = null;

    TextView districtView = null;
    View districtLine = null;
    RecyclerView districtList = null;

    TagSelectAdapter provinceAdapter = null;
    TagSelectAdapter cityAdapter = null;
    TagSelectAdapter districtAdapter = null;

    OnLocationSelectListener listener = null;

    public LocationSelectDialog(Context context, String value, OnLocationSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.areaCode = value;

        if (initView()) {
            initData();
        }
        else {
            Toast.makeText(context, "Init UI Error !", Toast.LENGTH_SHORT).show();
        }
    }

    protected boolean initView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_location_select, null);
        this.setContentView(view);

        provinceView = (TextView)view.findViewById(R.id.txtProv);
        provinceLine = view.findViewById(R.id.lineProv);
        provinceList = (RecyclerView)view.findViewById(R.id.recyclerViewProv);

        cityView = (TextView)view.findViewById(R.id.txtCity);
        cityLine = view.findViewById(R.id.lineCity);
        cityList = (RecyclerView)view.findViewById(R.id.recyclerViewCity);

        districtView = (TextView)view.findViewById(R.id.txtArea);
        districtLine = view.findViewById(R.id.lineArea);
        districtList = (RecyclerView)view.findViewById(R.id.recyclerViewArea);

        return true;
    }

    /**
     * Returns false and dismisses when there are no provinces; otherwise it fills the province
     * list.
     */
    protected boolean initData() {
        provinceView.setText("");
        cityView.setText("");
        districtView.setText("");
        provinceLine.setBackgroundColor(Color.GRAY);
        cityLine.setBackgroundColor(Color.GRAY);
        districtLine.setBackgroundColor(Color.GRAY);

        List<ChinaAreaData.Province> provinces = AreaManager.getInstance().getProvinces();
        if (null == provinces || 0 == provinces.size()) {
            Toast.makeText(context, "没有省份信息", Toast.LENGTH_SHORT).show();
            dismiss();
            return false;
        }

        provinceAdapter = new TagSelectAdapter(context, this);
        List<TypeData> datas = new ArrayList<TypeData>();
        for (ChinaAreaData.Province province : provinces) {
            // Each item keeps the province as data and its code as the tag used by selectByTag.
            datas.add(new TypeData(1, province, province.getCode()));
        }
        provinceAdapter.addItems(datas);
        provinceList.setLayoutManager(new LinearLayoutManager(context));
        provinceList.setAdapter(provinceAdapter);

        // City and district adapters start empty; each level's show method fills them.
        cityAdapter = new TagSelectAdapter(context, this);
        districtAdapter = new TagSelectAdapter(context, this);

        // 显示地点
        int value = StringUtils.parseInt(areaCode, 0);
        // Integer division keeps the first two digits; for example 110105 becomes 110000, which is
        // padded to the six-digit tag "110000".
        value = (value / 10000) * 10000;
        if (value > 0) {
            String pv = String.format("%06d", value);
            Pair<Integer, Object> pair = provinceAdapter.selectByTag(pv);
            // A position of -1 means no province has that tag, so nothing is restored. Only the
            // province level is preselected, not city or district.
            if (-1 != pair.first) {
                provinceList.scrollToPosition(pair.first);
                showProvince((ChinaAreaData.Province) pair.second);
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        if (ClickGuard.isFastClick()) {
            return;
        }

        v.getId();
    }

    @Override
    public void onTagSelected(TypeData item) {
        if (1 == item.getType()) {
            showProvince((ChinaAreaData.Province)item.getData());
        }
        else if (2 == item.getType()) {
            showCity((ChinaAreaData.City)item.getData());
        }
        else if (3 == item.getType()) {
            showDistrict((ChinaAreaData.District)item.getData());
        }
    }

    /**
     * A null city list shows a toast and leaves the current selection as it was.
     */
    protected void showProvince(ChinaAreaData.Province province) {
        List<ChinaAreaData.City> cities = province.getCities();
        if (null == cities) {
            Toast.makeText(context, "没有城市信息", Toast.LENGTH_SHORT).show();
            return;
        }

        provinceView.setText(province.getName());
        cityView.setText("");
        districtView.setText("");
        provinceLine.setBackgroundColor(Color.RED);
        cityLine.setBackgroundColor(Color.GRAY);
        districtLine.setBackgroundColor(Color.GRAY);

        List<TypeData> datas = new ArrayList<TypeData>();
        for (ChinaAreaData.City city : cities) {
            datas.add(new TypeData(2, city, city.getCode()));
        }

        cityAdapter.clear();
        cityAdapter.addItems(datas);
        cityList.setLayoutManager(new LinearLayoutManager(context));
        cityList.setAdapter(cityAdapter);

        // The old districts belong to the previous city, so they are cleared until a city is
        // picked.
        districtAdapter.clear();
    }

    protected void showCity(ChinaAreaData.City city) {
        List<ChinaAreaData.District> districts = city.getDistricts();
        if (null == districts) {
            Toast.makeText(context, "没有地区信息", Toast.LENGTH_SHORT).show();
            return;
        }

        cityView.setText(city.getName());
        districtView.setText("");
        cityLine.setBackgroundColor(Color.RED);
        districtLine.setBackgroundColor(Color.GRAY);

        List<TypeData> datas = new ArrayList<TypeData>();
        for (ChinaAreaData.District district : districts) {
            datas.add(new TypeData(3, district, district.getCode()));
        }

        districtAdapter.clear();
        districtAdapter.addItems(datas);
        districtList.setLayoutManager(new LinearLayoutManager(context));
        districtList.setAdapter(districtAdapter);
    }

    /**
     * Reports the choice but does not dismiss; the listener gets the dialog to close it.
     */
    protected void showDistrict(ChinaAreaData.District district) {
        districtView.setText(district.getName());
        districtLine.setBackgroundColor(Color.RED);

        if (null != listener) {
            listener.onLocationSelected(this, district.getName(), district.getCode());
        }
    }
}

// Stand-in for XPopupExt (not served): the members this app calls.
package com.lxj.xpopupext.popup;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopupext.listener.CityPickerListener;

/** Three wheels (province, city, area) over a small built-in region table, with cancel / confirm. */
public class CityPickerPopup extends BottomPopupView {
    /** One entry per province: "province|city=area,area;city=area,...". */
    private static final String[] REGIONS = {
            "北京市|北京市=东城区,西城区,朝阳区,海淀区,丰台区",
            "上海市|上海市=黄浦区,徐汇区,静安区,浦东新区,闵行区",
            "广东省|广州市=天河区,越秀区,海珠区,白云区;深圳市=福田区,南山区,罗湖区,宝安区;珠海市=香洲区,斗门区,金湾区",
            "浙江省|杭州市=上城区,西湖区,滨江区,余杭区;宁波市=海曙区,江北区,鄞州区;温州市=鹿城区,龙湾区,瓯海区",
            "四川省|成都市=锦江区,青羊区,武侯区,成华区;绵阳市=涪城区,游仙区,安州区",
            "湖北省|武汉市=江岸区,江汉区,武昌区,洪山区;宜昌市=西陵区,伍家岗区,夷陵区",
    };

    private CityPickerListener listener;
    private NumberPicker provinceWheel;
    private NumberPicker cityWheel;
    private NumberPicker areaWheel;

    public CityPickerPopup(Context context) {
        super(context);
    }

    public CityPickerPopup setCityPickerListener(CityPickerListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消", Color.GRAY);
        TextView confirm = button(context, "确定", Color.rgb(0x1E, 0x88, 0xE5));
        TextView title = button(context, "选择地区", Color.BLACK);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(context, wheels);
        cityWheel = wheel(context, wheels);
        areaWheel = wheel(context, wheels);
        root.addView(wheels);
        addView(root);

        // Provinces come only from the six-entry REGIONS table in this stub, while XPopupExt's
        // picker loads a full region list from its own bundled data.
        String[] provinces = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            provinces[i] = REGIONS[i].substring(0, REGIONS[i].indexOf('|'));
        }
        fill(provinceWheel, provinces);
        fillCities();
        provinceWheel.setOnValueChangedListener((p, o, n) -> {
            fillCities();
            notifyChange();
        });
        cityWheel.setOnValueChangedListener((p, o, n) -> {
            fillAreas();
            notifyChange();
        });
        areaWheel.setOnValueChangedListener((p, o, n) -> notifyChange());
        cancel.setOnClickListener(v -> dismiss());
        confirm.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCityConfirm(selected(provinceWheel), selected(cityWheel), selected(areaWheel), v);
            }
        });
    }

    private String[] cities() {
        String row = REGIONS[provinceWheel.getValue()];
        return row.substring(row.indexOf('|') + 1).split(";");
    }

    private void fillCities() {
        String[] cities = cities();
        String[] names = new String[cities.length];
        for (int i = 0; i < cities.length; i++) {
            names[i] = cities[i].substring(0, cities[i].indexOf('='));
        }
        fill(cityWheel, names);
        fillAreas();
    }

    private void fillAreas() {
        String city = cities()[cityWheel.getValue()];
        fill(areaWheel, city.substring(city.indexOf('=') + 1).split(","));
    }

    private void notifyChange() {
        if (listener != null) {
            listener.onCityChange(selected(provinceWheel), selected(cityWheel), selected(areaWheel));
        }
    }

    private static String selected(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    private static void fill(NumberPicker wheel, String[] values) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(0);
        wheel.setWrapSelectorWheel(false);
    }

    private static NumberPicker wheel(Context context, LinearLayout parent) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    private static TextView button(Context context, String text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(15);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }
}

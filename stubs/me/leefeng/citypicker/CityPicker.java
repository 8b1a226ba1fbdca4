// Stand-in for me.leefeng CityPicker (not served): the members this app calls.
package me.leefeng.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/** A bottom dialog with three wheels (province, city, area) over a small built-in region table. */
public class CityPicker {
    /** Each line: province, then "city=area,area" groups separated by ';'. */
    private static final String[] REGIONS = {
            "北京市:北京市=东城区,西城区,朝阳区,海淀区",
            "上海市:上海市=黄浦区,徐汇区,浦东新区",
            "广东省:广州市=天河区,越秀区,海珠区;深圳市=南山区,福田区,宝安区;珠海市=香洲区,斗门区",
            "浙江省:杭州市=西湖区,上城区,滨江区;宁波市=海曙区,鄞州区",
            "四川省:成都市=锦江区,武侯区,青羊区;绵阳市=涪城区,游仙区",
    };

    private final Activity activity;
    private final CityPickerListener listener;
    private Dialog dialog;
    private NumberPicker provinces;
    private NumberPicker cities;
    private NumberPicker areas;

    public CityPicker(Activity activity, CityPickerListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = build();
        }
        dialog.show();
    }

    public boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    public void close() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static String province(int p) {
        return REGIONS[p].split(":")[0];
    }

    private static String[] cityGroups(int p) {
        return REGIONS[p].split(":")[1].split(";");
    }

    private static String[] names(String[] groups) {
        String[] names = new String[groups.length];
        for (int i = 0; i < groups.length; i++) {
            names[i] = groups[i].split("=")[0];
        }
        return names;
    }

    private static void setValues(NumberPicker picker, String[] values) {
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(0);
        picker.setWrapSelectorWheel(false);
    }

    private void fillCities() {
        setValues(cities, names(cityGroups(provinces.getValue())));
        fillAreas();
    }

    private void fillAreas() {
        setValues(areas, cityGroups(provinces.getValue())[cities.getValue()].split("=")[1].split(","));
    }

    private Dialog build() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        TextView cancel = button("取消", Color.parseColor("#888888"));
        TextView title = button("选择地区", Color.parseColor("#333333"));
        TextView ok = button("确定", Color.parseColor("#1E88E5"));
        title.setGravity(Gravity.CENTER);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(ok);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        provinces = new NumberPicker(activity);
        cities = new NumberPicker(activity);
        areas = new NumberPicker(activity);
        for (NumberPicker picker : new NumberPicker[]{provinces, cities, areas}) {
            picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            wheels.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(wheels);

        String[] provinceNames = new String[REGIONS.length];
        for (int i = 0; i < REGIONS.length; i++) {
            provinceNames[i] = province(i);
        }
        setValues(provinces, provinceNames);
        fillCities();
        provinces.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities();
            }
        });
        cities.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillAreas();
            }
        });

        final Dialog built = new Dialog(activity);
        built.requestWindowFeature(Window.FEATURE_NO_TITLE);
        built.setContentView(root);
        Window window = built.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = provinces.getDisplayedValues()[provinces.getValue()] + " "
                        + cities.getDisplayedValues()[cities.getValue()] + " "
                        + areas.getDisplayedValues()[areas.getValue()];
                close();
                listener.getCity(name);
            }
        });
        return built;
    }

    private TextView button(String text, int color) {
        TextView view = new TextView(activity);
        int pad = (int) (14 * activity.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(16);
        return view;
    }
}

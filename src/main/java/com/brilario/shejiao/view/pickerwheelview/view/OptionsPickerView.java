/*
 * Uses one WheelView, either its own or the one with id options1 in a custom layout. setPicker
 * fills it with the items' texts and also shows the sheet. The tag passed to setPicker comes back
 * in onOptionsSelect, so one listener can tell several lists apart.
 */
package com.brilario.shejiao.view.pickerwheelview.view;

import com.brilario.shejiao.R;
import com.brilario.shejiao.view.pickerwheelview.configure.PickerOptions;
import com.brilario.shejiao.view.wheelviewnew.interfaces.IPickerViewData;
import com.brilario.shejiao.view.wheelviewnew.view.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * One-column option picker. setPicker fills the wheel, remembers a tag for this list and shows the
 * picker; returnData reports the chosen index together with that tag.
 */
public class OptionsPickerView<T> extends BasePickerView {
    private WheelView wheel;
    private int tag;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = new WheelView(options.context);
        initViews(wheel);
        // In a custom layout, the wheel with id options1 replaces the one created above. In the
        // built layout the created wheel has no id, so the lookup returns null and it is kept.
        WheelView custom = contentView.findViewById(R.id.options1);
        if (custom != null) wheel = custom;
        wheel.setTextStyle(options.textColorCenter, options.textSizeContent);
    }

    public void setPicker(List<T> items, int tag, int selected) {
        this.tag = tag;
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            // Items implementing IPickerViewData supply their own picker text. Others use
            // String.valueOf, so a null item shows as "null".
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        wheel.setItems(texts, selected);
        show();
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            // Only the first index carries the choice; the second and third are always 0 for this
            // one-column picker.
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, clickView, tag);
        }
    }
}

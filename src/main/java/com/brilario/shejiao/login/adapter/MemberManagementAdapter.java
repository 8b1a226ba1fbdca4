/*
 * Adapts a City list for a sticky-header list: rows show the city name, headers the upper-cased
 * sort letter, and rows sharing a first letter share a header id. Section lookups scan the list by
 * letter instead of using a section array. A separate selectedList holds chosen cities without
 * duplicates.
 */
package com.brilario.shejiao.login.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.brilario.shejiao.R;
import com.brilario.shejiao.login.CityChooseActivity;
import com.brilario.shejiao.login.bean.City;
import com.brilario.shejiao.view.stickylistheaders.StickyListHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * City list grouped under sticky letter headers (City.getSortLetters()); a row tap hands its position
 * to CityChooseActivity.onItemClick.
 */
public class MemberManagementAdapter extends ManagementBaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private final Context context;
    private List<City> list;
    /**
     * Kept apart from list, so setData does not clear it; City does not override equals, so
     * contains and remove match the same instance only.
     */
    private final ArrayList<City> selectedList = new ArrayList<>();

    public MemberManagementAdapter(Context context, ArrayList<City> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_member_list, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.member_name)).setText(list.get(position).getName());
        // Set anew on every bind so a recycled row reports its current position, not the one it
        // was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are forwarded only when the context is a CityChooseActivity; otherwise they
                // do nothing.
                if (context instanceof CityChooseActivity) {
                    ((CityChooseActivity) context).onItemClick(position);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TextView header = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // 8dp in pixels, e.g. 24 at density 3, giving 16dp left, 8dp right and 4dp top and bottom.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        header.setPadding(2 * pad, pad / 2, pad, pad / 2);
        header.setBackgroundColor(Color.parseColor("#F2F2F2"));
        header.setTextColor(Color.parseColor("#666666"));
        header.setText(letter(position));
        return header;
    }

    @Override
    public long getHeaderId(int position) {
        String letter = letter(position);
        // The header id is the first letter's char code, e.g. "b" becomes "B", id 66; rows with no
        // letter share id 0.
        return letter.isEmpty() ? 0 : letter.charAt(0);
    }

    private String letter(int position) {
        String letters = list.get(position).getSortLetters();
        // Null sort letters become "", so callers check isEmpty before charAt.
        return letters == null ? "" : letters.toUpperCase();
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    /**
     * First position whose letter is section, or -1 when none.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < list.size(); i++) {
            String letter = letter(i);
            // The section is upper-cased first, so 'a' and 'A' both find the first row whose
            // letter starts with A.
            if (!letter.isEmpty() && letter.charAt(0) == Character.toUpperCase((char) section)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        String letter = letter(position);
        // Gives the same char code getPositionForSection takes, e.g. 66 for "B", and 0 for a row
        // with no letter.
        return letter.isEmpty() ? 0 : letter.charAt(0);
    }

    @Override
    public void setData(List<City> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public List<City> getData() {
        return list;
    }

    @Override
    public void selectedlistAdd(City city) {
        // Adding the same instance twice keeps one entry.
        if (!selectedList.contains(city)) {
            selectedList.add(city);
        }
    }

    @Override
    public void selectedlistRemove(City city) {
        selectedList.remove(city);
    }

    @Override
    public void onSynchronization(City city) {
        // Toggles membership and refreshes the list; add and remove do not refresh.
        if (selectedList.contains(city)) {
            selectedList.remove(city);
        } else {
            selectedList.add(city);
        }
        notifyDataSetChanged();
    }

    @Override
    public ArrayList<City> getSelectedlist() {
        return selectedList;
    }
}

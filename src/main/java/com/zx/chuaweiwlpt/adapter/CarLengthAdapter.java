/*
 * Shows a list of label strings as tappable chips and records which ones the user picked, up to
 * ten. The constructor picks one configuration map from ConfigStore by complaintType, and that map
 * turns each shown label into the key under which a selection is stored. getView styles each row
 * from the current selection. It also installs a click handler that adds or removes the row's key
 * and restyles the row in place. clearSelected empties the selection and redraws, and
 * getSelectedLengths hands the selection back.
 */
package com.zx.chuaweiwlpt.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车型和车长适配器
 */
@SuppressLint("UseSparseArrays")
public class CarLengthAdapter extends BaseAdapter {
    private final String TAG = "CarLengthAdapter";
    private List<String> lengths;
    private Context context;
    private int complaintType;
    private ConfigStore dataManager;
    /**
     * Maps each displayed label to the key used in selectedLengths; it is chosen once in the
     * constructor and not replaced afterwards.
     */
    private HashMap<String, String> typeNames;
    /**
     * Selected items keyed by the typeNames value for a label, with the label itself as the map
     * value; the click handler refuses to add an eleventh key.
     */
    private Map<String, String> selectedLengths;

    public CarLengthAdapter(List<String> lengths, Context context, int complaintType) {
        this.lengths = lengths;
        this.context = context;
        this.complaintType = complaintType;
        selectedLengths = new HashMap<String, String>();
        selectedLengths.clear();
        dataManager = ConfigStore.getInstance(this.context);
        // complaintType 1 and 2 pick their own config maps; any other value, including 0, falls
        // back to the third map.
        if (this.complaintType == 1) {
            typeNames = dataManager.getConfigMap("COMPLAINT_ORDER_GOOD_TYPE");
        } else if (this.complaintType == 2) {
            typeNames = dataManager.getConfigMap("COMPLAINT_ORDER_CAR_TYPE");
        } else {
            typeNames = dataManager.getConfigMap("COMPLAINT_OTHER_TYPE");
        }

    }

    public void clearSelected() {
        selectedLengths.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the live selection map itself, not a copy, or null when nothing is selected, so
     * callers must treat null as an empty selection.
     */
    public Map<String, String> getSelectedLengths() {
        Map<String, String> map = null;
        if ((selectedLengths != null) && (selectedLengths.size() > 0)) {
            LogUtil.debug(TAG, "lengths:" + selectedLengths);
            map = selectedLengths;
        }
        return map;
    }

    @Override
    public int getCount() {
        return lengths.size();
    }

    @Override
    public Object getItem(int position) {
        return lengths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder {
        TextView lengthText;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = UIUtils.inflateLayout(R.layout.activity_car_length_item);
            holder.lengthText = (TextView) view.findViewById(R.id.carLengthTV);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.lengthText.setText(lengths.get(position));

        // The label is read back from the TextView and trimmed, so the lookup key comes from the
        // trimmed text rather than the raw list entry.
        final String text = holder.lengthText.getText().toString().trim();
        final ViewHolder holderRef = holder;
        // A reused row takes the style of the item it now shows.
        if (selectedLengths.containsKey(typeNames.get(text))) {
            holder.lengthText.setBackgroundResource(R.drawable.oranger_circel_btn);
            holder.lengthText.setTextColor(Color.WHITE);
        } else {
            holder.lengthText.setBackgroundResource(R.drawable.line_shap);
            holder.lengthText.setTextColor(UIUtils.getResources().getColor(R.color.wallet_black));
        }
        holder.lengthText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 满10个时不可以继续在加
                if ((selectedLengths.size() >= 10) && (!selectedLengths.containsKey(typeNames.get(text)))) {
                    UIUtils.showToast("不能选择超过十个!");
                } else {
                    if (!selectedLengths.containsKey(typeNames.get(text))) {

                        // Restyles the tapped row directly instead of calling
                        // notifyDataSetChanged, so a tap does not redraw the whole list.
                        holderRef.lengthText.setBackgroundResource(R.drawable.oranger_circel_btn);
                        holderRef.lengthText.setTextColor(Color.WHITE);
                        selectedLengths.put(typeNames.get(text), text);
                    } else {
                        holderRef.lengthText.setBackgroundResource(R.drawable.line_shap);
                        holderRef.lengthText.setTextColor(UIUtils.getResources().getColor(R.color.wallet_black));
                        selectedLengths.remove(typeNames.get(text));
                    }
                    LogUtil.debug(TAG, "lengths:" + selectedLengths);
                }
            }
        });

        return view;
    }
}

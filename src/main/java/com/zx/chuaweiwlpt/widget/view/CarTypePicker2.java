/*
 * Builds a popup list of option labels, either from a list the caller passes in or from entries
 * loaded for a type code. Given a code, entries come from ConfigStore when it holds that code,
 * otherwise from a background JSON request. Both paths append to the same options list that
 * OptionAdapter later wraps, so a notifyDataSetChanged after loading refreshes a list already on
 * screen. Callers take the ListView from createListView and pass it to createPopupWindow. Labels
 * are also mapped to code values in codeMap.
 */
package com.zx.chuaweiwlpt.widget.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CarTypePickerBean;
import com.zx.chuaweiwlpt.bean.CarTypePickerItemBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarTypePicker2 implements View.OnTouchListener {

    /**
     * Shared by reference with the OptionAdapter; loaders append to it in place so the adapter
     * sees new rows without being rebuilt.
     */
    private ArrayList<String> options = new ArrayList<>();
    /**
     * Maps each displayed label to its code value; replaced wholesale on a cache hit and filled
     * entry by entry after a fetch, where a repeated label keeps the last value.
     */
    private HashMap<String, String> codeMap = new HashMap<>();
    private String carTypeCode;
    /**
     * Null until createListView runs, so loads that finish earlier skip the notify step.
     */
    private OptionAdapter adapter;

    /**
     * Exactly one source must be given: a blank code with a non-null list uses that very list
     * instance, and a non-blank code with a null list starts loading. Any other combination leaves
     * options empty and loads nothing.
     */
    public CarTypePicker2(String carTypeCode, ArrayList<String> options) {
        if (StringCheckUtil.isBlank(carTypeCode) && options != null) {
            this.options = options;
        } else if (!StringCheckUtil.isBlank(carTypeCode) && options == null) {
            this.carTypeCode = carTypeCode;
            loadOptions();
        }
    }


    /**
     * On a cache hit the entries are added synchronously; when called from the constructor the
     * adapter is still null, and the first createListView shows them directly.
     */
    private void loadOptions() {
        ConfigStore config = ConfigStore.getInstance(UIUtils.getAppContext());
        if (!config.contains(carTypeCode)) {
            fetchOptions();
        } else {
            // The fixed first row comes before the real entries, so entry n of the cached list
            // lands at position n+1.
            options.add("取消");
            options.addAll(config.getOptionList(carTypeCode));
            codeMap = config.getOptionMap(carTypeCode);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * doInBackground runs the request and stores the parsed bean, and onPostExecute then reads it.
     * An exception leaves pickerBean null, which leads to the toast; a non-200 status or missing
     * content adds no rows but still notifies the adapter.
     */
    private void fetchOptions() {
        new NetworkTask(UIUtils.getAppContext()) {
            private CarTypePickerBean pickerBean;

            @Override
            public void onPostExecute() {
                if (pickerBean != null) {
                    if (pickerBean.getStatus() == 200) {
                        if (pickerBean.getContent() != null) {
                            List<CarTypePickerItemBean> pickerDatas = pickerBean
                                    .getContent().getSysStaticDatas();
                            options.add("取消");
                            for (CarTypePickerItemBean dataItem : pickerDatas) {
                                String codeName = dataItem.getCodeName();
                                String codeValue = dataItem.getCodeValue();
                                options.add(codeName);
                                codeMap.put(codeName, codeValue);
                            }
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    UIUtils.showToast("加载失败");
                }
            }

            @Override
            public void doInBackground() {
                // The request body carries the type code with fixed request code and tenant id
                // values, plus the token from ApplicationInfo.
                HashMap<String, Object> content = new HashMap<String, Object>();
                content.put("codeType", carTypeCode);
                content.put("tenantId", "50");

                Map<String, Object> dataJson3 = new HashMap<String, Object>();
                dataJson3.put("inCode", "300007");
                dataJson3.put("tokenId", ApplicationInfo.getInstance()
                        .getTokenId());
                dataJson3.put("content", content);
                try {
                    pickerBean = HttpManager.postJson(UIUtils.getAppContext(),
                            dataJson3, CarTypePickerBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    /**
     * Only the first character of c is compared, so c must be non-empty. Example: src "ab(c)" with
     * c "(" returns 2; with no match it returns -1.
     */
    public int indexOfChar(String src, String c) {
        for (int i = 0; i < src.length(); i++) {
            if (src.charAt(i) == c.charAt(0)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each call builds a fresh adapter over the shared options list and stores it, replacing any
     * earlier one, so later loads notify only the newest list. flags controls the image on rows 0
     * and 1.
     */
    public ListView createListView(Activity activity,
                                   ArrayList<String> flags) {

        final ListView mPopView = (ListView) activity.getLayoutInflater()
                .inflate(R.layout.mypopview, null);
        mPopView.setOnTouchListener(this);
        adapter = new OptionAdapter(options, flags);
        mPopView.setAdapter(adapter);
        return mPopView;
    }

    public PopupWindow createPopupWindow(int width, PopupWindow popView,
                                         ListView mPopView) {
        ListView lv_myorder_spinner = mPopView;

        PopupWindow mPopupWindow = new PopupWindow(lv_myorder_spinner, width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // On older platform versions a PopupWindow dismisses on outside touches only when it has a
        // background, hence the empty BitmapDrawable.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());

        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        return mPopupWindow;
    }

    public OptionAdapter getAdapter() {
        return adapter;
    }

    /**
     * Consuming ACTION_MOVE stops the list from being dragged, while DOWN and UP pass through so
     * item taps still register.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {

            case MotionEvent.ACTION_MOVE:
                return true;
            default:
                return false;
        }
    }


    public class OptionAdapter extends BaseAdapter {
        private ArrayList<String> items;
        private ArrayList<String> flags;

        public OptionAdapter(ArrayList<String> items, ArrayList<String> flags) {
            this.items = items;
            this.flags = flags;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row view is inflated on every call rather than reusing convertView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater
                    .from(UIUtils.getAppContext());
            convertView = inflater.inflate(R.layout.myorder_spinner_item,
                    null);
            TextView tv_item_1 = (TextView) convertView
                    .findViewById(R.id.tv_spinner_item);
            TextView tv_item_d = (TextView) convertView
                    .findViewById(R.id.tv_spinner_item1);
            ImageView iv_item_p = (ImageView) convertView
                    .findViewById(R.id.iv_item_p);
            tv_item_d.setVisibility(View.GONE);

            String item = items.get(position);
            // A label is split at its first "(": "A(B)" shows "A" in the main text and "(B)" in
            // the detail text. Other labels go through Html.fromHtml, so markup in them is
            // rendered.
            if (item.contains("(")) {
                int indexOfChar = indexOfChar(item, "(");
                tv_item_1.setText(item.substring(0, indexOfChar));
                tv_item_d.setText(item.substring(indexOfChar));

                tv_item_d.setVisibility(View.VISIBLE);
            } else {
                tv_item_1.setText(Html.fromHtml((items.get(position))));
            }

            // When flags is non-null, drawing row 1 reads index 1, so flags needs at least two
            // entries whenever the list has two rows.
            if (flags != null) {
                if (position == 0 && "1".equals(flags.get(0))) {
                    iv_item_p.setVisibility(View.VISIBLE);
                }
                if (position == 1 && "1".equals(flags.get(1))) {
                    iv_item_p.setVisibility(View.VISIBLE);
                }
            }
            return convertView;
        }
    }
}

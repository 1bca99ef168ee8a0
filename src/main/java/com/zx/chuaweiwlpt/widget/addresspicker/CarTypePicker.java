/*
 * Shows a car type column and a length column, filled from a network request that each constructor
 * starts. On a 200 response, each returned type name and its list of length entries are stored.
 * refreshPickers then rebuilds both columns, chooses defaults and reports the matching
 * needCarTypeItemBean to the TextChangeListener. Lengths come from CarTypeCache.loadCarTypes for
 * the chosen type, and lengthIds pairs each length name with the id at the same position in
 * carTypeIds. Changing either column recomputes the selected bean and reports it again.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CarTypeBean;
import com.zx.chuaweiwlpt.bean.CarTypeContentItemBean;
import com.zx.chuaweiwlpt.bean.needCarTypeItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.utils.CarTypeCache;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：选择车型
 *
 */
public class CarTypePicker extends LinearLayout{

    /** 滚动选择器 */
    private ScrollerNumberPicker typePicker;
    /** 滚动选择器 */
    private ScrollerNumberPicker lengthPicker;
    /** 车型变化监听 */
    private TextChangeListener changeListener;
    /**
     * Holds the last string built by getSelectedText.
     */
    private String typeAndLength;

    /**
     * Singleton obtained in onFinishInflate. It turns a type's list into length names and ids, and
     * a length name into its bean.
     */
    private CarTypeCache carTypeDataHelper;
    private ArrayList<String> carTypeNames=new ArrayList<>();
    /**
     * Keyed by car type name; each value is the length list the response gave for that type.
     */
    private HashMap<String, List<needCarTypeItemBean>> carTypeLists=new HashMap<>();

    private ArrayList<String> typeNameBuffer=new ArrayList<>();

    private ArrayList<String> lengthNames=new ArrayList<>();
    /**
     * Never cleared, so names from earlier types stay in it, and a length name shared by two types
     * maps to the id loaded last.
     */
    private Map<String, String> lengthIds = new HashMap<>();
    /**
     * Current selection, recomputed whenever a column settles and returned by getCarTypeBean.
     */
    private needCarTypeItemBean carTypeBean;

    /**
     * A view built in code gets no XML inflation, so onFinishInflate is called by hand before the
     * request starts.
     */
    public CarTypePicker(Context context) {
        super(context);
        onFinishInflate();
        getCarTypeInfo();
    }
    public CarTypePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        getCarTypeInfo();

    }

    /**
     * Runs once per response item, so with three types the columns are rebuilt three times and
     * only the last pass sees the full list.
     */
    private void refreshPickers() {
        typePicker.setData(carTypeNames);
        String typeName;
        // Default row rule: with two or fewer entries take the last one, otherwise take row 2. For
        // example, 1 name gives row 0, 2 names give row 1 and 5 names give row 2.
        if(carTypeNames.size()<=2){
            typePicker.setDefault(carTypeNames.size()-1);
            typeName=carTypeNames.get(carTypeNames.size()-1);
        }else{
            typePicker.setDefault(2);
            typeName=carTypeNames.get(2);
        }
        lengthPicker.setData(carTypeDataHelper.loadCarTypes(carTypeLists, typeName));
        lengthNames = carTypeDataHelper.loadCarTypes(carTypeLists, typeName);
        // Entries are paired by index, so this relies on loadCarTypes leaving carTypeIds in the
        // same order as the names it returns.
        for (int i = 0; i < lengthNames.size(); i++) {
            lengthIds.put(lengthNames.get(i), carTypeDataHelper.carTypeIds.get(i));
        }
        if(lengthNames.size()<=2){
            lengthPicker.setDefault(lengthNames.size()-1);
        }else{
            lengthPicker.setDefault(2);
        }
        // The bean is looked up by the length text now shown, so it follows the default row chosen
        // above.
        carTypeBean = carTypeDataHelper.getCarTypeBean(lengthPicker.getSelectedText());
        // changeListener is dereferenced without a null check, so setTextChangeListener must have
        // been called before the response arrives.
        UIUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                changeListener.onCarTypeChanged(carTypeBean);
            }
        });
        // Changing type refills and re-defaults the length column, then takes that length's car type.
        typePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                lengthNames.clear();
                lengthNames=carTypeDataHelper.loadCarTypes(carTypeLists,typePicker.getSelectedText());
                for (int i = 0; i < lengthNames.size(); i++) {
                    lengthIds.put(lengthNames.get(i), carTypeDataHelper.carTypeIds.get(i));
                }
                lengthPicker.setData(lengthNames);
                // Applies the same default row rule as refreshPickers to the new type's lengths.
                if(lengthNames.size()<=2){
                    lengthPicker.setDefault(lengthNames.size()-1);
                }else {
                    lengthPicker.setDefault(2);
                }
                carTypeBean=carTypeDataHelper.getCarTypeBean(lengthPicker.getSelectedText());
                // Unlike the initial and length-change paths, this call is not wrapped in
                // runOnMainThread.
                changeListener.onCarTypeChanged(carTypeBean);
            }
            @Override
            public void selecting(int id, String text) {

            }
        });

        lengthPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {

            @Override
            public void endSelect(int id, String text) {
                // Snaps an index at or past the list end back to the last length; for example, id
                // 4 with 4 lengths becomes row 3.
                if (id >= lengthNames.size()) {
                    lengthPicker.setDefault(lengthNames.size()-1);
                }
                carTypeBean=carTypeDataHelper.getCarTypeBean(lengthPicker.getSelectedText());
                UIUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        changeListener.onCarTypeChanged(carTypeBean);
                    }
                });
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    /**
     * Fetches car types in the background; on a failed request, or a status other than 200, the
     * pickers stay empty, and a failed request also shows server_busy.
     */
    private void getCarTypeInfo(){
        new NetworkTask(UIUtils.getAppContext()){
            // Written in doInBackground and read in onPostExecute; it stays null when the request
            // throws.
            public CarTypeBean carTypeResult;
            @Override
            public void onPostExecute() {
                // A 200 status with null content also leaves the pickers empty, without a toast.
                if(carTypeResult!=null&&carTypeResult.getStatus()== 200){
                    if(carTypeResult.getContent()!=null){
                        List<CarTypeContentItemBean> carTypeContent = carTypeResult.getContent().getItems();
                        for(int i = 0;i<carTypeContent.size();i++){
                            String carType = carTypeContent.get(i).getCarTypeName();
                            carTypeNames.add(carType);
                            carTypeLists.put(carType, carTypeContent.get(i).getCarTypeList());
                            refreshPickers();
                        }
                    }
                }else if(carTypeResult==null){
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object>content=new HashMap<>();
                Map<String, Object>map=new HashMap<>();
                // The request body carries inCode 40000, the current session token and an empty
                // content map.
                map.put("inCode", "40000");
                map.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                map.put("content", content);
                try {
                    // An exception leaves carTypeResult null, which onPostExecute reports as server_busy.
                    carTypeResult = HttpManager.postJson(UIUtils.getAppContext(), map, CarTypeBean.class, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }


    /**
     * 返回选中的车型
     */
    public needCarTypeItemBean getCarTypeBean() {
        return carTypeBean;
    }

    /**
     * 返回选中车长对应的id
     */
    public String getCarTypeLengthId() {
        // Returns null when the shown length text has no entry in lengthIds.
        return lengthIds.get(lengthPicker.getSelectedText());
    }
    /**
     * 返回选中的车型名称
     */
    public String getCarTypeName() {
        return typePicker.getSelectedText();
    }
    /**
     * 返回选中的车型和车长
     */
    public String getSelectedText() {
        // Joins type and length with one space; for example, type "A" and length "B" give "A B".
        typeAndLength = typePicker.getSelectedText() + " " + lengthPicker.getSelectedText();
        return typeAndLength;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The cache is obtained here, so for code-built instances it is the one-argument
        // constructor's explicit call to this method that sets it.
        carTypeDataHelper = CarTypeCache.getInstance();
        LayoutInflater inflater =LayoutInflater.from(getContext());
        inflater.inflate(R.layout.net_car_type_picker, this);
        // The layout reuses the province and city ids for the type and length columns.
        typePicker = (ScrollerNumberPicker) findViewById(R.id.province);
        lengthPicker = (ScrollerNumberPicker) findViewById(R.id.city);
        typePicker.setOnTouchListener(new NoDataTouchListener());
        lengthPicker.setOnTouchListener(new NoDataTouchListener());
    }



    /**
     * Consumes touches until at least one car type has arrived, so neither column scrolls while
     * empty.
     */
    class NoDataTouchListener implements OnTouchListener{
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return carTypeNames.size() == 0;
        }
    }
    public void setTextChangeListener(TextChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /**
     * Receives the bean each time the selection is recomputed, from refreshPickers and from both
     * column listeners.
     */
    public interface TextChangeListener{
        public void onCarTypeChanged(needCarTypeItemBean carTypeBean);
    }

}

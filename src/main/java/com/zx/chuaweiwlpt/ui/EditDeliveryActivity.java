/*
 * Lets the user edit a goods delivery record passed in as a serialized bean, then hands the edited
 * values back to the caller as result extras. onCreate splits the stored address into a region
 * line and a street detail, fills the form and reads the weight and volume limits. initSdk then
 * registers the geocoder and POI search listeners, and only after that does initViews geocode the
 * region into currentPt. Typing in the detail field runs a nearby POI search around currentPt, and
 * picking a result stores its coordinates. Goods photos go from camera or gallery to a crop screen
 * and then to an upload, with each step keyed by request codes in onActivityResult.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.navisdk.BNaviEngineManager;
import com.baidu.navisdk.BaiduNaviManager;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.PoiListAdapter;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.LoadGoodsContentBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.bean.SelectCarContentItemBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.AddressIdResolver;
import com.zx.chuaweiwlpt.utils.ContactPicker;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.AddedServicesPicker;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click, focus, geocoder and POI-search listener, so callbacks from the dialogs,
 * the search objects and the form views all arrive at methods below and share this activity's
 * fields.
 */
public class EditDeliveryActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, AdapterView.OnItemClickListener,OnGetGeoCoderResultListener,OnGetPoiSearchResultListener{
    private EditText regFinishTelET, regContactET, regNameCompanyET;//公司名，联系人，联系人手机号输入
    private TextView contactPhoneiTV, wayPackingTV;
    private SquareCenterImageView goodsPictureIV;// 货物图片
    private RelativeLayout addGoodsImageRL;
    private Button registerBtn;
    private PickerDialog aSDialog;
    private AddedServicesPicker addedServicesPicker;
    private EditText dischargeNameET;//发货页面货物名称
    private EditText goodsVolumeET;//货物体积
    private EditText goodsWeightET;//货物重量
    private EditText goodsNumET;//货物数量
    private ProgressDialog progressDlg;


    private Intent resultIntent;
    private String provinceId;// 省Id
    private String cityId;// 市Id
    private String countyId;// 县Id
    private String addrDtl, goodsName, contactPhone, contactName, weight, square;
    private String nums;// 装货物数量
    private String packgeWay;
    private String companyName;// 公司名称
    private String goodsPicId;// 货物图片id
    /**
     * Checked against the entered weight and volume when the register button is pressed; they stay
     * null if the activity starts without extras.
     */
    private String maxWeight, maxVolume;// 最大装货重量、体积

    private String sort;
    /**
     * Gains one entry for each address result that arrives with request code 100 and result code 1
     * in onActivityResult.
     */
    private LinkedList<SelectCarContentItemBean> carContentItemList = new LinkedList<SelectCarContentItemBean>();
    AddressIdResolver addressIdHelper = null;

    private boolean initialized = false;
    /**
     * Holds the last region text split on spaces; index 1 is used as the city for geocoding.
     */
    private String[] addressList;
    /**
     * The list shared with the POI adapter. It is created in onCreate before initViews, so the
     * adapter holds this same instance. Search results are therefore applied by clearing and
     * refilling it, not by replacing it.
     */
    private List<PoiInfo> data = null;
    private boolean isEngineInitSuccess = false;
    private LinearLayout ll_select_address;
    private TextView tv_select_address;
    private EditText et_detail_address;
    /**
     * A value of 0.0 means no POI coordinate has been chosen. Every edit of the detail text resets
     * both fields to 0.0, and only picking a list entry that has a location sets real values.
     */
    private Double latitude = 0.0; // 纬度
    private Double longitude = 0.0; // 经度
    /**
     * When set, a geocode result closes the activity with coordinates instead of feeding the
     * nearby search.
     */
    private boolean isFinish = false;
    ContactPicker contactPicker = new ContactPicker();

    /**
     * Holds the key/value pairs of the packing option last confirmed in the picker dialog.
     */
    private Map<String, String> map = new HashMap<String, String>();
    private String packkgeWay1 = "1";
    private String sortTwo = "2";
    /**
     * Maps a camera request code to the file path the camera was told to write, so the crop step
     * can find the photo after the camera returns.
     */
    private SparseArray<String> capturePicFilePathMap = new SparseArray<String>();
    private SparseArray<String> pickPicFilePathMap = new SparseArray<String>();
    private SparseArray<String> cropPicFilePathMap = new SparseArray<String>();
    private String selectDetailAddressStr;
    private String streetStr;
    // 传入的发货地址（省 市 县）及详细地址
    private String initAddressStr;
    private String initDetailAddressStr;
    private View address_detail;
    private ListView listView;
    private TextView emptyTV;
    private LinearLayout searchingLL;
    private PoiListAdapter adapter;
    private PoiSearch mPoiSearch;
    private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener;
    /**
     * The geocoded centre of the selected region. Nearby searches are made around it, and while it
     * is null searchNearBy geocodes the region first.
     */
    private LatLng currentPt;

    /**
     * Starts the navigation engine asynchronously, and only its success callback sets
     * isEngineInitSuccess. It also registers this activity with the geocoder and with a new
     * PoiSearch. It must run before initViews, whose first geocode depends on the listener already
     * being set.
     */
    private void initSdk() {
        // 导航初始化是一个操作，异步进行。
        mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
            @Override
            public void engineInitSuccess() {
                // 导航初始化成功之后的回调函数
                isEngineInitSuccess = true;
                LogUtil.debug("AddDetailAddressActivity", "mIsEngineInitSuccess");
            }

            @Override
            public void engineInitStart() {
                // 导航初始化开始的回调函数
            }

            @Override
            public void engineInitFail() {
                // 导航初始化失败的回调函数
            }
        };
        BaiduNaviManager.getInstance().initEngine(this, FileUtil.getAppRootDir(),
                mNaviEngineInitListener, new LBSAuthManagerListener() {
                    @Override
                    public void onAuthResult(int status, String msg) {
                        String result;
                        // A status of 0 is the success case; any other status is logged together
                        // with the message from the SDK.
                        if (0 == status) {
                            result = "key校验成功!";
                        } else {
                            result = "key校验失败, " + msg;
                        }
                        LogUtil.debug("AddDetailAddressActivity",
                                "MyLocationActivity:" + result);
                    }
                });
        // 注册地理编码检索监听，将详细地址转换成经纬度
        geoCoder.setOnGetGeoCodeResultListener(this);

        // 初始化搜索模块，注册搜索事件监听
        mPoiSearch = PoiSearch.newInstance();
        // mPoiSearch is released again in onDestroy.
        mPoiSearch.setOnGetPoiSearchResultListener(this);
    }

    /**
     * Uploads the cropped goods picture (300031); its flow id is returned as goodsPicId.
     */
    private void uploadGoodsPicture(final String path) {
        // A blank path, as when the crop screen returns no file, skips the upload without any
        // message.
        if (StringCheckUtil.isBlank(path))
            return;
        new ProgressDialogTask(this) {
            private PhotoBean photoResult;

            @Override
            public void runTask() {
                // The request carries code 300031, the current token and an empty content map; the
                // image itself is sent as the file part.
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("inCode", "300031");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", new HashMap<String, Object>());
                try {
                    // Any exception is only printed. photoResult then stays null, so
                    // onTaskFinished shows the failure toast.
                    photoResult = HttpManager.uploadFile(params, new File(path), PhotoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return getString(R.string.loading_photo);
            }

            @Override
            public void onTaskFinished() {
                // Success needs a result, status 200 and content. The flow id becomes goodsPicId,
                // which the register button sends back, and the full URL is loaded into the
                // preview image.
                if (photoResult != null && photoResult.getStatus() == 200 && photoResult.getContent() != null) {
                    goodsPicId = photoResult.getContent().getFlowId();
                    Picasso.with(EditDeliveryActivity.this).load(photoResult.getContent().getPicFullUrl()).fit().into(goodsPictureIV);
                } else {
                    UIUtils.showToast(getString(R.string.loading_photo_fail));
                }
            }
        }.execute();
    }

    /**
     * Looks up the path that capturePhoto stored under the same request code and hands it to
     * CutPicActivity with capture set to true; the cropped result returns under cropedPhoto.
     */
    private void cropCapturedPhoto(int capturePhoto, int cropedPhoto) {
        String filePath = capturePicFilePathMap.get(capturePhoto);
        LogUtil.error("AddDetailAddressActivity", "capturePicFilePath:" + filePath + ",capturePhoto:" + capturePhoto
                + ",capturePicFilePathMap:" + capturePicFilePathMap.size());
        // If the camera was cancelled, the file is missing or empty and its length is 0, so no
        // crop screen opens. onActivityResult calls this for request 0 whatever the result code,
        // so this check is what filters out cancellations.
        if (StringCheckUtil.isBlank(filePath) || new File(filePath).length() == 0) {
            return;
        }
        Intent intent = new Intent(this, CutPicActivity.class);
        intent.putExtra("picturePath", filePath);
        intent.putExtra("capture", true);
        startActivityForResult(intent, cropedPhoto);
    }
    /** 裁剪从相册选取的图片 */
    private void cropPickedPhoto(Intent data, int cropedPhoto) {
        if (null != data) {
            Uri uri = data.getData();
            if (uri != null) {
                // 使用管理器查询图片
                String[] projections = {MediaStore.Images.Media.DATA};
                // Resolves the picked content URI to a file path through the DATA column, because
                // CutPicActivity takes a path rather than a URI.
                Cursor cursor = this.getContentResolver().query(uri, projections, null, null, null); // 根据Uri从数据库中找
                if (cursor != null) { // 防止没有找到
                    int columnIndex = cursor.getColumnIndex(projections[0]);
                    boolean hasRow = cursor.moveToFirst(); // 光标移动至开头，不移动指针会报错
                    // If there is no row or no DATA column the path is null, which leads to the
                    // prompt to use the camera instead.
                    String filePath = hasRow && columnIndex >= 0 ? cursor.getString(columnIndex) : null; // 获取图片路径
                    cursor.close(); // 关闭游标对象
                    if (filePath == null) {
                        UIUtils.showToast("请使用拍照功能上传图片");
                        return;
                    }
                    Intent intent = new Intent(this, CutPicActivity.class);
                    intent.putExtra("picturePath", filePath);
                    intent.putExtra("capture", false);
                    startActivityForResult(intent, cropedPhoto);
                } else {
                    UIUtils.showToast("请使用拍照功能上传图片");
                }
            }
        }
    }

    /**
     * Makes every edit of the detail address drop the chosen coordinates and start a nearby search
     * for the new text.
     */
    private void bindDetailAddressWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                // Only the detail address field resets the coordinates. The POI item click sets
                // the text before it sets the coordinates, so the coordinates it chooses survive
                // this reset.
                switch (editText.getId()) {
                    case R.id.et_detail_address:
                        latitude = 0.0;
                        longitude = 0.0;
                        break;

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                switch (editText.getId()) {
                    case R.id.et_detail_address:// 根据关键字搜索附近的兴趣地点
                        // isChanged is set while the block runs, so a text change caused inside it
                        // cannot start a second, nested search.
                        if (!isChanged) {
                            LogUtil.debug("AddDetailAddressActivity", "isChanged afterTextChanged:" + isChanged);
                            String newText = s.toString();
                            LogUtil.debug("AddDetailAddressActivity", newText);
                            isChanged = true;
                            searchNearBy(newText);

                            // 取得光标需要再editText已经设置内容之后，要不然会为空
                            Editable etext = editText.getText();
                            int location = newText.length();
                            LogUtil.debug("AddDetailAddressActivity", "location:" + location);
                            // Places the cursor after the last character; for example, text of
                            // length 5 puts it at position 5.
                            Selection.setSelection(etext, location);
                            isChanged = false;

                        }

                }
            }
        });
    }

    /**
     * Routes the dialog's cancel1 and confirm1 buttons to onClick, where confirm reads the
     * selection from addedServicesPicker. That field is assigned here, so this must run before
     * confirm can be pressed.
     */
    private void initPackingPicker(PickerDialog pickerDialog) {
        View dialogView = pickerDialog.getContentView();
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.cancel1);
        TextView btnConfirm = (TextView) dialogView.findViewById(R.id.confirm1);
        addedServicesPicker = (AddedServicesPicker) dialogView.findViewById(R.id.userTypePicker);
        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * The camera and gallery buttons start their activity with the request code passed in and then
     * close the dialog; those codes select the branch taken later in onActivityResult.
     */
    private void initPhotoDialog(PickerDialog pickerDialog, final int capturePhotoRequestCode, final int pickPhotoRequestCode) {
        View dialogView = pickerDialog.getContentView();
        TextView btnCancel = (TextView) dialogView.findViewById(R.id.selectcCancel);
        TextView btnTakePhoto = (TextView) dialogView.findViewById(R.id.capturePicTV);
        TextView btnPickPhoto = (TextView) dialogView.findViewById(R.id.selectPicTV);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏对话框
                pickerDialog.dismiss();
            }
        });

        btnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                capturePhoto(capturePhotoRequestCode);
                pickerDialog.dismiss();
            }
        });

        btnPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto(pickPhotoRequestCode);
                pickerDialog.dismiss();
            }
        });
    }

    /**
     * Needs the global initialized flag, a non-blank keyword and a region with at least two parts.
     * For example, "P C" passes, while "P" alone returns quietly and "" returns before splitting.
     */
    private void searchNearBy(String keyword) {
        LogUtil.debug("AddDetailAddressActivity", "searchNearBy");
        if (!CommonFlags.initialized) {
            UIUtils.showToastRes(R.string.no_network);
            return;
        }

        if (!StringCheckUtil.isBlank(keyword)) {
            String addressText = tv_select_address.getText().toString().trim();
            if (!StringCheckUtil.isBlank(addressText)) {
                addressList = addressText.split(" ");
            } else {
                return;
            }
            if (addressList.length < 2) {
                return;
            }
            // With a known centre and isNetError cleared, it searches a 100000 m radius for the
            // first result page and shows the panel with its loading indicator. onGetPoiResult
            // fills the list when the answer arrives. If a centre exists but isNetError is still
            // true, nothing is searched.
            if (currentPt != null && !isNetError) {
                isNetError = false;
                // 根据关键字搜索附近的兴趣地点
                PoiNearbySearchOption nearbySearchOption = new PoiNearbySearchOption();
                nearbySearchOption.location(currentPt);
                nearbySearchOption.keyword(keyword); // 传入关键字
                nearbySearchOption.radius(100000);
                nearbySearchOption.pageNum(0);
                mPoiSearch.searchNearby(nearbySearchOption);
                address_detail.setVisibility(View.VISIBLE);
                searchingLL.setVisibility(View.VISIBLE);
            } else if (currentPt == null) {
                // Without a centre, the region is geocoded instead. onGetGeoCodeResult stores
                // currentPt and calls back here with the detail text, so the search runs once the
                // geocode has returned.
                if (CommonFlags.initialized) {
                    geoCodeAddress(addressText);
                }
            }

        }
    }

    /**
     * Starts as true, so a search around a known centre waits until the detail field first gains
     * focus, which clears the flag.
     */
    private boolean isNetError = true;

    private void bindViews() {
        regNameCompanyET = (EditText) findViewById(R.id.nameCompanyET);
        contactPhoneiTV = (TextView) findViewById(R.id.contactPhoneTV);
        regFinishTelET = (EditText) findViewById(R.id.contactNumberET);
        regContactET = (EditText) findViewById(R.id.contactET);
        goodsPictureIV = (SquareCenterImageView) findViewById(R.id.goodsPictureIV);
        addGoodsImageRL = (RelativeLayout) findViewById(R.id.addGoodsImageRL);
        wayPackingTV = (TextView) findViewById(R.id.wayPackingTV);
        registerBtn = (Button) findViewById(R.id.registerBtn);
        dischargeNameET = (EditText) findViewById(R.id.dischargeNameET);
        goodsVolumeET = (EditText) findViewById(R.id.goodsVolumeET);
        goodsWeightET = (EditText) findViewById(R.id.goodsWeightET);
        goodsNumET = (EditText) findViewById(R.id.goodsNumET);
        ll_select_address = (LinearLayout) findViewById(R.id.ll_select_address);
        tv_select_address = (TextView) findViewById(R.id.tv_select_address);
        address_detail = findViewById(R.id.addressDetail);
        et_detail_address = (EditText) findViewById(R.id.et_detail_address);
        listView = (ListView) findViewById(R.id.listView);
        emptyTV = (TextView) findViewById(R.id.emptyTV);
        searchingLL = (LinearLayout) findViewById(R.id.searchingLL);
    }

    /** 从通讯录选择联系人，获取联系人姓名及手机号码 */
    private void pickContact(int originNumberRequestCode) {
        // The chosen contact comes back under the same request code, 111, and is handed to
        // contactPicker together with the name and phone fields.
        Intent contactIntent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(contactIntent, originNumberRequestCode);
    }

    /**
     * Geocodes a space-separated region, using its second part as the city and all parts joined
     * without spaces as the address. For example, "P C D" gives city "C" and address "PCD". With
     * fewer than two parts, nothing is sent.
     */
    private void geoCodeAddress(String addressString) {
        addressList = addressString.split(" ");
        if (addressList.length < 2) {
            return;
        }
        String city = addressList[1];
        geoCoder.geocode(new GeoCodeOption().city(city).address(addressString.replace(" ", "")));
    }

    private void initViews() {
        // Hands data to the adapter, so data must already hold the list created in onCreate.
        adapter = new PoiListAdapter(this, data, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The row position indexes data directly, which matches the list the adapter
                // shows.
                PoiInfo poi = data.get(arg2);
                // Setting the text fires the detail watcher, which zeroes the coordinates and
                // starts a new search. That is why the coordinates are assigned after this line.
                et_detail_address.setText(poi.name);
                address_detail.setVisibility(View.GONE);
                // 记录所选兴趣地点的经纬度
                if (poi.location != null) {
                    latitude = poi.location.latitude;
                    longitude = poi.location.longitude;
                } else {
                    latitude = 0.0;
                    longitude = 0.0;
                }
            }
        });
        tv_select_address.setText(initAddressStr);
        // Geocodes the initial region so that currentPt is ready before the first search.
        geoCodeAddress(initAddressStr);
        // The text is set before the watcher is bound, so the prefilled detail does not start a
        // search.
        et_detail_address.setText(initDetailAddressStr);
        bindDetailAddressWatcher(et_detail_address);
        et_detail_address.setOnFocusChangeListener(this);
        addGoodsImageRL.setOnClickListener(this);
        goodsPictureIV.setOnClickListener(this);
        contactPhoneiTV.setOnClickListener(this);
        wayPackingTV.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
    }

    /** 拍照 */
    private void capturePhoto(int requestCode) {
        // Builds a timestamped .jpg path, records it under the request code and passes it to the
        // camera as the output. The photo is then found by that path, not through the intent the
        // camera returns.
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 根据文件地址创建文件
        String filePicPath = FileUtil.getIconDirPath() + System.currentTimeMillis() + ".jpg";
        capturePicFilePathMap.put(requestCode, filePicPath);
        LogUtil.debug("AddDetailAddressActivity", "cp:filepath:" + filePicPath + ",capturePicFilePathMap:"
                + capturePicFilePathMap.size());

        File file = new File(filePicPath);
        // 把文件地址转换成Uri格式
        Uri uri = Uri.fromFile(file);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Shows the list when data has entries and the empty text otherwise, and hides the searching
     * indicator in both cases.
     */
    private void updateListVisibility() {
        if (data.size() > 0) {
            emptyTV.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            emptyTV.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        searchingLL.setVisibility(View.GONE);
    }

    /**
     * The chosen image's URI arrives under requestCode and is turned into a path by
     * cropPickedPhoto.
     */
    public void pickPhoto(int requestCode) {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);

        intent.setType("image/*");
        // 取得相片后返回本画面
        startActivityForResult(intent, requestCode);
    }

    // 显示图片文件类型选择对话框，选取文件后系统会使用对应程序处理
    public void showPhotoDialog(int capturePhotoRequestCode, int pickPhotoRequestCode, String addressText, int layoutId) {
        // Shows the given layout as a dialog and wires its buttons to the two request codes.
        PickerDialog pickerDialog = PickerDialogs.show(this, layoutId, 240);
        initPhotoDialog(pickerDialog, capturePhotoRequestCode, pickPhotoRequestCode);

    }

    /**
     * Works in two independent stages. First come the address results: 100 with result code 1, and
     * 110 with RESULT_OK. Then a switch on the request code handles the contact and photo steps.
     * Request 100 appears in both stages: as an address result with code 1, and as the camera crop
     * result with RESULT_OK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 1) {
            SelectCarContentItemBean carContentItem = new SelectCarContentItemBean();
            selectDetailAddressStr = data.getStringExtra("KEY");
            streetStr = data.getStringExtra("DETAILADDRESSKEY");
            if (TextUtils.isEmpty(streetStr)) {
                // "KEY" holds either "P C D" or, when a street was returned, "P C D R"; the fourth
                // part becomes the road.
                String[] addresses = selectDetailAddressStr.split(" ");
                carContentItem.setSourceProvinceName(addresses[0]);
                carContentItem.setSourceRegionName(addresses[1]);
                carContentItem.setSourceCountyName(addresses[2]);
            } else {
                String[] addresses = selectDetailAddressStr.split(" ");
                carContentItem.setSourceProvinceName(addresses[0]);
                carContentItem.setSourceRegionName(addresses[1]);
                carContentItem.setSourceCountyName(addresses[2]);
                carContentItem.setRoadDel(addresses[3]);
            }

            carContentItemList.add(carContentItem);
        } else if (requestCode == 110 && resultCode == RESULT_OK) {
            String address = data.getStringExtra("resultAddressText");
            tv_select_address.setText(address);
            // A newly chosen region is geocoded so that, on success, currentPt moves to it before
            // the next search.
            if (!StringCheckUtil.isBlank(address)) {
                geoCodeAddress(address);
            }
        }

        switch (requestCode) {
            // Runs for any result code; the empty-file check in cropCapturedPhoto is what handles
            // a cancelled camera.
            case 0:// 拍照获取到原图后裁剪
                cropCapturedPhoto(0, 100);
                break;
            case 111:
                if (resultCode == RESULT_OK) {
                    contactPicker.fillContact(data, regContactET, regFinishTelET, this);
                }
                break;
            // cropPickedPhoto ignores a null intent, which is what a cancelled gallery delivers.
            case 301:// 从相册选取图片后裁剪
                cropPickedPhoto(data, 201);
                break;
            case 100:// 裁剪后的图片 (拍照 100, 相册 201)
            case 201:
                if (resultCode == RESULT_OK) {
                    // The crop screen returns the cropped file's path in "INTENT_PATH"; camera
                    // crops arrive as 100 and gallery crops as 201.
                    uploadGoodsPicture(data.getStringExtra("INTENT_PATH"));
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the region picker with the current text preselected; the choice returns as
            // request 110.
            case R.id.ll_select_address:
                Intent intent = new Intent(getApplicationContext(), AddressActivity.class);
                intent.putExtra("cityNecessary", false);
                intent.putExtra("countyNecessary", false);
                intent.putExtra("netCommonAddress", false);
                intent.putExtra("addressText", tv_select_address.getText().toString().trim());
                startActivityForResult(intent, 110);
                break;
            case R.id.leftLL:
                this.finish();
                break;
            case R.id.contactPhoneTV:  // 弹出通讯录，选择联系人姓名及手机号码
                pickContact(111);
                break;
            case R.id.wayPackingTV:
                aSDialog = PickerDialogs.show(this, R.layout.net_add_sersio_type_pick_dialog);
                initPackingPicker(aSDialog);
                break;
            case R.id.addGoodsImageRL://添加货物图片
                showPhotoDialog(0, 301, "", R.layout.dialog_upload_photo);
                break;
            // Checks the fields in screen order and stops at the first one that is missing or over
            // its limit, with a toast. Company name and packing are optional and keep their
            // earlier values when left blank.
            case R.id.registerBtn:// 校验并返回修改后的发货信息

                String addressStr = tv_select_address.getText().toString();
                String addrDtlStr = et_detail_address.getText().toString();
                String regNameCompanyStr = regNameCompanyET.getText().toString();
                String regContactStr = regContactET.getText().toString();
                String regFinishTelStr = regFinishTelET.getText().toString();

                String goodsNameStr = dischargeNameET.getText().toString();
                String goodsWeightStr = goodsWeightET.getText().toString();
                String goodsVolumeStr = goodsVolumeET.getText().toString();
                String goodsNumstr = goodsNumET.getText().toString();
                String packingStr = wayPackingTV.getText().toString();
                if (StringCheckUtil.isBlank(addressStr)) {
                    Toast.makeText(getApplicationContext(), "请选择装货地", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (StringCheckUtil.isBlank(addrDtlStr)) {
                    Toast.makeText(getApplicationContext(), "请填详细地址", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    addrDtl = addrDtlStr;
                }
                if (!StringCheckUtil.isBlank(regNameCompanyStr)) {
                    companyName = regNameCompanyStr;

                }
                if (StringCheckUtil.isBlank(regContactStr)) {
                    Toast.makeText(getApplicationContext(), "请填写联系人", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    contactName = regContactStr;
                }
                if (StringCheckUtil.isBlank(regFinishTelStr)) {
                    Toast.makeText(getApplicationContext(), "请填写联系人电话号码", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    contactPhone = regFinishTelStr;
                }
                if (StringCheckUtil.isBlank(goodsNameStr)) {
                    Toast.makeText(getApplicationContext(), "请填写货物名称", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    goodsName = goodsNameStr;
                }
                if (StringCheckUtil.isBlank(goodsWeightStr)) {
                    Toast.makeText(getApplicationContext(), "请填写货物重量", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.parseDouble(maxWeight) < Double.parseDouble(goodsWeightStr)) {
                    Toast.makeText(getApplicationContext(), "装货重量不能超过" + maxWeight + "千克", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    weight = goodsWeightStr;
                }
                if (StringCheckUtil.isBlank(goodsVolumeStr)) {
                    Toast.makeText(getApplicationContext(), "请填写货物体积", Toast.LENGTH_SHORT).show();
                    return;
                } else if (Double.parseDouble(maxVolume) < Double.parseDouble(goodsVolumeStr)) {
                    Toast.makeText(getApplicationContext(), "装货体积不能超过" + maxVolume + "立方", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    square = goodsVolumeStr;
                }
                if (StringCheckUtil.isBlank(goodsNumstr)) {
                    Toast.makeText(getApplicationContext(), "请填写货物数量", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    nums = goodsNumstr;
                }
                if (!StringCheckUtil.isBlank(packingStr)) {
                    packgeWay = packingStr;
                }
                // Region names are turned into ids only when there are at least three parts;
                // otherwise the id fields keep what they held, which is null at first.
                addressIdHelper = new AddressIdResolver(this);
                String[] addresses = addressStr.trim().split(" ");
                if (addresses.length >= 3) {
                    provinceId = String.valueOf(addressIdHelper.getProvinceId(addresses[0]));
                    cityId = String.valueOf(addressIdHelper.getCityId(addresses[1], provinceId));
                    countyId = String.valueOf(addressIdHelper.getDistrictId(addresses[2], cityId));
                }
                Intent in = new Intent();
                in.putExtra("dischargeAddre", addressStr);
                in.putExtra("coName", companyName);// 公司名
                in.putExtra("goodsName", goodsName);// 货物名称
                in.putExtra("contactPhone", contactPhone); // 联系人手机号码
                in.putExtra("contactName", contactName);// 联系人姓名
                in.putExtra("weight", weight); // 装货重量
                in.putExtra("square", square);// 装货体积
                in.putExtra("nums", nums);// 装货物数量
                in.putExtra("packgeWay", packgeWay);// 装货方式
                in.putExtra("numSortTwo", "1");
                in.putExtra("provinceId", provinceId);// 省id
                in.putExtra("cityId", cityId);// 市id
                in.putExtra("countyId", countyId);// 县id
                // The full address is the region, one space and the detail, the same form onCreate
                // splits apart.
                in.putExtra("addrDtl", addressStr + " " + addrDtl);// 完整详细地址
                in.putExtra("goodsPicId", goodsPicId);//货物图片Id
                // Coordinates are sent as strings; "0.0" means no POI location was picked after
                // the last edit of the detail text.
                in.putExtra("detalClickLantitude", "" + latitude);//纬度
                in.putExtra("detalClickLongitude", "" + longitude);//经度
                in.putExtra("sort", sort);
                // -1 is RESULT_OK, so the caller sees a normal completion.
                setResult(-1, in);
                this.finish();
                break;
            case R.id.cancel1:// 取消选择装货方式
                aSDialog.dismiss();
                break;
            case R.id.confirm1:// 确认选择装货方式
                // The picker's text is shown in the packing field, and its value map is kept in
                // map.
                String picker = addedServicesPicker.getSelectedText();
                map = addedServicesPicker.getMapValue();
                wayPackingTV.setText(picker);
                aSDialog.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. bindViews must come before the bean fills the views. data must
        // exist before initViews creates the adapter. initSdk must register the geocoder listener
        // before initViews geocodes the region.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information_delivery);
        setupTitleBar(0, this, "修改发货信息", "", null);
        addressIdHelper = new AddressIdResolver(this);
        bindViews();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            LoadGoodsContentBean bean = (LoadGoodsContentBean) getIntent().getSerializableExtra("bean");
            // addrDtl is "<region> <detail>" (AddressActivity drops "全境" levels). "P C D X" gives
            // region "P C D" and detail "X".
            String[] adds = bean.getAddrDtl().split(" ");
            int regionParts = addressIdHelper.regionParts(adds);
            initDetailAddressStr = TextUtils.join(" ", Arrays.copyOfRange(adds, regionParts, adds.length));
            initAddressStr = TextUtils.join(" ", Arrays.copyOfRange(adds, 0, regionParts));
            et_detail_address.setText(initDetailAddressStr);
            tv_select_address.setText(initAddressStr);
            goodsPicId = bean.getGoodsPicId();
            regNameCompanyET.setText(bean.getCoName());
            regContactET.setText(bean.getContactName());
            regFinishTelET.setText(bean.getContactPhone());
            dischargeNameET.setText(bean.getGoodsName());
            goodsWeightET.setText(bean.getWeight());
            goodsNumET.setText(bean.getNums());
            goodsVolumeET.setText(bean.getSquare());
            wayPackingTV.setText(bean.getPackgeWay());
            // The limits are read only when extras exist. The register check parses them as
            // numbers.
            maxVolume = bundle.getString("Square");
            maxWeight = bundle.getString("CarLoad");
        }
        initialized = true;
        // Created before initSdk and initViews so that the adapter and the search callbacks share
        // this one list.
        data = new ArrayList<>();
        initSdk();

        initViews();
        ll_select_address.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (mPoiSearch != null) {
            mPoiSearch.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus clears isNetError and, for non-blank text, shows the panel and searches.
        // Blank text or losing focus hides the panel.
        if (hasFocus) {
            LogUtil.debug("AddDetailAddressActivity", "onFocusChange");
            isNetError = false;

            String text = et_detail_address.getText().toString().trim();
            if (StringCheckUtil.isBlank(text)) {
                address_detail.setVisibility(View.GONE);
            } else {
                address_detail.setVisibility(View.VISIBLE);
                searchNearBy(text);
            }

        } else {
            address_detail.setVisibility(View.GONE);
        }
    }

    /**
     * 将详细地址解析成 经纬度
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // Two modes are chosen by isFinish. In finishing mode, a successful result or, on failure,
        // the last currentPt is put on resultIntent with result code 1, and the activity closes. A
        // failure with no currentPt geocodes the region again. In normal mode, a failure does
        // nothing.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            if (isFinish) {
                if (currentPt != null) {
                    resultIntent.putExtra("Latitude", currentPt.latitude);
                    resultIntent.putExtra("Longitude", currentPt.longitude);
                    setResult(1, resultIntent);
                    if (progressDlg != null && progressDlg.isShowing()) {
                        progressDlg.dismiss();
                    }
                    finish();
                } else {
                    geoCodeAddress(tv_select_address.getText().toString().trim());
                }

            }
            return;
        }
        if (isFinish) {
            resultIntent.putExtra("Latitude", result.getLocation().latitude);
            resultIntent.putExtra("Longitude", result.getLocation().longitude);
            setResult(1, resultIntent);
            if (progressDlg != null && progressDlg.isShowing()) {
                progressDlg.dismiss();
            }
            finish();
        } else {
            // Later calls to searchNearBy now search directly around this point instead of
            // geocoding again.
            currentPt = new LatLng(result.getLocation().latitude, result.getLocation().longitude);
            searchNearBy(et_detail_address.getText().toString().trim());
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {

    }

    /**
     * 返回附近兴趣地点的检索结果
     */
    @Override
    public void onGetPoiResult(PoiResult result) {
        LogUtil.debug("AddDetailAddressActivity", "onGetPoiResult");
        // A null result or any error clears the list and shows the empty view.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            // 没有找到检索结果
            UIUtils.showToast(getString(R.string.no_search_result));
            data.clear();
            updateListVisibility();
            adapter.notifyDataSetChanged();
            return;
        }
        // Only page 0 replaces the list, and the search in searchNearBy requests only page 0.
        if (result.getCurrentPageNum() == 0) {
            data.clear();
            adapter.notifyDataSetChanged();
            data.addAll(result.getAllPoi());
            adapter.notifyDataSetChanged();

            updateListVisibility();
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult result) {
        // Shows the POI detail lookup as a toast containing the name and address.
        if (result.error != SearchResult.ERRORNO.NO_ERROR) {
            UIUtils.showToast("抱歉，未找到结果");
        } else {
            UIUtils.showToast(result.getName() + ": " + result.getAddress());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Shows the clicked row's province text as a toast; the POI list uses its own listener,
        // set in initViews.
        TextView adress_province_TV = (TextView) arg1.findViewById(R.id.tv_add_address_province);
        String str = adress_province_TV.getText().toString().trim();
        Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
    }
}

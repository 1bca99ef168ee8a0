/*
 * Collects a complaint about a logistics order, attaches one optional photo, submits it to the
 * server and, on success, tells the hosting activity to move to step 2. onCreateView binds the
 * views, with the complained-person rows hidden and the two company fields shown. Clicks on the
 * type row, the photo area, the submit button and the type dialog's buttons all go through
 * onClick. A photo comes from the camera (request 304) or the gallery (request 303), is previewed
 * and then uploaded on a background thread, which stores the returned flow id in pictureId for the
 * later submit.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.CarLengthAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.ComplainResultBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.SpaceImageDetailActivity;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.NetworkUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 物流单投诉:填写投诉信息
 */
public class OrderComplainFragment2 extends Fragment implements View.OnClickListener {

    /**
     * Root of the inflated layout. bindViews looks up every view through it, so it must be set
     * before bindViews runs.
     */
    private View rootView;

    /**
     * 被投诉人姓名
     */
    private TextView tvComplainedName;

    /**
     * 被投诉人电话
     */
    private TextView tvComplainedPhone;

    /**
     * 公司名-客户名
     */
    private EditText etCompanyName;

    /**
     * 公司名-运单单据号
     */
    private EditText etCompanyPhone;

    private EditText etComplainedName;

    private EditText etComplainedPhone;

    /**
     * 投诉类型
     */
    private TextView tvComplainType;

    /**
     * 投诉信息
     */
    private EditText etComplainText;

    /**
     * 添加照片
     */
    private RelativeLayout rlAddPhoto;

    /**
     * Shows the chosen photo. Whether it has a drawable, together with photoUrl, decides if a
     * click opens the full-screen viewer or the photo picker.
     */
    private SquareCenterImageView ivAddPhoto;

    /*
     * 提交投诉信息
     */
    private TextView btComplainCommit;

    /**
     * Trimmed text of etCompanyName, read on submit and sent unchanged as bcLeader.
     */
    private String bcLeader;

    /**
     * Trimmed text of etCompanyPhone. Submit rejects it unless StringCheckUtil.isMobileNumber
     * accepts it, and then sends it as bcBillId.
     */
    private String bcBillId;

    /**
     * Text shown in tvComplainType, used only to check that a type was chosen. The request sends
     * the adapter's selected keys instead.
     */
    private String complainType;

    /**
     * Trimmed complaint text. Submit accepts it only when it is non-blank and shorter than 250
     * characters.
     */
    private String complainContent;

    /**
     * 选择/拍摄照片弹出框
     */
    private PickerDialog photoDialog;
    /**
     * 投诉类型弹出框
     */
    private PickerDialog complainTypeDialog;

    /**
     * Built the first time the type dialog opens and then kept, so the type list is read from
     * settings only once. Both getComplainTypeText and getComplainTypeList read its selection.
     */
    private CarLengthAdapter complainTypeAdapter;

    /**
     * Set in onAttach from the host activity. It receives onStepChanged(2) after a successful
     * submit.
     */
    private OnComplainListener listener;

    /**
     * Shown when a valid submit starts and dismissed in onPostExecute. Because it is cancelable,
     * it may already be gone by then.
     */
    private ProgressDialog savingDialog;

    private LinearLayout llComplainedName;

    private LinearLayout llComplainOrderNum;

    private LinearLayout llComplainType;

    /**
     * First entry of the CUSTOM_PHONE list in settings. It stays null when that list is missing or
     * empty.
     */
    private String customPhone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera app may cause this fragment to be recreated, so the pending camera file path
        // is restored here for case 304 of onActivityResult.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        rootView = inflater.inflate(R.layout.fragment_order_complain,
                container, false);
        // settings must be assigned here, before initComplainTypeDialog reads the type list from
        // it.
        settings = ConfigStore.getInstance(getActivity());
        ArrayList<String> customPhones = settings.getStringArrayList("CUSTOM_PHONE");

        // 绑定视图
        bindViews();
        // With a stored list such as [a, b], customPhone becomes a. With null or [], it keeps its
        // previous value.
        if (customPhones != null && customPhones.size() > 0) {
            customPhone = customPhones.get(0);
        }
        return rootView;
    }

    /**
     * 投诉类型集合
     */
    private List<String> complainTypes = new ArrayList<String>();

    /**
     * 初始化投诉类型对话框
     */
    private void initComplainTypeDialog(final PickerDialog complainTypeDialog) {
        View dialogView = complainTypeDialog.getContentView();
        TextView cancelTV = (TextView) dialogView
                .findViewById(R.id.complainType_cancel);
        TextView confirmTV = (TextView) dialogView
                .findViewById(R.id.complainType_confirm);
        GridView gridView = (GridView) dialogView
                .findViewById(R.id.complain_gridView);

        // Built lazily, so the list is loaded on the first dialog open and reused afterwards.
        if (complainTypeAdapter == null) {
            complainTypes = settings.getStringList("COMPLAINT_OTHER_TYPE");
            complainTypeAdapter = new CarLengthAdapter(complainTypes,
                    getActivity(), 3);
        }
        // Each time the dialog opens, the earlier selection and the shown type text are cleared,
        // so the user has to pick the types again before submitting.
        complainTypeAdapter.clearSelected();
        tvComplainType.setText("");
        gridView.setAdapter(complainTypeAdapter);

        // Both buttons go to this fragment's onClick, which handles them by their ids
        // complainType_cancel and complainType_confirm.
        cancelTV.setOnClickListener(this);
        confirmTV.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // 确保activity装这个才可用
        try {
            // If the host does not implement OnComplainListener, the cast fails and is rethrown as
            // a ClassCastException with a message, so a wrong host fails at attach time.
            listener = (OnComplainListener) activity;
        } catch (Exception e) {
            throw new ClassCastException(activity.toString()
                    + "must implement OnArticleSelectedListener");
        }
    }

    /**
     * 将现有照片通过intent载入
     *
     * @param data 查看这一项intent的get data方法的描述
     */
    private void loadImageFromIntent(Intent data) {
        if (data != null) {
            Uri selectedImage = data.getData();
            if (selectedImage != null) {
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                // The picked content Uri is resolved to a file path through the DATA column. A
                // null cursor or no path shows the use_capture message, and a null intent or Uri
                // does nothing.
                Cursor cursor = getActivity().getContentResolver().query(
                        selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // path is null when the cursor has no row or lacks the DATA column. Both cases
                    // fall through to the use_capture toast.
                    String path = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (path != null) {
                        showAndUploadPhoto(path);
                    } else {
                        UIUtils.showToastRes(R.string.use_capture);
                    }
                } else {
                    UIUtils.showToastRes(R.string.use_capture);
                }
            }
        }
    }

    /**
     * Runs on a new thread. With no network it only shows a toast. Otherwise it posts the
     * compressed image. Status 200 stores flowId and the full URL. Any other status shows the
     * server message, or server_error for 500. A null bean shows server_busy, and an exception
     * shows the failure toast.
     */
    private void uploadPhoto(final File file) {
        LogUtil.debug("OrderComplainFragment", "filePath:" + file.getAbsolutePath());
        new Thread() {
            public void run() {
                if (!NetworkUtil.isNetworkAvailable(UIUtils.getAppContext())) {
                    UIUtils.showToast("网络无连接，请检查网络");
                } else {
                    Map<String, Object> params = new HashMap<String, Object>();
                    Map<String, Object> content = new HashMap<String, Object>();
                    // The content map is sent empty; the image itself goes as the upload's file
                    // part.
                    params.put("inCode", "300031");
                    params.put("tokenId", ApplicationInfo.getInstance()
                            .getTokenId());
                    params.put("content", content);

                    try {
                        final PhotoBean bean = HttpManager.uploadFile(params, BitmapUtils.compressImage(file
                                .getAbsolutePath()), PhotoBean.class);
                        if (bean != null) {
                            if (bean.getStatus() == 200) {
                                // Submit later reads pictureId. Until this line runs, it holds the
                                // "" set by showAndUploadPhoto, so a submit made before the upload
                                // finishes, or after it fails, sends no picture id.
                                pictureId = bean.getContent().getFlowId();
                                picUrl = bean.getContent().getPicFullUrl();
                                // The success toast appears only when the server actually returned
                                // a non-blank flow id.
                                if (!StringCheckUtil.isBlank(pictureId)) {
                                    UIUtils.showToast("图片上传成功");
                                }
                            } else {
                                this.interrupt();
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Status 500 maps to the generic server_error string.
                                        // Every other non-200 status shows the server's own
                                        // message.
                                        if (bean.getStatus() != 500) {
                                            UIUtils.showToast(bean.getMessage());
                                        } else {
                                            UIUtils.showToast(UIUtils
                                                    .getStringRes(R.string.server_error));
                                        }
                                    }
                                });
                            }
                        } else {
                            getActivity().runOnUiThread(new Runnable() {

                                public void run() {
                                    UIUtils.showToast(UIUtils.getStringRes(R.string.server_busy));
                                }
                            });
                        }

                    } catch (Exception e) {
                        UIUtils.showToast("图片上传失败");
                        e.printStackTrace();
                    }
                }
            }

            ;
        }.start();
    }

    /**
     * 在imageView中展示bitmap并上传文件
     *
     * @param path 图像路径
     */
    private void showAndUploadPhoto(String path) {
        // The preview is set before the upload starts, so it appears even if the upload later
        // fails.
        ivAddPhoto.setImageBitmap(BitmapUtils.decodeBitmap(path));
        // Kept as the local path that the viewer opened from ivAddPhoto displays.
        photoUrl = path;
        pictureId = "";// 每次上传新照片前清空图片id
        uploadPhoto(new File(path));
    }

    /**
     * 绑定视图
     */
    private void bindViews() {

        // The complained-person name and phone inputs are hidden. The two company fields below are
        // shown instead and supply bcLeader and bcBillId.
        etComplainedName = (EditText) rootView.findViewById(R.id.et_complained_name);
        etComplainedName.setVisibility(View.GONE);

        etComplainedPhone = (EditText) rootView.findViewById(R.id.et_complained_phoneNum);
        etComplainedPhone.setVisibility(View.GONE);

        tvComplainType = (TextView) rootView.findViewById(R.id.tv_complain_type);

        etComplainText = (EditText) rootView.findViewById(R.id.et_complain_text);

        rlAddPhoto = (RelativeLayout) rootView.findViewById(R.id.rl_addPhoto);

        llComplainedName = (LinearLayout) rootView.findViewById(R.id.ll_complained_name);

        ivAddPhoto = (SquareCenterImageView) rootView.findViewById(R.id.iv_addPhoto);

        btComplainCommit = (TextView) rootView.findViewById(R.id.bt_complain_commit);

        tvComplainedName = (TextView) rootView.findViewById(R.id.tv_complained_name);
        tvComplainedName.setText("姓名");

        tvComplainedPhone = (TextView) rootView.findViewById(R.id.tv_complained_phoneNum);
        tvComplainedPhone.setText("手机");

        etCompanyName = (EditText) rootView.findViewById(R.id.tv_company_name);
        etCompanyName.setVisibility(View.VISIBLE);

        etCompanyPhone = (EditText) rootView.findViewById(R.id.tv_company_phoneNum);
        etCompanyPhone.setVisibility(View.VISIBLE);

        rlAddPhoto.setOnClickListener(this);

        ivAddPhoto.setOnClickListener(this);

        btComplainCommit.setOnClickListener(this);

        // The order-number row is hidden, while the type row stays clickable and opens the type
        // dialog.
        llComplainOrderNum = (LinearLayout) rootView.findViewById(R.id.ll_complain_orderNum);
        llComplainOrderNum.setVisibility(View.GONE);
        llComplainType = (LinearLayout) rootView.findViewById(R.id.ll_complain_type);
        llComplainType.setOnClickListener(this);


        // 隐藏姓名
        llComplainedName.setVisibility(View.GONE);
    }

    /**
     * 绑定选择照片dialog
     *
     * @param photoDialog
     */
    private void bindPhotoDialog(final PickerDialog photoDialog) {
        // Each of the dialog's three options dismisses the dialog. Capture starts the camera and
        // select opens the gallery, each with its own request code.
        View dialogView = photoDialog.getContentView();
        TextView cancelTV = (TextView) dialogView
                .findViewById(R.id.selectcCancelTV);
        TextView captureTV = (TextView) dialogView
                .findViewById(R.id.capturePicTV);
        TextView selectTV = (TextView) dialogView.findViewById(R.id.selectPicTV);
        cancelTV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoDialog.dismiss();
            }
        });

        captureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
                photoDialog.dismiss();
            }
        });

        selectTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFromGallery();
                photoDialog.dismiss();
            }
        });
    }

    /**
     * Target file for the camera, set in takePhoto, read on result 304 and saved in
     * onSaveInstanceState.
     */
    private String photoPath;

    private ConfigStore settings;

    private String photoUrl;

    /**
     * Full server URL of the last uploaded photo, set when an upload returns status 200.
     */
    protected String picUrl = "";

    /**
     * Server flow id of the uploaded photo, sent with the complaint. It is "" while no upload has
     * succeeded for the current photo.
     */
    private String pictureId = "";

    /**
     * Joins the selected values with commas by prefixing each with "," and dropping the first
     * character: values A and B build ",A,B" and return "A,B". It returns null when the adapter's
     * map is null, and the order follows the map's iteration.
     */
    private String getComplainTypeText() {
        StringBuffer stringBuffer = new StringBuffer();
        Map<String, String> selectedLengths = complainTypeAdapter
                .getSelectedLengths();
        Collection<String> lengths = null;
        if (selectedLengths == null) {
            return null;
        } else {
            lengths = selectedLengths.values();
            Iterator iterator = lengths.iterator();
            while (iterator.hasNext()) {
                stringBuffer.append("," + iterator.next());
            }
        }

        return stringBuffer.substring(1);
    }

    /**
     * Returns the keys of the adapter's selection map, in the map's iteration order, while the
     * text field shows its values. It returns null when the map is null.
     */
    private List<String> getComplainTypeList() {
        List<String> complaintType = new ArrayList<>();
        StringBuffer stringBuffer = new StringBuffer();
        Map<String, String> selectedLengths = complainTypeAdapter
                .getSelectedLengths();
        if (selectedLengths == null) {
            return null;
        }

        for (String str : selectedLengths.keySet()) {
            complaintType.add(str);
        }

        return complaintType;
    }

    /**
     * 上传投诉信息
     */
    private void submitComplaint() {
        // doInBackground builds and posts the request and stores the reply in result.
        // onPostExecute then reads result, closes savingDialog and reports the outcome.
        new NetworkTask(UIUtils.getAppContext()) {

            private ComplainResultBean result;

            @Override
            public void onPostExecute() {

                // The dialog is dismissed only if it is still showing, because the user may
                // already have cancelled it.
                if (savingDialog != null && savingDialog.isShowing()) {
                    savingDialog.dismiss();
                }
                if (result != null) {
                    // Success needs both status 200 and content info "Y". A 200 with any other
                    // info, or any status other than 200, 500 and 501, shows no toast at all.
                    if (result.getStatus() == 200
                            && "Y".equals(result.getContent().getInfo())) {
                        UIUtils.showToast("投诉信息提交成功");
                        listener.onStepChanged(2);
                    } else if (result.getStatus() == 501) {
                        UIUtils.showToast(result.getMessage());
                    } else if (result.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToast(UIUtils
                            .getStringRes(R.string.server_busy));
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("userId", ApplicationInfo.getInstance().getUserId());
                map.put("objectType", "2");

                // bcLeader and bcBillId are the values captured in onClick just before this task
                // started.
                map.put("bcLeader", bcLeader);
                map.put("bcBillId", bcBillId);

                // Sends the selection keys from the adapter, not the comma-joined text that was
                // validated.
                map.put("complaintType", getComplainTypeList());//投诉类型

                map.put("complaintContent", complainContent);//投诉内容
                // This may be "" if no photo was chosen or its upload has not succeeded.
                map.put("pictureId", pictureId);
                Map<String, Object> httpMap = new HashMap<String, Object>();
                httpMap.put("inCode", "50003");
                httpMap.put("tokenId", ApplicationInfo.getInstance()
                        .getTokenId());
                httpMap.put("content", map);
                try {
                    // An exception leaves result null, which onPostExecute reports as server_busy.
                    result = HttpManager.postJson(getActivity(), httpMap,
                            ComplainResultBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_complain_type:// 选择投诉类型
                // A new dialog is created on every open, and initComplainTypeDialog resets its
                // selection.
                complainTypeDialog = PickerDialogs.show(getActivity(),
                        R.layout.net_complaintype_select_dialog, 200);
                initComplainTypeDialog(complainTypeDialog);
                break;
            case R.id.rl_addPhoto:
                photoDialog = PickerDialogs.show(getActivity(),
                        R.layout.select_image_dialog);
                bindPhotoDialog(photoDialog);
                break;
            case R.id.iv_addPhoto:
                // When a photo is shown and its path is known, a click opens the full-screen
                // viewer with the view's screen position and size. Otherwise it opens the photo
                // picker again, so the user can replace the photo.
                if (ivAddPhoto.getDrawable() != null
                        && !StringCheckUtil.isBlank(photoUrl)) {
                    Intent intent = new Intent(getActivity(),
                            SpaceImageDetailActivity.class);
                    intent.putExtra("isNative", true);
                    intent.putExtra("pictureUrl", photoUrl);
                    int[] location = new int[2];
                    ivAddPhoto.getLocationOnScreen(location);
                    intent.putExtra("locationX", location[0]);
                    intent.putExtra("locationY", location[1]);
                    intent.putExtra("width", ivAddPhoto.getWidth());
                    intent.putExtra("height", ivAddPhoto.getHeight());
                    startActivity(intent);
                    // Passing 0 and 0 removes the default activity animation.
                    getActivity().overridePendingTransition(0, 0);
                } else {
                    photoDialog = PickerDialogs.show(getActivity(),
                            R.layout.select_image_dialog);
                    bindPhotoDialog(photoDialog);
                }
                break;
            case R.id.bt_complain_commit:
                // All four inputs are read, trimmed and kept in fields before validation, because
                // submitComplaint reads the fields.
                bcLeader = etCompanyName.getText().toString().trim();
                bcBillId = etCompanyPhone.getText().toString().trim();
                complainType = tvComplainType.getText().toString().trim();
                complainContent = etComplainText.getText().toString().trim();
                // Checks run in order: any blank field first, then the bcBillId phone format, then
                // the length. For example, 250 characters are rejected and 249 are accepted.
                if (StringCheckUtil.isBlank(bcLeader)
                        || StringCheckUtil.isBlank(bcBillId)
                        || StringCheckUtil.isBlank(complainType)
                        || StringCheckUtil.isBlank(complainContent)) {
                    UIUtils.showToast("请填写完整信息");
                } else if (!StringCheckUtil.isMobileNumber(bcBillId)) {
                    UIUtils.showToast("被投诉人电话号码错误");
                } else if (complainContent.length() >= 250) {
                    UIUtils.showToast("投诉描述过长，请简写！");
                } else {
                    savingDialog = ProgressDialog.show(
                            getActivity(), null,
                            UIUtils.getStringRes(R.string.saving));
                    // The progress dialog is cancelable, so the user can close it while the
                    // request is still running.
                    savingDialog.setCancelable(true);
                    submitComplaint();
                }
                break;
            case R.id.complainType_cancel:// 取消投诉类型选择
                complainTypeDialog.dismiss();
                break;
            case R.id.complainType_confirm:// 投诉类型选择确定
                // Writes the comma-joined selection into tvComplainType, and submit then requires
                // that text to be non-blank.
                complainTypeDialog.dismiss();
                String complainTypes = getComplainTypeText();
                tvComplainType.setText(complainTypes);
                break;
        }
    }

    private void takePhoto() {
        Intent intent = new Intent();
        // 指定开启系统相机的Action
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 根据文件地址创建文件
        photoPath = FileUtil.getIconDirPath()
                + System.currentTimeMillis() + ".jpg";
        File file = new File(photoPath);
        // 把文件地址转换成Uri格式
        Uri uri = Uri.fromFile(file);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 相机拍照后的结果请求码
        startActivityForResult(intent, 304);
    }

    public void pickFromGallery() {
        Intent intent = new Intent();
        // 开启Pictures画面Type设定为image
        intent.setAction(Intent.ACTION_PICK);
        // 取得相片后返回到当前画面
        intent.setType("image/*");
        // 图库获取图片后的结果请求码
        startActivityForResult(intent, 303);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. For the camera, a file length of 0 (missing or empty file) is
        // what skips the preview and upload.
        switch (requestCode) {
            case 303:
                // 从相册返回
                loadImageFromIntent(data);
                break;
            case 304:
                // 调用相机返回
                if (new File(photoPath).length() != 0) {
                    showAndUploadPhoto(photoPath);
                }
                break;

            default:
                break;
        }

    }

    /**
     * The activity holding this fragment should implement this interface so that
     * it can be notified when the complaint step changes.
     */
    public interface OnComplainListener {
        /**
         * Callback that notifies the activity of the new step.
         *
         * @param position The new step.
         */
        public void onStepChanged(int position);
    }

}

/*
 * Signs off a waybill: the user attaches up to three photos, adds a remark and confirms, and the
 * screen posts the uploaded photo ids and URLs with the order ids to change the order's state.
 * Each photo slot opens a take-or-choose dialog. The camera or gallery result comes back through
 * onActivityResult under a pair of request codes, is written into imageUrls at the tapped index,
 * and is uploaded at once. A successful upload appends to flowIds and picUrls and adds a new empty
 * slot, so those lists line up by index with imageUrls. Editing an existing photo goes through
 * EditPicActivity with request code 500, and its OK result removes that photo from the lists.
 */
package com.zx.chuaweiwlpt.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.GalleryAdapter;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.CommonInfoBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.bean.PicBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.view.MyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 运单签收界面
 */
public class SignOrderActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Both ids come from the launching intent's extras; changeOrderState sends orderId under the
     * key ordCarId and trackingNum under the key orderId.
     */
    private String trackingNum;
    private String orderId;
    private LinearLayout cancelLayout;
    private LinearLayout finishSignLayout;
    private LinearLayout exceptionLayout;
    private LinearLayout returnOrderLayout;
    private ArrayList<String> localPaths;//照片本地路径
    /**
     * Relative picture URL of each successful upload, kept at the same index as flowIds; onDestroy
     * clears both lists.
     */
    private ArrayList<String> picUrls;
    private GalleryAdapter photoAdapter;//照片适配器
    private EditText remarkEdit;
    /**
     * Rebuilt from flowIds and picUrls each time the finish button is tapped, then sent as
     * imagesArray.
     */
    private ArrayList<PicBean> selectedPics;
    private String receiptsDesc;
    private String dispatchType;
    private MyRecyclerView picRecyclerView;

    //拍照相关


    private ArrayList<String> flowIds;
    /**
     * Set to the empty string before each upload and to the returned flow id on success, just
     * before that id is appended to flowIds.
     */
    private String flowId;
    private String picUrl;
    private String picFullUrl;
    /**
     * Slot list behind the gallery adapter: local paths of chosen photos plus one trailing empty
     * string for the slot that opens the picker. It starts as a single empty string in initViews.
     */
    private ArrayList<String> imageUrls;
    /**
     * captureCodes holds the odd codes 301–309 and pickCodes the even codes 302–310, one pair per
     * slot. onItemClick passes the pickCodes entry as onPhotoClick's captureCode, so camera
     * requests use the even code and gallery requests the odd one, which matches onActivityResult.
     */
    private ArrayList<Integer> captureCodes;
    private ArrayList<Integer> pickCodes;
    /**
     * Saved by showPhotoDialog so that onRequestPermissionsResult can restart the chosen action
     * with the right code after the permission prompt.
     */
    private int pickRequestCode; // 当前选择的请求码
    private int captureRequestCode; // 当前拍照的请求码
    /**
     * Both arrays are keyed by request code; for a given slot, storing one path blanks the other.
     */
    private SparseArray<String> capturePaths; // 拍照的图片路径
    private SparseArray<String> selectedPaths; // 选择的图片路径
    private SquareCenterImageView currentImageView;
    /**
     * Position of the last tapped slot. Every later result handler edits imageUrls at this index,
     * so it must still point at the same slot when the camera, gallery or editor returns.
     */
    private int currentIndex;
    private String placeholderText = "";
    private String spareText = "";
    private String spareValue = "";
    private Dialog confirmDialog;

    /**
     * Must run after onCreate has created imageUrls and flowIds, which are appended to and handed
     * to the adapter here.
     */
    private void initViews() {
        picRecyclerView = (MyRecyclerView) findViewById(R.id.id_recyclerview_horizontal);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        picRecyclerView.setLayoutManager(linearLayoutManager);
        //设置适配器
        imageUrls.add("");
        photoAdapter = new GalleryAdapter(this, flowIds, imageUrls,true);
        picRecyclerView.setAdapter(photoAdapter);
        //点击事件
        photoAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                currentImageView = (SquareCenterImageView) view;
                currentIndex = position;
                // Only slots 0 to 2 respond, although five code pairs exist. For slot 0 this
                // passes 302 as captureCode and 301 as pickCode.
                if(currentIndex<3){
                    onPhotoClick(currentImageView,pickCodes.get(currentIndex),captureCodes.get(currentIndex));
                }else{
                    UIUtils.showToast(getString(R.string.most_photo_number));
                }
            }
        });
        remarkEdit =(EditText) findViewById(R.id.contentET);
        cancelLayout = (LinearLayout) findViewById(R.id.cancelLL);
        finishSignLayout =(LinearLayout) findViewById(R.id.finishSignLL);
        exceptionLayout =(LinearLayout)findViewById(R.id.loginExceptionLL);
        returnOrderLayout =(LinearLayout) findViewById(R.id.returnOrderLL);
        // All four layouts route to onClick; returnOrderLL has no case there and falls to default.
        cancelLayout.setOnClickListener(this);
        finishSignLayout.setOnClickListener(this);
        exceptionLayout.setOnClickListener(this);
        returnOrderLayout.setOnClickListener(this);

    }


    /**
     * 弹出拍照对话框
     */
    private void showPhotoDialog(final PickerDialog dialog, final int captureCode, final int pickCode) {
        // The codes are stored in fields before any permission request, because the permission
        // callback only receives its own request code.
        captureRequestCode = captureCode;
        pickRequestCode = pickCode;
        View view = dialog.getContentView();
        TextView capturePicTV = (TextView) view.findViewById(R.id.capturePicTV);
        TextView selectPicTV = (TextView) view.findViewById(R.id.selectPicTV);
        TextView cancelTV = (TextView) view.findViewById(R.id.cancelTV);
        // These listeners are replaced by the ones set below, since a view keeps only its last
        // click listener.
        cancelTV.setOnClickListener(this);
        capturePicTV.setOnClickListener(this);
        selectPicTV.setOnClickListener(this);
        cancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        capturePicTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without camera permission, camera and storage are requested with code 2, and the
                // capture restarts from onRequestPermissionsResult; the dialog closes either way.
                if (ContextCompat.checkSelfPermission(SignOrderActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SignOrderActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                } else {
                    capturePhoto(captureCode);
                }
                dialog.dismiss();
            }
        });
        selectPicTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery needs storage permission, which is requested with code 1.
                if (ContextCompat.checkSelfPermission(SignOrderActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(SignOrderActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else {
                       pickPhoto(pickCode);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Uploads one photo. The three lists stay aligned by index: flowIds[i] and picUrls[i] belong
     * to imageUrls[i]. A thrown exception leaves photoResult null, so the task ends with the
     * failure message.
     */
    private void uploadPhoto(final File photoFile) {
        new ProgressDialogTask(this) {
            public PhotoBean photoResult;

            @Override
            public void runTask() {
                try {
                    // The photo goes through BitmapUtils.toFile before upload. The content map
                    // stays empty, so only the inCode, the token and the file are sent.
                    File file = BitmapUtils.toFile(photoFile.getAbsolutePath());
                    Map dataMap = new HashMap();//上传图片的参数
                    Map reqListMap = new HashMap();//网络接口参数
                    reqListMap.put("inCode", "300031");
                    reqListMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                    reqListMap.put("content", dataMap);
                    photoResult = HttpManager.uploadFile(reqListMap, file, PhotoBean.class);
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
                if (photoResult != null) {
                    // Status 200 with content is the only success; the empty string appended below
                    // gives the user a new slot for the next photo.
                    if (photoResult.getStatus() == 200 && photoResult.getContent() != null) {
                        flowId = photoResult.getContent().getFlowId();
                        picFullUrl = photoResult.getContent().getPicFullUrl();
                        picUrl = photoResult.getContent().getPicUrl();
                        flowIds.add(flowId);
                        picUrls.add(picUrl);
                        imageUrls.add("");
                        photoAdapter.notifyDataSetChanged();
                        UIUtils.showToast(getString(R.string.loading_photo_sucess));
                    } else if (photoResult.getStatus() == 501) {
                        UIUtils.showToast(photoResult.getMessage());
                    }else {
                        UIUtils.showToast(getString(R.string.loading_photo_fail));
                    }
                } else {
                    UIUtils.showToast(getString(R.string.loading_photo_fail));
                }
            }
        }.execute();
    }

    /**
     * 修改订单状态
     */
    private void changeOrderState () {
        new ProgressDialogTask(this) {
            public CommonInfoBean commonResult;

            @Override
            public void runTask() {
                // Reads orderId, trackingNum, selectedPics and receiptsDesc, all of which are set
                // before the confirm dialog submits.
                Map dataMap = new HashMap();//修改订单状态的参数
                dataMap.put("ordCarId",orderId);
                dataMap.put("orderId",trackingNum);
                dataMap.put("imagesArray",selectedPics);
                dataMap.put("receiptsDesc",receiptsDesc);
                Map reqMap = new HashMap();//网络接口参数
                reqMap.put("inCode","320076");
                reqMap.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                reqMap.put("content",dataMap);
                try {
                    commonResult = HttpManager.postJson(SignOrderActivity.this, reqMap,
                            CommonInfoBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return getString(R.string.change_order_state);
            }

            @Override
            public void onTaskFinished() {
                // A null result, left by a thrown exception, shows nothing. A success whose flag
                // is not Y also shows nothing and keeps the screen open.
                if (commonResult != null) {
                    if (commonResult.getStatus() == 200 && commonResult.getContent() != null) {
                        if ("Y".equals(commonResult.getContent().getFlag())) {
                            UIUtils.showToast("修改订单状态成功！");
                            finish();
                        }
                    } else if (commonResult.getStatus() == 501) {
                            UIUtils.showToast(commonResult.getMessage());
                        } else {
                        // 500 is reported as a server error, and any other status as busy.
                        if (commonResult.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        } else {
                            UIUtils.showToastRes(R.string.server_busy);
                        }
                    }
                }
            }
        }.execute();
    }


    /**
     * 拍照
     */
    private void capturePhoto(int captureCode) {
        final String action = MediaStore.ACTION_IMAGE_CAPTURE;
        Intent intent = new Intent();
        intent.setAction(action);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // A timestamped file name in the icon directory. It is stored under captureCode before
        // launch because the camera writes to this file and returns no path, so onCaptureResult
        // reads it back from capturePaths.
        String pPath = FileUtil.getIconDirPath() + System.currentTimeMillis() + ".jpg";
        capturePaths.put(captureCode, pPath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pPath)));
        startActivityForResult(intent, captureCode);
    }

    /**
     * 查询图片路径
     */
    private void queryPickedImagePath(Intent data, int captureCode, int pickCode, ImageView imageView) {
        if (data != null) {
            Uri mediaUri = toMediaUri(data);
            String[] proj = {MediaStore.Images.Media.DATA};
            // managedQuery leaves the cursor's lifecycle to the activity, so it is not closed
            // here.
            Cursor cursor = managedQuery(mediaUri, proj, null, null, null);
            if (cursor != null) {
                int pickImageColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // A missing DATA column or an empty cursor gives a null path, which leads to the
                // take-a-photo toast.
                String path = (pickImageColumn >= 0 && cursor.moveToFirst()) ? cursor.getString(pickImageColumn) : null;
                if (!StringCheckUtil.isBlank(path)) {
                    setPhotoPath(captureCode, pickCode, path, imageView);
                } else {
                    UIUtils.showToast("请使用拍照功能上传图片");
                }
            } else {
                UIUtils.showToast("请使用拍照功能上传图片");
            }
        }
    }

    /**
     * 将URI转换为MediaUri
     */
    public Uri toMediaUri(Intent data) {
        Uri uri = data.getData();
        String type = data.getType();
        // Only file-scheme URIs with an image MIME type are rewritten; all others are returned as
        // they are.
        if (uri.getScheme().equals("file") && type != null && (type.contains("image/"))) {
            String path = uri.getEncodedPath();
            if (path != null) {
                path = Uri.decode(path);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                buff.append("(")
                        .append(MediaStore.Images.ImageColumns.DATA)
                        .append("=?")
                        .append(")");
                // Looks up the MediaStore _ID of the image stored at that decoded file path.
                Cursor cur = cr.query(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.ImageColumns._ID},
                        buff.toString(),
                        new String[]{path},
                        null);
                int index = 0;
                if (cur != null) {
                    // If several rows match, the id from the last row wins.
                    for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
                        index = cur.getInt(cur.getColumnIndex(MediaStore.Images.ImageColumns._ID));
                    }
                    cur.close();
                }
                if (index == 0) {
                    // do nothing
                } else {
                    Uri uri_temp2 = Uri.parse("content://media/external/images/media/" + index);
                    if (uri_temp2 != null) {
                        uri = uri_temp2;
                    }
                }
            }
        }
        return uri;
    }

    /**
     * 选择照片
     */
    public void pickPhoto(int pickCode) {
        final String action = Intent.ACTION_PICK;
        Intent intent = new Intent();
        intent.setAction(action);
        intent.setType("image/*");
        startActivityForResult(intent, pickCode);
    }


    /**
     * 拍照结果
     */
    public void onCaptureResult(int captureCode, int pickCode, ImageView imageView) {
        String capPath = capturePaths.get(captureCode);
        // A missing or zero-length file, as when the camera was cancelled, is ignored. resultCode
        // is not checked, so this file test is what tells a real capture apart.
        if (!StringCheckUtil.isBlank(capPath) && new File(capPath).length() != 0) {
            setPhotoPathIfValid(captureCode, pickCode, capPath, imageView);
        }
    }

    /**
     * 设置照片路径
     */
    public void setPhotoPath(final int captureCode, final int pickCode, final String path, final ImageView imageView) {
        selectedPaths.put(pickCode, path); // 直接存储选择的图片路径
        capturePaths.put(captureCode, ""); // 删除拍照的图片路径
        // When the tapped slot is the trailing empty one, removing then appending leaves the path
        // at the same index: [p1, ""] at index 1 becomes [p1, p2].
        imageUrls.remove(currentIndex);
        imageUrls.add(path);
        for (int i=0;i<imageUrls.size();i++){
            LogUtil.debug("SignOrderActivity",i+"---imgUrlList+++++++++++++"+imageUrls.get(i));
        }
        // The adapter shows the local path at once; uploadPhoto adds the next empty slot only if
        // the upload succeeds.
        photoAdapter.notifyItemChanged(currentIndex);
        flowId="";
        uploadPhoto(new File(path));
    }

    /**
     * Reads the file path of a gallery pick. If the DATA value is blank, nothing is set or
     * uploaded and the user is told to take a photo instead.
     */
    public void handlePickedImage(Intent data, int pickCaptureCode, int pickCode, ImageView imageView){
        if (data != null) {
            Uri uri = data.getData(); // 获取选择图片的URI
            if (uri != null) {
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    int column_index = cursor.getColumnIndex(proj[0]);
                    String selPath = (column_index >= 0 && cursor.moveToFirst()) ? cursor.getString(column_index) : null; // 移动到列表的第一项
                    cursor.close();
                    if (!StringCheckUtil.isBlank(selPath)) {
                        setPhotoPath(pickCaptureCode, pickCode, selPath, imageView);
                    } else {
                        UIUtils.showToast("请使用拍照功能上传图片");
                    }
                } else {
                   // When the resolver returns no cursor, this falls back to queryPickedImagePath,
                   // which first converts file URIs to media URIs.
                   queryPickedImagePath(data, pickCaptureCode, pickCode, imageView);
                }
            }
        }
    }

    /**
     * 点击照片
     */
    public void onPhotoClick(SquareCenterImageView imageView, int captureCode, int pickCode) {
        Drawable drawable = null;
        // An empty image view opens the take-or-choose dialog straight away.
        if (imageView.getDrawable() != null) {
            drawable = imageView.getDrawable();
        }else {
            final PickerDialog dialog = PickerDialogs.show(this, R.layout.photo_select_dialog);
            showPhotoDialog(dialog, captureCode, pickCode);
            return;
        }
        if (drawable != null) {
            String capPath = capturePaths.get(captureCode);
            String selPath = selectedPaths.get(pickCode);
            if (StringCheckUtil.isBlank(capPath) || capPath == null) {
                capPath = selPath;
            }
            String imgUrl = imageUrls.get(currentIndex);
            // A slot holding a path opens EditPicActivity with request code 500 and passes the
            // path and its index; a blank path opens the dialog instead.
            if (!StringCheckUtil.isBlank(imgUrl)) {
                Intent intent = new Intent(SignOrderActivity.this, EditPicActivity.class);
                if (imageUrls.size() >=1) {
                    intent.putExtra("imageUrl", imageUrls.get(currentIndex));
                    intent.putExtra("indexPic",currentIndex);
                }
                startActivityForResult(intent, 500);
            } else {
                final PickerDialog dialog = PickerDialogs.show(this, R.layout.photo_select_dialog);
                showPhotoDialog(dialog, captureCode, pickCode);
            }
        } else {
            final PickerDialog dialog = PickerDialogs.show(this, R.layout.photo_select_dialog);
            showPhotoDialog(dialog, captureCode, pickCode);
        }
    }

    /**
     * 如果路径有效设置照片路径
     */
    public void setPhotoPathIfValid(final int captureCode, final int pickCode, final String path, final ImageView imageView) {
        // Updates the slot and uploads just as setPhotoPath does, but records the path as a camera
        // result and blanks the gallery entry.
        if (!StringCheckUtil.isBlank(path)) {
            capturePaths.put(captureCode, path); // 存储拍照的图片路径
            selectedPaths.put(pickCode, ""); // 清空选择的图片路径
            imageUrls.remove(currentIndex);
            imageUrls.add(path);
            for (int i=0;i<imageUrls.size();i++){
                LogUtil.debug("SignOrderActivity",i+"---imgUrlList+++++++++++++"+imageUrls.get(i));
            }
            photoAdapter.notifyItemChanged(currentIndex);
            flowId="";
            uploadPhoto(new File(path));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Odd codes are gallery results and even codes are camera results, each paired with its
        // neighbour. resultCode is not checked for these; the handlers cope with null data or an
        // empty file.
        switch (requestCode) {
            case 301:
                handlePickedImage(data, 302, 301, currentImageView);
                break;
            case 302:
                onCaptureResult(302, 301, currentImageView);
                break;
            case 303:
                handlePickedImage(data, 304, 303, currentImageView);
                break;
            case 304:
                onCaptureResult(304, 303, currentImageView);
                break;
            case 305:
                handlePickedImage(data, 306, 305, currentImageView);
                break;
            case 306:
                onCaptureResult(306, 305, currentImageView);
                break;
            case 307:
                handlePickedImage(data, 308, 307, currentImageView);
                break;
            case 308:
                onCaptureResult(308, 307, currentImageView);
                break;
            case 309:
                handlePickedImage(data, 310, 309, currentImageView);
                break;
            case 310:
                onCaptureResult(310, 309, currentImageView);
                break;
            case 500:
                // An OK result from the editor removes the photo at currentIndex.
                if (resultCode == RESULT_OK) {
                    imageUrls.remove(currentIndex);
                    // If an upload exists at that index, its flowId and picUrl are removed too.
                    // Otherwise the photo was never uploaded, so the trailing empty slot is
                    // restored: [p1] with no uploads becomes [""].
                    if(flowIds.size()-1>=currentIndex){
                        flowIds.remove(currentIndex);
                        picUrls.remove(currentIndex);
                    }else{
                        imageUrls.add("");//编辑的图片网络未成功 删除无网络图片路径
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            default:
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.leftLL:
                finish();
                break;
            case R.id.cancelLL:
                finish();
                break;
            case R.id.finishSignLL:
                // selectedPics is rebuilt from scratch. If flowIds and picUrls differ in size, the
                // loop stops at once and no pictures are sent.
                selectedPics.clear();
                for(int i =0;i<flowIds.size();i++){
                    if (flowIds.size()==picUrls.size()) {
                        PicBean picBean = new PicBean();
                        picBean.setId(flowIds.get(i));
                        picBean.setUrl(picUrls.get(i));
                        selectedPics.add(picBean);
                    }else break;
                }
                // The remark is trimmed and stored before the dialog is shown, because
                // changeOrderState reads this field.
                receiptsDesc =remarkEdit.getText().toString().trim();
                // The second listener submits the order state change; the first only closes the
                // dialog.
                confirmDialog = DialogUtil.showOkCancelDialog(this, "您确定要完成卸货签收吗?", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        changeOrderState();
                        confirmDialog.dismiss();
                    }
                });
                break;
            case R.id.loginExceptionLL:
                // The exception report opens WaybillAbnormalActivity with the order id and the
                // dispatch type.
                Intent intent = new Intent(SignOrderActivity.this, WaybillAbnormalActivity.class);
                intent.putExtra("id", orderId);
                intent.putExtra("dispatchType", dispatchType);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_order);
        setupTitleBar(0,this,"运单签收","",null);
        Bundle extra = getIntent().getExtras();
        if(extra!=null){
            // With no extras the ids stay null; extras that lack a key give an empty string.
            trackingNum = extra.getString("trackingNum","");
            orderId = extra.getString("orderId","");
            dispatchType = extra.getString("dispatchType", "");
        }
        localPaths =new ArrayList<>();
        picUrls = new ArrayList<>();
        selectedPics = new ArrayList<PicBean>();

        captureCodes = new ArrayList<>();
        captureCodes.add(301);
        captureCodes.add(303);
        captureCodes.add(305);
        captureCodes.add(307);
        captureCodes.add(309);

        pickCodes = new ArrayList<>();
        pickCodes.add(302);
        pickCodes.add(304);
        pickCodes.add(306);
        pickCodes.add(308);
        pickCodes.add(310);

        flowIds = new ArrayList<String>();
        imageUrls = new ArrayList<String>();

        capturePaths = new SparseArray<>();
        selectedPaths = new SparseArray<>();
        // initViews runs last because it appends to imageUrls and hands flowIds to the adapter.
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        flowIds.clear();
        picUrls.clear();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // Only the first grant result is checked; for code 2 that is the camera
                // permission.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    pickPhoto(pickRequestCode);
                }
                break;
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    capturePhoto(captureRequestCode);
                }
                break;
            default:
                break;
        }
    }

}

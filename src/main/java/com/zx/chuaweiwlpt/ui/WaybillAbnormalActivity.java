/*
 * Drives a form that registers an exception against a waybill. The user picks a waybill in another
 * activity, an exception type from a cached dictionary, a responsible organisation fetched for
 * that waybill, optional counts and notes, and up to five photos; the whole form is then posted as
 * one JSON request. Photo slots share state: photoPaths feeds the gallery with a trailing empty
 * entry as the add slot, flowIds and uploadedUrls grow together only when an upload succeeds, and
 * currentPhotoIndex, set on each gallery click, tells the later result handlers which slot to
 * change. Each slot owns a camera request code and an album request code: a camera result is found
 * through the file path stored under its code, an album result through the returned URI's DATA
 * column, and either path is swapped into photoPaths and uploaded. The waybill must be chosen
 * before the responsible party, because choosing it starts the organisation request that fills
 * that picker.
 */
package com.zx.chuaweiwlpt.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.adapter.GalleryAdapter;
import com.zx.chuaweiwlpt.bean.AbnormalRegistrationBean;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.PicBean;
import com.zx.chuaweiwlpt.bean.OrgBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.cache.ConfigStore;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.ProgressDialogTask;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.addresspicker.CompanyPicker;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;
import com.zx.chuaweiwlpt.widget.view.MyRecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaybillAbnormalActivity extends BaseActivity {

    /**
     * Request code for the waybill chooser; its result carries the orderNum, goodsName and
     * goodsTotalCount extras.
     */
    private static final int REQUEST_TRACKING_NUM = 102;
    /**
     * Each of the five photo slots has an album code (REQUEST_PICTUREn_FROM_ALBUM) and a camera
     * code (REQUEST_PICTUREn). onActivityResult routes on them and capturedPaths/pickedPaths are
     * keyed by them, so all ten must stay distinct from each other and from REQUEST_TRACKING_NUM
     * and REQUEST_EDIT_PIC.
     */
    private static final int REQUEST_PICTURE1_FROM_ALBUM = 301;
    private static final int REQUEST_PICTURE1 = 302;
    private static final int REQUEST_PICTURE2_FROM_ALBUM = 303;
    private static final int REQUEST_PICTURE2 = 304;
    private static final int REQUEST_PICTURE3_FROM_ALBUM = 305;
    private static final int REQUEST_PICTURE3 = 306;
    private static final int REQUEST_PICTURE4_FROM_ALBUM = 307;
    private static final int REQUEST_PICTURE4 = 308;
    private static final int REQUEST_PICTURE5_FROM_ALBUM = 309;
    private static final int REQUEST_PICTURE5 = 310;
    private static final int REQUEST_EDIT_PIC = 500;
    /**
     * Permission request codes passed to requestPermissions by the two photo dialog buttons.
     */
    private static final int REQUEST_PRIVILEGE_CAMERA = 2;
    private static final int REQUEST_PRIVILEGE_WRITE_EXTERNAL_STORAGE = 1;

    /**
     * Maps a slot index to its album code; filled in slot order in onCreate, so
     * pickRequestCodes.get(i) belongs to gallery position i.
     */
    private ArrayList<Integer> pickRequestCodes;
    /**
     * Maps a slot index to its camera code, in the same slot order as pickRequestCodes.
     */
    private ArrayList<Integer> viewRequestCodes;
    /**
     * Local image paths shown by the gallery, in slot order. One "" entry marks the empty add
     * slot, normally the last one.
     */
    private ArrayList<String> photoPaths;
    /**
     * Server flow ids of uploaded photos, kept parallel to uploadedUrls; both are sent together as
     * imagesArray on submit.
     */
    private ArrayList<String> flowIds;
    private ArrayList<String> uploadedUrls;
    /**
     * Camera output path per camera code. It is written before the camera starts so the result
     * handler can find the file, and set to "" once an album image replaces that slot.
     */
    private SparseArray<String> capturedPaths;
    /**
     * Album image path per album code; set to "" once a camera image replaces that slot.
     */
    private SparseArray<String> pickedPaths;
    private int pendingCaptureCode;
    private int pendingPickCode;
    /**
     * Gallery position of the last clicked slot. Every photo and edit result handler acts on this
     * index, so it must stay unchanged between launching the camera, album or editor and receiving
     * its result.
     */
    private int currentPhotoIndex;
    private Activity activity = this;
    private GalleryAdapter photoAdapter;
    /**
     * The clicked slot's view, handed on to the result handlers.
     */
    private SquareCenterImageView currentPhotoView;
    private PickerDialog pickerDialog;
    private CompanyPicker companyPicker;
    private ConfigStore dictCache;
    /**
     * Display names of exception types from the dictionary cache; on submit the chosen name is
     * mapped back to its code.
     */
    private List<String> exceptionTypes = new ArrayList<>();
    private String uploadedFlowId;
    private String uploadedPicUrl;
    private String uploadedFullUrl;
    /**
     * Order number of the chosen waybill. It stays blank until the chooser returns, which blocks
     * both the responsible-party picker and submission.
     */
    private String trackingNum = "";
    /**
     * Organisations from the last successful org request; orgNames holds their names in the same
     * order for the picker.
     */
    private List<OrgBean.Content.Item> orgItems = new ArrayList<>();
    private List orgNames = new ArrayList<>();
    /**
     * Org id sent as DutyOrgId, looked up from orgItems by the chosen name at submit time.
     */
    private String dutyOrgId;
    private ProgressDialogTask orgLoadTask;
    private OrgBean orgResponse;
    private ProgressDialogTask uploadTask;
    private ProgressDialogTask submitTask;

    TextView trackingNumTitleView;
    TextView trackingNumView;
    TextView typeTitleView;
    TextView typeView;
    TextView responsiblePartyTitleView;
    TextView responsiblePartyView;
    TextView submitButton;
    LinearLayout trackingNumLayout;
    LinearLayout typeLayout;
    LinearLayout responsiblePartyLayout;
    MyRecyclerView photoRecyclerView;
    EditText notesEdit;
    EditText amountEdit;
    EditText damageNumberEdit;
    EditText poorNumberEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_waybill_abnormal);
        // Loads the dictionary before the views are wired, so exceptionTypes and dictCache are
        // ready for the type picker and the submit handler.
        loadExceptionTypes();

        // Both code lists are built in slot order; their index is the gallery position that
        // onPhotoClick receives.
        pickRequestCodes = new ArrayList();
        pickRequestCodes.add(REQUEST_PICTURE1_FROM_ALBUM);
        pickRequestCodes.add(REQUEST_PICTURE2_FROM_ALBUM);
        pickRequestCodes.add(REQUEST_PICTURE3_FROM_ALBUM);
        pickRequestCodes.add(REQUEST_PICTURE4_FROM_ALBUM);
        pickRequestCodes.add(REQUEST_PICTURE5_FROM_ALBUM);
        viewRequestCodes = new ArrayList();
        viewRequestCodes.add(REQUEST_PICTURE1);
        viewRequestCodes.add(REQUEST_PICTURE2);
        viewRequestCodes.add(REQUEST_PICTURE3);
        viewRequestCodes.add(REQUEST_PICTURE4);
        viewRequestCodes.add(REQUEST_PICTURE5);
        photoPaths = new ArrayList();
        flowIds = new ArrayList();
        uploadedUrls = new ArrayList();
        capturedPaths = new SparseArray();
        pickedPaths = new SparseArray();

        initTitleBar();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the references held in the three task fields are dropped here.
        if (orgLoadTask != null) {
            orgLoadTask = null;
        }
        if (submitTask != null) {
            submitTask = null;
        }
        if (uploadTask != null) {
            uploadTask = null;
        }
    }

    private void initTitleBar() {
        setupTitleBar(0, new OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        }, "运单异常", "", null);
    }

    private void initViews() {
        trackingNumTitleView = (TextView) findViewById(R.id.trackingNumTitleTV);
        trackingNumView = (TextView) findViewById(R.id.trackingNumTV);
        typeTitleView = (TextView) findViewById(R.id.typeTitleTV);
        typeView = (TextView) findViewById(R.id.typeTV);
        responsiblePartyTitleView = (TextView) findViewById(R.id.responsiblePartyTitleTV);
        responsiblePartyView = (TextView) findViewById(R.id.responsiblePartyTV);
        submitButton = (TextView) findViewById(R.id.submitBtn);
        trackingNumLayout = (LinearLayout) findViewById(R.id.trackingNumLL);
        typeLayout = (LinearLayout) findViewById(R.id.typeLL);
        responsiblePartyLayout = (LinearLayout) findViewById(R.id.responsiblePartyLL);
        notesEdit = (EditText) findViewById(R.id.notesET);
        amountEdit = (EditText) findViewById(R.id.amountET);
        damageNumberEdit = (EditText) findViewById(R.id.damageNumberET);
        poorNumberEdit = (EditText) findViewById(R.id.poorNumberET);
        photoRecyclerView = (MyRecyclerView) findViewById(R.id.id_recyclerview_horizontal);

        // The chooser receives this activity's own id extra and answers through
        // REQUEST_TRACKING_NUM.
        trackingNumLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(activity, WaybillChooseActivity.class);
                intent.putExtra("id", getIntent().getStringExtra("id"));
                startActivityForResult(intent, REQUEST_TRACKING_NUM);
            }
        });
        // Each of the three watchers turns its title back to black on any text change, undoing the
        // red that markTextColor sets for a blank field on submit.
        trackingNumView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                trackingNumTitleView.setTextColor(Color.BLACK);
            }
        });

        // A fresh picker dialog is shown on each click, fed from exceptionTypes, and the choice is
        // written into typeView.
        typeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pickerDialog = PickerDialogs.show(activity, R.layout.company_pick_dialog);
                showCompanyPicker(pickerDialog, exceptionTypes, typeView, "选择异常类型");
            }
        });
        typeView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                typeTitleView.setTextColor(Color.BLACK);
            }
        });

        responsiblePartyLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // orgNames is filled only after a waybill is chosen and the org request returns,
                // so the picker is refused while trackingNum is blank.
                if (StringCheckUtil.isBlank(trackingNum)) {
                    UIUtils.showToast("请选择异常运单");
                } else {
                    pickerDialog = PickerDialogs.show(activity, R.layout.company_pick_dialog);
                    showCompanyPicker(pickerDialog, orgNames, responsiblePartyView, "选择责任方");
                }
            }
        });
        responsiblePartyView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                responsiblePartyTitleView.setTextColor(Color.BLACK);
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        photoRecyclerView.setLayoutManager(linearLayoutManager);
        // Seeds the single empty add slot shown before any photo exists.
        photoPaths.add("");
        // The adapter receives flowIds and photoPaths; each later change to these lists is
        // followed by a notify call so the gallery redraws.
        photoAdapter = new GalleryAdapter(this, flowIds, photoPaths, true);
        photoRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setOnItemClickListener(new GalleryAdapter.OnItemClickListener() {
            public void onItemClick(View view, int position) {
                currentPhotoView = (SquareCenterImageView) view;
                currentPhotoIndex = position;
                // Only positions 0 to 4 have request codes, so a sixth slot shows the limit toast
                // instead of reading past the five-entry code lists.
                if (currentPhotoIndex < 5) {
                    onPhotoClick(currentPhotoView, viewRequestCodes.get(currentPhotoIndex), pickRequestCodes.get(currentPhotoIndex));
                } else {
                    UIUtils.showToast(getString(R.string.most_photo_number));
                }

            }
        });
        submitButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Empty fields are highlighted and block submission
                boolean isNeedAlert = false;
                String typeName = typeView.getText().toString().trim();
                String responsibleParty = responsiblePartyView.getText().toString().trim();
                // markTextColor returns non-null when the text is blank. The |= operator evaluates
                // all three calls without short-circuiting, so every blank title turns red at
                // once.
                isNeedAlert |= markTextColor(trackingNum, trackingNumTitleView) != null;
                isNeedAlert |= markTextColor(typeName, typeTitleView) != null;
                isNeedAlert |= markTextColor(responsibleParty, responsiblePartyTitleView) != null;

                if (isNeedAlert) {
                    UIUtils.showToastRes(R.string.data_incomplete_or_error);
                } else {
                    // Maps the displayed type name back to its code in the EXCEPTION_TYPE
                    // dictionary; the name comes from the same dictionary's name list.
                    final String exceptionType = dictCache.getDictMap("EXCEPTION_TYPE").get(typeName);
                    // If several organisations share the chosen name, the id of the last match is
                    // used.
                    for (OrgBean.Content.Item bean : orgItems) {
                        if (responsibleParty.equals(bean.getOrgName())) {
                            dutyOrgId = bean.getOrgId();
                        }
                    }

                    // runTask builds and posts the request and stores the reply in response;
                    // onTaskFinished reads that field to decide the outcome.
                    submitTask = new ProgressDialogTask(activity) {
                        private AbnormalRegistrationBean response;

                        @Override
                        public void runTask() {
                            // Amount, counts and notes are sent as trimmed strings, possibly
                            // empty; only waybill, type and responsible party are checked before
                            // sending.
                            Map<String, Object> content = new HashMap<>();
                            content.put("Amount", amountEdit.getText().toString().trim());
                            content.put("DamageNumber", damageNumberEdit.getText().toString().trim());
                            content.put("DutyOrgId", dutyOrgId);
                            content.put("Notes", notesEdit.getText().toString().trim());
                            content.put("PoorNumber", poorNumberEdit.getText().toString().trim());
                            List<PicBean> imageList = new ArrayList<>();
                            // flowIds and uploadedUrls are added to and removed from together, so
                            // index i gives a matching id and url pair.
                            if (flowIds.size() != 0) {
                                for (int i = 0; i < flowIds.size(); i++) {
                                    PicBean image = new PicBean();
                                    image.setId(flowIds.get(i));
                                    image.setUrl(uploadedUrls.get(i));
                                    imageList.add(image);
                                }
                            }
                            content.put("imagesArray", imageList);
                            content.put("trackingNum", trackingNum);
                            content.put("type", exceptionType);
                            Map<String, Object> body = new HashMap<>();
                            // inCode selects the server operation, and tokenId comes from the
                            // app-wide ApplicationInfo instance.
                            body.put("inCode", "320050");
                            body.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                            body.put("content", content);
                            try {
                                // An exception here leaves response null, which onTaskFinished
                                // reports with the server-busy toast.
                                response = HttpManager.postJson(activity, body, AbnormalRegistrationBean.class, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public String getLoadingMessage() {
                            return getString(R.string.loading);
                        }

                        @Override
                        public void onTaskFinished() {
                            // Status 200 shows success and closes the form; 501 shows the server's
                            // message; 500 shows a generic error; any other status shows nothing
                            // and keeps the form open.
                            if (response != null) {
                                if (response.getStatus() == 200) {
                                    UIUtils.showToast("登记成功");
                                    finish();
                                } else if (response.getStatus() == 501) {
                                    UIUtils.showToast(response.getMessage());
                                } else if (response.getStatus() == 500) {
                                    UIUtils.showToastRes(R.string.server_error);
                                }
                            } else {
                                UIUtils.showToastRes(R.string.server_busy);
                            }
                        }
                    };
                    submitTask.execute();
                }
            }
        });
    }

    /**
     * Reads the EXCEPTION_TYPE dictionary names from the ConfigStore singleton and keeps the store
     * for the name-to-code lookup on submit.
     */
    private void loadExceptionTypes() {
        dictCache = ConfigStore.getInstance(activity);
        exceptionTypes = dictCache.getDictNames("EXCEPTION_TYPE");
    }

    /**
     * Requests the organisations for the current trackingNum and for the dispatchType extra this
     * activity was started with. trackingNum is read when the task runs, so the field must be set
     * before this is called.
     */
    private void loadOrgList() {
        orgLoadTask = new ProgressDialogTask(activity) {
            @Override
            public void runTask() {
                Map<String, Object> content = new HashMap<String, Object>();
                content.put("dispatchType", getIntent().getStringExtra("dispatchType"));
                content.put("trackingNum", trackingNum);
                Map<String, Object> body = new HashMap<String, Object>();
                body.put("inCode", "320081");
                body.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                body.put("content", content);
                try {
                    orgResponse = HttpManager.postJson(activity, body, OrgBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String getLoadingMessage() {
                return getString(R.string.loading);
            }

            @Override
            public void onTaskFinished() {
                if (orgResponse != null) {
                    if (orgResponse.getStatus() == 200) {
                        // Replaces orgItems and rebuilds orgNames in the same order, so choosing
                        // another waybill discards the previous list.
                        orgItems = orgResponse.getContent().getItems();
                        orgNames.clear();
                        for (OrgBean.Content.Item item : orgItems) {
                            orgNames.add(item.getOrgName());
                        }
                    } else if (orgResponse.getStatus() == 501) {
                        UIUtils.showToast(orgResponse.getMessage());
                    } else if (orgResponse.getStatus() == 500) {
                        UIUtils.showToastRes(R.string.server_error);
                    }
                } else {
                    UIUtils.showToastRes(R.string.server_busy);
                }
            }
        };
        orgLoadTask.execute();
    }

    /**
     * Paints the title red and returns it when the text is blank; otherwise paints it black and
     * returns null. Callers only test for non-null.
     */
    private View markTextColor(String text, TextView view) {
        View needFocusView = null;
        if (StringCheckUtil.isBlank(text)) {
            view.setTextColor(Color.RED);
            needFocusView = view;
        } else {
            view.setTextColor(Color.BLACK);
            needFocusView = null;
        }
        return needFocusView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_EDIT_PIC:
                if (resultCode == RESULT_OK) {
                    // The edited slot is removed from photoPaths. If it
                    // had an uploaded flow id, that id and its url are removed too; otherwise a ""
                    // is appended so one empty slot remains.
                    photoPaths.remove(currentPhotoIndex);
                    // Example: with photoPaths [a, b, ""] and flowIds [ia, ib], removing index 1
                    // leaves [a, ""] and [ia]. If b's upload had failed, photoPaths is [a, b] and
                    // flowIds is [ia]; index 1 is past flowIds, so "" is appended, giving [a, ""].
                    if (flowIds.size() - 1 >= currentPhotoIndex) {
                        flowIds.remove(currentPhotoIndex);
                        uploadedUrls.remove(currentPhotoIndex);
                    } else {
                        photoPaths.add("");
                    }
                    photoAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case REQUEST_PICTURE1: {
                // Camera results ignore resultCode. reloadCapturedPhoto instead checks that the
                // stored output file has content.
                reloadCapturedPhoto(REQUEST_PICTURE1, REQUEST_PICTURE1_FROM_ALBUM, currentPhotoView);
                return;
            }
            case REQUEST_PICTURE1_FROM_ALBUM:
                // Album results pass data, which is null when the picker returns nothing;
                // onPickResult then does nothing.
                onPickResult(data, REQUEST_PICTURE1, REQUEST_PICTURE1_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE2:
                reloadCapturedPhoto(REQUEST_PICTURE2, REQUEST_PICTURE2_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE2_FROM_ALBUM:
                onPickResult(data, REQUEST_PICTURE2, REQUEST_PICTURE2_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE3:
                reloadCapturedPhoto(REQUEST_PICTURE3, REQUEST_PICTURE3_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE3_FROM_ALBUM:
                onPickResult(data, REQUEST_PICTURE3, REQUEST_PICTURE3_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE4: {
                reloadCapturedPhoto(REQUEST_PICTURE4, REQUEST_PICTURE4_FROM_ALBUM, currentPhotoView);
                return;
            }
            case REQUEST_PICTURE4_FROM_ALBUM:
                onPickResult(data, REQUEST_PICTURE4, REQUEST_PICTURE4_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE5:
                reloadCapturedPhoto(REQUEST_PICTURE5, REQUEST_PICTURE5_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_PICTURE5_FROM_ALBUM:
                onPickResult(data, REQUEST_PICTURE5, REQUEST_PICTURE5_FROM_ALBUM, currentPhotoView);
                return;
            case REQUEST_TRACKING_NUM:
                // resultCode is not checked, so any result with data updates the waybill.
                // trackingNum is set before loadOrgList because the org request reads it.
                if (data != null) {
                    trackingNum = data.getStringExtra("orderNum");
                    loadOrgList();
                    // Shows the order number, goods name and goods count, space-separated and
                    // followed by the unit character. Setting the text also fires the watcher that
                    // resets the title colour.
                    trackingNumView.setText(data.getStringExtra("orderNum") + " " + data.getStringExtra("goodsName") + " " + data.getStringExtra("goodsTotalCount") + "件");
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Fills a picker dialog's layout with the list and title and wires its buttons. On confirm,
     * setText fires callTextView's watcher, which turns the matching title black; the value itself
     * then gets the theme colour.
     */
    private void showCompanyPicker(final PickerDialog pickerDialog, List companys, final TextView callTextView, String title) {
        View view = pickerDialog.getContentView();
        TextView cancelTextView = (TextView) view.findViewById(R.id.canelTV);
        TextView confirmTextView = (TextView) view.findViewById(R.id.confirmTV);
        TextView titleTextView = (TextView) view.findViewById(R.id.titleTV);
        // companyPicker is a field shared by both pickers. The confirm listener reads it when
        // clicked, so it uses the picker from the most recent call.
        companyPicker = (CompanyPicker) view.findViewById(R.id.companyPicker);
        // The list is cast to ArrayList, so callers must pass an ArrayList instance.
        companyPicker.setCompanyList((ArrayList) companys);
        titleTextView.setText(title);
        cancelTextView.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                pickerDialog.dismiss();
            }
        });
        confirmTextView.setOnClickListener(new OnClickListener() {

            public void onClick(View arg0) {
                pickerDialog.dismiss();
                String selectedName = companyPicker.getSelectedText();
                callTextView.setText(selectedName);
                callTextView.setTextColor(UIUtils.getColorRes(R.color.theme_text_color));
            }
        });
    }

    /**
     * Wires the camera, album and cancel buttons of the photo dialog for one slot. Each action
     * checks its permission first. When the permission is missing, that click only requests it and
     * closes the dialog, without starting the camera or album.
     */
    private void showPhotoOptions(final PickerDialog pickerDialog, final int captureRequestCode, final int pickRequestCode) {
        pendingCaptureCode = captureRequestCode;
        pendingPickCode = pickRequestCode;
        View view = pickerDialog.getContentView();
        TextView capturePicTextView = (TextView) view.findViewById(R.id.capturePicTV);
        TextView selectPicTextView = (TextView) view.findViewById(R.id.selectPicTV);
        ((TextView) view.findViewById(R.id.cancelTV)).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                pickerDialog.dismiss();
            }
        });
        capturePicTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //CAMERA
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PRIVILEGE_CAMERA);
                } else {
                    capturePhoto(captureRequestCode);
                }
                pickerDialog.dismiss();
            }
        });
        selectPicTextView.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                //WRITE_EXTERNAL_STORAGE
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PRIVILEGE_WRITE_EXTERNAL_STORAGE);
                } else {
                    pickPhoto(pickRequestCode);
                }
                pickerDialog.dismiss();
            }
        });
    }

    /**
     * Builds the output path from the icon directory and the current millisecond count; a time of
     * 12345 ms gives <dir>12345.jpg. Storing the path under requestCode lets reloadCapturedPhoto
     * find the file later.
     */
    private void capturePhoto(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        String directoryName = FileUtil.getIconDirPath();
        String path = directoryName + System.currentTimeMillis() + ".jpg";
        capturedPaths.put(requestCode, path);
        // The camera writes the full image to this file instead of returning it in the result
        // intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        startActivityForResult(intent, requestCode);
    }

    /**
     * Opens the system picker for any image type; the chosen URI comes back as the data of the
     * result intent.
     */
    public void pickPhoto(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Uses the path that capturePhoto stored for this code. File.length() is 0 for a missing or
     * empty file, so a capture that wrote nothing changes nothing.
     */
    public void reloadCapturedPhoto(int captureRequestCode, int pickRequestCode, ImageView photoView) {
        String photo = capturedPaths.get(captureRequestCode);
        if (!StringCheckUtil.isBlank(photo)) {
            File file = new File(photo);
            if (file.length() != 0) {
                replacePhotoPath(captureRequestCode, pickRequestCode, photo, photoView);
            }
        }
    }

    /**
     * Applies an album image: it stores the slot's album path, clears its camera path, replaces
     * the gallery entry at currentPhotoIndex and uploads the image. Remove-then-add appends the
     * path at the end, which is the same index when the clicked slot was the trailing empty one;
     * for example, [a, ""] at index 1 becomes [a, c].
     */
    public void applyPhotoPath(int captureRequestCode, int pickRequestCode, String path, ImageView photoView) {
        pickedPaths.put(pickRequestCode, path);
        capturedPaths.put(captureRequestCode, "");
        photoPaths.remove(currentPhotoIndex);
        LogUtil.debug("TAG", path);
        photoPaths.add(path);
        photoAdapter.notifyItemChanged(currentPhotoIndex);
        // Cleared before the upload starts, so it holds a value only after this upload's success
        // handler sets it.
        uploadedFlowId = "";
        uploadPhoto(new File(path));
    }

    /**
     * Compresses the file through BitmapUtils and uploads the result. Only a 200 response with
     * content changes the lists: flowIds and uploadedUrls gain the new id and url, and photoPaths
     * gains a new empty slot. For example, [a] becomes [a, ""] with flowIds [ia].
     */
    private void uploadPhoto(File photoFile) {
        uploadTask = new ProgressDialogTask(activity) {
            public PhotoBean response;

            @Override
            public void runTask() {
                try {
                    File outFile = BitmapUtils.compressImage(photoFile.getAbsolutePath());
                    Map<String, Object> content = new HashMap<>();
                    Map<String, Object> body = new HashMap<>();
                    body.put("inCode", "300031");
                    body.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                    body.put("content", content);
                    // Any exception, including one from compression, leaves response null and ends
                    // in the failure toast.
                    response = HttpManager.uploadFile(body, outFile, PhotoBean.class);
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
                // A null response shows the failure message. On any outcome but 200 with content, flowIds
                // and uploadedUrls stay unchanged and no new empty slot is added.
                if (response != null) {
                    if (response.getStatus() == 200 && response.getContent() != null) {
                        uploadedFlowId = response.getContent().getFlowId();
                        uploadedFullUrl = response.getContent().getPicFullUrl();
                        uploadedPicUrl = response.getContent().getPicUrl();
                        flowIds.add(uploadedFlowId);
                        photoPaths.add("");
                        uploadedUrls.add(uploadedPicUrl);
                        photoAdapter.notifyDataSetChanged();
                        UIUtils.showToast(getString(R.string.loading_photo_sucess));
                    } else if (response.getStatus() == 501) {
                        UIUtils.showToast(response.getMessage());
                    } else{
                        UIUtils.showToast(getString(R.string.loading_photo_fail));
                    }
                } else {
                    UIUtils.showToast(getString(R.string.loading_photo_fail));
                }
            }
        };
        uploadTask.execute();
    }

    public Uri resolveImageUri(Intent photoIntent) {
        Uri photo = photoIntent.getData();
        String type = photoIntent.getType();
        // getData must be non-null here; onPickResult returns before reaching this path when it is
        // null.
        String scheme = photo.getScheme();
        if (scheme.equals(ContentResolver.SCHEME_FILE) && type != null && type.contains("image/")) {
            String encodedPath = photo.getEncodedPath();
            if (encodedPath != null) {
                String path = Uri.decode(encodedPath);
                ContentResolver cr = getContentResolver();
                StringBuffer buff = new StringBuffer();
                // Selection of the form (DATA=?), with the decoded path passed as the only
                // argument.
                buff.append("(").append(Images.ImageColumns.DATA).append("=").append("?").append(")");
                Cursor cur = cr.query(Images.Media.EXTERNAL_CONTENT_URI, new String[]{Images.ImageColumns._ID}, buff.toString(), new String[]{path}, null);
                int index = 0;
                if (cur != null) {
                    cur.moveToFirst();
                    // When several rows match, the last row's _ID is kept; 0 means no row matched.
                    while (!cur.isAfterLast()) {
                        index = cur.getInt(cur.getColumnIndex(Images.ImageColumns._ID));
                        cur.moveToNext();
                    }
                    cur.close();
                }
                if (index == 0) {
                    return photo;
                }
                Uri uri_temp = Uri.parse("content://media/external/images/media/" + index);
                if (uri_temp != null) {
                    photo = uri_temp;
                }
            }
        }
        return photo;
    }

    /**
     * Resolves the picked URI to a file path through the DATA column. A blank path leaves the slot
     * unchanged and the user is told to use the camera. A null cursor falls back to
     * handleImageIntent.
     */
    public void onPickResult(Intent photoIntent, int captureRequestCode, int pickRequestCode, ImageView photoView) {
        if (photoIntent != null) {
            Uri photo = photoIntent.getData();
            if (photo == null) {
                return;
            }
            String[]   filePathColumn   =   {MediaStore.Images.Media.DATA};
            Cursor   cursor   =   getContentResolver().query(photo,   filePathColumn,   null,   null,   null);
            String path = "";
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                // columnIndex is -1 when the provider has no DATA column, and moveToFirst fails on
                // an empty cursor; both cases give "" and the camera toast.
                path = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : "";
                cursor.close();
                if (!StringCheckUtil.isBlank(path)) {
                    applyPhotoPath(captureRequestCode, pickRequestCode, path, photoView);
                } else {
                    UIUtils.showToast("请使用拍照功能上传图片");
                }
            } else {
                handleImageIntent(photoIntent, captureRequestCode, pickRequestCode, photoView);
            }

        }
    }

    /**
     * Second attempt after resolving the URI through resolveImageUri. If this query also gives no
     * cursor or no path, the user is told to use the camera.
     */
    private void handleImageIntent(Intent data, int captureRequestCode, int pickRequestCode, ImageView photoView){
        if (data != null) {
            Uri uri = resolveImageUri(data);
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            // managedQuery leaves the cursor to the activity's lifecycle, so it is not closed
            // here.
            Cursor cursor = managedQuery(uri, filePathColumn, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                String path = (columnIndex >= 0 && cursor.moveToFirst()) ? cursor.getString(columnIndex) : null;
                if (!StringCheckUtil.isBlank(path)) {
                    applyPhotoPath(captureRequestCode, pickRequestCode, path, photoView);
                } else {
                    UIUtils.showToast("请使用拍照功能上传图片");
                }
            } else {
                UIUtils.showToast("请使用拍照功能上传图片");
            }
        }
    }

    /**
     * A filled slot, with a drawable and a non-blank entry in photoPaths, opens the editor with
     * its path and index; the editor's OK result removes the slot through REQUEST_EDIT_PIC. Any
     * other slot opens the camera/album dialog with that slot's codes.
     */
    public void onPhotoClick(SquareCenterImageView hintImageView, int captureRequestCode, int pickRequestCode) {
        if (hintImageView.getDrawable() != null) {
            String photo = capturedPaths.get(captureRequestCode);
            if (StringCheckUtil.isBlank(photo) || photo == null) {
                photo = pickedPaths.get(pickRequestCode);
            }
            if (!StringCheckUtil.isBlank(photoPaths.get(currentPhotoIndex))) {
                Intent intent = new Intent(activity, EditPicActivity.class);
                if (photoPaths.size() >= 1) {
                    intent.putExtra("imageUrl", photoPaths.get(currentPhotoIndex));
                    intent.putExtra("indexPic", currentPhotoIndex);
                }
                startActivityForResult(intent, REQUEST_EDIT_PIC);
                return;
            }
        }
        showPhotoOptions(PickerDialogs.show(this, R.layout.photo_select_dialog), captureRequestCode, pickRequestCode);
    }

    /**
     * Camera counterpart of applyPhotoPath: stores the camera path, clears the album path for the
     * slot, swaps the gallery entry at currentPhotoIndex and uploads the image. A blank path
     * changes nothing.
     */
    public void replacePhotoPath(int captureRequestCode, int pickRequestCode, String path, ImageView photoView) {
        if (!StringCheckUtil.isBlank(path)) {
            capturedPaths.put(captureRequestCode, path);
            pickedPaths.put(pickRequestCode, "");
            photoPaths.remove(currentPhotoIndex);
            photoPaths.add(path);
            for (int i = 0; i < photoPaths.size(); i++) {
            }
            photoAdapter.notifyItemChanged(currentPhotoIndex);
            uploadedFlowId = "";
            uploadPhoto(new File(path));
        }
    }
}

/*
 * Screen for entering authentication data: a user name and three photos (user photo, identity,
 * business license), with loading, validation, saving and photo handling delegated to
 * AuthenDataPresenter2, which reports back through the RowListCallback methods. Rows 0, 1 and 2
 * index imageViewList and labelList in the same order, so every row-based callback relies on the
 * order set up in initViews. Tapping a row's layout opens a picker that asks the presenter to
 * capture or pick a photo, and onActivityResult sends the result back to the presenter with the
 * matching row, request code and image view. The back key and refreshData both go through
 * showUnsavedDialog, which either finishes the activity or asks the user whether to save first.
 */
package com.zx.chuaweiwlpt.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.ui.callback.RowListCallback;
import com.zx.chuaweiwlpt.ui.presenter.AuthenDataPresenter2;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证资料管理
 *
 */
public class RegistStep2Fragment extends KeyEventFragment implements OnClickListener,
        RowListCallback {

    private EditText userNameEdit;

    private SquareCenterImageView userPhotoView, identifyView, businessLicenseView;

    /**
     * Row labels in row order (0 user photo, 1 identity, 2 business license); clearRowMark indexes
     * this list directly.
     */
    private List<TextView> labelList = new ArrayList<>();

    private TextView userNameLabel, userPhotoLabel, identifyLabel, businessLicenseLabel;

    private LinearLayout userPhotoLayout, identifyLayout, businessLicenseLayout;

    private LinearLayout errorReasonLayout;

    private TextView errorReasonText;

    private TextView saveButton;

    private ScrollView scrollView;

    private TextView nameLabel;

    private ImageView arrowImage1, arrowImage2, arrowImage3;

    /**
     * Created in onCreateView before initViews runs, because initViews already calls into it.
     */
    private AuthenDataPresenter2 mPresenter;

    /**
     * Holds the dialog from showLoadFailedDialog so the iv_detail_empty click can dismiss it.
     */
    private PickerDialog mDialog;

    private TextView photoTipsLabel;

    private View rootView;

    /**
     * Image views in row order; used for row lookups, for the unsaved check and as the total that
     * onRowImageLoaded counts up to.
     */
    private List<SquareCenterImageView> imageViewList = new ArrayList<>();

    private final Handler mScrollHandler = new Handler();

    /**
     * Number of onRowImageLoaded calls that reported View.GONE; separate from the local count in
     * showUnsavedDialog.
     */
    private int count = 0;

    /**
     * onPhotoUploaded calls handleMessage directly, so this runs at once on the caller's thread
     * rather than through the message queue; msg.what carries the row passed to saveFromIndex
     * together with the current trimmed name.
     */
    private Handler mHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            String name = userNameEdit.getText().toString().trim();
            mPresenter.saveFromIndex(name, msg.what);
            super.handleMessage(msg);
        }
    };

    /**
     * Kept in a field so its own button listeners can dismiss it.
     */
    private Dialog confirmDialog;
    private boolean exampleEnabled = true;// 能否点击事件例图

    /**
     * Only the name field is registered, and the listener only ever turns its label black; making
     * it red is left to markNameMissing.
     */
    private void addTextWatcher(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {

            private String userName;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int after) {
                switch (editText.getId()) {
                    case R.id.userNameET:
                        userName = userNameEdit.getText().toString().trim();
                        if (!StringCheckUtil.isBlank(userName)) {
                            userNameLabel.setTextColor(Color.BLACK);
                        }
                        break;

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Returns true only when the save prompt was shown. With finish true, the activity is closed
     * either straight away or after the user answers the prompt.
     */
    private boolean showUnsavedDialog(final boolean finish) {
        String name = userNameEdit.getText().toString().trim();
        int count = 0;
        // Counts image views that hold a drawable; with all three filled the count equals the list
        // size of 3.
        for (int i = 0; i < imageViewList.size(); i++) {
            Drawable trueFlag = imageViewList.get(i).getDrawable();
            if (trueFlag != null) {
                count++;
            }
        }
        LogUtil.debug("RegistStep2Fragment",
                "isDataChanged:" + mPresenter.isDataModified(name, imageViewList));
        // The prompt is skipped when the presenter's isDataModified returns true or any photo is
        // missing; for example, with two drawables the count 2 differs from 3, so with finish true
        // the activity just closes.
        if (mPresenter.isDataModified(name, imageViewList) || count != imageViewList.size()) {
            if (finish) {
                getActivity().finish();
            }
            return false;
        } else {
            confirmDialog = DialogUtil.showOkCancelDialog(getActivity(),
                    getString(R.string.is_save_message), new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            confirmDialog.dismiss();
                            if (finish) {
                                getActivity().finish();
                            }
                        }
                    }, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Saving passes finish on, so the presenter receives whether the
                            // activity should close after saving.
                            mPresenter.saveAuthenData(name, finish);
                            confirmDialog.dismiss();
                        }
                    });

            // Shows the second message line of the ok/cancel dialog, filled with the secrecy text.
            TextView messageTv = (TextView) confirmDialog.findViewById(R.id.dialog_message2);
            messageTv.setVisibility(View.VISIBLE);
            messageTv.setText(UIUtils.getStringRes(R.string.secrecy_message));

            return true;
        }

    }

    private void initViews() {
        userNameEdit = (EditText) rootView.findViewById(R.id.userNameET);
        userPhotoView = (SquareCenterImageView) rootView.findViewById(R.id.userPhotoIV);
        identifyView = (SquareCenterImageView) rootView.findViewById(R.id.identifyIV);
        businessLicenseView = (SquareCenterImageView) rootView.findViewById(R.id.businessLicenseIV);
        errorReasonLayout = (LinearLayout) rootView.findViewById(R.id.errorReasonLL);
        errorReasonText = (TextView) rootView.findViewById(R.id.errorReasonTV);
        // 顺序不可改
        imageViewList.add(userPhotoView);
        imageViewList.add(identifyView);
        imageViewList.add(businessLicenseView);

        nameLabel = (TextView) rootView.findViewById(R.id.nameTV);
        userNameLabel = (TextView) rootView.findViewById(R.id.userNameTV);
        userPhotoLabel = (TextView) rootView.findViewById(R.id.userPhotoTV);
        identifyLabel = (TextView) rootView.findViewById(R.id.identifyTV);
        businessLicenseLabel = (TextView) rootView.findViewById(R.id.businessLicenseTV);
        // Same row order as imageViewList, so a row number picks the matching label and image.
        labelList.add(userPhotoLabel);
        labelList.add(identifyLabel);
        labelList.add(businessLicenseLabel);

        userPhotoLayout = (LinearLayout) rootView.findViewById(R.id.userPhotoLL);
        identifyLayout = (LinearLayout) rootView.findViewById(R.id.identifyLL);
        businessLicenseLayout = (LinearLayout) rootView.findViewById(R.id.businessLicenseLL);
        saveButton = (TextView) rootView.findViewById(R.id.saveBtn);
        photoTipsLabel = (TextView) rootView.findViewById(R.id.photoTipsTV);
        scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
        arrowImage1 = (ImageView) rootView.findViewById(R.id.image_arrow1);
        arrowImage2 = (ImageView) rootView.findViewById(R.id.image_arrow2);
        arrowImage3 = (ImageView) rootView.findViewById(R.id.image_arrow3);
        // 点击事件
        saveButton.setOnClickListener(this);
        userPhotoView.setOnClickListener(this);
        identifyView.setOnClickListener(this);
        businessLicenseView.setOnClickListener(this);
        userPhotoLayout.setOnClickListener(this);
        identifyLayout.setOnClickListener(this);
        businessLicenseLayout.setOnClickListener(this);
        LogUtil.debug("RegistStep2Fragment",
                "mPresenter.isAllowedChangeData():" + mPresenter.isAuthenNotChecked());
        String name = userNameEdit.getText().toString().trim();
        // Run with the freshly inflated views before loadAuthenData; the returned focus view is
        // not used here.
        mPresenter.refreshStatusView(name, userPhotoView.getDrawable(), identifyView.getDrawable(),
                businessLicenseView.getDrawable());
        mPresenter.loadAuthenData();
        addTextWatcher(userNameEdit);
    }

    /**
     * Takes the top of the window's visible display frame, that is, the space above the app's
     * visible content.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarHeight = rect.top;
        return statusBarHeight;
    }

    @Override
    public View markRowMissing(int row, View focusView) {
        switch (row) {
            case 0:
                // A non-null focusView is returned unchanged. Rows outside 0 to 2 only return
                // focusView and leave every label colour as it is.
                focusView = focusView == null ? userPhotoView : focusView;
                userPhotoLabel.setTextColor(Color.RED);
                break;
            case 1:
                focusView = focusView == null ? identifyView : focusView;
                identifyLabel.setTextColor(Color.RED);
                break;
            case 2:
                focusView = focusView == null ? businessLicenseView : focusView;
                businessLicenseLabel.setTextColor(Color.RED);
                break;
        }
        return focusView;
    }

    /**
     * Each call makes a new Runnable, so removeCallbacks(this) only removes pending copies of this
     * one task.
     */
    public Runnable createScrollTask(final View view) {
        return new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                int y = location[1];

                LogUtil.debug("RegistStep2Fragment", "y:" + y);
                // Offset is the view's screen y minus the scroll view's height and the status bar
                // height; for y 1500, height 1200 and status bar 60 it scrolls down by 240, and a
                // negative result scrolls up.
                int shift = y - scrollView.getHeight() - getStatusBarHeight();
                LogUtil.debug("RegistStep2Fragment", "scrollView.getHeight():" + scrollView.getHeight());
                LogUtil.debug("RegistStep2Fragment", "off:" + shift);
                scrollView.scrollBy(0, shift);
                mScrollHandler.removeCallbacks(this);
            }
        };
    }

    @Override
    public void refreshData() {
        // With a blank name only a toast is shown and super.refreshData is not reached.
        String name = userNameEdit.getText().toString().trim();
        if (StringCheckUtil.isBlank(name)) {
            UIUtils.showToastRes(R.string.user_name1);
        } else {
            // May already finish the activity, or show the save prompt, before the superclass
            // refresh runs.
            showUnsavedDialog(true);
            super.refreshData();
        }
    }

    @Override
    public void clearRowMark(int row) {
        // Valid rows are 0 to 2; any other row goes past the three-element list and throws.
        labelList.get(row).setTextColor(Color.BLACK);
    }

    @Override
    public void showExamplePhotoDialog(final int row, final int requestCode, int exampleId) {
        // No picker is shown after showReadOnly, or when the presenter reports that authentication
        // is no longer unchecked.
        if (!exampleEnabled || !mPresenter.isAuthenNotChecked()) {
            return;
        }
        // This local mDialog shadows the field, so the field still holds the dialog from
        // showLoadFailedDialog, which the iv_detail_empty click checks.
        final PickerDialog mDialog = PickerDialogs.show(getActivity(), R.layout.example_photo_dialog_view);
        View rootView = mDialog.getContentView();

        ImageView exampleBgIV = (ImageView) rootView.findViewById(R.id.exampleIV);
        exampleBgIV.setBackgroundResource(exampleId);
        TextView cancelTV = (TextView) rootView.findViewById(R.id.selectcCancelTV);
        TextView taskPhotoTV = (TextView) rootView.findViewById(R.id.capturePicTV);
        TextView selectPicTV = (TextView) rootView.findViewById(R.id.selectPicTV);

        cancelTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        taskPhotoTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.capturePhoto(row);
                mDialog.dismiss();
            }
        });
        selectPicTV.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mPresenter.pickPhoto(requestCode);
                mDialog.dismiss();
            }
        });
    }

    @Override
    public void loadRowImage(int row, String url) {
        // Blank URLs are ignored so a row keeps its current image; Picasso loads the rest
        // asynchronously into the row's view.
        if (!StringCheckUtil.isBlank(url)) {
            Picasso.with(getActivity()).load(url)
                    .into(imageViewList.get(row));
        }
    }

    @Override
    public void showUserName(String name) {
        // Fills both the editable field and the read-only label, so either layout shows the name.
        userNameEdit.setText(name);
        nameLabel.setText(name);
        userNameLabel.setTextColor(Color.BLACK);
    }

    /**
     * The back key is always consumed, returning true: with a blank name the user stays on the
     * screen and sees a toast, otherwise the unsaved check runs. Other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        LogUtil.debug("RegistStep2Fragment", "keyCode:" + keyCode);
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String name = userNameEdit.getText().toString().trim();
            if (StringCheckUtil.isBlank(name)) {
                UIUtils.showToastRes(R.string.user_name1);
            } else {
                showUnsavedDialog(true);
            }

        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public View markNameMissing(View focusView) {
        // Marks the name label red whenever it is called, even when a focusView is supplied.
        focusView = focusView == null ? userNameEdit : focusView;
        userNameLabel.setTextColor(Color.RED);
        return focusView;
    }

    @Override
    public void showLoadFailedDialog() {
        // Registers this fragment as the empty image's listener, which routes the tap to the
        // iv_detail_empty case in onClick.
        mDialog = DialogUtil.showFinishOnDismissDialog(getActivity());
        View rootView = mDialog.getContentView();
        ImageView emptyIv = (ImageView) rootView.findViewById(R.id.iv_detail_empty);
        emptyIv.setOnClickListener(this);
    }

    /**
     * Visibilities other than View.GONE are ignored; for example, three GONE reports make count
     * equal 3, the list size, and the tips label is hidden.
     */
    @Override
    public void onRowImageLoaded(int visibility) {
        // Tips are hidden once every image view reported View.GONE.
        if(visibility == View.GONE) {
            count++;
            LogUtil.debug("RegistStep2Fragment", "count:" + count + ",imageview size:" + imageViewList.size());
            if(count == imageViewList.size()) {
                photoTipsLabel.setVisibility(visibility);
            }
        }
    }

    @Override
    public void showRejectReason(String reason) {
        // A blank reason always hides the reason area.
        if (StringCheckUtil.isBlank(reason)) {
            errorReasonLayout.setVisibility(View.GONE);
        } else {
            // Check flag "5" hides the reason even when one is given.
            if ("5".equals(ApplicationInfo.getInstance().getCheckFlag())) {
                //审核过就不显示审核不通过理由
                errorReasonLayout.setVisibility(View.GONE);
            } else {
                errorReasonLayout.setVisibility(View.VISIBLE);
                errorReasonText.setText(reason);
            }
        }
    }

    @Override
    public void showReadOnly() {
        nameLabel.setVisibility(View.VISIBLE);
        userNameEdit.setVisibility(View.GONE);
        saveButton.setVisibility(View.GONE);
        arrowImage1.setVisibility(View.GONE);
        arrowImage2.setVisibility(View.GONE);
        arrowImage3.setVisibility(View.GONE);
        //弹出对话框不显示例图
        exampleEnabled = false;
        photoTipsLabel.setVisibility(View.GONE);
    }

    /**
     * Saving is driven through mHandler so the current name is read when the upload finishes.
     */
    @Override
    public void onPhotoUploaded(int row) {
        Message msg = Message.obtain();
        msg.what = row;
        mHandler.handleMessage(msg);
    }

    /**
     * The scroll runs later on the handler's thread rather than within this call, so the view's
     * position is read then.
     */
    @Override
    public void scrollToView(final View view) {
        mScrollHandler.post(createScrollTask(view));
    }

    @Override
    public void showReadOnlyIfChecked() {
        // Shows the same read-only layout as showReadOnly, but keeps the example picker and the
        // photo tips.
        boolean enable = !mPresenter.isAuthenNotChecked();
        if (enable) {
            nameLabel.setVisibility(View.VISIBLE);
            userNameEdit.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
            arrowImage1.setVisibility(View.GONE);
            arrowImage2.setVisibility(View.GONE);
            arrowImage3.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.debug("RegistStep2Fragment", "requestCode:" + requestCode + ",resultCode:" + resultCode);
        String name = userNameEdit.getText().toString().trim();
        switch (requestCode) {
            case 0:
                mPresenter.restoreCapturedPhoto(0, 301, userPhotoView);
                break;
            case 1:
                mPresenter.restoreCapturedPhoto(1, 302, identifyView);
                break;
            case 2:
                mPresenter.restoreCapturedPhoto(2, 303, businessLicenseView);
                break;
            case 301:
                mPresenter.onPickedImage(data, 0, 301, userPhotoView);
                break;
            case 302:
                mPresenter.onPickedImage(data, 1, 302, identifyView);
                break;
            case 303:
                mPresenter.onPickedImage(data, 2, 303, businessLicenseView);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        String name = userNameEdit.getText().toString().trim();
        switch (v.getId()) {

            case R.id.userPhotoLL:
                showExamplePhotoDialog(0, 301, R.drawable.add_photo_example);
                break;
            case R.id.userPhotoIV:
                mPresenter.showExamplePhoto(0, userPhotoView);
                break;
            case R.id.identifyLL:
                showExamplePhotoDialog(1, 302, R.drawable.add_idcard_example);
                break;
            case R.id.identifyIV:
                mPresenter.showExamplePhoto(1, identifyView);
                break;
            case R.id.businessLicenseLL:
                showExamplePhotoDialog(2, 303, R.drawable.add_businesslisence_exaple);
                break;
            case R.id.businessLicenseIV:
                mPresenter.showExamplePhoto(2, businessLicenseView);
                break;
            case R.id.saveBtn:
                // When the presenter's isDataModified returns true, the data_not_changed toast is
                // shown and nothing is saved.
                if (mPresenter.isDataModified(name, imageViewList)) {
                    UIUtils.showToastRes(R.string.data_not_changed);
                    break;
                }
                // The presenter returns the first view needing input, or null when all are filled:
                // the name field gives the name toast, any other view the incomplete-data toast,
                // and null saves without finishing the activity.
                View result = mPresenter.refreshStatusView(name,
                        userPhotoView.getDrawable(),
                        identifyView.getDrawable(),
                        businessLicenseView.getDrawable());
                if (result == userNameEdit) {
                    UIUtils.showToastRes(R.string.user_name1);
                } else if (result != null) {
                    UIUtils.showToastRes(R.string.showed_complete_data);
                } else {
                    mPresenter.saveAuthenData(name, false);
                }
                break;
            case R.id.iv_detail_empty:
                // Clears dismissible before dismissing the dialog shown by showLoadFailedDialog,
                // then loads the data again.
                if(mDialog != null && mDialog.isShowing()) {
                    mDialog.setDismissible(false);
                    mDialog.dismiss();
                }
                mPresenter.loadAuthenData();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent; mPresenter must exist before initViews, which
        // calls refreshStatusView and loadAuthenData.
        rootView = inflater.inflate(R.layout.activity_goods_authentic, null);
        mPresenter = new AuthenDataPresenter2(getActivity(), this);
        initViews();
        return rootView;
    }
}

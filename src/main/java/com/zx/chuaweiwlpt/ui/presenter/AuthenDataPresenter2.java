/*
 * Drives a form made of a user name and three photo rows (0, 1, 2), each filled from the camera or
 * the gallery. Setting a row's photo decodes it into the row's image view, blanks the row's id and
 * starts a background upload that writes the server flow id into photoIds. saveAuthenData walks
 * the rows in order and uploads any row that has a local path; each upload on that chain reports
 * to view.onPhotoUploaded, and saveFromIndex resumes the walk after a given row. When no row is
 * left, submitAuthenData posts the name and the three ids. loadAuthenData fills echoData with the
 * server copy, which isDataModified and the click handlers compare against.
 */
package com.zx.chuaweiwlpt.ui.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;

import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.appinfo.CommonFlags;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.bean.EchoDataBean;
import com.zx.chuaweiwlpt.bean.EchoDataContentBean;
import com.zx.chuaweiwlpt.bean.EchoDataItemBean;
import com.zx.chuaweiwlpt.bean.PhotoBean;
import com.zx.chuaweiwlpt.bean.RegistBean;
import com.zx.chuaweiwlpt.net.HttpManager;
import com.zx.chuaweiwlpt.ui.SpaceImageDetailActivity;
import com.zx.chuaweiwlpt.ui.callback.RowListCallback;
import com.zx.chuaweiwlpt.utils.BitmapUtils;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.FileUtil;
import com.zx.chuaweiwlpt.utils.InputValidator;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.NetworkTask;
import com.zx.chuaweiwlpt.utils.NetworkUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthenDataPresenter2 {
    private Activity activity;
    /**
     * Created by saveAuthenData. Whether it is showing is what tells uploadPhoto to report a
     * save-chain upload to the view. The submit reply, a failed submit request or a failed upload
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    private RowListCallback view;
    // Uploaded photo ids by row: 0 user photo, 1 identity picture, 2 qualification certificate
    private SparseArray<String> photoIds;
    /**
     * Local file path per row, written by capturePhoto and setGalleryPhoto and blanked by
     * setCapturedPhoto. Whenever a row has both a capture path and a gallery path, the capture
     * path wins in uploadPhoto, trySaveFromIndex and onPhotoClick.
     */
    private SparseArray<String> capturePaths;
    // Keyed by the row's request code (301 + row)
    private SparseArray<String> galleryPaths;
    /**
     * Server copy from the last 200 reply that had content. While it is null, isDataModified
     * compares against echoDataItem alone, and onPhotoClick never opens a server URL.
     */
    private EchoDataContentBean echoData = null;
    /**
     * Holds the name and ids sent in the last successful submit. Only non-blank ids overwrite its
     * fields, so an earlier id survives a later submit that had a blank one.
     */
    private EchoDataItemBean echoDataItem = new EchoDataItemBean();
    /**
     * Set only when a row 0 upload succeeds. On the next successful submit it replaces the stored
     * user picture URL in ApplicationInfo.
     */
    private String userFilePath = "";

    public AuthenDataPresenter2(Activity activity, RowListCallback view) {
        this.activity = activity;
        this.view = view;
        photoIds = new SparseArray<>();
        capturePaths = new SparseArray<>();
        galleryPaths = new SparseArray<>();
        // Seeding three blank ids fixes photoIds.size() at 3, which the save loops use as the row
        // count. It also makes every row count as unsaved until an upload or a load fills it in.
        photoIds.put(0, "");
        photoIds.put(1, "");
        photoIds.put(2, "");
    }

    /**
     * Uploads on a background thread. autoReload is true only on the save chain: only then are the
     * no-network and failure toasts shown, and only then does the save go on afterwards.
     */
    private void uploadPhoto(final File file, final int row, final boolean autoReload) {
        // Runs on the calling thread before the worker starts, so the row's mark is cleared even
        // if the upload later fails.
        view.clearRowMark(row);
        LogUtil.debug("AuthenDataActivityPresenter", "filePath:" + file.getAbsolutePath());
        new Thread() {
            @Override
            public void run() {
                try {
                    if (!NetworkUtil.isNetworkAvailable(UIUtils.getAppContext())) {
                        if (autoReload)
                            UIUtils.showToastRes(R.string.no_network);
                    } else {
                        // Only the compressed copy is sent. The original file's path is what gets
                        // compared and recorded below.
                        File newFile = BitmapUtils.compressImage(file.getAbsolutePath());
                        Map<String, Object> map = new HashMap<>();
                        Map<String, Object> params = new HashMap<>();
                        params.put("inCode", "300031");
                        params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                        params.put("content", map);
                        PhotoBean photoBean = HttpManager.uploadFile(params, newFile, PhotoBean.class);
                        // The flow id is recorded only on status 200, and only while this file is
                        // still the row's current photo. Any other outcome leaves the row's id
                        // blank, so the row still counts as unsaved.
                        String currentPath = StringCheckUtil.isBlank(capturePaths.get(row)) ? galleryPaths.get(row + 301) : capturePaths.get(row);
                        // Example: row 0 is captured as file A and starts uploading, then a
                        // gallery pick B replaces it. When A's reply arrives, currentPath is B, so
                        // A's id is dropped and B's own upload decides the row's id.
                        if (photoBean != null && photoBean.getStatus() == 200 && file.getPath().equals(currentPath)) {
                            String photoId = photoBean.getContent().getFlowId();
                            photoIds.put(row, photoId);
                            if (row == 0) {
                                // The file_header string is prefixed to the absolute path.
                                // submitAuthenData later copies this value into ApplicationInfo.
                                userFilePath = activity.getString(R.string.file_header) + file.getAbsolutePath();
                            }

                        }
                        // On the save chain the row is reported even when the upload returned a
                        // non-200 status, as long as the dialog is still up. The row's id is then
                        // still blank.
                        if (autoReload && ((progressDialog != null) && progressDialog.isShowing())) {
                            view.onPhotoUploaded(row);
                        }
                    }
                } catch (Exception e) {
                    // No onPhotoUploaded call follows an exception, so dismissing the dialog here
                    // ends the save chain.
                    if ((progressDialog != null) && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        if (autoReload)
                            UIUtils.showToastRes(R.string.pic_post_unsuccess);
                    }
                    e.printStackTrace();
                }
            }
        }.start();
    }
    /**
     * With no earlier value, any non-blank text counts as changed. Example: old null and current
     * "" gives false, while old null and current "Li" gives true.
     */
    private boolean isTextChanged(String currentText, String oldText) {
        return oldText != null ? !oldText.equals(currentText) : !StringCheckUtil.isBlank(currentText);
    }

    /**
     * When the current id is blank, the result reduces to whether the image view shows a drawable.
     * So a picture on screen without an uploaded id counts as a change.
     */
    private boolean isPhotoChanged(String currentPhotoId, String oldPhotoId, SquareCenterImageView imageView) {
        return !StringCheckUtil.isBlank(currentPhotoId) ? (oldPhotoId == null) || !oldPhotoId.equals(currentPhotoId)
                : !StringCheckUtil.isBlank(currentPhotoId) || (imageView.getDrawable() != null);
    }

    /**
     * A non-blank map id is compared with the last submitted id if there is one, and otherwise
     * with the server's id. Example: map "f2", old null, bean "f1" gives true. Map "f1", old null,
     * bean "f1" gives false. With a blank map id, the result depends only on the drawable.
     */
    private boolean isBeanPhotoChanged(String currentMapPhotoId, String currentPhotoId, String oldPhotoId, SquareCenterImageView imageView) {
        LogUtil.debug("AuthenDataActivityPresenter", "mapId:" + currentMapPhotoId);
        LogUtil.debug("AuthenDataActivityPresenter", "beanId:" + currentPhotoId);
        return !StringCheckUtil.isBlank(currentMapPhotoId) ? (oldPhotoId != null) ? !oldPhotoId.equals(currentMapPhotoId)
                : StringCheckUtil.isBlank(currentPhotoId) || !currentPhotoId.equals(currentMapPhotoId) : !StringCheckUtil.isBlank(currentMapPhotoId) || (imageView.getDrawable() != null);
    }


    /**
     * At its one call site it receives the typed user name, the server's name and the last
     * submitted name. The last submitted name takes priority whenever it is non-null.
     */
    private boolean isIdChanged(String currentIdText, String currentPhotoId, String oldPhotoId) {
        return oldPhotoId != null ? !oldPhotoId.equals(currentIdText) : !currentPhotoId.equals(currentIdText);
    }

    /**
     * Uploads the first row from index onward that has a local path, then returns; the upload's
     * onPhotoUploaded callback carries the chain on. Rows with no path are skipped. Example: index
     * 1 has no paths and row 2 has a gallery path, so row 2 is uploaded. If no row from index
     * through 2 has a path, the form is submitted instead.
     */
    private void trySaveFromIndex(final String userName, int index) {
        String capturePath = capturePaths.get(index);
        String galleryPath = galleryPaths.get(index + 301);
        if (capturePath != null && !StringCheckUtil.isBlank(capturePath)) {
            uploadPhoto(new File(capturePath), index, true);

        } else if (galleryPath != null && !StringCheckUtil.isBlank(galleryPath)) {
            uploadPhoto(new File(galleryPath), index, true);

        } else {
            if (index < photoIds.size() - 1) {
                trySaveFromIndex(userName, index + 1);
            } else {
                submitAuthenData(userName, -1, false, false);
            }
        }
    }

    /**
     * Row -1 marks a full save, and only then is the name checked for special characters. Every
     * call in this class passes row -1 and autoReload false.
     */
    private void submitAuthenData(final String userName, final int row, final boolean autoReload, final boolean needBack) {
        if (row == -1 && InputValidator.containsSpecialChars(userName)) {
            UIUtils.showToastRes(R.string.user_name1);
        } else {
            new NetworkTask(activity) {
                private RegistBean registBean;
                private Dialog dialog;

                @Override
                public void onPostExecute() {
                    if (registBean != null) {
                        if (registBean.getStatus() == 200) {
                            // The ids are read when the reply arrives, so they include any upload
                            // that finished while the request was in flight.
                            String userPic = photoIds.get(0);
                            String idenPicture = photoIds.get(1);
                            String qcCerti = photoIds.get(2);
                            echoDataItem.setLinkMan(userName);
                            if (!StringCheckUtil.isBlank(userPic)) {
                                echoDataItem.setUserPriceId(userPic);
                            }
                            if (!StringCheckUtil.isBlank(idenPicture)) {
                                echoDataItem.setIdenPictureId(idenPicture);
                            }
                            if (!StringCheckUtil.isBlank(qcCerti)) {
                                echoDataItem.setQcCerti(qcCerti);
                            }
                            // The profile counts as complete with a name, a user picture id and an
                            // identity picture id. The qualification certificate is not required.
                            if (!StringCheckUtil.isBlank(userName)
                                    && !StringCheckUtil.isBlank(userPic)
                                    && !StringCheckUtil.isBlank(idenPicture)) {
                                ApplicationInfo.getInstance().setIsAuthenDataPerfect(CommonFlags.yesValue);
                            } else
                                ApplicationInfo.getInstance().setIsAuthenDataPerfect(CommonFlags.noValue);
                            // A freshly uploaded local user picture replaces the server URL.
                            // loadAuthenData does the reverse, so at most one of the two is set
                            // after either call.
                            if (!StringCheckUtil.isBlank(userFilePath)) {
                                ApplicationInfo.getInstance().setUserFilePath(userFilePath);
                                ApplicationInfo.getInstance().setUserPicture("");
                            }
                            ApplicationInfo.getInstance().setUserName(userName);
                            ApplicationInfo.getInstance().cacheInfo();
                            LogUtil.debug("AuthenDataActivityPresenter", "filePath:" + ApplicationInfo.getInstance().getUserFilePath());
                            LogUtil.debug("AuthenDataActivityPresenter", "UserPicture:" + ApplicationInfo.getInstance().getUserPicture());
                            LogUtil.debug("AuthenDataActivityPresenter", "MyConstants.ECHO_DATA_FLAG:" + ApplicationInfo.getInstance().getIsAuthenDataPerfect());

                            // Chooses the toast text by row. Rows 1 and 2 use the same string.
                            if (autoReload) {
                                String tip = "";
                                if (row == 0) {
                                    tip = activity.getString(R.string.personal_photo_upload_success);
                                } else if (row == 1) {
                                    tip = activity.getString(R.string.identify_photo_upload_success);
                                } else if (row == 2) {
                                    tip = activity.getString(R.string.identify_photo_upload_success);
                                }
                                UIUtils.showToast(tip);
                            } else if (CommonFlags.yesValue.equals(ApplicationInfo.getInstance().getIsAuthenDataPerfect())) {
                                // A complete profile gets a confirm dialog, and its button
                                // switches the view to read-only. An incomplete profile gets only
                                // a toast and stays editable.
                                dialog = DialogUtil.showConfirmDialog(activity, UIUtils.getStringRes(R.string.save_success), UIUtils.getStringRes(R.string.secrecy_message), UIUtils.getStringRes(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        view.showReadOnly();
                                        if (needBack) {
                                            activity.finish();
                                        }
                                    }
                                });
                            } else {
                                UIUtils.showToastRes(R.string.save_success);
                                if (needBack) {
                                    activity.finish();
                                }
                            }
                        } else if (registBean.getStatus() == 501) {
                            UIUtils.showToast(registBean.getMessage());
                        } else if (registBean.getStatus() == 500) {
                            UIUtils.showToastRes(R.string.server_error);
                        }
                        // Any reply status dismisses the dialog. A 200 status also updates the
                        // cached user info above.
                        if ((progressDialog != null) && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }

                }

                @Override
                public void doInBackground() {
                    // Sends all three ids, including blank ones, together with the user id and
                    // name, under request code 10020.
                    Map<String, Object> params = new HashMap<>();
                    Map<String, Object> content = new HashMap<>();
                    content.put("userPic", photoIds.get(0));
                    content.put("idenPicture", photoIds.get(1));
                    content.put("qcCerti", photoIds.get(2));
                    content.put("userId", ApplicationInfo.getInstance().getUserId() + "");
                    content.put("userName", userName);
                    params.put("inCode", "10020");
                    params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                    params.put("content", content);
                    try {
                        registBean = HttpManager.postJson(activity, params, RegistBean.class, true);
                    } catch (Exception e) {
                        // A thrown request leaves registBean null, so onPostExecute does nothing.
                        // The dialog and the error toast are handled here instead.
                        if ((progressDialog != null) && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        UIUtils.showToastRes(R.string.server_error);
                        e.printStackTrace();
                    }

                }
            }.execute();
        }
    }

    /**
     * The returned view is threaded through markNameMissing/markRowMissing and is scrolled to only
     * if some row was flagged. It returns null when everything is filled in.
     */
    public View refreshStatusView(String userName, Drawable captureUserPhoto, Drawable captureAuthen, Drawable captureLicense) {
        // Each mark call receives the current statusView and may replace it. The final value is
        // the view that gets scrolled to and returned.
        View statusView = null;
        if (StringCheckUtil.isBlank(userName)) {
            statusView = view.markNameMissing(statusView);
        } else if (InputValidator.containsSpecialChars(userName)) {
            statusView = view.markNameMissing(statusView);
        }
        // A row is flagged when it has no drawable, or when the server copy has a URL for it but
        // no id.
        if (captureUserPhoto == null) {
            statusView = view.markRowMissing(0, statusView);
        } else if ((echoData != null) && !StringCheckUtil.isBlank(echoData.getUserPicUrl()) && StringCheckUtil.isBlank(echoData.getUserPic())) {
            statusView = view.markRowMissing(0, statusView);
        }
        if (captureAuthen == null) {
            statusView = view.markRowMissing(1, statusView);
        } else if ((echoData != null) && !StringCheckUtil.isBlank(echoData.getIdenPictureUrl()) && StringCheckUtil.isBlank(echoData.getIdenPicture())) {
            statusView = view.markRowMissing(1, statusView);
        }
        if (captureLicense == null) {
            view.markRowMissing(2, statusView);
        } else if ((echoData != null) && !StringCheckUtil.isBlank(echoData.getQcCertiUrl()) && StringCheckUtil.isBlank(echoData.getQcCerti())) {
            view.markRowMissing(2, statusView);
        }
        if (statusView != null) {
            view.scrollToView(statusView);
        }
        return statusView;
    }

    /**
     * Loads the server copy of the form. A non-200 status or a failed request shows the
     * load-failed dialog. A 200 with no content changes nothing.
     */
    public void loadAuthenData() {
        new NetworkTask(activity) {
            private EchoDataBean echoDataBean;

            @Override
            public void onPostExecute() {
                // A null bean means the request threw. That case is shown the same way as a
                // non-200 status.
                if (echoDataBean != null) {
                    if (echoDataBean.getStatus() == 200) {
                        if (echoDataBean.getContent() != null) {
                            echoData = echoDataBean.getContent();
                            String userName = echoData.getUserName();
                            if (!StringCheckUtil.isBlank(userName)) {
                                view.showUserName(userName);
                            }
                            String userPicUrl = echoData.getUserPicUrl();
                            String idenPictureUrl = echoData.getIdenPictureUrl();
                            String qcCertiUrl = echoData.getQcCertiUrl();
                            // The server URL becomes the user picture and the local file path is
                            // cleared. This mirrors submitAuthenData.
                            ApplicationInfo.getInstance().setUserPicture(userPicUrl);
                            ApplicationInfo.getInstance().setUserFilePath("");
                            ApplicationInfo.getInstance().setCheckFlag(echoData.getCheckFlag());
                            ApplicationInfo.getInstance().setCheckFlagName(echoData.getCheckFlagName());
                            ApplicationInfo.getInstance().cacheInfo();
                            // Runs after the check flags are cached, so the view can read the new
                            // state through isAuthenNotChecked.
                            view.showReadOnlyIfChecked();

                            LogUtil.debug("AuthenDataActivityPresenter", "userPrice file path" + FileUtil.getIconDirPath() + userPicUrl);
                            loadPhotoIfPresent(0, userPicUrl, echoData.getUserPic());
                            loadPhotoIfPresent(1, idenPictureUrl, echoData.getIdenPicture());
                            loadPhotoIfPresent(2, qcCertiUrl, echoData.getQcCerti());
                            String stateReason = echoData.getStateReason();
                            view.showRejectReason(stateReason);
                        }
                    } else {
                        view.showLoadFailedDialog();
                    }
                } else {
                    view.showLoadFailedDialog();
                }
            }

            // The row image and photo id are set immediately, whether or not the URL answers. A
            // null server id is stored as is.
            private void loadPhotoIfPresent(final int index, String url, String photoId) {
                // A blank URL leaves the row's image and id untouched, including the blank id
                // seeded by the constructor.
                if (!StringCheckUtil.isBlank(url)) {
                    final String imageUrl = url;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Reachability is checked off the main thread. Only a reachable URL
                            // posts the row's clear-mark step back to the main thread.
                            if (FileUtil.isUrlReachable(imageUrl)) {
                                UIUtils.runOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.onRowImageLoaded(View.GONE);
                                        LogUtil.debug("AuthenDataActivityPresenter", "index:" + index);
                                        view.clearRowMark(index);
                                    }
                                });
                            }
                        }
                    }).start();
                    view.loadRowImage(index, url);
                    // Records the server id as the row's current id, so the row counts as saved
                    // without a new upload.
                    photoIds.put(index, photoId);
                }
            }

            @Override
            public void doInBackground() {
                Map<String, Object> params = new HashMap<>();
                Map<String, Object> content = new HashMap<>();
                // A thrown request leaves echoDataBean null, which onPostExecute turns into the
                // load-failed dialog.
                content.put("userId", ApplicationInfo.getInstance().getUserId());
                params.put("inCode", "10021");
                params.put("tokenId", ApplicationInfo.getInstance().getTokenId());
                params.put("content", content);
                try {
                    echoDataBean = HttpManager.postJson(activity, params, EchoDataBean.class, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }.execute();
    }

    public void capturePhoto(int position) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The file name comes from the current time in milliseconds inside the icon directory. The
        // path is recorded before the camera starts, so restoreCapturedPhoto can find it later.
        // The same int is both the map key and the request code.
        String filePath = FileUtil.getIconDirPath() + System.currentTimeMillis() + ".jpg";
        capturePaths.put(position, filePath);
        LogUtil.debug("AuthenDataActivityPresenter", "cp:filepath:" + filePath);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(filePath)));
        activity.startActivityForResult(intent, position);
    }

    public void restoreCapturedPhoto(int row, int position, ImageView photoImageView) {
        String capturedPhotoPath = capturePaths.get(row);
        if (!StringCheckUtil.isBlank(capturedPhotoPath)) {
            File capturedPhotoFile = new File(capturedPhotoPath);
            // File.length() returns 0 for a missing or empty file, so a cancelled capture leaves
            // the row unchanged.
            if (capturedPhotoFile.length() != 0) {
                setGalleryPhoto(row, position, capturedPhotoPath, photoImageView);
            }
        }

    }

    /**
     * Records a gallery pick: the path goes into galleryPaths under position and the row's capture
     * path is blanked. That makes uploadPhoto's current-path check fall through to this file. The
     * id is blanked first, so the row counts as unsaved until the upload succeeds.
     */
    public void setCapturedPhoto(int row, int position, String filePath, ImageView imageView) {
        galleryPaths.put(position, filePath);
        String galleryPath = capturePaths.get(row);
        capturePaths.put(row, "");
        Bitmap bmp = BitmapUtils.decodeBitmap(filePath);
        imageView.setImageBitmap(bmp);
        photoIds.put(row, "");
        LogUtil.debug("AuthenDataActivityPresenter", "photoIdMap.get():" + (photoIds.get(row) == null) + ",photoIdMap.get(capturePhoto) equals+" + StringCheckUtil.isBlank(photoIds.get(row)));
        uploadPhoto(new File(filePath), row, false);
    }

    public void showExamplePhoto(int position, SquareCenterImageView imageView) {
        String path = "";
        int resId = -1;
        // Maps rows 0, 1 and 2 to positions 301, 302 and 303, each with its own example drawable.
        // The path is the server URL once echoData has loaded, and empty otherwise. Any other
        // position does nothing.
        switch (position) {
            case 0:
                path = echoData != null ? echoData.getUserPicUrl() : path;
                resId = R.drawable.add_photo_example;
                onPhotoClick(imageView, 0, 301, path, resId);
                break;
            case 1:
                path = echoData != null ? echoData.getIdenPictureUrl() : path;
                resId = R.drawable.add_idcard_example;
                onPhotoClick(imageView, 1, 302, path, resId);
                break;
            case 2:
                path = echoData != null ? echoData.getQcCertiUrl() : path;
                resId = R.drawable.add_businesslisence_exaple;
                onPhotoClick(imageView, 2, 303, path, resId);
                break;
        }

    }

    public void onPickedImage(Intent data, int row, int position, ImageView imageView) {
        // A null intent or a null URI is ignored with no message.
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                // Reads the file path from the MediaStore DATA column. A failed query, an empty
                // cursor or a missing column shows the use_capture toast instead of setting the
                // photo.
                String[] proj = {MediaStore.Images.Media.DATA};
                Cursor cursor = activity.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null) {
                    int columnIndex = cursor.getColumnIndex(proj[0]);
                    String picturePath = cursor.moveToFirst() && columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    cursor.close();
                    if (picturePath != null) {
                        setCapturedPhoto(row, position, picturePath, imageView);
                    } else {
                        UIUtils.showToastRes(R.string.use_capture);
                    }
                } else {
                    UIUtils.showToastRes(R.string.use_capture);
                }
            }

        }
    }

    public void onPhotoClick(SquareCenterImageView imageView, int row, int position, String url, int picRes) {
        // Opens the first available source, in this order: capture path, gallery path, then the
        // server URL. The local paths open as native images. With no source, or with an empty
        // image view, the example dialog is shown.
        if (imageView.getDrawable() != null) {
            String picUrl = capturePaths.get(row);
            if (StringCheckUtil.isBlank(picUrl) || picUrl == null) {
                picUrl = galleryPaths.get(position);
                if (StringCheckUtil.isBlank(picUrl)) {
                    if (echoData != null && !StringCheckUtil.isBlank(url)) {
                        picUrl = url;
                        openImageDetail(picUrl, imageView, false);
                    } else {
                        view.showExamplePhotoDialog(row, position, picRes);
                    }
                } else {
                    openImageDetail(picUrl, imageView, true);
                }
            } else {
                openImageDetail(picUrl, imageView, true);
            }
        } else {
            view.showExamplePhotoDialog(row, position, picRes);
        }
    }

    /**
     * Resumes the save after the given row by going to the next row whose id is blank. Example:
     * after row 0 with ids ["x", "", "y"], row 1 is tried. With no blank id left, the form is
     * submitted.
     */
    public void saveFromIndex(String userName, int row) {
        switch (row) {
            case 0:
                if (StringCheckUtil.isBlank(photoIds.get(1))) {
                    trySaveFromIndex(userName, 1);
                } else if (StringCheckUtil.isBlank(photoIds.get(2))) {
                    trySaveFromIndex(userName, 2);
                } else {
                    submitAuthenData(userName, -1, false, false);
                }
                break;
            case 1:
                if (StringCheckUtil.isBlank(photoIds.get(2))) {
                    trySaveFromIndex(userName, 2);
                } else {
                    submitAuthenData(userName, -1, false, false);
                }
                break;
            case 2:
                submitAuthenData(userName, -1, false, false);
                break;
        }
    }

    public void openImageDetail(String pictureUrl, SquareCenterImageView imageView, Boolean isNative) {
        LogUtil.debug("registPic", pictureUrl);
        LogUtil.debug("isNative", "" + isNative);
        // Server URLs get "_big" inserted before the file extension. Local paths are passed
        // unchanged.
        if (!isNative) {
            pictureUrl = StringCheckUtil.insertSuffixBeforeExtension("_big", pictureUrl);
            LogUtil.debug("registPic", pictureUrl);
        }

        Intent intent = new Intent(activity, SpaceImageDetailActivity.class);
        intent.putExtra("isNative", isNative);
        intent.putExtra("pictureUrl", pictureUrl);
        // Passes the thumbnail's on-screen position and size along with the picture.
        int[] loc = new int[2];
        imageView.getLocationOnScreen(loc);
        intent.putExtra("locationX", loc[0]);
        intent.putExtra("locationY", loc[1]);
        intent.putExtra("width", imageView.getWidth());
        intent.putExtra("height", imageView.getHeight());
        activity.startActivity(intent);
        // Disables the default window transition animation.
        activity.overridePendingTransition(0, 0);
    }

    public void saveAuthenData(String userName, boolean needBack) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.saving));
            progressDialog.setCancelable(true);
            progressDialog.show();
            // Starts at the first row whose id is blank. Example: ids ["a", "", "c"] lead to
            // trySaveFromIndex(1). The submit with needBack happens only when every id is already
            // present, on the last pass through the loop.
            for (int i = 0; i < photoIds.size(); i++) {
                if (StringCheckUtil.isBlank(photoIds.get(i))) {
                    trySaveFromIndex(userName, i);
                    return;
                } else if (i == (photoIds.size() - 1)) {
                    submitAuthenData(userName, -1, false, needBack);
                }
            }
        } else {
            UIUtils.showToastRes(R.string.no_network);
        }
    }

    /**
     * Returns true when nothing differs from the last submitted or loaded state. Once echoData
     * exists, the server's values act as the fallback baseline.
     */
    public boolean isDataModified(String userName, List<SquareCenterImageView> imageViews) {
        String linkMan = echoDataItem.getLinkMan();
        String userPriceId = echoDataItem.getUserPriceId();
        String idenPictureId = echoDataItem.getIdenPictureId();
        String qcCerti = echoDataItem.getQcCerti();
        String userPhotoMapId = photoIds.get(0);
        String userIdMapId = photoIds.get(1);
        String qcMapId = photoIds.get(2);
        boolean dataNotChanged = true;
        if (echoData != null) {
            String userNameBean = echoData.getUserName();
            String userPhotoBeanId = echoData.getUserPic();
            String userPhotoIdBeanId = echoData.getIdenPicture();
            String qcCertiPhotoBeanId = echoData.getQcCerti();
            dataNotChanged = !isIdChanged(userName, userNameBean, linkMan) &&
                    !isBeanPhotoChanged(userPhotoMapId, userPhotoBeanId, userPriceId, imageViews.get(0)) &&
                    !isBeanPhotoChanged(userIdMapId, userPhotoIdBeanId, idenPictureId, imageViews.get(1)) &&
                    !isBeanPhotoChanged(qcMapId, qcCertiPhotoBeanId, qcCerti, imageViews.get(2));
        } else {
            dataNotChanged = !isTextChanged(userName, linkMan) &&
                    !isPhotoChanged(userPhotoMapId, userPriceId, imageViews.get(0)) &&
                    !isPhotoChanged(userIdMapId, idenPictureId, imageViews.get(1)) &&
                    !isPhotoChanged(qcMapId, qcCerti, imageViews.get(2));

        }
        return dataNotChanged;
    }

    public void pickPhoto(int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        // The request code comes back with the picked image, which lets the result handler tell
        // the rows apart.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Records a camera file: the path goes into capturePaths under row and the gallery entry at
     * position is blanked. The id is then blanked and the upload starts, with no save
     * continuation.
     */
    public void setGalleryPhoto(int row, int position, String filePath, ImageView imageView) {
        capturePaths.put(row, filePath);
        String galleryPath = galleryPaths.get(position);
        galleryPaths.put(position, "");
        Bitmap bmp = BitmapUtils.decodeBitmap(filePath);
        imageView.setImageBitmap(bmp);
        photoIds.put(row, "");
        uploadPhoto(new File(filePath), row, false);
    }

    public boolean isAuthenNotChecked() {
        LogUtil.debug("AuthenDataActivityPresenter", "ApplicationInfo.getInstance().getCheckFlag():" + ApplicationInfo.getInstance().getCheckFlag());
        // Returns true for any check flag other than "2" or "5", including null.
        return !"2".equals(ApplicationInfo.getInstance().getCheckFlag()) && !"5".equals(ApplicationInfo.getInstance().getCheckFlag());
    }

}

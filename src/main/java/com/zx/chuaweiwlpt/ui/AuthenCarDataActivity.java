/*
 * Runs the vehicle authentication screen, which has two photo slots: slot 0 (userPhotoView and
 * userPhotoText) and slot 1 (travelImageView and travelText). Tapping a slot's layout opens an
 * example dialog that hands capture or gallery requests to AuthenDataPresenter, and
 * onActivityResult routes the results back to the presenter with the same slot and code pairs. The
 * presenter reports back through the ItemListCallback methods here, which mark or clear slot
 * labels, load slot images, show a reject reason, switch to read-only or trigger scrolling. Saving
 * and leaving both check presenter.hasNoChanges, and leaving also checks that every slot holds an
 * image.
 */
package com.zx.chuaweiwlpt.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.ui.callback.ItemListCallback;
import com.zx.chuaweiwlpt.ui.presenter.AuthenDataPresenter;
import com.zx.chuaweiwlpt.utils.DialogUtil;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.defineimageview.SquareCenterImageView;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.util.ArrayList;
import java.util.List;

public class AuthenCarDataActivity extends BaseActivity implements View.OnClickListener, ItemListCallback {
  private ScrollView scrollView;
  private SquareCenterImageView userPhotoView;
  private SquareCenterImageView travelImageView;
  private TextView userPhotoText;
  private TextView travelText;
  private LinearLayout reasonLayout;
  private TextView reasonText;
  private LinearLayout userPhotoLayout;
  private LinearLayout travelLayout;

  /**
   * Both lists are indexed by slot number, and initViews fills them in the same order (0 then 1),
   * so any slot other than 0 or 1 passed to clearSlotMark or loadSlotImage throws
   * IndexOutOfBoundsException.
   */
  private List<TextView> textViews = new ArrayList<TextView>();
  private List<SquareCenterImageView> imageViews = new ArrayList<SquareCenterImageView>();
  private TextView saveButton;
  private final Handler handler = new Handler();
  /**
   * Only onPhotoUploaded reaches this handler, and it calls handleMessage directly, so msg.what is
   * read as the slot and given to advanceUpload together with vehicleCode.
   */
  private Handler messageHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      presenter.advanceUpload(vehicleCode, msg.what);
      super.handleMessage(msg);
    }

  };

  /**
   * The scroll distance is the view's screen y minus the scroll view height minus the status bar
   * height; for example, y=1500, height 1000 and status bar 60 give off=440, which scrolls down
   * 440 px, and a negative off scrolls up. Each call builds a new Runnable, so
   * removeCallbacks(this) only drops pending posts of that one instance.
   */
  public Runnable createScrollRunnable(final View view) {
    return new Runnable() {
      public void run() {
        final int[] loc = new int[2];
        view.getLocationOnScreen(loc);
        final int y = loc[1];

        LogUtil.debug("AuthenDataActivity", "y:" + y);

        int off = y - scrollView.getHeight() - getStatusBarHeight();
        LogUtil.debug("AuthenDataActivity", "scrollView.getHeight():" + scrollView.getHeight());
        LogUtil.debug("AuthenDataActivity", "off:" + off);

        scrollView.scrollBy(0, off);
        handler.removeCallbacks(this);
      }
    };
  }

  /**
   * Set true at start and cleared by showReadOnly; while false, showExamplePhotoDialog does
   * nothing.
   */
  private boolean showExamples = true;
  private ImageView arrowImage1;
  private ImageView arrowImage3;
  private String vehicleCode;
  private Dialog confirmDialog;
  private TextView photoTipsText;
  /**
   * Counts onSlotImageLoaded calls that carry GONE and is never reset, so the tips text is hidden
   * once two such calls have arrived.
   */
  private int loadedImageCount = 0;

  // back button
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    LogUtil.debug("AuthenDataActivity", "keyCode:" + keyCode);
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      confirmExit(true);
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * The save prompt appears only when the presenter reports changes and every slot has a drawable.
   * Otherwise the activity finishes at once if isFinish is true, and the method returns false. It
   * returns true only when the dialog is shown.
   */
  private boolean confirmExit(final boolean isFinish) {
    boolean result = false;
    int count = 0;
    for (int i = 0; i < imageViews.size(); i++) {
      if (imageViews.get(i).getDrawable() != null) {
        count++;
      }
    }
    LogUtil.debug("AuthenDataActivity", "isDataChanged:" + presenter.hasNoChanges(imageViews));
    if (!presenter.hasNoChanges(imageViews) && count == imageViews.size()) {
      // The first listener dismisses and, if isFinish, finishes without submitting; the second
      // passes isFinish to submitAuthenData before dismissing.
      confirmDialog = DialogUtil.showOkCancelDialog(this, getString(R.string.is_save_message), new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          confirmDialog.dismiss();
          if (isFinish) {
            finish();
          }
        }
      }, new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          presenter.submitAuthenData(vehicleCode, isFinish);
          confirmDialog.dismiss();
        }
      });
      // Shows the dialog's second message line with the secrecy text under the save question.
      TextView dialog_message2 = (TextView) confirmDialog.findViewById(R.id.dialog_message2);
      dialog_message2.setVisibility(View.VISIBLE);
      dialog_message2.setText(UIUtils.getStringRes(R.string.secrecy_message));
      result = true;
    } else {
      if (isFinish) {
        finish();
      }
    }
    return result;
  }

  private void initViews() {
    setupTitleBar(0, this, getString(R.string.authen_cars), "", null);

    userPhotoView = (SquareCenterImageView) findViewById(R.id.userPhotoIV);
    travelImageView = (SquareCenterImageView) findViewById(R.id.travelIV);

    // The order of these adds defines the slot indices used by every callback and by
    // onActivityResult.
    imageViews.add(userPhotoView);
    imageViews.add(travelImageView);

    userPhotoText = (TextView) findViewById(R.id.userPhotoTV);
    travelText = (TextView) findViewById(R.id.travelTV);

    textViews.add(userPhotoText);
    textViews.add(travelText);

    reasonLayout = (LinearLayout) findViewById(R.id.reasonLL);
    reasonText = (TextView) findViewById(R.id.reasonTV);

    reasonLayout.setVisibility(View.GONE);

    userPhotoLayout = (LinearLayout) findViewById(R.id.userPhotoLL);
    travelLayout = (LinearLayout) findViewById(R.id.travelLL);

    saveButton = (TextView) findViewById(R.id.saveBtn);
    photoTipsText = (TextView) findViewById(R.id.photoTipsTV);
    scrollView = (ScrollView) findViewById(R.id.scrollView);
    arrowImage1 = (ImageView) findViewById(R.id.image_arrow1);
    arrowImage3 = (ImageView) findViewById(R.id.image_arrow3);

    saveButton.setOnClickListener(this);
    userPhotoView.setOnClickListener(this);
    travelImageView.setOnClickListener(this);
    userPhotoLayout.setOnClickListener(this);
    travelLayout.setOnClickListener(this);

    presenter.findFirstInvalidView(userPhotoView.getDrawable(), travelImageView.getDrawable());
    // vehicleCode must already be set, which onCreate does before calling initViews.
    presenter.loadAuthenData(vehicleCode);
  }

  /**
   * The top of the window's visible display frame is taken as the status bar height.
   */
  private int getStatusBarHeight() {
    Rect frame = new Rect();
    getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
    return frame.top;
  }

  @Override
  public View markSlotMissing(int slot, View view) {
    switch (slot) {
    case 0:
      if (view == null) {
        view = this.userPhotoView;
      }
      userPhotoText.setTextColor(Color.RED);
      break;
    case 1:
      if (view == null) {
        view = this.travelImageView;
      }
      travelText.setTextColor(Color.RED);
      break;
    }
    return view;
  }

  @Override
  public void showLoadFailedDialog() {
    // Tapping the dialog's empty image reaches onClick at iv_detail_empty, which dismisses the
    // dialog and reloads the data.
    progressDialog = DialogUtil.showFinishOnDismissDialog(this);
    ImageView emptyView = (ImageView) progressDialog.getContentView().findViewById(R.id.iv_detail_empty);
    emptyView.setOnClickListener(this);
  }

  @Override
  public void clearSlotMark(int slot) {
    textViews.get(slot).setTextColor(Color.BLACK);
  }

  @Override
  public void showExamplePhotoDialog(final int index, final int requestCode, final int resId) {
    // After showReadOnly, showExamples is false and tapping a slot's layout opens nothing. index is
    // used for camera capture and requestCode for gallery picks.
    if (showExamples) {
      final PickerDialog dialog = PickerDialogs.show(this, R.layout.example_photo_dialog_view);
      View view = dialog.getContentView();
      ImageView exampleIV = (ImageView) view.findViewById(R.id.exampleIV);
      exampleIV.setBackgroundResource(resId);

      TextView selectcCancelTV = (TextView) view.findViewById(R.id.selectcCancelTV);
      TextView capturePicTV = (TextView) view.findViewById(R.id.capturePicTV);
      TextView selectPicTV = (TextView) view.findViewById(R.id.selectPicTV);

      selectcCancelTV.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          dialog.dismiss();
        }
      });

      capturePicTV.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          presenter.capturePhoto(index);
          dialog.dismiss();
        }
      });

      selectPicTV.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          presenter.pickImage(requestCode);
          dialog.dismiss();
        }
      });
    }

  }

  @Override
  public void loadSlotImage(int slot, String url) {
    if (!StringCheckUtil.isBlank(url)) {

      Picasso.with(this).load(url).fit().into(imageViews.get(slot));
    }
  }

  @Override
  public void showRejectReason(String message) {
    if (!StringCheckUtil.isBlank(message)) {
      reasonLayout.setVisibility(View.VISIBLE);
      reasonText.setText(Html.fromHtml(message));
    }
  }

  @Override
  public void showReadOnly() {
    this.saveButton.setVisibility(View.GONE);
    arrowImage1.setVisibility(View.GONE);
    arrowImage3.setVisibility(View.GONE);
    showExamples = false;
    photoTipsText.setVisibility(View.GONE);
  }

  @Override
  public void onSlotImageLoaded(int visibility) {
    if (visibility == View.GONE) {
      loadedImageCount++;
      LogUtil.debug("AuthenDataActivity", "count:" + loadedImageCount + ",imageview size:" + imageViews.size());
      if (loadedImageCount == imageViews.size()) {
        photoTipsText.setVisibility(visibility);
      }
    }
  }

  @Override
  public void onPhotoUploaded(int slot) {
    Message msg = Message.obtain();
    msg.what = slot;
    // handleMessage is called directly rather than sent, so the upload advance runs at once on the
    // calling thread; msg.what only carries the slot.
    messageHandler.handleMessage(msg);
  }

  private AuthenDataPresenter presenter;
  private PickerDialog progressDialog;

  @Override
  public void scrollToView(View view) {
    handler.post(createScrollRunnable(view));
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtil.debug("AuthenDataActivity", "requestCode:" + requestCode + ",resultCode:" + resultCode);
    // Codes 0 and 1 come from presenter.capturePhoto(index) for slots 0 and 1. Codes 301 and 302
    // are the gallery codes passed to showExamplePhotoDialog in onClick. The slot/code pairs here must match
    // those calls.
    switch (requestCode) {
    // Capture results ignore resultCode and data here; only the slot, its gallery code and its
    // image view go to the presenter.
    case 0:
      presenter.showCapturedPhoto(0, 301, userPhotoView);
      break;
    case 1:
      presenter.showCapturedPhoto(1, 302, travelImageView);
      break;
    case 301:
      presenter.handlePickResult(data, 0, 301, userPhotoView);
      break;
    case 302:
      presenter.handlePickResult(data, 1, 302, travelImageView);
      break;
    default:
      break;
    }

  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.userPhotoLL:
      showExamplePhotoDialog(0, 301, R.drawable.add_car_example);
      break;
    case R.id.userPhotoIV:
      presenter.onPhotoClicked(0, userPhotoView);
      break;
    case R.id.travelLL:
      showExamplePhotoDialog(1, 302, R.drawable.add_ehiclelicense_example);
      break;
    case R.id.travelIV:
      presenter.onPhotoClicked(1, travelImageView);
      break;
    case R.id.saveBtn:
      // Save checks, in order, that something changed, then that no slot is invalid, then submits
      // with isFinish false so the screen stays open.
      if (presenter.hasNoChanges(imageViews)) {
        UIUtils.showToastRes(R.string.data_not_changed);
        break;
      }

      if (presenter.findFirstInvalidView(userPhotoView.getDrawable(), travelImageView.getDrawable()) != null) {
        UIUtils.showToastRes(R.string.showed_complete_data);
        break;
      }
      presenter.submitAuthenData(vehicleCode, false);
      break;
    case R.id.leftLL:
      // Runs the same exit path as the back key.
      confirmExit(true);
      break;
    case R.id.iv_detail_empty:
      if (progressDialog != null && progressDialog.isShowing()) {
        // Because the dialog came from showFinishOnDismissDialog, dismissible is set to false
        // before dismiss, and the data is then reloaded.
        progressDialog.setDismissible(false);
        progressDialog.dismiss();
      }
      presenter.loadAuthenData(vehicleCode);
      break;
    }

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_authentic);
    // The presenter must exist before initViews, which calls it. vehicleCode becomes "" when the
    // extra is missing and stays null when the intent has no extras.
    presenter = new AuthenDataPresenter(this, this);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      vehicleCode = bundle.getString("vehicleCode", "");
    }
    initViews();
  }
}

/*
 * Shows the signed-in user's receive-payment QR code and lets them attach an amount, clear it, or
 * save the image to the gallery. The QR text is a query string of the user's Base64-encoded
 * details plus the amount. generateQrCode renders it through saveQrCodeImage, which centres a logo
 * via overlayBitmap, writes a JPEG to qrImagePath and then loads that file into the view. The
 * amount lives both in the amount field and in SharedPreferences: onCreate reads it, and
 * onActivityResult and the clear action write it before the QR is redrawn. Saving copies the
 * working JPEG to saveFilePath, checks the copy's size and asks the media scanner to index it.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.squareup.picasso.Picasso;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.Base64Util;
import com.zx.chuaweiwlpt.utils.DensityUtils;
import com.zx.chuaweiwlpt.utils.LogUtil;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.utils.image.CircleTransformation;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

/*
 * 我的-我的收款码
 * */
public class MyReceiveCodeActivity extends BaseActivity implements View.OnClickListener {
    private final String TAG = "MyReceiveCodeActivity"; // Log Tag
    private TextView nameText; // 姓名
    private TextView phoneText; // 手机号码
    private TextView setAmountText; // 设置金额
    private ImageView qrImageView; // 二维码
    private LinearLayout setAmountLayout; // 设置二维码金额布局
    private LinearLayout clearLayout; // 二维码金额信息布局
    private TextView clearText; // 清楚金额
    private TextView amountText; // 二维码金额
    private RelativeLayout qrLayout; // 二维码布局
    private String amount; // 金额
    private String reason; // 目的
    /**
     * Built once, when the activity object is constructed, from the ApplicationInfo values present
     * then. Each value is Base64Util-encoded, but the amount is appended after "payMoney=" as
     * plain text, so "25.5" gives a string ending in "payMoney=25.5".
     */
    private final String qrPrefix = "userId=" + Base64Util.encode("" + ApplicationInfo.getInstance().getUserId()) + "&toBillId=" +
            Base64Util.encode(ApplicationInfo.getInstance().getUserPhone()) + "&businessTypes=" + Base64Util.encode("7") +
            "&userType=" + Base64Util.encode(ApplicationInfo.getInstance().getUserType()) + "&payMoney="; // 二维码基本信息
    private String qrContent = "" + qrPrefix; // 二维码信息
    /**
     * Working image that generateQrCode rewrites and onDestroy deletes. getStoragePath picks
     * external storage when it is mounted, otherwise the app's internal files directory.
     */
    private final String qrImagePath = getStoragePath(UIUtils.getAppContext()) + File.separator +"qr_receive_ammount.jpg"; // 保存到本地的路径
    private final String saveDir = getStoragePath(UIUtils.getAppContext()) + File.separator + "zx/";
    /**
     * Kept copy made when the user saves, in a zx subdirectory of the same storage root.
     */
    private final String saveFilePath = getStoragePath(UIUtils.getAppContext()) + File.separator + "zx/qr_receive_ammount.jpg";
    private PickerDialog saveDialog; // 保存二维码到系统相册对话框

    /**
     * Returns a new bitmap with watermark scaled to one fifth of src's width and centred on it. It
     * returns null when src is null, when src has a zero side, or when drawing throws. It returns
     * src itself when watermark is null or empty.
     */
    private static Bitmap overlayBitmap(Bitmap src, Bitmap watermark) {
        Bitmap targetBitmap = null;

        if(src == null) {
            return targetBitmap;
        } else if(watermark == null) {
            return src;
        }

        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int watermarkWidth = watermark.getWidth();
        int watermarkHeight = watermark.getHeight();
        if(srcWidth == 0 || srcHeight == 0) {
            return targetBitmap;
        }

        if(watermarkWidth == 0 || watermarkHeight == 0) {
            return src;
        }

        float scaleNum;
        // Example: a 500 px wide src and a 200 px wide watermark give 500 / 5 / 200 = 0.5, so the
        // logo is drawn 100 px wide.
        scaleNum = srcWidth * 1.0f / 5 / watermarkWidth;

        targetBitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas;
        try {
            canvas = new Canvas(targetBitmap);
            canvas.drawBitmap(src, 0f, 0f, null);
            // Scaling around the centre of src keeps a watermark that is centred in unscaled
            // coordinates centred after scaling. With a 500x500 src and a 200x200 watermark drawn
            // at (150,150), its corners map to (200,200) and (300,300).
            canvas.scale(scaleNum, scaleNum, srcWidth / 2, srcHeight / 2);
            canvas.drawBitmap(watermark, (srcWidth - watermarkWidth) / 2, (srcHeight - watermarkHeight) / 2, null);

            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
        } catch (Exception e) {
            targetBitmap = null;
            e.getStackTrace();
        }

        return targetBitmap;
    }

    /**
     * Falls back to internal storage when external storage is not mounted or its directory is
     * null. Field initializers call this, so it relies only on the passed context.
     */
    private String getStoragePath(Context mContext) {
        boolean isSDCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (isSDCardExist) {
            File sdcardDirectory = Environment.getExternalStorageDirectory();
            if (sdcardDirectory != null) {
                return sdcardDirectory.getAbsolutePath();
            }
        }
        return mContext.getFilesDir().getAbsolutePath();
    }

    /*
    * 初始化页面
    * */
    private void initViews() {
        ImageView acsIconImageView;
        acsIconImageView = (ImageView) findViewById(R.id.iconIV);
        nameText = (TextView) findViewById(R.id.my_receivecode_name_txt);
        phoneText = (TextView) findViewById(R.id.my_receivecode_phonenumber_txt);
        setAmountText = (TextView) findViewById(R.id.my_receivecode_setAmmount_txt);
        qrImageView = (ImageView) findViewById(R.id.my_receivecode_qrcode_img);
        setAmountLayout = (LinearLayout) findViewById(R.id.my_receivecode_setAmmount_ll);
        clearLayout = (LinearLayout) findViewById(R.id.my_receivecode_clear_ll);
        clearText = (TextView) findViewById(R.id.my_receivecode_clear_txt);
        amountText = (TextView) findViewById(R.id.my_receivecode_setamount_txt);
        qrLayout = (RelativeLayout) findViewById(R.id.my_receivecode_qrcode_rl);

        setAmountText.setOnClickListener(this);
        clearText.setOnClickListener(this);

        // A remote picture URL takes priority. The local file path is used only when no URL is set
        // and the file exists; otherwise nothing is loaded into the icon.
        if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserPicture())) {
            Picasso.with(this)
                    .load(ApplicationInfo.getInstance().getUserPicture())
                    .transform(new CircleTransformation())
                    .fit()
                    .into(acsIconImageView);
        } else if (!StringCheckUtil.isBlank(ApplicationInfo.getInstance().getUserFilePath())
                && new File(ApplicationInfo.getInstance().getUserFilePath()).exists()) {
            Picasso.with(this)
                    .load(ApplicationInfo.getInstance().getUserFilePath())
                    .transform(new CircleTransformation())
                    .fit()
                    .into(acsIconImageView);
        }
        nameText.setText(ApplicationInfo.getInstance().getUserName());
        phoneText.setText(ApplicationInfo.getInstance().getUserPhone());

        qrLayout.setOnClickListener(this);
    }

    /**
     * Routes the dialog's save and cancel buttons to this activity's onClick, where the savePicTV
     * and savePicCancel cases handle them.
     */
    private void bindSaveDialog(PickerDialog dialog) {
        View contentView = dialog.getContentView();
        TextView saveTextView = ((TextView)contentView.findViewById(R.id.savePicTV));
        TextView cancelTextView = ((TextView)contentView.findViewById(R.id.savePicCancel));

        saveTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);
    }

    private void copyFile(String fromFile, String toFile) {
        FileChannel in = null;
        FileChannel out = null;
        FileInputStream inStream = null;
        FileOutputStream outStream = null;

        File oldFile = new File(fromFile);
        File newFile = new File(toFile);
        // Always the saveFilePath field, whatever toFile is; the one caller passes saveFilePath as
        // toFile, so both name the same file.
        File savePicFile = new File(saveFilePath);

        try {
            if (!newFile.exists()) {
                newFile.mkdirs();
            }
            // A missing source copies nothing, so the kept copy stays as it was.
            if (!oldFile.exists()) {
                return;
            }
            // Whatever entry is at saveFilePath, including one just created by mkdirs, is deleted
            // and replaced by an empty file before the stream opens it for writing.
            if (savePicFile.exists()) {
                deleteLocalFile(saveFilePath);
            }
            if (!savePicFile.exists()) {
                try {
                    savePicFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            inStream = new FileInputStream(oldFile);
            outStream = new FileOutputStream(newFile);
            in = inStream.getChannel();
            out = outStream.getChannel();
            // Copies in.size() bytes from offset 0. onClick then compares the copy's length with
            // the source to detect a short or failed copy.
            in.transferTo(0, in.size(), out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inStream != null) {
                    inStream.close();
                }
                if (in != null) {
                    in.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /*
   * 刷新金额
   * */
    private void refreshAmount(boolean isRefreshQr) {
        // There are three outcomes. A positive number shows the amount row and redraws the QR with
        // that amount. A blank amount redraws the plain QR only when isRefreshQr is true. A
        // non-blank amount that is not a positive number, such as "abc" or "0", changes nothing.
        if (!StringCheckUtil.isBlank(amount)) {
            boolean isNumber = isNumeric(amount);
            if (isNumber && Double.parseDouble(amount) > 0) {
                clearLayout.setVisibility(View.VISIBLE);
                setAmountLayout.setVisibility(View.GONE);
                amountText.setText(amount + "元");
                qrContent = qrPrefix + amount;
                generateQrCode();
            }
        } else {
            if (isRefreshQr) {
                generateQrCode();
            }
        }
    }

    public static boolean isNumeric(String str) {
        // Accepts an optional sign followed by digits with an optional fraction, or by a fraction
        // alone. "12.5", "+3" and ".5" match; "12.", "1,000" and "" do not.
        return str.matches("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+)))$");
    }

    /**
     * 生成(网格)二维码
     */
    public static boolean saveQrCodeImage(String content, int width, int height, Bitmap bm, String path) {
        try {
            // Returns false on blank content, on a null overlay result, on a failed JPEG write,
            // and on any exception from encoding or from opening path.
            if (content == null || StringCheckUtil.isBlank(content)) {
                return false;
            }
            Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H tolerates the most damaged modules, and the logo that overlayBitmap centres
            // on the code covers some of them.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(
                    content, BarcodeFormat.QR_CODE, width, height, hints);

            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row: with width 300, module (x=2, y=1) lands at
                        // 1 * 300 + 2 = 302. Set modules become opaque black and the rest opaque
                        // white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            if (bm != null)
                bitmap = overlayBitmap(bitmap, bm);

            if (bitmap != null) {
                FileOutputStream out = new FileOutputStream(path);
                try {
                    return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /*
    * 保存金额到本地
    * */
    private void saveAmount() {
        // Uses the same "receiverCodeMoneyStr" key that onCreate reads. commit writes
        // synchronously.
        SharedPreferences.Editor editor = appPreferences.edit();
        editor.putString("receiverCodeMoneyStr", amount);
        editor.commit();
    }

    /*
    * 删除本地文件
    * */
    private void deleteLocalFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    private void generateQrCode() {
        // Width and height come from the same dimension, so the image is square. The logo is
        // decoded from resources on every call.
        boolean success = saveQrCodeImage(qrContent, DensityUtils.dip2px(getApplicationContext(),
                UIUtils.getDimension(R.dimen.my_receive_code)), DensityUtils.dip2px(getApplicationContext(),
                UIUtils.getDimension(R.dimen.my_receive_code)), BitmapFactory.decodeResource(getResources(), R.drawable.about_logo), qrImagePath);
        if (success) {
            qrImageView.setImageBitmap(BitmapFactory.decodeFile(qrImagePath));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is accepted. A blank returned amount is stored, but
        // refreshAmount(false) then leaves the current QR unchanged.
        if (resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            amount = extras.getString("amount");
            saveAmount();
            reason = extras.getString("reason");
            LogUtil.debug(TAG, "amountNumber:" + amount);
            refreshAmount(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leftLL: // 返回
                finish();
                break;
            case R.id.rightTV: // 保存
            // Both the title bar's save button and the QR area open the save dialog. It is kept in
            // saveDialog so the save and cancel cases can dismiss it.
            case R.id.my_receivecode_qrcode_rl:
                saveDialog = PickerDialogs.show(this, R.layout.save_image_tosystem_dialog);
                bindSaveDialog(saveDialog);
                break;
            case R.id.my_receivecode_setAmmount_txt: // 设置金额
                Intent intent = new Intent(this, SetAmountActivity.class);
                // Uses request code 1; the chosen amount and reason come back through
                // onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.my_receivecode_clear_txt: // 清除金额
                clearLayout.setVisibility(View.GONE);
                setAmountLayout.setVisibility(View.VISIBLE);
                // Clearing resets the QR text and stores an empty amount, so the next launch
                // starts without one. It then redraws directly instead of going through
                // refreshAmount.
                qrContent = qrPrefix;
                amount = "";
                saveAmount();
                generateQrCode();
                break;
            case R.id.savePicTV:
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                if (null != saveDir) {
                    copyFile(qrImagePath, saveFilePath);
                    File file = new File(saveFilePath);
                    // A missing copy has length 0, so this also catches a copy that was never
                    // written. A size that differs from the working file also counts as failure.
                    if (file.length() == 0 || file.length() != new File(qrImagePath).length()) {
                        Toast.makeText(this, "保存失败!", Toast.LENGTH_SHORT).show();
                        saveDialog.dismiss();
                        break;
                    }
                    Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    this.sendBroadcast(mediaScanIntent);
                    LogUtil.debug(TAG, "toFilePaths:" + saveFilePath);
                    LogUtil.debug(TAG, "filePath:" + qrImagePath);
                    Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
                    saveDialog.dismiss();
                }
                break;
            case R.id.savePicCancel:
                saveDialog.dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_receivecode);
        setupTitleBar(0, this, "我的收款码", "保存", this);
        // initViews must run before refreshAmount, which writes to the views it looks up.
        // refreshAmount(true) draws the plain QR even when no amount is stored.
        initViews();
        amount = appPreferences.getString("receiverCodeMoneyStr", "");
        refreshAmount(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes only the working image; the copy at saveFilePath stays.
        deleteLocalFile(qrImagePath);
    }
}

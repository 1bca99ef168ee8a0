/*
 * Shows a QR code for an invitation link made from a configured URL plus the current user id, and
 * lets the user save a copy. On create, loadQrCode encodes the link, draws the app logo in the
 * centre, writes the result as a JPEG to a temporary path and loads that file into the image view.
 * Tapping the image opens a dialog whose save button copies the temporary file to a fixed path
 * and, if the sizes match, asks the media scanner to index it. The temporary file is deleted in
 * onDestroy; the saved copy is kept.
 */
package com.zx.chuaweiwlpt.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.zx.chuaweiwlpt.R;
import com.zx.chuaweiwlpt.bean.ApplicationInfo;
import com.zx.chuaweiwlpt.cache.SystemConfigDao;
import com.zx.chuaweiwlpt.ui.base.BaseActivity;
import com.zx.chuaweiwlpt.utils.DensityUtils;
import com.zx.chuaweiwlpt.utils.StringCheckUtil;
import com.zx.chuaweiwlpt.utils.UIUtils;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialog;
import com.zx.chuaweiwlpt.widget.dialog.PickerDialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.HashMap;
import java.util.Map;

public class InviteFriendQRcodeActivity extends BaseActivity implements View.OnClickListener
{
	private final String logTag = InviteFriendQRcodeActivity.class.getSimpleName();
	
	private ImageView qrCodeImage;
	
	/**
	 * Resolved while the activity object is built, before onCreate runs, so a later change in
	 * storage state does not move these files.
	 */
	private final String qrImagePath = getStorageDir(UIUtils.getAppContext()) + File.separator + "qr_invite_friend.jpg";
	private final String saveDirPath = getStorageDir(UIUtils.getAppContext()) + File.separator + "zx/";// 保存目录
	private final String saveFilePath = getStorageDir(UIUtils.getAppContext()) + File.separator + "zx/qr_invite_friend.jpg";// 保存的文件路径
	private SystemConfigDao settings = SystemConfigDao.getInstance(this);
	/**
	 * Built during construction from the config store and the user id; this is the text the QR
	 * code encodes.
	 */
	private String inviteUrl = settings.getConfigValue("ANDROID_INVITATION_URL") + "?invitationCode=" + ApplicationInfo.getInstance().getUserId(); // 二维码内容
	
	private PickerDialog saveDialog;
	
	/**
	 * 取得图片的存储路径
	 */
	private String getStorageDir(final Context context)
	{
		// Prefer external storage, but fall back to internal storage if not available
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			File externalFilesDir = Environment.getExternalStorageDirectory();// 取得SD卡的根目录
			if (externalFilesDir != null)
			{
				return externalFilesDir.getAbsolutePath();
			}
		}
		// Reached when external storage is not mounted or returns no directory; the app's private
		// files directory then holds both images.
		return context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 初始化控件
	 */
	private void initViews()
	{
		// 设置菜单项
		setupTitleBar(0, this, "邀请二维码", "", null);
		
		qrCodeImage = (ImageView) findViewById(R.id.invite_friend_qrcode_image);
		
		qrCodeImage.setOnClickListener(this);
	}
	
	/**
	 * 设置保存图片对话框
	 */
	private void setupSaveDialog(PickerDialog saveDialog)
	{
		View v = saveDialog.getContentView();
		// 获取界面中布局文件中的组件
		TextView bnSave = (TextView) v.findViewById(R.id.savePicTV);
		TextView bnCancel = (TextView) v.findViewById(R.id.savePicCancel);
		
		bnSave.setOnClickListener(this);
		bnCancel.setOnClickListener(this);
	}
	
	/**
	 * 删除指定文件
	 */
	@SuppressWarnings("all")
	private void deleteLocalFile(String path)
	{
		File file = new File(path);
		if (file.exists())
			file.delete();
	}
	
	/**
	 * 复制单个文件
	 * 
	 * @param oldPath String源文件路径+文件名
	 * @param newPath String复制后路径+文件名
	 */
	@SuppressWarnings("all")
	private void copyFile(String oldPath, String newPath)
	{
		FileInputStream In = null;
		FileOutputStream Out = null;
		FileChannel FileIn = null;
		FileChannel FileOut = null;
		
		File oldFile = new File(oldPath); // 定义源文件
		File newFile = new File(newPath); // 定义目标文件
		File saveFile = new File(saveFilePath);
		// mkdirs on the full target path also creates missing parents such as the zx folder; in
		// the only call newPath equals saveFilePath, so the steps below try to remove that entry
		// and create an empty file in its place before copying into it.
		if (!newFile.exists()) // 判断存储目录是否存在
		{
			newFile.mkdirs(); // 创建目录
		}
		
		if (!oldFile.exists()) // 判断源文件是否存在
		{
			return;
		}
		if (saveFile.exists())
		{
			deleteLocalFile(saveFilePath);
		}
		if (!saveFile.exists())
		{
			try
			{
				saveFile.createNewFile();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		try
		{
			In = new FileInputStream(oldFile);
			Out = new FileOutputStream(newFile);
			
			FileIn = In.getChannel();
			FileOut = Out.getChannel();
			
			// Copies from offset zero in one call; I/O errors are only printed, so the caller
			// judges success by comparing file sizes afterwards.
			FileIn.transferTo(0, FileIn.size(), FileOut);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				if (In != null)
				{
					In.close();
				}
				if (FileIn != null)
				{
					FileIn.close();
				}
				if (Out != null)
				{
					Out.close();
				}
				if (FileOut != null)
				{
					FileOut.close();
				}
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 覆盖Logo
	 */
	private static Bitmap overlayLogo(Bitmap sourceBitmap, Bitmap logoBitmap)
	{
		// Returns null when the source is null, has a zero side or drawing fails; returns the
		// source unchanged when the logo is null or has a zero side; otherwise returns a new
		// bitmap with the logo centred.
		Bitmap resultBitmap = null;
		
		if (sourceBitmap != null)
		{
			if (logoBitmap == null)
			{
				resultBitmap = sourceBitmap;
			}
			else
			{
				int sourceWidth = sourceBitmap.getWidth();
				int sourceheight = sourceBitmap.getHeight();
				int logoWidth = logoBitmap.getWidth();
				int logoHeight = logoBitmap.getHeight();
				
				if (sourceWidth != 0 && sourceheight != 0)
				{
					if (logoWidth != 0 && logoHeight != 0)
					{
						float scaleSize = 1.0f;
						
						// Logo缩放为二维码宽度的五分之一
						float screenLogoRatio = sourceWidth * 1.0f / 5 / logoWidth;
						
						scaleSize *= screenLogoRatio;
						resultBitmap = Bitmap.createBitmap(sourceWidth, sourceheight, Bitmap.Config.ARGB_8888);
						
						try
						{
							Canvas canvas = new Canvas(resultBitmap);
							canvas.drawBitmap(sourceBitmap, 0, 0, null);
							// Scaling about the centre, with the logo drawn centred in unscaled
							// coordinates, keeps it centred at one fifth of the width: source 600,
							// logo 100 gives scale 1.2, and the logo's span 250..350 maps to
							// 240..360, a 120-pixel square.
							canvas.scale(scaleSize, scaleSize, sourceWidth / 2, sourceheight / 2);
							canvas.drawBitmap(logoBitmap, (sourceWidth - logoWidth) / 2, (sourceheight - logoHeight) / 2, null);
							
							canvas.save(Canvas.ALL_SAVE_FLAG);
							canvas.restore();
						}
						catch (Exception e)
						{
							resultBitmap = null;
							e.getStackTrace();
						}
					}
					else
					{
						resultBitmap = sourceBitmap;
					}
				}
			}
		}
		
		return resultBitmap;
	}
	
	/**
	 * 保存二维码到文件中
	 */
	public static boolean saveQrCode(String content, int widthPix, int heightPix, Bitmap logo, String filePath)
	{
		try
		{
			if (content == null || StringCheckUtil.isBlank(content))
			{
				return false;
			}			
			
			// 生成二维码矩阵信息
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符编码
			// Level H keeps roughly thirty percent of the code recoverable, leaving room for the
			// logo that covers the centre.
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H); // 容错级别
			QRCodeWriter writer = new QRCodeWriter();
			BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			// Row-major layout: with widthPix 4, module x=1, y=2 lands at index 2*4+1 = 9; set
			// modules become opaque black, others opaque white.
			int[] pixels = new int[widthPix*heightPix];
			for (int y = 0; y < heightPix; y++)
			{
				for (int x = 0; x < widthPix; x++)
				{
					if (matrix.get(x, y))
					{
						pixels[y * widthPix + x] = 0xFF000000;
					}
					else
					{
						pixels[y * widthPix + x] = 0xFFFFFFFF;
					}
				}
			}
			
			// 生成二维码图片
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			
			// 覆盖Logo
			if (logo != null)
			{
				bitmap = overlayLogo(bitmap, logo);
			}
			
			// 将图片保存到文件
			if (bitmap == null)
			{
				return false;
			}
			FileOutputStream out = new FileOutputStream(filePath);
			try
			{
				// The result is compress's own boolean; any exception, from encoding through
				// opening the file, ends in the catch below and yields false.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			finally
			{
				out.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 加载二维码
	 */
	private void loadQrCode()
	{
		// The view is filled from the written file only when saving succeeded; otherwise it keeps
		// what the layout gives it.
		if (saveQrCode(inviteUrl, DensityUtils.dip2px(getApplicationContext(), 200), DensityUtils.dip2px(getApplicationContext(), 200), BitmapFactory.decodeResource(getResources(), R.drawable.about_logo), qrImagePath))
			qrCodeImage.setImageBitmap(BitmapFactory.decodeFile(qrImagePath));
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.leftLL:
				// 结束Activity
				finish();
				break;
			case R.id.invite_friend_qrcode_image:
				// A new dialog is shown on each tap and its buttons are routed back to this
				// method, so saveDialog is set before the save and cancel cases run.
				saveDialog = PickerDialogs.show(this, R.layout.save_image_tosystem_dialog);// 显示对话框
				setupSaveDialog(saveDialog);// 设置对话框中的组件事件
				break;
			case R.id.savePicTV:
				// 保存图片
				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				
				if (saveDirPath != null)
				{
					copyFile(qrImagePath, saveFilePath);
					File savedFile = new File(saveFilePath);
					// copyFile returns nothing and only prints errors, so an empty target or one
					// whose size differs from the temporary image counts as failure.
					if (savedFile.length() == 0 || savedFile.length() != new File(qrImagePath).length())
					{
						Toast.makeText(this, "保存失败!", Toast.LENGTH_SHORT).show();
						saveDialog.dismiss();// 关闭对话框
						break;
					}
					
					// The scan broadcast makes the media scanner index the saved file.
					intent.setData(Uri.fromFile(new File(saveFilePath)));
					sendBroadcast(intent);
					Toast.makeText(this, "保存成功!", Toast.LENGTH_SHORT).show();
					
					saveDialog.dismiss();// 关闭对话框
				}

				break;
			case R.id.savePicCancel:
				saveDialog.dismiss();// 关闭对话框
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// setContentView must precede initViews, which finds the image view that loadQrCode then
		// fills.
		super.onCreate(savedInstanceState);
		// 设置视图
		setContentView(R.layout.activity_invite_friend_qrcode);
		// 初始化控件
		initViews();
		// 加载二维码
		loadQrCode();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		// Only the temporary image is removed; the copy saved through the dialog stays.
		deleteLocalFile(qrImagePath);
	}
}

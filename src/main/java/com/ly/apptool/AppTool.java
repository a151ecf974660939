/*
 * Static helpers shared across the app: fixed-decimal number formatting, countdown timers that
 * write hours, minutes and seconds into TextViews, regex input checks, MD5 hex digests, image
 * downscaling with JPEG and Base64 export, recursive file deletion, and small platform shims for
 * activities, dialogs, FileProvider URIs and receiver registration. The class holds no fields, and
 * every method is static. Most methods stand alone; bitmapToString builds on revitionImageSize,
 * and deleteFile builds on deleteFoder.
 */
package com.ly.apptool;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v4.content.FileProvider;
import android.text.TextPaint;
import android.util.Base64;
import android.view.Window;
import android.widget.TextView;

import com.ly.activity.LoginActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 
 * @Description 程序工具类
 * 
 */

public class AppTool {
    /**
     * 加粗字体
     * 
     * @param textView
     */
    public static void bold(TextView textView) {
        // Fake bold is drawn by the paint itself, so it works even with typefaces that have no
        // bold face.
        TextPaint tp = textView.getPaint();
        tp.setFakeBoldText(true);
    }

    /**
     * 显示登入窗口
     */

    public static void GeneralLog(Context context) {
        // Unlike phone(), no FLAG_ACTIVITY_NEW_TASK is added, so callers are expected to pass an
        // Activity context.
        Intent intntLogin = new Intent(context, LoginActivity.class);
        context.startActivity(intntLogin);
    }

    /**
     * 设置无窗口样式(在setContentView前调用)
     * 
     * @param activity
     */
    public static void NoWindows(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
    
    /**
     * 删除文件
     * @param filePath
     * @return
     */
    public static boolean deleteFile(String filePath){
    	// Returns true when nothing exists at the path, because deleteFoder treats a missing file
    	// as already deleted.
    	return deleteFoder(new File(filePath)) ;
    }
	/**
     * 两数相减,保留两位小数,四舍五入
     * 
     * @param fei
     * @param che
     */
    public static String doublesubtraction(double fei,double che) {
    	  // Locale.US fixes the decimal point as '.'. Rounding follows DecimalFormat's default
    	  // HALF_EVEN mode, e.g. 5.0 - 1.875 = 3.125 gives "3.12".
    	  DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    	  double st = fei-che ;    
    	  return df.format(st);
    }

    /**
     * 保留两位小数,四舍五入
     * 
     * @param str
     */
    public static String cuttailstring(String str) {
    	// Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
    	// on null. Unlike the other two-decimal helpers, this format uses the device's default
    	// locale symbols.
    	double st = Double.valueOf(str);
    	  DecimalFormat df = new DecimalFormat("0.00");
    	  return df.format(st);
    }
    
    /**
     * 保留两位小数
     * 
     * @param str
     * @return
     */
    public static double cuttailstring1(String str) {
    	double st = Double.valueOf(str);
    	  DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    	  // Formatting with Locale.US keeps '.' as the separator, which Double.valueOf needs to
    	  // parse the text back. For example, "3.14159" becomes "3.14" and then 3.14. "1234.5"
    	  // becomes "1234.50" and then 1234.5, since "0.00" adds no grouping.
    	  st = Double.valueOf(df.format(st));    	 
    	  return st;
    }
    
    
    /**
     * 保留两位小数,四舍五入
     * 
     * @param st
     */
    public static String cuttail(double st) {
    	  DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    	  // The result always has two decimals, e.g. 2 gives "2.00" and 0.5 gives "0.50".
    	  String stcs = df.format(st); 
    	  return stcs;
    }
    
    /**
     * 保留两位小数,四舍五入
     * 
     * @param st
     */
    public static double cuttaildouble(double st) {
    	  DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
    	  String stcs = df.format(st); 
    	  // Parsing the formatted text back returns the double nearest the two-decimal value, so
    	  // 3.14159 returns 3.14 and 2.5 returns 2.5 without trailing zeros.
    	  return Double.valueOf(stcs);
    }
    
    /**
     * 保留一位小数,四舍五入
     * 
     * @param st
     */
    public static String cuttailzongxingxing(double st) {
    	  // Uses default-locale symbols and HALF_EVEN rounding, so 4.25 gives "4.2" where the
    	  // separator is '.'.
    	  DecimalFormat df = new DecimalFormat("0.0");
    	  String stcs = df.format(st); 
    	  return stcs;
    }
    /**
     * 递归删除
     * @param file
     * @return
     */
    private static boolean deleteFoder(File file){
    	// A path that does not exist counts as success and returns true.
    	if (file.exists()) { // 判断文件是否存在
    		if (file.isFile()) { // 判断是否是文件
    			return file.delete(); // 删除文件
    		} else if (file.isDirectory()) { // 否则如果它是一个目录
    			File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
    			// listFiles returns null when the directory can't be listed, and the delete below
    			// then fails if the directory still holds entries.
    			if (files != null) {
    				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
    					// Results for the children are ignored here. If any child survives, the
    					// directory's own delete below fails, and the method returns false.
    					deleteFoder(files[i]); // 把每个文件 用这个方法进行迭代
    				}
    			}
    		}
    		
    		// This line is reached for directories after their children are handled, and for
    		// entries that exist but are neither a file nor a directory. File.delete removes only
    		// an empty directory.
    		boolean isSuccess = file.delete();
    		 if (!isSuccess) {
		          return false;
		    }
    	}else {
    		return true;
    	}
    	return true;
    }
    /**
     * 倒数计时功能方法
     * @param times 设置总时间 单位 1(毫秒),1000(1秒),1000*60(1分钟)
     * @param hour 设置小时
     * @param minute 设置分钟
     * @param seconds 设置秒
     */
	public static void countdown(int times,final TextView hour,final TextView minute,final TextView seconds) {
		// Ticks every 1000 ms until times milliseconds pass. Because times is an int, the total is
		// capped at Integer.MAX_VALUE ms, about 24.8 days.
		CountDownTimer mTimer = new CountDownTimer(times, 1000) {
			 
			@Override
			public void onTick(long millisUntilFinished) {
				// With 3725000 ms left, 3725 s gives hour 1, minute 125 / 60 = 2 and second 5,
				// shown as "01", "02" and "05". Hours of 100 or more keep all their digits.
				int ihour = (int) (millisUntilFinished / 1000 / 3600);
				String stringhour = ihour + "";
				if(stringhour.length() == 1){
					// 0 + stringhour is int-plus-String concatenation, so it prepends the
					// character '0'.
					stringhour = 0 + stringhour;
				}
				hour.setText(stringhour);
				int iminute = (int) (millisUntilFinished / 1000 % 3600 / 60);
				String stringminute = iminute + "";
				if(stringminute.length() == 1){
					stringminute = 0 + stringminute;
				}
				minute.setText(stringminute);
				int iseconds = (int) (millisUntilFinished / 1000 % 60);
				String stringseconds = iseconds  + "";
				if(stringseconds.length() == 1){
					stringseconds = 0 + stringseconds;
				}
				seconds.setText(stringseconds);
             }
              
             // Nothing runs at the end, so the TextViews keep whatever onTick last wrote.
             @Override
             public void onFinish() {
             }
          };
          mTimer.start();
	}
	/**
     * 倒数计时功能方法
     * @param times 设置总时间 单位 1(毫秒),1000(1秒),1000*60(1分钟)
     * @param time 显示时分秒
     */
	public static void countdown(int times,final TextView time) {
		CountDownTimer mTimer = new CountDownTimer(times, 1000) {
			 
			@Override
			public void onTick(long millisUntilFinished) {
				int ihour = (int) (millisUntilFinished / 1000 / 3600);
				String stringhour = ihour + "";
				if(stringhour.length() == 1){
					stringhour = 0 + stringhour;
				}
				int iminute = (int) (millisUntilFinished / 1000 % 3600 / 60);
				String stringminute = iminute + "";
				if(stringminute.length() == 1){
					stringminute = 0 + stringminute;
				}
				int iseconds = (int) (millisUntilFinished / 1000 % 60);
				String stringseconds = iseconds  + "";
				if(stringseconds.length() == 1){
					stringseconds = 0 + stringseconds;
				}
				// Uses the same arithmetic as the three-view overload, joined into one text, e.g.
				// 3725000 ms shows "01时02分05秒".
				time.setText(stringhour+"时"+stringminute+"分"+stringseconds+"秒");
             }
              
             @Override
             public void onFinish() {
             }
          };
          mTimer.start();
	}
	
	
	
	/**
	 * 一键拨打商家电话
	 */
	public static void phone(final Context context,final String phone) {
		// The dial intent starts only after the user confirms. The negative button has no
		// listener, so it just dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("您确定要拨打人工热线么？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// ACTION_DIAL opens the dialer with the number filled in but places no
						// call, so no CALL_PHONE permission is needed. The phone string is
						// appended after "tel:" as given.
						Intent intent = new Intent("android.intent.action.DIAL",
								Uri.parse("tel:" + phone));
						// NEW_TASK lets the intent start even when context is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
		builder.create().show();
	}
	
    /**
     * 相机写入照片的地址：7.0 起 file:// 不能交给别的应用，改用 FileProvider（清单中的 .fileprovider）的 content:// 地址
     */
    public static Uri cameraUri(Context context, File file) {
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that provider.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file) : Uri.fromFile(file);
    }

    /**
     * 注册只收本应用广播的接收器：33 起用 RECEIVER_NOT_EXPORTED，之前要求发送方持有清单中本应用的签名级权限
     */
    public static void registerReceiverNotExported(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // The null scheduler argument makes onReceive run on the main thread.
            context.registerReceiver(receiver, filter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    /**
     * 判断手机号码
     * 
     * @param mobiles
     * @return
     */
    public static boolean isMobile(String mobiles) {
        // The number must be eleven digits in all: a three-digit prefix of 13x, 147, 15x other
        // than 154, or 16x to 19x, then eight more digits. [^4,\D] means any digit except 4.
        // "13812345678" matches and "15412345678" does not. Pattern.matcher throws
        // NullPointerException on null.
        Pattern pattern = Pattern
                .compile("^((13[0-9])|(147)|(15[^4,\\D])|(1[6789][0-9]))\\d{8}$");
        Matcher matcher = pattern.matcher(mobiles);

        return matcher.matches();

    }
    
    /**
     * 判断密码（6-10位数字或字符）
     * @param str
     * @return
     */
    public static boolean ispassword(String str){
    	// Matches 6 to 10 characters, each an ASCII letter, a digit, a CJK ideograph in U+4E00 to
    	// U+9FA5, or a hyphen; the trailing '-' in the class is literal.
    	Pattern pattern=Pattern.compile("^[A-Za-z0-9\u4e00-\u9fa5-]{6,10}$");
    	Matcher matcher=pattern.matcher(str);
    	return matcher.matches();
    }
    /**
     * 判断昵称
     * @param str
     * @return
     */
    public static boolean isheadnick(String str){
    	// matches() requires the whole string to be 1 to 16 \w word characters, so spaces and '-'
    	// fail.
    	Pattern pattern=Pattern.compile("^\\w{1,16}$");
    	Matcher matcher=pattern.matcher(str);
    	return matcher.matches();
    }
    
    /**
	 * 密码MD5加密
	 * @param input
	 * @return
	 */
	public static String getMD5Strmima(String input) {
		MessageDigest messageDigest = null;
		try {
			// System.exit ends the process if the runtime lacks MD5. UTF-8 is a charset every Java
			// runtime must support, so the second catch only logs.
			messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.reset();
			messageDigest.update(input.getBytes("UTF-8"));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("NoSuchAlgorithmException caught!");
			System.exit(-1);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The 16 digest bytes become 32 lowercase hex characters. 0xFF & widens each signed byte
		// to 0 to 255, and single-digit values get a leading '0', so byte 0x0A gives "0a" and byte
		// -1 gives "ff". A null input throws NullPointerException at getBytes.
		byte[] byteArray = messageDigest.digest();
		StringBuffer md5StrBuff = new StringBuffer();
		for (int i = 0; i < byteArray.length; i++) {
			if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)
				md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));
			else
				md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));
		}
		return md5StrBuff.substring(0, 32).toString().toLowerCase();
	}
	
	/**
	 * 将图片转换成String类型
	 * @param filePath
	 * @return
	 */
	public static String bitmapToString(String filePath) {
		// A downscaled copy is decoded first, so a large photo is never held at full size. If the
		// file can't be decoded, revitionImageSize returns null and compress throws
		// NullPointerException.
		Bitmap bitmap =revitionImageSize(filePath);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Compresses at JPEG quality 80 of 100. Base64.DEFAULT inserts a line break every 76
		// characters, so the returned text contains newlines.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
		byte[] bytes = baos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}
	
	/**
	 * 按比例压缩图片
	 * @param srcPath
	 * @return
	 */
	public static Bitmap revitionImageSize(String srcPath) {
		 BitmapFactory.Options newOpts = new BitmapFactory.Options();
		  //开始读入图片，此时把options.inJustDecodeBounds 设回true了
		  newOpts.inJustDecodeBounds = true;
		  // With inJustDecodeBounds set, the decoder fills outWidth and outHeight without
		  // allocating pixels. For an unreadable file both are -1, so no scaling branch applies
		  // and the second decode also returns null.
		  Bitmap bitmap = BitmapFactory.decodeFile(srcPath,newOpts);//此时返回bm为空
		  newOpts.inJustDecodeBounds = false;
		  int w = newOpts.outWidth;
		  int h = newOpts.outHeight;
		  //现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
		  float hhh=800f;//这里设置高度为800f
		  float www=480f;//这里设置宽度为480f
		  //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		  int be = 1;//be=1表示不缩放
		  if (w >= h && w > www) {//如果宽度不小于高度（含正方形）的话根据宽度固定大小缩放
			  // For example, a 4000×3000 image gives 4000 / 480 = 8.33, which truncates to 8.
			  be = (int) (newOpts.outWidth / www);
		  } else if (w < h && h > hhh) {//如果高度高的话根据高度固定大小缩放
			  // For example, a 3000×4000 image gives 4000 / 800 = 5.
			  be = (int) (newOpts.outHeight / hhh);
		  }
		  if (be <= 0)
		   be = 1;
		  // The decoder rounds inSampleSize down to a power of two. So 5 samples by 4, turning
		  // 3000×4000 into 750×1000, while 8 stays 8 and turns 4000×3000 into 500×375.
		  newOpts.inSampleSize = be;//设置缩放比例
		  //重新读入图片，注意这次要把options.inJustDecodeBounds 设为 false
		  bitmap = BitmapFactory.decodeFile(srcPath,newOpts);
		  return bitmap;
	}
}

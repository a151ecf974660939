/*
 * Wraps HTTP calls in two styles. One is a blocking multipart POST over HttpURLConnection that
 * returns the response body. The other is a set of asynchronous GET and POST requests through the
 * afinal FinalHttp client, which report back through listener interfaces. The asynchronous
 * requests start inside the constructors, and their callbacks read the listener fields only when
 * they run, so the usual order is to construct and then set the listener at once. The starpro and
 * endpro flags decide whether a non-cancelable MyProgressBar is shown when a request starts and
 * dismissed when it ends.
 */
package com.ly.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.ly.widget.MyProgressBar;
import com.ly.xyrsocial.R;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

public class GetNetDate { 
	/**
	 * Listener for the GET started by the (url, starpro, endpro, context) constructor; while it is
	 * null, only the dialog and the toast react to the result.
	 */
	private GetCallBack getCallback;
	private PostCallBack postCallback;
	/**
	 * Listener for the dialog-free GET started by the (url, context) constructor.
	 */
	private GetCallBackAll backAll;
	/**
	 * Set in GetDate's onStart only when starpro is true; it is public, so outside code may also
	 * assign or dismiss it.
	 */
	public MyProgressBar getdialog;
	public MyProgressBar postdialog;
	
	/**
	 * Sends nothing; use this instance for the blocking post method.
	 */
	public GetNetDate(){ 
		
	}
	
	public GetNetDate(String url,Context context){ 
		GetDateAll(url, context);
	}
	public GetNetDate(String url,boolean starpro,boolean endpro,Context context){
		GetDate(url, starpro, endpro, context);
	}
	
	public GetNetDate(String url,AjaxParams params,boolean starpro,boolean endpro,Context context){ 
		PostDate(url, params, starpro, endpro, context);
	}
	
	/**
	 * Blocks until the server answers, so it must not run on Android's main thread. It returns the
	 * body when the status is 200, and null for any other status or any exception.
	 */
	public String post(String urlString,Map<String, Object> textParams){
		String net=null;
		String end = "\r\n";
        String twoHyphens = "--";
        // A random UUID serves as the part boundary, and the same string must appear in the
        // Content-Type header and in every delimiter.
        String boundary = UUID.randomUUID().toString();
        try {
            URL url = new URL(urlString);
            HttpURLConnection httpURLConnection = (HttpURLConnection) url
                    .openConnection();
            // Chunked streaming sends the body in pieces of up to 256 KB without knowing its total
            // length first.
            httpURLConnection.setChunkedStreamingMode(256 * 1024);// 256KB
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(true);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setRequestMethod("POST");
            httpURLConnection.setRequestProperty("Connection", "Keep-Alive");
            httpURLConnection.setRequestProperty("Charset", "utf-8");
            httpURLConnection.setRequestProperty("Content-Type",
                    "multipart/form-data;boundary=" + boundary);
            // Opening the output stream connects, so every request property must already be set
            // above this line.
            DataOutputStream dos = new DataOutputStream(
                    httpURLConnection.getOutputStream());
            
            StringBuilder textData=new StringBuilder();
            
            // With null or empty params no parts are written, and the body is only the closing
            // delimiter.
            if (textParams != null && textParams.size() > 0) {// 将参数拼成文本
                Iterator<Entry<String, Object>> iterator = textParams.entrySet()
                        .iterator();
                while (iterator.hasNext()) {
                

                	textData.append(twoHyphens + boundary + end);
                	
                	Map.Entry<String, Object> entry = iterator.next();
                        Object key = entry.getKey();
                        Object value = entry.getValue();
                        
                        textData.append("Content-Disposition: form-data; name=\""
                                + key + "\";" + end);
                        textData.append("Content-Type:text/html" + end);
                        textData.append(end);
                        
                        // StringBuilder.append(Object) writes String.valueOf(value), so a null
                        // value is sent as the text "null".
                        textData.append(value);
                        textData.append(end);
                }
                
                // getBytes() uses the platform default charset, which is UTF-8 on Android.
                dos.write(textData.toString().getBytes());
                Log.d("JSON", textData.toString());
            }
            
            
            
            // The closing delimiter adds "--" on both sides; for a boundary "abc" it writes
            // "--abc--\r\n".
            dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
            dos.flush();
            int resCode=httpURLConnection.getResponseCode(); 
            Log.v("POST---CODE", String.valueOf(resCode));
            // Only 200 is read; 201 or any other code leaves net null.
            if(resCode==HttpURLConnection.HTTP_OK){
                 InputStream is =httpURLConnection.getInputStream();
                 
                 net=InputStreamTOString(is);
                 is.close();
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, and the caller sees only the null result.
            e.printStackTrace();
              } 
        
		return net;
	}
	/**
	 * 将输入流转为字符串
	 * @param in
	 * @return
	 * @throws Exception 
	 */
	private static String InputStreamTOString(InputStream in) throws Exception{
	     BufferedReader br = new BufferedReader(new InputStreamReader(in));    
	     
	    String line=null;  
	    StringBuffer sb = new StringBuffer();  
	    // readLine strips line terminators and none are added back, so "a\nb" comes out as "ab".
	    while((line = br.readLine()) != null){  
	        sb.append(line);
	    }  
	    Log.v("JSON", sb.toString());
	     
	   return sb.toString();

	}  
	
	private void GetDate(String url,final boolean starpro,final boolean endpro,final Context context){
		FinalHttp fh=new FinalHttp();
		// Each call makes its own FinalHttp with up to 3 retries and a 5000 ms timeout.
		fh.configRequestExecutionRetryCount(3);
		fh.configTimeout(5000);
		 	  
		 	fh.get(url, new AjaxCallBack<String>() {
                 
				@Override 
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {
					// One try covers both steps, so an exception from the listener also skips the
					// dismiss, but the toast below still shows.
					try {
						if(getCallback!=null){
							getCallback.onGetFailure();
						}
						if(endpro&&getdialog!=null){
             				   getdialog.dismiss();
             			   } 
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Shown on every failure, whatever errorNo or strMsg hold.
					Toast.makeText(context, "网络链接超时，请检查网络！", Toast.LENGTH_SHORT).show();
				}
				
				@Override
				public void onStart() {

					   try {
						if(starpro){
							   getdialog=new MyProgressBar(context, R.style.dialog);
							   // Not cancelable, so the back key won't close it; if endpro is
							   // false it stays until something dismisses getdialog.
							   getdialog.setCancelable(false);
							   if(!getdialog.isShowing()){
								   getdialog.show();
							   }  
						   }
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

				@Override
				public void onSuccess(String t) { 
					   // Called outside the try, so an exception here propagates and the dialog is
					   // not dismissed.
					   if(getCallback!=null){
						   getCallback.onGetSuccess(t); 
					   }
					   try {
						   					   if(endpro&&getdialog!=null){
						   		      				   getdialog.dismiss();
							   						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
	}
	
	/**
	 * Same retry and timeout as GetDate, but with no onStart override and no dialog.
	 */
	private void GetDateAll(String url,final Context context){
		FinalHttp fh=new FinalHttp();
		fh.configRequestExecutionRetryCount(3);
		fh.configTimeout(5000); 
		 	  
		 	fh.get(url, new AjaxCallBack<String>() {
                 
				@Override
				public void onFailure(Throwable t, int errorNo,
						String strMsg) {  
					if(backAll!=null){
						backAll.onGetFailure();
					}
					Toast.makeText(context, "网络链接超时，请检查网络！", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String t) { 
					   if(backAll!=null){
						   backAll.onGetSuccess(t); 
					   } 
				}
			});
	} 
	
	private void PostDate(String url,AjaxParams params,final boolean starpro,final boolean endpro,final Context context){
		// No retry or timeout is configured here, so the library defaults apply, unlike in both
		// GET paths.
		FinalHttp fh=new FinalHttp(); 
		
		fh.post(url,params, new AjaxCallBack<String>() {
                 
			@Override
			public void onFailure(Throwable t, int errorNo,
					String strMsg) { 
				// On failure the dialog goes before the listener, the reverse of onSuccess, and no
				// toast is shown.
				if(endpro&&postdialog!=null){
        			   postdialog.dismiss();
        		   }
				if(postCallback!=null){
        			 postCallback.onPostFailure();
        		 }
			}
			
			@Override
			public void onStart() {
				   if(starpro){
					   postdialog = new MyProgressBar(context, R.style.dialog);
					   postdialog.setCancelable(false);
						   // Nothing guards this show with a try or an isShowing check, unlike
						   // GetDate.
						   postdialog.show();
				   }

			}

			@Override
        	public void onSuccess(String t) { 
        		 if(postCallback!=null){
        			 postCallback.onPostSuccess(t);
        		 }
        		 if(endpro&&postdialog!=null){
        			   postdialog.dismiss();
        		   }
        	}
		});
} 
	
	public void setonGetChange(GetCallBack getCallback){
	  this.getCallback = getCallback;
  }
	
	public void setonPostChange(PostCallBack postCallback){
	  this.postCallback=postCallback;
  }
	
	public void setonGetChangeAll(GetCallBackAll backAll){
	  this.backAll = backAll;
 } 
	
// 定义一个回调函数，用于在 Activity 或者其他地方， 实现这个接口，并实现针对特定地址的Callback,完成自定义操作。
    public interface GetCallBack{
    	public void onGetFailure();
    	public void onGetSuccess(String t);
    }
    
    public interface PostCallBack{
    	public void onPostFailure();
    	public void onPostSuccess(String t);
    }
    
    /**
     * Has the same methods as GetCallBack but is a separate type, so a listener for the (url,
     * context) GET must implement this one.
     */
    public interface GetCallBackAll{
    	public void onGetFailure();
    	public void onGetSuccess(String t);
    }
}

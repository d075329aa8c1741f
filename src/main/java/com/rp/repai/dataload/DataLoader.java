package com.rp.repai.dataload;

import android.content.Context;

import com.rp.repai.cache.FileDataCache;
import com.rp.repai.util.ConnectInternet;
import com.rp.repai.util.StreamTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * 向服务器请求数据
 */
public class DataLoader {


	/**
	 * 4G流量下缓存失效时间
	 */
	public final static int CONFIG_CACHE_MOBILE_TIMEOUT = 5 * 60 * 1000;
	/**
	 * WIFI网络下缓存失效时间
	 */
	public final static int CONFIG_CACHE_WIFI_TIMEOUT = 1 * 60 * 1000;
	
	/**
	 * Activity上下文
	 */
	private  Context context = null;
	/**
	 * 缓存文件为File型
	 */
	private  File file = null;
	
	/**
	 * Maps each source string to its local cache file.
	 */
	private  FileDataCache fileDataCache;
	/**
	 * @param context Activity上下文
	 */
	public DataLoader(Context context) {
		this.context = context;
		fileDataCache =  new FileDataCache(context);
	}

	/**
	 * 向服务器请求数据，如果本地有数据，根据网络环境及缓存有效期来决定是否从网络端重新下载数据
	 * @param source 缓存文件的下载地址为String型
	 * @return
	 * @throws Exception
	 */
	public  InputStream getData(String source) throws Exception {
		
		if (source == null) {
			return null;
		}
		
		
		// The file field is also the target that getDataFromWeb writes to, so it must be set
		// before any download. Concurrent calls on one loader share it.
		file = fileDataCache.getFile(source);
		
		
		
		
	
		// wifi，3g这些连接才会去下载新的资源
		if(ConnectInternet.isConnectInternet(context)){
			if (file.exists()&&file.isFile()) {
				
						long timespan = System.currentTimeMillis() - file.lastModified();//文件年龄
						// A modification time in the future (the clock was set back) can't tell the
						// file's age, so the data is downloaded again.
						if (timespan < 0){
							return getDataFromWeb(source);//从网络上下载数据
						}
						else if (ConnectInternet.isWifiConnected(context) && timespan > CONFIG_CACHE_WIFI_TIMEOUT){	
							return getDataFromWeb(source);//从网络上下载数据
						}
				        else if (ConnectInternet.isMobileConnected(context)&& timespan > CONFIG_CACHE_MOBILE_TIMEOUT){
							return getDataFromWeb(source);//从网络上下载数据
						}
				        else{
				        	return new FileInputStream(file);//从本地文件读取数据
				        }					
			}else{
				return getDataFromWeb(source);//从网络上下载数据
			}
		}else{
			// When offline, a cached file is served whatever its age.
			if (file.exists()&&file.isFile()) {
				return new FileInputStream(file);
			}else{
				return null;
			}
		}
		
	}
	
	/**
	 * 
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public  InputStream getPCData(String source) throws Exception {
		if (source == null) {
			return null;
		}
		// Set only so the download overwrites this source's cache file. When offline, null is
		// returned even if a cached copy exists.
		file = fileDataCache.getFile(source);
	
		if(ConnectInternet.isConnectInternet(context)){
			return getDataFromWeb(source);//从网络上下载数据
		}else{
		return null;
		}
		
	}
	
	
	
	

	/**
	 * 强制刷新，无缓存
	 * 
	 * @param source
	 * @return
	 * @throws Exception
	 */
	public  InputStream getDataNoCache(String source) throws Exception {
		if (source == null) {
			return null;
		}
		// The response stream is returned directly and nothing is written to the cache.
		HttpResponse httpResponse = null;
		// wifi，3g这些连接才会去下载新的资源
		if (ConnectInternet.isConnectInternet(context)) {
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet();
			get.setURI(new URI(source));
			HttpParams params = client.getParams();
			// 6000 ms applies both to connecting and to each socket read.
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 6000);
			httpResponse = client.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();
			if (httpEntity != null) {
				// 直接返回网络数据流
				return httpEntity.getContent();
			}
		}
	
		
		return null;
	}
	
	/**
	 * 通过网络下载数据，并将其写入本地缓存文件，并返回缓存文件
	 * @param source 缓存文件的下载地址为String型
	 * @return
	 * @throws Exception
	 */
	public  InputStream getDataFromWeb(String source) throws Exception{
		// Requires file to have been set by getData or getPCData. The whole body is written there
		// first, and the caller then reads that copy back.
		HttpResponse httpResponse = null;
		
			HttpClient client = new DefaultHttpClient();
			HttpGet get = new HttpGet();
			get.setURI(new URI(source));
			HttpParams params = client.getParams();
			HttpConnectionParams.setConnectionTimeout(params, 6000);
			HttpConnectionParams.setSoTimeout(params, 6000);
			httpResponse = client.execute(get);
			HttpEntity httpEntity = httpResponse.getEntity();
			// An error answer is a failed load: its body never reaches the cache file.
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				client.getConnectionManager().shutdown();
				throw new Exception(httpResponse.getStatusLine().toString());
			}
			if (httpEntity != null) {
		    //直接将结果输入到指定文件
		     InputStream inputStream = httpEntity.getContent();
		     // Written to this thread's own file, then renamed, so that loads of one address running at
		     // once never read a cache file that another is still writing.
		     File temp = new File(file.getPath() + "." + Thread.currentThread().getId());
		     OutputStream os = new FileOutputStream(temp);
		     try {
		    	 StreamTool.copyStream(inputStream, os);
		     } finally {
		    	 // Closed before reopening so all bytes are on disk when the file is read back, and
		    	 // with the connection also when the copy fails.
		    	 os.close();
		    	 client.getConnectionManager().shutdown();
		     }
		     temp.renameTo(file);
		     return new FileInputStream(file);
			} 
			else {
				// With no entity, null is returned and the cache file is left untouched.
				return null;
			}
			
	}

}

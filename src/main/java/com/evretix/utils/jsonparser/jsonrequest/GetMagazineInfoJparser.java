/*
 * Fetches one magazine issue's details and downloads its files. httpRequestGetEntity form-encodes
 * the magazine, issue, user name and OS type, and ParseJsonString stores the parsed
 * GetMagazineInfoBook in JsonData. createFiles walks that book's audio and page paths, keeps only
 * those that resolve under their /sdcard/content folder, and hands each one to DownloadFromUrl,
 * which saves the response encrypted. The magazine, issue and username in the download query are
 * inherited from JsonNormalRequest.
 */
package com.evretix.utils.jsonparser.jsonrequest;

import com.google.gson.Gson;
import com.evretix.utils.jsonparser.models.JsonNormalRequest;
import com.evretix.utils.jsonparser.outputdatastructure.getusermags.magazine.GetMagazineInfoBook;
import com.evretix.utils.security.EncrypteDecrypte;
import com.evretix.utils.security.StringEncoder;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.ByteArrayBuffer;

public class GetMagazineInfoJparser extends JsonNormalRequest {
	GetMagazineInfoBook JsonData = null;
	
	public GetMagazineInfoJparser(String url) {
		super(url);
	}
	public GetMagazineInfoJparser(String url,String method,String magazine,String issue,String username, String ostype) {
		super(url,method,magazine, issue, username, ostype);
	}

	@Override
	public HttpEntity httpRequestGetEntity(String magazine, String issue,String userName,String ostype) throws UnsupportedEncodingException {
			// Produces a form-urlencoded body; for example, magazine m1, issue 3, user "u 1" and
			// ostype 2 become magazine=m1&issue=3&username=u+1&ostype=2.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(4);
			nameValuePairs.add(new BasicNameValuePair("magazine", magazine));
			nameValuePairs.add(new BasicNameValuePair("issue", issue));
			nameValuePairs.add(new BasicNameValuePair("username", userName));
			nameValuePairs.add(new BasicNameValuePair("ostype", ostype));
			UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePairs);
			return entity;
	}

	@Override
	public Object ParseJsonString(String jsonString) {
		// Callers get null back; the parsed book can only be reached through the JsonData field.
		JsonData = new Gson().fromJson(jsonString, GetMagazineInfoBook.class);
		return null;
	}
	
	/**
	 * Expects getContent(), getAudios() and getPages() to be non-null, otherwise a
	 * NullPointerException is thrown; paths that escape their base folder are skipped rather than
	 * failed.
	 */
	public void createFiles(GetMagazineInfoBook getMagazineBook) {
		int i =0;
		for( i=0;i< getMagazineBook.getContent().getAudios().size();i++){
			String audioPath = getMagazineBook.getContent().getAudios().get(i);
			String basePath = "content/audios";
			File file = new File("/sdcard/"+basePath+"/"+audioPath);
			// A path such as ../../x canonicalizes to /sdcard/x, which lies outside
			// /sdcard/content/audios/, so it is skipped before any folder or file is made.
			if(!isInsideFolder(new File("/sdcard/"+basePath), file))
				continue;
			// Audio files get their folders and an empty file up front; an error from
			// createNewFile is ignored, and if the download then fails, DownloadFromUrl deletes
			// the file.
			if(!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
			
	DownloadFromUrl("http://192.168.1.101/rpc/file_content.php?magazine="+magazine+"&issue="+issue+"&filepath="+StringEncoder.encodeFilePath(( basePath + File.separator + audioPath), username), file.getAbsolutePath());
		}
		for( i=0;i< getMagazineBook.getContent().getPages().size();i++){
			String pagePath = getMagazineBook.getContent().getPages().get(i);
			String basePath = "content/pages";
			String filePath = "/sdcard/"+basePath+"/"+pagePath;
			if(!isInsideFolder(new File("/sdcard/"+basePath), new File(filePath)))
				continue;
			
			DownloadFromUrl("http://192.168.1.101/rpc/file_content.php?magazine="+magazine+"&issue="+issue+"&filepath="+StringEncoder.encodeFilePath(( basePath + File.separator + pagePath), username), filePath);
		}
	}
	
	/**
	 * Canonical paths resolve .. segments and links first. The appended separator keeps a sibling
	 * such as /sdcard/content/audios2/x from matching and also rejects the folder itself. A path
	 * that cannot be canonicalized counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File file) {
		try {
			String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Holds the whole response in memory before writing. fileName needs a parent path, because a
	 * null getParentFile() would throw an uncaught NullPointerException. A malformed URL raises
	 * MalformedURLException, which is an IOException, so it also ends in deletion.
	 */
	public void DownloadFromUrl(String imageURL, String fileName) {
		File file = new File(fileName);
		try {
			URL url = new URL(imageURL);
			if(!file.getParentFile().exists())
				file.getParentFile().mkdirs();
			URLConnection ucon = url.openConnection();
			InputStream is = ucon.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(is);
			// 50 is only the starting capacity; the buffer grows as single bytes are appended
			// until read() returns -1 at the end of the stream.
			ByteArrayBuffer baf = new ByteArrayBuffer(50);
			int current = 0;
			while ((current = bis.read()) != -1) {
				baf.append((byte) current);
			}
			bis.close();

			// The downloaded content is stored encrypted; a failed download leaves no file.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(EncrypteDecrypte.encrypt(EncrypteDecrypte
						.getKey(), baf.toByteArray()));
			} catch (Exception e) {
				file.delete();
			}
			fos.close();
		} catch (IOException e) {
			file.delete();
		}
	}

}

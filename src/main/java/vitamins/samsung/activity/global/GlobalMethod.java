/*
 * Collects app-wide helpers behind one lazily created instance. They cover string and version
 * checks, device and locale queries, date reformatting, bitmap and file I/O, HTTP downloads, an
 * expand and collapse animation, and conversions from maps to ContentValues. Several helpers read
 * or change the shared GlobalValue instance: its tip lists, its screen density, its alarm table
 * name and its label check. Most I/O helpers print exceptions and return a default value rather
 * than throw.
 */
package vitamins.samsung.activity.global;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import vitamins.samsung.activity.common.menu.MenuEntry;
import vitamins.samsung.activity.manager.SQLiteHelper;
import vitamins.samsung.activity.util.MemoryCache;
import vitamins.samsung.activity.util.Logger;
import vitamins.samsung.activity.vo.VO_content;

@SuppressLint("SimpleDateFormat")
public class GlobalMethod {
	
	private static GlobalMethod mInstance;
	/**
	 * Shared state that the tip list, badge and dp conversion helpers read and change.
	 */
	private GlobalValue globalValue = GlobalValue.getInstance();
	
	public MemoryCache cache = new MemoryCache();

	private GlobalMethod() {
	}

	public static GlobalMethod getInstance() {
		if (mInstance == null) {
			mInstance = new GlobalMethod();
		}
		return mInstance;
	}
	
	public boolean isEmpty(String str) {
		if(str == null || str.equals("")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Compares the versions as integers, so "10" against "9" gives true. If either string does not
	 * parse, the exception is printed and the method returns false.
	 */
	public boolean isDbUpdated(String curVer, String preVer) {
		boolean isUpdated = false;
		
		try {
			int curVersion = Integer.parseInt(curVer);
			int preVersion = Integer.parseInt(preVer);
			
			if(curVersion > preVersion) {
				isUpdated = true;
			} else {
				isUpdated = false;
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return isUpdated;
	}
	
	/**
	 * Returns true when at least one activity can handle the intent with default matching.
	 */
	public boolean isAvailableSettingNetwork(Context ctx, Intent intent) {
		PackageManager packageManager = ctx.getPackageManager();
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    
	    if(list.size() > 0) {
	    	return true;
	    } else {
	    	return false;
	    }
	}
	
	/**
	 * Below API 14 this assumes a hardware menu key is present and returns true without querying
	 * the device.
	 */
	@SuppressLint("NewApi")
	public boolean isExistMenuBtn(Context context) {
		boolean isMenuBtn = true;
		if (Build.VERSION.SDK_INT >= 14) {
			isMenuBtn = ViewConfiguration.get(context).hasPermanentMenuKey();
		}
		return isMenuBtn;
	}
	
	public String convertStringToUpperCase(String data) {
		StringBuilder sb = new StringBuilder(data);
		for (int i = 0; i < sb.length(); i++) {
			Character c = sb.charAt(i);
			c = Character.toUpperCase(c);
			sb.setCharAt(i, c);
		}

		return sb.toString();
	}
	
	/**
	 * Counts the large and xlarge screen size classes as tablets, because it compares the masked
	 * size with >=.
	 */
	public boolean isTablet(Context context){
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/**
	 * Returns false for the listed entries and true for null or any other entry.
	 */
	public boolean isNoExceptLogFrag(MenuEntry menuItem){
		
		if (menuItem == null) {
			return true;
		} else if (menuItem == MenuEntry.VE) {
			return false;
		} else if (menuItem == MenuEntry.SD_TEST) {
			return false;
		} else if (menuItem == MenuEntry.SD_TEST_CONFIRM) {
			return false;
		} else if (menuItem == MenuEntry.SD_TEST_INFOMATION) {
			return false;
		} else if (menuItem == MenuEntry.SD_TEST_FAIL) {
			return false;
		} else if (menuItem == MenuEntry.SD_TEST_SUCCESS) {
			return false;
		} else if (menuItem == MenuEntry.SD_CLEAN_APP_MANAGER) {
			return false;
		} else if (menuItem == MenuEntry.SD_TEST_BUTTON_FAIL) {
			return false;
		} else if (menuItem == MenuEntry.CC_Detail) {
			return false;
		} else if (menuItem == MenuEntry.TN_Detail) {
			return false;
		} else if (menuItem == MenuEntry.SHOW) {
			return false;
		} else if (menuItem == MenuEntry.VE_Detail) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Appends to temp_tips without clearing it, so calling this twice adds every entry twice. An
	 * element that is not a VO_content fails the cast and is skipped after its stack trace is
	 * printed.
	 */
	public void saveObjArrToVOArr() {
		for(Object obj : globalValue.tip_items) {
			try {
				VO_content vo = (VO_content) obj;
				globalValue.temp_tips.add(vo);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Appends to tip_items without clearing it, so running it after saveObjArrToVOArr on the same
	 * lists duplicates the entries.
	 */
	public void convertVOArrToObjArr() {
		for(VO_content vo : globalValue.temp_tips) {
			try {
				globalValue.tip_items.add(vo);
				
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void selectAlramCheckSetBadge(Context context, SQLiteHelper sqLiteHelper) {
		
		String query = "SELECT * FROM " + globalValue.TBL_ALRAM + " WHERE checked = 'N'";
		
		Logger.logDebug("query : " + query);
		
		Cursor c = sqLiteHelper.rawQuery(query, null);
		
		// A null cursor is treated like an empty result, so the badge is reset to 0.
		boolean isBadge = (c != null) && (c.getCount() > 0);
		
		if(isBadge) {
			setIconBadge(context, c.getCount());
		} else {
			setIconBadge(context, 0);
		}
		
		Logger.logDebug("c.getCount() : " + (c != null ? c.getCount() : 0));
		// The cursor is closed through the helper rather than directly, so the helper must be the
		// owner of the cursor it returned.
		sqLiteHelper.cursorClose();
	}
	/**
	 * Broadcasts the count together with this package name and one of two alias activity class
	 * names. GlobalValue.checkLabel picks the alias.
	 */
	public void setIconBadge(Context context, int cnt) {		 
		Intent mIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		mIntent.putExtra("badge_count", cnt);
		mIntent.putExtra("badge_count_package_name", context.getPackageName());
		
        if(globalValue.checkLabel(context))
            mIntent.putExtra("badge_count_class_name",context.getPackageName()+".Activity_Alias2");
        else
            mIntent.putExtra("badge_count_class_name",context.getPackageName()+".Activity_Alias1");	
		
        context.sendBroadcast(mIntent); 
	}
	
	/**
	 * The result is truncated rather than rounded; with a density of 1.5, 145 dp gives 217.5,
	 * which becomes 217 px.
	 */
	public int convertDPtoPX(int dp) {
		int result;
		result = (int) (globalValue.density * dp);
	
		return result;
	}
	
	/**
	 * Prefixes "v_" to the current local time formatted as yyyyMMdd_HHmmss, which gives a name
	 * with second resolution.
	 */
	public String getFileName() {
		String fileNm = "v_";
		Date date = new Date();
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMdd_HHmmss");
			fileNm += formatter.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fileNm;
	}
	
	/**
	 * Turns "yyyy-MM-dd HH:mm:ss" text into "yyyy.MM.dd". Null, empty or "null" input gives "".
	 * Text that does not parse is returned unchanged, because date is reassigned only on success.
	 */
	@SuppressLint("SimpleDateFormat")
	public String dateTimeFormat(String date) {
		if(date == null) {
			date = "";
		} else if(date != null &
				!date.equals("") &
				!date.equalsIgnoreCase("null")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date dateFor = null;
			try {
				dateFor = formatter.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if(dateFor != null) {
				formatter = new SimpleDateFormat("yyyy.MM.dd");
				date = formatter.format(dateFor);
			}
		} else {
			date = "";
		}
		
		return date;
	}
	
	/**
	 * Works like dateTimeFormat, but parses a 12-hour time with an AM/PM marker. The marker text
	 * must match the default locale's, or the input is returned unchanged.
	 */
	@SuppressLint("SimpleDateFormat")
	public String dateTimeOtherFormat(String date) {
		if(date == null) {
			date = "";
		} else if(date != null &
				!date.equals("") &
				!date.equalsIgnoreCase("null")) {
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd aa hh:mm:ss");
			Date dateFor = null;
			try {
				dateFor = formatter.parse(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			if(dateFor != null) {
				formatter = new SimpleDateFormat("yyyy.MM.dd");
				date = formatter.format(dateFor);
			}
		} else {
			date = "";
		}
		
		return date;
	}
	
	/**
	 * Writes the bitmap as JPEG at quality 100. It creates the file first if needed, and any error
	 * is only printed.
	 */
	public void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

		File fileCacheItem = new File(strFilePath);
		OutputStream out = null;
		
		try {
			fileCacheItem.createNewFile();
			out = new FileOutputStream(fileCacheItem);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		    try {
		        if (out != null) {
		            out.close();
		        }
		    } catch (IOException e) {
		        e.printStackTrace();
		    }
		}
	}
	
	/**
	 * The view must already be measured, because its measured width and height set the bitmap
	 * size. It is laid out at the origin before being drawn.
	 */
	public Bitmap loadBitmapFromView(View v) {
		Bitmap b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.draw(c);
		return b;
	}
	
	public String getNationStr(Context context) {
		// 언어코드 얻기
		Locale systemLocale = context.getResources().getConfiguration().locale;
		String strLanguage = systemLocale.getLanguage();
		
		return strLanguage;
	}
	
	/**
	 * Measures v reflectively so it has current dimensions. It then returns an unstarted 300 ms
	 * animation that grows the height from 0 or shrinks it to 0. The full height is a fixed 145
	 * dp, not the measured one.
	 */
	public Animation expand(final View v, final boolean expand) {
		try {
			// getDeclaredMethod looks only at the view's own class, so a view class that does not
			// declare onMeasure throws here, and the stack trace is printed.
			Method m = v.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
			m.setAccessible(true);
			m.invoke(v, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(((View)v.getParent()).getMeasuredWidth(), View.MeasureSpec.AT_MOST)
			);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		
		// With a density of 2.0 this is 290 px; halfway through an expand (interpolatedTime 0.5)
		// the height is set to 145 px.
		final int initialHeight = convertDPtoPX(145);
		
		if(expand) {
			v.getLayoutParams().height = 0;
		} else {
			v.getLayoutParams().height = initialHeight;
		}
		
		v.setVisibility(View.VISIBLE);
		
		Animation a = new Animation()
	    {
	        @Override
	        protected void applyTransformation(float interpolatedTime, Transformation t) {
	        	if(expand) {
	        		v.getLayoutParams().height = (int)(initialHeight * interpolatedTime);
	        	} else {
	        		v.getLayoutParams().height = (int)(initialHeight * (1 - interpolatedTime));
	        	}
	            v.requestLayout();

	            // Only a finished collapse hides the view; an expand leaves it visible at full
	            // height.
	            if(interpolatedTime == 1 && !expand)
	                v.setVisibility(View.GONE);
	        }

	        @Override
	        public boolean willChangeBounds() {
	            return true;
	        }
	    };

	    a.setDuration(300);
		
		return a;
	}
	
	/**
	 * The output path is cacheDirPath + cacheFile with no separator added, so cacheDirPath must
	 * end with one. Errors are only printed, which can leave a partly written file.
	 */
	public void getJsonFileDownLoad(String strURL, String cacheDirPath, String cacheFile) {
        InputStream is = null;
        FileOutputStream fos = null;
        byte[] buf = new byte[2048];
        int cnt = 0;

        try {
            URL downloadUrl = new URL(strURL);            
            is = downloadUrl.openStream();            

            File devicePath = new File(cacheDirPath);            
            if(! devicePath.isDirectory()) {
                devicePath.mkdirs();
            }

            fos = new FileOutputStream(cacheDirPath + cacheFile);
            while((cnt = is.read(buf)) != -1) {
                fos.write(buf, 0, cnt);
                // Flushes after every 2048-byte chunk, so the bytes read so far reach the stream
                // as they arrive.
                fos.flush();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
        	try {
	        	if(is != null) {
	        		is.close();
	        	}
	        	
	            if(fos != null) {
	            	fos.close();
	            }
        	} catch (IOException e) {
        		e.printStackTrace();
        	}
        }
    }
	
	/**
	 * Creates the directories, then streams the response into filePath/fileName in 16 KB chunks.
	 * It returns "" on any failure.
	 */
	public String download(String fileUrl, String filePath, String fileName) {
		String downFile = "";
		InputStream is = null;
		FileOutputStream fos = null;
		try {
			URL myFileUrl = new URL(new URL(fileUrl), fileUrl);

			URL url = new URL(myFileUrl.toString());
			URLConnection conn = url.openConnection();
			conn.connect();

			is = conn.getInputStream();

			File file = new File(filePath);
			file.mkdirs();
			file = new File(filePath, fileName);
			file.createNewFile();

			fos = new FileOutputStream(file);

			byte[] buf = new byte[16 * 1024];
			int numread;
			while ((numread = is.read(buf)) > 0) {
				fos.write(buf, 0, numread);
			}
			is.close();
			fos.close();

			// Set only after both streams are closed without error; the two strings are joined
			// with no separator added.
			downFile = filePath + fileName;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return downFile;
	}
	
	/**
	 * Copies one byte at a time until end of stream and flushes at the end. Neither stream is
	 * closed, so the caller keeps ownership of both.
	 */
	public void saveRemoteFile(InputStream is, OutputStream os) throws IOException {
		int c;
	 
		while ((c = is.read()) != -1) {
			os.write(c);
		}
		os.flush();
	}
	
	/**
	 * Deletes a directory tree depth-first: files first, then each emptied subdirectory, then the
	 * root. A path that is not a directory is left untouched.
	 */
	public void deleteFiles(String path) {
		File rmfile = new File(path);
	    if (rmfile.isDirectory()) {

		    File[] childFileList = rmfile.listFiles();
		    for (File childFile : childFileList) {
                
		    	if (childFile.isDirectory()) {
	    			deleteFiles(childFile.getAbsolutePath());
	    	    } else {
	    	    	childFile.delete();
	    	    }
		  }
		     
		  rmfile.delete();
	    }
	}
	
	/**
	 * Every value must be a String or null; any other type throws ClassCastException on the cast.
	 */
	public ContentValues convertHashToCV(HashMap<String, Object> contents) {
		ContentValues bundle = new ContentValues();
		Iterator<String> iterator = contents.keySet().iterator();
		
		while(iterator.hasNext()) {
			String k = iterator.next();
			bundle.put(k, (String)contents.get(k));
		}
		
		return bundle;
	}
	
	/**
	 * Works like convertHashToCV but leaves out the exact key "Content", so that value is never
	 * cast or stored.
	 */
	public ContentValues convertHashToCVForCC(HashMap<String, Object> contents) {
		ContentValues bundle = new ContentValues();
		Iterator<String> iterator = contents.keySet().iterator();
		
		while(iterator.hasNext()) {
			String k = iterator.next();
			if(!k.equals("Content")) {
				bundle.put(k, (String)contents.get(k));
			}
		}
		
		return bundle;
	}
}

/*
 * Loads bundled assets as a bitmap, a byte array or a size, and copies an asset to a device file
 * in 10 KiB chunks. The context given to the constructor is used by the size lookup and the copy,
 * while the two read methods use the context passed to them. Before copying, copyFromAssetToDevice
 * asks getAssetFileSize for the total, so a ProgressUpdateListener receives notifySize before any
 * notifyProgress.
 */
package vitamins.samsung.activity.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.listener.ProgressUpdateListener;

public class AssetUtil{
    AppData			globalValue	= AppData.getInstance();

    Context		mContext;

    public AssetUtil(Context context){
        mContext = context;
    }
    
    public Bitmap readAssetsBitmap(Context context, String filename){
		Bitmap bitmap = null;
		
		AssetManager am = context.getResources().getAssets();

		BitmapFactory.Options options = new BitmapFactory.Options();
		// A sample size of 1 decodes the image at full resolution, with no downscaling.
		options.inSampleSize = 1;
		InputStream in = null;
		// Any failure while opening or decoding is caught and leaves the result null, and the
		// stream is still closed in finally.
		try {
			in = am.open(filename, AssetManager.ACCESS_BUFFER);
			bitmap = BitmapFactory.decodeStream(
					in, null, options);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}

		return bitmap;
	}
    
    public byte[] openAssetsFileToByte(Context ctx, String fileName){
    	byte[] buff = null;
    	AssetManager assetManager = ctx.getResources().getAssets();
    	InputStream inputStream;
    	try{
    		inputStream = assetManager.open(fileName, AssetManager.ACCESS_BUFFER);
    		// The buffer is sized from available() and filled by a single read call.
    		long fileSize = inputStream.available();
    		buff =  new byte[(int)fileSize];
    		inputStream.read(buff);
    		inputStream.close();
    	}catch(FileNotFoundException e){
    		e.printStackTrace();
    		return null;
    	}catch(IOException e){
    		e.printStackTrace();
    		return null;
    	}
    	return buff;
	}
    
    public int getAssetFileSize(String assetFile){
        int size = 0;

        // Any failure, including a missing asset or a failed cast, is swallowed, so callers get a
        // size of 0.
        try{
            AssetManager assets = mContext.getResources().getAssets();
            AssetManager.AssetInputStream stream = (AssetManager.AssetInputStream) assets.open(assetFile);
            size = stream.available();
            stream.close();
        } catch(Exception e){

        }

        return size;
    }
    
    /**
     * Chunk size for the copy loop: 10 * 1024 = 10240 bytes.
     */
    private final int		BUFFER_SIZE		= 10 * 1024;
    public boolean copyFromAssetToDevice(String assetFileName, String deviceFileName, boolean bDelete, ProgressUpdateListener listener){
        boolean bSuccess = false;

        AssetManager assetManager = mContext.getResources().getAssets();

        InputStream is = null;
        BufferedInputStream bis = null;
        
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        // The size is reported before the output file is opened, so a listener gets notifySize
        // even if the copy later fails.
        if(listener != null){
            int size = getAssetFileSize(assetFileName);
            listener.notifySize(size);
        }

        File outputFile = new File(deviceFileName);
        try{
            is = assetManager.open(assetFileName);
            bis = new BufferedInputStream(is);

            // An existing output file is removed first only when bDelete is true.
            if(bDelete == true && outputFile.exists()){
                outputFile.delete();
            }

            fos = new FileOutputStream(outputFile);
            bos = new BufferedOutputStream(fos);

            int readLength = 0;
            int totalReadLength = 0;
            byte[] buffer = new byte[BUFFER_SIZE];
            while((readLength = bis.read(buffer)) > 0){
                bos.write(buffer, 0, readLength);

                // Progress is cumulative: chunks of 10240 and then 4000 bytes report 10240 and
                // then 14240.
                totalReadLength += readLength;

                if(listener != null){
                    listener.notifyProgress(totalReadLength);
                }
            }

            bos.flush();
            // Success is set only after the final flush, so any earlier exception leaves the
            // result false.
            bSuccess = true;

        } catch(Exception e){
            e.printStackTrace();

        } finally{

            // Buffered wrappers are closed before the streams beneath them, and an error while
            // closing is ignored without changing the result.
            try{
                if(bos != null) bos.close();
                if(fos != null) fos.close();

                if(bis != null) bis.close();
                if(is != null) is.close();
            } catch(Exception e){

            }
        }

        return bSuccess;
    }
}

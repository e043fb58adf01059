/*
 * Extracts a zip archive into a target folder, optionally copying it out of the app assets into a
 * temporary device file first. unzip drives AssetUtil for that copy and shares one
 * ProgressUpdateListener across the copy and the extraction, so extraction progress continues from
 * the copied byte count. Each entry name has a prefix stripped, is filtered against the AppData
 * macosxFolder and dsStoreFile names, and is written only if its resolved path stays inside the
 * target folder. renameTo and delete wrap File calls and return false only when an exception is
 * thrown.
 */
package vitamins.samsung.activity.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import vitamins.samsung.activity.app.AppData;
import vitamins.samsung.activity.listener.ProgressUpdateListener;

public class ExtractHelper{
    AppData			globalValue	= AppData.getInstance();

    Context		mContext;

    public ExtractHelper(Context context){
        mContext = context;
    }

    private static final int	BUFFER_SIZE	= 10 * 1024;

    public boolean unzip(boolean bAsset, String assetZipFile, String deviceTempZipFile, String deviceTargetFolderName, String zipNamePrefix,
            ProgressUpdateListener listener){
        boolean bSuccess = false;
        ZipFile zip = null;

        try{
            int totalSize = 0;
            // An asset is copied to deviceTempZipFile first. Progress covers copy plus extraction
            // only when a listener is given.
            if(bAsset == true){                
                final AssetUtil assetUtil = new AssetUtil(mContext);
                totalSize = assetUtil.getAssetFileSize(assetZipFile);

                // For a 1000-byte asset the listener is told 2000, and the copy then reports
                // progress up to 1000.
                if(listener != null)
                    listener.notifySize(totalSize * 2); // copy + unzip

                boolean bDelete = false;
                // If the copy leaves no readable zip, the ZipFile constructor below throws and
                // unzip returns false.
                assetUtil.copyFromAssetToDevice(assetZipFile, deviceTempZipFile, bDelete, listener);
            }

            // Extraction progress starts where the copy ended, for example at 1000, and adds
            // decompressed bytes; without an asset it starts at 0 and notifySize is never sent.
            int totalReadLength = totalSize;
            int readLength = 0;
            byte[] buffer = new byte[BUFFER_SIZE];

            File targetFolder = new File(deviceTargetFolderName + "/");

            zip = new ZipFile(deviceTempZipFile);
            Enumeration<?> zippedFiles = zip.entries();
            while(zippedFiles.hasMoreElements()){
                ZipEntry entry = (ZipEntry) zippedFiles.nextElement();
                InputStream is = zip.getInputStream(entry);

                String entryFilename = entry.getName();

                // ignore Mac OSX utility zip files
                if(!entryFilename.startsWith(globalValue.macosxFolder)){
                    // Entry names are expected to begin with zipNamePrefix; a name shorter than
                    // the prefix throws, and the outer catch turns that into a false result.
                    String targetFileName = entryFilename.substring(zipNamePrefix.length());

                    // ignore DSStore file
                    if(!targetFileName.startsWith(globalValue.dsStoreFile)){

                        File outputFile = new File(deviceTargetFolderName + "/" + targetFileName);

                        // Entries whose path resolves outside the target folder, for example
                        // through "../" segments, are skipped after their stream is closed.
                        if(!isInsideFolder(targetFolder, outputFile)){
                            is.close();
                            continue;
                        }

                        if(entry.isDirectory()){
                            if(!outputFile.exists()){
                                outputFile.mkdir();
                            }
                        } else{

                            File parentFolder = outputFile.getParentFile();
                            // Parent folders are created here because a file entry can appear
                            // before, or without, an entry for its directory.
                            if(parentFolder != null && !parentFolder.exists()){
                                parentFolder.mkdirs();
                            }

                            outputFile.createNewFile();

                            long entrySize = entry.getCompressedSize();

                            FileOutputStream out = new FileOutputStream(outputFile);

                            while((readLength = is.read(buffer)) > 0){
                                out.write(buffer, 0, readLength);

                                totalReadLength += readLength;

                                if(listener != null)
                                    listener.notifyProgress(totalReadLength);
                            }

                            is.close();
                            out.close();
                        }
                    }
                }
                is.close();
            }

            // delete temp zip
            File tempFile = new File(deviceTempZipFile);
            tempFile.delete();

            bSuccess = true;
        } catch(Exception e){
            e.printStackTrace();
        } finally{
            // The archive is closed in finally, so it is released even when extraction throws.
            if(zip != null){
                try{
                    zip.close();
                } catch(IOException e){
                    e.printStackTrace();
                }
            }
        }

        return bSuccess;
    }

    private static boolean isInsideFolder(File folder, File file) throws IOException{
        // Canonical paths resolve "." and ".." segments and symbolic links before the comparison,
        // and a file equal to the folder itself counts as inside.
        String folderPath = folder.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        if(filePath.equals(folderPath)){
            return true;
        }
        // The trailing separator keeps a folder /data/app from matching a sibling path such as
        // /data/apple/x.
        if(!folderPath.endsWith(File.separator)){
            folderPath += File.separator;
        }
        return filePath.startsWith(folderPath);
    }
    
    public boolean renameTo(String srcFileName, String dstFileName){
    	boolean bSuccess = false;
    	
    	try{
    		File srcFile = new File(srcFileName);
    		File dstFile = new File(dstFileName);
    		
    		// bSuccess reflects only that no exception was thrown; it does not reflect the outcome
    		// of the rename.
    		srcFile.renameTo(dstFile);
    		
    		bSuccess = true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	
    	return bSuccess;
    }
    
    public boolean delete(String fileName){
    	boolean bSuccess = false;
    	
    	try{
    		File file = new File(fileName);
    		file.delete();
    		
    		bSuccess = true;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    	return bSuccess;
    }
}

/*
 * Static file helpers for saving a Bitmap as JPEG, copying, renaming and deleting files, writing
 * text records, and copying bundled assets to disk. The methods share no state, and the only call
 * between them is deleteFileDir calling itself for subdirectories. Most helpers catch their
 * exceptions, print or drop them, and report failure only through the boolean or int results some
 * of them return. Where the code copies streams itself, it reads and writes in 1024-byte chunks.
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * LOCAL_DATA writes into a thumbnail folder inside the app's files directory; LOCAL_STORAGE
     * writes into the directory the caller passes.
     */
    public enum SAVE_TYPE{
        LOCAL_STORAGE,      // Mobile Disk
        LOCAL_DATA          //APPLICATION Internal Disk
    }

    /**
     * Writes the bitmap as JPEG at quality 90, replacing any file of the same name. divide shrinks
     * both sides by integer division; for example, 1080 × 1920 with divide 4 gives 270 × 480, and
     * 0 keeps the size. The context must be an Activity for LOCAL_DATA, and a_fileDir is used only
     * for LOCAL_STORAGE.
     */
    public static void saveLocalBitmap(final Context cntext, final SAVE_TYPE type, Bitmap bitmap, int divide, String a_fileDir, String fileName) {
        try {
            if (bitmap != null) {

                File savedFile = null;
                FileOutputStream out = null;

                if( type == SAVE_TYPE.LOCAL_DATA ){

                    File fileCacheItem = new File(((Activity)cntext).getFilesDir()+"/");

                    if (!fileCacheItem.exists()) {
                        fileCacheItem.mkdirs();
                    }

                    File thumFile =  new File(((Activity)cntext).getFilesDir()+"/thumbnail/");
                    if( !thumFile.exists() ){
                        thumFile.mkdirs();
                    }

                    File thumImage = new File(thumFile+"/"+fileName);

                    // The old file is deleted so that the stream below starts a new one.
                    if( thumImage.exists() ) {
                        Log.d("[FileUtils]",fileName+" 파일이 존재합니다.");
                        thumImage.delete();
                    }

                    savedFile = new File(thumFile+"/"+fileName);
                    out = new FileOutputStream( savedFile );
                }
                else if( type == SAVE_TYPE.LOCAL_STORAGE ){

                    // The caller's directory is not created here. If it is missing, opening the
                    // stream throws and the catch below handles it.
                    File storage           = new File( a_fileDir, fileName );

                    if( storage.exists() ) {
                        storage.delete();
                    }
                    out = new FileOutputStream( storage );
                }

                // If divide exceeds a side, integer division gives 0 and createScaledBitmap throws
                // IllegalArgumentException, which the catch below absorbs.
                if( divide != 0 ) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / divide, bitmap.getHeight() / divide, true);
                }
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);


                out.flush();
                out.close();
            } else {

                Log.d("[FileUtils]","Bitmap null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the bitmap as JPEG at quality 80 to the given path, whose parent directory must
     * exist. createNewFile leaves an existing file in place, and the stream then truncates it. The
     * finally block closes the stream whether or not compress succeeded.
     */
    public static void SaveBitmapToFileCache(Bitmap bitmap, String strFilePath) {

        File fileCacheItem = new File(strFilePath);
        OutputStream out = null;

        try {
            fileCacheItem.createNewFile();
            out = new FileOutputStream(fileCacheItem);

            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);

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
     * Returns true only when srcFile exists and both the copy and the closing succeed. A null or
     * missing source returns false without touching the target, and an existing target is
     * overwritten.
     */
    public static boolean copyFile( File srcFile, String descPathString )
    {

        FileInputStream inFs = null;
        FileOutputStream outFs = null;
        boolean success = false;

        if( srcFile != null )
        {
            if( srcFile.exists() )
            {
                // Starts as true and is set back to false by any exception in the copy or the
                // close.
                success = true;

                try
                {
                    inFs = new FileInputStream( srcFile );
                    outFs = new FileOutputStream( descPathString );

                    byte[] buf = new byte[1024];
                    int len = -1;
                    while( ( len = inFs.read( buf, 0, 1024 ) ) != -1 )
                    {
                        outFs.write( buf, 0, len );
                    }
                }
                catch ( Exception e )
                {
                    success = false;
                    e.printStackTrace();
                }
                finally
                {
                    try
                    {
                        if( outFs != null ) outFs.close();
                        if( inFs != null ) inFs.close();
                    }
                    catch ( IOException e )
                    {
                        success = false;
                        e.printStackTrace();
                    }
                }
            }
        }

        return success;
    }

    /**
     * Deletes a file, or a directory together with its contents.
     *   @return 1 if the path existed, otherwise 0
     *   @param deleteFileDir path of the file or directory
     */
    public static int deleteFileDir( String deleteFileDir )
    {
        // Children are removed before their directory because File.delete fails on a directory
        // that is not empty. The method returns 1 even when a delete fails.
        File file = new File( deleteFileDir );
        if (file.exists())
        {
            if( file.isFile() )
            {
                Log.d("[FileUtils]","[FileUtils][deleteFileDir] 해당 파일을 삭제 합니다 : "+ file.getAbsoluteFile());
                file.delete();
            }
            else
            {
                File[] childFileList = file.listFiles();
                for( File childFile : childFileList )
                {
                    if( childFile.isDirectory() )
                    {
                        deleteFileDir( childFile.getAbsolutePath() );
                    }
                    else
                    {
                        Log.d("[FileUtils]","[FileUtils][deleteFileDir] 해당 파일을 삭제 합니다 : "+ childFile.getAbsoluteFile());
                        childFile.delete();
                    }
                }
                file.delete();
            }

            return 1;

        }
        else
        {
            return 0;
        }
    }



    /**
     * Returns the result of File.renameTo, or false if building the File or renaming throws.
     */
    public static boolean renameFile( final String before, final String after ){

        try {
            final File file = new File(before);
            return file.renameTo(new File(after));
        }catch ( Exception e ){
            e.printStackTrace();
        }
        return false;
    }


    /**
     * Replaces the file's contents with the record, without a trailing newline, and returns false
     * on any exception. mkdir makes only the last folder, so its parent must already exist.
     */
    public static boolean saveStringToFileNewRecord(String directoryFullPath, String fileName, String _record ){

        try {
            File dir = new File(directoryFullPath);

            if (!dir.exists())
                dir.mkdir();

            File file = new File(directoryFullPath, fileName);
            file.createNewFile();

            BufferedWriter bufferedWriter = new BufferedWriter( new FileWriter( file.getAbsoluteFile() ) );

            bufferedWriter.write( _record.toString());
            bufferedWriter.close();
        }
        catch ( Exception e ){
            e.printStackTrace();

            return false;
        }

        return true;

    }


    /**
     * Adds the record and a line separator at the end of the file, creating the file if needed. It
     * returns false on any exception, which is not printed, and the same mkdir rule applies.
     */
    public static boolean saveStringToFileAppendRecord(String directoryFullPath, String fileName, String _record ){

        try {
            File dir = new File(directoryFullPath);

            if (!dir.exists())
                dir.mkdir();

            File file = new File(directoryFullPath, fileName);
            if( !file.exists() ) {
                file.createNewFile();
            }
            BufferedWriter bufferedWriter = new BufferedWriter( new FileWriter( file.getAbsoluteFile(), true ));
            bufferedWriter.append( _record.toString() );
            bufferedWriter.newLine();
            bufferedWriter.close();

        }catch ( Exception e ){

            return false;
        }

        return true;
    }



    /**
     * Called on a FileUtils instance. It copies each named asset into the root of the app's files
     * directory under the same name, replacing an existing file. A failure on one name is printed,
     * and the loop moves on to the next.
     */
    public void copyAssetsResourceToDevice( final Context context, final String... fileName )
    {
        for( String _fileName : fileName )
        {
            Log.d( "[FileUtils]",context.getFilesDir()+"/" );

            File fileCacheItem = new File( context.getFilesDir()+"/" );

            File checkFile =  new File( context.getFilesDir()+"/"+_fileName );

            if( checkFile.exists() ) {
                Log.d("[FileUtils]",_fileName+" 파일이 존재합니다.");
                File deleteFile = new File(context.getFilesDir()+"/"+_fileName);
                deleteFile.delete();
            }

            if( !fileCacheItem.exists() ){
                fileCacheItem.mkdirs();
            }

            try
            {
                InputStream  is = context.getAssets().open( _fileName );
                byte[] buffer   = new byte[1024];
                File copyFile   = new File( fileCacheItem+"/"+_fileName );
                FileOutputStream fos = new FileOutputStream( copyFile );

                int read = 0;
                while( true )
                {
                    read = is.read( buffer );
                    if(read == -1){
                        break;
                    }
                    fos.write(buffer, 0, read);
                }

                is.close();
                fos.close();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }


    /**
     * a_copyDir[n] and a_fileName[n] form one pair, and a pair with an empty entry is skipped.
     * a_fileName needs at least as many entries as a_copyDir. The directory is created if missing,
     * and an existing target is deleted before copying.
     */
    public static void copyAssetsResourceToDeviceDir( final Context context, final String[] a_copyDir, final String[] a_fileName )
    {

        for( int n=0; n<a_copyDir.length; n++ )
        {

            if( a_copyDir[n].length() == 0 ){ continue; }
            if( a_fileName[n].length() == 0 ){ continue; }

            String copyDir = a_copyDir[n];
            String fileName = a_fileName[n];

            File fileCacheItem = new File( copyDir );
            if( !fileCacheItem.exists() ){
                fileCacheItem.mkdirs();
            }

            File checkFile =  new File( copyDir, fileName );
            if( checkFile.exists() ) {
                checkFile.delete();
            }

            try
            {
                // The asset name serves both as the path inside assets and as the target file
                // name. A failed pair is printed, and the loop continues.
                InputStream  is = context.getAssets().open( fileName );
                byte[] buffer   = new byte[1024];
                File copyFile   = new File( copyDir, fileName );
                FileOutputStream fos = new FileOutputStream( copyFile );

                int read = 0;
                while( true )
                {
                    read = is.read( buffer );
                    if(read == -1){
                        break;
                    }
                    fos.write(buffer, 0, read);
                }

                is.close();
                fos.close();
            }
            catch ( Exception e )
            {
                e.printStackTrace();
            }
        }
    }
}
